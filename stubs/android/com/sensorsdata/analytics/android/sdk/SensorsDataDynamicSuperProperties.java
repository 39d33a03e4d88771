// Stand-in for the SensorsData analytics SDK (not served): the source of properties added to
// every event.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
