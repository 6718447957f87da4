/*
 * Shows a modal dialog that loads a verification image for a login identity and hands the typed
 * code back through a callback. showIndentifyCodeDialog stores the callback and builds a signed
 * image URL from the global app id and key. It then builds the dialog, whose confirm button later
 * reads the stored callback and dialog fields, so those fields belong to the most recent call. The
 * first load and the refresh icon both fetch the identical URL into the same image view.
 */
package com.tw.velnelin.sdk.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.net.PicDownTask;

public class IndentifyCodeTools {

    private Context context;
    /**
     * Replaced on every showIndentifyCodeDialog call; it is invoked only when a code longer than
     * three characters is confirmed.
     */
    private TwCallback callback;
    /**
     * Kept as a field so the confirm button's listener can dismiss the dialog after a valid code
     * is accepted.
     */
    private Dialog dialog;

    public IndentifyCodeTools(Context context) {
        this.context = context;
    }

    public void showIndentifyCodeDialog(String loginIndentify, TwCallback callback) {
        this.callback = callback;
        String indentifyCodeUrl = getIndentifyCodeUrl(loginIndentify);
        showDialog(loginIndentify, indentifyCodeUrl);
    }

    private String getIndentifyCodeUrl(String loginIndentify) {
        StringBuffer indentifyCodeUrl = new StringBuffer(HttpUrl.web_url);
        // The digest covers appId, identity and appKey joined in that order. The query string
        // carries appId, identity and the digest, but not the key. For example, appId 1001 and
        // identity "abc" give ".../genIdentifyCodeImg?appId=1001&loginIdentity=abc&md5=" plus the
        // digest of "1001abc" followed by the key.
        String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId + loginIndentify + TwPaySetting.appKey);
        indentifyCodeUrl.append("/sdk-api/identify/genIdentifyCodeImg")
                .append("?appId=").append(TwPaySetting.appId)
                .append("&loginIdentity=").append(loginIndentify)
                .append("&md5=").append(md5);
        return indentifyCodeUrl.toString();
    }

    private void showDialog(String loginIndentify, String indentifyCodeUrl) {

        dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
        LayoutInflater factory = LayoutInflater.from(context);
        View v = null;
        // The global orientation flag picks the layout, so both layouts need the four ids looked
        // up below.
        if (TwPaySetting.isLandScape) {
            v = factory.inflate(Resource.getLayout(context, "indentify_dialog_land"), null);
        } else {
            v = factory.inflate(Resource.getLayout(context, "indentify_dialog"), null);
        }

        final ImageView imgView = (ImageView) v.findViewById(Resource.getId(context, "indentifyImg"));
        final ImageView refreshImg = (ImageView) v.findViewById(Resource.getId(context, "indentifyImgRefresh"));
        final EditText indentifyEdt = (EditText) v.findViewById(Resource.getId(context, "indentifyEdt"));
        Button sureBtn = (Button) v.findViewById(Resource.getId(context, "sureBtn"));
        // The image starts loading before the dialog is shown, and the task is given the ImageView
        // to fill; a refresh builds a new task rather than reusing this one.
        PicDownTask downTask = new PicDownTask(null, imgView, null);
        downTask.execute(indentifyCodeUrl);
        refreshImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PicDownTask downTask = new PicDownTask(null, imgView, null);
                downTask.execute(indentifyCodeUrl);
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String indentifyCode = indentifyEdt.getText().toString().trim();
                // The code is trimmed before its length is checked. "  ab12 " becomes "ab12"
                // (length 4) and is accepted, while "abc" shows the error toast and leaves the
                // dialog open for another try.
                if (indentifyCode.length() > 3) {
                    callback.responseData(indentifyCode);
                    dialog.dismiss();
                } else {
                    Tools.showToast(context, Resource.getString(context, "indentifyCode_error"));
                }
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

}
