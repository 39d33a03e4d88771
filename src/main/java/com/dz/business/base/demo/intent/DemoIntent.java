/*
 * The public fields name, sex and title ride on the route intent, unset by default.
 */
package com.dz.business.base.demo.intent;

import com.dz.foundation.router.RouteIntent;

/**
 * Opens a demo page.
 */
public class DemoIntent extends RouteIntent {
    public String name;
    public int sex;
    public String title;

}
