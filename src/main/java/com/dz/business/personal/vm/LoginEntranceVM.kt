/*
 * Declares the entrance ViewModel on LoginBaseVM with a LoginIntent and an empty companion object.
 */
package com.dz.business.personal.vm

import com.dz.business.base.personal.intent.LoginIntent

/**
 * @Description: 登录页面-ViewModel层
 */
class LoginEntranceVM : LoginBaseVM<LoginIntent>() {

    companion object
}
