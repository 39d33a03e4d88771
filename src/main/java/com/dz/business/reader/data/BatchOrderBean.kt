/*
 * Response bean for a batch-download order, holding the status, payment ways, gear tiers, balance
 * text and agreement and display flags. The constructor properties carry the response fields,
 * while the book and chapter context sits in body properties that are assigned separately. The
 * helper methods decide success and whether at least one gear can be offered.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.base.recharge.data.RechargePayWayBean

data class BatchOrderBean(
    /**
     * 请求状态，1为成功
     */
    var status: Int? = null,
    /**
     * 提示语
     */
    var msg: String? = null,
    /**
     * 全部支付方式
     */
    var allZcList: List<RechargePayWayBean>? = null,
    /**
     * 批量下载档位信息
     */
    var batchOrderGearInfo: List<BatchOrderGear>? = null,
    /**
     * 剩余可用书币
     */
    var remainAmount: String? = null,
    /**
     * 剩余可用书币展示话术
     */
    var remainAmountText: String? = null,
    /**
     * 是否展示最下面协议
     */
    var showAgreement: Int? = null,
    /**
     * 是否默认打钩，1为打钩，0不打钩
     */
    var checkAgreement: Int? = null,
    /**
     * 是否展示支付方式 1：展示，0不展示
     */
    var showZffs: Int? = null,
    /**
     * 当前下载到的章节序号
     */
    var chapterIndex: String? = null,
    /**
     * 下方协议文案
     */
    var subtitle: String? = null,
    /**
     * 标题
     */
    var title: String? = null,
    /**
     * 副标题
     */
    var title2: String? = null,
    var pop: Int? = null,
    /**
     * 右下角按钮文案
     */
    var buttonTxt: String? = null,
    /**
     * 说明文案
     */
    var explainTxt: String? = null,
    /**
     * 批量下载操作ID
     */
    var operateId: String? = null,
    /**
     * 用户策略信息
     */
    var userTacticInfo: UserTacticInfoBean? = null
) : BaseBean() {
    /**
     * Because these are body properties, the data class's equals, hashCode, copy and toString
     * leave them out.
     */
    var bookId: String? = null
    var bookName: String? = null
    var chapterId: String? = null
    var source: String? = null

    fun isSuccess(): Boolean {
        // Both a null status and any value other than 1 count as failure.
        return status == 1
    }
    fun isValidBatchOrderGear(): Boolean{
        // A null or empty gear list returns false before the scan.
        if (batchOrderGearInfo.isNullOrEmpty()) return false
        batchOrderGearInfo?.forEach {
            // Returns at the first gear whose valid is 1, so the valid values [0, null, 1] give
            // true at the third entry.
            if (it?.valid == 1){
                return true
            }
        }
        return false
    }

}
