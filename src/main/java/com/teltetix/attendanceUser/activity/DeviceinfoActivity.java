/*
 * Shows the app's version and lets the user browse one of four reference tables from the local
 * database in a single list. Each table button runs a loader that sets the title, reads a cursor,
 * formats each row as a string, closes the cursor and hands the list to showList. showList
 * substitutes a placeholder row when nothing was read. The back and stats controls open another
 * activity and finish this one.
 */
package com.teltetix.attendanceUser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceinfoActivity extends AppCompatActivity {

    /**
     * Created in onCreate and shared by every loader.
     */
    DatabaseHelper db;
    Button btn_statsinfo, btn_license, btn_jobtype, btn_shifttype, btn_designation;
    ListView list_data;
    AppCompatImageView img_back;
    TextView activity_name,txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls, which search this layout.
        setContentView(R.layout.activity_deviceinfo);

        db = new DatabaseHelper(this);
        btn_statsinfo = findViewById(R.id.btn_statsinfo);
        btn_license = findViewById(R.id.btn_license);
        btn_jobtype = findViewById(R.id.btn_jobtype);
        btn_shifttype = findViewById(R.id.btn_shifttype);
        btn_designation = findViewById(R.id.btn_designation);
        txt_title = findViewById(R.id.txt_title);
        list_data = findViewById(R.id.list_data);
        img_back=findViewById(R.id.img_back);
        activity_name=findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back opens the report screen explicitly and finishes, so this screen is not left
                // on the stack.
                Intent i=new Intent(DeviceinfoActivity.this, ViewReportActivity.class);
                startActivity(i);
                finish();
            }
        });

        activity_name.setText("Device Info");

        // Each button replaces the list content and title with its table.
        btn_license.setOnClickListener(v -> loadLicenseInfo());
        btn_jobtype.setOnClickListener(v -> loadJobTypeInfo());
        btn_shifttype.setOnClickListener(v -> loadShiftTypeInfo());
        btn_designation.setOnClickListener(v -> loadDesignationInfo());

        btn_statsinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like back, this finishes the activity after starting the stats screen.
                Intent i=new Intent(DeviceinfoActivity.this, StatsActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Runs once at creation; the list stays empty until a table button is pressed.
        showAppVersion();
    }
    private void showAppVersion() {
        // Get the TextView for version
        TextView txtVersion = findViewById(R.id.txt_version);

        try {
            // Get PackageInfo of own app
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionName = pInfo.versionName;

            String finalText = "Version " + versionName;

            // Set to TextView
            txtVersion.setText(finalText);

        } catch (Exception e) {
            // Any lookup failure shows this fixed text instead of a version.
            txtVersion.setText("Version Unknown");
            e.printStackTrace();
        }
    }

    // Load License Info (orglocation - license_name (key))
    private void loadLicenseInfo() {
        txt_title.setText("License Info");
        List<String> list = new ArrayList<>();
        // A null or empty cursor skips the loop and leads to the placeholder row.
        Cursor cursor = db.getAllLicenseData();
        if (cursor != null && cursor.moveToFirst()) {
            // Looked up once per cursor. If any of the three columns is absent, its index is -1,
            // every row is skipped and the placeholder is shown.
            int idxOrg = cursor.getColumnIndex("orglocation");
            int idxName = cursor.getColumnIndex("license_name");
            int idxKey = cursor.getColumnIndex("license_key");
            do {
                if (idxOrg != -1 && idxName != -1 && idxKey != -1) {
                    String org = cursor.getString(idxOrg);
                    String name = cursor.getString(idxName);
                    String key = cursor.getString(idxKey);
                    // A row with org North, name Basic and key K1 becomes "North - Basic (K1)".
                    list.add(org + " - " + name + " (" + key + ")");
                }
            } while (cursor.moveToNext());
        }
        // Closed whether or not any row was read.
        if (cursor != null) cursor.close();
        showList(list);
    }

    // Load JobType Info
    private void loadJobTypeInfo() {
        txt_title.setText("JobType Info");
        List<String> list = new ArrayList<>();
        Cursor cursor = db.getAllJobTypes();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Unlike the other loaders, this index is not checked against -1, and the Range
                // lint warning is suppressed.
                @SuppressLint("Range") String job = cursor.getString(cursor.getColumnIndex("jobname"));
                list.add(job);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        showList(list);
    }

    // Load ShiftType Info (shiftid - shifttype)
    private void loadShiftTypeInfo() {
        txt_title.setText("Shift Type Info");
        List<String> list = new ArrayList<>();
        Cursor cursor = db.getAllShiftTypes();
        if (cursor != null && cursor.moveToFirst()) {
            int idxId = cursor.getColumnIndex("shiftid");
            int idxName = cursor.getColumnIndex("shifttype");
            do {
                if (idxId != -1 && idxName != -1) {
                    String id = cursor.getString(idxId);
                    String name = cursor.getString(idxName);
                    // A row with id 3 and type Night becomes "3 - Night".
                    list.add(id + " - " + name);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        showList(list);
    }

    // Load Designation Info (designationid - designationname)
    private void loadDesignationInfo() {
        txt_title.setText("Designation Info");
        List<String> list = new ArrayList<>();
        Cursor cursor = db.getAllDesignations();
        if (cursor != null && cursor.moveToFirst()) {
            int idxId = cursor.getColumnIndex("designationid");
            int idxName = cursor.getColumnIndex("designationname");
            do {
                if (idxId != -1 && idxName != -1) {
                    String id = cursor.getString(idxId);
                    String name = cursor.getString(idxName);
                    // Rows are formatted as id, dash, name, as in the shift list.
                    list.add(id + " - " + name);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        showList(list);
    }

    // Helper to show list in ListView
    private void showList(List<String> list) {
        // Adds the placeholder to the caller's list itself, so an empty table still shows one row.
        if (list.size() == 0) list.add("No Records Found");
        // A new adapter is built on every call, replacing whatever the list showed before.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        list_data.setAdapter(adapter);
    }
}
