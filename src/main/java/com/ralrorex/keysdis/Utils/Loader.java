package com.ralrorex.keysdis.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The blocking "Please wait" dialog shown while a request runs. */
public class Loader {
    private static ProgressDialog dialog;

    public static void showDialog(Context context) {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
