/*
 * Holds one chapter of a book as returned for the detail page: its text, position, charge flag,
 * size, and the ids and names of the chapters before and after it.
 */
package com.dz.business.bookdetail.data

import com.dz.business.base.data.bean.BaseBean

data class ChapterInfo(
    val bookId: String,
    val chapterId: String,
    val chapterName: String,
    val content: String,
    val index: Int,
    val isCharge: Int,
    val nextChapterId: String,
    val nextChapterName: String,
    val preChapterId: String,
    val preChapterName: String,
    val totalSize: Int,
    val ver: String,
    val wordNum: String
) : BaseBean()
