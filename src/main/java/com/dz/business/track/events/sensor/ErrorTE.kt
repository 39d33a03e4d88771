/*
 * An error event type that adds no parameters beyond TrackEvent's own.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent

class ErrorTE : TrackEvent() {

    companion object
}
