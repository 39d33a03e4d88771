/*
 * Full-screen splash ad: a stretched image with a call-to-action button, plus an ad logo, a
 * countdown skip label and a timer that appear only after the image for posId loads. Control goes
 * from the constructor to setupViews, which starts ImageLoader; a successful response adds the
 * logo and skip label, then posts countdownTask on the main-looper handler. The timer, the skip
 * label and the button all report through one AdInteractionListener, and each stops the timer by
 * removing countdownTask from handler. The public destroyed flag suppresses view creation and
 * callbacks once set.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.union.util.AdManager;
import com.fenvezo.union.util.AdUtil;
import com.fenvezo.polyunion.util.Log;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SplashAdView extends RelativeLayout {

    private Context context;
    private String posId;
    private AdInteractionListener listener;
    /**
     * Public and never set here; once true, the image callbacks, addAdIcon and addSkipButton do
     * nothing.
     */
    public boolean destroyed = false;
    private SplashImageView imageView;
    private ImageView adLogo;
    private TextView skipText;
    private Button jumpButton;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds shown on the skip label; the first run decrements before drawing, so the label
     * starts at 5.
     */
    private int countdown = 6;
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Worked example: posted right after the image loads, the task shows 5, then 4 down to
            // 1 at one-second intervals, and on the sixth run, about five seconds after loading,
            // shows 0 and reports onAdClosed without rescheduling.
            countdown--;
            skipText.setText(countdown + " 跳过");
            if(countdown <= 0) {
                handler.removeCallbacks(this); // 先移除回调
                if(listener != null) {
                    listener.onAdClosed();
                }
            } else {
                // Removing before posting leaves exactly one pending copy of the task queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            }
        }
    };


    public SplashAdView(Context context, String posId, AdInteractionListener listener) {
        super(context);

        if(context == null || destroyed) {
            if(listener != null) {
                listener.onError(new AdError2(20006, "The context is empty"));
            }
            return;
        }

        this.posId = posId;
        this.context = context;
        this.listener = listener;

        setupViews(context);
    }

    /**
     * The call-to-action stops the countdown and reports a click, but does not close the ad;
     * closing is left to the listener.
     */
    @SensorsDataInstrumented
    private void onJumpClicked(View v) {
        // 停止计时器
        if(handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        if(listener != null) {
            listener.onAdClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        
    }

    /**
     * The image view and button are built immediately; the logo, skip label and timer wait for a
     * non-null bitmap, and a load failure reports error 20007 instead.
     */
    private void setupViews(Context ctx) {

        if(ctx == null) {
            if(listener != null) {
                listener.onError(new AdError2(20006, "The context is empty"));
            }
            return;
        }

        // 设置布局参数
        setBackgroundColor(Color.WHITE);
        imageView = new SplashImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(imageView, params);

        // 添加下载引导按钮（居中底部）
        jumpButton = new Button(ctx);
        jumpButton.setText("点击前往至第三方应用");
        jumpButton.setGravity(Gravity.CENTER);
        jumpButton.setBackgroundColor(Color.BLACK);
        jumpButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        jumpButton.setTextColor(Color.WHITE);
        // Alpha is only applied on API 11 and above, giving the black button 20% opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            jumpButton.setAlpha(0.2f);
        }
        // Sizes scale by density; at density 2 the padding is 100 px left and right and 30 px top
        // and bottom, and the bottom margin below is 160 px.
        DisplayMetrics dm = AdUtil.getMetrics(ctx);
        jumpButton.setPadding(
                (int) (dm.density * 50),
                (int) (dm.density * 15),
                (int) (dm.density * 50),
                (int) (dm.density * 15));


        LayoutParams buttonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 底部对齐
        buttonParams.setMargins(0, 0, 0, (int) (dm.density * 80));
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL); // 水平居中
        AdUtil.circleView(ctx, jumpButton, Color.parseColor("#000000"),30);
        jumpButton.setLayoutParams(buttonParams);
        addView(jumpButton);

        jumpButton.setOnClickListener(v -> {
            onJumpClicked(v);
        });
        ImageLoader.load(ctx, posId, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onResponse(ImageResult result, boolean fromCache) {
                if(destroyed || result.bitmap == null) {
                    return;
                }

                addAdIcon(ctx);
                addSkipButton(ctx);

                // The label is added before the task is posted, so countdownTask has a skipText to
                // update.
                if(handler != null && countdownTask != null) {
                    handler.post(countdownTask);
                }

                if(imageView != null) {
                    imageView.setImageBitmap(result.bitmap);
                }
            }

            @Override
            public void onError(ImageNetworkError error) {
                if(destroyed) {
                    return;
                }

                if(listener != null) {
                    listener.onError(new AdError2(20007, "Image loading failed"));
                }
            }
        });
    }

    public void addAdIcon(Context ctx) {
        if (ctx == null || destroyed) return;

        // Guards against adding a second logo if the image callback fires more than once.
        if (adLogo != null) return;  // 已经添加过，不需要再处理

        // 先检查资源是否存在
        Bitmap logoBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.fenvezo_api_ad);
        // No logo bitmap means no logo, without any error to the listener.
        if (logoBitmap == null) {
            return;
        }

        adLogo = new ImageView(ctx);
        adLogo.setClickable(false);
        adLogo.setFocusable(false);
        adLogo.setImageBitmap(logoBitmap);

        // The logo box is 34 by 17 dp, pinned bottom-right with 5 dp margins.
        LayoutParams logoParams = new LayoutParams(
                AdManager.dip2px(ctx.getApplicationContext(), 34.0F),
                AdManager.dip2px(ctx.getApplicationContext(), 17));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.setMargins(0, 0, AdManager.dip2px(ctx.getApplicationContext(), 5), AdManager.dip2px(ctx.getApplicationContext(), 5));
        addView(adLogo, logoParams);

        Log.d("splash adicon initialized");
    }

    /**
     * Adds the label only once; a second call keeps the existing label, and nothing is added after
     * destroyed is set.
     */
    public void addSkipButton(Context ctx) {
        if(ctx == null) return;

        // 添加跳过按钮
        if (skipText != null){
            return;
        }

        if(destroyed) {
            return;
        }

        DisplayMetrics mMetrics = AdUtil.getMetrics(ctx.getApplicationContext());
        float mDensityRatio = mMetrics.density;
        int sysFontSize = 14;
        skipText = new TextView(ctx);
        skipText.setText("跳过");
        skipText.setLines(1);
        skipText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        skipText.setTextColor(Color.parseColor("#FFFFFF"));
        // The text size is density times 14 in pixels, e.g. 42 px at density 3, which equals 14
        // dp.
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDensityRatio * sysFontSize - 0));

        // 布局参数
        LayoutParams skipParams = new LayoutParams(
                AdManager.dip2px(ctx.getApplicationContext(), 60),
                AdManager.dip2px(ctx.getApplicationContext(), 28));
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins are raw pixels, not scaled by density like the 60 by 28 dp box.
        skipParams.topMargin = 20;
        skipParams.rightMargin = 20;
        skipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(skipText, skipParams);
        skipText.setGravity(Gravity.CENTER);
        AdUtil.createLayoutCircle(skipText, Color.parseColor("#3F000000"), (int)(15 * mDensityRatio));

        skipText.setOnClickListener(v -> {
            onSkipClicked(v);
        });
    }

    /**
     * Skipping stops the timer and reports onAdClosed, the same event the countdown sends when it
     * reaches 0.
     */
    private void onSkipClicked(View v) {
        // 停止计时器并关闭广告
        if(handler != null && countdownTask != null) {
            handler.removeCallbacks(countdownTask);
        }
        if(listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * The splash picture.
     */
    static class SplashImageView extends ImageView {
        SplashImageView(Context context) {
            super(context);
        }
    }
}
