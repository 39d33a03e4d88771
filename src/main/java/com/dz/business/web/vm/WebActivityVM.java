package com.dz.business.web.vm;

import com.dz.business.base.ui.web.WebUrlUtils;
import com.dz.business.base.vm.PageVM;
import com.dz.business.base.web.intent.WebViewIntent;

// WebView Page View Model Class
public class WebActivityVM extends PageVM<WebViewIntent> {
    
    /**
     * A null intent or null URL is decoded as an empty string instead of throwing.
     */
    public final String getDecodedUrl() {
        String t;
        WebViewIntent mIntent = getRouteIntent();
        if (mIntent == null || (t = mIntent.getUrl()) == null) {
            t = "";
        }
        String url = WebUrlUtils.decoder.decode(t);
        return url;
    }
}
