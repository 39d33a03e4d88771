/*
 * Backs the privacy settings page with two permission rows, storage and camera, and each row shows
 * whether its permission is currently granted. buildSettingItems creates the rows, the click
 * listener and the settings callback. A click is routed by comparing the row title with the same
 * string resources used to build it, and it then opens the app's system settings page.
 * refreshLiveData rebuilds both rows so their opened or not-open text reflects the permission
 * state at the moment of the call.
 */
package com.dz.business.personal.vm

import com.dz.business.personal.R
import com.dz.business.personal.ui.component.SettingItemStyle4Comp
import com.dz.foundation.base.utils.PermissionUtils
import androidx.lifecycle.MutableLiveData
import personal.settings.data.SettingItemStyle4
import app.toast.ToastUtils

/**
 * 隐私设置页
 */
class PrivacySettingActivityVM: SettingItemBaseVM() {

    /**
     * Matches the storage row's index in items; cameraItemPosition below matches the camera row.
     */
    val storageItemPosition = 0

    /**
     * Assigned in buildSettingItems, so openPermissionSettings must not run before that.
     */
    private lateinit var listener: PermissionUtils.SettingsCallback

    val storagePermissionItem = MutableLiveData<SettingItemStyle4>()
    val cameraPermissionItem = MutableLiveData<SettingItemStyle4>()

    val cameraItemPosition = 1

    override fun buildSettingItems() {
        items = arrayListOf(buildStorageItem(), buildCameraItem())
        style4Listener = object : SettingItemStyle4Comp.ClickListener {
            // Routing relies on the title text, so a row whose title matches neither string does
            // nothing on click.
            override fun onItemClick(item: SettingItemStyle4?) {
                if (item?.title == getString(R.string.personal_storage_permissions)) {
                    openStorageSettings()
                } else if (item?.title == getString(R.string.personal_camera_permissions)) {
                    openCameraSettings()
                }
            }
        }
        listener = object : PermissionUtils.SettingsCallback {
            override fun onResult(isHasPermission: Boolean) {
                // Only a failed jump to the settings page produces a toast; a successful jump
                // stays silent.
                if (!isHasPermission) {
                    ToastUtils.showIfNotEmpty(getString(R.string.personal_failed_to_jump_to_permission_page))
                }
            }
        }
    }

    /**
     * Runs the base refresh first, then publishes freshly built rows to the per-row LiveData.
     */
    override fun refreshLiveData() {
        super.refreshLiveData()
        storagePermissionItem.setValue(buildStorageItem())
        cameraPermissionItem.setValue(buildCameraItem())
    }

    private fun openPermissionSettings(hasPermission: Boolean) {
        // activity must be non-null here, or the !! throws.
        PermissionUtils.openAppSettings(activity!!, listener)
    }

    private fun openCameraSettings() {
        openPermissionSettings(PermissionUtils.hasPermissions(activity, "android.permission.CAMERA"))
    }

    private fun openStorageSettings() {
        openPermissionSettings(PermissionUtils.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    private fun buildCameraItem(): SettingItemStyle4 {
        return SettingItemStyle4(
            title = getString(R.string.personal_camera_permissions),
            subtitle = getString(R.string.personal_camera_permissions_subtitle),
            content = if (PermissionUtils.hasPermissions(activity, "android.permission.CAMERA")) getString(R.string.personal_opened) else getString(R.string.personal_not_open),
            isResource = false
        )
    }

    private fun buildStorageItem(): SettingItemStyle4 {
        return SettingItemStyle4(
            title = getString(R.string.personal_storage_permissions),
            subtitle = getString(R.string.personal_storage_permissions_subtitle),
            content = if (PermissionUtils.hasPermissions(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) getString(R.string.personal_opened) else getString(R.string.personal_not_open),
            isResource = true
        )
    }
}
