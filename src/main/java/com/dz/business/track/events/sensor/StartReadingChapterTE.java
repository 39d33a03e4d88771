/*
 * Reading event for the start of a chapter that adds one boolean extra, is_listening. The setter
 * returns the event so calls can be chained.
 */
package com.dz.business.track.events.sensor;

import app.track.event.TrackEventExtKt;

public final class StartReadingChapterTE extends ReadingTE {
    public final StartReadingChapterTE setListening(boolean listening) {
        return TrackEventExtKt.withExtra(this, "is_listening", listening);
    }
}
