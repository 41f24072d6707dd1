/*
 * Receives asynchronous network outcomes; each callback carries the integer request id the caller
 * chose, so one receiver can tell calls apart.
 */
package com.teltetix.attendanceUser.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {
    void Success(Response<ResponseBody> response, int request);

    void Error(Throwable t, int request);
}
