/*
 * Chainable setters that return the same receiver with its concrete subtype; withExtra ignores
 * null values, keeping any earlier value under that key.
 */
package app.track.event

fun <T : TrackEvent> T.withExtra(key: String, value: Any?): T {
    if (value != null) {
        params[key] = value
    }
    return this
}

fun <T : TrackEvent> T.withName(name: String): T {
    eventName = name
    return this
}
