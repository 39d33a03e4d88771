/*
 * Carries award, from, origin and channelId on a dialog route intent as plain getter/setter
 * properties.
 */
package com.dz.business.base.welfare.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Shows a welfare reward or the add-to-shelf prompt.
 */
public class WelfareDialogIntent extends DialogRouteIntent {
    /**
     * award and from are ints and read 0 when unset; origin and channelId read null.
     */
    private int award;
    private int from;
    private String origin;
    private String channelId;

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
