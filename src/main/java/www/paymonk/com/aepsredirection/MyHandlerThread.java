package www.paymonk.com.aepsredirection;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows AepsAuthenication's one message alert and hides it. Its OK button ends the screen (the
 * caller gets RESULT_CANCELED and its form stays as it was).
 */
public class MyHandlerThread {

    private AlertDialog dialog;

    public void showDialog(final Activity activity, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Message")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    public void hideDialog() {
        if (isShowDialog()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
