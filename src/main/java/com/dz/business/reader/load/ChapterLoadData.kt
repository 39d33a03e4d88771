/*
 * Mutable holder for one loaded chapter: its parsed XoFile, load bean, cached database row, name
 * and id, all starting as null or empty strings.
 */
package com.dz.business.reader.load

import app.chapter.ChapterCache
import com.dz.business.reader.data.LoadOneChapterBean
import reader.xo.base.XoFile

class ChapterLoadData {
    var xoFile: XoFile? = null
    var oneChapter: LoadOneChapterBean? = null
    var chapterEntity: ChapterCache? = null
    var chapterName: String = ""
    var chapterId: String = ""
}
