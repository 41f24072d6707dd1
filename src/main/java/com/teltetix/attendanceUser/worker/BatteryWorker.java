/*
 * Reads the battery state once per run and plays an alert sound bundled with the app in two cases:
 * the device is not charging at 30% or less, or it is charging or full at 100%. doWork reports
 * success on every path, including errors it catches, so WorkManager never retries a run.
 */
package com.teltetix.attendanceUser.worker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BatteryWorker extends Worker {
    private static final String TAG = "BatteryMonitorWorker";

    public BatteryWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver registers nothing; the call only returns the last sticky battery
            // broadcast, so there is nothing to unregister afterwards.
            Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);

            if (batteryStatus == null) return Result.success();

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Multiplying before dividing by a float scale keeps the fraction. For example, level
            // 45 and scale 200 give 4500 / 200.0 = 22.5.
            float batteryPct = level * 100 / (float) scale;

            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            Log.d(TAG, "Background Battery Check: " + batteryPct + "%, Charging: " + isCharging);

            // Play an alert tone on low battery or when fully charged
            if (!isCharging && batteryPct <= 30) {
                playTone("batterylow");
            } else if (isCharging && batteryPct == 100) {
                playTone("batteryfull");
            }

        } catch (Exception e) {
            Log.e(TAG, "Error checking battery in worker: " + e.getMessage(), e);
        }

        return Result.success();
    }

    private void playTone(String toneName) {
        try {
            // Builds an android.resource URI that points at the file named toneName in the app's
            // raw resources.
            Uri alarmSound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/" + toneName);
            // getRingtone can return null when the URI cannot be resolved, which is why the result
            // is checked before play.
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
            if (ringtone != null) {
                ringtone.play(); // Sets it off in the background
            }
        } catch (Exception e) {
            Log.e(TAG, "Error playing tone in worker: " + e.getMessage(), e);
        }
    }
}
