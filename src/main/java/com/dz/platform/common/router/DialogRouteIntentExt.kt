package com.dz.platform.common.router

/**
 * 设置回调事件
 *
 * @receiver 路由
 * @param block 回调函数
 * @return 路由
 */
fun <T : DialogRouteIntent> T.withDismissCallback(block: () -> Unit): T {
    // Returns the receiver with its own type so further builder calls can chain.
    setDismissCallbackBlock(block)
    return this
}
