package com.fenvezo.polyunion;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Rewrites every request: the query string and the body each pass through BodyCipher.transform.
 */
public class CodecInterceptor implements Interceptor {
    public CodecInterceptor() {
    }

    /**
     * Drains the body into an in-memory buffer and decodes it as UTF-8, so the whole body is held
     * in memory.
     */
    public static String readBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        return buffer.readUtf8();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        HttpUrl originUrl = originRequest.url();
        String urlProtocol = originUrl.scheme();
        String urlHost = originUrl.host();
        int urlPort = originUrl.port();
        String urlPath = originUrl.encodedPath();
        String origParams = originUrl.encodedQuery();
        StringBuffer originUrlBuilder = new StringBuffer()
                .append(urlProtocol).append("://")
                .append(urlHost).append(":")
                .append(urlPort).append(urlPath)
                .append("?");

        String urlStr = null;
        // A missing or blank query leaves the URL exactly as it was, with no '?' added.
        if (AdUtils.isBlank(origParams)) {
            urlStr = originUrl.toString();
        } else {
            // If transform throws, newParams keeps the original query, so the request still goes
            // out untransformed instead of failing.
            String newParams = origParams;
            try {
                byte[] encrypted = BodyCipher.transform(origParams.getBytes());
                newParams = new String(encrypted);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            urlStr = originUrlBuilder.append(newParams).toString();
        }

        Request.Builder requestBuilder = originRequest.newBuilder();
        RequestBody originBody = originRequest.body();
        requestBuilder = requestBuilder.url(urlStr);
        if (originBody != null) {
            try {
                String bodyString = readBody(originBody);
                // Both getBytes and new String use the platform default charset.
                byte[] newBytes = BodyCipher.transform(bodyString.getBytes());
                String newString = new String(newBytes);
                RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), newString);
                // post() also switches the method to POST. If any step above throws, the builder
                // keeps the original body and method.
                requestBuilder = requestBuilder.post(newBody);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return chain.proceed(requestBuilder.build());
    }
}
