package com.dz.business.base.main.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Asks for the desktop shortcuts again; currentBookId is the book they were last built for.
 */
public class ShortcutIntent extends RouteIntent {
    private String currentBookId;

    public String getCurrentBookId() {
        return currentBookId;
    }

    public void setCurrentBookId(String currentBookId) {
        this.currentBookId = currentBookId;
    }
}
