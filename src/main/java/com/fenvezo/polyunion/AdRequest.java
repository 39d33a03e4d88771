package com.fenvezo.polyunion;

/**
 * One request to the e-commerce (EC) ad source: the slot, how many goods ads, the position and the
 * media key.
 */
public class AdRequest {
    private final String slotId;
    private int adCount = 1;
    private String position = "";
    private String appKey = "";

    private AdRequest(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getPosition() {
        return position;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private final AdRequest request;

        public Builder(String slotId) {
            request = new AdRequest(slotId);
        }

        public Builder setAdCount(int adCount) {
            request.adCount = adCount;
            return this;
        }

        public Builder setPosition(String position) {
            request.position = position == null ? "" : position;
            return this;
        }

        public Builder setAppKey(String appKey) {
            request.appKey = appKey == null ? "" : appKey;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
