/*
 * Route intent carrying a name and a typed EventCallback. The callback getter and setter hand
 * storage and lookup to the RouteCallbackIntent default implementations.
 */
package com.dz.business.base.demo.intent;

import com.dz.foundation.router.RouteIntent;
import com.dz.platform.common.router.RouteCallback;
import com.dz.platform.common.router.RouteCallbackIntent;

public final class EventIntent extends RouteIntent implements RouteCallbackIntent<EventIntent.EventCallback> {
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public EventCallback getRouteCallback() {
        return RouteCallbackIntent.DefaultImpls.getRouteCallback(this);
    }

    @Override // com.dz.platform.common.router.RouteCallbackIntent
    public void setRouteCallback(String key, EventCallback callback) {
        RouteCallbackIntent.DefaultImpls.setRouteCallback(this, key, callback);
    }

    /**
     * Callback the target screen can call with a book id.
     */
    public interface EventCallback extends RouteCallback {
        void onEvent(String bookId);
    }
}
