/*
 * Combines a ConfigInfo, a UserInfo and an Int svipShow; each may be null, so readers null-check
 * each.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.ConfigInfo
import com.dz.business.base.data.bean.UserInfo

data class PersonalUserInfoBean(val configVo: ConfigInfo?, val userInfoVo: UserInfo?, val svipShow: Int?) : BaseBean() {

}
