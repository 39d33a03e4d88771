/*
 * Gives the single-chapter order screen the LoadOneChapterBean carried by its route intent, and
 * builds the tracking source for the recharge retention dialog. orderPageVo and _orderPageVo share
 * one lazily cast, cached bean, while orderBean casts again on each read and yields null when the
 * data is absent or of another type.
 */
package com.dz.business.reader.vm

import com.dz.business.base.reader.intent.SingleOrderIntent
import com.dz.business.base.recharge.data.RechargeExitRetainBean
import com.dz.business.base.vm.PageVM
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.track.trace.SourceNode
import com.dz.platform.common.router.SchemeRouter

class SingleOrderVM : PageVM<SingleOrderIntent>() {
    /**
     * Cast once on first access; later reads reuse that bean even if the intent's data changes.
     */
    val _orderPageVo by lazy {
        routeIntent?.data as LoadOneChapterBean
    }

    fun buildExitRetainSourceNode(exitRetainAct: RechargeExitRetainBean): SourceNode? {
        // Null when parseJson yields nothing; otherwise the parsed node gets the retention column
        // fields and the action's param.
        var sourceNode: SourceNode? = SourceNode.parseJson(_orderPageVo?.source)
        sourceNode?.let { node ->
            node.columnId = "czwltc"
            node.columnName = "充值挽留弹窗"
            node.contentType = SchemeRouter.getActionParam(exitRetainAct.action)
        }
        return sourceNode
    }

    /**
     * Non-null view of the same cached bean.
     */
    val orderPageVo: LoadOneChapterBean
        get() = _orderPageVo

    /** The dialog reads the bean under this name; null when the intent holds none. */
    val orderBean: LoadOneChapterBean?
        get() = routeIntent?.data as? LoadOneChapterBean
}
