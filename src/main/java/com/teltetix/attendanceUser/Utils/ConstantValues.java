/*
 * Reads and writes small string flags in one private preferences file that the screens and workers
 * share. Each put method writes a flag together with its time.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "MyPrefs" file. Flags default to "0", orglocation to "". Nothing here sets
 * the licence status.
 */
public class ConstantValues {
    private static final String MyPREFERENCES = "MyPrefs";

    /**
     * getSharedPreferences returns the same instance per name within a process, so looking it up
     * on every access does not reopen the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getlicense_keyStatus(Context context) {
        return prefs(context).getString("license_keyStatus", "0");
    }

    public static String getisWindowOpen(Context context) {
        return prefs(context).getString("isWindowOpen", "0");
    }

    public static String getWindowTime(Context context) {
        return prefs(context).getString("windowTime", "0");
    }

    public static String getSingleVisit(Context context) {
        return prefs(context).getString("singleVisit", "0");
    }

    public static String getSingleVisitTime(Context context) {
        return prefs(context).getString("singleVisitTime", "0");
    }

    public static String getorglocation(Context context) {
        return prefs(context).getString("orglocation", "");
    }

    /**
     * Both values go through one editor and one apply(). Readers in this process see them change
     * together, while the disk write happens in the background.
     */
    public static void putSingleVisit(String flag, String time, Context context) {
        prefs(context).edit().putString("singleVisit", flag).putString("singleVisitTime", time).apply();
    }

    /**
     * Same paired write as putSingleVisit, on the isWindowOpen and windowTime keys.
     */
    public static void putWindowOpen(String flag, String time, Context context) {
        prefs(context).edit().putString("isWindowOpen", flag).putString("windowTime", time).apply();
    }
}
