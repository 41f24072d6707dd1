/*
 * Builds the reports menu, where three buttons open other screens and a ListView shows every
 * employee by name. loadEmployees reads the employee table once in onCreate and fills two lists in
 * step: the names for the adapter and the ids in empids. A tap's position therefore picks the
 * matching id. The database helper must exist before loadEmployees runs.
 */
package com.teltetix.attendanceUser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Reports menu: device info, shift list and today's pending identified logs, plus the employees
 * by name. A tap on an employee opens ViewEmployeeActivity for them.
 */
public class ViewReportActivity extends AppCompatActivity {

    DatabaseHelper db;
    Button btn_deviceinfo, btn_shift, btn_log;
    ListView list_data;
    AppCompatImageView img_back;
    TextView activity_name;
    // Employee ids in the same order as the names in list_data.
    private final List<String> empids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);
        // Created before loadEmployees needs it. The helper's constructor also refills
        // DatabaseHelper.personList from the faces table.
        db = new DatabaseHelper(this);
        init();
        loadEmployees();
    }

    private void init() {
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        btn_deviceinfo = findViewById(R.id.btn_deviceinfo);
        btn_shift = findViewById(R.id.btn_shift);
        btn_log = findViewById(R.id.btn_log);
        list_data = findViewById(R.id.list_data);

        activity_name.setText("Reports");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_deviceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewReportActivity.this, DeviceinfoActivity.class);
                startActivity(i);
            }
        });

        btn_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ViewReportActivity.this, ShiftReport.class);
                startActivity(i);
            }
        });

        btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's pending logs, in the date format MessageActivity records.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(Calendar.getInstance().getTime());
                Intent i = new Intent(ViewReportActivity.this, IdentifiedLogsList.class);
                i.putExtra("date", date);
                // Status "0" selects only pending rows, because uploaded rows hold "1".
                i.putExtra("status", "0");
                // source is not used by IdentifiedLogsList itself; it passes it on to its adapter.
                i.putExtra("source", "identified");
                startActivity(i);
            }
        });

        list_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ViewReportActivity.this, ViewEmployeeActivity.class);
                // position indexes the adapter's list, which has the same order as empids because
                // both were filled in one cursor pass.
                i.putExtra("empid", empids.get(position));
                startActivity(i);
            }
        });
    }

    // Load employee names (ids kept alongside for the tap)
    private void loadEmployees() {
        List<String> list = new ArrayList<>();
        // Cleared first, so a repeated load does not keep ids from an earlier one.
        empids.clear();
        Cursor cursor = db.getEmployeeInfo();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The annotation quiets the lint warning that getColumnIndex can return -1.
                    // The employee table defines both id and name, so the lookup finds them.
                    @SuppressLint("Range") String id = cursor.getString(cursor.getColumnIndex("id"));
                    @SuppressLint("Range") String name = cursor.getString(cursor.getColumnIndex("name"));
                    empids.add(id);
                    list.add(name);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // simple_list_item_1 shows each name as a single line of text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        list_data.setAdapter(adapter);
    }
}
