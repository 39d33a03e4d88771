package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.business.base.reader.data.VoiceInfo

/**
 * Reply of 1311: whether listening is on (ttsSwitch, ttsEnable), which engines are offered
 * (ownTts, otherTts), the voices, the synthesis token (sn) and the default speed.
 */
data class VoiceListConf(
    var ttsSwitch: Int? = null,
    var ownTts: Int? = null,
    var otherTts: Int? = null,
    var ttsEnable: Int? = null,
    var voiceInfoList: List<VoiceInfo>? = null,
    var sn: String? = null,
    var defaultSpeed: Float? = null
) : BaseBean()
