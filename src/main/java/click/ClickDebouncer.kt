package click

/**
 * The last debounced click or key press, so that a repeat within a short time can be ignored.
 */
object ClickDebouncer {
    var lastTag: String? = null
    var lastTime: Long = 0
}
