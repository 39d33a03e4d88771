package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.KdConsumeRecordsBean

/**
 * 消费记录（1011），分页
 */
class KdConsumeRecordsRequest : DzDataRequest<HttpResponseModel<KdConsumeRecordsBean>>()
