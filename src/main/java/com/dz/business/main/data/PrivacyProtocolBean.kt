/*
 * Bean with one non-null Int isShow flag for the privacy protocol.
 */
package com.dz.business.main.data

import com.dz.business.base.data.bean.BaseBean

data class PrivacyProtocolBean(var isShow: Int) :BaseBean()
