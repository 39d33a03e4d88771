package reader.xo.plugin

import reader.xo.base.XoFile

/**
 * Picks the parser for a file: chapter text handed over by the host (no path) or a plain .txt file.
 * Any other file has no plugin, which PageBuilder.runPlugin reports as XoCode.NO_PLUGIN.
 */
object PluginFactory {
    fun createPlugin(file: XoFile): StringPlugin? {
        val path = file.path
        return if (path.isNullOrEmpty() || path.endsWith(".txt", true)) StringPlugin() else null
    }
}
