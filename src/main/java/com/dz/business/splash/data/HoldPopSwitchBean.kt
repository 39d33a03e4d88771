/*
 * Data bean carrying one integer field, xstc, on top of BaseBean.
 */
package com.dz.business.splash.data

import com.dz.business.base.data.bean.BaseBean

data class HoldPopSwitchBean(val xstc: Int) : BaseBean()
