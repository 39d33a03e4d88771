package com.dz.business.base.data.bean

/**
 * Every field defaults to null, so an instance can be built empty and filled later; equality
 * compares all sixteen fields, content included.
 */
data class BaseChapterInfo(
    var bookId: String? = null, //书籍ID
    var chapterId: String? = null, //章节ID
    var bookName: String? = null, //书籍名称
    var chapterName: String? = null, //章节名称
    var content: String? = null, //章节内容
    var expireDate: Long? = null, //章节过期信息
    var index: Int? = null, //章节在所属书籍中的章节顺序
    var isCharge: Int? = null, //是否收费章节
    var nextChapterId: String? = null, //下一章章节ID
    var nextChapterName: String? = null, //下一章节名称
    var preChapterId: String? = null, //上一章章节ID
    var preChapterName: String? = null, //上一章节名称
    var ver: String? = null, //版本号
    var chapterWordNumber: Int? = null,//章节字数
    var buyWay: String? = null,//购买方式
    var secretKey: String? = null//章节秘钥
) : BaseBean() {
}
