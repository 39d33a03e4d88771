package com.fenvezo.polyunion;

/**
 * One cached ad configuration row: the slot (pv) id and its config JSON, as KeyValueStore2 stores it.
 */
public class NightModeManager {
    private final String slotId;
    private final String configData;

    public NightModeManager(String slotId, String configData) {
        this.slotId = slotId;
        this.configData = configData;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getConfigData() {
        return configData;
    }
}
