/*
 * Supplies the coupon-specific parts that RefreshLoadMoreVM needs: the request, the list pulled
 * out of each CouponBean response and the first page number.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.CouponBean
import com.dz.business.personal.data.CouponVo
import com.dz.business.personal.network.PersonalNetwork

/**
 * 我的优惠券
 */
class CouponFragmentVM : RefreshLoadMoreVM<CouponBean, CouponVo>() {

    /**
     * 优惠券类型
     */
    var couponType = 0

    /**
     * 创建请求
     */
    override fun createRequest(): DzDataRequest<HttpResponseModel<CouponBean>> {
        // couponType is read each time a request is built, so it must be set before loading starts
        // for a tab.
        return PersonalNetwork.get().getCouponRequest().withType(couponType)
    }

    /**
     * 根据解析出来的数据, 解析出数据列表
     */
    override fun parseItems(data: CouponBean): List<CouponVo>? {
        return data.userCouponList
    }

    /**
     * 首页索引
     */
    override fun getFirstPageIndex(): Int {
        // Pages are counted from 1.
        return 1
    }

    companion object
}
