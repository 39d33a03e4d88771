/*
 * Holds one preloaded marketing popup: its bean and id, plus the web view built for it and the
 * page id of the activity that preloaded it.
 */
package com.dz.business.base.bcommon

import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.ui.component.WebViewComp

class MarketingCacheEntry(
    val marketingBean: BaseOperationBean,
    val marketingId: String
) {
    var webViewComp: WebViewComp? = null
    var pageId: String? = null
}
