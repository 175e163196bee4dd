/*
 * Replacement for the networking library (Fast Android Networking), which no registry serves here:
 * a GET off the main thread whose body is parsed as a JSONObject, answered on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches builder.url on a new thread per call; the parsed JSONObject, or an ANError wrapping any
 * failure, is posted to the main thread.
 */
public class ANRequest {
    public final GetRequestBuilder builder;

    public ANRequest(GetRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(fetch(builder.url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        });
        thread.setPriority(builder.priority == Priority.HIGH || builder.priority == Priority.IMMEDIATE
                ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Non-2xx statuses become a plain exception here, while the library's ANError also
            // carries the error code and body.
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static class GetRequestBuilder {
        public final String url;
        public Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }
    }
}
