/*
 * Exposes static entry points to show a progress indicator for a context and to hide it.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;

public class ProgressBar {

    private static ProgressBar progress;

    public static void showProgress(Context context) {
    }

    public static void hideProgress() {
    }

}
