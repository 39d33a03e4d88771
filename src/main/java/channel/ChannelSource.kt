package channel

import com.dz.business.base.utils.HostStore

/**
 * The channel key that the install package carries ("<channelId>_<bookId>"), if any.
 */
class ChannelSource(val channel: String) {
    companion object {
        fun current(): ChannelSource? = HostStore.defaultChannel().takeIf { it.isNotEmpty() }?.let { ChannelSource(it) }
    }
}
