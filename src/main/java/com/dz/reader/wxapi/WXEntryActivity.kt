package com.dz.reader.wxapi

import com.dz.platform.login.wxlogin.ui.BaseWXEnTryActivity

/**
 * The activity WeChat opens with its answers; it must sit in <application id>.wxapi.
 */
class WXEntryActivity : BaseWXEnTryActivity()
