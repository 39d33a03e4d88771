/*
 * Nests a horizontal scroll view, a frame and a horizontal row of title views, with the adapter's
 * indicator laid over the row in the same frame. build() fills the row and indicator from the
 * adapter; it runs when onAttachToTabBar is called, or at once from setAdapter if the navigator
 * already has a parent. Pager events go through here: a selection marks each title selected or not
 * and scrolls the selected one into place, while the indicator gets scroll offsets (when
 * followTouch is on) and title bounds, which are sent again after every layout of the row.
 */
package com.dz.foundation.ui.view.tabbar.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import navigator.CommonNavigatorAdapter;
import navigator.PagerIndicator;
import navigator.PagerTitleView;
import navigator.TabNavigator;

/**
 * A row of titles (scrolling sideways when wider than the bar) with an optional indicator under
 * them, built from a CommonNavigatorAdapter when a DzTabBar takes it. The selected page's title is
 * told so and kept in view.
 */
public class CommonNavigator extends FrameLayout implements TabNavigator {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private CommonNavigatorAdapter adapter;
    private PagerIndicator indicator;
    private LinearLayout.LayoutParams tabLayoutParams;
    private int selectedIndex;
    private boolean followTouch = true;
    private int scrollSideOffset;
    private boolean adjustMode;
    /**
     * Title bounds change only with layout, so each layout of the row refreshes the indicator's
     * positions.
     */
    private final View.OnLayoutChangeListener layoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> providePositions();

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to at least the bar's width, which adjust mode's
        // full-width row relies on.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (getParent() != null) build();
    }

    /** The layout params of each title in the row; by default wrap content, full height. */
    public void setTabLayoutParams(LinearLayout.LayoutParams params) {
        // Used only in build(), as is adjustMode, so changes take effect at the next build.
        tabLayoutParams = params;
    }

    /** Whether the indicator follows the finger during a swipe, or moves on selection only. */
    public boolean isFollowTouch() {
        return followTouch;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    /** The space kept between the selected title and the row's left edge; 0 centres it. */
    public void setScrollSideOffset(int scrollSideOffset) {
        this.scrollSideOffset = scrollSideOffset;
    }

    /** In adjust mode the titles share the bar's width equally and the row does not scroll. */
    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** Whether the titles are wider than the bar, so that the row scrolls. */
    public boolean isScrollable() {
        // Both widths are 0 before the first layout, so this reports false until then.
        return titleContainer.getWidth() > scrollView.getWidth();
    }

    private void build() {
        titleContainer.removeAllViews();
        // The old indicator is removed even when the adapter is now null, leaving an empty bar.
        if (indicator instanceof View) content.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        int count = adapter.getCount();
        titleContainer.getLayoutParams().width = adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < count; i++) {
            PagerTitleView title = adapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) continue;
            // Adjust mode gives each title width 0 and weight 1, so 4 titles on a 400 px bar get
            // 100 px each; otherwise each title gets its own copy of tabLayoutParams, or wrap
            // content at full height.
            LinearLayout.LayoutParams lp = adjustMode ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : tabLayoutParams != null ? new LinearLayout.LayoutParams(tabLayoutParams)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Removing before adding keeps a single registration when build() runs again.
        titleContainer.removeOnLayoutChangeListener(layoutListener);
        titleContainer.addOnLayoutChangeListener(layoutListener);
        // Re-applies the earlier selection, index 0 at first, to the new titles.
        select(selectedIndex);
    }

    private void providePositions() {
        if (indicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            // Bounds are in the row's coordinates; the row and the indicator both sit at the
            // frame's origin, so the indicator can draw under the titles directly.
            bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        // Re-sending the selection lets the indicator place itself on the new bounds.
        indicator.onPageSelected(selectedIndex);
    }

    private void select(int index) {
        selectedIndex = index;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == index) title.onSelected(i, count);
            else title.onUnselected(i, count);
        }
        // An index outside the row deselects every title and scrolls nowhere.
        if (index >= 0 && index < count) {
            final View v = titleContainer.getChildAt(index);
            // Posted so the scroll uses widths from a finished layout. A positive scrollSideOffset
            // keeps that gap to the left edge; otherwise the title is centred: on a 400 px bar, a
            // 100 px title at left 500 scrolls to 500 - 150 = 350. Targets left of 0 are clamped
            // to 0.
            scrollView.post(() -> scrollView.smoothScrollTo(Math.max(0, v.getLeft()
                    - (scrollSideOffset > 0 ? scrollSideOffset : (scrollView.getWidth() - v.getWidth()) / 2)), 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null && followTouch) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToTabBar() {
        build();
    }

    @Override
    public void onDetachFromTabBar() {
    }
}
