/*
 * Asks the content loader for the document before the given chapter, passing fromUser through
 * unchanged.
 */
package com.dz.business.reader.vm

import reader.xo.base.XoFile

class PreDocLoadBlock(
    private val vm: ReaderVM,
    private val bookId: String,
    private val chapterId: String,
    private val fromUser: Boolean
) {

    suspend operator fun invoke(): XoFile? {
        return vm.contentLoader.getPreDoc(bookId, chapterId, fromUser)
    }
}
