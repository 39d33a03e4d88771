/*
 * Carries a login result: status, token, user id, two UserInfo values, message, confirmation text
 * and exchange user entries, all nullable.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.personal.data.ExchangeUserInfoVos

data class LoginResponseBean(
    val status: Int?,
    val token: String?,
    val userId: String?,
    val userInfoVo: UserInfo?,
    val loginUserInfo: UserInfo?,
    val msg: String?,
    val confirmInfo: String?,
    val exchangeUserInfoVos: MutableList<ExchangeUserInfoVos>?
) : BaseBean() {

}
