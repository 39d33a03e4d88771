/*
 * Reading event for the end of a book that adds two extras, rate_of_progress as a float and
 * reading_duration as an int. Each setter returns the typed event so the calls can be chained.
 */
package com.dz.business.track.events.sensor;

import app.track.event.TrackEventExtKt;

public final class EndReadingBookTE extends ReadingTE {
    public final EndReadingBookTE setRateOfProgress(float rateOfProgress) {
        return TrackEventExtKt.withExtra(this, "rate_of_progress", rateOfProgress);
    }

    public final EndReadingBookTE setReadingDuration(int readingDuration) {
        return TrackEventExtKt.withExtra(this, "reading_duration", readingDuration);
    }
}
