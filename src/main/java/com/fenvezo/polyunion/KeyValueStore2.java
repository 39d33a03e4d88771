package com.fenvezo.polyunion;

/**
 * The ad configuration store, keyed by slot id.
 */
public  interface  KeyValueStore2{

    void saveConfig(NightModeManager nightModeManager);

    String queryConfig(String slotId);

    void deleteConfig(String slotId);
}
