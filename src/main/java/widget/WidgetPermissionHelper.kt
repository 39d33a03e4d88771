package widget

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the page where the user lets the app add home-screen widgets: MIUI's permission editor,
 * or the app's details page where there is none.
 */
object WidgetPermissionHelper {
    fun requestPermission(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.packageName))
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        }
    }
}
