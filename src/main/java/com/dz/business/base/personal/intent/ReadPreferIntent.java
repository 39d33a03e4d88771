package com.dz.business.base.personal.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens the reading preference page; guide is set on the first run, when the page leads on to the home screen.
 */
public class ReadPreferIntent extends RouteIntent {
    private boolean guide;

    public boolean getGuide() {
        return guide;
    }

    /** The reading-preference screen reads the flag as isGuide. */
    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }
}
