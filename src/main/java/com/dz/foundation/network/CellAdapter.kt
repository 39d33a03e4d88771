package com.dz.foundation.network

import com.dz.foundation.network.requester.RequestException

/**
 * The result of DataRequest.sendSync: the parsed reply, or the exception that ended the request.
 */
class CellAdapter<T> {
    var data: T? = null
        private set
    var exception: RequestException? = null
        private set

    fun isSuccess(): Boolean = exception == null

    fun setData(data: T) {
        this.data = data
    }

    fun setException(exception: RequestException) {
        this.exception = exception
    }
}
