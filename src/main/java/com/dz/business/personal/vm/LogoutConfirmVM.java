/*
 * Reads the two texts of a logout confirmation from its route intent. initFromIntent copies
 * blackText and redText and returns true only when an intent exists and its black text is
 * non-empty. Otherwise it returns false and leaves both fields unchanged. redText is never
 * checked, so it may be null even after a true result.
 */
package com.dz.business.personal.vm;

import com.dz.business.base.personal.intent.LogoutConfirmIntent;
import com.dz.business.base.vm.PageVM;

public final class LogoutConfirmVM extends PageVM<LogoutConfirmIntent> {
    public String blackText;
    public String redText;


    public final boolean initFromIntent() {
        LogoutConfirmIntent routeIntent = getRouteIntent();
        if (routeIntent != null) {
            String text = routeIntent.getBlackText();
            boolean noEmpty = text == null || text.length() == 0 ? false : true;
            if (noEmpty) {
                blackText = routeIntent.getBlackText();
                redText = routeIntent.getRedText();
                return true;
            }
        }
        return false;
    }

    public final String getBlackText() {
        return blackText;
    }

    public final String getRedText() {
        return redText;
    }
}
