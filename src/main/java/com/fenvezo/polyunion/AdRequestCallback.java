package com.fenvezo.polyunion;

import org.json.JSONArray;

/**
 * Result of BaseAdRequest.requestAd: the "nativeMaterial" array, or an error.
 */
public interface AdRequestCallback {
    void onSuccess(JSONArray nativeMaterials);

    void onError(AdError2 error);
}
