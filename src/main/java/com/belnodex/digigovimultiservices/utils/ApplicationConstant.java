/*
 * Shows dialogs and toasts, hides the soft keyboard and caps an EditText's length; each is a
 * static call on the screen's own Activity, Context or view.
 */
package com.belnodex.digigovimultiservices.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Small UI helpers shared by every screen.
 */
public class ApplicationConstant {

    public static void DisplayMessageDialog(Activity activity, String title, String message) {
        // Showing a dialog on a null or finishing activity can fail, so the message is dropped
        // instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void hideKeypad(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so nothing happens; the
        // activity itself must not be null.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setEditTextMaxLength(EditText editText, int length) {
        // Replaces every filter already set on the field with this single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static void displayToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
