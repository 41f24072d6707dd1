/*
 * Carries one shift's fields as strings, filled through setters and read through getters; every
 * field starts null and is stored as given, with no parsing of times and no checks between fields.
 */
package com.teltetix.attendanceUser.model;

/**
 * One shift row for ShiftReport. shifttypeid holds the looked-up shift type name, not its id.
 */
public class shiftModel {
    private String id, shiftid, shifttypeid, shifttype, intime, outtime;
    private String indisplay_before, indisplay_after, outdisplay_before, outdisplay_after;

    /**
     * id and shiftid have setters but no getters, so values set on them cannot be read back
     * through this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setShiftid(String shiftid) {
        this.shiftid = shiftid;
    }

    public String getShifttypeid() {
        return shifttypeid;
    }

    /**
     * Stores whatever the caller passes; the class does not check that it is a name rather than an
     * id.
     */
    public void setShifttypeid(String shifttypeid) {
        this.shifttypeid = shifttypeid;
    }

    public String getShifttype() {
        return shifttype;
    }

    public void setShifttype(String shifttype) {
        this.shifttype = shifttype;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getIndisplay_before() {
        return indisplay_before;
    }

    /**
     * The four before and after fields are independent strings; nothing here orders them against
     * intime or outtime.
     */
    public void setIndisplay_before(String indisplay_before) {
        this.indisplay_before = indisplay_before;
    }

    public String getIndisplay_after() {
        return indisplay_after;
    }

    public void setIndisplay_after(String indisplay_after) {
        this.indisplay_after = indisplay_after;
    }

    public String getOutdisplay_before() {
        return outdisplay_before;
    }

    public void setOutdisplay_before(String outdisplay_before) {
        this.outdisplay_before = outdisplay_before;
    }

    public String getOutdisplay_after() {
        return outdisplay_after;
    }

    public void setOutdisplay_after(String outdisplay_after) {
        this.outdisplay_after = outdisplay_after;
    }
}
