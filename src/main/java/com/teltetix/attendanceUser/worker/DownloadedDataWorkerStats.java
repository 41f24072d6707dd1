/*
 * Runs a fixed sync in strict sequence. It downloads reference data (employees, faces, shifts, job
 * types, designations, holidays) into the local DatabaseHelper, then uploads the pending local log
 * tables and marks the rows the server accepted. startSync begins at the current task index. Each
 * task either sends a request through UpdatedNetworkCaller, whose results come back to Success or
 * Error through ResponseCarrier, or finishes locally. Every path ends in finishCurrent, which
 * reports the outcome through SyncCallback, advances the index and starts the next task. A failed
 * task does not stop the chain, and onCompleted follows the last task.
 */
package com.teltetix.attendanceUser.worker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.NetworkStuff.APIInterface;
import com.teltetix.attendanceUser.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceUser.NetworkStuff.UpdatedNetworkCaller;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DownloadedDataWorkerStats implements ResponseCarrier {

    /**
     * Receives one completion signal plus per-task progress, given as a title, a status text, a
     * success flag and a percentage.
     */
    public interface SyncCallback {
        void onCompleted();
        void onProgress(String title, String message, boolean completed, int progress);
    }

    private final Context context;
    private final DatabaseHelper db;
    private final UpdatedNetworkCaller networkCaller;
    private final APIInterface RetroFetcher;
    private final SyncCallback callback;

    /**
     * Set once at construction and sent with the holiday request. month comes straight from
     * Calendar and is zero-based, so January is 0.
     */
    private int year, month;

    /**
     * Gives the network caller this object, so responses for every request come back to Success
     * and Error.
     */
    public DownloadedDataWorkerStats(Context context, SyncCallback callback) {
        this.context = context;
        this.callback = callback;
        this.db = new DatabaseHelper(context);
        this.networkCaller = new UpdatedNetworkCaller(this);
        this.RetroFetcher = APIClient.StringClient().create(APIInterface.class);

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
    }

    /**
     * Starts from the current value of currentTaskIndex, which is never reset, so calling this
     * again after a full run only reports completion again.
     */
    public void startSync() {
        executeNext();
    }

    // ================= REQUEST FLOW =================

    private final int GetEmployeeConstant = 1002;
    private final int GetUpdatedFacesConstant = 1005;
    private final int GetDeletedFacesConstant = 1015;
    private final int GetShiftConstant = 1007;
    private final int GetShiftTypeConstant = 1011;
    private final int GetJobTypeConstant = 1008;
    private final int GetDesignationConstant = 1006;
    private final int GetHolidayConstant = 1012;
    private final int GetUpdateAttLogConstant = 1009;
    private final int GetUpdateTempAttConstant = 1010;
    private final int GetIdentifiedLogConstant = 1017;
    private final int GetUpdateLocationConstant = 1013;
    private final int UpdateDeletedFaceConstant = 1016;

    /**
     * The order of this array is the run order: downloads first, then uploads, then the local
     * final step. Each entry also serves as the request id that Success and Error receive, and
     * they use it to choose the parser and the task name.
     */
    private final int[] tasks = {
            GetEmployeeConstant,
            GetUpdatedFacesConstant,
            GetDeletedFacesConstant,
            GetShiftConstant,
            GetShiftTypeConstant,
            GetJobTypeConstant,
            GetDesignationConstant,
            GetHolidayConstant,
            GetUpdateAttLogConstant,
            GetUpdateTempAttConstant,
            GetIdentifiedLogConstant,
            GetUpdateLocationConstant,
            UpdateDeletedFaceConstant
    };

    /**
     * Index of the task in progress. Only finishCurrent advances it.
     */
    private int currentTaskIndex = 0;

    private void executeNext() {

        // Reached once every task in the array has called finishCurrent.
        if (currentTaskIndex >= tasks.length) {
            callback.onCompleted();
            return;
        }

        int id = tasks[currentTaskIndex];

        // 20 marks a task as started. finishCurrent later reports 100 on success or 70 on any
        // failure.
        callback.onProgress(taskName(id), "Processing...", false, 20);
        Log.d("API_CALL", "Request Started: " + taskName(id));

        // There is no default case. Every id in the tasks array has a case here, so each task
        // either sends a request or finishes at once.
        switch (id) {
            case GetEmployeeConstant:
                // Download tasks only send the request here; parsing and storage happen later in
                // Success under the same id.
                networkCaller.getEmployee(context, RetroFetcher, id); break;

            case GetUpdatedFacesConstant:
                networkCaller.getUpdatedFaces(context, RetroFetcher, id); break;

            case GetDeletedFacesConstant:
                networkCaller.getDeletedFaces(context, RetroFetcher, id); break;

            case GetShiftConstant:
                networkCaller.getShift(context, RetroFetcher, id); break;

            case GetShiftTypeConstant:
                networkCaller.getShiftType(context, RetroFetcher, id); break;

            case GetJobTypeConstant:
                networkCaller.getJobType(context, RetroFetcher, id); break;

            case GetDesignationConstant:
                networkCaller.getDesignation(context, RetroFetcher, id); break;

            case GetHolidayConstant:
                networkCaller.getHolidays(context, RetroFetcher, id, year, month); break;

            // Upload tasks pass the pending rows of the matching local table to uploadCursor,
            // which either sends them or finishes the task at once when nothing is pending.
            case GetUpdateAttLogConstant:
                uploadCursor(db.getAttendanceLog(), id); break;

            case GetUpdateTempAttConstant:
                uploadCursor(db.getAttendanceTempLog(), id); break;

            case GetIdentifiedLogConstant:
                uploadCursor(db.getIdentifiedLog(), id); break;

            case GetUpdateLocationConstant:
                uploadCursor(db.getLocationLog(), id); break;

            case UpdateDeletedFaceConstant:
                // Deleted faces were already applied by GetDeletedFacesConstant; nothing left to send.
                finishCurrent(true, true, "Completed"); break;
        }
    }

    // ================= RESPONSE =================

    @Override
    public void Success(Response<ResponseBody> response, int id) {

        boolean apiSuccess = true;
        boolean dbSuccess = true;
        String message;

        try {

            // string() consumes the body, so it is read only once here. A missing body becomes "",
            // which fails the JSON parse below and is reported as a Parsing Error.
            String res = response.body() != null ? response.body().string() : "";
            Log.d("API_SUCCESS", taskName(id) + " → " + res);

            JSONObject obj = new JSONObject(res);

            // Any status other than "success" (case-insensitive), including a missing status, ends
            // the task with both flags false and the server's message. No database work is done.
            if (!obj.optString("status").equalsIgnoreCase("success")) {
                finishCurrent(false, false, obj.optString("message"));
                return;
            }

            // optString returns text whether the server sent data as a nested object or as a
            // JSON-encoded string, and both parse here. A missing data key gives "", which throws
            // and lands in the catch.
            JSONObject data = new JSONObject(obj.optString("data"));

            switch (id) {

                case GetEmployeeConstant:
                    dbSuccess = saveEmployee(data); break;

                case GetUpdatedFacesConstant:
                    dbSuccess = saveEmployeeFaces(data); break;

                case GetDeletedFacesConstant:
                    dbSuccess = deleteEmployeeFaces(data); break;

                case GetShiftConstant:
                    dbSuccess = saveShift(data); break;

                case GetShiftTypeConstant:
                    dbSuccess = saveShiftType(data); break;

                case GetJobTypeConstant:
                    dbSuccess = saveJobType(data); break;

                case GetDesignationConstant:
                    dbSuccess = saveDesignation(data); break;

                case GetHolidayConstant:
                    dbSuccess = saveHolidays(data); break;

                case GetUpdateAttLogConstant:
                    dbSuccess = markUploaded(data, "updateAttLogNew"); break;

                case GetUpdateTempAttConstant:
                    dbSuccess = markUploaded(data, "updateAttTempLog"); break;

                case GetIdentifiedLogConstant:
                    dbSuccess = markUploaded(data, "updateIdentifiedLog"); break;

                case GetUpdateLocationConstant:
                    // The location acknowledgment carries a single sqlid rather than an "inserted"
                    // array, so it goes straight to the database helper.
                    dbSuccess = db.updateLocationLog(
                            data.optString("sqlid")
                    );
                    Log.d("DB_ACTION", "Location updated: " + dbSuccess);
                    break;
            }

            message = "Completed";

        } catch (Exception e) {
            apiSuccess = false;
            message = "Parsing Error";
            Log.e("API_ERROR", taskName(id) + " Parsing Error: " + e.getMessage());
        }

        finishCurrent(apiSuccess, dbSuccess, message);
    }

    @Override
    public void Error(Throwable t, int id) {
        Log.e("API_ERROR", taskName(id) + ": " + t.getMessage());
        // A transport failure counts only against the API flag. No database work was attempted, so
        // the DB flag stays true.
        finishCurrent(false, true, t.getMessage());
    }

    // ================= FINISH =================

    private void finishCurrent(boolean apiSuccess, boolean dbSuccess, String msg) {

        // Example: apiSuccess true, dbSuccess false and msg "Completed" give "API ✓ | DB ✗ |
        // Completed", with completed false and progress 70.
        boolean finalStatus = apiSuccess && dbSuccess;

        String finalMsg = "API " + (apiSuccess ? "✓" : "✗") +
                " | DB " + (dbSuccess ? "✓" : "✗") +
                " | " + msg;

        callback.onProgress(taskName(tasks[currentTaskIndex]),
                finalMsg,
                finalStatus,
                finalStatus ? 100 : 70);

        Log.d("SYNC_STATUS", taskName(tasks[currentTaskIndex]) + ": " + finalMsg);

        // Advancing and then calling executeNext directly means tasks that finish without a
        // request (empty uploads, the final step) start the next task inside the same call stack.
        currentTaskIndex++;
        executeNext();
    }


    // ================= SAVE METHODS =================

    private boolean saveEmployee(JSONObject data) throws JSONException {
        // Keeps going after a failed insert so that every row is attempted, and returns false if
        // any insert returned false. A missing field throws JSONException, which skips the
        // remaining rows and reaches the catch in Success.
        boolean ok = true;
        JSONArray arr = data.getJSONArray("employee");

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);

            boolean res = db.addEmployeeInfo(
                    o.getString("id"),
                    o.getString("registerdate"),
                    o.getString("name"),
                    o.getString("address"),
                    o.getString("email"),
                    o.getString("mobno"),
                    o.getString("status"),
                    o.getString("panno"),
                    "base_url" + o.getString("emp_thumb"),
                    o.getString("dob"),
                    o.getString("designation"),
                    o.getString("shift_type"),
                    o.getString("job_type"),
                    o.getString("isMultiple"),
                    o.getString("multiLogin")
            );

            Log.d("DB_ACTION", "EmployeeInfo → " + res);
            if (!res) ok = false;
        }
        return ok;
    }


    private boolean saveEmployeeFaces(JSONObject data) throws Exception {

        boolean ok = true;
        JSONArray arr = data.getJSONArray("employee_img");

        // An empty list is reported as already synced and counts as success.
        if (arr.length() == 0) {
            Log.d("DB_ACTION", "No Updated Faces Found (Already Synced)");
            return true;
        }

        for (int i = 0; i < arr.length(); i++) {

            JSONObject o = arr.getJSONObject(i);

            // The face image and the template both arrive Base64-encoded. The image is decoded
            // into a Bitmap, while the template is stored as raw bytes.
            byte[] bytes = Base64.decode(o.getString("face"), Base64.DEFAULT);
            // decodeByteArray returns null for bytes it cannot decode, and that null is passed on
            // to the database call unchanged.
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            byte[] template = Base64.decode(o.getString("template"), Base64.DEFAULT);

            boolean res = db.addEmployeeFaces(
                    o.getString("id"),
                    o.getString("empid"),
                    o.getString("tlfid"),
                    o.getString("name"),
                    o.getString("title"),
                    o.getString("distance"),
                    o.getString("fleft"),
                    o.getString("fright"),
                    o.getString("ftop"),
                    o.getString("fbottom"),
                    o.getString("imagecrop"),
                    o.getString("extras"),
                    bmp,
                    template
            );

            // Recycles the bitmap as soon as the insert returns, which frees its pixel memory
            // before the next row. The bitmap must not be used after this point.
            if (bmp != null) bmp.recycle();

            Log.d("DB_ACTION", "EmployeeFace Updated → " + res);
            if (!res) ok = false;
        }

        return ok;
    }

    /**
     * Deletes each face whose id is listed under employee_img. It reads the same key as the
     * updated-faces response but uses only the id of each entry.
     */
    private boolean deleteEmployeeFaces(JSONObject data) throws JSONException {
        boolean ok = true;
        JSONArray arr = data.getJSONArray("employee_img");

        for (int i = 0; i < arr.length(); i++) {
            String id = arr.getJSONObject(i).getString("id");
            boolean res = db.deleteEmployeeFaces(id);
            Log.d("DB_ACTION", "DeleteFace ID: " + id + " → " + res);
            if (!res) ok = false;
        }
        return ok;
    }

    private boolean saveShift(JSONObject data) throws JSONException {

        boolean ok = true;
        JSONArray arr = data.getJSONArray("shift");

        for (int i = 0; i < arr.length(); i++) {

            JSONObject s = arr.getJSONObject(i);

            boolean res = db.addShift(
                    s.getString("id"),
                    s.getString("shift_typeid"),
                    s.getString("shift_type"),
                    s.getString("in_time"),
                    s.getString("in_grace"),
                    s.getString("out_time"),
                    s.getString("max_out"),
                    s.getString("out_grace"),
                    s.getString("lunch_in"),
                    s.getString("lunch_in_grace"),
                    s.getString("lunch_out"),
                    s.getString("lunch_out_grace"),
                    s.getString("admin_in_grace"),
                    s.getString("admin_lo_grace"),
                    s.getString("indisplaybefore"),
                    s.getString("indisplayafter"),
                    s.getString("outdisplaybefore"),
                    s.getString("outdisplayafter"),
                    s.getString("lindisplaybefore"),
                    s.getString("lindisplayafter"),
                    s.getString("loutdisplaybefore"),
                    s.getString("loutdisplayafter")
            );

            Log.d("DB_ACTION", "Shift Updated → " + res);
            if (!res) ok = false;
        }
        return ok;
    }

    private boolean saveShiftType(JSONObject data) throws JSONException {
        boolean ok = true;
        JSONArray arr = data.getJSONArray("shift");

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            boolean res = db.addShiftType(o.getString("id"), o.getString("name"));
            Log.d("DB_ACTION", "ShiftType Updated → " + res);
            if (!res) ok = false;
        }
        return ok;
    }

    private boolean saveJobType(JSONObject data) throws JSONException {
        boolean ok = true;
        JSONArray arr = data.getJSONArray("job");

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            boolean res = db.addJobtype(o.getString("id"), o.getString("job_type"));
            Log.d("DB_ACTION", "JobType Updated → " + res);
            if (!res) ok = false;
        }
        return ok;
    }

    private boolean saveDesignation(JSONObject data) throws JSONException {
        boolean ok = true;
        JSONArray arr = data.getJSONArray("designation");

        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            boolean res = db.addDesignation(o.getString("id"), o.getString("designation"));
            Log.d("DB_ACTION", "Designation Updated → " + res);
            if (!res) ok = false;
        }
        return ok;
    }

    /**
     * Accepts any holiday payload without reading it, so this task can fail only on the API side.
     */
    private boolean saveHolidays(JSONObject data) {
        Log.d("DB_ACTION", "Holidays Received. Not stored locally.");
        return true;
    }

    /**
     * Each entry of "inserted" is a local row id the server accepted, and method selects which
     * table's uploaded flag is set. A method matching none of the three names leaves res false, so
     * every row counts as a failure.
     */
    private boolean markUploaded(JSONObject data, String method) throws JSONException {

        boolean ok = true;
        JSONArray arr = data.getJSONArray("inserted");

        for (int i = 0; i < arr.length(); i++) {

            String localId = arr.getString(i);
            boolean res = false;

            if (method.equals("updateAttLogNew"))
                res = db.updateAttLogNew(localId);

            if (method.equals("updateAttTempLog"))
                res = db.updateAttTempLog(localId);

            if (method.equals("updateIdentifiedLog"))
                res = db.updateIdentifiedLog(localId);

            Log.d("DB_ACTION", method + " → " + localId + " : " + res);

            if (!res) ok = false;
        }
        return ok;
    }

    // ================= UPLOAD HELPERS =================

    private void uploadCursor(Cursor cursor, int id) {

        // The cursor is read fully into JSON and closed before any network call, so no cursor
        // stays open while the response is awaited.
        JsonArray arr = convertCursor(cursor);
        cursor.close();

        // Having nothing pending counts as success, and no request is sent.
        if (arr.size() == 0) {
            finishCurrent(true, true, "No Pending Logs");
            return;
        }

        JsonObject req = new JsonObject();
        // Rows are sent wrapped as {"data": [...]}, with one object per row.
        req.add("data", arr);

        Log.d("UPLOAD_PAYLOAD", taskName(id) + " Payload: " + arr);

        switch (id) {

            case GetUpdateAttLogConstant:
                networkCaller.updateAttendance(context, RetroFetcher, id, req); break;

            case GetUpdateTempAttConstant:
                networkCaller.updateTempAttendance(context, RetroFetcher, id, req); break;

            case GetIdentifiedLogConstant:
                networkCaller.uploadIdentified(context, RetroFetcher, id, req); break;

            case GetUpdateLocationConstant:
                networkCaller.updateLocation(context, RetroFetcher, id, req); break;
        }
    }

    private JsonArray convertCursor(Cursor cursor) {

        JsonArray arr = new JsonArray();

        // moveToFirst returns false for an empty cursor, which yields an empty array. Every column
        // is read with getString, so numeric values are sent as text.
        if (cursor.moveToFirst()) {
            do {
                JsonObject obj = new JsonObject();

                for (String col : cursor.getColumnNames()) {
                    obj.addProperty(col,
                            cursor.getString(cursor.getColumnIndex(col)));
                }
                arr.add(obj);
            } while (cursor.moveToNext());
        }

        return arr;
    }

    /**
     * Supplies the progress titles and log labels. Ids outside the task list map to "Unknown
     * Task".
     */
    private String taskName(int id) {
        switch (id) {
            case GetEmployeeConstant: return "Employee Info";
            case GetUpdatedFacesConstant: return "Employee Faces";
            case GetDeletedFacesConstant: return "Deleted Faces";
            case GetShiftConstant: return "Shift Data";
            case GetShiftTypeConstant: return "ShiftType Data";
            case GetJobTypeConstant: return "Job Type";
            case GetDesignationConstant: return "Designation";
            case GetHolidayConstant: return "Holiday Data";
            case GetUpdateAttLogConstant: return "Attendance Log Upload";
            case GetUpdateTempAttConstant: return "Temp Attendance Upload";
            case GetIdentifiedLogConstant: return "Identified Log Upload";
            case GetUpdateLocationConstant: return "Location Upload";
            case UpdateDeletedFaceConstant: return "Deleted Faces Update";
            default: return "Unknown Task";
        }
    }
}
