package reader

import com.dz.platform.common.router.RouteCallback

/** What the batch unlock dialog tells the lock page: paid, so unlock now, or closed. */
interface BatchUnlockCallback : RouteCallback {
    fun onConfirm()

    fun onCancel()
}
