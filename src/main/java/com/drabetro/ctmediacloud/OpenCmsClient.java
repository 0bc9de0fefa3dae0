package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * One request to the CMS server: a form-encoded POST sent on a background thread, its answer
 * {"state":true,"message":"","data":…} or {"state":false,"message":"why"} handed to the callbacks
 * on the main thread. cancelRequests() stops the callbacks of this request.
 */
public class OpenCmsClient {

    /**
     * Daemon threads, so a request still waiting never keeps the process alive. A cached pool runs
     * each request at once on an idle or new thread, never queued behind another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cms-request");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volatile, because cancelRequests may run on any thread while the posted task reads the flag
     * on the main thread.
     */
    private volatile boolean cancelled;

    OpenCmsClient(final String url, final Map<String, String> form, final Class<?> type,
                  final Consumer<Object> success, final Consumer<Throwable> failure) {
        // Bound to the main looper whatever thread builds the client, so callbacks always run on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object data = null;
            Throwable error = null;
            try {
                // Every Throwable is caught, parse and runtime errors included, so each request
                // ends in exactly one callback unless cancelled.
                data = call(url, form, type);
            } catch (Throwable e) {
                error = e;
            }
            final Object result = data;
            final Throwable cause = error;
            main.post(() -> {
                // Checked when the answer is delivered: the request still runs to its end, and
                // only the callback is dropped. A cancel after delivery does nothing.
                if (cancelled) {
                    return;
                }
                // A null callback drops its answer. The result is null when the answer has no
                // data.
                if (cause == null && success != null) {
                    success.accept(result);
                } else if (cause != null && failure != null) {
                    failure.accept(cause);
                }
            });
        });
    }

    public void cancelRequests() {
        cancelled = true;
    }

    /**
     * Sends the form to url and waits for the answer. Returns its data parsed into type; with
     * type null or String.class, a string data as it is and any other data as its JSON text.
     * Throws an IOException when the server can't be reached, and an exception with the server's
     * message when it answers state false.
     */
    public static <T> T call(String url, Map<String, String> form, Class<T> type) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // A null value leaves its key out entirely; an empty string is still sent as "key=".
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // For example {"a":"x y","b":"é"} gives "a=x+y&b=%C3%A9".
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A timeout ends in a SocketTimeoutException, which is an IOException: 10 s to
            // connect, 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream finishes the body before the response code is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status but 200, other 2xx included, fails here and its body is never read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            JSONObject answer = JSON.parseObject(read(connection.getInputStream()));
            // A missing state reads as false, so such an answer fails, with a null message.
            if (!answer.getBooleanValue("state")) {
                throw new Exception(answer.getString("message"));
            }
            // Data that is absent returns null.
            if (type == null || type == String.class) {
                @SuppressWarnings("unchecked")
                T text = (T) answer.getString("data");
                return text;
            }
            // Parsed from its text: a converted JSONObject can't fill non-static inner classes.
            return JSON.parseObject(answer.getString("data"), type);
        } finally {
            // In finally, so the connection is released on every exception as well.
            connection.disconnect();
        }
    }

    /**
     * Closes the stream. The whole body is decoded at once, so a UTF-8 character split between two
     * buffers stays whole.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
