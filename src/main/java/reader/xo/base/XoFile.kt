package reader.xo.base

/**
 * @param fid 文件在阅读软件中的唯一标识
 * @param path 文件路径
 */
class XoFile @JvmOverloads constructor(var fid: String, var path: String? = null, var bookName: String = "", var chapterName: String = "", var pos: Int? = null, var isEncrypted: Boolean = false,var showTopStatus:Boolean = true
             ,var showBottomStatus:Boolean = true ,var containsTitle: Boolean = true,var enableJustify: Boolean = true,var stopFlingWhenEnter: Boolean = true,var blockType:Int = -1
             ,var tag:Any? = null)
