package com.dz.business.base.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens the system notification settings of the top screen.
 */
public class PushSettingIntent extends RouteIntent {
}
