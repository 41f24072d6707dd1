package com.teltetix.attendanceUser.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetix.attendanceUser.MainActivity;
import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.TestSupport;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Started afresh for each test and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.sync(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Builds the screen that the app started last, after checking it is the expected one.
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off the queue; if nothing was started, the intent is null and the test
        // fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // Built from the intent, so the new screen reads the extras the caller put in.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static <T extends Activity> T tap(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(from, screen);
    }

    private static ViewReportActivity reports() {
        return Robolectric.buildActivity(ViewReportActivity.class).setup().get();
    }

    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        // Reads the adapter's items rather than views, so every row counts, shown or not.
        for (int p = 0; p < list.getCount(); p++) rows.add(list.getItemAtPosition(p));
        return rows;
    }

    // The text of view id in each row of a list (RecyclerView).
    private static List<String> texts(ViewGroup list, int id) {
        // Only rows the RecyclerView has laid out as children are read.
        List<String> texts = new ArrayList<>();
        for (int p = 0; p < list.getChildCount(); p++)
            texts.add(((TextView) list.getChildAt(p).findViewById(id)).getText().toString());
        return texts;
    }

    @Test
    public void backFromScanOpensStableScreenWhoseButtonsOpenScanAndReports() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the scan screen finishes it and opens the stable screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        MainStableScreenActivity stable = next(main, MainStableScreenActivity.class);
        tap(stable, R.id.btn_dashboard, ViewReportActivity.class);
        // The attendance button returns to the scan screen and also finishes the stable screen.
        stable.findViewById(R.id.bt_attendance).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(stable).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stable.isFinishing());
    }

    @Test
    public void deviceInfoListsEachTable() {
        DeviceinfoActivity info = tap(reports(), R.id.btn_deviceinfo, DeviceinfoActivity.class);
        info.btn_license.performClick();
        // The licence table is empty after sync, so the list shows one placeholder row.
        assertEquals(asList("No Records Found"), rows(info.list_data));
        info.btn_jobtype.performClick();
        assertEquals(asList("Permanent", "Contract"), rows(info.list_data));
        info.btn_shifttype.performClick();
        // Shift types are listed as id, a dash and the name.
        assertEquals(asList("1 - General", "3 - Night"), rows(info.list_data));
        info.btn_designation.performClick();
        assertEquals(asList("1 - Engineer", "2 - Supervisor"), rows(info.list_data));
    }

    @Test
    public void shiftReportListsShiftsWithTypeNames() {
        ShiftReport shifts = tap(reports(), R.id.btn_shift, ShiftReport.class);
        assertEquals(asList("Morning Shift", "Night Shift"), texts(shifts.rv_emp, R.id.txt_name));
        assertEquals(asList("General", "Night"), texts(shifts.rv_emp, R.id.txt_type));
    }

    @Test
    public void tapOnEmployeeShowsDetailsByName() {
        ViewReportActivity menu = reports();
        assertEquals(asList("Asha Patil", "Ravi Kumar"), rows(menu.list_data));
        // Clicking position 0 opens details for the first employee, whose id goes on as empid.
        menu.list_data.performItemClick(null, 0, 0);
        ViewEmployeeActivity emp = next(menu, ViewEmployeeActivity.class);
        assertEquals("101", emp.empid);
        assertEquals("Asha Patil", emp.txt_name.getText().toString());
        assertEquals("Engineer", emp.txt_designation.getText().toString());
        assertEquals("Morning Shift", emp.txt_shift.getText().toString());
        assertEquals("Permanent", emp.txt_job_type.getText().toString());
    }

    @Test
    public void identifiedLogUploadsAndLeavesTheList() {
        // Today's date as the log list filters it, in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addIdentifiedLog("101", "Asha Patil", today, "09:05:00 AM", "HQ", new byte[]{1}, "0.93");
        IdentifiedLogsList list = tap(reports(), R.id.btn_log, IdentifiedLogsList.class);
        assertEquals(today, list.date);
        // The list opens on today's logs that are not yet uploaded, status "0".
        assertEquals("0", list.status);
        assertEquals(asList("Asha Patil"), texts(list.rv_emp, R.id.txt_name));

        list.rv_emp.getChildAt(0).findViewById(R.id.lay_cust).performClick();
        ViewIdentifiedSingle single = next(list, ViewIdentifiedSingle.class);
        // The detail screen receives the log's row id, its status, the source name and the date.
        assertEquals(asList("1", "0", "identified", today),
                asList(single.identified_id, single.status, single.source, single.date));
        single.btn_upload.performClick();
        // peek leaves the intent queued so next() can still take it at 466.
        TestSupport.idleUntil("list reopened", () -> shadowOf(single).peekNextStartedActivity() != null);
        // The upload sent the row's local id, 1, to the server.
        assertEquals("1", server.received("addIdentifiedLogs.php").get(0)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("local_id").getAsString());
        // After upload the row appears under status "1" for today.
        assertEquals(1, db.getIdentifiedLogs(today, "1").getCount());
        IdentifiedLogsList after = next(single, IdentifiedLogsList.class);
        // The reopened list has no pending row and shows its empty-record text.
        assertEquals(View.VISIBLE, after.txt_record.getVisibility());
        assertEquals(0, after.identifiedModels.size());
    }
}
