/*
 * Base for reading events: it extends SourceTE with setters for book and chapter fields, plus a
 * Properties holder that applyProperties copies across in one call. withSource parses a JSON
 * string into a SourceNode and hands it to applySourceNode. All setters return ReadingTE, so
 * subclass-specific setters have to be called earlier in a chain.
 */
package com.dz.business.track.events.sensor

import track.withExtra
import com.dz.business.track.trace.SourceNode

abstract class ReadingTE : SourceTE() {
    /**
     * Copies every Properties field except isEnabled and extraName. The chapter index goes through
     * withChapterIndex and so is shifted by one.
     */
    fun applyProperties(properties: Properties): ReadingTE {
        withBookId(properties.bookId)
        withBookName(properties.bookName)
        withChapterName(properties.chapterName)
        withChapterIndex(properties.chapterIndex)
        withBuyWay(properties.buyWay)
        withChapterWordNumber(properties.chapterWordNumber)
        withIsChargeable(properties.isChargeable)
        withChapterTotal(properties.chapterTotal)
        withSerialStatus(properties.serialStatus)
        withSource(properties.source)
        withOnShelf(properties.onShelf)
        return this
    }

    fun withSource(s: String?): ReadingTE {
        // When the string does not parse to a node, no source fields are added.
        SourceNode.parseJson(s)?.apply {
            applySourceNode(this)
        }
        return this
    }

    fun withBookId(s: String?): ReadingTE {
        return withExtra(this, "book_id", s)
    }

    fun withBookName(s: String?): ReadingTE {
        return withExtra(this, "book_name", s)
    }

    fun withBuyWay(s: String?): ReadingTE {
        return withExtra(this, "buy_way", s)
    }

    // The chapter index is reported one-based.
    fun withChapterIndex(i: Int): ReadingTE {
        // For example, a zero-based index of 4 is sent as 5, while chapter_total stays the raw
        // count.
        return withExtra(this, "chapter_index", i + 1)
    }

    fun withChapterName(s: String?): ReadingTE {
        return withExtra(this, "chapter_name", s)
    }

    fun withChapterTotal(i: Int): ReadingTE {
        return withExtra(this, "chapter_total", i)
    }

    fun withChapterWordNumber(i: Int): ReadingTE {
        return withExtra(this, "chapter_word_number", i)
    }

    fun withIsChargeable(z: Boolean): ReadingTE {
        return withExtra(this, "is_chargeable", z)
    }

    fun withOnShelf(z: Boolean): ReadingTE {
        return withExtra(this, "on_shelf", z)
    }

    fun withSerialStatus(s: String?): ReadingTE {
        return withExtra(this, "serial_status", s)
    }

    /**
     * Defaults are empty strings, zero and false, so applyProperties passes those values for any
     * field left unassigned.
     */
    class Properties {
        var isEnabled = false
        var source = ""
        var bookId = ""

        var extraName = ""

        var bookName = ""
        var chapterName = ""
        var chapterIndex = 0
        var buyWay = ""
        var chapterWordNumber = 0
        var isChargeable = false
        var chapterTotal = 0
        var onShelf = false
        var serialStatus = ""
    }
}
