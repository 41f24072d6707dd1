/*
 * Reads one date's identified logs with one upload status from DatabaseHelper into model rows. It
 * shows them in a RecyclerView through IdentifiedAdapter, or shows a no-records text when there
 * are none. The extras are read first because date and status filter the query.
 */
package com.teltetix.attendanceUser.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.adapter.IdentifiedAdapter;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.model.model;

import java.util.ArrayList;

/**
 * Lists the identified logs of one date and upload status (extras date, status, source). Rows open
 * ViewIdentifiedSingle through IdentifiedAdapter, which passes status and source on.
 */
public class IdentifiedLogsList extends AppCompatActivity implements IdentifiedAdapter.ItemClick {
    IdentifiedAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView rv_emp;
    TextView txt_record;
    AppCompatImageView img_back;
    TextView activity_name;
    private DatabaseHelper db;
    /**
     * These stay empty strings when the activity is started without any extras.
     */
    String date = "", status = "", source = "";
    /**
     * Filled only by getIdentifiedLogs, which runs once per onCreate.
     */
    ArrayList<model> identifiedModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identified_list);
        if (getIntent().getExtras() != null) {
            // date and status must match the stored text exactly: yyyy-MM-dd dates, and "0" for
            // pending or "1" for uploaded, as ViewReportActivity sends them.
            date = getIntent().getExtras().getString("date");
            status = getIntent().getExtras().getString("status");
            // source is not used in this class; it is only handed to the adapter.
            source = getIntent().getStringExtra("source");
        }
        init();
        initVariable();
        getIdentifiedLogs();
    }

    private void init() {
        rv_emp = findViewById(R.id.rv_emp);
        txt_record = findViewById(R.id.txt_record);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Identified Logs");
    }

    private void initVariable() {
        db = new DatabaseHelper(this);
    }

    private void getIdentifiedLogs() {
        model modellist;
        // The query selects just id, empid, name, date and time, so the image blob is never loaded
        // for the list.
        Cursor cursor = db.getIdentifiedLogs(date, status);
        // An exception while reading ends the loop early and keeps the rows read so far. The
        // cursor is still closed after the catch.
        try {
            if (cursor.moveToFirst()) {
                do {
                    modellist = new model();
                    // The row id is what ViewIdentifiedSingle looks the log up by.
                    modellist.setId(cursor.getString(cursor.getColumnIndex("id")));
                    modellist.setName(cursor.getString(cursor.getColumnIndex("name")));
                    modellist.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    modellist.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    identifiedModels.add(modellist);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();

        // An empty result shows the txt_record placeholder instead of the list.
        if (identifiedModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rv_emp.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rv_emp.setVisibility(View.VISIBLE);
        }

        // The layout manager and adapter are attached only after all rows are loaded, so the
        // adapter starts with the full list and needs no change notification.
        layoutManager = new LinearLayoutManager(IdentifiedLogsList.this, LinearLayoutManager.VERTICAL, false);
        rv_emp.setLayoutManager(layoutManager);
        adapter = new IdentifiedAdapter(IdentifiedLogsList.this, identifiedModels, this, status, source);
        rv_emp.setAdapter(adapter);
    }

    @Override
    public void ItemClick(String id) {

    }
}
