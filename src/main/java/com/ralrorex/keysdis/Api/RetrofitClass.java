/*
 * Builds Retrofit implementations of RetrofitInterface against BASE_URL and offers a connectivity
 * check. Each call to createAPI or createAPI_forPatch constructs a fresh client. Both use the same
 * base URL and the same converter and callback settings.
 */
package com.ralrorex.keysdis.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the backend clients; the base URL is a setting (system property "keysdis.baseUrl"). */
public class RetrofitClass {

    /**
     * The field is not final and is read at each build, so a change affects only clients created
     * afterwards. Retrofit rejects a base URL that does not end in a slash.
     */
    public static String BASE_URL = System.getProperty("keysdis.baseUrl", "http://127.0.0.1:8080/");

    public static RetrofitInterface createAPI() {
        return build(BASE_URL);
    }

    public static RetrofitInterface createAPI_forPatch() {
        return build(BASE_URL);
    }

    private static RetrofitInterface build(String baseUrl) {
        // Lenient Gson accepts slightly malformed JSON. The callback executor posts every Callback
        // to the main thread, so callers may touch views directly in onResponse and onFailure.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RetrofitInterface.class);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
