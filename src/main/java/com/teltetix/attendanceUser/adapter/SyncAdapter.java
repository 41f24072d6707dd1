/*
 * Shows a progress list of sync tasks, each with a display name and an endpoint name.
 * setInitialItems fills the fixed task list, and callers report each task's result through
 * updateItem, which finds the row by name. onBindViewHolder picks a style from the success flag
 * first and then from marks in the status message. getCompletedCount and getFailedCount total the
 * rows from those same fields.
 */
package com.teltetix.attendanceUser.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.model.SyncItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncAdapter extends RecyclerView.Adapter<SyncAdapter.ViewHolder> {

    /**
     * Filled only by setInitialItems; its order is the on-screen order.
     */
    List<SyncItem> list = new ArrayList<>();

    /**
     * Clears and adds twelve tasks, so calling it again resets every earlier status.
     */
    public void setInitialItems() {
        list.clear();
        list.add(new SyncItem("Employee Info", "getEmployeeTerminal.php"));
        list.add(new SyncItem("Employee Faces", "getUpdatedEmpImagesTerminalBeta.php"));
        list.add(new SyncItem("Deleted Faces", "getDeletedEmpImages.php"));
        list.add(new SyncItem("Shift Data", "getShiftTerminal.php"));
        list.add(new SyncItem("ShiftType Data", "getShiftTypeTerminal.php"));
        list.add(new SyncItem("Job Type", "getJobTypeTerminal.php"));
        list.add(new SyncItem("Designation", "getDesignationTerminal.php"));
        list.add(new SyncItem("Attendance Log Upload", "UpdateAttendanceLogs.php"));
        list.add(new SyncItem("Temp Attendance Upload", "UpdateAttendanceTempLogs.php"));
        list.add(new SyncItem("Identified Log Upload", "addIdentifiedLogs.php"));
        list.add(new SyncItem("Location Upload", "UpdateLocation.php"));
        list.add(new SyncItem("Holiday Data", "getHolidays.php"));

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sync_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SyncItem model = list.get(position);

        holder.tvTitle.setText(model.getTaskName());
        holder.tvApiName.setText(model.getApiName());
        holder.tvTime.setText(model.getTime());
        holder.tvSubtitle.setText(model.getStatusMessage());

        // Checks run in order: success, then a message containing "⚠", then one containing "✗" or
        // "Failed", otherwise pending.
        if (model.isSuccess()) {

            // Download 
            holder.iconType.setImageResource(R.drawable.ic_download);
            holder.iconType.setColorFilter(Color.parseColor("#4CAF50"));

            // Done: hide progress
            holder.tvProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvSubtitle.setText(model.getStatusMessage());
            holder.progressBar.setProgress(100);

        } else if (model.getStatusMessage().contains("⚠")) {

            // Warning: yellow
            holder.iconType.setColorFilter(Color.parseColor("#FFC107"));
            // The stored message is replaced on screen by fixed text, so its details are not shown
            // for warnings.
            holder.tvSubtitle.setText("⚠ Warning");
            holder.tvProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        } else if (model.getStatusMessage().contains("✗") || model.getStatusMessage().contains("Failed")) {

            // Failed: red
            holder.iconType.setColorFilter(Color.parseColor("#F44336"));
            holder.tvSubtitle.setText("❌ Failed");
            holder.tvProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

        } else {

            // Pending: grey, show progress
            holder.iconType.setColorFilter(Color.parseColor("#9E9E9E"));

            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // Shows the stored percentage, for example 40 gives "In progress - 40%".
            holder.tvProgress.setText("In progress - " + model.getProgress() + "%");
            holder.progressBar.setProgress(model.getProgress());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSubtitle, tvTime, tvProgress, tvApiName;
        ProgressBar progressBar;
        ImageView iconType;

        public ViewHolder(View itemView) {
            super(itemView);

            iconType = itemView.findViewById(R.id.iconType);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvApiName = itemView.findViewById(R.id.tvApiName);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            tvProgress = itemView.findViewById(R.id.tvProgress);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Updates the first task whose name matches without regard to case; a name that matches none
     * changes nothing. For example, updateItem("shift data", "Done", true, 100) sets "Shift Data"
     * to "✔ Done". A failure without "⚠" gets the "❌ " prefix. The time uses a 12-hour clock with
     * AM/PM, and only that row is redrawn.
     */
    public void updateItem(String taskName, String message, boolean success, int progress) {
        for (int i = 0; i < list.size(); i++) {
            SyncItem model = list.get(i);
            if (model.getTaskName().equalsIgnoreCase(taskName)) {
                String prefix;
                if (success) {
                    prefix = "✔ ";
                } else if (message.contains("⚠")) {
                    prefix = "⚠ ";
                } else {
                    prefix = "❌ ";
                }
                model.setStatusMessage(prefix + message);
                model.setSuccess(success);
                model.setProgress(progress);
                model.setTime(new SimpleDateFormat("hh:mm:ss a").format(new Date()));
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Counts only rows whose success flag is set.
     */
    public int getCompletedCount() {
        int count = 0;
        for (SyncItem m : list) if (m.isSuccess()) count++;
        return count;
    }

    /**
     * Counts rows that are not successful and whose message lacks "⏳", so rows with a warning mark
     * are counted here too.
     */
    public int getFailedCount() {
        int count = 0;
        for (SyncItem m : list) if (!m.isSuccess() && !m.getStatusMessage().contains("⏳")) count++;
        return count;
    }
}
