/*
 * Checks the time helpers of ConstantVariables on 12-hour strings: whether a time falls in any of
 * a shift's four windows, including windows across midnight, adding minutes across noon and
 * midnight, and picking the later of two times. Robolectric supplies the application context that
 * istimeexist takes.
 */
package com.teltetix.attendanceUser.Utils;

import static com.teltetix.attendanceUser.Utils.ConstantVariables.calculateSingleTime;
import static com.teltetix.attendanceUser.Utils.ConstantVariables.getlasttime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantVariablesTest {

    // The shift's four windows (in, out, lunch in, lunch out) in order; missing ones are blank.
    private static boolean exist(String now, String... bounds) {
        // copyOf pads to eight entries with null, so callers give only the leading bounds.
        String[] w = Arrays.copyOf(bounds, 8);
        for (int i = 0; i < 8; i++) if (w[i] == null) w[i] = "";
        return ConstantVariables.istimeexist(RuntimeEnvironment.getApplication(), now,
                w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7]);
    }

    @Test
    public void istimeexistChecksEveryWindowAndCrossesMidnight() {
        // 10 AM lies inside the 9 AM to 11 AM in-window.
        assertTrue(exist("10:00:00 AM", "09:00 AM", "11:00 AM"));
        // The fourth window, 05:00 PM to 06:00 PM, sits in the last two of the eight bounds and
        // holds 05:30 PM.
        assertTrue(exist("05:30:00 PM", "09:00 AM", "11:00 AM", "", "", "", "", "05:00 PM", "06:00 PM"));
        // Noon falls between the first and fourth windows, so it is in neither.
        assertFalse(exist("12:00:00 PM", "09:00 AM", "11:00 AM", "", "", "", "", "05:00 PM", "06:00 PM"));
        // A window from 09:30 PM to 01:00 AM wraps midnight: 12:30 AM and 11 PM lie inside, 2 AM
        // outside.
        assertTrue(exist("12:30:00 AM", "09:30 PM", "01:00 AM"));
        assertTrue(exist("11:00:00 PM", "09:30 PM", "01:00 AM"));
        assertFalse(exist("02:00:00 AM", "09:30 PM", "01:00 AM"));
        // A blank bound holds nothing, even where the other bound would span the time.
        assertFalse(exist("10:00:00 PM", "", "11:00 PM"));
        assertFalse(exist("10:00:00 PM"));
    }

    @Test
    public void calculateSingleTimeAddsMinutesPastNoonAndMidnight() {
        // 11:30 AM plus 120 minutes crosses noon and turns AM into PM.
        assertEquals("01:30:00 PM", calculateSingleTime("11:30:00 AM", 120));
        // 11:30 PM plus 60 minutes passes midnight and becomes 12:30 AM.
        assertEquals("12:30:00 AM", calculateSingleTime("11:30:00 PM", 60));
    }

    @Test
    public void getlasttimeKeepsTheLaterTimeEitherWay() {
        assertEquals("01:00 PM", getlasttime("11:00 AM", "01:00 PM"));
        assertEquals("01:00 PM", getlasttime("01:00 PM", "11:00 AM"));
        // 12:01 AM is just after midnight, so it counts as earlier than 06:00 PM even though "12"
        // is larger than "06".
        assertEquals("06:00 PM", getlasttime("12:01 AM", "06:00 PM"));
    }
}
