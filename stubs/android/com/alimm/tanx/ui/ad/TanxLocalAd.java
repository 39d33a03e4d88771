// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adstandin.LocalAd;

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
public class TanxLocalAd extends LocalAd implements ITanxFeedAd, ITanxFeedExpressAd {
    private final Context context;
    private final TanxAdSlot slot;
    private final String requestId = UUID.randomUUID().toString();
    private final BidInfo bidInfo;
    private OnFeedAdListener feedAdListener;
    private View adView;

    public TanxLocalAd(Context context, TanxAdSlot slot) {
        super(context, "Tanx");
        this.context = context;
        this.slot = slot;
        bidInfo = new BidInfo(0, null, new CreativeItem(title, desc, image, null, "Tanx", null));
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
            LinearLayout layout = view(new LinearLayout(context));
            TanxConfig config = TanxSdk.getConfig();
            if (config != null && config.getImageLoader() != null) {
                config.getImageLoader().load((ImageView) layout.getChildAt(0), image);
            }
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
}
