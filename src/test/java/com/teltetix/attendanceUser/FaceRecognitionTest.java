/*
 * Tests FaceAnalyzer by building camera frames by hand and checking which activity it starts.
 * setUp starts the local server and syncs so the database holds employee 101, whose stored JPEG is
 * drawn into each frame. scan is the shared path: paint a picture, convert it to YUV planes, wrap
 * them in a proxy, run analyze, idle the main looper and pop the next started intent.
 */
package com.teltetix.attendanceUser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.media.Image;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;

import com.teltetix.attendanceUser.activity.MessageActivity;
import com.teltetix.attendanceUser.activity.SettingsActivity;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.stubserver.StubServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;

/** Camera frames through MainActivity's FaceAnalyzer, and MessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    private StubServer server;
    private MainActivity activity;
    private Bitmap face;
    private int closed;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.sync(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so scan's getNextStartedActivity sees only what the analyzer starts.
        shadowOf(activity).clearNextStartedActivities(); // permission request, DownloadStatusActivity
        Cursor c = new DatabaseHelper(activity).getFaceBitmap("101");
        c.moveToFirst();
        byte[] jpeg = c.getBlob(c.getColumnIndex("face"));
        c.close();
        face = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void enrolledFaceOpensMessageThatRecordsTheMatch() {
        Intent intent = scan(face);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("empid"));
        String similarity = intent.getStringExtra("identified_similarity");
        assertTrue(Float.parseFloat(similarity) > SettingsActivity.getIdentifyThreshold(activity));
        assertNull("one match opens one message", scan(face));

        MessageActivity msg = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("Asha Patil", ((TextView) msg.findViewById(R.id.textPerson)).getText().toString());
        assertTrue(((TextView) msg.findViewById(R.id.textSimilarity)).getText().toString().contains(similarity));
        assertNotNull(((ImageView) msg.findViewById(R.id.imageIdentified)).getDrawable());
        assertNotNull(((ImageView) msg.findViewById(R.id.imageEnrolled)).getDrawable());
        // Exactly one log row for 101 shows that building MessageActivity wrote the match once.
        Cursor log = new DatabaseHelper(msg).getIdentifiedLog();
        assertTrue(log.moveToFirst());
        assertEquals(1, log.getCount());
        assertEquals("101", log.getString(log.getColumnIndex("empid")));
        assertEquals("0", log.getString(log.getColumnIndex("status")));
        // Advancing the looper clock 3 s runs delayed posts, so a timed finish shows up in
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("closes itself", msg.isFinishing());
        // Two scans ran, so 2 means each frame was closed once, whether it opened a message or
        // not.
        assertEquals("every frame closed", 2, closed);
    }

    @Test
    public void unknownOrNotLiveFaceOpensNothing() {
        Bitmap pattern = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        pattern.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(pattern);
        // A new Paint draws in black, so this is a two-by-two checkerboard with no face in it.
        canvas.drawRect(0, 0, 48, 48, new Paint());
        canvas.drawRect(48, 48, 96, 96, new Paint());
        assertNull("unknown face", scan(pattern));
        // The enrolled face's liveness (1, the stand-in's cap) at the threshold: not live enough
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("liveness_threshold", "1").commit();
        assertNull("liveness at the threshold", scan(face));
        // One close per scan: the unknown pattern and the rejected face.
        assertEquals(2, closed);
    }

    /**
     * Feeds the analyzer a front-camera YUV_420_888 frame (pixel stride 2) whose transpose is a
     * 240x320 picture of the enrolled face's background colour with the given face in the middle;
     * returns the activity it opened.
     */
    private Intent scan(Bitmap shown) {
        Bitmap pic = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        pic.eraseColor(face.getPixel(0, 0));
        // Offsets 72 and 112 centre a 96x96 picture: (240-96)/2 = 72 and (320-96)/2 = 112.
        new Canvas(pic).drawBitmap(shown, 72, 112, null);
        int w = 320, h = 240;
        byte[] y = new byte[w * h], vu = new byte[w * h / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // getPixel(j, i) swaps the axes, so frame pixel (i, j) comes from pic (j, i);
                // frame column 300 on row 10 reads pic x=10, y=300.
                int p = pic.getPixel(j, i), r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255;
                // The luma weights sum to 1, so white gives 255 and black 0.
                y[j * w + i] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                // Chroma is written once per 2x2 block, at even i and j, into row j/2 of the
                // interleaved buffer; i=4, j=6 gives k = 3*320+4 = 964, with V there and U at 965.
                int k = j / 2 * w + i;
                if (i % 2 == 0 && j % 2 == 0) {
                    // Only the top needs a cap: pure red gives 128 + 127.5 = 255.5, rounding to
                    // 256, which is held at 255; the lowest either value can reach is 0.5.
                    vu[k] = (byte) Math.min(255, Math.round(128 + 0.5 * r - 0.4187 * g - 0.0813 * b));
                    vu[k + 1] = (byte) Math.min(255, Math.round(128 - 0.1687 * r - 0.3313 * g + 0.5 * b));
                }
            }
        }
        // Planes are Y, U, V; U starts one byte into the V-first interleaved buffer and V at byte
        // 0, both with pixel stride 2, so the two chroma planes share one array as in an NV21
        // frame.
        Image.Plane[] planes = {plane(ByteBuffer.wrap(y), w, 1),
                plane(ByteBuffer.wrap(vu, 1, vu.length - 1).slice(), w, 2),
                plane(ByteBuffer.wrap(vu, 0, vu.length - 1).slice(), w, 2)};
        Image image = new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public Plane[] getPlanes() { return planes; }
            public void close() {}
        };
        // CameraX's frame: the analyzer reads only getImage() and close()
        ImageProxy proxy = (ImageProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ImageProxy.class}, (o, m, a) -> {
                    if (m.getName().equals("close")) closed++;
                    // Methods whose names start with getW or getH answer the frame's width or
                    // height; every other call, close included, returns null.
                    return m.getName().equals("getImage") ? image : m.getName().startsWith("getW") ? (Object) w
                            : m.getName().startsWith("getH") ? (Object) h : null;
                });
        new MainActivity.FaceAnalyzer(activity).analyze(proxy);
        // Idling runs anything analyze posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new Image.Plane() {
            public int getRowStride() { return rowStride; }
            public int getPixelStride() { return pixelStride; }
            public ByteBuffer getBuffer() { return buffer; }
        };
    }
}
