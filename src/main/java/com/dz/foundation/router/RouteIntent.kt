package com.dz.foundation.router

import app.router.ext.RouteManager
import com.google.gson.Gson

/**
 * A request to open a route. Subclasses add the route's parameters as fields; RouteManager.of sets
 * the action, and start() runs the interceptors and then the bound screen, dialog or listener.
 */
open class RouteIntent {
    /** The route name, from the @RoutePath of the method that made this intent. */
    var action: String = ""

    /** Where the user came from, for tracking (a SourceNode as JSON). */
    @JvmField
    var routeSource: String? = null

    /** Started by the opened screen once it has done its job. */
    @Transient
    var nextIntent: RouteIntent? = null

    /** Values that travel with this intent without being parameters, such as callback handlers. */
    @Transient
    val filedMap: MutableMap<String, Any> = HashMap()

    /** The screen that opened this route (its action), when the opened screen cares. */
    var referrer: String? = null

    @Transient
    private var flags: Int? = null

    @Transient
    private var enterAnim: Int? = null

    @Transient
    private var exitAnim: Int? = null

    open fun getIntentFlags(): Int? = flags

    /** The Intent flags the screen is started with. */
    fun setIntentFlags(flags: Int) {
        this.flags = flags
    }

    open fun getRequestCode(): Int? = null

    open fun getEnterAnim(): Int? = enterAnim

    open fun getExitAnim(): Int? = exitAnim

    /** The transition the screen opens with. */
    fun overridePendingTransition(enterAnim: Int, exitAnim: Int): RouteIntent {
        this.enterAnim = enterAnim
        this.exitAnim = exitAnim
        return this
    }

    fun start() {
        RouteManager.getInstance().route(this)
    }

    fun startNextIntent() {
        nextIntent?.start()
    }

    fun toJson(): String = Gson().toJson(this)

    /**
     * Sets this intent's parameters from a JSON object of field names and values, as deep links
     * carry them; a blank or unreadable string leaves them as they are.
     */
    fun withJsonParams(json: String?): RouteIntent {
        if (json.isNullOrBlank()) return this
        try {
            val parsed = Gson().fromJson(json, javaClass) ?: return this
            var cls: Class<*>? = javaClass
            while (cls != null && cls != RouteIntent::class.java) {
                for (field in cls.declaredFields) {
                    if (java.lang.reflect.Modifier.isStatic(field.modifiers) ||
                        java.lang.reflect.Modifier.isTransient(field.modifiers)) continue
                    field.isAccessible = true
                    field.get(parsed)?.let { field.set(this, it) }
                }
                cls = cls.superclass
            }
            parsed.routeSource?.let { routeSource = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }
}
