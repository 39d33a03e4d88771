/*
 * Maps a few known dialog or page tags to readable Chinese names.
 */
package com.dz.business.track.utis

/**
 * 弹窗名称映射工具类
 * 用于将弹窗/页面标识转换为可读的中文名称
 */
object DialogNameMapper {
    /**
     * 获取弹窗名称
     * @param tag 页面/弹窗内部标识
     * @return 可读的中文名称
     */
    fun getDialogName(tag: String): String {
        // Any other tag is returned as is, so "foo" comes back as "foo".
        return when (tag) {
            "push_permission_dialog" -> "push权限打开通知弹窗"
            "teenager_mode_dialog" -> "青少年弹窗"
            "update_app_dialog" -> "版本升级弹窗"
            "privacy_policy_update" -> "隐私协议更新弹窗"
            "reader" -> "阅读器"
            "ocpc_book_dialog" -> "补偿归因弹窗"
            else -> tag
        }
    }
}
