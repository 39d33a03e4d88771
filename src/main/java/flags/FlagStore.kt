package flags

import app.kvstore.KvNamespace

/**
 * Set when the data of an older install of the app was taken over.
 */
object FlagStore : KvNamespace {
    override val namespace: String = "flags.FlagStore"

    var isEnabled: Boolean by create("isEnabled", false)
}
