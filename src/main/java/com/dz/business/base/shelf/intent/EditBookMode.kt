/*
 * Carries the shelf's edit-mode switch, optionally with a book ID.
 */
package com.dz.business.base.shelf.intent

import com.dz.business.base.data.bean.BaseBean

data class EditBookMode(
    var isEditBook:Boolean,
    var bookId: String? = null //书籍ID
) :
    BaseBean()
