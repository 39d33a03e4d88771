package com.dz.business.demo.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.demo.data.LogoutStatus

/** 1008: the account's deletion, answered with its status. */
class LogoutRequest : DzDataRequest<HttpResponseModel<LogoutStatus>>()
