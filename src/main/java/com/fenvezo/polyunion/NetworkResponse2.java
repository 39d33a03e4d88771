/*
 * Immutable holder for one network response: status code, body bytes, headers and network time.
 * Headers can arrive as a map or as a NameValue list. The public constructors build the other form
 * through headersToMap or mapToHeaders, so both headers and allHeaders are filled. All of them end
 * in the private constructor.
 */
package com.fenvezo.polyunion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse2 {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    public final List<NameValue> allHeaders;
    public final boolean notModified;
    public final long networkTimeMs;

    @Deprecated
    public NetworkResponse2(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this(statusCode, data, headers, mapToHeaders(headers), notModified, networkTimeMs);
    }

    /**
     * Uses a case-insensitive TreeMap, so lookups ignore name case, and a repeated name keeps its
     * last value; for example, [Set-Cookie: a, set-cookie: b] maps to b. A null list stays null,
     * and an empty list gives an immutable empty map.
     */
    private static Map<String, String> headersToMap(List<NameValue> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyMap();
        } else {
            Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

            for (NameValue header : headers) {
                result.put(header.getName(), header.getValue());
            }

            return result;
        }
    }

    public NetworkResponse2(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<NameValue> headers) {
        this(statusCode, data, headersToMap(headers), headers, notModified, networkTimeMs);
    }

    @Deprecated
    public NetworkResponse2(byte[] data, Map<String, String> headers) {
        // Assumes status 200, notModified false and a network time of 0 ms.
        this(200, data, headers, false, 0L);
    }

    private NetworkResponse2(int statusCode, byte[] data, Map<String, String> headers, List<NameValue> allHeaders, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        if (allHeaders == null) {
            this.allHeaders = null;
        } else {
            // allHeaders is exposed as a read-only view, while data and headers are stored as
            // given.
            this.allHeaders = Collections.unmodifiableList(allHeaders);
        }

        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    /**
     * Entry order follows the map's iteration order. A null map stays null, and an empty map gives
     * an immutable empty list.
     */
    private static List<NameValue> mapToHeaders(Map<String, String> headers) {
        if (headers == null) {
            return null;
        } else if (headers.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<NameValue> result = new ArrayList<>(headers.size());

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                result.add(new NameValue(entry.getKey(), entry.getValue()));
            }

            return result;
        }
    }
}
