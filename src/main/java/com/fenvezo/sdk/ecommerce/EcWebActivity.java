package com.fenvezo.sdk.ecommerce;

import com.fenvezo.union.AppActivity;

/**
 * Shows an e-commerce ad's page (extra "dest_url") in a WebView, as AppActivity shows an ad's.
 */
public class EcWebActivity extends AppActivity {
    @Override
    protected String urlExtra() {
        return "dest_url";
    }
}
