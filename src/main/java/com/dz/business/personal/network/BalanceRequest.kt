package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.BalanceBean

/**
 * 账户余额
 */
class BalanceRequest : DzDataRequest<HttpResponseModel<BalanceBean>>()
