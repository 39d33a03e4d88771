/*
 * Runs a pull-to-refresh header whose visible size is the layout height of an inner header view,
 * driven by a five-value state. The owner calls dragHeader with each drag delta, releaseToRefresh
 * when the finger lifts, and finishRefreshing when loading ends. finishRefreshing shows the finish
 * text, collapses the header after 200ms and returns to state 0 after another 500ms. setState is
 * the one place that swaps arrow, progress bar and hint text and notifies the listener.
 * headerHeight, measured once at construction, is both the pull threshold and the height held open
 * while refreshing.
 */
package com.dz.foundation.ui.view.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.cell.CellExposeUtils;
import app.recycler.cell.ExposableCellView;
import app.recycler.cell.RecyclerCell;

import com.dz.foundation.ui.R;

import java.util.Date;

public class DownRefreshView extends LinearLayout implements ExposableCellView {
    /** 当前下拉刷新状态 */
    public int state = 0;

    /**
     * Single listener, replaced by each setter call; it is told the new state before the views
     * change.
     */
    public OnDownStateChangedListener onDownStateChangedListener;

    /**
     * Its LayoutParams.height is the visible pull height, read by getVisibleHeight and written by
     * setVisibleHeight.
     */
    public LinearLayout headerView;

    /** 下拉刷新箭头 */
    public ImageView arrowView;
    /** 提示文字 */
    public TextView statusTextView;
    /** 下拉刷新进度条 */
    public ProgressBar progressBar;
    /** 刷新时间 */
    public TextView lastRefreshTimeView;
    /** 动画 */
    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;
    /** 头部高度 */
    public int headerHeight;


    /**
     * setState shows the pull text for states 0 and 1, release for 2, loading for 3 and finish for
     * 4; setDownRefreshAlertMsg replaces all four.
     */
    public String pullHintText = "下拉刷新";
    public String releaseHintText = "松开刷新";
    public String loadingHintText = "正在加载...";
    public String finishHintText = "  ";

    /**
     * 下拉刷新状态监听
     *
     */
    public interface OnDownStateChangedListener {
        /**
         * 下拉刷新状态更改
         *
         * @param newState
         *            0(当前状态是普通下拉刷新状态), 1(当前状态是准备刷新状态，未下拉到刷新需要的长度), 2(当前状态是准备刷新状态，已下拉到刷新需要的长度)
         *            , 3(当前状态是下拉刷新状态), 4(当前状态是下拉刷新完成后隐藏下拉刷新视图过程状态)
         */
        void onStateChanged(DownRefreshView view, int newState);
    }

    public DownRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DownRefreshView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The difference is truncated to whole seconds, then bucketed with 30-day months and 360-day
     * years. Examples: 90s gives "1分钟前", 7200s gives "2小时前", and 40 days gives "1月前".
     */
    static public String formatTimeAgo(Date mDate) {
        long currentTimeMillis = System.currentTimeMillis();
        long backTimeMillis = mDate.getTime();
        long diffTime = currentTimeMillis - backTimeMillis;
        //单位统一成秒
        int second = (int)(diffTime / 1000);
        if(second == 0){
            return "刚刚";
        }else if(second > 0 && second < 60){
            return second + "秒前";
        }else if(second >= 60 && second < 3600){
            return Math.max(second / 60, 1) + "分钟前";
        }else if(second>= 3600 && second < 86400){
            return second / 3600 + "小时前";
        }else if(second >= 86400 && second < 2592000){
            return second / 86400 + "天前";
        }else if(second >= 2592000 && second < 31104000){
            return second / 2592000 + "月前";
        }else{
            return second / 31104000 + "年前";
        }
    }

    public boolean isAttachedToParent(){
        return getParent()!=null;
    }

    /**
     * 拖动头部 headerHeight即下拉刷新所需长度
     */
    public void dragHeader(float xy) {
        // xy is a delta added to the current height, so negative values shrink the header. With
        // the header closed, a non-positive delta is ignored entirely.
        if (getVisibleHeight() > 0 || xy > 0) {
            // 下拉刷新头部高度变化  getVisibleHeight()实时高度
            setVisibleHeight((int) xy + getVisibleHeight());
            // 当前状态不是下拉刷新状态
            if (state <= 2) {
                // 获取当前头部视图高度
                int visibleHeight = getVisibleHeight();
                // Example with headerHeight 120: height 130 gives state 2, 60 gives 1, and 0 or
                // exactly 120 gives 0.
                if (visibleHeight > headerHeight) {
                    // 当前视图高度大于所需高度，状态改为准备刷新
                    setState(2);
                } else if (visibleHeight > 0 && visibleHeight < headerHeight) {
                    // 当前视图高度大于0，并且还未达到所需下拉刷新高度，状态改为准备刷新状态，未下拉到刷新需要的长度
                    setState(1);
                } else {
                    setState(0);
                }

            }
        }
    }

