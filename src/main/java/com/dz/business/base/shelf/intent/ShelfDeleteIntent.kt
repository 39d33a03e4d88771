/*
 * Dialog intent for shelf deletion: doSureBack hands its flag to the block stored by onSure.
 */
package com.dz.business.base.shelf.intent

import com.dz.platform.common.router.DialogRouteIntent

/**
 *
 *     desc   : 书架删除DialogIntent
 */
class ShelfDeleteIntent(): DialogRouteIntent() {
    private var sureBlock: ((b: Boolean) -> Unit)? = null
    fun doSureBack(b: Boolean) {
        // Does nothing if onSure was never called.
        sureBlock?.invoke(b)
    }

    fun onSure(block: (b:Boolean) -> Unit):ShelfDeleteIntent{
        sureBlock = block
        return this
    }


}
