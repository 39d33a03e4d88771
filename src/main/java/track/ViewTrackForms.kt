package track

import android.view.View
import track.impl.applyTrackParams as setTrackParams

/**
 * The screens' forms of the view-tracking call. Each name lands on a field of the view's
 * TrackProperties (track.impl.applyTrackParams): the element's content from whichever of
 * elementContent, elementName, block, eventName, app_sub_module_name or element_content is given,
 * its id from elementId, and the channel, column, content and book fields from theirs. Null
 * arguments, and a null view, change nothing.
 */
fun View?.applyTrackParams(
    elementId: String? = null,
    elementContent: String? = null,
    elementName: String? = null,
    ignoreAutoTrack: Boolean? = null,
    isShow: Boolean? = null,
    block: String? = null,
    eventName: String? = null,
    app_sub_module_name: String? = null,
    element_content: String? = null,
    channelId: String? = null,
    channelName: String? = null,
    channelTabPosName: String? = null,
    channelTabName: String? = null,
    columnId: String? = null,
    columnName: String? = null,
    columnPos: String? = null,
    contentId: String? = null,
    contentName: String? = null,
    contentType: String? = null,
    sourceContentId: String? = null,
    sourceContentName: String? = null,
    title: String? = null,
    chapterName: String? = null,
    bookId: String? = null,
    bookName: String? = null,
    pType: String? = null,
) {
    this ?: return
    setTrackParams(
        elementId = elementId,
        elementContent = elementContent ?: elementName ?: block ?: eventName ?: app_sub_module_name ?: element_content,
        ignoreAutoTrack = ignoreAutoTrack,
        channelId = channelId,
        channelName = channelName,
        columnId = columnId ?: channelTabPosName,
        columnName = columnName ?: channelTabName,
        columnPos = columnPos,
        contentId = contentId ?: sourceContentId,
        contentName = contentName ?: sourceContentName,
        contentType = contentType,
        title = title ?: chapterName,
        bookId = bookId,
        bookName = bookName,
        pType = pType,
    )
}

/** The same with the view first, in the names some components use (m-prefixed, frontPageId). */
fun applyTrackParams(
    view: View?,
    ignoreAutoTrack: Boolean? = null,
    mPageId: String? = null,
    mChannelId: String? = null,
    mChannelName: String? = null,
    mColumnId: String? = null,
    mColumnName: String? = null,
    mColumnPos: String? = null,
    frontPageId: String? = null,
) = view.applyTrackParams(
    elementContent = frontPageId, ignoreAutoTrack = ignoreAutoTrack, title = mPageId, channelId = mChannelId,
    channelName = mChannelName, columnId = mColumnId, columnName = mColumnName, columnPos = mColumnPos
)

fun View?.trackProperties(
    elementContent: String? = null,
    ignoreAutoTrack: Boolean? = null,
    channelId: String? = null,
    channelName: String? = null,
    columnId: String? = null,
    columnName: String? = null,
    columnPos: String? = null,
    title: String? = null,
) = applyTrackParams(
    elementContent = elementContent, ignoreAutoTrack = ignoreAutoTrack, channelId = channelId,
    channelName = channelName, columnId = columnId, columnName = columnName, columnPos = columnPos, title = title
)

/** Names the clicked element (its id and content) for the click event. */
fun View?.trackClick(elementId: String?, elementContent: String?) =
    applyTrackParams(elementId = elementId, elementContent = elementContent)