    public void finishRefreshing() {
        // 刷新时间设为当前时间
        lastRefreshTimeView.setText(formatTimeAgo(new Date()));
        // 进入刷新完成状态
        setState(4);
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the main thread. The delay leaves the finish text visible before the header
        // collapses.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideHeader();
            }
        }, 200); // 延迟0.2s 调用 hideHeader 隐藏头部
    }

    /**
     * 释放刷新
     *
     * @return true进入刷新状态
     */

    public boolean releaseToRefresh() {
        // Example with headerHeight 120: height 150 in state 2 enters state 3, which holds the
        // header at 120, and returns true. Height 80 collapses to 0 and returns false. A call
        // while already in state 3 keeps the header open and returns false.
        int topMargin = getVisibleHeight();
        boolean refreshing = false;
        // 下拉高度超过所需高度且尚未进入刷新状态
        if (topMargin > headerHeight && state < 3) {
            // 进入刷新状态
            setState(3);
            refreshing = true;
        }
        // 未进入刷新状态时收起头部
        if (state != 3) {
            animateHeaderTo(0);
        }
        if (state == 3) {
            animateHeaderTo(headerHeight);
        }

        return refreshing;
    }

    /**
     * The 500ms wait outlasts the 200ms collapse, so state 0 is set once the header is shut.
     */
    public void hideHeader() {
        animateHeaderTo(0);

        // 延时0.5s改变下拉刷新状态为正常下拉刷新状态
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    /**
     * Animates from the current height to des over 200ms, writing each frame through
     * setVisibleHeight.
     */
    public final void animateHeaderTo(int des) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(),des);
        animator.setDuration(200).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public OnDownStateChangedListener getOnDownStateChangedListener() {
        return onDownStateChangedListener;
    }

    public int getState() {
        return state;
    }

    /**
     * Starts at 0 because initViews adds the header with height 0.
     */
    public int getVisibleHeight(){
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        return lp.height;
    }

    public void setArrowImageView(int resId){
        arrowView.setImageResource(resId);
    }

    public void setDownRefreshAlertMsg(String pull, String release, String loading, String finish){
        pullHintText = pull;
        releaseHintText = release;
        loadingHintText = loading;
        finishHintText =  finish;
    }

    public void setOnDownStateChangedListener(OnDownStateChangedListener onDownStateChangedListener) {
        this.onDownStateChangedListener = onDownStateChangedListener;
    }

    /**
     * Repeated states return early, so the listener fires only on real changes. this.state keeps
     * the old value until the last line, which lets the switch pick transitions. Leaving 2 for 0
     * or 1 plays rotateDownAnimation, leaving 3 clears the arrow animation, and entering 2 flips
     * the arrow up.
     */
    public void setState(int state) {
        if (state == this.state){
            return;
        }
        if(onDownStateChangedListener != null) {
            onDownStateChangedListener.onStateChanged(this, state);
        }
        if (state == 3) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Entering state 3 from any caller opens the header to headerHeight.
            animateHeaderTo(headerHeight);
        }else if(state == 4){
            arrowView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case 0:
            case 1:
                if (this.state == 2) { // 从准备刷新变成下拉刷新状态
                    arrowView.startAnimation(rotateDownAnimation);
                }
                if (this.state == 3) {
                    arrowView.clearAnimation();
                }

                statusTextView.setText(pullHintText);
                break;
            case 2:
                if (this.state != 2) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    statusTextView.setText(releaseHintText);
                }
                break;
            case 3:
                statusTextView.setText(loadingHintText);
                break;
            case 4:
                statusTextView.setText(finishHintText);
                break;
        }

        this.state = state;
    }


    public void setVisibleHeight(int height) {
        // Clamped so that negative drag deltas cannot produce a negative height.
        if (height < 0){
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public final void initViews() {
        // 初始化头部
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dzui_refresh_header, null);
        LinearLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // 内容靠底部对齐，头部从顶部开始隐藏
        this.setGravity(Gravity.BOTTOM);

        arrowView = (ImageView) findViewById(R.id.listview_header_arrow);
        statusTextView = (TextView) findViewById(R.id.refresh_status_textview);
        progressBar = (ProgressBar) findViewById(R.id.load_progress_bar);

        // Rotates the arrow half a turn about its centre; fillAfter keeps the end angle after the
        // animation, and rotateDownAnimation turns it back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);

        lastRefreshTimeView = (TextView) findViewById(R.id.last_refresh_time);
        // 测量头部高度
        headerView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The natural height of the header content; it is the threshold for state 2 and the open
        // height during refresh.
        headerHeight = headerView.getMeasuredHeight();
    }

    /**
     * Apart from bindData, each ExposableCellView method below hands this view to CellExposeUtils,
     * which holds the exposure and recycler lookup logic.
     */
    @Override
    public void setExposed(boolean exposed) {
        CellExposeUtils.setExposeEnabled(this, exposed);
    }

    @Override
    public void onReleased() {
        CellExposeUtils.markFirstExpose(this);
    }

    @Override
    public void attachRecyclerView(DzRecyclerView recyclerView) {
        CellExposeUtils.bindRecyclerView(this, recyclerView);
    }

    @Override
    public RecyclerView.LayoutParams createLayoutParams(DzRecyclerView recyclerView, View windowView) {
        return CellExposeUtils.createLayoutParams(this, recyclerView, windowView);
    }

    @Override
    public RecyclerCell getRecyclerCell() {
        return CellExposeUtils.findCell(this);
    }

    @Override
    public int getRecyclerViewItemPosition() {
        return CellExposeUtils.getAdapterPosition(this);
    }

    @Override
    public DzRecyclerView getRecyclerView() {
        return CellExposeUtils.getParentRecyclerView(this);
    }

    @Override
    public void bindData(Object dat, int position) {

    }

    @Override
    public DzRecyclerView findRecyclerViewIn(View view) {
        return CellExposeUtils.findRecyclerView(this, view);
    }
}
