/*
 * Builds a horizontal row of equally wide tabs from a list of TabItemBean and tracks which one is
 * selected. setTabItems creates one NavigationTabView per item, tags it with its index and stores
 * it in tabViews. A click reads that tag back and goes through setSelect, which moves the selected
 * look from the old tab to the new one and tells every registered OnTabSelectionListener.
 * currentTab is the shared selection state used by both setSelect and setTabItems, and it survives
 * a rebuild. Listeners must be added before setTabItems to hear the first selection.
 */
package com.dz.foundation.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.drawable.DensityUtils;
import app.navigation.OnTabSelectionListener;

import com.dz.foundation.ui.widget.DzFrameLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;

public class BottomBarLayout extends DzFrameLayout implements View.OnClickListener {

    public LinearLayout tabContainer;
    /**
     * -1 means nothing is selected yet; the first setTabItems replaces it with defaultTab.
     */
    public int currentTab = -1;
    public int defaultTab = 0 ;
    /**
     * Keyed by tab index, the same value stored as each tab view's tag.
     */
    public SparseArray<View> tabViews = new SparseArray();
    public ArrayList<TabItemBean> tabItems;

    public static class TabItemBean implements Serializable{
        public int icon_res_unselected;
        public int icon_res_selected;
        public Boolean bigIcon;
        public Fragment tab_fragment;
        public String tabText;
        public int text_color_selected;
        public int text_color_unselected;
        public String tabName ;
        public boolean isSelected ;
    }

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    /**
     * Notified in list order; addSelectionListener skips a listener that is already present by
     * equals.
     */
    public ArrayList<OnTabSelectionListener> selectionListeners = new ArrayList();

    public void addSelectionListener(OnTabSelectionListener listener){
        if (!selectionListeners.contains(listener))
            selectionListeners.add(listener);
    }

    /**
     * Rebuilds every tab but keeps the previous currentTab, so a second call reselects the same
     * index. An index past the end of the new list leaves every tab deselected and fires no
     * selection event. Example: four items with currentTab -1 give currentTab 0, select tab 0 and
     * fire onTabSelected(0) during the loop.
     */
    public void setTabItems(ArrayList<TabItemBean> items) {
        tabItems = items;
        int size = tabItems.size();
        tabViews.clear();
        this.tabContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            TabItemBean item = tabItems.get(i);
            NavigationTabView tabView = new NavigationTabView(getContext());
            tabView.setTabIconRes(item.icon_res_unselected, item.icon_res_selected);
            tabView.setTabText(item.tabText);
            tabView.setTabStateColorRes(item.text_color_unselected, item.text_color_selected);
            if (currentTab < 0)
                currentTab = defaultTab;
            if (i == currentTab) {
                tabView.selectTab(item);
                // Fires on every rebuild, even when the selection did not change.
                notifyTabSelected(i);
            } else
                tabView.deselectTab(item);
            tabView.hideDot();
            tabView.setTag(i);
            tabViews.put(i, tabView);
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 splits the row equally; -1 is MATCH_PARENT for the height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1);
            lp.weight = 1.0F;
            this.tabContainer.addView(tabView, lp);
        }
    }

    /**
     * Indices without a tab view are ignored, the same as in showTabDot.
     */
    public void hideTabDot(int tabIndex) {
        View tabView = this.tabViews.get(tabIndex);
        if (tabView != null && tabView instanceof SelectableTab) {
            ((SelectableTab)tabView).hideDot();
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        // 设置配置项，启动z轴阴影，给一个默认值 8dp
        ViewCompat.setElevation(this, DensityUtils.dpToPxInt(getContext(),8));
        this.setClipToPadding(false);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        this.tabContainer = new LinearLayout(this.getContext());
        this.tabContainer.setLayoutParams(lp);
        // 0 is LinearLayout.HORIZONTAL.
        this.tabContainer.setOrientation(0);
        this.addView(this.tabContainer);
    }

    public void notifyTabReselected(int position) {
        for(OnTabSelectionListener listener:selectionListeners){
            listener.onTabReselected(position);
        }
    }

    public void notifyTabSelected(int position) {
        for(OnTabSelectionListener listener:selectionListeners){
            listener.onTabSelected(position);
        }
    }

    public int getCurrentTabPosition(){
        return currentTab;
    }
    
    public void notifyTabUnselected(int position) {
        for(OnTabSelectionListener listener:selectionListeners){
            listener.onTabUnselected(position);
        }
    }

    public void showTabDot(int position) {
        View tabView = this.tabViews.get(position);
        if (tabView != null && tabView instanceof SelectableTab) {
            ((SelectableTab)tabView).showEmptyDot();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is the Integer index set in setTabItems.
        int pos = (int)v.getTag();
        this.setSelect(pos);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Example: with currentTab 0 and position 2, tab 0 is deselected, onTabUnselected(0) fires,
     * tab 2 is selected, onTabSelected(2) fires, then 2 is stored. A position equal to currentTab
     * only fires onTabReselected. currentTab is assigned even when no tab view exists at position.
     */
    public void setSelect(int position) {
        if (position == this.currentTab) {
            this.notifyTabReselected(position);
        } else {
            View tabView = this.tabViews.get(position);
            if (tabView != null && tabView instanceof SelectableTab && position != currentTab) {
                View oldTabView = this.tabViews.get(currentTab);
                // When currentTab is -1 there is no old view, so no onTabUnselected is sent.
                if (oldTabView != null && oldTabView instanceof SelectableTab) {
                    ((SelectableTab)oldTabView).deselectTab(tabItems.get(position));
                    notifyTabUnselected(currentTab);
                }
                ((SelectableTab)tabView).selectTab(tabItems.get(position));
                notifyTabSelected(position);
            }
        }
        currentTab = position;
    }

    /**
     * With false, selecting that tab hides its dot, and showDot does nothing while the tab is
     * selected.
     */
    public void setShowMessageAlways(int position, boolean showMessageAlways) {
        View tabView = this.tabViews.get(position);
        if(tabView instanceof SelectableTab) {
            SelectableTab selectableTab = (SelectableTab) tabView;
            selectableTab.setShowMessageAlways(showMessageAlways);
        }
    }
}
