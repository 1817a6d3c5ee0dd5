package com.ralrorex.keysdis.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The blocking "Please wait" dialog a screen shows while its request runs. */
public class Loader {
    private ProgressDialog dialog;

    public void showDialog(Context context) {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
