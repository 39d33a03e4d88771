package com.dz.business.base.demo.intent;

import com.dz.platform.common.router.DialogRouteIntent;

/**
 * Opens the demo dialog.
 */
public class DemoDialogIntent extends DialogRouteIntent {
    public String title;

}
