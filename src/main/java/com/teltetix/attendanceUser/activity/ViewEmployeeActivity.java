/*
 * Shows one employee's stored details, read from the local database by the id passed in the
 * launching Intent under empid. onCreate reads that id, enables the action bar's up arrow when
 * there is an action bar, binds the views and creates the helpers. It then fills the screen in
 * getEmpDetails. The employee row holds ids for designation, shift and job type, and each id is
 * turned into a display name with its own lookup query. Status 1 maps to Active and any other
 * value to Inactive, and a non-empty photo value is loaded into the image with Glide.
 */
package com.teltetix.attendanceUser.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.teltetix.attendanceUser.NetworkStuff.APIInterface;
import com.teltetix.attendanceUser.NetworkStuff.UpdatedNetworkCaller;
import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.Utils.SessionManager;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.model.model;

import java.util.ArrayList;

public class ViewEmployeeActivity extends AppCompatActivity {
    AppCompatButton btn_edit,btn_editface;
    TextView txt_editcust;
    SessionManager sessionManager;
    DatabaseHelper db;
    APIInterface RetroFetcher;
    UpdatedNetworkCaller networkCaller;
    Dialog dialog;
    TextView txt_name, txt_mobile, txt_address, txt_designation, txt_date,txt_shift,txt_status,txt_job_type;
    /**
     * empid keeps its empty default when the Intent carries no extras.
     */
    String empid = "", faceid = "";
    ArrayList<model> empModels = new ArrayList<>();
    ImageView img_employee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_employee);
        setTitle("View Employee");
        if (getIntent().getExtras() != null) {
            empid = getIntent().getExtras().getString("empid");
            Log.d("empid",empid);

        }
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // init must come before getEmpDetails, which writes into the bound views, and initVariable
        // supplies the db that getEmpDetails queries.
        init();
        initVariable();
        getEmpDetails();
    }
    private void init() {
        txt_editcust = findViewById(R.id.txt_editcust);
        txt_date = findViewById(R.id.txt_date);
        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_address = findViewById(R.id.txt_address);
        txt_designation = findViewById(R.id.txt_designation);
        txt_shift = findViewById(R.id.txt_shift);
        txt_status = findViewById(R.id.txt_status);
        txt_job_type = findViewById(R.id.txt_job_type);
        img_employee = findViewById(R.id.img_employee);
        btn_edit=findViewById(R.id.btn_edit);
        btn_editface=findViewById(R.id.btn_editface);
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(ViewEmployeeActivity.this);
        db = new DatabaseHelper(ViewEmployeeActivity.this);
    }
    /**
     * Reads every row that matches empid. With more than one row, each overwrites the views, so
     * the last row's values stay. With no row, the views keep their layout defaults.
     */
    private void getEmpDetails() {

        final Cursor cursor = db.getemployeedetails(empid);
        if (cursor.moveToFirst()) {
            do {

                txt_name.setText(cursor.getString(cursor.getColumnIndex("name")));
                txt_mobile.setText(cursor.getString(cursor.getColumnIndex("mobno")));
                txt_address.setText(cursor.getString(cursor.getColumnIndex("address")));
                // Only a non-empty designation id is looked up. A null or empty one shows a toast
                // and leaves the label unchanged.
                if (cursor.getString(cursor.getColumnIndex("designation")) != null && !cursor.getString(cursor.getColumnIndex("designation")).isEmpty()) {

                    // Each lookup cursor is closed right after use inside the employee loop, so at
                    // most one is open alongside the outer cursor.
                    final Cursor lookup = db.getdesignationName(cursor.getString(cursor.getColumnIndex("designation")));
                    if (lookup.moveToFirst()) {
                        do {
                            txt_designation.setText(lookup.getString(lookup.getColumnIndex("designationname")));

                        } while (lookup.moveToNext());
                    }
                    lookup.close();
                } else {
                    Toast.makeText(ViewEmployeeActivity.this, "Designation not found", Toast.LENGTH_SHORT).show();
                }

                // Only the exact string 1 counts as Active.
                if (cursor.getString(cursor.getColumnIndex("status")).equals("1")){
                    txt_status.setText("Active");
                }else {
                    txt_status.setText("Inactive");
                }

                if (cursor.getString(cursor.getColumnIndex("shifttype")) != null && !cursor.getString(cursor.getColumnIndex("shifttype")).isEmpty()) {

                    // The shifttype column holds a key. The label shows the shifttype name from
                    // the lookup's last row.
                    final Cursor lookup = db.getemployeeshift(cursor.getString(cursor.getColumnIndex("shifttype")));
                    if (lookup.moveToFirst()) {
                        do {
                            txt_shift.setText(lookup.getString(lookup.getColumnIndex("shifttype")));

                        } while (lookup.moveToNext());
                    }
                    lookup.close();
                } else {
                    Toast.makeText(ViewEmployeeActivity.this, "Shift not found", Toast.LENGTH_SHORT).show();
                }

                // The raw jobtype value is shown first. It stays when the lookup below finds no
                // row; a found row replaces it with jobname.
                txt_job_type.setText(cursor.getString(cursor.getColumnIndex("jobtype")));

                if (cursor.getString(cursor.getColumnIndex("jobtype")) != null && !cursor.getString(cursor.getColumnIndex("jobtype")).isEmpty()) {

                    final Cursor lookup = db.getJobTypeName(cursor.getString(cursor.getColumnIndex("jobtype")));
                    if (lookup.moveToFirst()) {
                        do {
                            txt_job_type.setText(lookup.getString(lookup.getColumnIndex("jobname")));

                        } while (lookup.moveToNext());
                    }
                    lookup.close();
                } else {
                    Toast.makeText(ViewEmployeeActivity.this, "Shift not found", Toast.LENGTH_SHORT).show();
                }
                // The photo column is passed to Glide as a string source. A null or empty value
                // leaves the image view as it is.
                if (cursor.getString(cursor.getColumnIndex("photo")) != null && !cursor.getString(cursor.getColumnIndex("photo")).isEmpty()) {

                    Glide.with(ViewEmployeeActivity.this).load(cursor.getString(cursor.getColumnIndex("photo"))).into(img_employee);

                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
