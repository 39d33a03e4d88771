package com.dz.business.base.ui.web

/**
 * Hears a web page's requests to its host, such as closing the dialog or screen that shows it.
 */
interface WebStateListener {
    fun close()
}
