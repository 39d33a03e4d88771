/*
 * Click event whose setters each store one value as a named extra through withExtra. Each setter
 * returns the PageClickTE so calls can be chained. Most keys match those of TrackProperties.toMap,
 * but there is no setter for book position, content or element parameter values.
 */
package com.dz.business.track.events.sensor;

import app.track.event.TrackEvent;
import app.track.event.TrackEventExtKt;

public final class PageClickTE extends TrackEvent {
    /**
     * A null argument is passed straight to withExtra. Whether it is kept or dropped depends on
     * that helper, not on this class.
     */
    public final PageClickTE setBookId(String bookId) {
        return TrackEventExtKt.withExtra(this, "book_id", bookId);
    }

    public final PageClickTE setBookName(String bookName) {
        return TrackEventExtKt.withExtra(this, "book_name", bookName);
    }

    public final PageClickTE setButtonFunction(String buttonFunction) {
        return TrackEventExtKt.withExtra(this, "button_function", buttonFunction);
    }

    public final PageClickTE setChannelId(String channelId) {
        return TrackEventExtKt.withExtra(this, "channel_id", channelId);
    }

    public final PageClickTE setChannelName(String channelName) {
        return TrackEventExtKt.withExtra(this, "channel_name", channelName);
    }

    public final PageClickTE setColumnId(String columnId) {
        return TrackEventExtKt.withExtra(this, "column_id", columnId);
    }

    public final PageClickTE setColumnName(String columnName) {
        return TrackEventExtKt.withExtra(this, "column_name", columnName);
    }

    public final PageClickTE setElementContent(String elementContent) {
        // Uses the key ele_content, not the $element_content key that TrackProperties.toMap writes
        // for the same value.
        return TrackEventExtKt.withExtra(this, "ele_content", elementContent);
    }

    public final PageClickTE setElementId(String elementId) {
        // Uses the key ele_id, not $element_id as in TrackProperties.toMap.
        return TrackEventExtKt.withExtra(this, "ele_id", elementId);
    }

    public final PageClickTE setPType(String pType) {
        return TrackEventExtKt.withExtra(this, "ptype", pType);
    }

    public final PageClickTE setRankType(String rankType) {
        return TrackEventExtKt.withExtra(this, "rank_type", rankType);
    }

    public final PageClickTE setTitle(String title) {
        return TrackEventExtKt.withExtra(this, "title", title);
    }
}
