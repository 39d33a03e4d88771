/*
 * Keeps one card slot for the whole process through a singleton. showSplashCard only registers a
 * detach listener on the splash view. When that view leaves the window, showCard runs on the next
 * message-loop turn, moves the same view into a new FrameLayout with a close icon, and pins it to
 * the bottom-end corner of the activity's content. The callback receives onStart once the card is
 * added, onSplashCardClick on taps and onClose from the close icon.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.fenvezo.polyunion.listener.Callback;
import com.fenvezo.polyunion.util.UIUtils;

/**
 * Turns a CSJ splash ad into a small card in the corner of the activity once the splash screen
 * goes away (its view leaves the window). While the card is up, the splash's own close is not
 * the end of the ad: the card's close is.
 */
public class SplashCardManager {
    private static final SplashCardManager INSTANCE = new SplashCardManager();

    /**
     * Non-null only while a card exists. It is cleared by the close icon or when the card
     * detaches, which is what lets a later card appear.
     */
    private FrameLayout card;

    public static SplashCardManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return card != null && card.getParent() != null;
    }

    public void showSplashCard(final Activity activity, CSJSplashAd ad, final View splashView, final Callback callback) {
        if (activity == null || splashView == null) {
            return;
        }
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener is removed first, so only the first detach triggers a card. Posting
                // runs showCard after this detach callback has returned.
                v.removeOnAttachStateChangeListener(this);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        showCard(activity, splashView, callback);
                    }
                });
            }
        });
    }

    private void showCard(Activity activity, View splashView, final Callback callback) {
        // At most one card at a time, and none for a finishing activity.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A view can have only one parent, so the splash view is taken from wherever it still sits
        // before the card adds it; otherwise addView would throw.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        card = new FrameLayout(activity);
        card.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                // The identity check keeps this listener from clearing a newer card that has since
                // replaced this one.
                if (card == v) {
                    card = null;
                }
            }
        });
        card.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Replaces any click listener the splash view already had, so card taps go to the
        // callback.
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSplashCardClick();
            }
        });
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.fenvezo_poly_banner_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears card at once rather than waiting for the detach listener, so isShowing is
                // already false when onClose runs.
                if (card != null && card.getParent() instanceof ViewGroup) {
                    ((ViewGroup) card.getParent()).removeView(card);
                }
                card = null;
                callback.onClose();
            }
        });
        int closeSize = UIUtils.dp2px(activity, 16);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END);
        card.addView(close, closeParams);

        // The card takes a third of the content size once laid out; for example, 1080x2340 gives
        // 360x780. Before layout both sizes are 0, and the 120x200dp fallback applies.
        int width = content.getWidth() > 0 ? content.getWidth() / 3 : UIUtils.dp2px(activity, 120);
        int height = content.getHeight() > 0 ? content.getHeight() / 3 : UIUtils.dp2px(activity, 200);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END);
        // Insets the card 16dp from the end edge and 80dp from the bottom.
        cardParams.setMargins(0, 0, UIUtils.dp2px(activity, 16), UIUtils.dp2px(activity, 80));
        content.addView(card, cardParams);
        callback.onStart();
    }
}
