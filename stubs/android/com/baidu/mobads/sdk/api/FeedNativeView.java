// Stand-in for the Baidu ad SDK (com.baidu.mobads): a view that renders an ad as a placeholder
// image over its title and description.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.LinearLayout;

public class FeedNativeView extends LinearLayout {
    private StyleParams styleParams;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        response.ad.view(this);
    }

    public void changeViewLayoutParams(StyleParams params) {
        styleParams = params;
    }
}
