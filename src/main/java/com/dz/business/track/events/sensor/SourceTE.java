/*
 * Base for events that record where the user came from. Its one method copies seventeen SourceNode
 * values onto the event as extras. These cover origin, channel, column and content, each with id,
 * name and position where present, plus content type, log id, experiment id, strategy id and name,
 * and trigger time. Concrete event types extend it to inherit this copying.
 */
package com.dz.business.track.events.sensor;

import com.dz.business.track.trace.SourceNode;

import app.track.event.TrackEvent;
import app.track.event.TrackEventExtKt;

public abstract class SourceTE extends TrackEvent {
    /**
     * Returns void, unlike the chaining setters on other events, and it discards the value
     * withExtra returns.
     */
    public final void applySourceNode(SourceNode sourceNode) {
        // A null node leaves the event unchanged. A non-null node passes all seventeen getter
        // results to withExtra, including any that are null.
        if (sourceNode != null) {
            TrackEventExtKt.withExtra(this, "origin", sourceNode.getOrigin());
            TrackEventExtKt.withExtra(this, "origin_name", sourceNode.getOriginName());
            TrackEventExtKt.withExtra(this, "channel_id", sourceNode.getChannelId());
            TrackEventExtKt.withExtra(this, "channel_pos", sourceNode.getChannelPos());
            TrackEventExtKt.withExtra(this, "channel_name", sourceNode.getChannelName());
            TrackEventExtKt.withExtra(this, "column_id", sourceNode.getColumnId());
            TrackEventExtKt.withExtra(this, "column_pos", sourceNode.getColumnPos());
            TrackEventExtKt.withExtra(this, "column_name", sourceNode.getColumnName());
            TrackEventExtKt.withExtra(this, "content_id", sourceNode.getContentId());
            TrackEventExtKt.withExtra(this, "content_pos", sourceNode.getContentPos());
            TrackEventExtKt.withExtra(this, "content_name", sourceNode.getContentName());
            TrackEventExtKt.withExtra(this, "content_type", sourceNode.getContentType());
            TrackEventExtKt.withExtra(this, "log_id", sourceNode.getLogId());
            TrackEventExtKt.withExtra(this, "exp_id", sourceNode.getExpId());
            TrackEventExtKt.withExtra(this, "strategy_id", sourceNode.getStrategyId());
            TrackEventExtKt.withExtra(this, "strategy_name", sourceNode.getStrategyName());
            TrackEventExtKt.withExtra(this, "trigger_time", sourceNode.getTriggerTime());
        }

    }
}
