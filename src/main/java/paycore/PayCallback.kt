package paycore

import com.dz.platform.pay.base.data.PayResult

/** Where a pay channel reports: the payment's result, or a purchase to report again (1406). */
interface PayCallback {
    fun onResult(result: PayResult)

    fun callReplacementOrder(reportStr: String?, reportList: List<String?>?, eventReportList: List<String?>?, order: String?)
}
