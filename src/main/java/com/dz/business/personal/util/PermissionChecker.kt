/*
 * Checks runtime permissions and requests the missing ones through a DzRequestPermissionLayout.
 * The order is fixed: if all permissions are granted, it returns onGranted. If the caller asks for
 * a rationale, it returns onRationale. Only otherwise is a request shown. PermissionResultAdapter
 * turns the PermissionUtils result back into this object's own callback.
 */
package com.dz.business.personal.util

import android.app.Activity
import android.content.Context
import com.dz.business.personal.ui.widget.DzRequestPermissionLayout
import com.dz.foundation.base.utils.PermissionUtils

object PermissionChecker {

    /**
     * 请求权限
     *
     * @param activity            当前Activity
     * @param description         请求权限描述
     * @param permission          请求权限
     * @param shouldShowRationale 是否需要展示理由提醒用户
     * @param callback            权限请求结果
     * @param permissionCode      权限请求码
     */
    fun requestPermission(activity: Activity, description: String,
                          permissionCode: Int, permission: Array<String>,
                          shouldShowRationale: Boolean?, callback: PermissionCallback?
    ) {
        if (checkPermissions(activity, permission)) {
            callback?.onGranted()
            return
        }
        // Null counts as false. On true no request is made, so the caller must call again with
        // false or null to actually ask.
        if (shouldShowRationale == true) {
            callback?.onRationale()
            return
        }
        val requestPermissionLayout = DzRequestPermissionLayout(activity)
        // A new layout is built for every request.
        requestPermissionLayout.requestPermissions(activity, permissionCode, permission, description, PermissionResultAdapter(callback))
    }


    /**
     * 检测权限
     *
     * @param context     上下文对象
     * @param permissions 权限数组
     * @return true: 授权，false：拒绝
     */
    fun checkPermissions(context: Context, permissions: Array<String>): Boolean = PermissionUtils.hasPermissions(context, *permissions)


    /**
     * The adapter never calls onRationale. Only requestPermission calls it, directly.
     */
    interface PermissionCallback {
        /**
         * 权限已授予
         */
        fun onGranted()

        /**
         * 需要向用户说明申请权限的理由
         */
        fun onRationale()

        /**
         * 权限被拒绝
         */
        fun onDenied()
    }

    class PermissionResultAdapter(private val callback: PermissionCallback?) : PermissionUtils.PermissionCallback {
        override fun onGranted() {
            callback?.onGranted()
        }

        /**
         * The list of denied permissions is dropped. The callback only learns that a denial
         * happened.
         */
        override fun onDenied(strings: ArrayList<String>?) {
            callback?.onDenied()
        }
    }
}
