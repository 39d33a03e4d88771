/*
 * Holds book-end recommendation data. requestPushMore sends a network request for one book, and a
 * successful reply with data is posted to pushMoreData for observers. Errors only show a toast.
 */
package com.dz.business.reader.vm

import app.toast.ToastUtils
import com.dz.business.base.vm.ComponentVM
import com.dz.business.reader.data.PushMoreBean
import com.dz.business.reader.network.ReaderNetwork
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData

class BookEndStatusCompVM : ComponentVM() {
    //data
    val pushMoreData = MutableLiveData<PushMoreBean>()

    /**
     * 按书籍 ID 请求 PushMoreBean 数据
     */
    fun requestPushMore(bookId: String?) {
        // A null id sends nothing and leaves pushMoreData unchanged.
        if (bookId == null) return
        ReaderNetwork.get().requestPushMore().withCharset(pageName).withBookId(bookId)
            .onStart {
            }.onSuccess {
                // Failed or empty replies keep the previous value, so observers get no update.
                if (it.isSuccess && it.data != null) {
                    pushMoreData.value = it.data
                }
            }
            .onError {
                //错误toast
                ToastUtils.showIfNotEmpty(it.message)
            }.onEnd {
            }.send()
    }
}
