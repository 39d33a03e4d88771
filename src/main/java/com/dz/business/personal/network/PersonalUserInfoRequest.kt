package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.PersonalUserInfoBean

/**
 * 个人中心信息（1009）：账户、配置与会员卡开关
 */
class PersonalUserInfoRequest : DzDataRequest<HttpResponseModel<PersonalUserInfoBean>>()
