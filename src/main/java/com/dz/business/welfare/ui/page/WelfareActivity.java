/*
 * Hosts the welfare page. It styles the status and navigation bars, sets the page title, and
 * passes a local-push entry's title and subtitle to the view model. It then puts a new
 * WelfareFragment into the fl container; initLast does nothing.
 */
package com.dz.business.welfare.ui.page;

import com.dz.business.base.ui.BaseActivity;
import com.dz.business.base.welfare.intent.WelfareIntent;
import com.dz.business.welfare.R;
import com.dz.business.welfare.databinding.WelfareActivityBinding;
import com.dz.business.welfare.ui.WelfareFragment;
import com.dz.business.welfare.vm.WelfareVM;
import com.dz.foundation.base.utils.DeviceUtils2;

/**
 * 福利页面
 */
public final class WelfareActivity extends BaseActivity<WelfareActivityBinding, WelfareVM> {

    @Override
    public void initListener() {
        // Navigation bar icons are dark except on the legacy models that cannot draw them.
        getImmersionBar()
                .navigationBarColor(R.color.common_card_FFFFFFFF)
                .navigationBarDarkIcon(!DeviceUtils2.isBlacklistedLegacyDevice())
                .statusBarDarkFont(true,0F)
                .statusBarDarkFont(true).init();
    }

    @Override
    public void initStatusBar() {
        setPageTitle("福利中心");

        WelfareIntent routeIntent = getViewModel().getRouteIntent();

        // Only an exact "local_push" value counts; a null intent or null from value skips push
        // handling.
        boolean isFromLocalPush = routeIntent != null && routeIntent.getFrom() != null && routeIntent.getFrom().equals("local_push");

        // A null push title or subtitle is passed on as "".
        if (isFromLocalPush) {
            // 从本地推送进入
            getViewModel().onLocalPushClick(routeIntent != null && routeIntent.getLocalPushTitle() != null ? routeIntent.getLocalPushTitle() : "", routeIntent != null && routeIntent.getLocalPushSubtitle() != null ? routeIntent.getLocalPushSubtitle() : "");
        }
    }

    @Override
    public void initFragment() {
        WelfareFragment welfareFragment = new WelfareFragment();
        // replace removes any fragment already in R.id.fl, so the container holds only this
        // WelfareFragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl, welfareFragment)
                .commit();
    }

    @Override
    public void initLast() {
    }
}
