/*
 * Turns the page's route intent into a BatchOrderBean that carries the intent's book, chapter and
 * source.
 */
package com.dz.business.reader.vm

import com.dz.business.base.reader.intent.BatchOrderIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.reader.data.BatchOrderBean

class BatchOrderVM : PageVM<BatchOrderIntent>() {

    fun getBatchOrderBean(): BatchOrderBean {
        // The intent data must be a BatchOrderBean; null or other data makes the cast throw.
        return (routeIntent?.data as BatchOrderBean).apply {
            bookId = routeIntent?.bookId
            chapterId = routeIntent?.chapterId
            source = routeIntent?.bookSource
        }
    }
}
