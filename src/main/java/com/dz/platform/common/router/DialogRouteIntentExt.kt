package com.dz.platform.common.router

import com.dz.platform.common.base.ui.dialog.PDialogComponent

/**
 * 设置回调事件
 *
 * @receiver 路由
 * @param block 回调函数
 * @return 路由
 */
fun <T : DialogRouteIntent> T.showDialog(block: (PDialogComponent<*>) -> Unit): T {
    // The screens set the callback for the dialog's show under this name.
    setShowCallbackBlock(block)
    return this
}

fun <T : DialogRouteIntent> T.withDismissCallback(block: () -> Unit): T {
    // Returns the receiver with its own type so further builder calls can chain.
    setDismissCallbackBlock(block)
    return this
}

/** The teenager screens set the dismiss callback as routeDialog(intent) { }. */
fun <T : DialogRouteIntent> routeDialog(intent: T, block: () -> Unit): T = intent.withDismissCallback(block)
