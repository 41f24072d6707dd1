/*
 * Queues three periodic background jobs when the app process starts and gives WorkManager its
 * configuration. Each job has a unique name, and that name ties it to one schedule across
 * restarts.
 */
package com.teltetix.attendanceUser;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.teltetix.attendanceUser.worker.BatteryWorker;
import com.teltetix.attendanceUser.worker.UploadDataWorker;
import com.teltetix.attendanceUser.worker.UploadLogsWorker;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the background workers when the app starts. KEEP leaves already enqueued work as it
 * is, so a restart does not reschedule them. WorkManager initialises on demand from the
 * configuration below when it is first asked for.
 */
public class AttendanceApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        WorkManager wm = WorkManager.getInstance(this);
        // Fifteen minutes is the shortest period WorkManager accepts for periodic work. Each
        // unique name maps to exactly one periodic request.
        wm.enqueueUniquePeriodicWork("UploadDataWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(UploadDataWorker.class, 15, TimeUnit.MINUTES).build());
        wm.enqueueUniquePeriodicWork("UploadLogsWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(UploadLogsWorker.class, 15, TimeUnit.MINUTES).build());
        wm.enqueueUniquePeriodicWork("BatteryWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(BatteryWorker.class, 15, TimeUnit.MINUTES).build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // No custom worker factory or executor is set, so WorkManager builds each worker by
        // reflection through its (Context, WorkerParameters) constructor.
        return new Configuration.Builder().build();
    }
}
