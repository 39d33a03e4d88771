// withExtra called as a plain function (the sensor events).
package track

import app.track.event.TrackEvent
import app.track.event.withExtra as putExtra

fun <T : TrackEvent> withExtra(event: T, key: String, value: Any?): T = event.putExtra(key, value)
