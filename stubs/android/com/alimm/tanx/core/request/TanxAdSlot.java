// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.request;

public class TanxAdSlot {
    private final String pid;

    private TanxAdSlot(Builder builder) {
        this.pid = builder.pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;
        private int adCount = 1;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
