/*
 * Bean grouping isBookCityRedHot and isPopTeenModel flags, two BaseOperationBean entries, privacy
 * and version-update beans, and hotStartInterval, all nullable.
 */
package com.dz.business.main.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.data.bean.BaseOperationBean

data class HomeDialogInfoBean(
    var isBookCityRedHot: Int?,
    var isPopTeenModel: Int?,
    var operating: BaseOperationBean?,
    var pendantActivity: BaseOperationBean?,
    var privacyProtocol: PrivacyProtocolBean?,
    var versionUpdateVo: VersionUpdateBean?,
    var hotStartInterval: Int?
) : BaseBean()
