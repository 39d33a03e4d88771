package reader.xo.core

/**
 * 页面数据，包含文档和当前页面
 */
data class PageBundle(val doc: XoDoc, val page: XoParagraph)
