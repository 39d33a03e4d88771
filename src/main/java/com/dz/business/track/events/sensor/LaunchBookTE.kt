/*
 * Builds a book-launch tracking event by chaining setters, each storing one value under a fixed
 * key through withExtra and returning LaunchBookTE. It extends TrackEvent directly rather than
 * ReadingTE, so no reading properties or source node are applied.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent
import track.withExtra

class LaunchBookTE : TrackEvent() {
    fun withAction(action: String): LaunchBookTE {
        return withExtra(this, "action", action)
    }

    fun withBookId(bookId: String): LaunchBookTE {
        return withExtra(this, "book_id", bookId)
    }

    fun withChapterId(chapterId: String): LaunchBookTE {
        return withExtra(this, "chapter_id", chapterId)
    }

    /**
     * Unlike ReadingTE, this passes the chapter index through unchanged rather than making it
     * one-based, and it accepts null.
     */
    fun withChapterIndex(chapterIndex: Int?): LaunchBookTE {
        return withExtra(this, "chapter_index", chapterIndex)
    }

    fun withDuration(duration: Int): LaunchBookTE {
        return withExtra(this, "duration", duration)
    }

    fun withLaunchType(launchType: String): LaunchBookTE {
        return withExtra(this, "launch_type", launchType)
    }

    fun withOldMchid(old_mchid: String): LaunchBookTE {
        return withExtra(this, "old_mchid", old_mchid)
    }

    fun withOnShelf(onShelf: Boolean): LaunchBookTE {
        return withExtra(this, "on_shelf", onShelf)
    }

    fun withOriginLink(originLink: String): LaunchBookTE {
        return withExtra(this, "origin_link", originLink)
    }

    fun withPullType(pullType: String): LaunchBookTE {
        return withExtra(this, "pull_type", pullType)
    }

    fun withTimes(times: Int): LaunchBookTE {
        return withExtra(this, "times", times)
    }

    companion object
}
