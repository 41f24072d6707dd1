/*
 * Starts the test application with a synchronous test WorkManager installed ahead of
 * AttendanceApp's own start.
 */
package com.teltetix.attendanceUser;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

/**
 * The app as the tests start it (robolectric.properties): Robolectric keeps WorkManager's
 * singleton across tests, so each test's start gets a fresh test WorkManager, which runs the works
 * on the test's thread as they are enqueued. Everything else is AttendanceApp's own start.
 */
public class TestAttendanceApp extends AttendanceApp {

    @Override
    public void onCreate() {
        // Runs before super.onCreate() so that any work the app enqueues while starting goes to
        // the test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(this,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        super.onCreate();
    }
}
