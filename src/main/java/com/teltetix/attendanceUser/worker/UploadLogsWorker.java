/*
 * Sends unsynced login logs and face-identified logs to the server with blocking Retrofit calls,
 * then marks the rows the server reports as inserted. doWork runs the normal-log upload before the
 * identified-log upload. Each upload signals failure by throwing, which ends the run and asks
 * WorkManager to retry, so a failed normal upload means identified logs are not attempted in that
 * run. The database helper and API client are built once per worker instance in the constructor.
 */
package com.teltetix.attendanceUser.worker;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.NetworkStuff.APIInterface;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.model.LoginLogModel;
import com.teltetix.attendanceUser.model.SyncResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UploadLogsWorker extends Worker {

    private final DatabaseHelper db;
    private final APIInterface api;

    public UploadLogsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        db = new DatabaseHelper(context);
        api = APIClient.getClient().create(APIInterface.class);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {

            // An exception from the first upload skips the second one until the retried run.
            uploadNormalLogs();
            uploadIdentifiedLogs();

            Log.d("WORKMANAGER", "All logs successfully uploaded");
            return Result.success();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WORKMANAGER", "Upload failed, will retry");
            // Every exception that reaches here, including a failure status from the server, leads
            // to a retry rather than a failure, so WorkManager reschedules the work under its
            // backoff policy.
            return Result.retry();
        }
    }

    /* ============================
       NORMAL LOGS
       ============================ */
    private void uploadNormalLogs() throws Exception {

        List<LoginLogModel> logs = db.getUnsyncedLoginLogs();

        // An empty list sends nothing and counts as success.
        if (logs.isEmpty()) return;

        Map<String, Object> body = new HashMap<>();
        // The list is serialized by the client's converter under the key data.
        body.put("data", logs);

        // execute() blocks this worker thread until the response arrives.
        Response<SyncResponse> res =
                api.uploadLoginLogs(body).execute();

        if (res.isSuccessful() && res.body() != null) {
            // Only the ids the server lists in data.inserted are marked; any row it leaves out
            // stays unsynced.
            db.markLoginLogsAsSynced(res.body().data.inserted);
            Log.d("WORKMANAGER", "Normal logs synced: " + res.body().data.inserted);
        } else {
            // A non-2xx status or an empty body throws here, so doWork retries.
            throw new Exception("Normal logs upload failed");
        }
    }


    private void  uploadIdentifiedLogs() throws Exception {

        JsonArray resultSet = new JsonArray();

        Cursor cursor = db.getUnsyncedIdentifiedLogs();
        // An empty result closes the cursor and returns with nothing sent.
        if (!(cursor.moveToFirst()) || cursor.getCount() == 0) {
            cursor.close();
        } else {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();

                    try {

                        // A row whose image is null throws inside encodeToString and is logged and
                        // skipped; Base64.DEFAULT adds line breaks to the encoded text.
                        byte[] image = cursor.getBlob(cursor.getColumnIndex("image"));
                        String face_str = Base64.encodeToString(image, Base64.DEFAULT);

                        rowObject.addProperty("local_id", cursor.getString(cursor.getColumnIndex("id")));
                        rowObject.addProperty("empid", cursor.getString(cursor.getColumnIndex("empid")));
                        rowObject.addProperty("date", cursor.getString(cursor.getColumnIndex("date")));
                        rowObject.addProperty("time", cursor.getString(cursor.getColumnIndex("time")));
                        rowObject.addProperty("orglocation", cursor.getString(cursor.getColumnIndex("orglocation")));
                        rowObject.addProperty("shiftid", cursor.getString(cursor.getColumnIndex("attshiftid")));
                        rowObject.addProperty("image", face_str);
                        rowObject.addProperty("similarity", cursor.getString(cursor.getColumnIndex("similarity")));




                        resultSet.add(rowObject);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the network call, because the rows are already copied
            // into resultSet.
            cursor.close();

            JsonObject request = new JsonObject();
            request.add("data", resultSet);
            Response<ResponseBody> response = api.uploadIdentifiedLogs(request).execute();
            Log.e("WORKMANAGER","HTTP CODE = "+response.code());

            if (response.isSuccessful() && response.body() != null) {
                try {
                    JSONObject obj = new JSONObject(response.body().string());



                    if (obj.optString("status").equalsIgnoreCase("success")) {

                        JSONObject data = new JSONObject(obj.optString("data"));

                        JSONArray inserted = data.getJSONArray("inserted");
                        for (int p = 0; p < inserted.length(); p++) {
                            // String.valueOf takes numeric or string ids alike, so an id returned
                            // as 12 is marked as "12".
                            String localid = String.valueOf(inserted.get(p));
                            db.updateIdentifiedLoginLog(localid);
                        }

                        Log.d("WORKMANAGER", "IdentifiedLogs Synced IDs: " + inserted);

                    } else {
                        // This plain Exception is not caught by the JSONException/IOException
                        // handler below, so it reaches doWork unchanged.
                        throw new Exception("Server returned failure status");
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // Unparseable JSON, a missing data or inserted key, or a failed body read is
                    // rethrown as a general Exception so that doWork retries.
                    throw new Exception("Invalid server JSON response");
                }

            } else {
                // A 2xx response with an empty body also lands here, carrying its status code in
                // the message.
                throw new Exception("Upload failed: " + response.code());
            }
        }

    }
}
