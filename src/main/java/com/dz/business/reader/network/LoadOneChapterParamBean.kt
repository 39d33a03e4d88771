/*
 * Holds the inputs of one chapter load, which LoadOneChapterRequest.withLoadParams turns into
 * request parameters.
 */
package com.dz.business.reader.network

data class LoadOneChapterParamBean(
    val bookId: String = "",
    val chapterId: String? = null,
    var offset: Int = 0,
    val autoPay: Boolean? = null,
    val confirmPay: Boolean? = null,
    val preload: Boolean = false,
    val needAutoShowPayDialog: Boolean = false
)
