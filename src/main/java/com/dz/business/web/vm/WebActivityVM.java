/*
 * View model for the web page that returns the route intent's URL passed through
 * WebUrlUtils.decoder.
 */
package com.dz.business.web.vm;

import com.dz.business.base.ui.web.WebUrlUtils;
import com.dz.business.base.vm.PageVM;
import com.dz.business.base.web.intent.WebViewIntent;

// WebView Page View Model Class
public class WebActivityVM extends PageVM<WebViewIntent> {
    
    public final String getDecodedUrl() {
        String rawUrl;
        WebViewIntent intent = getRouteIntent();
        // A missing intent or URL becomes "", so the decoder always gets a string.
        if (intent == null || (rawUrl = intent.getUrl()) == null) {
            rawUrl = "";
        }
        return WebUrlUtils.decoder.decode(rawUrl);
    }
}
