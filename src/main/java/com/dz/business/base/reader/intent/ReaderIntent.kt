/*
 * Route intent for opening the reader, carrying the book, chapter, position and entry type, and
 * exposing a trace source with the book id filled in.
 */
package com.dz.business.base.reader.intent

import com.dz.business.track.trace.SourceNode
import com.dz.foundation.router.RouteIntent
import com.dz.platform.common.router.RouteCallbackProvider
import callback.ReaderRouteCallback

class ReaderIntent : RouteIntent(), RouteCallbackProvider<ReaderRouteCallback> {

    companion object {
        const val FORM_TYPE_WIDGET: String = "widget"
        const val FORM_TYPE_SHELF: String = "shelf"
    }

    var bookId: String = ""
    var chapterId: String? = null
    var fromType: String? = null
    var currentPos: Int? = null
    var ocpcDataId: String? = null

    val bookRouteSource: String
        get() {
            // routeSource is parsed as a SourceNode. If it parses and its contentId is blank,
            // bookId is written into it. A source that does not parse yields an empty string.
            val sourceNode = SourceNode.parseJson(routeSource)
            if (sourceNode != null) {
                val cid = sourceNode.contentId
                if (cid.isNullOrBlank()) {
                    sourceNode.contentId = bookId
                }
            }
            return sourceNode?.toJson() ?: ""

        }
}
