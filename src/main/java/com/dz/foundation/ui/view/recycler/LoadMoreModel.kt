package com.dz.foundation.ui.view.recycler

/**
 * The load-more footer's state, and the text it shows once everything is loaded.
 */
class LoadMoreModel {
    var loadState: Int = 0
    var loadAllAlert: String? = null
}
