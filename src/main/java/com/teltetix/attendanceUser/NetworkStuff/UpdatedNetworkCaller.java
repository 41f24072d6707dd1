/*
 * Builds JSON request bodies for the server calls on an APIInterface, adds the organisation
 * location to each one, and sends them without blocking. Every public method ends in exec, which
 * enqueues the call and hands the outcome to the single ResponseCarrier given at construction. The
 * caller supplies the id, and the carrier gets the same id back on success or failure. Methods
 * return before any result exists, so callers must wait for the carrier. The methods that take a
 * caller's JsonObject change that object in place.
 */
package com.teltetix.attendanceUser.NetworkStuff;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.Utils.ConstantValues;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatedNetworkCaller {

    /**
     * Shared by every call made through this instance; only the id passed with each call separates
     * their results.
     */
    private final ResponseCarrier carrier;

    public UpdatedNetworkCaller(ResponseCarrier carrier) {
        this.carrier = carrier;
    }

    /* -----------------------------------------------------------
       CENTRAL ENQUEUE.
       Every HTTP response goes to Success, whatever its status;
       only transport failures go to Error.
       ----------------------------------------------------------- */
    private void exec(Call<ResponseBody> call, int id) {

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> r) {
                // Success does not mean a 2xx status, so the receiver must check r.isSuccessful();
                // for a 404, r.body() is null and the server payload sits in r.errorBody().
                carrier.Success(r, id);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                // getMessage() can be null for some throwables, and the log line then reads
                // "null".
                Log.e("API", "Fail [" + id + "] => " + t.getMessage());
                carrier.Error(t, id);
            }
        });
    }



    /**
     * Runs before every request is sent, so each body carries orglocation; Gson's addProperty
     * replaces any value already stored under that key.
     */
    private void addBaseParams(Context ctx, JsonObject req) {
        req.addProperty("orglocation", ConstantValues.getorglocation(ctx));
    }

    // ===============================================================
    // GET EMPLOYEE
    // ===============================================================
    public void getEmployee(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        // Sent as the JSON string "0", not the number 0, which matters if the server compares
        // types.
        req.addProperty("status", "0");

        exec(api.getEmployee(req), id);
    }

    // ===============================================================
    // GET FACES
    // ===============================================================
    public void getUpdatedFaces(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);

        exec(api.getUpdatedEmpImages(req), id);
    }

    public void getDeletedFaces(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);

        exec(api.getDeletedEmpImages(req), id);
    }

    // ===============================================================
    // META DATA
    // ===============================================================
    public void getShift(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        req.addProperty("status", "0");

        exec(api.getShift(req), id);
    }

    public void getShiftType(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        req.addProperty("status", "0");

        exec(api.getShiftType(req), id);
    }

    public void getJobType(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        req.addProperty("status", "0");

        exec(api.getJobType(req), id);
    }

    public void getDesignation(Context ctx, APIInterface api, int id) {
        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        req.addProperty("status", "0");

        exec(api.getDesignation(req), id);
    }

    public void getHolidays(Context ctx, APIInterface api, int id,
                            int year, int zeroBasedMonth) {

        JsonObject req = new JsonObject();
        addBaseParams(ctx, req);
        req.addProperty("year", year);
        // The parameter uses java.util.Calendar numbering, so December arrives as 11 and is sent
        // as month 12; January arrives as 0 and is sent as 1.
        req.addProperty("month", zeroBasedMonth + 1);

        exec(api.getHolidays(req), id);
    }

    // ===============================================================
    // ATTENDANCE
    // ===============================================================
    public void updateAttendance(Context ctx, APIInterface api, int id, JsonObject req) {
        // Adds orglocation to the caller's own object, so a JsonObject reused for a later call
        // already holds the key.
        addBaseParams(ctx, req);
        exec(api.UpdateAttendanceLogs(req), id);
    }

    public void updateTempAttendance(Context ctx, APIInterface api, int id, JsonObject req) {
        addBaseParams(ctx, req);
        exec(api.UpdateAttendanceTempLogs(req), id);
    }

    public void uploadIdentified(Context ctx, APIInterface api, int id, JsonObject req) {
        addBaseParams(ctx, req);
        exec(api.addIdentifiedLogs(req), id);
    }

    // ===============================================================
    // LOCATION
    // ===============================================================
    public void updateLocation(Context ctx, APIInterface api, int id, JsonObject req) {
        addBaseParams(ctx, req);
        exec(api.UpdateLocation(req), id);
    }
}
