package debug

import app.kvstore.KvNamespace

/**
 * Debug logging in a release build, switched on by an applied debug config and kept across starts.
 */
object DebugSwitch : KvNamespace {
    override val namespace: String = "debug.DebugSwitch"

    private var enabledValue: Boolean by create("enabled", false)

    fun isEnabled(): Boolean = enabledValue

    fun setEnabled(enabled: Boolean) {
        enabledValue = enabled
    }
}
