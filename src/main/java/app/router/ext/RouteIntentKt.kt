@file:JvmName("RouteIntentKt")

package app.router.ext

import com.dz.foundation.router.RouteIntent

/** Registers [block] to be run when an intent with this intent's action and class is routed. */
fun <T : RouteIntent> T.listen(block: (T) -> Unit) {
    // Keyed by the runtime class, not the static type T.
    RouteManager.getInstance().register(action, this.javaClass) { routeIntent ->
        invokeBlock(block, routeIntent)
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T : RouteIntent> invokeBlock(block: (T) -> Unit, intent: RouteIntent) {
    // T is erased, so this cast only checks RouteIntent; a wrong subtype fails later inside block.
    block(intent as T)
}

/** Binds this intent's action and class to [targetClass]. */
fun <T : RouteIntent> T.bindTo(targetClass: Class<*>) {
    RouteManager.getInstance().bind(action, this.javaClass, targetClass)
}
