// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.ui.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;

import java.util.List;
import java.util.UUID;

/** The one plain local ad a feed load hands back, usable self-rendered or as an express view. */
public class TanxLocalAd implements ITanxFeedAd, ITanxFeedExpressAd {
    private final Context context;
    private final TanxAdSlot slot;
    private final String requestId = UUID.randomUUID().toString();
    private final BidInfo bidInfo;
    private OnFeedAdListener feedAdListener;
    private View adView;
    private boolean shown;

    public TanxLocalAd(Context context, TanxAdSlot slot) {
        this.context = context;
        this.slot = slot;
        String image = "android.resource://" + context.getPackageName() + "/drawable/ad_standin";
        bidInfo = new BidInfo(0, null, new CreativeItem("Tanx ad", "A plain local ad from the Tanx stand-in.", image, null, "Tanx", null));
    }

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public TanxAdSlot getAdSlot() {
        return slot;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getScene() {
        return null;
    }

    @Override
    public void bindFeedAdView(TanxAdView tanxAdView, List<View> clickViews, ITanxFeedInteractionListener listener) {
        onShown(tanxAdView, () -> listener.onAdShow(this));
        View.OnClickListener click = v -> listener.onAdClicked(tanxAdView, this);
        if (clickViews == null || clickViews.isEmpty()) {
            tanxAdView.setOnClickListener(click);
        } else {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
    }

    @Override
    public void setOnFeedAdListener(OnFeedAdListener listener) {
        feedAdListener = listener;
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            CreativeItem item = bidInfo.getCreativeItem();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            TanxConfig config = TanxSdk.getConfig();
            if (config != null && config.getImageLoader() != null) {
                config.getImageLoader().load(image, item.getImageUrl());
            } else {
                image.setImageURI(android.net.Uri.parse(item.getImageUrl()));
            }
            layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            layout.addView(title);
            TextView desc = new TextView(context);
            desc.setText(item.getDescription());
            layout.addView(desc);
            layout.setOnClickListener(v -> {
                if (feedAdListener != null) {
                    feedAdListener.onClick(this);
                }
            });
            onShown(layout, () -> {
                if (feedAdListener != null) {
                    feedAdListener.onAdShow(this);
                }
            });
            adView = layout;
        }
        return adView;
    }

    /** Runs report once, the first time view is on screen. */
    private void onShown(View view, Runnable report) {
        if (view.isAttachedToWindow()) {
            reportShown(report);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                reportShown(report);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void reportShown(Runnable report) {
        if (!shown) {
            shown = true;
            report.run();
        }
    }
}
