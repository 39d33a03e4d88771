/*
 * Provides a vertical layout with a ready-made action button: a horizontal progress bar with a
 * centred label stacked over it. Subclasses add actionView to their own layout and update it
 * through setProgress.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An ad view whose action button doubles as a download progress bar.
 */
public class ProgressBarView extends LinearLayout {
    protected final FrameLayout actionView;
    protected final ProgressBar progressBar;
    protected final TextView actionText;

    public ProgressBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        actionView = new FrameLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // Both children fill the FrameLayout, and the label is added second, so it draws on top of
        // the bar.
        actionView.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actionText = new TextView(context);
        actionText.setGravity(Gravity.CENTER);
        actionText.setTextColor(Color.parseColor("#333333"));
        actionView.addView(actionText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * progress 0-100: the bar fills and the label reads the percentage, at 100 the install prompt.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example, 42 gives "下载 42%"; any value of 100 or more switches to the install label.
        actionText.setText(progress >= 100 ? "点击安装" : "下载 " + progress + "%");
    }
}
