// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.bridge;

import java.util.Map;

/** The answer to the ad page for one JS bridge call. */
public interface Callback {
    void call(boolean success, Map<String, Object> data);
}
