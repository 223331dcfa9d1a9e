package com.dalmevik.drive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * All values live in the private preferences file "maxdrive". Each key is written as a literal in
 * both its getter and setter, so renaming one side loses the stored value.
 */
public class PreferenceUtil {

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("maxdrive",Context.MODE_PRIVATE);
    }

    public static Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    /**
     * Get the stored token from shared preference.
     *
     * @param context the context to access shared preference.
     * @return the stored token, empty string if not exists.
     */
    public static String getTokenFromStore(Context context) {
        return getSharedPreferences(context).getString("auth_token", "");
    }

    /**
     * Save the token into shared preference.
     *
     * @param token the token to be saved.
     * @param context the context to access shared preference.
     */
    public static void setTokenToStore(Context context, String token) {
        // commit() writes synchronously on the calling thread.
        Editor editor = getEditor(context);

        editor.putString("auth_token", token);
        editor.commit();
    }

    /**
     * Get the stored account name from shared preference.
     *
     * @param context the context to access shared preference.
     * @return the stored account name, empty string if not exists.
     */
    public static String getAccountNameFromStore(Context context) {
        return getSharedPreferences(context).getString("accountName", "");
    }

    /**
     * Save the account name into shared preference.
     *
     * @param selectedAccount the account name to be saved.
     * @param context the context to access shared preference.
     */
    public static void setAccountNameToStore(Context context, String selectedAccount) {
        Editor editor = getEditor(context);

        editor.putString("accountName", selectedAccount);
        editor.commit();
    }

    /**
     * Get the stored refresh flag
     * @param context the context to access shared preference
     * @return the stored refresh flag, default value is true.
     */
    public static boolean getRefresh(Context context) {
        // Defaults to true, so a refresh is requested before any value has been stored.
        return getSharedPreferences(context).getBoolean("refresh", true);
    }

    /**
     * Save the refresh flag into shared preference.
     * @param context the context to access shared preference.
     * @param needrefresh the refresh flag to be saved.
     */
    public static void setRefresh(Context context,boolean needrefresh) {
        Editor editor = getEditor(context);

        editor.putBoolean("refresh", needrefresh);
        editor.commit();
    }
    
    /**
     * Get the stored purchase status
     * @param context the context to access shared preference.
     * @return the stored purchase status, default value is false
     */
    public static boolean isPurchased(Context context) {
        return getSharedPreferences(context).getBoolean("isPurchased", false);
    }
    
    /**
     * Can only set true; nothing in this class clears it.
     */
    public static void setPurchased(Context context) {
        Editor editor = getEditor(context);
        editor.putBoolean("isPurchased", true);
        editor.commit();
    }
    
    /**
     * Uses a key separate from isPurchased. It stays false until setCheckedPurchased runs.
     */
    public static boolean hasCheckedPurchased(Context context) {
        return getSharedPreferences(context).getBoolean("hasCheckedPurchased", false);
    }
    
    public static void setCheckedPurchased(Context context) {
        Editor editor = getEditor(context);
        editor.putBoolean("hasCheckedPurchased", true);
        editor.commit();
    }
}
