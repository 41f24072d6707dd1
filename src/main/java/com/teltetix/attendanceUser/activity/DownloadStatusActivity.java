/*
 * Starts the full data download as soon as the layout is bound. The sync manager's callbacks are
 * passed into a message line and a progress bar.
 */
package com.teltetix.attendanceUser.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.worker.DownloadedDataWorkerStats;

/**
 * Runs the full download (DownloadedDataWorkerStats) over the camera screen and shows each task's
 * message as it arrives. Finishes itself once the sync completes.
 */
public class DownloadStatusActivity extends AppCompatActivity {

    private static final String TAG = "DownloadStatusLogs";
    TextView tvTitle, txt_msg;
    ProgressBar progressBar;
    private DownloadedDataWorkerStats syncManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_status);
        // init must run before startDownload, because the callbacks write to txt_msg and
        // progressBar, which are null until they are found.
        init();
        startDownload();
    }

    private void init() {
        tvTitle = findViewById(R.id.tvTitle);
        txt_msg = findViewById(R.id.txt_msg);
        progressBar = findViewById(R.id.progressBar);
    }

    private void startDownload() {
        syncManager = new DownloadedDataWorkerStats(this, new DownloadedDataWorkerStats.SyncCallback() {
            @Override
            public void onProgress(String task, String msg, boolean completed, int progress) {
                // Shows the reported progress of the current task, 100 once it has completed.
                txt_msg.setText(task + ": " + msg);
                progressBar.setProgress(completed ? 100 : progress);
                Log.d(TAG, task + " - " + msg + " - " + progress + "%");
            }

            @Override
            public void onCompleted() {
                txt_msg.setText("Download completed");
                progressBar.setProgress(100);
                // Uncovers MainActivity, which stays beneath this screen.
                finish();
            }
        });
        // startSync is called on every onCreate, so a recreated activity, for example after
        // rotation, starts another sync.
        syncManager.startSync();
    }
}
