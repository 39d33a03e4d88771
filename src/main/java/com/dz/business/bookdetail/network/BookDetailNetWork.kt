/*
 * Declares the book detail request endpoint and hands out one shared API instance, which
 * DzNetWorkManager builds from this interface.
 */
package com.dz.business.bookdetail.network

import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import annotations.Put

/**
 * 请求地址接口
 */
interface BookDetailNetWork : NetworkApi {
    @Put("1111")
    fun getBookDetail(): BookDetailRequest

    companion object {
        fun get(): BookDetailNetWork {
            return getInstance()
        }

        fun getInstance(): BookDetailNetWork {
            return lazyInstance
        }

        /**
         * The instance is created lazily, so the API is built only when get or getInstance is
         * first called, and the same object is returned after that.
         */
        private val lazyInstance: BookDetailNetWork by lazy {
            DzNetWorkManager.createApi(BookDetailNetWork::class.java)
        }
    }
}
