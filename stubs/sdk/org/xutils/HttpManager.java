// Stand-in for xUtils3's HTTP manager (what x.http() returns): sends a request over HttpURLConnection on a
// background thread (multipart/form-data with file parts, or a url-encoded form) and reports to the callback on
// the main thread: onSuccess(body) or onError(ex, false), then onFinished; cancel() gives onCancelled, onFinished.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HttpManager {
    private static final String CRLF = "\r\n";

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("POST", params, callback);
    }

    /** A GET; with a save file path the body goes to that file and the path is the result. */
    public Callback.Cancelable get(RequestParams params, Callback.CommonCallback<String> callback) {
        return request("GET", params, callback);
    }

    private Callback.Cancelable request(final String method, final RequestParams params,
                                        final Callback.CommonCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean done = new AtomicBoolean();
        final Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = send(method, params);
                } catch (Throwable e) {
                    error = e;
                }
                final String result = body;
                final Throwable ex = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done.compareAndSet(false, true)) {
                            return;
                        }
                        if (ex != null) {
                            callback.onError(ex, false);
                        } else {
                            try {
                                callback.onSuccess(result);
                            } catch (Throwable e) {
                                callback.onError(e, true);
                            }
                        }
                        callback.onFinished();
                    }
                });
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                if (!done.compareAndSet(false, true)) {
                    return;
                }
                future.cancel(true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                        callback.onFinished();
                    }
                });
            }
        };
    }

    private static String send(String method, RequestParams params) throws IOException {
        String url = params.getUri();
        boolean get = "GET".equals(method);
        if (get && !params.getBodyParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formBody(params);
        }
        // Unlike xUtils3, which keeps and sends cookies through its own cookie store by default,
        // this connection sends no cookies unless a default java.net.CookieHandler has been set.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            File saveFile = params.getSaveFilePath() == null ? null : new File(params.getSaveFilePath());
            boolean resume = saveFile != null && params.isAutoResume() && saveFile.length() > 0;
            if (resume) {
                conn.setRequestProperty("Range", "bytes=" + saveFile.length() + "-");
            }
            if (!get) {
                writeBody(conn, params);
            }
            int code = conn.getResponseCode();
            // Unlike xUtils3, which reports such an answer as its own HttpException carrying the
            // code, this throws a plain IOException, so the code reaches onError only inside the
            // message text.
            if (code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                if (saveFile == null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out);
                    return new String(out.toByteArray(), UTF_8);
                }
                if (saveFile.getParentFile() != null) {
                    saveFile.getParentFile().mkdirs();
                }
                try (OutputStream out = new FileOutputStream(saveFile, resume && code == 206)) {
                    copy(in, out);
                }
                return params.getSaveFilePath();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = "xutils" + Long.toHexString(System.nanoTime());
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", params.isMultipart()
                ? "multipart/form-data; charset=UTF-8; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = new BufferedOutputStream(conn.getOutputStream())) {
            // Unlike xUtils3, which sends an added file as file content, a File value here without
            // setMultipart(true) goes into the url-encoded form as String.valueOf(file), its path.
            if (!params.isMultipart()) {
                out.write(formBody(params).getBytes(UTF_8));
                return;
            }
            for (Object[] p : params.getBodyParams()) {
                String head = "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + p[0] + "\"";
                if (p[1] instanceof File) {
                    File file = (File) p[1];
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    out.write((head + "; filename=\"" + file.getName() + "\"" + CRLF + "Content-Type: "
                            + (type == null ? "application/octet-stream" : type) + CRLF + CRLF).getBytes(UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                } else {
                    out.write((head + CRLF + CRLF + p[1]).getBytes(UTF_8));
                }
                out.write(CRLF.getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--" + CRLF).getBytes(UTF_8));
        }
    }

    private static String formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params.getBodyParams()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
