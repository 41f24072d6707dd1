/*
 * Reads the match data from the intent extras, resolves the employee's name, and shows both faces.
 * It then writes one pending row to the identified log and schedules its own finish. The name
 * lookup runs before the insert because the stored row carries the name. onDestroy cancels the
 * pending finish and closes the database.
 */
package com.teltetix.attendanceUser.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.Utils.ConstantValues;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Result of a match from MainActivity: the identified and enrolled faces, the employee's name and
 * the similarity. The match is recorded as an identified log (status "0", not yet uploaded), and
 * the screen closes itself after 3 seconds so scanning resumes.
 */
public class MessageActivity extends AppCompatActivity {
    private static final String TAG = "MessageActivityLogs";
    /**
     * Three seconds, given in milliseconds because postDelayed takes milliseconds.
     */
    private static final long CLOSE_DELAY_MS = 3000;

    ImageView imageIdentified, imageEnrolled;
    TextView textPerson, textSimilarity;
    DatabaseHelper db;
    Bitmap identifiedFace, enrolledFace;
    /**
     * Empty defaults, kept when the intent has no extras.
     */
    String empid = "", name = "", similarity = "";

    /**
     * Bound to the main looper, so the delayed finish() runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so onDestroy can remove this same Runnable instance. A new lambda would not
     * match the posted one.
     */
    private final Runnable closeRunnable = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        if (getIntent().getExtras() != null) {
            // Bitmaps arrive as Parcelable extras. A null identified face leads the insert to
            // store no image.
            identifiedFace = getIntent().getParcelableExtra("identified_face");
            // enrolled_face is null when the employee has no stored face
            enrolledFace = getIntent().getParcelableExtra("enrolled_face");
            empid = getIntent().getExtras().getString("empid", "");
            similarity = getIntent().getExtras().getString("identified_similarity", "");
        }
        init();
        initVariable();
        getEmpName();

        // setImageBitmap(null) clears the view, so a missing face shows as blank.
        imageIdentified.setImageBitmap(identifiedFace);
        imageEnrolled.setImageBitmap(enrolledFace);
        textPerson.setText(name);
        textSimilarity.setText("Similarity: " + similarity);

        // Recorded once per match, not again when the activity is recreated
        if (savedInstanceState == null) {
            addIdentifiedLog();
        }

        // Posted on every onCreate, including after recreation, so the screen closes about three
        // seconds after it was last created.
        handler.postDelayed(closeRunnable, CLOSE_DELAY_MS);
    }

    private void init() {
        imageIdentified = findViewById(R.id.imageIdentified);
        imageEnrolled = findViewById(R.id.imageEnrolled);
        textPerson = findViewById(R.id.textPerson);
        textSimilarity = findViewById(R.id.textSimilarity);
    }

    private void initVariable() {
        db = new DatabaseHelper(MessageActivity.this);
    }

    // Name from the employee table; the empid itself when the employee is not found
    private void getEmpName() {
        // Example: empid "17" with no employee row shows "17". A row with a blank name also keeps
        // the empid.
        name = empid;
        final Cursor cursor = db.getemployeedetails(empid);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // If several rows come back, the last non-blank name wins.
                do {
                    String empname = cursor.getString(cursor.getColumnIndex("name"));
                    if (empname != null && !empname.isEmpty()) {
                        name = empname;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    private void addIdentifiedLog() {
        // This date format must match the one ViewReportActivity and IdentifiedLogsList filter by,
        // or the row never appears in today's list.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String time = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault()).format(Calendar.getInstance().getTime());

        byte[] image = null;
        if (identifiedFace != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Stored as JPEG at quality 100 in the image BLOB column. getIdentifiedLog leaves that
            // column out when reading the upload queue.
            identifiedFace.compress(Bitmap.CompressFormat.JPEG, 100, out);
            image = out.toByteArray();
        }

        // orglocation comes from preferences and is "" when it was never set. The row is written
        // with status "0".
        boolean inserted = db.addIdentifiedLog(empid, name, date, time,
                ConstantValues.getorglocation(MessageActivity.this), image, similarity);
        Log.d(TAG, "Identified log empid=" + empid + " date=" + date + " time=" + time + " inserted=" + inserted);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending finish stops it from firing after the activity is already gone, for
        // example when the user leaves early.
        handler.removeCallbacks(closeRunnable);
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }
}
