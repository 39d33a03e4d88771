package viewattrs

import android.widget.TextView

/**
 * The look of the listening menu's speech-rate buttons: a disabled button is dimmed; with a
 * speed, a button is disabled at the end of the range it moves towards (0.5 slower, 3.0 faster,
 * told apart by the button's position: the faster one sits after the rate).
 */
fun TextView.applyAttrs(speed: Float? = null, isChangeTextColor: Boolean = false) {
    if (speed != null) {
        val parentGroup = parent as? android.view.ViewGroup
        val faster = parentGroup != null && parentGroup.indexOfChild(this) == parentGroup.childCount - 1
        isEnabled = if (faster) speed < 3.0f else speed > 0.5f
    }
    if (isChangeTextColor || speed != null) {
        alpha = if (isEnabled) 1f else 0.4f
    }
}
