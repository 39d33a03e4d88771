// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    private final long bidPrice;
    private final String advLogo;
    private final CreativeItem creativeItem;

    public BidInfo(long bidPrice, String advLogo, CreativeItem creativeItem) {
        this.bidPrice = bidPrice;
        this.advLogo = advLogo;
        this.creativeItem = creativeItem;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public String getAdvLogo() {
        return advLogo;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }
}
