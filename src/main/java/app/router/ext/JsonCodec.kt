package app.router.ext

import com.dz.foundation.router.RouteIntent
import java.util.UUID

/**
 * Keeps the intents of the screens that are open, under the id that their Android intent carries,
 * so that the screen gets back the very intent it was started with, callbacks included.
 */
class JsonCodec private constructor() {
    private val intents = HashMap<String, RouteIntent>()

    fun register(intent: RouteIntent): String {
        val id = UUID.randomUUID().toString()
        intents[id] = intent
        return id
    }

    fun get(id: String?): RouteIntent? = id?.let { intents[it] }

    fun remove(id: String?) {
        id?.let { intents.remove(it) }
    }

    fun toJson(intent: RouteIntent): String = intent.toJson()

    companion object {
        private val instance = JsonCodec()

        @JvmStatic
        fun getInstance() = instance
    }
}
