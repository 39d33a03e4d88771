/*
 * Maps one row of the full-text table book_info and turns the fields that are set into a partial
 * UPDATE keyed by bid. Nullable fields mean unset when null, and several counters default to -1 so
 * that negative means unset. Callers build an instance with the constructor, assign only the
 * fields to change, then call buildUpdateQuery and run the returned query. Columns left unset keep
 * their stored values.
 */
package app.chapter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.PrimaryKey
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Room stores this entity as an FTS4 virtual table, so rows are addressed through the implicit
 * rowid.
 */
@Fts4
@Entity(tableName = "book_info")
class BookInfo2 {
    /**
     * Room requires the primary key of an FTS entity to be an integer column named rowid.
     */
    @PrimaryKey
    @ColumnInfo(name = "rowid")
    var rowId: Int = 0

    @ColumnInfo(name = "book_name")
    var bookName: String? = null

    @ColumnInfo(name = "uid")
    var uid: String? = null

    @ColumnInfo(name = "author")
    var author: String? = null

    @ColumnInfo(name = "introduction")
    var introduction: String? = null

    @ColumnInfo(name = "coverurl")
    var coverUrl: String? = null

    @ColumnInfo(name = "source")
    var source: String? = null

    @ColumnInfo(name = "ctime")
    var createTime: Long = 0

    @ColumnInfo(name = "utime")
    var updateTime: Long = 0

    @ColumnInfo(name = "shelf_index")
    var shelfIndex: Int? = null

    @ColumnInfo(name = "server_cid")
    var serverCid: String? = null

    @ColumnInfo(name = "role_name")
    var roleName: String? = null

    @ColumnInfo(name = "bid")
    var bid: String = ""

    @ColumnInfo(name = "cur_cid")
    var curCid: String? = null

    /**
     * -1 is the unset marker; buildUpdateQuery writes cur_pos only when it is zero or more.
     */
    @ColumnInfo(name = "cur_pos")
    var curPos = -1

    @ColumnInfo(name = "cur_index")
    var curIndex = -1

    @ColumnInfo(name = "marketing_ext")
    var marketingExt: String? = null

    @ColumnInfo(name = "log_ext")
    var logExt: String? = null

    /**
     * Both null and -1 leave add_to_shelf out of the update.
     */
    @ColumnInfo(name = "add_to_shelf")
    var addToShelf: Int? = -1

    @ColumnInfo(name = "need_upload_record")
    var needUploadRecord = -1

    @ColumnInfo(name = "read_to_end")
    var readToEnd = -1

    @ColumnInfo(name = "total_chapter_num")
    var totalChapterNum: Int? = null

    @ColumnInfo(name = "last_cid")
    var lastCid: String? = null

    @ColumnInfo(name = "status")
    var status: Int? = null

    @ColumnInfo(name = "ext1")
    var ext1: String? = null

    @ColumnInfo(name = "ext2")
    var ext2: String? = null

    @ColumnInfo(name = "ext3")
    var ext3: String? = null

    @ColumnInfo(name = "unit")
    var unit: Int? = null

    /**
     * bid is the only value the constructor takes; buildUpdateQuery binds it to the WHERE clause.
     */
    constructor(bid: String) {
        this.bid = bid
    }

    /**
     * 只更新已设置的字段，构建 UPDATE 语句
     */
    fun buildUpdateQuery(): SimpleSQLiteQuery {
        // LinkedHashMap keeps insertion order, so each "column = ?" placeholder built below lines
        // up with its value in settings.values.
        val settings: MutableMap<String, Any> =
            LinkedHashMap()
        val setters = StringBuilder()
        bookName?.let {
            settings["book_name"] = it
        }
        author?.let {
            settings["author"] = it
        }
        introduction?.let {
            settings["introduction"] = it
        }
        coverUrl?.let {
            settings["coverurl"] = it
        }
        if (updateTime > 0) {
            settings["utime"] = updateTime
        }
        // A blank cur_cid is skipped here, but lastCid and source below skip only empty strings,
        // so whitespace-only values of those two are written.
        curCid?.takeIf { it.isNotBlank() }?.let {
            settings["cur_cid"] = it
        }
        if (curPos >= 0) {
            settings["cur_pos"] = curPos
        }
        if (curIndex >= 0) {
            settings["cur_index"] = curIndex
        }
        addToShelf?.takeIf { it >= 0 }?.let {
            settings["add_to_shelf"] = it
        }
        shelfIndex?.let {
            settings["shelf_index"] = it
        }
        marketingExt?.let {
            settings["marketing_ext"] = it
        }
        logExt?.let {
            settings["log_ext"] = it
        }
        serverCid?.let {
            settings["server_cid"] = it
        }
        roleName?.let {
            settings["role_name"] = it
        }
        if (needUploadRecord >= 0) {
            settings["need_upload_record"] = needUploadRecord
        }
        if (readToEnd >= 0) {
            settings["read_to_end"] = readToEnd
        }
        unit?.takeIf { it >= 0 }?.let {
            settings["unit"] = it
        }
        totalChapterNum?.takeIf { it >= 0 }?.let {
            settings["total_chapter_num"] = it
        }
        status?.takeIf { it >= 0 }?.let {
            settings["status"] = it
        }
        lastCid?.takeIf { it.isNotEmpty() }?.let {
            settings["last_cid"] = it
        }
        source?.takeIf { it.isNotEmpty() }?.let {
            settings["source"] = it
        }
        ext1?.let {
            settings["ext1"] = it
        }
        ext2?.let {
            settings["ext2"] = it
        }
        ext3?.let {
            settings["ext3"] = it
        }
        // Only the keys are used; the loop runs before bid is added, so bid gets no SET
        // placeholder.
        settings.forEach { (key) ->
            if (setters.isNotEmpty()) {
                setters.append(",")
            }
            setters.append("$key = ?")
        }
        // bid is added last so its value binds to the final WHERE placeholder.
        settings["bid"] = bid
        val query =
            ("UPDATE OR REPLACE `book_info` SET " + setters + " WHERE bid = ?")
        // For example, with bookName "A" and curPos 3 the query is "UPDATE OR REPLACE `book_info`
        // SET book_name = ?,cur_pos = ? WHERE bid = ?" with arguments ["A", 3, bid].
        return SimpleSQLiteQuery(query, settings.values.toTypedArray())
    }
}
