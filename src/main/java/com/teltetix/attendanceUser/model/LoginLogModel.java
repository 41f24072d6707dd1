/*
 * Six public string fields with no behaviour; all start null.
 */
package com.teltetix.attendanceUser.model;

/**
 * One login-log row as uploaded. Gson sends these fields under their own names.
 */
public class LoginLogModel {
    public String id, empid, date, time, type, orglocation;
}
