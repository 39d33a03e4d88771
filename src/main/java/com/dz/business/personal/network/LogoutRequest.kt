package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.LogoutStatus

/**
 * 注销账号（1008）
 */
class LogoutRequest : DzDataRequest<HttpResponseModel<LogoutStatus>>()
