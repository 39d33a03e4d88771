/*
 * Read-only record of a book's id, name, two chapter ids and an Int autoPay.
 */
package com.dz.business.personal.data

import com.dz.business.base.data.bean.BaseBean

data class Book(
    val autoPay: Int,
    val bookId: String,
    val bookName: String,
    val chapterId: String,
    val lastChapterId: String
) : BaseBean()
