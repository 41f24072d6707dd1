/*
 * Provides static getters for four face-recognition keys in the default preferences. Each getter
 * goes through getInt or getFloat, which parse the stored string and fall back to the default.
 */
package com.teltetix.attendanceUser.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;

/**
 * Face recognition settings, read from the app's default SharedPreferences. Values are stored as
 * strings, as a preference screen stores them; a missing or unparsable value gives the default.
 */
public class SettingsActivity extends AppCompatActivity {

    private static final int DEFAULT_LIVENESS_LEVEL = 0;
    /**
     * CameraX's front-lens constant. camera_lens must hold the same integer, as text, to select a
     * lens.
     */
    private static final int DEFAULT_CAMERA_LENS = CameraSelector.LENS_FACING_FRONT;
    private static final float DEFAULT_LIVENESS_THRESHOLD = 0.7f;
    private static final float DEFAULT_IDENTIFY_THRESHOLD = 0.8f;

    public static int getLivenessLevel(Context context) {
        return getInt(context, "liveness_level", DEFAULT_LIVENESS_LEVEL);
    }

    public static int getCameraLens(Context context) {
        return getInt(context, "camera_lens", DEFAULT_CAMERA_LENS);
    }

    public static float getLivenessThreshold(Context context) {
        return getFloat(context, "liveness_threshold", DEFAULT_LIVENESS_THRESHOLD);
    }

    public static float getIdentifyThreshold(Context context) {
        return getFloat(context, "identify_threshold", DEFAULT_IDENTIFY_THRESHOLD);
    }

    private static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // The default is turned into a string, so a missing key parses back to it, and trim()
            // lets " 1 " read as 1. A value stored as a non-string type makes getString throw
            // ClassCastException, which is caught here and gives the default.
            return Integer.parseInt(sharedPreferences.getString(key, String.valueOf(defValue)).trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    private static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // Example: "0.65" gives 0.65f, while "abc" or a blank string gives the default, such
            // as 0.8 for identify_threshold.
            return Float.parseFloat(sharedPreferences.getString(key, String.valueOf(defValue)).trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
