/*
 * Checks when the camera screen gives way to the stable screen after its two-second check, from
 * shift windows stored through DatabaseHelper and from licence, single-visit and open-window
 * values kept in shared preferences. Each check builds a fresh MainActivity, advances the main
 * looper, gathers the screens it started and destroys it, so the stored state alone carries from
 * one check to the next. Window bounds and visit times are made relative to the current clock, so
 * the outcomes hold at any hour, and one case moves the default time zone to place the clock at 11
 * PM.
 */
package com.teltetix.attendanceUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teltetix.attendanceUser.Utils.ConstantValues;
import com.teltetix.attendanceUser.activity.MainStableScreenActivity;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShiftCheckTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The licence status is written into this preferences file; with no value the checks never
     * open the stable screen.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    // A shift whose only window began 4 hours ago and ended 3 hours ago, whatever the time.
    @Before
    public void setUp() {
        shift("1", -4, -3);
    }

    // A shift whose only window (the "in" one) runs between the two hours relative to now.
    private void shift(String id, int from, int to) {
        // Each call adds a row; the test at 85 relies on the second shift sitting beside the
        // first.
        new DatabaseHelper(app).addShift(id, "1", "Shift " + id, "", "", "", "", "", "", "", "", "",
                "", "", hoursFromNow(from), hoursFromNow(to), "", "", "", "", "", "");
    }

    private static String hoursFromNow(int hours) {
        // Gives a 12-hour time with no date, e.g. at 02:30 PM hoursFromNow(-4) is "10:30 AM"; at
        // 03:30 AM the set-up window becomes 11:30 PM to 12:30 AM and crosses midnight.
        return fromNow(Calendar.HOUR_OF_DAY, hours, "hh:mm aa");
    }

    /**
     * Calendar.add rolls over the day, and both the Calendar and the format read the default zone
     * at call time, so values made after TimeZone.setDefault follow the new zone.
     */
    private static String fromNow(int field, int amount, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    // Starts the camera screen and lets its 2-second check run: did it open the stable screen?
    private boolean checkOpensStableScreen() {
        // setup() runs create, start and resume, which schedules the check.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Moves the looper's clock on two seconds and runs the tasks that fall due, the check
        // among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        boolean opened = false;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // stops on null.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; )
            opened |= new ComponentName(app, MainStableScreenActivity.class).equals(i.getComponent());
        // Opening the stable screen and finishing the camera screen must go together.
        assertEquals(opened, main.get().isFinishing());
        // Ends the lifecycle so the next check starts from a new activity.
        main.pause().stop().destroy();
        return opened;
    }

    @Test
    public void outsideEveryWindowOpensStableScreenOnlyWithLicence() throws Exception {
        assertFalse(checkOpensStableScreen());
        assertEquals("0", ConstantValues.getSingleVisit(app));

        // commit() writes synchronously, so the next activity reads the new status.
        prefs.edit().putString("license_keyStatus", "1").commit();
        assertTrue(checkOpensStableScreen());
        assertEquals("1", ConstantValues.getSingleVisit(app));
        // parse throws if the stored visit time is not in "hh:mm:ss aa" form, which fails the
        // test.
        new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).parse(ConstantValues.getSingleVisitTime(app));

        // Inside the second shift's window, though outside the first's: scanning goes on.
        ConstantValues.putSingleVisit("0", "0", app);
        shift("2", -1, 1);
        assertFalse(checkOpensStableScreen());
    }

    @Test
    public void singleVisitOrOpenWindowPastItsTimeOpensStableScreenAgain() {
        prefs.edit().putString("license_keyStatus", "1").commit();
        // A visit ending a minute from now is still running, so scanning goes on.
        ConstantValues.putSingleVisit("1", fromNow(Calendar.MINUTE, 1, "hh:mm:ss aa"), app);
        assertFalse(checkOpensStableScreen());
        // A minute ago is past, so the check ends the visit, resets it to "0" and opens the stable
        // screen.
        ConstantValues.putSingleVisit("1", fromNow(Calendar.MINUTE, -1, "hh:mm:ss aa"), app);
        assertTrue(checkOpensStableScreen());
        assertEquals("0", ConstantValues.getSingleVisit(app));

        // A visit begun at 11 PM expires at 1 AM: the next check, before midnight, lets it go on.
        TimeZone zone = TimeZone.getDefault();
        long day = 24 * 3600_000L;
        // Milliseconds since UTC midnight are taken from 23 hours and folded into [-12h, 12h); at
        // 10:00 UTC, 23h - 10h = 13h, +12h = 25h, mod 24h = 1h, -12h gives -11h, and local time is
        // 11 PM.
        long offset = Math.floorMod(23 * 3600_000L - System.currentTimeMillis() % day + day / 2, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "11 PM"));
        try {
            // Remade in the new zone, the window runs from 07:00 PM to 08:00 PM, so 11 PM falls
            // outside it.
            shift("1", -4, -3);
            assertTrue(checkOpensStableScreen());
            assertFalse(checkOpensStableScreen());
        } finally {
            // The default zone is JVM-wide, so it is put back even if an assertion fails.
            TimeZone.setDefault(zone);
        }

        // The open window's time carries no date: 11:59:59 PM is never past; 12:00:00 AM is past
        // but in the day's first second.
        ConstantValues.putWindowOpen("1", "11:59:59 PM", app);
        assertFalse(checkOpensStableScreen());
        ConstantValues.putWindowOpen("1", "12:00:00 AM", app);
        assertTrue(checkOpensStableScreen());
        // The past open window is cleared, both its flag and its time.
        assertEquals("0", ConstantValues.getisWindowOpen(app));
        assertEquals("0", ConstantValues.getWindowTime(app));
    }
}
