package www.paymonk.com.aepsredirection;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the AEPS screens: the one progress dialog they share, the network check, the
 * keyboard, logging, and the reading of a provider error.
 */
public class CommonFunctions {

    private static ProgressDialog progressDialog;

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }

    /** Shows the text (and the progress value) on the progress dialog, if one is up. */
    public static void changeProgressText(String text, int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(text);
            progressDialog.setProgress(progress);
        }
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showLog(Class<?> tag, String message) {
        Log.d(tag.getSimpleName(), message);
    }

    /**
     * "statusCode": the HTTP status (Integer), or null when no answer came; "error": the server's
     * message, else the answer's body, else the error itself.
     */
    public static Map<String, Object> errorResponse(VolleyError error) {
        Map<String, Object> map = new HashMap<String, Object>();
        Integer statusCode = null;
        String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        if (error.networkResponse != null) {
            statusCode = error.networkResponse.statusCode;
            if (error.networkResponse.data != null && error.networkResponse.data.length > 0) {
                message = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                try {
                    message = new JSONObject(message).optString("Message", message);
                } catch (Exception e) {
                    // not JSON: the body itself is the message
                }
            }
        }
        map.put("statusCode", statusCode);
        map.put("error", message);
        return map;
    }
}
