package com.dz.business.personal.network

import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.ActivityBean

/**
 * 活动中心列表（1114）
 */
class ActivityCenterRequest : DzDataRequest<HttpResponseModel<ActivityBean>>()
