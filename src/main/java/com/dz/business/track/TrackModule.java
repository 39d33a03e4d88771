/*
 * Hooks tracking into the module lifecycle. On creation it registers BaseTrackImpl as the
 * BBaseTrack service, initialises app info and registers element click handling. It starts the
 * tracker only when the user agrees to the protocol, and it does nothing on app exit.
 */
package com.dz.business.track;

import com.dz.business.base.api.BBaseTrack;
import com.dz.business.track.tracker.Tracker;
import com.dz.business.track.utis.ElementClickUtils;
import com.dz.foundation.base.module.LibModule;

import app.service.registry.ServiceManager;
import appinfo.AppInfoProvider;
import track.impl.BaseTrackImpl;

public final class TrackModule extends LibModule {
    @Override
    public void onCreate() {
        ServiceManager.INSTANCE.registerService(BBaseTrack.class, BaseTrackImpl.class);
        AppInfoProvider.Companion.init();
        ElementClickUtils.INSTANCE.register();
    }

    @Override
    public void onAgreeProtocol(boolean isAgree) {
        // A refusal leaves the tracker unstarted. This method never stops a tracker that is
        // already running.
        if (isAgree) {
            Tracker.INSTANCE.start();
        }
    }

    @Override
    public void onAppExit() {

    }
}
