/*
 * Bean of non-null version update fields, with isForceUpdate held as an Int flag.
 */
package com.dz.business.main.data

import com.dz.business.base.data.bean.BaseBean

data class VersionUpdateBean(
    var address: String,
    var content: String,
    var isForceUpdate: Int,//是否强制更新
    var title: String,
    var version: String
) : BaseBean()
