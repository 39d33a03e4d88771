package com.dz.business.welfare.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.welfare.data.WelfareWidgetBookData

/** 1150: the book the home-screen widget shows when the shelf has none. */
class WelfareConfigRequest : DzDataRequest<HttpResponseModel<WelfareWidgetBookData>>()
