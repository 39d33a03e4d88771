/*
 * A BaseBean holding one mutable flag, isHide, for a red dot.
 */
package com.dz.business.base.store.intent

import com.dz.business.base.data.bean.BaseBean

data class HideRedDotEvent(var isHide: Boolean) :BaseBean()
