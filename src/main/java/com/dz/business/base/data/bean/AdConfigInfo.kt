/*
 * Bean holding an ad app id, serialisable to JSON through BaseBean.
 */
package com.dz.business.base.data.bean

data class AdConfigInfo(
    var zyAppId: String? = null,
) : BaseBean()
