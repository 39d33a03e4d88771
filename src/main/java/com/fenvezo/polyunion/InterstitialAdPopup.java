/*
 * Shows a full-screen interstitial ad in a PopupWindow over an activity, either in one of six
 * image layouts picked by show's type or, via showInContext, as an express ad whose own view sits
 * in a container. Each path resets the previous popup, loads the ad into shared fields, shows the
 * popup, registers click views with the ad response and, when ad.isWhite() is true, starts a
 * per-second countdown. Closing by button or countdown dismisses the popup; the dismiss listener
 * then stops the countdown, notifies nativeAd's listener and clears the fields. Countdown ticks
 * run on the main looper.
 */
package com.fenvezo.polyunion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.polyunion.view.NativeInterstialAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;

public class InterstitialAdPopup {
    /**
     * Starts as the ad's image, set by prepare; each showTypeN then replaces it with the result of
     * AdUtils.extractThumbnail at imageWidth, so afterwards it holds the bitmap put on screen.
     */
    public Bitmap mainBitmap;
    /**
     * Ad logo or null, where null hides the logo view. showType0 stores a circular version here,
     * showType3 and showType5 store a rounded-corner version, and showType4 shows a circular
     * version without storing it; showType1 and showType2 do not use it.
     */
    private Bitmap logoBitmap;
    /**
     * Target image width in pixels, 245 dp converted for the activity's density in prepare; at a
     * density of 2 this is 490 px.
     */
    private int imageWidth;
    /**
     * Countdown label of the current layout; the runnable writes to it only while it is non-null,
     * and dismissal sets it back to null.
     */
    public TextView tvTime;
    /**
     * Activity decor view the image layouts are shown on; set by prepare, while showExpress
     * anchors on its own local decor view instead.
     */
    public ViewGroup rootView;

