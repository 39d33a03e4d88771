/*
 * Carries a title and a rule text on a dialog route intent as plain getter/setter properties; both
 * stay null until set.
 */
package com.dz.business.base.personal.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Shows the coupon rules.
 */
public class CouponRuleIntent extends DialogRouteIntent {
    private String title;
    private String rule;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
