/*
 * Stores the given Context in a final field and exposes no methods for it.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;

/**
 * Holds the context the screens and workers create it with.
 */
public class SessionManager<T> {
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }
}
