/*
 * A plain bean of four strings, each with a getter and setter, all null until set.
 */
package com.teltetix.attendanceUser.model;

/**
 * One identified-log row as the lists show it: the log's id, the person's name, and when.
 */
public class model {
    /**
     * Date and time are kept as strings in whatever format the caller supplies; nothing here
     * parses or checks them.
     */
    private String id, name, date, time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
