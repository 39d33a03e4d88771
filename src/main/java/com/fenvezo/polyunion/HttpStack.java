/*
 * performRequest opens one connection to the request's URL, with the same timeout for connect and
 * read and an optional User-Agent. It reads the whole body into memory, copies the headers into
 * NameValue pairs and wraps everything in a NetworkResponse2 together with the elapsed time. A
 * non-2xx code is thrown as a VolleyError carrying that response, any other failure is wrapped in
 * a VolleyError, and the connection is always disconnected.
 */
package com.fenvezo.polyunion;

import android.text.TextUtils;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches a request's URL with HttpURLConnection (redirects followed).
 */
public class HttpStack implements NetworkExecutor {
    private final int timeoutMs;
    private String userAgent;

    /**
     * Private; instances come only from create.
     */
    private HttpStack(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public static HttpStack create(int timeoutMs) {
        return new HttpStack(timeoutMs);
    }

    /**
     * Package-private. Until this is called with a non-empty value, no User-Agent header is set.
     */
    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public NetworkResponse2 performRequest(Request<?> request) throws VolleyError {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setInstanceFollowRedirects(true);
            if (!TextUtils.isEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            int code = conn.getResponseCode();
            // For codes of 400 and up the body comes from getErrorStream, which can be null; a
            // null stream leaves the body empty.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            List<NameValue> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // getHeaderFields lists the status line under a null key, so that entry is
                // skipped.
                if (e.getKey() != null) {
                    for (String v : e.getValue()) {
                        headers.add(new NameValue(e.getKey(), v));
                    }
                }
            }
            NetworkResponse2 response = new NetworkResponse2(code, out.toByteArray(), false,
                    System.currentTimeMillis() - start, headers);
            // A 404 reply, for example, is still read in full and then thrown with its body and
            // headers inside the VolleyError.
            if (code < 200 || code > 299) {
                throw new VolleyError(response);
            }
            return response;
        } catch (VolleyError e) {
            throw e;
        } catch (Exception e) {
            throw new VolleyError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
