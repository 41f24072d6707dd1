/*
 * Turns 12-hour clock strings into minutes past midnight and compares them, so shift windows can
 * be tested against the current time. Only hour and minute count; the date is ignored. getlasttime
 * and istimeexist both go through minuteOfDay, which turns blank or unparsable input into -1. The
 * class also adds minutes to a time string and empties the cache folder.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers for the shift check. Shift times are "hh:mm aa", the current time "hh:mm:ss aa".
 */
public class ConstantVariables {
    private static final String TAG = "ConstantVariables";

    // The later of two "hh:mm aa" times. An unreadable time leaves the other one.
    public static String getlasttime(String lasttime, String time) {
        // Example: lasttime "09:30 AM" is 570 and time "01:15 PM" is 795, so time is returned.
        // Equal times keep lasttime.
        int last = minuteOfDay(lasttime, "hh:mm aa");
        int next = minuteOfDay(time, "hh:mm aa");
        return next > last ? time : lasttime;
    }

    public static String getlastnighttime(String lasttime, String time) {
        // Delegates unchanged. For example, "01:00 AM" (60) is not later than "11:00 PM" (1380).
        return getlasttime(lasttime, time);
    }

    /**
     * True when currentTime lies in any of the four windows (in, out, lunch in, lunch out), to the
     * minute, both ends included. A window whose end is before its start crosses midnight. A blank
     * bound makes its window hold nothing.
     */
    public static boolean istimeexist(Context context, String currentTime, String ibefore, String iafter,
                                      String obefore, String oafter, String libefore, String liafter,
                                      String lobefore, String loafter) {
        // Seconds are parsed but dropped, so "10:15:59 AM" counts as minute 615.
        int now = minuteOfDay(currentTime, "hh:mm:ss aa");
        // An unreadable current time matches no window.
        if (now < 0) return false;
        return inWindow(now, ibefore, iafter) || inWindow(now, obefore, oafter)
                || inWindow(now, libefore, liafter) || inWindow(now, lobefore, loafter);
    }

    private static boolean inWindow(int now, String from, String to) {
        int start = minuteOfDay(from, "hh:mm aa");
        int end = minuteOfDay(to, "hh:mm aa");
        if (start < 0 || end < 0) return false;
        // Example: "09:00 AM" to "05:00 PM" is 540 to 1020, and now at 540 or 1020 both count.
        if (start <= end) return now >= start && now <= end;
        // Example: "10:00 PM" to "02:00 AM" gives start 1320 and end 120. Now at 1380 or 60 is
        // inside; 600 is not.
        return now >= start || now <= end;
    }

    // Minutes since midnight, or -1 for a blank or unreadable time.
    private static int minuteOfDay(String time, String pattern) {
        if (time == null || time.trim().isEmpty()) return -1;
        try {
            // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe. It parses in the device locale, so the AM/PM marker must match that
            // locale.
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // HOUR_OF_DAY maps the 12-hour value to 0-23, so "12:05 AM" gives 5 and "12:05 PM"
            // gives 725.
            return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        } catch (Exception e) {
            Log.e(TAG, "Unreadable time: " + time);
            return -1;
        }
    }

    // An "hh:mm:ss aa" time plus minutes, in the same format; it wraps past midnight.
    public static String calculateSingleTime(String currentTime, int minutes) {
        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(fmt.parse(currentTime));
            // Example: "11:50:00 PM" plus 20 gives "12:10:00 AM". A negative minutes value
            // subtracts.
            c.add(Calendar.MINUTE, minutes);
            return fmt.format(c.getTime());
        } catch (Exception e) {
            Log.e(TAG, "calculateSingleTime failed", e);
            return currentTime;
        }
    }

    // Empties the app's cache folder; the folder itself stays.
    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // listFiles() returns null when the folder cannot be listed, and then nothing is deleted.
        if (files == null) return;
        for (File f : files) deleteDir(f);
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        // Children go first because File.delete() fails on a non-empty folder. A failed delete is
        // ignored.
        file.delete();
    }
}
