package com.dz.platform.common.router

/**
 * Marks the callback interfaces that an intent carries to the screen it opens; RouteCallbackHandler
 * posts each call back to the caller.
 */
interface RouteCallback
