/*
 * Keeps one shared, mutable set of selected book IDs in a companion object, and posts an event
 * that turns book-edit mode off after a short delay.
 */
package com.dz.business.shelf.utils

import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.foundation.base.manager.task.TaskManager

class ShelfBookUtil {

    companion object {
        private var selectedBookIds = mutableSetOf<String>()

        fun exitEditBookEvent() {
            TaskManager.delayTask(500) {
                ShelfEvents.instance.editBookEvent.post(EditBookMode(false))
            }
        }

        fun getSelectedBookIds(): MutableSet<String> = selectedBookIds

    }

}
