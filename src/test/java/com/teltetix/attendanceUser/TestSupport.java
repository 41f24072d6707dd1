package com.teltetix.attendanceUser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.worker.DownloadedDataWorkerStats;
import com.teltetix.stubserver.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in, waiting on the main looper, a full sync, queues. */
public final class TestSupport {

    private TestSupport() {}

    /** Starts the server stand-in on a free port and points the app at it. */
    public static StubServer startServer() {
        // The path is relative to the working directory the tests run in.
        StubServer server = new StubServer(new File("stubs/server/data.json"));
        // Port 0 lets the server take whatever free port is offered.
        server.start(0);
        // BASE_URL is static, so every client made afterwards in the same JVM talks to this server
        // until another start replaces it.
        APIClient.BASE_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper (where network replies land) until the condition holds, or fails. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // A 15-second deadline for the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs all tasks now queued on the main looper, where the replies are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Checked only after the condition fails, so a condition met at the deadline still
            // passes.
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            try {
                // The short sleep gives the network threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app's full sync against the current server and waits for it to complete. */
    public static void sync(Context context) {
        // A one-element array, because the anonymous callback can only capture an effectively
        // final variable but must set the flag.
        boolean[] done = {false};
        new DownloadedDataWorkerStats(context, new DownloadedDataWorkerStats.SyncCallback() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onProgress(String title, String message, boolean completed, int progress) {
            }
        }).startSync();
        // Returns only once onCompleted has run; a sync that never reports completion fails after
        // the timeout.
        idleUntil("sync completed", () -> done[0]);
    }

    /** Rows of a log table still waiting for upload (status "0"). */
    public static long pending(DatabaseHelper db, String table) {
        // Counts with a WHERE clause, so rows marked with any other status are left out.
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, "status = '0'");
    }
}
