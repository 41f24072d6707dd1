/*
 * A JUnit test with no assertions; its result is the printed text, the PNG files and the work
 * states. rest runs a screen's main looper until its text settles, show prints and renders it, and
 * text gathers visible text depth first. Each opened screen becomes the one whose started intents
 * are read next, so a single chain of screens is followed.
 */
package com.teltetix.attendanceUser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start on this host (README): the server stand-in on this machine, then MainActivity
 * launched as the launcher icon would, and each screen that it opens, run until it rests. Each
 * screen's visible text is printed and a PNG of it written to target/start/; last, the state of
 * the works that the app's start enqueued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = AttendanceApp.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/data.json"));
        // Port 0 lets the server pick a free port, so BASE_URL is read from the running server and
        // assigned before MainActivity is built.
        server.start(0);
        APIClient.BASE_URL = server.baseUrl();
        System.out.println("server stand-in at " + server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.teltetix.attendanceUser", MainActivity.class.getName());
            // setup() runs the activity through create, start and resume and makes it visible, so
            // its views have a size before show draws them.
            Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            rest(activity);
            show(activity);
            Intent next;
            // Each call pops one intent from the current activity; after activity is reassigned,
            // intents left on the earlier one are never read.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) { // the camera permission request
                    System.out.println("=== asked: " + next.getAction());
                    continue;
                }
                // asSubclass throws ClassCastException if the named class is not an Activity,
                // which ends the run.
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity opened = Robolectric.buildActivity(type, next).setup().get();
                rest(opened);
                show(opened);
                activity = opened;
            }
            WorkManager wm = WorkManager.getInstance(activity.getApplicationContext());
            for (String work : new String[]{"UploadDataWorker", "UploadLogsWorker", "BatteryWorker"}) {
                // get(0) needs at least one WorkInfo per name; a name never enqueued returns an
                // empty list and this line throws.
                System.out.println("work " + work + ": " + wm.getWorkInfosForUniqueWork(work).get().get(0).getState());
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the screen has finished itself or nothing changed for 2 s. */
    private static void rest(Activity activity) throws InterruptedException {
        String last = "";
        long quietSince = System.currentTimeMillis();
        // Ends 2 s after the text last changed, or once the screen finishes; text that keeps
        // changing until 500 ms in ends it near 2.5 s.
        while (!activity.isFinishing() && System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = text(activity.getWindow().getDecorView());
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("=== " + name + (activity.isFinishing() ? " (finished itself)" : "") + "\n"
                + text(root).trim());
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // this point.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("--> " + out.getPath());
    }

    private static String text(View view) {
        // Returning here skips the children too, so nothing inside a hidden or gone container is
        // reported.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Buttons extend TextView, so their labels are included; empty text adds no blank line,
        // and order follows the view tree, not screen position.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sb.append(text(group.getChildAt(i)));
        }
        return sb.toString();
    }
}
