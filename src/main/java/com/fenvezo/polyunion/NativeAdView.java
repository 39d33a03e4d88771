/*
 * Builds an API feed ad view in code and turns image-load and window events into
 * AdLifecycleListener calls. The constructor stacks three children in the inherited vertical
 * layout, starts both image loads and wires the clicks. The close icon reports onAdClosed, and a
 * tap anywhere else on the view reports onAdClicked. Readiness depends only on the main picture:
 * its first bitmap reports onAdReady, and a network error reports onAdFailed. onAdShow comes from
 * the first window attach, whether or not the picture has arrived.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.union.util.AdManager;

/**
 * An API feed ad: the picture, then logo, title, description and close, then the action button
 * ("查看详情" for a link ad, "立即下载" for a download ad) that shows the download progress.
 * Ready when the picture has loaded, shown when first attached to a window.
 */
public class NativeAdView extends ProgressBarView {
    /**
     * May be null; each callback checks it before use.
     */
    private final AdLifecycleListener listener;
    /**
     * ready and shown each latch to true once, so onAdReady and onAdShow fire at most once per
     * view, even if the image callback runs again or the view is detached and reattached.
     */
    private boolean ready = false;
    private boolean shown = false;

    public NativeAdView(Context context, String imageUrl, String logoUrl, String title, String description,
                        boolean linkAd, AdLifecycleListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.WHITE);

        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        // A fixed 180dp height across the full width; CENTER_CROP trims the picture to fill it.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, AdManager.dip2px(context, 180)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = AdManager.dip2px(context, 8);
        row.setPadding(pad, pad, pad, pad);
        ImageView logo = new ImageView(context);
        row.addView(logo, new LayoutParams(AdManager.dip2px(context, 32), AdManager.dip2px(context, 32)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        TextView descView = new TextView(context);
        descView.setText(description);
        descView.setTextColor(Color.parseColor("#888888"));
        descView.setSingleLine(true);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(descView);
        // Zero width with weight 1 gives the text column all the space left between the 32dp logo
        // and the 20dp close icon, so long titles ellipsize instead of pushing the close icon out
        // of the row.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.fenvezo_poly_banner_close);
        // The close icon has its own listener and consumes its taps, so a tap on it reports only
        // onAdClosed and not the view-wide click below.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeAdView.this.listener != null) {
                    NativeAdView.this.listener.onAdClosed();
                }
            }
        });
        row.addView(close, new LayoutParams(AdManager.dip2px(context, 20), AdManager.dip2px(context, 20)));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // actionText and actionView come from ProgressBarView; adding actionView here puts the
        // progress button last, at 36dp high.
        actionText.setText(linkAd ? "查看详情" : "立即下载");
        addView(actionView, new LayoutParams(LayoutParams.MATCH_PARENT, AdManager.dip2px(context, 36)));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NativeAdView.this.listener != null) {
                    NativeAdView.this.listener.onAdClicked();
                }
            }
        });

        // The logo load has no callback, so a failed logo neither blocks readiness nor reports an
        // error.
        ImageLoader.load(context, logoUrl, logo);
        ImageLoader.load(context, imageUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onResponse(ImageResult response, boolean cached) {
                // A null result or bitmap is ignored without reporting failure, and the view then
                // stays not ready.
                if (response == null || response.bitmap == null) {
                    return;
                }
                image.setImageBitmap(response.bitmap);
                if (!ready) {
                    ready = true;
                    if (NativeAdView.this.listener != null) {
                        NativeAdView.this.listener.onAdReady();
                    }
                }
            }

            @Override
            public void onError(ImageNetworkError error) {
                if (NativeAdView.this.listener != null) {
                    // Only the main picture's failure is reported, with code 20007, and ready
                    // stays false.
                    NativeAdView.this.listener.onAdFailed(new AdError2(20007, "Image loading failed"));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
