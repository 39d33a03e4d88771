/*
 * Keeps open beans for at most the two most recently recorded chapters, in one process-wide list
 * ordered oldest first. recordChapter must run for a chapter before updateOpenBean can store its
 * bean. An update for an id that is not in the list is dropped. hasOpenBean answers only from this
 * list. reset also clears two static fields on ReaderAppendBlockView.
 */
package com.dz.business.reader.utils

import android.text.TextUtils
import com.dz.business.reader.data.ChapterOpenBean
import com.dz.business.reader.ui.component.block.ReaderAppendBlockView

object ChapterOpenCache  {
    private val entries = mutableListOf<ChapterEntry>()

    fun recordChapter(chapterId: String) {
        val existingEntry = findEntry(chapterId)
        val newEntry = existingEntry ?: ChapterEntry(chapterId)
        // A known chapter is moved to the end as the same entry object, so its open bean is kept.
        entries.remove(newEntry)
        entries.add(newEntry)

        // 控制列表大小为2
        if (entries.size == 3) {
            // Example: recording A, B, then C leaves [B, C]. Recording B again after that gives
            // [C, B] and drops nothing.
            entries.removeAt(0) // 移除第一个元素
        }
    }
    fun updateOpenBean(chapterOpenBean: ChapterOpenBean) {
        // A bean with a null chapter id is ignored.
        val entry = findEntry(chapterOpenBean.currentChatperId ?: return)
        entry?.setOpenBean(chapterOpenBean)
    }
    fun reset(){
        ReaderAppendBlockView.lastFid=null
        ReaderAppendBlockView.lastTag=null
        entries.clear()
    }
    private fun findEntry(chapterId: String?): ChapterEntry? {
        // Stored ids are non-null, so a null chapterId never matches an entry.
        return entries.find { TextUtils.equals(chapterId,it.getChapterId()) }
    }
    fun hasOpenBean(chapterId: String?):Boolean{
        return if (chapterId == null)false
        else {
         findEntry(chapterId)?.getOpenBean() != null
        }

    }
    // 保存单个章节的ChapterOpenBean
    class ChapterEntry(chapterId: String) {
        private val chapterId: String = chapterId
        private var openBean: ChapterOpenBean? = null

        fun getChapterId(): String {
            return chapterId
        }

        fun getOpenBean(): ChapterOpenBean? {
            return openBean
        }

        fun setOpenBean(openBean: ChapterOpenBean?) {
            this.openBean = openBean
        }

    }


}
