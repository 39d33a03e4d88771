/*
 * Carries a title, a content text and an int type on a dialog route intent, each with a plain
 * getter and setter.
 */
package com.dz.business.base.recharge.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Shows the rules of a recharge coupon.
 */
public class RechargeCouponRuleIntent extends DialogRouteIntent {
    private String title;
    private String content;
    /**
     * An int, so it reads 0 when never set; no value is interpreted here.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
