/*
 * Mutable holder of a text, an optional label, a timestamp and a flag, which default to empty,
 * null, zero and false.
 */
package app.model

class AppState {
    var text: String = ""
    var label: String? = null
    var timestamp: Long = 0
    var enabled: Boolean = false
}
