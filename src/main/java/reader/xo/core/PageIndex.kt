/*
 * A page is identified by chapter id and page number, plus an on-screen offset.
 */
package reader.xo.core

import android.text.TextUtils

/**
 * 页面索引类
 * @property fid：文档id，章节标识
 * @property index：当前页在文档中的索引
 * @property offset：页面在屏幕上的偏移量
 */
data class PageIndex(
    val fid: String,
    var index: Int,
    var offset: Float = 0.0f
) {

    /**
     * 判断两个PageIndex是否指向同一页面
     */
    fun isSamePage(other: PageIndex?): Boolean {
        other ?: return false
        // The offset is ignored here, unlike in the data class equals, so two indexes at different
        // offsets on one page still match.
        return other.index == index && TextUtils.equals(other.fid, fid)
    }
}
