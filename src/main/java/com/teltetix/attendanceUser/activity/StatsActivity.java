/*
 * Shows the live progress of a data sync run by DownloadedDataWorkerStats. onCreate sets up the
 * SyncAdapter list with its initial items, records the start time and then starts the sync. Each
 * progress callback updates one row by task name and refreshes the total, completed and failed
 * counts, which it reads back from the adapter. It also rewrites the elapsed-time label, so that
 * label only changes when a callback arrives.
 */
package com.teltetix.attendanceUser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.Utils.SyncStatusListener;
import com.teltetix.attendanceUser.adapter.SyncAdapter;
import com.teltetix.attendanceUser.worker.DownloadedDataWorkerStats;

public class StatsActivity extends AppCompatActivity implements SyncStatusListener {

    ImageView backBtn;
    TextView tvLastMinutes;
    RecyclerView rvNetwork;
    TextView tvActive, tvCompleted, tvFailed;

    SyncAdapter adapter;

    private DownloadedDataWorkerStats syncManager ;
    /**
     * Epoch milliseconds taken when onCreate starts the sync. updateSyncTime measures from this
     * value, so it must be set before the first call.
     */
    private long syncStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);

        // Initialize views
        tvLastMinutes = findViewById(R.id.tvLastMinutes);
        rvNetwork = findViewById(R.id.rvNetwork);
        tvActive = findViewById(R.id.tvActive);
        tvCompleted = findViewById(R.id.tvCompleted);
        tvFailed = findViewById(R.id.tvFailed);


        // Back button
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());


        rvNetwork.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SyncAdapter();
        rvNetwork.setAdapter(adapter);
        adapter.setInitialItems();


        // Start time
        syncStartTime  = System.currentTimeMillis();
        updateSyncTime();

        // Load network data
        loadNetworkData();
    }

    private void loadNetworkData() {

        syncManager = new DownloadedDataWorkerStats(this, new DownloadedDataWorkerStats.SyncCallback() {
            @Override
            public void onProgress(String task, String msg, boolean completed, int progress) {
                updateSyncTime();  // Live updating time since sync started
                // The time label is refreshed even for callbacks with no task name, but those
                // callbacks change no row.
                if (task == null) return;

                if (msg == null) msg = "";
                // A completed task is always shown at 100, whatever progress value came with it;
                // for example, completed with progress 40 is shown as 100.
                int progressValue = completed ? 100 : progress;

                adapter.updateItem(task, msg, completed, progressValue);
                updateSummaryCounts();

                Log.d("SyncStatus", task + " - " + msg + " - " + progress + "%");
            }

            @Override
            public void onCompleted() {
                updateSyncTime(); // Final update once sync has completed
                updateSummaryCounts();
            }
        });

        // Start sync
        syncManager.startSync();
    }

    /**
     * All three numbers come from the adapter's current rows. The Active label shows the total row
     * count, not only the unfinished tasks.
     */
    private void updateSummaryCounts() {
        int total = adapter.getItemCount();
        int completed = adapter.getCompletedCount();
        int failed = adapter.getFailedCount();

        tvActive.setText("" + total);
        tvCompleted.setText("" + completed);
        tvFailed.setText("" + failed);
    }

    private void updateSyncTime() {
        long currentTime = System.currentTimeMillis();

        // Calculate how long process ran
        long diffMillis = currentTime - syncStartTime;
        // Integer division floors to whole minutes. 150000 ms gives 2, shown as Last 2 minutes.
        // Anything under 120000 ms reads Just now. 125 minutes gives 2, shown as 2 hour ago.
        long diffMinutes = diffMillis / (60 * 1000);

        if (diffMinutes <= 1) {
            tvLastMinutes.setText("Just now");
        } else if (diffMinutes < 60) {
            tvLastMinutes.setText("Last " + diffMinutes + " minutes");
        } else {
            long hrs = diffMinutes / 60;
            tvLastMinutes.setText(hrs + " hour ago");
        }
    }


    @Override
    public void onTaskStatus(String tableName, boolean completed, String msg) {    }

    @Override
    public void onBackPressed() {
        // After the default back handling runs, this opens ViewReportActivity and finishes the
        // screen.
        super.onBackPressed();
        Intent intent = new Intent(StatsActivity.this, ViewReportActivity.class);
        startActivity(intent);
        finish();

    }
}
