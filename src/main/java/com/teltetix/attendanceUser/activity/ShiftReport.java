/*
 * Lists every shift stored in the local database in a vertical RecyclerView. onCreate binds the
 * views, then builds the session and database helpers, then reads the shifts; that order matters
 * because getShifts uses both the views and db. getShifts walks the shift cursor and resolves each
 * row's shift type id to a name with a second query. It fills one shiftModel per row into
 * shiftModels and hands that list to shiftAdapter. The activity registers itself as the adapter's
 * click listener, but both click callbacks do nothing.
 */
package com.teltetix.attendanceUser.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.Utils.SessionManager;
import com.teltetix.attendanceUser.adapter.shiftAdapter;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.model.shiftModel;

import java.util.ArrayList;

public class ShiftReport extends AppCompatActivity implements shiftAdapter.ItemClick,View.OnClickListener {
    shiftAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView rv_emp;
    TextView txt_record;
    EditText et_search;
    ImageButton bt_close;
    SessionManager sessionManager;
    AppCompatImageView img_back;
    TextView activity_name;
    private DatabaseHelper db;
    /**
     * Starts empty; getShifts only appends to it and then passes this same list to the adapter.
     */
    ArrayList<shiftModel> shiftModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_list);
        init();
        initVariable();
        getShifts();
    }



    /**
     * Binds the views and must run before getShifts, which toggles txt_record and rv_emp. The back
     * arrow just triggers the normal back navigation.
     */
    private void init() {
        rv_emp = findViewById(R.id.rv_emp);
        txt_record=findViewById(R.id.txt_record);
        et_search=findViewById(R.id.et_search);
        bt_close=findViewById(R.id.bt_close);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        activity_name.setText("Shift List");
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        db= new DatabaseHelper(this);
    }


    /**
     * Builds one shiftModel per row of db.getShiftInfo, in the cursor's order, then chooses
     * between the empty-state text and the list.
     */
    private void getShifts() {
        shiftModel shift;
        Cursor cursor = db.getShiftInfo();
        try {
            if (cursor.moveToFirst()) {
                do {
                    shift= new shiftModel();
                    shift.setId(cursor.getString(cursor.getColumnIndex("id")));
                    shift.setShiftid(cursor.getString(cursor.getColumnIndex("shiftid")));
                    // shifttypeid is a key, and the nested query turns it into a name. If that
                    // query returns several rows the last one's name wins; if it returns none, the
                    // model gets no type name.
                    Cursor c = db.getShiftTypeName(cursor.getString(cursor.getColumnIndex("shifttypeid")));
                    if (c.moveToFirst()) {
                        do {
                            // The looked-up name is stored through setShifttypeid, while the row's
                            // own shifttype column is stored through setShifttype below.
                            shift.setShifttypeid(c.getString(c.getColumnIndex("shifttype")));

                        } while (c.moveToNext());
                    }
                    c.close();
                    shift.setShifttype(cursor.getString(cursor.getColumnIndex("shifttype")));
                    shift.setIntime(cursor.getString(cursor.getColumnIndex("intime")));
                    shift.setOuttime(cursor.getString(cursor.getColumnIndex("outtime")));
                    shift.setIndisplay_before(cursor.getString(cursor.getColumnIndex("indisplaybefore")));
                    shift.setIndisplay_after(cursor.getString(cursor.getColumnIndex("indisplayafter")));
                    shift.setOutdisplay_before(cursor.getString(cursor.getColumnIndex("outdisplaybefore")));

                    shift.setOutdisplay_after(cursor.getString(cursor.getColumnIndex("outdisplayafter")));
                    shiftModels.add(shift);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sits after the try, so the outer cursor is closed whether or not reading failed.
        cursor.close();

        // An empty result shows the no-record text and hides the list; otherwise it is the
        // reverse. The adapter is attached in both cases.
        if (shiftModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rv_emp.setVisibility(View.GONE);

        } else {
            txt_record.setVisibility(View.GONE);
            rv_emp.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(ShiftReport.this, LinearLayoutManager.VERTICAL, false);
        rv_emp.setLayoutManager(layoutManager);
        // Passing this as the third argument routes the adapter's item clicks to ItemClick below.
        adapter = new shiftAdapter(ShiftReport.this, shiftModels,this);
        rv_emp.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void ItemClick(String value) {

    }
}
