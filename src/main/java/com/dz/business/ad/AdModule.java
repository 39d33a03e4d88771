/*
 * Plugs the ad feature into the module lifecycle: onCreate registers FeedAdLoaderImpl as the
 * AdLoader service, and the feed ad manager is initialized only when the protocol is agreed to.
 */
package com.dz.business.ad;

import com.dz.foundation.base.module.LibModule;
import com.dz.foundation.base.utils.Logger;

import ad.feed.FeedAdManager;
import app.ad.feedloader.FeedAdLoaderImpl;
import app.ad.AdLoader;
import app.service.registry.ServiceManager;

/**
 * @Description 广告模块
 */
public final class AdModule extends LibModule {

    @Override
    public void onAgreeProtocol(boolean agree) {
        Logger.Companion.error("king_ad-AdModule", "onAgreeProtocol agree = " + agree);
        if (agree) {
            FeedAdManager.Companion.getInstance().init();
        }
    }

    @Override
    public void onCreate() {
        ServiceManager.Companion.registerService(AdLoader.class, FeedAdLoaderImpl.class);
    }

    @Override
    public void onAppExit() {

    }
}
