/*
 * Turns one native ad load into an interstitial shown in an InterstitialAdPopup. The constructor
 * starts the load at once, through a NativeAd that requests one ad. Only the first response is
 * used. A non-express ad has its image and logo bitmaps downloaded on TaskExecutor2, and then its
 * NativeAdData is built on the main thread. An express ad is rendered on the main thread, and it
 * becomes ready only when actionListener receives onExpressRenderSuccess. showAd must run on the
 * main thread once isAdReady is true, and it consumes the ready state. onDestroyAd sets the
 * destroyed flag, which the pending background work and posted tasks check before they continue.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.listener.NativeInterstialAdListener;
import com.fenvezo.polyunion.NativeAdData;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.polyunion.InterstitialAdPopup;
import com.fenvezo.polyunion.TaskExecutor2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public final class NativeInterstialAd {
    /**
     * Held weakly so this object does not keep the activity alive, which means get() can return
     * null later.
     */
    private WeakReference<Activity> activityRef;
    private AdRequestConfig requestConfig;
    private NativeInterstialAdListener listener;
    /**
     * Created in the constructor and shared by the show, hide, close and dismiss paths.
     */
    private InterstitialAdPopup adController;
    private NativeAdsResponse adResponse;
    /**
     * Set only on the express path, and used as the fallback view when the render callback passes
     * null.
     */
    private View adView; //使用模板渲染
    /**
     * Set true when loading starts and set false on each failure path.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Becomes true once adPresenter is built, and showAd sets it back to false, so each load can
     * be shown once.
     */
    private boolean adReady = false;
    private Bitmap imageBitmap;
    private Bitmap logoBitmap;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the download task and main-thread posts read it after onDestroyAd may have
     * run on another thread.
     */
    private volatile boolean destroyed = false;
    private NativeAd nativeAd;
    private NativeAdData adPresenter;

    //构造方法
    public NativeInterstialAd(Activity activity, AdRequestConfig requestConfig) {
        // Loading starts inside the constructor, so any callback that arrives before setListener
        // goes to the no-op listener returned by getListener.
        this.activityRef = new WeakReference<>(activity);
        this.requestConfig = requestConfig;
        this.adController = new InterstitialAdPopup();
        loadNativeAd();
    }

    /**
     * 关闭广告。在移除广告view时调用。
     */
    public void closeAd() {
        if (adController!=null){
            adController.reset();
        }
    }

    public AdSource getAdSource() {
        if (nativeAd != null) {
            return nativeAd.getAdSource();
        }
        return null;
    }

    /**
     * 获取广告回调
     *
     * @return 广告回调event callbacks
     */
    public NativeInterstialAdListener getListener() {
        // With no listener set, each call returns a new do-nothing listener, so callers never need
        // a null check.
        return listener == null ? new NativeInterstialAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String error) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onDisLikeDialogShow() {
            }

            @Override
            public void onAdClick(String reason) {
            }

            @Override
            public void onError(String error) {
            }

        } : listener;
    }

    /**
     * 隐藏广告
     */
    public void hide() {
        if (adController != null) {
            adController.hidePopup();
        }
    }

    /**
     * 判断广告是否准备就绪，用于判断广告是否可以展示
     *
     * @return 广告可否展示 is ad ready
     */
    public boolean isAdReady() {
        return adReady;
    }

    /**
     * 销毁广告
     */
    public void onDestroyAd() {
        // Set first so the in-flight download and any queued runnables give up instead of
        // publishing an ad.
        destroyed = true;
        recycleBitmaps();
        if (adResponse != null) {
            adResponse.onDestroy();
        }
        if (mainHandler != null) {
            // Drops every pending post on the main looper, including the ready and render
            // runnables queued by this class.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (nativeAd != null) {
            nativeAd.onDestroy();
            nativeAd = null;
        }
    }

    /**
     * The isRecycled checks matter because imageBitmap may be the same object as logoBitmap, and
     * because this runs both from onDestroyAd and from the download task.
     */
    private void recycleBitmaps() {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }
    }

    /**
     * 页面恢复时通知广告
     */
    public void onResume() {
        if (adResponse != null) {
            adResponse.onResume();
        }
    }

    /**
     * 设置广告交互回调，设置事件监听
     *
     * @param listener 回调
     */
    public void setListener(NativeInterstialAdListener listener) {
        // A null argument is ignored, so a listener cannot be cleared once it is set.
        if (listener == null) return;
        this.listener = listener;
    }

    /**
     * 显示广告
     *
     * @param activity 当前显示广告的界面
     */
    public void showAd(Activity activity) {
        // adReady is false both before loading finishes and after a previous show.
        if (!adReady) {
            Log.e("广告未准备就绪或广告已展示，isAdReady()为true时可以调用该接口展现广告");
            return;
        }
        //判断是否是主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("禁止在非主线程调用该接口!!!");
            return;
        }
        // A presenter without a view comes from the bitmap path and uses the popup's show type; a
        // presenter with a view comes from express rendering.
        if (adPresenter != null) {
            adReady = false;
            if (adPresenter.getView() == null) {
                showInterstitial(adPresenter, activity);
            } else {
                showExpressInterstitial(adPresenter, activity);
            }
        }
    }


    /**
     * 释放广告展示弹窗资源
     */
    private void dismissController() {
        // Does nothing when the config or the controller is missing; it is reached from onAdClose.
        if (requestConfig == null || adController == null) return;
        adController.destroy();
    }

    /**
     * 加载插屏广告
     */
    private void loadNativeAd() {
        loading.set(true);
        // Copies the caller's config but narrows the width by 30 dp in both units, with the pixel
        // value found through dp2px on the activity, and asks for one ad. Example: widthDp 360
        // becomes 330.
        AdRequestConfig config = new AdRequestConfig.Builder()
                .slotId(requestConfig.getSlotId())
                .widthDp(requestConfig.getWidthDp() - 30)
                .heightDp(requestConfig.getHeightDp())
                .widthPX(requestConfig.getWidthPx() - UIUtils.dp2px(activityRef.get(), 30.0F))
                .heightPX(requestConfig.getHeightPx())
                .requestTimeOutMillis(requestConfig.getRequestTimeout())
                .videoAutoPlayPolicy(requestConfig.getVideoAutoPlayPolicy())
                .showConfirmDownloadNoWifi(requestConfig.confirmDownloadWhenNoWifi())
                .showDownloadConfirmDialog(requestConfig.isShowDownloadConfirmDialog())
                .isNativeAd(false)
                .requestCount(1)
                .build();

        nativeAd = new NativeAd(activityRef.get(), config);
        nativeAd.setListener(new NativeAdsListener() {
            @Override
            public void onAdFailed(String reason) {
                loading.set(false);
                getListener().onAdFailed(reason);
            }

            @Override
            public void onAdReady(List<NativeAdsResponse> dataList) {
                // Only the first response is used. A null list, an empty list or a null first
                // element each end in onAdFailed.
                if (dataList != null && dataList.size() > 0) {
                    adResponse = dataList.get(0);

                    if (adResponse == null) {
                        loading.set(false);
                        getListener().onAdFailed("onAdReady but data is null.");
                        return;
                    }
                    if (!adResponse.isExpressAd()) {
                        loadAdContent();
                    } else {
                        renderExpressAd();
                    }
                } else {
                    loading.set(false);
                    getListener().onAdFailed("onAdReady but data is null.");
                }
            }
        });
    }

    /**
     * 加载广告内容
     */
    private void loadAdContent() {
        // The bitmap downloads run on TaskExecutor2, and the finished ad is handed back to the
        // main thread through mainHandler.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                if (adResponse == null) {
                    loading.set(false);
                    getListener().onAdFailed("initAd error 304");
                    return;
                }

                final String title = adResponse.getTitle();
                final String desc = adResponse.getDesc();
                final List<String> list = adResponse.getImageUrls();
                // Falls back to an empty URL when the response has no image URLs.
                final String imageUrl = (list != null && !list.isEmpty()) ? list.get(0) : "";
                final String logoUrl = adResponse.getLogoUrl();
                // The two downloads run one after the other, each given 6 * 1000 as its limit.
                imageBitmap = AdUtils.downloadBitmap(imageUrl, 6 * 1000);
                logoBitmap = AdUtils.downloadBitmap(logoUrl, 6 * 1000);
                // If the ad was destroyed during the downloads, the bitmaps are recycled and no
                // callback is made.
                if (destroyed) {
                    recycleBitmaps();
                    return;
                }
                // Loading fails only when both downloads fail. If only the image is missing, the
                // logo is used in its place, so both fields can hold the same Bitmap.
                if (imageBitmap == null && logoBitmap == null) {
                    loading.set(false);
                    getListener().onAdFailed("getnotExpressAdBitmap---error!!!");
                    return;
                }
                if (imageBitmap == null) {
                    imageBitmap = logoBitmap;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onDestroyAd may run between the post and its
                        // execution.
                        if (destroyed) return;
                        int interactionType = 0;
                        // An interaction type of 2 is kept, and every other value is mapped to 1.
                        if (adResponse.getInteractionType() == 2) {
                            interactionType = 2;
                        } else {
                            interactionType = 1;
                        }
                        adPresenter = new NativeAdData(adResponse, title, desc, interactionType, imageUrl, logoUrl, imageBitmap, logoBitmap
                                , requestConfig.isShowCountdown(), requestConfig.getCountdownTime());
                        adReady = true;
                        // The action and close listeners are attached only once the ad is ready.
                        adResponse.setNativeActionListener(actionListener);
                        adResponse.setNativeClickRemoveListener(new NativeAdsResponse.NativeClickRemoveListener() {
                            @Override
                            public void onClickRemove() {
                                closeAd();
                            }
                        });
                        getListener().onAdReady();
                    }
                });
            }
        });
    }

    private void showInterstitial(NativeAdData adPresenter, Activity activity) {
        if (requestConfig == null || adController == null) return;
        adController.show(activity, this, requestConfig
                .getNativeInterstialAdShowType(), adPresenter);
    }

    /**
     * 渲染模板广告
     */
    private void renderExpressAd() {
        // Rendering runs on the main thread because it creates and styles views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adResponse == null) {
                    loading.set(false);
                    getListener().onAdFailed("initAd error: 168");
                    return;
                }
                if (activityRef.get() == null) {
                    getListener().onAdFailed("context be recycled");
                    return;
                }

                AdSource adSource = adResponse.getAdSource();
                adResponse.setNativeActionListener(actionListener);
                // 监听模板内部的关闭，如果有关闭，则关闭广告
                adResponse.setNativeClickRemoveListener(new NativeAdsResponse.NativeClickRemoveListener() {
                    @Override
                    public void onClickRemove() {
                        closeAd();
                    }
                });
                // The ad does not become ready here; readiness arrives later through
                // actionListener.onExpressRenderSuccess.
                adResponse.render();
                // Only TOUTIAO sources get the default dislike dialog, bound to the current
                // activity.
                if (adSource == AdSource.TOUTIAO) {
                    adResponse.setTTDefaultDislikeDialog(activityRef.get());
                }

                // 渲染模板广告
                adView = adResponse.getExpressAdView(activityRef.get());
                if (adView == null) {
                    loading.set(false);
                    getListener().onAdFailed("initAd error 205");
                    return;
                }

                adView.setBackgroundColor(Color.WHITE);
            }
        });
    }

    private void showExpressInterstitial(NativeAdData adPresenter, Activity activity) {
        if (adController == null) return;
        adController.showInContext(activity, this, adPresenter);
    }

    /**
     * Shared by both load paths. onExpressRenderSuccess marks an express ad ready, and the other
     * events are passed on to the current listener.
     */
    private NativeAdsResponse.NativeActionListener actionListener = new NativeAdsResponse.NativeActionListener() {
        @Override
        public void onExpressRenderSuccess(View view, float width, float height) {
            Log.i("NativeInterstialAd.NativeActionListener onExpressRenderSuccess!!!");
            // Uses the view from the callback, or adView when that is null. Because this presenter
            // has a view, showAd will use showExpressInterstitial.
            adPresenter = new NativeAdData(adResponse, view == null ? adView : view,
                    requestConfig.isShowCountdown(), requestConfig.getCountdownTime());
            adReady = true;
            getListener().onAdReady();
        }

        @Override
        public void onAdShow() {
            getListener().onAdShow();
        }

        @Override
        public void onAdClick(String reason) {
            getListener().onAdClick(reason);
        }

        @Override
        public void onAdClose(String type) {
            Log.i("NativeInterstialAd.NativeActionListener onAdClose: " + type);
            // A close destroys the popup controller, and no listener callback is made here.
            dismissController();
        }

        @Override
        public void onDislikeDialogShow() {
            getListener().onDisLikeDialogShow();
        }

        @Override
        public void onError(String msg) {
            // Errors and render timeouts go to onError, while render failures go to onAdFailed,
            // and each of them clears the loading flag.
            loading.set(false);
            getListener().onError(msg);
        }

        @Override
        public void onExpressRenderFail(String message) {
            //模板渲染失败
            loading.set(false);
            getListener().onAdFailed("onExpressRenderFail");
        }

        @Override
        public void onExpressRenderTimeout() {
            Log.i("NativeInterstialAd.NativeActionListener onExpressRenderTimeout!!!");
            //模板渲染超时
            loading.set(false);
            getListener().onError("onExpressRenderTimeout");
        }

        @Override
        public void onDownloadConfirmDialogDismissed() {

        }
    };

}
