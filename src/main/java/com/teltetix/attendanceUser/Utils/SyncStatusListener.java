/*
 * Callback that reports each task's name, success flag and message.
 */
package com.teltetix.attendanceUser.Utils;

public interface SyncStatusListener {
    void onTaskStatus(String taskName, boolean isSuccess, String message);
}
