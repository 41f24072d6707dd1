/*
 * Declares the server endpoints as Retrofit calls: eight downloads and six uploads. All but one
 * return the raw body for the caller to parse. uploadLoginLogs instead has its reply converted by
 * Gson into SyncResponse. A Call comes from a Retrofit built by APIClient and runs through
 * execute() or enqueue().
 */
package com.teltetix.attendanceUser.NetworkStuff;

import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.model.SyncResponse;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's endpoints, relative to APIClient.BASE_URL. Every call posts a JSON body.
 */
public interface APIInterface {

    // ================= DOWNLOADS =================
    @POST("getEmployeeTerminal.php")
    Call<ResponseBody> getEmployee(@Body JsonObject body);

    /**
     * Like every download here, it sends the JsonObject as the request body and leaves the reply
     * unparsed.
     */
    @POST("getUpdatedEmpImagesTerminalBeta.php")
    Call<ResponseBody> getUpdatedEmpImages(@Body JsonObject body);

    @POST("getDeletedEmpImages.php")
    Call<ResponseBody> getDeletedEmpImages(@Body JsonObject body);

    @POST("getShiftTerminal.php")
    Call<ResponseBody> getShift(@Body JsonObject body);

    @POST("getShiftTypeTerminal.php")
    Call<ResponseBody> getShiftType(@Body JsonObject body);

    @POST("getJobTypeTerminal.php")
    Call<ResponseBody> getJobType(@Body JsonObject body);

    @POST("getDesignationTerminal.php")
    Call<ResponseBody> getDesignation(@Body JsonObject body);

    @POST("getHolidays.php")
    Call<ResponseBody> getHolidays(@Body JsonObject body);

    // ================= UPLOADS =================
    @POST("UpdateAttendanceLogs.php")
    Call<ResponseBody> UpdateAttendanceLogs(@Body JsonObject body);

    @POST("UpdateAttendanceTempLogs.php")
    Call<ResponseBody> UpdateAttendanceTempLogs(@Body JsonObject body);

    @POST("addIdentifiedLogs.php")
    Call<ResponseBody> addIdentifiedLogs(@Body JsonObject body);

    // Same endpoint as addIdentifiedLogs, used by UploadLogsWorker.
    @POST("addIdentifiedLogs.php")
    Call<ResponseBody> uploadIdentifiedLogs(@Body JsonObject body);

    @POST("UpdateLocation.php")
    Call<ResponseBody> UpdateLocation(@Body JsonObject body);

    /**
     * Gson serialises the map as the JSON body, and its keys become the top-level fields.
     */
    @POST("uploadLoginLogs.php")
    Call<SyncResponse> uploadLoginLogs(@Body Map<String, Object> body);
}
