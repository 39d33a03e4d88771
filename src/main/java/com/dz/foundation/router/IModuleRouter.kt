package com.dz.foundation.router

/**
 * Marks a module's route interface: each method carries @RoutePath and returns the intent that
 * opens that route. RouteManager.of gives an implementation.
 */
interface IModuleRouter
