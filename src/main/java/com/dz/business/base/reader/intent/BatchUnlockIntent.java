/*
 * Dialog route intent for batch unlocking that carries a JSON string and a BatchUnlockCallback;
 * the callback accessors delegate to the RouteCallbackIntent default implementation.
 */
package com.dz.business.base.reader.intent;

import com.dz.platform.common.router.DialogRouteIntent;
import com.dz.platform.common.router.RouteCallbackIntent;

import reader.BatchUnlockCallback;

public final class BatchUnlockIntent extends DialogRouteIntent implements RouteCallbackIntent<BatchUnlockCallback> {
    /**
     * Kept as raw text; nothing here parses or checks it.
     */
    private String jsonData;

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public BatchUnlockCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String lifecycleTag, BatchUnlockCallback callback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, lifecycleTag, callback);
    }

    public final String getJsonData() {
        return jsonData;
    }

    public final void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
