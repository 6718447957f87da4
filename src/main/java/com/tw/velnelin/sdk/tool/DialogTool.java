/*
 * Keeps at most one non-cancelable progress dialog in a static field. Showing a new one first
 * dismisses the old one, and dismissing does nothing when no dialog exists.
 */
package com.tw.velnelin.sdk.tool;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求时的等待框
 */
public class DialogTool {

    private static ProgressDialog progressDialog;

    public static void dialogShow(Context context, String msg) {
        dialogDimiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dialogDimiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
