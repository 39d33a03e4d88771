/*
 * Immutable holder for an HTTP status, a header list and an optional body stream with its length.
 * The two-argument constructor marks the body as absent, with length -1 and null content.
 */
package com.fenvezo.polyunion;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * 自定义网络请求返回结果
 */

public final class NetworkResponse {

    private final int statusCode;
    private final List<NameValue> headers;
    private final int contentLength;
    private final InputStream content;

    public NetworkResponse(int statusCode, List<NameValue> headers) {
        this(statusCode, headers, -1, null);
    }

    public final int getContentLength() {
        return contentLength;
    }

    public final InputStream getContent() {
        return content;
    }

    public final List<NameValue> getHeaders() {
        // Returns a read-only view that does not copy the list, so changes the constructor's
        // caller makes to its own list remain visible here.
        return Collections.unmodifiableList(headers);
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public NetworkResponse(int statusCode, List<NameValue> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

}
