/*
 * Bundles a book's detail, optional chapter info and rank info into one BaseBean.
 */
package com.dz.business.bookdetail.data

import com.dz.business.base.data.bean.BaseBean

data class BookDetailData(
    val bookDetail: BookDetail,
    val chapterInfo: ChapterInfo?,
    val rankInfo: RankInfo
) : BaseBean()
