package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

/**
 * Reply of 1312: status 1 with the chapter's pre-made audio.
 */
data class TtsInfo(var status: Int? = null, var ownTtsInfo: OwnTtsInfo? = null) : BaseBean()
