package com.teltetix.attendanceUser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.TestSupport;
import com.teltetix.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // The queue's ids, every column read as text as the sync's upload does.
    private static List<String> ids(Cursor c) {
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            // Reading every column as text first makes the test fail on any column that cannot be
            // read as a string.
            for (int i = 0; i < c.getColumnCount(); i++) c.getString(i);
            ids.add(c.getString(c.getColumnIndexOrThrow("id")));
        }
        // Closes the cursor it was given, so each caller passes a fresh one.
        c.close();
        return ids;
    }

    @Test
    public void aMarkedRowLeavesItsQueue() {
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase w = db.getWritableDatabase();
        // Two rows in each of the three queues, so ids 1 and 2.
        for (int i = 0; i < 2; i++) {
            ContentValues v = new ContentValues();
            v.put("empid", "101");
            v.put("status", "0");
            w.insert(DatabaseHelper.TABLE_ATT_LOG, null, v);
            w.insert(DatabaseHelper.TABLE_ATT_TEMP_LOG, null, v);
            db.addIdentifiedLog("101", "Asha Patil", "2024-01-0" + i, "09:00", "1", new byte[]{1, 2}, "0.9");
        }
        // Each update marks id 1, leaving only id 2 to upload.
        db.updateAttLogNew("1");
        db.updateAttTempLog("1");
        db.updateIdentifiedLog("1");
        assertEquals(Arrays.asList("2"), ids(db.getAttendanceLog()));
        assertEquals(Arrays.asList("2"), ids(db.getAttendanceTempLog()));
        assertEquals(Arrays.asList("2"), ids(db.getIdentifiedLog()));
    }

    @Test
    public void aSecondSyncReplacesTheRows() throws Exception {
        sync(new File("stubs/server/data.json"));
        // The same rows again, one name changed on the server.
        Path changed = Files.createTempFile("data", ".json");
        // Changes the name throughout the copied data file, leaving the row count the same.
        Files.write(changed, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8).replace("Asha Patil", "Asha Rao").getBytes(StandardCharsets.UTF_8));
        sync(changed.toFile());
        // Refilled by the sync itself, as MainActivity matches against it.
        assertEquals(2, DatabaseHelper.personList.size());
        assertTrue(DatabaseHelper.personList.stream().anyMatch(p -> "Asha Rao".equals(p.name)));

        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase r = db.getReadableDatabase();
        for (String t : new String[]{DatabaseHelper.TABLE_EMPLOYEE, DatabaseHelper.TABLE_FACES,
                DatabaseHelper.TABLE_SHIFT}) {
            // Still two rows each after two syncs, so the second sync replaced rows rather than
            // appending.
            assertEquals(t, 2, DatabaseUtils.queryNumEntries(r, t));
        }
        // Reads the employee by empid to see the new name saved.
        Cursor c = db.getemployeedetails("101");
        c.moveToFirst();
        assertEquals("Asha Rao", c.getString(c.getColumnIndexOrThrow("name")));
        c.close();
    }

    private void sync(File data) {
        StubServer server = new StubServer(data);
        server.start(0);
        APIClient.BASE_URL = server.baseUrl();
        try {
            // The finally block stops the server even if the sync times out.
            TestSupport.sync(context);
        } finally {
            server.stop();
        }
    }
}
