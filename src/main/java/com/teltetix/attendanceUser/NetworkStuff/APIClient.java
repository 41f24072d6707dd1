/*
 * Creates a new OkHttpClient and Retrofit on every call. A change to BASE_URL therefore applies
 * from the next call onward. StringClient and getClient differ only in their timeout.
 */
package com.teltetix.attendanceUser.NetworkStuff;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances on the current BASE_URL. Callbacks of enqueue() are posted to the
 * main thread, as Retrofit does on a device.
 */
public class APIClient {

    // The one server setting. The start and the tests point it at the server stand-in.
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * Longer timeouts, for the sync and the image uploads.
     */
    public static Retrofit StringClient() {
        // Sixty seconds each for connect, read and write.
        return build(60);
    }

    public static Retrofit getClient() {
        // Thirty seconds each for connect, read and write.
        return build(30);
    }

    /**
     * Nothing is cached here, so Retrofit instances never share a connection pool.
     */
    private static Retrofit build(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL whose path does not end in "/". The endpoint names in
        // APIInterface resolve against this base.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit only finds the main thread by itself on a device.
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
