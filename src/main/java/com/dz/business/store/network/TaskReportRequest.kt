/*
 * Request returning HttpResponseModel<UpReportTaskData>; withActionType adds actionType and
 * returns the same request for chaining.
 */
package com.dz.business.store.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.store.data.UpReportTaskData
import app.bundle.putString

class TaskReportRequest : DzDataRequest<HttpResponseModel<UpReportTaskData>>() {

    fun withActionType(actionType: String) = apply {
        putString("actionType", actionType)
    }
}
