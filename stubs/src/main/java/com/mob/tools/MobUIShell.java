/*
 * Stand-in for the share SDK's com.mob.tools.MobUIShell (the activity its screens run in): shows
 * the share choice of an OnekeyShare, then the chosen platform's share page (Share / Cancel).
 * Leaving the choice without picking reports nothing, as the share menu does.
 */
package com.mob.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.List;

public class MobUIShell extends Activity {
    public static OnekeyShare share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OnekeyShare current = share;
        share = null;
        if (current == null) {
            finish();
            return;
        }
        final List<String> platforms = current.getPlatforms();
        new AlertDialog.Builder(this)
                .setTitle("分享到")
                .setItems(platforms.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPlatform(current, platforms.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private void showPlatform(final OnekeyShare current, final String platform) {
        new AlertDialog.Builder(this)
                .setTitle(platform)
                .setMessage(String.valueOf(current.getImagePath()))
                .setCancelable(false)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current.share(platform);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current.cancel(platform);
                        finish();
                    }
                })
                .show();
    }
}
