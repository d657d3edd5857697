/*
 * Sends GET and form POST requests through one static single-thread executor shared by all
 * instances, then hands the outcome to the HttpEventListener through a Handler on the main looper.
 * get and post both escape the URL's query with encodeQuery and then call request; post also
 * builds a form body, and a non-null body is what turns the request into a POST. Inside request, a
 * 2xx status becomes OnSuccess and any other status becomes OnError with that status. A socket
 * timeout becomes OnTimeOut, and any other exception becomes OnError with code -1.
 */
package com.jr.jrshop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP: each request runs on the worker thread and ends in exactly one callback, on the main thread,
 * with the request's own code.
 */
public class HttpUtil {

    public interface HttpEventListener {
        void OnSuccess(int RequestCode, String content);

        void OnError(int RequestCode, int ErrorCode, String ErrorMsg);

        void OnTimeOut(int RequestCode);
    }

    /** One worker: requests are sent, and answered, in the order they were made. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Bound to the main looper, so listener methods may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HttpEventListener listener;

    public HttpUtil(Context context, HttpEventListener listener) {
        this.listener = listener;
    }

    public void get(String url, int requestCode, int timeout) {
        // timeout is in seconds; zero or less means DEFAULT_TIMEOUT.
        request(encodeQuery(url), requestCode, timeout, null);
    }

    public void post(String url, int requestCode, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // Pairs are joined with '&' in the map's iteration order, and each key and value
                // is form-encoded, e.g. {a=1, b=x y} gives a=1&b=x+y; a null value becomes an
                // empty value.
                body.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        request(encodeQuery(url), requestCode, DEFAULT_TIMEOUT, body.toString());
    }

    private void request(final String url, final int code, final int timeout, final String body) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Converts seconds to milliseconds, e.g. 5 gives 5000, and the same limit
                    // applies to both connecting and reading.
                    int ms = (timeout > 0 ? timeout : DEFAULT_TIMEOUT) * 1000;
                    conn.setConnectTimeout(ms);
                    conn.setReadTimeout(ms);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = conn.getResponseCode();
                    // Statuses of 400 and up carry their body on the error stream; that stream may
                    // be null, which read turns into an empty string.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    final String content = read(in);
                    conn.disconnect();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (status >= 200 && status < 300) {
                                listener.OnSuccess(code, content);
                            } else {
                                listener.OnError(code, status, "服务器错误(" + status + ")");
                            }
                        }
                    });
                } catch (SocketTimeoutException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnTimeOut(code);
                        }
                    });
                } catch (final Exception e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnError(code, -1, "网络错误: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private void deliver(Runnable r) {
        handler.post(r);
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Collects every chunk until the stream ends and only then decodes, so a UTF-8 character
        // split across two buffers is decoded whole.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Callers concatenate raw values into the query, some of them already escaped (Uri.encode); each value is
     * encoded here, and an escape it already held (%XX) is kept, not escaped again.
     */
    static String encodeQuery(String url) {
        int q = url.indexOf('?');
        if (q < 0) return url;
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        String[] parts = url.substring(q + 1).split("&");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) sb.append('&');
            int eq = parts[i].indexOf('=');
            if (eq < 0) {
                sb.append(parts[i]);
            } else {
                // Example: key=a b&x=%E4. encode gives a+b and %25E4, and replaceAll turns %25E4
                // back into %E4, so the result is key=a+b&x=%E4. Text up to the first '=' of a
                // part is kept as it is, and a part with no '=' is copied unchanged.
                sb.append(parts[i], 0, eq + 1).append(encode(parts[i].substring(eq + 1)).replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
            }
        }
        return sb.toString();
    }
}
