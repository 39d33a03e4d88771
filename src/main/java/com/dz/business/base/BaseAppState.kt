package com.dz.business.base

/**App内存状态值 */
object BaseAppState {
    // <editor-fold defaultstate="collapsed" desc="App进程状态管理">
    /**App启动次数 */
    var launchCount  = 0

    /**是否展示过开屏广告*/
    var splashShown  = false

    /**是否展示了弹窗*/
    var isDialogShown = false

    //用户是否同意隐私协议
    var isAgreedPrivacy = false

    //渠道
    var channel = ""

    // </editor-fold>

}
