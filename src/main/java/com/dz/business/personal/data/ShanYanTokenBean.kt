/*
 * Holds one mutable token that defaults to null, so construction needs no argument.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class ShanYanTokenBean(var token: String?=null) : BaseBean()
