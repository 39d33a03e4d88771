/*
 * Contract for running a Volley-style request and returning its raw NetworkResponse2.
 */
package com.fenvezo.polyunion;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

public interface NetworkExecutor {
    public NetworkResponse2 performRequest(Request<?> request) throws VolleyError;
}
