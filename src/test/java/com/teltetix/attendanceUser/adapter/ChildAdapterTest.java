/*
 * Checks ChildAdapter's rows, built from "time,flag" strings, inside a bare activity's
 * RecyclerView. The label comes before the time on the first three rows and is left off for the
 * entry with no comma, and only flag "0" shows the high upload icon, while "1", "2" and no flag
 * show the low one.
 */
package com.teltetix.attendanceUser.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildAdapterTest {

    @Test
    public void rowsAlternateLoginLogoutWithTheirUploadIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The last entry has no comma and so no flag.
        list.setAdapter(new ChildAdapter(Arrays.asList("09:15,0", "18:00,1", "12:30,2", "07:45")));
        activity.setContentView(list);
        // Running the looper lays the list out, so its four rows exist as children.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(4, list.getChildCount());
        assertRow(list.getChildAt(0), "Login  : 09:15", R.drawable.ic_baseline_high_24);
        assertRow(list.getChildAt(1), "Logout : 18:00", R.drawable.ic_baseline_low_1_24);
        // Flag "2" gets the same low icon as flag "1".
        assertRow(list.getChildAt(2), "Login  : 12:30", R.drawable.ic_baseline_low_1_24);
        assertRow(list.getChildAt(3), "07:45", R.drawable.ic_baseline_low_1_24);
    }

    private static void assertRow(View row, String text, int icon) {
        assertEquals(text, ((TextView) row.findViewById(R.id.child_item)).getText().toString());
        ImageView img = row.findViewById(R.id.img_upload);
        // The shadow records which drawable resource each image was made from.
        assertEquals(text, icon, shadowOf(img.getDrawable()).getCreatedFromResId());
    }
}
