/*
 * Open base bean for book data. Every field is nullable and defaults to null, so subclasses and
 * Gson can fill only the values a source provides.
 */
package com.dz.business.base.data.bean

/**
 * Extends BaseBean, so instances serialise through toJson.
 */
open class BaseBookInfo(
    var author: String? = null,
    var bookId: String? = null,
    var bookName: String? = null,
    var coverWap: String? = null,
    var introduction: String? = null,
    var roleName: String? = null,
    var bookAlias: String? = null,
    var add_to_shelf: Int? = null,
    var status: Int? = null,
    var statusTips: String? = null,
    var totalChapterNum: Int? = null,
    var unit: Int? = null,
    var wordSizeText: String? = null,
    var chapterId: String? = null,
    var bigDataDotInfoVo: StrategyInfo? = null,
    var source: String? = null//数据来源格式：页面标识_模块英文标识_排序号
) : BaseBean()
