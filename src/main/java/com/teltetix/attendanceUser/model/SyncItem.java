/*
 * Holds one sync task's row state: task and API names are fixed at construction, while time,
 * status text, success and progress change only through their setters.
 */
package com.teltetix.attendanceUser.model;

/**
 * One sync task row. A new item is pending: its message holds ⏳, which SyncAdapter does not
 * count as failed.
 */
public class SyncItem {
    private final String taskName, apiName;
    /**
     * Starts non-null, so getTime returns null only after setTime(null).
     */
    private String time = "";
    private String statusMessage = "⏳ Pending";
    /**
     * Success and the status message are set separately; neither setter updates the other.
     */
    private boolean success = false;
    /**
     * No range is enforced; any int passed to setProgress is stored.
     */
    private int progress = 0;

    public SyncItem(String taskName, String apiName) {
        this.taskName = taskName;
        this.apiName = apiName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
