/*
 * Carries login screen settings in a BaseBean: the privacy and pop flags, app logo and the list of
 * login modes.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.personal.data.LoginModeBean

/**
 * Only loginModeList has no default, so every caller must pass it, even as null.
 */
data class LoginConfigBean(
    /**
     * 是否需要展示隐私协议
     */
    var checkPrivacy: Int? = null,
    var pop: Int? = null,
    var appLogo: String? = null,
    /**
     * 登录方式列表
     */
    var loginModeList: MutableList<LoginModeBean>?,


    ) : BaseBean() {


}
