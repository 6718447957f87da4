/*
 * Stand-in for the share SDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-key share menu).
 * show() opens the share choice (com.mob.tools.MobUIShell) listing the platforms that are not
 * hidden; the chosen platform's share reports onComplete when the image file exists and onError
 * when it does not; cancelling on the platform reports onCancel. Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.MobUIShell;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "WechatFavorite", "QQ", "QZone", "SinaWeibo", "Douyin"};

    private final List<String> hidden = new ArrayList<String>();
    private String imagePath;
    private PlatformActionListener callback;

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        MobUIShell.share = this;
        context.startActivity(new Intent(context, MobUIShell.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public List<String> getPlatforms() {
        List<String> shown = new ArrayList<String>();
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                shown.add(name);
            }
        }
        return shown;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void share(String platform) {
        if (callback == null) {
            return;
        }
        if (imagePath != null && new File(imagePath).isFile()) {
            callback.onComplete(new Platform(platform), Platform.ACTION_SHARE, new HashMap<String, Object>());
        } else {
            callback.onError(new Platform(platform), Platform.ACTION_SHARE, new FileNotFoundException(String.valueOf(imagePath)));
        }
    }

    public void cancel(String platform) {
        if (callback != null) {
            callback.onCancel(new Platform(platform), Platform.ACTION_SHARE);
        }
    }
}
