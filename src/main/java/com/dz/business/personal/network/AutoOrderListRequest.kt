package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.AutoOrderBean

/**
 * 开启自动购买的书籍（1010）
 */
class AutoOrderListRequest : DzDataRequest<HttpResponseModel<AutoOrderBean>>()
