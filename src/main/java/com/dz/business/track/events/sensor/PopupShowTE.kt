/*
 * Builds a popup-display tracking event for a book: chained setters record the book, the title,
 * whether auto-pay is on and the text of the pay content, coupon and pay-way sections, each under
 * its own key through withExtra.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent
import track.withExtra

class PopupShowTE : TrackEvent() {

    fun withBookId(book_id: String): PopupShowTE {
        return withExtra(this, "book_id", book_id)
    }

    fun withBookName(book_name: String): PopupShowTE {
        return withExtra(this, "book_name", book_name)
    }

    /**
     * This is the only non-string field here and is stored as a Boolean.
     */
    fun withIsAutoPay(isAutoPay: Boolean): PopupShowTE {
        return withExtra(this, "is_auto_pay", isAutoPay)
    }

    fun withPayContent(pay_content: String): PopupShowTE {
        return withExtra(this, "pay_content", pay_content)
    }

    fun withPayCouponContent(pay_coupon_content: String): PopupShowTE {
        return withExtra(this, "pay_coupon_content", pay_coupon_content)
    }

    fun withPayWayContent(pay_way_content: String): PopupShowTE {
        return withExtra(this, "pay_way_content", pay_way_content)
    }

    fun withTitle(title: String): PopupShowTE {
        return withExtra(this, "title", title)
    }

    companion object
}
