/*
 * Ad slot info whose source code picks a platform key.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * describe：广告位信息
 */
data class AdInfo (
    var adId: String? = null, // 广告位id
    var adSource: Int? = 0 // 广告位来源 1 fenvezo
) : BaseBean(){
    fun getAdPlatform(): String {
        // A null source, or any source other than 1, yields an empty string.
        return if (adSource == 1) { // fenvezo
                "type_fenvezo"
            } else ""
    }
}
