// Keeps the last clicked SourceNode, which routes opened without a
// source of their own then carry (BridgeRouteInterceptor).
package track

import com.dz.business.track.trace.SourceNode

object SourceTracker {
    @Volatile
    private var lastNode: SourceNode? = null

    fun track(sourceNode: SourceNode?) {
        lastNode = sourceNode
    }

    fun getBean(action: String?): SourceNode? = lastNode

    fun putNodeWithCopy(node: SourceNode) = track(SourceNode.parseJson(node.toJson()))

    // The callers' other names for track.
    fun setSource(node: SourceNode?) = track(node)
    fun setSourceNode(node: SourceNode?) = track(node)
    fun trackSource(node: SourceNode?) = track(node)
    fun record(node: SourceNode?) = track(node)
    fun recordSource(node: SourceNode?) = track(node)
    fun recordClick(node: SourceNode?) = track(node)
    fun putSource(node: SourceNode?) = track(node)
    fun updateSource(node: SourceNode?) = track(node)
    fun updateSourceNode(node: SourceNode?) = track(node)
}
