/*
 * Reads a route intent's routeSource JSON as a SourceNode, or null if it is empty or invalid.
 */
package com.dz.business.track.trace

import com.dz.foundation.router.RouteIntent

fun <T : RouteIntent> T.toSourceNode(): SourceNode? {
    return SourceNode.parseJson(routeSource)
}
