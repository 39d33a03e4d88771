package callback

import com.dz.platform.common.router.RouteCallback

/**
 * What the reader reports back to the screen that opened it.
 */
interface ReaderRouteCallback : RouteCallback {
    fun onExit()
}
