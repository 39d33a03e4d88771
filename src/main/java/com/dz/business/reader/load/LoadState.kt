/*
 * Result of one chapter load. It holds an integer status, where only SUCCESS (1) counts as
 * success, the optional chapter data, and an optional request exception. When an exception is set,
 * errorMessage returns a fixed network or server message instead of its stored value.
 */
package com.dz.business.reader.load

import com.dz.foundation.network.requester.RequestException

class LoadState(val status: Int) {
    companion object {
        const val SUCCESS = 1
    }

    private var exception: RequestException? = null
    var errorMessage: String? = null
        get() = if (exception != null) {
            if (exception!!.isNetWorkError) {
                "网络异常，请稍后再试"
            } else {
                "服务器异常，请重新尝试"
            }
        } else field

    var loadData: ChapterLoadData? = null
    val isSuccess: Boolean
        get() = status == SUCCESS

    fun getException(): RequestException? = exception

    fun setException(requestException: RequestException) {
        exception = requestException
    }

}
