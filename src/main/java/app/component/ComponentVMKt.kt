/*
 * Gets a ComponentVM for a UI component, scoped to the activity that hosts the component's view.
 */
package app.component

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import viewutils.ActivityUtils
import com.dz.business.base.vm.ComponentVM
import com.dz.platform.common.base.ui.component.UIComponent

fun <T: UIComponent<*, *>, V : ComponentVM> T.obtainViewModel(vmClass: Class<V>): V? {
    // Returns null when the hosting activity is not a ViewModelStoreOwner.
    val activity = ActivityUtils.getActivity(this as View) as? ViewModelStoreOwner ?: return null
    // Keyed by uiId, so each component has its own model in the activity's store, and a repeat
    // call gets the same instance; the ids below are set again on every call.
    val vm = ViewModelProvider(activity).get(uiId, vmClass)
    vm.setActivityPageId(activityPageId)
    vm.setUiId(uiId)
    vm.setPageId(activityPageId)
    return vm
}
