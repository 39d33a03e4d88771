/*
 * Adds reader-entry settings such as background, font size, page turning and tone to the reading
 * event; its setters must come before the ReadingTE ones in a chain, since those return the base
 * type.
 */
package com.dz.business.track.events.sensor

import track.withExtra

class EnterReaderTE : ReadingTE() {

    /**
     * The colour style name is reported as bg_color.
     */
    fun withBgColor(colorStyleName: String): EnterReaderTE {
        return withExtra(this, "bg_color", colorStyleName)
    }

    fun withBookIsFirst(bookIsFirst: Boolean): EnterReaderTE {
        return withExtra(this, "book_is_first", bookIsFirst)
    }

    fun withFontSize(fontSize: String): EnterReaderTE {
        return withExtra(this, "font_size", fontSize)
    }

    fun withIsFirstTimeRead(isFirstTimeRead: Boolean): EnterReaderTE {
        return withExtra(this, "is_first_time_read", isFirstTimeRead)
    }

    fun withPageTurning(pageTurning: String): EnterReaderTE {
        return withExtra(this, "page_turning", pageTurning)
    }

    fun withTone(tone: String): EnterReaderTE {
        return withExtra(this, "tone", tone)
    }
}
