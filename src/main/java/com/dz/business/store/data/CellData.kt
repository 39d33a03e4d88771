package com.dz.business.store.data

/** The data of the store's list cells, built by ColumnBuilder from the columns. */

/** A banner column's items. */
class BannerCellData(val items: MutableList<ColumnItem>)

/** A classify column's entries (four or five). */
class ClassifyCellData(val columnItems: List<ColumnItem>)

/** Books laid out in a grid; style is the column type. */
class StyleGridData(val items: MutableList<ColumnItem>?, val style: String)

/** A good-book column: its header, all its books, and the column type. */
class GoodBookCellData(val header: CellColumnInfo, val books: MutableList<ColumnItem>, val style: String)

/** A tag of a book. */
class LabelData(val text: String?)

/**
 * A column's header: where it sits (channel, position) and what it shows. The header cells read
 * it as title (the column title), lineFlag (hasTitleLine), actionText and action (the subtitle,
 * the "more" text) and jumpType (the column type).
 */
class CellColumnInfo(
    val channelId: String,
    val channelPos: String,
    val channelName: String,
    val columnPos: String,
    val columnId: String? = null,
    val columnName: String? = null,
    val columnTemplate: String? = null,
    val columnTitle: String?,
    val columnSubTitle: String?,
    val more: String? = null,
) {
    var hasTitleLine: String? = ""

    val title get() = columnTitle
    val lineFlag get() = hasTitleLine
    val actionText get() = columnSubTitle
    val action get() = columnSubTitle
    val jumpType get() = columnName
}
