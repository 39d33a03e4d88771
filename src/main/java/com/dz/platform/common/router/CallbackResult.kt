package com.dz.platform.common.router

import java.lang.reflect.Method

/**
 * 回调对象
 *
 * @property callBackId 每个Intent都有唯一的Id
 * @property method 函数
 * @property callBackParams 函数参数
 */
data class CallbackResult(
    val callBackId: String,
    val method: Method,
    val callBackParams: Array<out Any>?,
)
