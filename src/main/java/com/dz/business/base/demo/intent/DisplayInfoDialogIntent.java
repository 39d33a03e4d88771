package com.dz.business.base.demo.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Shows the demo's display information.
 */
public class DisplayInfoDialogIntent extends DialogRouteIntent {
}
