package com.teltetix.attendanceUser.activity;

import static com.teltetix.attendanceUser.database.DatabaseHelper.*;
import static com.teltetix.attendanceUser.TestSupport.pending;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.TestSupport;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.facerecognition.Person;
import com.teltetix.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    /**
     * Same order as the endpoint names at 547, which pair up with these queues by index.
     */
    private static final String[] QUEUES = {TABLE_ATT_LOG, TABLE_ATT_TEMP_LOG, TABLE_IDENTIFIED_LOG, TABLE_LOCATION_LOG};
    private StubServer server;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // One pending row in each upload queue.
        for (String t : new String[]{TABLE_ATT_LOG, TABLE_ATT_TEMP_LOG, TABLE_LOCATION_LOG}) {
            ContentValues v = new ContentValues();
            v.put("empid", "101");
            // The attendance log keeps its date in "entrydate", the other tables in "date".
            v.put(t.equals(TABLE_ATT_LOG) ? "entrydate" : "date", "2025-01-02");
            db.getWritableDatabase().insert(t, null, v);
        }
        db.addIdentifiedLog("101", "Asha Patil", "2025-01-02", "09:01:00 AM", "", new byte[]{1}, "0.9");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statsScreenSyncsEveryTaskAndUploadsEachQueue() {
        StatsActivity a = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Waits on the adapter's own count until all twelve task rows report completion.
        TestSupport.idleUntil("12 rows completed", () -> a.adapter.getCompletedCount() == 12);
        assertEquals(0, a.adapter.getFailedCount());
        assertEquals("12", text(a, R.id.tvCompleted));
        assertEquals("0", text(a, R.id.tvFailed));

        assertEquals(Arrays.asList("Asha Patil", "Ravi Kumar"), column(TABLE_EMPLOYEE, "name"));
        List<String> faces = new ArrayList<>();
        // personList is static and filled by the sync; each person here has 1024 template values.
        for (Person p : DatabaseHelper.personList) faces.add(p.empid + " " + p.name + " " + p.templates.length);
        assertEquals(Arrays.asList("101 Asha Patil 1024", "102 Ravi Kumar 1024"), faces);
        // The shift table keeps shift names in its "shifttype" column, while the shift-type table
        // keeps type names there.
        assertEquals(Arrays.asList("Morning Shift", "Night Shift"), column(TABLE_SHIFT, "shifttype"));
        assertEquals(Arrays.asList("General", "Night"), column(TABLE_SHIFT_TYPE, "shifttype"));
        assertEquals(Arrays.asList("Permanent", "Contract"), column(TABLE_JOB_TYPE, "jobname"));
        assertEquals(Arrays.asList("Engineer", "Supervisor"), column(TABLE_DESIGNATION, "designationname"));

        String[] endpoints = {"UpdateAttendanceLogs.php", "UpdateAttendanceTempLogs.php", "addIdentifiedLogs.php",
                "UpdateLocation.php"};
        for (int i = 0; i < 4; i++) {
            // Each queue is empty once its upload succeeds.
            assertEquals(QUEUES[i], 0, pending(db, QUEUES[i]));
            List<JsonObject> got = server.received(endpoints[i]);
            // Exactly one request reached each endpoint.
            assertEquals(endpoints[i], 1, got.size());
            JsonObject row = got.get(0).getAsJsonArray("data").get(0).getAsJsonObject();
            // The fresh database gave each table's single row id 1.
            assertEquals(endpoints[i], "1 101", row.get("id").getAsString() + " " + row.get("empid").getAsString());
        }
    }

    @Test
    public void rejectedOrUnreachableServerLeavesQueuesPending() {
        server.setFailing(true);
        StatsActivity a = Robolectric.buildActivity(StatsActivity.class).setup().get();
        // Counts the failure text in the rows as bound, since the adapter's counters are not read
        // here.
        TestSupport.idleUntil("12 failed rows", () -> Collections.frequency(rows(a), "❌ Failed") == 12);
        assertEquals("0", text(a, R.id.tvCompleted));
        assertEquals("12", text(a, R.id.tvFailed));
        for (String t : QUEUES) assertEquals(t, 1, pending(db, t));

        server.stop();
        // With the server stopped the sync still ends, or idleUntil would time out, and it sends
        // nothing.
        TestSupport.sync(RuntimeEnvironment.getApplication());
        for (String t : QUEUES) assertEquals(t, 1, pending(db, t));
    }

    // Each row's status line as the list shows it.
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rows(StatsActivity a) {
        // Each position is bound into a new holder, so rows that are not on screen are read too.
        RecyclerView rv = a.findViewById(R.id.rvNetwork);
        RecyclerView.Adapter ad = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = ad.createViewHolder(rv, 0);
            ad.bindViewHolder(vh, i);
            out.add(((TextView) vh.itemView.findViewById(R.id.tvSubtitle)).getText().toString());
        }
        return out;
    }

    private static String text(StatsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> column(String table, String col) {
        List<String> out = new ArrayList<>();
        // Ordering by rowid keeps insertion order, which the list comparisons depend on.
        try (Cursor c = db.getReadableDatabase().query(table, new String[]{col}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
