/*
 * Starts log upload: it first runs UpLogHelper's one-time init, then initializes SensorsAnalytics
 * with the top activity or, failing that, the application as its context.
 */
package com.dz.platform.uplog;

import android.content.ContextWrapper;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.utils.ActivityStackManager;

public final class UpLogStarter {

    public static final UpLogStarter instance;

    // 日志上送启动器
    public final void start() {
        UpLogHelper.instance.init();

        ContextWrapper topActivity = ActivityStackManager.INSTANCE.getTopActivity();
        // With no activity on the stack, the application is used so SensorsAnalytics is not given
        // a null activity.
        if (topActivity == null) {
            topActivity = AppModule.INSTANCE.getApplication();
        }
        SensorsAnalytics.INSTANCE.init(topActivity);
    }

    static {
        instance = new UpLogStarter();
    }
}
