/*
 * Carries the url and title for the web page route as plain properties; both stay null until set.
 */
package com.dz.business.base.web.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens a web page.
 */
public class WebViewIntent extends RouteIntent {
    private String url;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
