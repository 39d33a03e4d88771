// Stand-in: the older app install whose user and channel these would read does not exist here; they return none.
package account

import android.content.Context

class UserManager {
    val userId: String? = null
    val vip = false
    val autoBuy = false
    val timeout = 0
    val count = 0

    companion object {
        fun get() = UserManager()
    }
}

object ChannelUtils {
    fun channelOf(context: Context): String? = null
}
