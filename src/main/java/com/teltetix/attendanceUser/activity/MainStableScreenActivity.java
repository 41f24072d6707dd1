/*
 * Binds a clock and two buttons. The screen keeps no state of its own, and the TextClock updates
 * itself.
 */
package com.teltetix.attendanceUser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextClock;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.attendanceUser.MainActivity;
import com.teltetix.attendanceUser.R;

/**
 * Idle screen shown outside the shift windows. Shows the current time; Scan goes back to the
 * camera screen and Reports opens the reports menu.
 */
public class MainStableScreenActivity extends AppCompatActivity {

    TextClock simpleTextClock;
    Button bt_attendance, btn_dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_stable_screen);
        init();
    }

    private void init() {
        simpleTextClock = findViewById(R.id.simpleTextClock);
        bt_attendance = findViewById(R.id.bt_attendance);
        btn_dashboard = findViewById(R.id.btn_dashboard);

        bt_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() right after starting MainActivity removes this screen from the back
                // stack, so Back from the camera does not return here.
                Intent i = new Intent(MainStableScreenActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() here, so Back from the reports returns to this screen.
                Intent i = new Intent(MainStableScreenActivity.this, ViewReportActivity.class);
                startActivity(i);
            }
        });
    }
}
