/*
 * Submits a reader's score for a book and exposes the reply through scoreData. A successful reply
 * with data replaces the value, while a network error sets it to null and shows a toast.
 */
package com.dz.business.reader.vm

import app.toast.ToastUtils
import com.dz.business.base.vm.ComponentVM
import com.dz.business.reader.data.ScoreBean
import com.dz.business.reader.network.ReaderNetwork
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData

class ChapterEndScoreCompVM : ComponentVM() {
    //data
    val scoreData = MutableLiveData<ScoreBean?>()

    /**
     * 按书籍 ID 和评分值发起评分请求
     */
    fun requestScore(bookId: String?,score:Int?) {
        // Both book id and score are required; if either is null, no request is sent.
        if (bookId == null || score == null) return
        ReaderNetwork.get().requestScore().withCharset(pageName).withScore(bookId,score)
            .onStart {
            }.onSuccess {
                if (it.isSuccess && it.data != null) {
                    scoreData.value = it.data
                }
            }
            .onError {
                // Null signals a failed request to observers, while a reply that is not successful
                // changes nothing.
                scoreData.value = null
                //错误toast
                ToastUtils.showIfNotEmpty(it.message)
            }.onEnd {
            }.send()
    }
}