    public InterstitialAdPopup() {
        // The handler is static, so each new instance replaces it for every instance. Each popup
        // removes only its own countdown from it.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Non-null only between building a layout and dismissal; closing acts on it only while it is
     * still showing.
     */
    private PopupWindow popupWindow;

    /**
     * Owner whose listener receives onAdDismissed; set by show and showInContext after reset has
     * cleared it.
     */
    private NativeInterstialAd nativeAd;
    /**
     * Application context captured by the first show or showInContext and kept after that; it is
     * what reportClose receives.
     */
    private Context appContext;

    /**
     * Dismissing first fires onPopupDismiss while nativeAd is still set, so the previous ad's
     * listener gets onAdDismissed and its countdown is removed before these fields are cleared.
     */
    public void reset() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            tvTime = null;
            nativeAd = null;
            adData = null;
            popupWindow = null;
        } catch (Exception ex) {
            //no-op
        }
    }

    /**
     * Unlike reset, this stops the countdown on the handler and keeps nativeAd. Any exception is swallowed
     * so teardown never reaches the caller.
     */
    public void destroy() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (handler != null) {
                handler.removeCallbacks(countdownRunnable);
            }
            popupWindow = null;
            tvTime = null;
            adData = null;
        } catch (Exception ex) {
            //no-op
        }
    }

    /**
     * Layout 0: main image, circular logo, title, description and a button whose image follows the
     * interaction type (2 gives the download image, any other value the detail image). Only
     * btnClick is passed as the button when registering clicks. Needs prepare to have set
     * mainBitmap, imageWidth and rootView.
     */
    public void showType0(final Activity activity, NativeAdData ad) {
        final FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type0, null);
        // Scales to imageWidth while keeping the aspect ratio: a 1000x500 image with imageWidth
        // 490 gives height 0.5 * 490 = 245. The float cast avoids integer division, which would
        // give 0 for any image wider than tall.
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // true marks a user close, so a close report is sent before dismissing; the
                // countdown's automatic close passes false and sends none.
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView btnClick = view.findViewById(R.id.fenvezo_poly_click_bt);
        if (ad.getInteractionType() == 2) {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_download2);
        } else {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_check_detail2);
        }
        ImageView logoView = view.findViewById(R.id.fenvezo_poly_logo_iv);
        if (logoBitmap != null) {
            logoBitmap = AdUtils.toCircleBitmap(logoBitmap);
            logoView.setImageBitmap(logoBitmap);
        } else {
            logoView.setVisibility(View.GONE);
        }
        TextView tvTitle = view.findViewById(R.id.fenvezo_poly_title_tv);
        tvTitle.setText(ad.getTitle());
        TextView tvDesc = view.findViewById(R.id.fenvezo_poly_desc_tv);
        tvDesc.setText(ad.getDescription());
        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        // The label stays hidden for ads that are not white, matching the countdown being started
        // only for white ads after showing.
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        // The final true makes the popup focusable, so the back key goes to the popup and
        // dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        // Consuming ACTION_OUTSIDE keeps outside taps from reaching the popup's own outside-touch
        // handling, so despite setOutsideTouchable(true) they do not dismiss it; every other event
        // passes through.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            // If showing throws, the catch skips click registration and the countdown as well.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, btnClick);
            if (ad.isWhite()) {//延迟显示倒计时
                // First tick after 200 ms; from then on the runnable reschedules itself every
                // second.
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Layout 1: main image and title only, with no logo, description or separate button, so the
     * whole inflated view is registered as the click target.
     */
    public void showType1(final Activity activity, NativeAdData ad) {
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type1, null);
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvTitle = view.findViewById(R.id.fenvezo_poly_title_tv);
        tvTitle.setText(ad.getTitle());

        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, view);
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Layout 2: main image, close icon and countdown label only, with no title or description; the
     * whole view is the click target.
     */
    public void showType2(final Activity activity, NativeAdData ad) {
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type2, null);
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, view);
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Layout 3: the same content as layout 0, but the logo gets 3.3 dp rounded corners instead of
     * a circle, and the whole view rather than btnClick is registered as the click target.
     */
    public void showType3(final Activity activity, NativeAdData ad) {
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type3, null);
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView btnClick = view.findViewById(R.id.fenvezo_poly_click_bt);
        if (ad.getInteractionType() == 2) {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_download2);
        } else {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_check_detail2);
        }
        ImageView logoView = view.findViewById(R.id.fenvezo_poly_logo_iv);
        if (logoBitmap != null) {
            logoBitmap = AdUtils.toRoundedCorners(logoBitmap, UIUtils.dp2px(activity, 3.3f));
            logoView.setImageBitmap(logoBitmap);
        } else {
            logoView.setVisibility(View.GONE);
        }
        TextView tvTitle = view.findViewById(R.id.fenvezo_poly_title_tv);
        tvTitle.setText(ad.getTitle());
        TextView tvDesc = view.findViewById(R.id.fenvezo_poly_desc_tv);
        tvDesc.setText(ad.getDescription());
        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, view);
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Layout 4: main image, circular logo, title and button, without a description. Its button
     * test is reversed from the other layouts: interaction type 1 shows the detail image and every
     * other value, 2 included, shows the download image, using the drawables without the 2 suffix.
     */
    public void showType4(final Activity activity, NativeAdData ad) {
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type4, null);
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView logoView = view.findViewById(R.id.fenvezo_poly_logo_iv);
        if (logoBitmap != null) {
            // The circular copy is displayed without being stored, so logoBitmap keeps the
            // unrounded logo.
            logoView.setImageBitmap(AdUtils.toCircleBitmap(logoBitmap));
        } else {
            logoView.setVisibility(View.GONE);
        }
        TextView tvTitle = view.findViewById(R.id.fenvezo_poly_title_tv);
        tvTitle.setText(ad.getTitle());
        ImageView btnClick = view.findViewById(R.id.fenvezo_poly_click_bt);
        if (ad.getInteractionType() == 1) {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_check_detail);
        } else {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_download);
        }
        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, view);
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Layout 5: the same views and 3.3 dp rounded logo as layout 3, inflated from its own layout
     * resource.
     */
    public void showType5(final Activity activity, NativeAdData ad) {
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.fenvezo_poly_native_interstial_ad_type5, null);
        mainBitmap = AdUtils.extractThumbnail(mainBitmap, imageWidth, (int) ((float)mainBitmap.getHeight() / mainBitmap.getWidth() * imageWidth));
        ImageView imageViewMain = view.findViewById(R.id.fenvezo_poly_main_iv);
        imageViewMain.setImageBitmap(mainBitmap);
        ImageView ivClose = view.findViewById(R.id.fenvezo_poly_close_iv);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onCloseBtnClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView btnClick = view.findViewById(R.id.fenvezo_poly_click_bt);
        if (ad.getInteractionType() == 2) {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_download2);
        } else {
            btnClick.setImageResource(R.drawable.fenvezo_poly_native_interstitial_check_detail2);
        }
        ImageView logoView = view.findViewById(R.id.fenvezo_poly_logo_iv);
        if (logoBitmap != null) {
            logoBitmap = AdUtils.toRoundedCorners(logoBitmap, UIUtils.dp2px(activity, 3.3f));
            logoView.setImageBitmap(logoBitmap);
        } else {
            logoView.setVisibility(View.GONE);
        }
        TextView tvTitle = view.findViewById(R.id.fenvezo_poly_title_tv);
        tvTitle.setText(ad.getTitle());
        TextView tvDesc = view.findViewById(R.id.fenvezo_poly_desc_tv);
        tvDesc.setText(ad.getDescription());
        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            registerClickableWithView(view, activity, view);
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Only ever assigned a main-looper handler, so countdown ticks and the dismissal the last tick
     * triggers run on the UI thread.
     */
    public static Handler handler;

    /**
     * Hides only the content: the popup stays showing, and the countdown keeps ticking and still
     * closes it when it runs out.
     */
    public void hidePopup() {
        if (popupWindow != null) {
            popupWindow.getContentView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Express path: skips prepare and the image layouts and hands the ad to showExpress. A
     * non-Activity context or a null ad makes showExpress return silently, after reset has already
     * closed any previous popup. Exceptions are logged.
     */
    public void showInContext(Context context, NativeInterstialAd uniAd, NativeAdData ad) {
        if (context == null) {
            return;
        }
        try {
            reset();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            this.nativeAd = uniAd;
            showExpress(context, ad);
        } catch (Exception ex) {
            Log.e(ex);
        }

    }

    /**
     * Maps type 1 to 6 onto showType0 to showType5. Any other type, or a failed prepare, shows
     * nothing even though reset has already closed the previous popup. Exceptions are swallowed
     * without logging.
     */
    public void show(Activity activity, NativeInterstialAd uniAd, int type, NativeAdData ad) {
        if (activity == null) {
            return;
        }
        try {
            reset();
            if (appContext == null) {
                appContext = activity.getApplicationContext();
            }
            this.nativeAd = uniAd;
            // prepare fills mainBitmap, logoBitmap, remainingSeconds, rootView and imageWidth, all
            // of which the showType methods read.
            if (!prepare(activity, ad)) {
                return;
            }
            if (type == 1) {
                showType0(activity, ad);
            } else if (type == 2) {
                showType1(activity, ad);
            } else if (type == 3) {
                showType2(activity, ad);
            } else if (type == 4) {
                showType3(activity, ad);
            } else if (type == 5) {
                showType4(activity, ad);
            } else if (type == 6) {
                showType5(activity, ad);
            }
        } catch (Exception ex) {
            //no-op
        }

    }

    /**
     * Returns true only when canShow lets the ad through and its image is non-null. The countdown
     * start comes from getPresentType: a value of 5 gives labels 5 down to 0 before the popup
     * closes.
     */
    private boolean prepare(Activity activity, NativeAdData ad) {
        if (canShow(activity, ad)) {
            return false;
        }
        this.mainBitmap = ad.getImage();
        this.logoBitmap = ad.getLogo();
        this.remainingSeconds = ad.getPresentType();
        if (this.mainBitmap != null) {
            this.rootView = (ViewGroup) activity.getWindow().getDecorView();
            imageWidth = UIUtils.dp2px(activity, 245);
            return true;
        }
        return false;
    }

    /**
     * Runs on every dismissal, whether from the close button, the countdown, reset or destroy. It
     * stops this popup's countdown, tells the listener, and clears state so a later close does
     * nothing.
     */
    private void onPopupDismiss(Activity activity) {
        Log.i("onPopupWindowDismiss invoke");
        try {
            AdUtils.resetWindowAlpha(activity);
            if (handler != null) {
                handler.removeCallbacks(countdownRunnable);
            }
            if (nativeAd != null) {
                nativeAd.getListener().onAdDismissed();
            }
            popupWindow = null;
            tvTime = null;
            adData = null;
        } catch (Exception ex) {
            //no-op
        }
    }

    /**
     * Ad currently shown; set by canShow or showExpress and cleared on dismissal. Close reporting
     * and click registration do nothing while it is null.
     */
    private NativeAdData adData;

    /**
     * Returns true when the ad must not be shown: a non-Activity context (logged) or a null ad or
     * image. Only when it returns false does it store the ad in adData.
     */
    private boolean canShow(Context context, NativeAdData ad) {
        if (!(context instanceof Activity)) {
            Log.e("不能在非Activity下展示插屏");
            return true;
        }
        if (ad == null || ad.getImage() == null) {
            return true;
        }
        this.adData = ad;
        return false;
    }

    //倒计时剩余秒数
    private int remainingSeconds;

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection. A null popup is ignored,
     * and any reflection failure is printed and swallowed, leaving the popup's mode unchanged.
     */
    public static void setPopupTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick writes the current value to the label, decrements it, and reschedules itself one
     * second later while the result is 0 or more; otherwise it closes with clicked false, so no
     * close is reported. Starting from 3, the labels read 3, 2, 1, 0 and the close comes about 3.2
     * s after showing. A start of 0 or below closes on the first tick.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            if (tvTime != null) {
                tvTime.setText(getRemainingSeconds(InterstitialAdPopup.this) + "秒后自动关闭");
            }
            decreaseRemainingSeconds(InterstitialAdPopup.this, 1);
            if (getRemainingSeconds(InterstitialAdPopup.this) > -1) {
                // Removing first leaves at most one pending copy of this runnable on the shared
                // handler.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            } else {
                onCloseBtnClick(false);
            }
        }
    };

    /**
     * Only a user close (clicked true) with adData still set reports to the response's current
     * channel; both kinds then dismiss, which runs onPopupDismiss. If reportClose throws, the
     * catch also skips the dismiss.
     */
    private void onCloseBtnClick(boolean clicked) {
        Log.i("onCloseBtnClick invoke: " + clicked);
        try {
            if (clicked && adData != null) {
                adData.getResponse().getCurrentChannel().reportClose(appContext, null);
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception ex) {
            //no-op
        }
    }

    /**
     * Builds the express layout: the ad's own view, if any, goes into the main container at
     * wrap-content size, and only that container is registered as clickable. It sets adData and
     * remainingSeconds itself because prepare is not used; with a null ad view the popup shows an
     * empty container.
     */
    private void showExpress(Context context, NativeAdData ad) {
        if (!(context instanceof Activity) || ad == null) {
            return;
        }
        this.adData = ad;
        this.remainingSeconds = ad.getPresentType();
        final Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) (activity.getWindow().getDecorView());
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fenvezo_poly_native_interstial_ad_express, null);

        LinearLayout llContainer = view.findViewById(R.id.fenvezo_poly_main_container);

        tvTime = view.findViewById(R.id.fenvezo_poly_time_tv);
        if (!ad.isWhite()) {
            tvTime.setVisibility(View.GONE);
        }

        if (ad.getView() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llContainer.addView(ad.getView(), params);
        }

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismiss(activity);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setPopupTouchModal(popupWindow, false);
        try {
            // Anchored on the local decor view, so rootView keeps whatever value it had before.
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            registerClickable(llContainer);//注册点击事件
            if (ad.isWhite()) {//延迟显示倒计时
                handler.postDelayed(this.countdownRunnable, 200);
            }
        } catch (Exception ex) {
            Log.e(ex);
        }
    }

    /**
     * Registers just the given group with the ad response; it does nothing if the group or adData
     * is null, and failures are swallowed so showing continues.
     */
    private void registerClickable(ViewGroup rootView) {
        try {
            if (rootView != null && adData != null) {
                adData.getResponse().registerNativeClickableView(rootView);
            }
        } catch (Exception ex) {
            //no-op
        }
    }

    /**
     * Also passes the context and the view treated as the button; it does nothing if rootView,
     * adData or context is null, and failures are swallowed.
     */
    private void registerClickableWithView(ViewGroup rootView, Context context, View button) {
        try {
            if (rootView != null && adData != null && context != null) {
                adData.getResponse().registerNativeClickableView(rootView, context, button);
            }
        } catch (Exception ex) {
            //no-op
        }
    }


    //获取倒计时剩余秒数
    public static int getRemainingSeconds(InterstitialAdPopup thiz) {
        // These static helpers let code outside the class read and change an instance's private
        // countdown.
        return thiz.remainingSeconds;
    }

    //倒计时剩余秒数递减
    public static int decreaseRemainingSeconds(InterstitialAdPopup thiz, int decrease) {
        // Returns the value after subtracting: 1 minus 1 returns 0, which still lets the runnable
        // schedule one more tick.
        return thiz.remainingSeconds -= decrease;
    }

    public static void dismissPopup(InterstitialAdPopup thiz, Activity activity) {
        // Runs the same cleanup as the dismiss listener, but does not call dismiss on the popup
        // itself.
        thiz.onPopupDismiss(activity);
    }

    public static void onCloseClick(InterstitialAdPopup thiz, boolean clicked) {
        // Lets code outside the class trigger a close; passing true also reports it as a user
        // close.
        thiz.onCloseBtnClick(clicked);
    }


}
