/*
 * Builds the single-chapter load request from a LoadOneChapterParamBean, optionally followed by
 * withSource; both setters return the same request, so they chain.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putSerializable
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.LoadOneChapterBean
import paycoreapi.PayCoreApi

class LoadOneChapterRequest : DzDataRequest<HttpResponseModel<LoadOneChapterBean>>() {

    fun withLoadParams(param: LoadOneChapterParamBean): LoadOneChapterRequest {
        putString("bookId", param.bookId)
        // A null chapterId leaves the key out, but an empty string is still sent.
        param.chapterId?.let { putString("chapterId", it) }
        putInt("offset", param.offset)
        // autoPay has three states: null leaves the key out, true sends "1" and false sends "0".
        param.autoPay?.let {
            if (it) putString("autoPay", "1") else putString("autoPay", "0")
        }
        // confirmPay is always sent; null counts as false, so both null and false give "0".
        if (param.confirmPay == true) putString("confirmPay", "1") else putString("confirmPay", "0")

        if (param.preload) putString("preload", "1") else putString("preload", "0")
        // The lock page's recharge (orderPageVo.rechargeInfo) offers the pay ways this install can use.
        PayCoreApi.get()?.channels?.let { putSerializable("supportPayLists", it) }
        return this
    }

    fun withSource(source: String): LoadOneChapterRequest {
        putString("source", source)
        return this
    }
}
