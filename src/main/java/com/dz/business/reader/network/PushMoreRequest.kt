/*
 * Builds the push-more request from the book id and the device's notification state.
 */
package com.dz.business.reader.network

import app.bundle.putInt
import app.bundle.putString
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.PushMoreBean
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.NotificationUtils

class PushMoreRequest : DzDataRequest<HttpResponseModel<PushMoreBean>>() {
    fun withBookId(bookId: String): PushMoreRequest {
        putString("bookId", bookId)
        // The setting is read each time this is called: enabled sends push = 1 and disabled sends
        // push = 2, so the key is always present.
        if (NotificationUtils.isNotificationEnabled(AppModule.application)) {
            putInt("push", 1)
        } else {
            putInt("push", 2)
        }
        return this
    }
}
