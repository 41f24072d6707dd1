/*
 * Plain nested holder; data, and inserted within it, stay null unless filled.
 */
package com.teltetix.attendanceUser.model;

import java.util.List;

/**
 * Reply to the login-log upload: data.inserted holds the local ids the server stored.
 */
public class SyncResponse {
    public Data data;

    public static class Data {
        public List<String> inserted;
    }
}
