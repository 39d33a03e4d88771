/*
 * Bundles the start-up data: advert, configs, OCPC info, privacy version, guide flag and user.
 * Every field is nullable and defaults to null, so the object can be built with any of them
 * absent.
 */
package com.dz.business.base.splash.data

import com.dz.business.base.data.bean.AdConfigInfo
import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.ConfigInfo
import com.dz.business.base.data.bean.OCPCInfo
import com.dz.business.base.data.bean.UserInfo

data class InitBean constructor(
    val advert: Advert? = null,
    val blackUtdid: Int? = null, // 是否是黑名单用户
    val configVo: ConfigInfo? = null,
    val ocpcInfoVo: OCPCInfo? = null,
    val privacyVersion: String? = null, // 隐私协议版本号
    val showGuide: Int? = null,  // 是否显示新手引导
    val userId: String? = null,
    val userInfoVo: UserInfo? = null,
    val advertConfVo: AdConfigInfo? = null, // 广告投放配置
):BaseBean()
