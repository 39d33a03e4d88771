/*
 * A channel entry whose selection state is a nullable Int rather than a Boolean.
 */
package com.dz.business.category.data

import com.dz.business.base.data.bean.BaseBean

data class CategoryChannel(val channelId: String?, val name: String?, val isCheck: Int?) :
    BaseBean()
