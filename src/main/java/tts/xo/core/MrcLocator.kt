/*
 * Maps global text positions to Mrc ranges from PlatInfo, and each Mrc to a TextSection from
 * SectionInfo. The lookups chain: findMrcAt turns a position into an Mrc, or null, which
 * findSectionForMrc accepts directly. Each lookup is a linear scan that returns the first match.
 */
package tts.xo.core

import reader.xo.base.TextSection
import tts.xo.base.Mrc
import tts.xo.base.PlatInfo
import tts.xo.base.SectionInfo

/**
 * 用于定位Mrc到TextSection，支持全局TextIndex定位
 */
class MrcLocator(
    private val sectionInfo: SectionInfo,
    private val platInfo: PlatInfo
) {
    val fileId: String
        get() = sectionInfo.fid

    val mrcCount: Int
        get() = platInfo.mrcList.size

    // 根据 globalTextIndex 找到对应的 Mrc
    fun findMrcAt(globalTextIndex: Int): Mrc? {
        for (i in platInfo.mrcList.indices) {
            val mrc = platInfo.mrcList[i]
            // 左闭右开区间
            if (globalTextIndex >= mrc.begin && globalTextIndex < mrc.end) {
                return mrc
            }
        }
        return null // 找不到对应的 Mrc
    }

    // MRC 段对应的第一个 TextSection
    fun findSectionForMrc(mrc: Mrc?): TextSection? {
        if (mrc == null) return null

        for (i in sectionInfo.sectionList.indices) {
            val section = sectionInfo.sectionList[i]
            // Matches on paragraph index plus text prefix, so the first section of that paragraph
            // that starts with prefix wins.
            if (section.paragraphIndex == mrc.index && section.text.startsWith(mrc.prefix)) {
                return section
            }
        }

        return null // 找不到对应的 TextSection
    }

    /**
     * 获取段落全局偏移
     */
    fun getMrcBegin(grpIndex: Int): Int {
        // An out-of-range grpIndex returns 0, the same value as an Mrc that begins at 0.
        for (i in platInfo.mrcList.indices) {
            if (i == grpIndex) {
                val mrc = platInfo.mrcList[i]
                return mrc.begin
            }
        }

        return 0
    }
}
