package com.belnodex.digigovimultiservices.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences. Every method is static: callers use
 * it through the class or through a PrefUtils field.
 */
public class PrefUtils {

    public static void saveToPrefs(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * Saves the money-transfer remitter that the RBL screens read back.
     */
    public static void saveMoneyPref(Context context, String firstName, String lastName, String mobile,
                                     String dateOfBirth, String pinCode, String transactionStatus) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("firstName", firstName)
                .putString("lastName", lastName)
                .putString("mobile", mobile)
                .putString("dateOfBirth", dateOfBirth)
                .putString("pinCode", pinCode)
                .putString("transactionStatus", transactionStatus)
                .apply();
    }
}
