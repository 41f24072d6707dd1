/*
 * Uploads locally stored attendance rows to the server in the background and marks the rows the
 * server confirms as it answers. doWork builds the database helper, network caller, Retrofit
 * client and preferences. It then sends the main log batch and after it the temporary log batch,
 * each tagged with its own identifier. Responses come back through Success, which routes them by
 * that identifier to the matching Extract method. Those methods read the context and database
 * fields that doWork sets, so they depend on doWork having run first.
 */
package com.teltetix.attendanceUser.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.NetworkStuff.APIInterface;
import com.teltetix.attendanceUser.NetworkStuff.UpdatedNetworkCaller;
import com.teltetix.attendanceUser.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceUser.Utils.SessionManager;
import com.teltetix.attendanceUser.database.DatabaseHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UploadDataWorker extends Worker implements ResponseCarrier {

    /**
     * Name of the private preferences file opened in doWork.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    Context context;
    private DatabaseHelper db;
    SharedPreferences sharedpreferences;
    UpdatedNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;

    /**
     * Request identifiers passed to the network caller and handed back in Success; they must stay
     * distinct so each response reaches its own parser.
     */
    private final int GetUpdateAttLogConstant = 1009;
    private final int GetUpdateAttTempLogConstant = 1010;

    public UploadDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            // These fields are set here rather than in the constructor, and everything below reads
            // them, including the Toast calls in the response parsers, so this block must run
            // before either upload.
            context = getApplicationContext();
            db = new DatabaseHelper(context);
            sessionManager = new SessionManager(context);
            // Passing this makes the worker the ResponseCarrier whose Success and Error receive
            // the results.
            networkCaller = new UpdatedNetworkCaller(this);
            RetroFetcher = APIClient.StringClient().create(APIInterface.class);
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


            // The main log goes before the temporary log. Each method returns once its request is
            // handed to the network caller, so whether any response has arrived by the time
            // success is returned depends on UpdatedNetworkCaller.
            uploadAttendanceLog();
            uploadAttendanceTempLog();

            return Result.success();
        } catch (Throwable e) {
            return Result.failure();
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int identifier) {
        // Identifiers other than the two constants are ignored.
        switch (identifier) {
            case GetUpdateAttLogConstant:
                ExtractUpdateAttLogData(response);
                break;
            case GetUpdateAttTempLogConstant:
                ExtractUpdateAttTempLogData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable t, int identifier) {

    }


    /**
     * Sends every row from db.getAttendanceLog as one object per row, keyed by the server's field
     * names, under "data". When the cursor is empty, no request is made.
     */
    private void uploadAttendanceLog() {

        JsonArray resultSet = new JsonArray();

        Cursor cursor = db.getAttendanceLog();
        // moveToFirst is false for an empty cursor, so no request is sent; the cursor is still
        // closed below in both cases.
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();

                    try {
                        // Some server keys differ from the column names: id goes out as local_id,
                        // type_no as shiftno, attshiftid as shiftid and newattshiftid as
                        // newshiftid.
                        rowObject.addProperty("local_id", cursor.getString(cursor.getColumnIndex("id")));
                        rowObject.addProperty("empid", cursor.getString(cursor.getColumnIndex("empid")));
                        rowObject.addProperty("entrydate", cursor.getString(cursor.getColumnIndex("entrydate")));
                        rowObject.addProperty("exitdate", cursor.getString(cursor.getColumnIndex("exitdate")));
                        rowObject.addProperty("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
                        rowObject.addProperty("in_time", cursor.getString(cursor.getColumnIndex("in_time")));
                        rowObject.addProperty("in_grace", cursor.getString(cursor.getColumnIndex("in_grace")));
                        rowObject.addProperty("lunchout_time", cursor.getString(cursor.getColumnIndex("lunchout_time")));

                        rowObject.addProperty("lunchout_grace", cursor.getString(cursor.getColumnIndex("lunchout_grace")));
                        rowObject.addProperty("lunchin_time", cursor.getString(cursor.getColumnIndex("lunchin_time")));
                        rowObject.addProperty("lunchin_grace", cursor.getString(cursor.getColumnIndex("lunchin_grace")));
                        rowObject.addProperty("out_time", cursor.getString(cursor.getColumnIndex("out_time")));
                        rowObject.addProperty("out_grace", cursor.getString(cursor.getColumnIndex("out_grace")));
                        rowObject.addProperty("shiftno", cursor.getString(cursor.getColumnIndex("type_no")));
                        rowObject.addProperty("shiftid", cursor.getString(cursor.getColumnIndex("attshiftid")));
                        rowObject.addProperty("newshiftid", cursor.getString(cursor.getColumnIndex("newattshiftid")));
                        rowObject.addProperty("total_hours", cursor.getString(cursor.getColumnIndex("total_hours")));
                        rowObject.addProperty("orglocation", cursor.getString(cursor.getColumnIndex("orglocation")));
                        rowObject.addProperty("logid", cursor.getString(cursor.getColumnIndex("logid")));





                        resultSet.add(rowObject);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            // The whole table goes out in one request body shaped as {"data":[row, ...]}.
            JsonObject request = new JsonObject();
            request.add("data", resultSet);

            networkCaller.updateAttendance(context, RetroFetcher, GetUpdateAttLogConstant, request);
        }
        cursor.close();
    }

    /**
     * Same shape as uploadAttendanceLog, for the temporary log table, with fewer fields and its own
     * request identifier.
     */
    private void uploadAttendanceTempLog() {

        JsonArray resultSet = new JsonArray();

        Cursor cursor = db.getAttendanceTempLog();
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();

                    try {
                        rowObject.addProperty("local_id", cursor.getString(cursor.getColumnIndex("id")));
                        rowObject.addProperty("empid", cursor.getString(cursor.getColumnIndex("empid")));
                        // Unlike the main log, this table sends date, time and type, and its
                        // tempshiftid column goes out as shiftid.
                        rowObject.addProperty("date", cursor.getString(cursor.getColumnIndex("date")));
                        rowObject.addProperty("exitdate", cursor.getString(cursor.getColumnIndex("exitdate")));
                        rowObject.addProperty("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
                        rowObject.addProperty("time", cursor.getString(cursor.getColumnIndex("time")));

                        rowObject.addProperty("type", cursor.getString(cursor.getColumnIndex("type")));
                        rowObject.addProperty("orglocation", cursor.getString(cursor.getColumnIndex("orglocation")));
                        rowObject.addProperty("shiftid", cursor.getString(cursor.getColumnIndex("tempshiftid")));





                        resultSet.add(rowObject);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }

            JsonObject request = new JsonObject();
            request.add("data", resultSet);

            networkCaller.updateTempAttendance(context, RetroFetcher, GetUpdateAttTempLogConstant, request);
        }
        cursor.close();
    }

    /**
     * Expects a body such as {"status":"success","data":{...}}. On success, every row whose local_id
     * the server lists in data.inserted is marked. Any other status shows the server's message
     * instead.
     */
    public void ExtractUpdateAttLogData(Response<ResponseBody> response) {

        // With a null body nothing is parsed and no row is marked.
        if (response.body() != null) {
            try {
                // string() reads the body to its end, so the body can be read only once per
                // response.
                JSONObject obj = new JSONObject(response.body().string());

                if (obj.optString("status").equalsIgnoreCase("success")) {

                    // optString returns the nested object as text, which is parsed again here; if
                    // data is absent, optString gives an empty string, the constructor throws
                    // JSONException, and no rows are marked.
                    JSONObject data = new JSONObject(obj.optString("data"));

                    // empid and date are required in the response even though only the ids are used
                    data.getString("empid");
                    data.getString("date");

                    // If inserted or either key above is missing, a JSONException is thrown before
                    // this loop starts. Otherwise each listed id is passed as text to
                    // updateAttLogNew, one row per call.
                    JSONArray inserted = data.getJSONArray("inserted");
                    for (int i = 0; i < inserted.length(); i++) db.updateAttLogNew(inserted.getString(i));
                } else {
                    // If the message field is missing, optString makes the toast text empty.
                    Toast.makeText(context, obj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success, every temporary row whose local_id the server lists in data.inserted is marked.
     */
    public void ExtractUpdateAttTempLogData(Response<ResponseBody> response) {

        if (response.body() != null) {
            try {
                JSONObject obj = new JSONObject(response.body().string());

                if (obj.optString("status").equalsIgnoreCase("success")) {

                    // As in the main-log parser, the data text is parsed a second time, and a
                    // missing data key ends parsing before any row is marked.
                    JSONObject data = new JSONObject(obj.optString("data"));

                    // empid, date and local_id are required in the response even though only the
                    // ids in inserted are used
                    data.getString("empid");
                    data.getString("date");
                    data.getString("local_id");
                    JSONArray inserted = data.getJSONArray("inserted");
                    // Ids are marked one at a time through updateAttTempLog; a missing key checked
                    // above means none are marked.
                    for (int i = 0; i < inserted.length(); i++) db.updateAttTempLog(inserted.getString(i));
                } else {
                    Toast.makeText(context, obj.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
