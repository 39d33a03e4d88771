/*
 * Holds the outcome of synthesizing one TextSection: a result code, an optional audio file and a
 * message. It also offers helpers to delete that file and to test whether two results belong to
 * the same paragraph.
 */
package tts.xo.core

import java.io.File

import reader.xo.base.TextSection

data class TtsPlayBean(
    val section: TextSection,
    val code: Int,
    val file: File?=null,
    val msg: String =""
) {
    fun deleteFile() {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * Two results count as the same paragraph when both fid and paragraphIndex match; null never
     * matches.
     */
    fun isSameParagraph(obj: TtsPlayBean?): Boolean {
        return (obj != null
                && section.fid == obj.section.fid && section.paragraphIndex == obj.section.paragraphIndex)
    }

    fun isFailure():Boolean{
        return file != null || isErrorCode
    }

    /**
     * True only for the six listed codes.
     */
    val isErrorCode: Boolean
        get() = (code == 3011
                || code == 4009
                || code == 4010 || code == 4011 || code == 501 || code == 503)
}
