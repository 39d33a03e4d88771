// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.bridge;

import java.util.AbstractMap;

/** Answers one call of the ad page's JS bridge. */
public interface JsHandler {
    void handler(AbstractMap<String, Object> data, Callback callback);
}
