/*
 * Holds a chapter's order-page data and tracks whether the single-order or batch-unlock dialog is
 * showing, so that page turns can be held back briefly. Each flag's setter stores a
 * SystemClock.elapsedRealtime timestamp. blockTurnPage then checks those timestamps against a 300
 * ms window.
 */
package com.dz.business.reader.data

import android.os.SystemClock
import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.foundation.base.utils.Logger

data class OrderPageVo(
    var batchUnlockAct: BatchUnlockAct? = null,
    var bookAmount: Int? = 0,
    var bookAmountTitle: String? = "",
    var bookAmountUnit: String? = "",
    var buttonTips: String? = "",
    var chapterId: String? = "",
    var bookId: String? = null,
    var chapterName: String? = "",
    var rechargeInfo: RechargeDataBean? = null,
    var selectAutoPay: Int? = 0,
    var showAutoPay: Int? = 0,
    var title: String? = "",
    var totalAmount: Int? = 0,
    var totalAmountTitle: String?,
    var totalAmountUnit: String? = "",
    var unit: Int? = 0,
    var isSssVvvFreeBook: Int? = 0,
    var previewContent: String? = null
) : BaseBean() {
    /**
     * Written only by the singleOrderDialogShowing setter, and stays zero until that flag is first
     * assigned.
     */
    private var singleOrderDialogShowingStartTime: Long = 0
    var singleOrderDialogShowing: Boolean = false
        set(value) {
            field = value
            // The timestamp is updated on every assignment, even when the flag is set to false or
            // to the value it already has, so each assignment starts a new window.
            singleOrderDialogShowingStartTime = SystemClock.elapsedRealtime()
        }
    private var batchUnLockDialogShowingStartTime: Long = 0
    var batchUnLockDialogShowing: Boolean = false
        set(value) {
            field = value
            batchUnLockDialogShowingStartTime = SystemClock.elapsedRealtime()
        }
    var needAutoShowPayDialog = false

    /**
     * 弹窗显示状态设置后 300ms 内阻止翻页
     */
    fun blockTurnPage(): Boolean {
        val nowTime = SystemClock.elapsedRealtime()
        val unlockDistanceTime = nowTime - batchUnLockDialogShowingStartTime
        val singleOrderDistanceTime = nowTime - singleOrderDialogShowingStartTime
        val protectionTime = 300L
        Logger.info(
            "ReaderListener",
            "${this.chapterName}blockTurnPage batchUnLockDialogShowing=${batchUnLockDialogShowing} unlockDistanceTime=$unlockDistanceTime singleOrderDialogShowing=${singleOrderDialogShowing} singleOrderDistanceTime =  $singleOrderDistanceTime"
        )
        // If neither flag is true, page turns are never blocked, however recent the last
        // assignment was.
        if (!singleOrderDialogShowing && !batchUnLockDialogShowing) {
            return false
        } else {
            // Example: the batch flag is set to true at 1000 ms. At 1250 ms, 250 < 300, so turning
            // is blocked. At 1300 ms it is allowed.
            return (batchUnLockDialogShowing && unlockDistanceTime < protectionTime) || (singleOrderDialogShowing && singleOrderDistanceTime < protectionTime)
        }
    }
}
