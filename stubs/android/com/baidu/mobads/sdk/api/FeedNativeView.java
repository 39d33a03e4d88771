// Stand-in for the Baidu ad SDK (com.baidu.mobads): a view that renders an ad as a placeholder
// image over its title and description.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedNativeView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView desc;
    private StyleParams styleParams;

    public FeedNativeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int height = (int) (120 * context.getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        title = new TextView(context);
        addView(title);
        desc = new TextView(context);
        addView(desc);
    }

    public void setAdData(XAdNativeResponse response) {
        show(response.getTitle(), response.getDesc(), response.getImageUrl());
    }

    public void changeViewLayoutParams(StyleParams params) {
        styleParams = params;
    }

    void show(String titleText, String descText, String imageUrl) {
        title.setText(titleText);
        desc.setText(descText);
        image.setImageURI(imageUrl == null ? null : Uri.parse(imageUrl));
    }
}
