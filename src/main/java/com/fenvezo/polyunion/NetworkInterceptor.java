/*
 * An OkHttp interceptor that rebuilds the request URL with an explicit port and leaves the query
 * text as it is. Any body is replaced by its BodyCipher.transform output and sent as a JSON POST.
 * Unlike the codec interceptor, the query string is not transformed.
 */
package com.fenvezo.polyunion;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetworkInterceptor implements Interceptor {
    public NetworkInterceptor() {
    }

    public static String readBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        return buffer.readUtf8();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String protocol = url.scheme();
        String host = url.host();
        int port = url.port();
        String path = url.encodedPath();
        String params = url.encodedQuery();
        StringBuffer sb = new StringBuffer()
                .append(protocol).append("://")
                .append(host).append(":")
                .append(port).append(path)
                .append("?");

        String urlStr = null;
        // A missing or blank query keeps the original URL, with no '?' appended.
        if (AdUtils.isBlank(params)) {
            urlStr = url.toString();
        } else {
            urlStr = sb.append(params).toString();
        }

        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        builder = builder.url(urlStr);
        // If reading or transforming fails, the exception is logged and the original body and
        // method are kept.
        if (body != null) {
            try {
                String data = readBody(body);
                // Both getBytes and new String use the platform default charset.
                byte[] cipher = BodyCipher.transform(data.getBytes());
                String bodyData = new String(cipher);
                RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), bodyData);
                builder = builder.post(newBody);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return chain.proceed(builder.build());
    }
}
