package com.belnodex.digigovimultiservices.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's wait dialog; callers show and dismiss it.
 */
public class CustomProgressDialog {

    public static ProgressDialog ctor(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        return dialog;
    }
}
