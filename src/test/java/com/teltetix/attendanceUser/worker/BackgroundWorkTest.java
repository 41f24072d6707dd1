/*
 * Robolectric tests of the app's background work: that three unique periodic works exist after
 * start with a 15-minute interval, that the two upload workers mark rows once the in-process stub
 * server accepts them and ask for a retry while it rejects them, and that the battery worker
 * starts the low-battery tone only at 30 percent while discharging. All tests share one
 * DatabaseHelper on the Robolectric application, into which insert() writes rows directly. Workers
 * come from worker(), which runs them on the calling thread. Each server test starts its own stub
 * server and stops it in finally, so neither the port nor the stored requests carry over to
 * another test.
 */
package com.teltetix.attendanceUser.worker;

import static com.teltetix.attendanceUser.database.DatabaseHelper.*;
import static com.teltetix.attendanceUser.TestSupport.pending;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;

import androidx.work.ListenableWorker.Result;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.testing.TestWorkerBuilder;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.TestSupport;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(ctx);

    @Test
    public void appStartEnqueuesTheThreeWorks() throws Exception {
        // The test enqueues nothing itself, so the three unique works must already exist once the
        // application object has been created.
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"UploadDataWorker", "UploadLogsWorker", "BatteryWorker"}) {
            List<WorkInfo> works = wm.getWorkInfosForUniqueWork(name).get();
            assertEquals(name, 1, works.size());
            assertEquals(name, WorkInfo.State.ENQUEUED, works.get(0).getState());
            // 15 * 60 * 1000 = 900000 ms, the shortest repeat interval WorkManager allows for
            // periodic work.
            assertEquals(name, 15 * 60 * 1000L, works.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        }
    }

    @Test
    public void uploadDataWorkerMarksTheLogsTheServerConfirms() {
        StubServer server = TestSupport.startServer();
        try {
            // Two rows per table let the later size checks tell one batch of 2 apart from two
            // single-row requests; the logs table dates its rows in "entrydate", the temp table in
            // "date".
            insert(TABLE_ATT_LOG, "101", "entrydate");
            insert(TABLE_ATT_LOG, "102", "entrydate");
            insert(TABLE_ATT_TEMP_LOG, "101", "date");
            insert(TABLE_ATT_TEMP_LOG, "102", "date");
            assertEquals(Result.success(), worker(UploadDataWorker.class).doWork());
            // Each table goes out as one batch, and the server lists every row of it in "inserted".
            TestSupport.idleUntil("confirmed logs marked",
                    () -> pending(db, TABLE_ATT_LOG) == 0 && pending(db, TABLE_ATT_TEMP_LOG) == 0);
            // get(0) is the first request stored for the endpoint, and its "data" array of 2 shows
            // that both rows went out in that one request.
            assertEquals(2, server.received("UpdateAttendanceLogs.php").get(0).getAsJsonArray("data").size());
            assertEquals(2, server.received("UpdateAttendanceTempLogs.php").get(0).getAsJsonArray("data").size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadLogsWorkerMarksReturnedIdsAndRetriesWhenServerFails() {
        StubServer server = TestSupport.startServer();
        try {
            // While failing, the stub answers every request with status "error" and stores no
            // body, so received() later sees only the successful upload.
            server.setFailing(true);
            db.addIdentifiedLog("101", "Asha Patil", "2025-01-02", "09:01:00 AM", "", new byte[]{1}, "0.9");
            assertEquals(Result.retry(), worker(UploadLogsWorker.class).doWork());
            // This row is added after the first failed run, so the second run has both tables
            // pending, and both rows must still be pending after it (1 + 1 = 2).
            insert(TABLE_LOGIN_LOG, "101", "date");
            assertEquals(Result.retry(), worker(UploadLogsWorker.class).doWork());
            assertEquals(2, pending(db, TABLE_IDENTIFIED_LOG) + pending(db, TABLE_LOGIN_LOG));

            server.setFailing(false);
            // One successful run must clear both tables at once; nothing else runs between this
            // call and the checks below.
            assertEquals(Result.success(), worker(UploadLogsWorker.class).doWork());
            assertEquals(0, pending(db, TABLE_IDENTIFIED_LOG) + pending(db, TABLE_LOGIN_LOG));
            assertEquals("101", server.received("uploadLoginLogs.php").get(0).getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("empid").getAsString());
            // Exactly one stored request shows that the two rejected attempts left nothing behind
            // and that the success sent the identified log once.
            assertEquals(1, server.received("addIdentifiedLogs.php").size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void batteryWorkerPlaysLowToneAtThirtyPercentWhileDischarging() {
        Uri low = Uri.parse("android.resource://com.teltetix.attendanceUser/raw/batterylow");
        // This check makes sure the raw resource exists, so the URI above resolves to a real file
        // in the package.
        assertEquals(R.raw.batterylow, ctx.getResources().getIdentifier("batterylow", "raw", ctx.getPackageName()));
        // ShadowMediaPlayer rejects a data source that has no registered media info, so without
        // this line the player the worker creates could not be prepared or started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, low), new ShadowMediaPlayer.MediaInfo());
        ctx.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // The listener records every player shadow as it is created, so played counts exactly the
        // players the worker makes during the three runs below.
        ShadowMediaPlayer.setCreateListener((p, s) -> played.add(s));

        // With a scale of 100 the level is the percentage: 31 discharging is above the threshold
        // and 30 charging is not discharging, so neither run may create a player.
        battery(31, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(30, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(played.isEmpty());
        battery(30, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(1, played.size());
        assertEquals(low, played.get(0).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
    }

    private void battery(int level, int status) {
        // The broadcast is sticky so the last battery intent stays available to the worker's read
        // after the send returns; each call replaces the previous state.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        assertEquals(Result.success(), worker(BatteryWorker.class).doWork());
    }

    private <W extends Worker> W worker(Class<W> type) {
        // Runnable::run as the executor runs the worker's background tasks on the test thread, so
        // doWork() returns its final Result directly.
        return TestWorkerBuilder.from(ctx, type, Runnable::run).build();
    }

    /**
     * Only empid and one date column are written; all other columns keep their table defaults.
     */
    private void insert(String table, String empid, String dateColumn) {
        ContentValues v = new ContentValues();
        v.put("empid", empid);
        v.put(dateColumn, "2025-01-02");
        db.getWritableDatabase().insert(table, null, v);
    }
}
