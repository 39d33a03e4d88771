/*
 * A contract for the splash service, which exposes a string, the activity class to launch, and
 * registration of a SplashCallback. SplashServiceCompanion fetches the implementation from
 * ServiceManager once, when it is first initialized. obtain(), instance() and getService() all
 * return that same cached reference.
 */
package com.dz.business.base.splash;

import app.service.registry.ServiceManager;

import serviceprovider.IProvider;

public interface SplashService extends IProvider {
    SplashService.SplashServiceCompanion companion = SplashService.SplashServiceCompanion.instance;

    /** The callers reach the service as SplashService.obtain() and instance() too. */
    static SplashService obtain() {
        return SplashServiceCompanion.service;
    }

    static SplashService instance() {
        return SplashServiceCompanion.service;
    }

    final class SplashServiceCompanion {
        public static final SplashService.SplashServiceCompanion instance = new SplashService.SplashServiceCompanion();

        /**
         * This is resolved once, when the class initializes. Later calls reuse it rather than
         * querying ServiceManager again.
         */
        public static final SplashService service = (SplashService) ServiceManager.instance.getService(SplashService.class);

        public final SplashService getService() {
            return service;
        }
    }

    String getString();

    Class<?> getActivityClass();

    void registerCallback(SplashCallback callback);
}
