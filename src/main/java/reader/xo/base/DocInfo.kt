package reader.xo.base

/**
 * 书籍详情
 */
data class DocInfo(
    var fid: String = "",
    var bookName: String = "",
    var chapterName: String = "",
    var contentPageCount: Int = 0,//当前章节文字段落 count
    var pageCount: Int = 0,//当前章节页数count
    var pageIndex: Int = 0,//当前章节页码
    var charCount: Int = 0,//当前章节总字数
    var charIndex: Int = 0//当前页所属位置
)
