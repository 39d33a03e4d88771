/*
 * Holds one coupon's text, price, unit, expiry, type and jump fields as a refresh/load-more list
 * item; every field may be null.
 */
package com.dz.business.personal.data

import com.dz.business.personal.base.RefreshLoadMoreChildBean

data class CouponVo(
    var des: String?,
    var expireTime: String?,
    var limitPrice: String?,
    var couponPrice:String?,
    var couponUnit:String?,
    var title:String?,
    var cId:String?,
    var type:Int?,
    val jumpPosition:Int?
) : RefreshLoadMoreChildBean()
