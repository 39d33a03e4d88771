package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.KdObtainRecordsBean

/**
 * 获得记录（1010），分页
 */
class RecordsRequest : DzDataRequest<HttpResponseModel<KdObtainRecordsBean>>()
