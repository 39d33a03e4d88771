/*
 * Holds an HTTP response's status code, body and headers, and also builds a NetworkResponse2 from
 * the same values, with the header map turned into a NameValue list.
 */
package com.fenvezo.polyunion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpPayload {
    public final int statusCode;

    public final byte[] body;

    public final Map<String, String> headers;

    private NetworkResponse2 request;

    public HttpPayload(int statusCode, byte[] body,
                       Map<String, String> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
        request = new NetworkResponse2(statusCode,body,false,0L,toHeaderList(headers));
    }

    /**
     * A null or empty map gives an empty list; otherwise there is one NameValue per entry, in the
     * map's iteration order.
     */
    private List<NameValue> toHeaderList(Map<String,String> headers){
        if (headers == null || headers.isEmpty()) {
            return new ArrayList<>();
        }
        List<NameValue> list = new ArrayList<>();
        for(Map.Entry<String,String> entry : headers.entrySet()){
            list.add(new NameValue(entry.getKey(),entry.getValue()));
        }
        return list;
    }
}
