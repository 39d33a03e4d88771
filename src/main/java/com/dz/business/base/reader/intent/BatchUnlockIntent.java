package com.dz.business.base.reader.intent;

import com.dz.platform.common.router.DialogRouteIntent;
import com.dz.platform.common.router.RouteCallbackIntent;

import reader.BatchUnlockCallback;

public final class BatchUnlockIntent extends DialogRouteIntent implements RouteCallbackIntent<BatchUnlockCallback> {
    private String jsonData;

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public BatchUnlockCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String str, BatchUnlockCallback batchUnlockCallback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, str, batchUnlockCallback);
    }

    public final String getJsonData() {
        return jsonData;
    }

    public final void setJsonData(String str) {
        this.jsonData = str;
    }
}
