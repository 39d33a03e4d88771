/*
 * Checks and requests runtime permissions, keeping one pending request in object-wide state.
 * requestPermissions stores the request code and callback, then asks the system only for
 * permissions not yet granted. The host activity must forward its result to
 * onRequestPermissionsResult. That method matches the code, rebuilds the denied list from the
 * grant results, and calls the callback once before clearing it. A new request overwrites any
 * pending callback.
 */
package com.dz.foundation.base.utils

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtils {
    /**
     * 检查是否所有的权限都已经授权
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        // Below Android 6.0 the answer is true without any check, and an empty permission list
        // also gives true.
        if (isMarshmallowOrLater()) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context!!,
                        permission) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 获取拒绝授权的列表
     *
     * @return 拒绝授权的列表
     */
    fun getDeniedPermissions(context: Context?, permissions: Array<String>): List<String> {
        val deniedPermissions = mutableListOf<String>()
        for (permission in permissions) {
            // Unlike hasPermissions, there is no version check here, and context must be non-null
            // for the !! to pass.
            if (ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions
    }

    /**
     * 检测Android版本是否是6.0及以上的
     *
     * @return 大于等于6.0的话返回true，小于则返回false
     */
    fun isMarshmallowOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * 获取相机权限数组
     */
    fun getCameraPermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.CAMERA
        )
    }

    /**
     * 获取存储权限数组
     */
    fun getStoragePermissions(): Array<String> {
        return arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    interface PermissionCallback {
        fun onGranted()

        fun onDenied(deniedList: ArrayList<String>?)
    }

    interface SettingsCallback {
        fun onResult(result: Boolean)
    }

    /**
     * A single slot for the pending request: its code, its callback, and the denied permissions
     * later passed to onDenied.
     */
    private var mRequestCode = 0
    private var mCallback: PermissionCallback? = null
    private var mDeniedList: ArrayList<String>? = null

    /**
     * 处理权限请求结果
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray?) {
        if (requestCode != mRequestCode) {
            return
        }
        if (mCallback == null) {
            return
        }
        val callback = mCallback
        // Empty grant results count as not granted, and onDenied then receives the list saved by
        // requestPermissions.
        if (handleGrantResults(permissions, grantResults!!)) {
            callback!!.onGranted()
        } else {
            callback!!.onDenied(mDeniedList)
        }
        // Clearing the callback makes a repeated result for the same code return early at the null
        // check.
        mCallback = null
    }

    /**
     * 请求权限
     *
     * @param requestCode 请求码
     * @param permissions 要请求的权限列表
     * @param callback 授权结果的回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissions(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        callback: PermissionCallback?,
    ) {
        mCallback = callback
        mRequestCode = requestCode
        val deniedPermissions = getDeniedPermissions(
            activity,
            permissions
        )
        mDeniedList = ArrayList(deniedPermissions)
        // When everything is already granted, no system request is made and the callback is not
        // invoked here; it stays stored.
        if (deniedPermissions.isNotEmpty()) {
            activity.requestPermissions((deniedPermissions).toTypedArray<String>(), requestCode)
        }
    }

    /**
     * 打开应用设置
     */
    fun openAppSettings(context: Context, listener: SettingsCallback) {
        try {
            val uri = Uri.parse("package:" + context.packageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(uri)
            context.startActivity(intent)
            // true only means the settings screen was launched, not that any permission changed.
            listener.onResult(true)
        } catch (e: Exception) {
            listener.onResult(false)
        }
    }

    private fun handleGrantResults(permissions: Array<String>, grantResults: IntArray): Boolean {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isEmpty()) {
            return false
        } else {
            var hasDenied = false
            mDeniedList = ArrayList()
            // grantResults[i] is paired with permissions[i]. Example: [CAMERA, STORAGE] with
            // [GRANTED, DENIED] leaves only STORAGE in the list and returns false.
            for (i in grantResults.indices) {
                val result = grantResults[i]
                if (result != PackageManager.PERMISSION_GRANTED) {
                    mDeniedList?.add(permissions[i])
                    hasDenied = true
                }
            }
            return !hasDenied
        }
    }
}
