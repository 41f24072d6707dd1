/*
 * Owns the SQLite schema, the writers the sync calls, the readers the screens use, and the upload
 * queues built on the status column. Server-sourced tables carry a UNIQUE key, so replace()
 * overwrites a row instead of adding a second one. Log tables use a local autoincrement id that
 * the upload code reads from pending() and hands back to markUploaded(). Every constructor call
 * and every face write or delete reloads the static personList. Readers that return a Cursor leave
 * closing it to the caller.
 */
package com.teltetix.attendanceUser.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.teltetix.attendanceUser.facerecognition.Person;
import com.teltetix.attendanceUser.model.LoginLogModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: what the sync downloads, and the logs waiting for upload. Every log table
 * has a status column: "0" pending, "1" uploaded. Writers of server rows replace the row with the
 * same server id, so a second sync does not double them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "attendance.db";
    /**
     * onCreate runs only when the database file does not exist yet, so a changed schema reaches
     * existing installs only through a higher version and onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Public table names let other classes refer to the same tables.
     */
    public static final String TABLE_EMPLOYEE = "employees";
    public static final String TABLE_FACES = "faces";
    public static final String TABLE_SHIFT = "shifts";
    public static final String TABLE_SHIFT_TYPE = "shift_types";
    public static final String TABLE_JOB_TYPE = "job_types";
    public static final String TABLE_DESIGNATION = "designations";
    public static final String TABLE_LICENSE = "licenses";
    public static final String TABLE_ATT_LOG = "attendance_log";
    public static final String TABLE_ATT_TEMP_LOG = "attendance_temp_log";
    public static final String TABLE_IDENTIFIED_LOG = "identified_log";
    public static final String TABLE_LOCATION_LOG = "location_log";
    public static final String TABLE_LOGIN_LOG = "login_log";

    /**
     * One Person per face row, matched against every camera frame. It is replaced by a new list on
     * each refill, so a loop over the old list is never disturbed.
     */
    public static ArrayList<Person> personList = new ArrayList<>();

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The query here opens the database, so constructing a helper does disk work. On first use
        // it also runs onCreate.
        loadPersons();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is UNIQUE rather than a primary key, so CONFLICT_REPLACE deletes the old row with
        // that id and inserts the new one. A NULL id never conflicts, because UNIQUE allows any
        // number of NULLs.
        db.execSQL("CREATE TABLE " + TABLE_EMPLOYEE + " (id TEXT UNIQUE, registerdate TEXT, name TEXT, address TEXT, "
                + "email TEXT, mobno TEXT, status TEXT, panno TEXT, photo TEXT, dob TEXT, designation TEXT, "
                + "shifttype TEXT, jobtype TEXT, isMultiple TEXT, multiLogin TEXT)");
        // The face image and the template are BLOBs. face holds the JPEG bytes that
        // addEmployeeFaces writes.
        db.execSQL("CREATE TABLE " + TABLE_FACES + " (id TEXT UNIQUE, empid TEXT, tlfid TEXT, name TEXT, title TEXT, "
                + "distance TEXT, fleft TEXT, fright TEXT, ftop TEXT, fbottom TEXT, imagecrop TEXT, extras TEXT, "
                + "face BLOB, template BLOB)");
        // The unique key here is shiftid. A replace deletes and reinserts the row, so the shift
        // gets a new local id.
        db.execSQL("CREATE TABLE " + TABLE_SHIFT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, shiftid TEXT UNIQUE, "
                + "shifttypeid TEXT, shifttype TEXT, intime TEXT, ingrace TEXT, outtime TEXT, maxout TEXT, outgrace TEXT, "
                + "lunchin TEXT, lunchingrace TEXT, lunchout TEXT, lunchoutgrace TEXT, adminingrace TEXT, adminlograce TEXT, "
                + "indisplaybefore TEXT, indisplayafter TEXT, outdisplaybefore TEXT, outdisplayafter TEXT, "
                + "lindisplaybefore TEXT, lindisplayafter TEXT, loutdisplaybefore TEXT, loutdisplayafter TEXT)");
        // The three lookup tables each key on their server id column, so a sync replaces rather
        // than duplicates them.
        db.execSQL("CREATE TABLE " + TABLE_SHIFT_TYPE + " (shiftid TEXT UNIQUE, shifttype TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_JOB_TYPE + " (jobid TEXT UNIQUE, jobname TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_DESIGNATION + " (designationid TEXT UNIQUE, designationname TEXT)");
        // No column is unique here, so only their content tells rows apart.
        db.execSQL("CREATE TABLE " + TABLE_LICENSE + " (orglocation TEXT, license_name TEXT, license_key TEXT)");
        // Log tables default status to '0', so a row inserted without a status is already queued
        // for upload.
        db.execSQL("CREATE TABLE " + TABLE_ATT_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, "
                + "entrydate TEXT, exitdate TEXT, updatetime TEXT, in_time TEXT, in_grace TEXT, lunchout_time TEXT, "
                + "lunchout_grace TEXT, lunchin_time TEXT, lunchin_grace TEXT, out_time TEXT, out_grace TEXT, "
                + "type_no TEXT, attshiftid TEXT, newattshiftid TEXT, total_hours TEXT, orglocation TEXT, logid TEXT, "
                + "status TEXT DEFAULT '0')");
        db.execSQL("CREATE TABLE " + TABLE_ATT_TEMP_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, "
                + "date TEXT, exitdate TEXT, updatetime TEXT, time TEXT, type TEXT, orglocation TEXT, tempshiftid TEXT, "
                + "status TEXT DEFAULT '0')");
        // image is the only BLOB among the log tables. similarity is stored as the text it is
        // given.
        db.execSQL("CREATE TABLE " + TABLE_IDENTIFIED_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, "
                + "name TEXT, date TEXT, time TEXT, orglocation TEXT, attshiftid TEXT, image BLOB, similarity TEXT, "
                + "status TEXT DEFAULT '0')");
        db.execSQL("CREATE TABLE " + TABLE_LOCATION_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, "
                + "latitude TEXT, longitude TEXT, date TEXT, time TEXT, orglocation TEXT, status TEXT DEFAULT '0')");
        db.execSQL("CREATE TABLE " + TABLE_LOGIN_LOG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, empid TEXT, "
                + "date TEXT, time TEXT, type TEXT, orglocation TEXT, status TEXT DEFAULT '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version so far.
    }

    // Refills personList from the faces table.
    private void loadPersons() {
        // Columns are read by position (0 empid, 1 name, 2 template) in the order the projection
        // lists them.
        ArrayList<Person> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_FACES, new String[]{"empid", "name", "template"},
                null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                // A face row with a NULL template gives a Person with a null template, since
                // getBlob returns null for NULL.
                list.add(new Person(c.getString(0), c.getString(1), c.getBlob(2)));
            } while (c.moveToNext());
        }
        c.close();
        personList = list;
    }

    // Inserts, or replaces the row holding the same unique server id.
    private boolean replace(String table, ContentValues values) {
        // insertWithOnConflict returns -1 on failure, which becomes false. With CONFLICT_REPLACE,
        // a clash on a UNIQUE column removes the old row first.
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    // Sets status "1" on the rows matching where; true when any row was marked.
    private boolean markUploaded(String table, String where, String... args) {
        ContentValues values = new ContentValues();
        values.put("status", "1");
        // update returns the number of rows matched. A missing id gives 0 and false, while a row
        // already at "1" still counts and gives true.
        return getWritableDatabase().update(table, values, where, args) > 0;
    }

    private Cursor pending(String table, String[] columns) {
        // status is compared as the text "0", which both explicit inserts and the column default
        // store. Passing null columns returns every column.
        return getReadableDatabase().query(table, columns, "status = ?", new String[]{"0"}, null, null, null);
    }

    // ================= WRITERS (SYNC) =================

    public boolean addEmployeeInfo(String id, String registerdate, String name, String address, String email,
                                   String mobno, String status, String panno, String photo, String dob,
                                   String designation, String shifttype, String jobtype, String isMultiple,
                                   String multiLogin) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("registerdate", registerdate);
        values.put("name", name);
        values.put("address", address);
        values.put("email", email);
        values.put("mobno", mobno);
        values.put("status", status);
        values.put("panno", panno);
        values.put("photo", photo);
        values.put("dob", dob);
        values.put("designation", designation);
        values.put("shifttype", shifttype);
        values.put("jobtype", jobtype);
        values.put("isMultiple", isMultiple);
        values.put("multiLogin", multiLogin);
        // Re-syncing an employee with the same id overwrites all fifteen fields, and any argument
        // passed as null is stored as NULL.
        return replace(TABLE_EMPLOYEE, values);
    }

    public boolean addEmployeeFaces(String id, String empid, String tlfid, String name, String title, String distance,
                                    String fleft, String fright, String ftop, String fbottom, String imagecrop,
                                    String extras, Bitmap face, byte[] template) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("empid", empid);
        values.put("tlfid", tlfid);
        values.put("name", name);
        values.put("title", title);
        values.put("distance", distance);
        values.put("fleft", fleft);
        values.put("fright", fright);
        values.put("ftop", ftop);
        values.put("fbottom", fbottom);
        values.put("imagecrop", imagecrop);
        values.put("extras", extras);
        // Compressed as JPEG at quality 100 before storing. A null bitmap stores NULL.
        if (face != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            face.compress(Bitmap.CompressFormat.JPEG, 100, out);
            values.put("face", out.toByteArray());
        } else {
            values.putNull("face");
        }
        // Stored as given, and loadPersons reads it back into a Person.
        values.put("template", template);
        boolean res = replace(TABLE_FACES, values);
        // Reloaded after every face write, so syncing 200 faces rereads the whole faces table 200
        // times.
        loadPersons();
        return res;
    }

    // Deleting an id that is not stored is not an error: the face is gone either way.
    public boolean deleteEmployeeFaces(String id) {
        getWritableDatabase().delete(TABLE_FACES, "id = ?", new String[]{id});
        // Reloaded so the matcher stops using the deleted face right away.
        loadPersons();
        return true;
    }

    public boolean addShift(String shiftid, String shifttypeid, String shifttype, String intime, String ingrace,
                            String outtime, String maxout, String outgrace, String lunchin, String lunchingrace,
                            String lunchout, String lunchoutgrace, String adminingrace, String adminlograce,
                            String indisplaybefore, String indisplayafter, String outdisplaybefore,
                            String outdisplayafter, String lindisplaybefore, String lindisplayafter,
                            String loutdisplaybefore, String loutdisplayafter) {
        ContentValues values = new ContentValues();
        values.put("shiftid", shiftid);
        values.put("shifttypeid", shifttypeid);
        values.put("shifttype", shifttype);
        values.put("intime", intime);
        values.put("ingrace", ingrace);
        values.put("outtime", outtime);
        values.put("maxout", maxout);
        values.put("outgrace", outgrace);
        values.put("lunchin", lunchin);
        values.put("lunchingrace", lunchingrace);
        values.put("lunchout", lunchout);
        values.put("lunchoutgrace", lunchoutgrace);
        values.put("adminingrace", adminingrace);
        values.put("adminlograce", adminlograce);
        values.put("indisplaybefore", indisplaybefore);
        values.put("indisplayafter", indisplayafter);
        values.put("outdisplaybefore", outdisplaybefore);
        values.put("outdisplayafter", outdisplayafter);
        values.put("lindisplaybefore", lindisplaybefore);
        values.put("lindisplayafter", lindisplayafter);
        values.put("loutdisplaybefore", loutdisplaybefore);
        values.put("loutdisplayafter", loutdisplayafter);
        // Keyed on shiftid, so each sync of a shift replaces its previous row.
        return replace(TABLE_SHIFT, values);
    }

    public boolean addShiftType(String shiftid, String shifttype) {
        ContentValues values = new ContentValues();
        values.put("shiftid", shiftid);
        values.put("shifttype", shifttype);
        return replace(TABLE_SHIFT_TYPE, values);
    }

    public boolean addJobtype(String jobid, String jobname) {
        ContentValues values = new ContentValues();
        values.put("jobid", jobid);
        values.put("jobname", jobname);
        return replace(TABLE_JOB_TYPE, values);
    }

    public boolean addDesignation(String designationid, String designationname) {
        ContentValues values = new ContentValues();
        values.put("designationid", designationid);
        values.put("designationname", designationname);
        return replace(TABLE_DESIGNATION, values);
    }

    // A new identified log, pending upload.
    public boolean addIdentifiedLog(String empid, String name, String date, String time, String orglocation,
                                    byte[] image, String similarity) {
        ContentValues values = new ContentValues();
        values.put("empid", empid);
        values.put("name", name);
        values.put("date", date);
        values.put("time", time);
        values.put("orglocation", orglocation);
        values.put("image", image);
        values.put("similarity", similarity);
        values.put("status", "0");
        // insert returns the new row id or -1. That row id is what IdentifiedLogsList shows and
        // what updateIdentifiedLog marks.
        return getWritableDatabase().insert(TABLE_IDENTIFIED_LOG, null, values) != -1;
    }

    // ================= READERS =================

    public Cursor getEmployeeInfo() {
        // Every column in table order. The caller must close the cursor.
        return getReadableDatabase().query(TABLE_EMPLOYEE, null, null, null, null, null, null);
    }

    public Cursor getemployeedetails(String empid) {
        // id is unique, so the cursor holds at most one row.
        return getReadableDatabase().query(TABLE_EMPLOYEE, null, "id = ?", new String[]{empid}, null, null, null);
    }

    public Cursor getFaceBitmap(String empid) {
        // Only id, empid and face are read; the template is not loaded.
        return getReadableDatabase().query(TABLE_FACES, new String[]{"id", "empid", "face"},
                "empid = ?", new String[]{empid}, null, null, null);
    }

    public Cursor getShiftInfo() {
        return getReadableDatabase().query(TABLE_SHIFT, null, null, null, null, null, null);
    }

    public Cursor getShifttype() {
        // Returns rows of the shift table itself. getAllShiftTypes is the reader for shift_types.
        return getShiftInfo();
    }

    public Cursor getemployeeshift(String shiftid) {
        // Matches on the server shiftid, not on the local autoincrement id.
        return getReadableDatabase().query(TABLE_SHIFT, null, "shiftid = ?", new String[]{shiftid}, null, null, null);
    }

    public Cursor getShiftTypeName(String id) {
        return getReadableDatabase().query(TABLE_SHIFT_TYPE, null, "shiftid = ?", new String[]{id}, null, null, null);
    }

    public Cursor getAllShiftTypes() {
        return getReadableDatabase().query(TABLE_SHIFT_TYPE, null, null, null, null, null, null);
    }

    public Cursor getJobTypeName(String id) {
        return getReadableDatabase().query(TABLE_JOB_TYPE, null, "jobid = ?", new String[]{id}, null, null, null);
    }

    public Cursor getAllJobTypes() {
        return getReadableDatabase().query(TABLE_JOB_TYPE, null, null, null, null, null, null);
    }

    public Cursor getdesignationName(String id) {
        return getReadableDatabase().query(TABLE_DESIGNATION, null, "designationid = ?", new String[]{id},
                null, null, null);
    }

    public Cursor getAllDesignations() {
        return getReadableDatabase().query(TABLE_DESIGNATION, null, null, null, null, null, null);
    }

    public Cursor getAllLicenseData() {
        return getReadableDatabase().query(TABLE_LICENSE, null, null, null, null, null, null);
    }

    public Cursor getIdentifiedSingle(String id) {
        return getReadableDatabase().query(TABLE_IDENTIFIED_LOG, null, "id = ?", new String[]{id}, null, null, null);
    }

    public Cursor getIdentifiedLoginSingle(String id) {
        // Same single-row lookup as getIdentifiedSingle, on the identified log table.
        return getIdentifiedSingle(id);
    }

    public Cursor getIdentifiedLogs(String date, String status) {
        // Both values must match the stored text exactly, for example a yyyy-MM-dd date from
        // MessageActivity and status "0".
        return getReadableDatabase().query(TABLE_IDENTIFIED_LOG, new String[]{"id", "empid", "name", "date", "time"},
                "date = ? AND status = ?", new String[]{date, status}, null, null, null);
    }

    // ================= UPLOAD QUEUES (status "0") =================

    public Cursor getAttendanceLog() {
        return pending(TABLE_ATT_LOG, null);
    }

    public Cursor getAttendanceTempLog() {
        return pending(TABLE_ATT_TEMP_LOG, null);
    }

    // Read as text by the sync, so the image blob is left out here.
    public Cursor getIdentifiedLog() {
        return pending(TABLE_IDENTIFIED_LOG, new String[]{"id", "empid", "name", "date", "time", "orglocation",
                "attshiftid", "similarity", "status"});
    }

    public Cursor getUnsyncedIdentifiedLogs() {
        // Includes the image BLOB, so every pending row's image is loaded with it.
        return pending(TABLE_IDENTIFIED_LOG, null);
    }

    public Cursor getLocationLog() {
        return pending(TABLE_LOCATION_LOG, null);
    }

    /**
     * Reads the whole login queue into models and closes the cursor before returning, so callers
     * have nothing to close.
     */
    public List<LoginLogModel> getUnsyncedLoginLogs() {
        List<LoginLogModel> logs = new ArrayList<>();
        Cursor c = pending(TABLE_LOGIN_LOG, null);
        if (c.moveToFirst()) {
            do {
                LoginLogModel log = new LoginLogModel();
                // Columns are found by name, so their order in the table does not matter.
                log.id = c.getString(c.getColumnIndex("id"));
                log.empid = c.getString(c.getColumnIndex("empid"));
                log.date = c.getString(c.getColumnIndex("date"));
                log.time = c.getString(c.getColumnIndex("time"));
                log.type = c.getString(c.getColumnIndex("type"));
                log.orglocation = c.getString(c.getColumnIndex("orglocation"));
                logs.add(log);
            } while (c.moveToNext());
        }
        c.close();
        return logs;
    }

    // ================= MARKERS =================

    public boolean updateAttLogNew(String id) {
        // The id is the local autoincrement id, as read from the pending cursor.
        return markUploaded(TABLE_ATT_LOG, "id = ?", id);
    }

    public boolean updateAttTempLog(String id) {
        return markUploaded(TABLE_ATT_TEMP_LOG, "id = ?", id);
    }

    public boolean updateIdentifiedLog(String id) {
        return markUploaded(TABLE_IDENTIFIED_LOG, "id = ?", id);
    }

    public boolean updateIdentifiedLoginLog(String id) {
        // Marks a row in the identified log table, exactly as updateIdentifiedLog does.
        return updateIdentifiedLog(id);
    }

    public boolean updateLocationLog(String id) {
        return markUploaded(TABLE_LOCATION_LOG, "id = ?", id);
    }

    // True when every id was marked.
    public boolean markLoginLogsAsSynced(List<String> ids) {
        boolean ok = true;
        for (String id : ids) {
            // Each id is its own update with no surrounding transaction, so a failure partway
            // leaves the earlier ids marked. An empty list returns true.
            if (!markUploaded(TABLE_LOGIN_LOG, "id = ?", id)) ok = false;
        }
        return ok;
    }
}
