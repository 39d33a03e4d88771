/*
 * Attaches tracking properties to a View through a view tag, creating one TrackProperties per view
 * on first use and reusing it afterwards. applyTrackParams writes only the non-null arguments into
 * that object, so repeated calls add fields and never clear earlier ones. It can also remove the
 * view from automatic tracking through SensorTracker.
 */
package track.impl

import android.view.View
import com.dz.business.track.R
import com.dz.business.track.TrackProperties
import com.dz.business.track.tracker.SensorTracker

internal fun getOrCreateTrackProperties(view: View): TrackProperties {
    val tag = view.getTag(R.id.tracker_view_element_properties_tag)
    // If the tag key holds an object of another type, it is replaced by a new TrackProperties.
    return if (tag != null && tag is TrackProperties) {
        tag
    } else {
        TrackProperties().also {
            view.setTag(R.id.tracker_view_element_properties_tag, it)
        }
    }
}

fun <T : View> T.applyTrackParams(
    // 元素信息
    elementId: String? = null,
    elementContent: String? = null,
    elementParam: Any? = null,
    ignoreAutoTrack: Boolean? = null,
    // 频道信息
    channelId: String? = null,
    channelName: String? = null,
    // 栏目信息
    columnId: String? = null,
    columnName: String? = null,
    columnPos: String? = null,
    // 内容信息
    contentId: String? = null,
    contentName: String? = null,
    contentType: String? = null,
    // 标题
    title: String? = null,
    // 按钮功能
    buttonFunction: String? = null,
    // 书籍信息
    bookId: String? = null,
    bookName: String? = null,
    // 页面
    pType: String? = null,
    // 榜单分类
    rankType: String? = null
): TrackProperties {
    // A null argument leaves the stored value unchanged, so calling with bookId = "b1" and then
    // with title = "x" keeps both values.
    val properties = getOrCreateTrackProperties(this)

    elementParam?.let { properties.elementParam = it }
    elementContent?.let { properties.elementContent = it }
    elementId?.let { properties.elementId = it }

    channelId?.let { properties.channelId = it }
    channelName?.let { properties.channelName = it }

    columnId?.let { properties.columnId = it }
    columnName?.let { properties.columnName = it }
    columnPos?.let { properties.columnPos = it }

    contentId?.let { properties.contentId = it }
    contentName?.let { properties.contentName = it }
    contentType?.let { properties.contentType = it }

    title?.let { properties.title = it }

    buttonFunction?.let { properties.buttonFunction = it }

    bookId?.let { properties.bookId = it }
    bookName?.let { properties.bookName = it }

    pType?.let { properties.pType = it }

    rankType?.let { properties.rankType = it }

    // Only true has an effect; false or null leaves both SensorTracker and ignoreAutoTrack
    // unchanged, so an ignored view is not re-enabled here.
    val enabledIgnoreAutoTrack = ignoreAutoTrack?.takeIf { it == true }
    if (enabledIgnoreAutoTrack != null) {
        SensorTracker.ignoreView(this)
        properties.ignoreAutoTrack = enabledIgnoreAutoTrack
    }

    // This is the same instance held in the view tag, so later edits to it apply to the view.
    return properties
}
