/*
 * Fragment view model with no members of its own, typed on RouteIntent.
 */
package com.dz.business.teenager.vm;

import com.dz.business.base.vm.PageVM;
import com.dz.foundation.router.RouteIntent;

public final class TeenagerModeFragmentVM extends PageVM<RouteIntent> {
}
