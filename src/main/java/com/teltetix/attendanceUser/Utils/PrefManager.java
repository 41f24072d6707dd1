/*
 * Stores one boolean, whether a QR code has been scanned, in an app-private preferences file; it
 * reads false until it is first set.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "app_prefs";
    private static final String KEY_QR_SCANNED = "isQrScanned";

    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setQrScanned(boolean value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // isQrScanned sees the new value right away.
        prefs.edit().putBoolean(KEY_QR_SCANNED, value).apply();
    }

    public boolean isQrScanned() {
        return prefs.getBoolean(KEY_QR_SCANNED, false);
    }
}
