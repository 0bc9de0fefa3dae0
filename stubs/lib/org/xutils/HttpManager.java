// Stand-in for xUtils3's HTTP client (org.xutils.HttpManager): a real POST
// over HttpURLConnection on a background thread. The query-string parameters go into the URL, File body
// parameters into a multipart/form-data body (or the raw body, for one file without multipart). The
// result is the answer's text; callbacks and upload progress arrive on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final int CHUNK = 64 * 1024;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
        final Callback.ProgressCallback<String> progress =
                callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<String>) callback : null;
        if (progress != null) {
            mainHandler.post(progress::onWaiting);
        }
        EXECUTOR.execute(() -> {
            if (progress != null) {
                mainHandler.post(progress::onStarted);
            }
            try {
                final String result = send(params, progress);
                mainHandler.post(() -> {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                    callback.onFinished();
                });
            } catch (final Throwable ex) {
                mainHandler.post(() -> {
                    callback.onError(ex, false);
                    callback.onFinished();
                });
            }
        });
    }

    private String send(RequestParams params, Callback.ProgressCallback<String> progress) throws IOException {
        StringBuilder url = new StringBuilder(params.getUri());
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (KeyValue kv : params.getQueryStringParams()) {
            url.append(separator).append(URLEncoder.encode(kv.key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv.value == null ? "" : String.valueOf(kv.value), "UTF-8"));
            separator = '&';
        }
        // The body as a list of pieces: byte[] heads and File contents.
        List<Object> pieces = new ArrayList<>();
        String contentType = "application/octet-stream";
        List<KeyValue> files = params.getBodyParams();
        if (params.isMultipart() || files.size() > 1) {
            String boundary = "----xutils" + System.nanoTime();
            contentType = "multipart/form-data; boundary=" + boundary;
            for (KeyValue kv : files) {
                File file = (File) kv.value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                pieces.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.key
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                pieces.add(file);
                pieces.add("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            pieces.add(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } else if (!files.isEmpty()) {
            pieces.add(files.get(0).value);
        }
        long total = 0;
        for (Object piece : pieces) {
            total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }

        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setFixedLengthStreamingMode(total);
            long current = 0;
            byte[] buffer = new byte[CHUNK];
            try (OutputStream out = conn.getOutputStream()) {
                for (Object piece : pieces) {
                    if (piece instanceof byte[]) {
                        out.write((byte[]) piece);
                        current += ((byte[]) piece).length;
                        continue;
                    }
                    try (InputStream in = new FileInputStream((File) piece)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            current += n;
                            reportProgress(progress, total, current);
                        }
                    }
                }
            }
            reportProgress(progress, total, current);
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = body == null ? "" : readText(body);
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private void reportProgress(final Callback.ProgressCallback<String> progress, final long total, final long current) {
        if (progress != null) {
            mainHandler.post(() -> progress.onLoading(total, current, false));
        }
    }

    private static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
