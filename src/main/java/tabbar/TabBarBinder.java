/*
 * Registers one page-change callback on the pager that forwards each of its three events, with
 * their arguments unchanged, to the tab bar's matching dispatch method. Call bind once per pair,
 * since every call adds another callback.
 */
package tabbar;

import androidx.viewpager2.widget.ViewPager2;

import com.dz.foundation.ui.view.tabbar.DzTabBar;

/**
 * Links a DzTabBar to a ViewPager2: the pager's scrolls and selections reach the tab bar's
 * navigator.
 */
public final class TabBarBinder {
    /**
     * Only the static bind is used; no instances are made.
     */
    private TabBarBinder() {
    }

    public static void bind(final DzTabBar tabBar, ViewPager2 pager) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabBar.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabBar.dispatchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabBar.dispatchPageScrollStateChanged(state);
            }
        });
    }
}
