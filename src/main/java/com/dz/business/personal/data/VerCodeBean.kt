/*
 * Six nullable vals: four strings, two named as regexes, and two Ints, result and seconds.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class VerCodeBean(val contentTemplateRegex: String?, val msg: String?, val phone: String?, val result: Int?, val seconds: Int?, val verifyCodeRegex: String?) : BaseBean() {

}
