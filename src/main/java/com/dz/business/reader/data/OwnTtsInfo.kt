/*
 * Holds TTS audio and mrc URLs, a speech id and a mutable mrc.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean

data class OwnTtsInfo(
    val audioUrl: String?,
    val mrcUrl: String?,
    var mrc: String?,
    val speechId: String?
) : BaseBean()
