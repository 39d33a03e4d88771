/*
 * Hosts a TabNavigator inside a frame layout and forwards pager scroll and selection events to it.
 * setNavigator tells the old navigator it is detached and, when the new one is a View, adds it
 * filling the bar and tells it it is attached. Each dispatch method does nothing while no
 * navigator is set.
 */
package com.dz.foundation.ui.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import navigator.TabNavigator;

public class DzTabBar extends FrameLayout {
    private TabNavigator navigator;

    public DzTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzTabBar(Context context) {
        super(context);
    }

    public void dispatchPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position,float percent,int currentPositionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, percent, currentPositionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int index) {
        if (navigator != null) {
            navigator.onPageSelected(index);
        }
    }


    /** Marks the tab at index as the selected one, as a pager's page change does. */
    public void selectIndex(int index) {
        dispatchPageSelected(index);
    }

    public TabNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(TabNavigator navigator) {
        // Setting the same navigator again is a no-op, so it is not detached and re-attached.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromTabBar();
        }
        this.navigator = navigator;
        // Views are cleared even when the new navigator is null or not a View; such a navigator
        // still gets dispatched events but no attach call.
        removeAllViews();
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttachToTabBar();
        }
    }
}
