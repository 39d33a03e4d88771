package app.chapter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.PrimaryKey
import androidx.sqlite.db.SimpleSQLiteQuery

/**
 * Room requires an FTS entity's primary key to be the integer rowid column, hence the mapping
 * below.
 */
@Fts4
@Entity(tableName = "book_info")
class BookInfo2 {
    @PrimaryKey
    @ColumnInfo(name = "rowid")
    private var rowId: Int = 0

    @ColumnInfo(name = "book_name")
    private var bookName: String? = null

    @ColumnInfo(name = "uid")
    private var uid: String? = null

    @ColumnInfo(name = "author")
    private var author: String? = null

    @ColumnInfo(name = "introduction")
    private var introduction: String? = null

    @ColumnInfo(name = "coverurl")
    private var coverUrl: String? = null

    @ColumnInfo(name = "source")
    private var source: String? = null

    @ColumnInfo(name = "ctime")
    private var createTime: Long = 0

    @ColumnInfo(name = "utime")
    private var updateTime: Long = 0

    @ColumnInfo(name = "shelf_index")
    private var shelfIndex: Int? = null

    @ColumnInfo(name = "server_cid")
    private var serverCid: String? = null

    @ColumnInfo(name = "role_name")
    private var roleName: String? = null

    @ColumnInfo(name = "bid")
    private var bid: String = ""

    @ColumnInfo(name = "cur_cid")
    private var curCid: String? = null

    /**
     * -1 marks "not set" here and in the other -1 fields; buildUpdateQuery skips negatives.
     */
    @ColumnInfo(name = "cur_pos")
    private var curPos = -1

    @ColumnInfo(name = "cur_index")
    private var curIndex = -1

    @ColumnInfo(name = "marketing_ext")
    private var marketingExt: String? = null

    @ColumnInfo(name = "log_ext")
    private var logExt: String? = null

    @ColumnInfo(name = "add_to_shelf")
    private var addToShelf: Int? = -1

    @ColumnInfo(name = "need_upload_record")
    private var needUploadRecord = -1

    @ColumnInfo(name = "read_to_end")
    private var readToEnd = -1

    @ColumnInfo(name = "total_chapter_num")
    private var totalChapterNum: Int? = null

    @ColumnInfo(name = "last_cid")
    private var lastCid: String? = null

    @ColumnInfo(name = "status")
    private var status: Int? = null

    @ColumnInfo(name = "ext1")
    private var ext1: String? = null

    @ColumnInfo(name = "ext2")
    private var ext2: String? = null

    @ColumnInfo(name = "ext3")
    private var ext3: String? = null

    @ColumnInfo(name = "unit")
    private var unit: Int? = null

    /**
     * Every other field starts at null or its sentinel, so an update writes only the fields set
     * after construction.
     */
    constructor(bid: String) {
        this.bid = bid
    }

    /**
     * 只更新已设置的字段，构建 UPDATE 语句
     */
    fun buildUpdateQuery(): SimpleSQLiteQuery {
        // LinkedHashMap keeps insertion order, so the "?" placeholders built below line up with
        // settings.values.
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
        // A time of 0 or less counts as unset; uid, rowid and ctime are never written by this
        // update.
        if (updateTime > 0) {
            settings["utime"] = updateTime
        }
        // Unlike the other strings, a blank current chapter id is skipped, so this path cannot
        // clear cur_cid.
        curCid?.takeIf { it.isNotBlank() }?.let {
            settings["cur_cid"] = it
        }
        if (curPos >= 0) {
            settings["cur_pos"] = curPos
        }
        if (curIndex >= 0) {
            settings["cur_index"] = curIndex
        }
        // Null or negative is skipped; shelfIndex and the plain string fields skip only null, so
        // "" or any value is written.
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
        // Only the empty string is skipped here, so a whitespace-only last_cid or source is still
        // written.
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
        // Keys are spliced into the SQL as written and must match the @ColumnInfo names; only
        // values are bound. At least one field must pass its check, or the SET clause is left
        // empty.
        settings.forEach { (key) ->
            if (setters.isNotEmpty()) {
                setters.append(",")
            }
            setters.append("$key = ?")
        }
        // bid is added after the placeholder loop so its value binds to WHERE rather than SET. For
        // example, with bookName and curPos = 3 set, the query is "SET book_name = ?,cur_pos = ?
        // WHERE bid = ?" with arguments [name, 3, bid].
        settings["bid"] = bid
        val query =
            ("UPDATE OR REPLACE `book_info` SET " + setters + " WHERE bid = ?")
        return SimpleSQLiteQuery(query, settings.values.toTypedArray())
    }

    fun setRowId(rowId: Int) {
        this.rowId = rowId
    }

    fun setBookName(bookName: String?) {
        this.bookName = bookName
    }

    fun setUid(uid: String?) {
        this.uid = uid
    }

    fun setAuthor(author: String?) {
        this.author = author
    }

    fun setIntroduction(introduction: String?) {
        this.introduction = introduction
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverUrl = coverUrl
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }

    fun setUpdateTime(updateTime: Long) {
        this.updateTime = updateTime
    }

    fun setShelfIndex(shelfIndex: Int?) {
        this.shelfIndex = shelfIndex
    }

    fun setServerCid(serverCid: String?) {
        this.serverCid = serverCid
    }

    fun setRoleName(roleName: String?) {
        this.roleName = roleName
    }

    fun setCurCid(curCid: String?) {
        this.curCid = curCid
    }

    fun setCurPos(curPos: Int) {
        this.curPos = curPos
    }

    fun setCurIndex(curIndex: Int) {
        this.curIndex = curIndex
    }

    fun setMarketingExt(marketingExt: String?) {
        this.marketingExt = marketingExt
    }

    fun setLogExt(logExt: String?) {
        this.logExt = logExt
    }

    fun setAddToShelf(addToShelf: Int?) {
        this.addToShelf = addToShelf
    }

    fun setNeedUploadRecord(needUploadRecord: Int) {
        this.needUploadRecord = needUploadRecord
    }

    fun setReadToEnd(readToEnd: Int) {
        this.readToEnd = readToEnd
    }

    fun setTotalChapterNum(totalChapterNum: Int?) {
        this.totalChapterNum = totalChapterNum
    }

    fun setLastCid(lastCid: String?) {
        this.lastCid = lastCid
    }

    fun setStatus(status: Int?) {
        this.status = status
    }

    fun setExt1(ext1: String?) {
        this.ext1 = ext1
    }

    fun setExt2(ext2: String?) {
        this.ext2 = ext2
    }

    fun setExt3(ext3: String?) {
        this.ext3 = ext3
    }

    fun setUnit(unit: Int?) {
        this.unit = unit
    }

    fun getRowId(): Int {
        return rowId
    }

    fun getBookName(): String? {
        return bookName
    }

    fun getUid(): String? {
        return uid
    }

    fun getAuthor(): String? {
        return author
    }

    fun getIntroduction(): String? {
        return introduction
    }

    fun getCoverUrl(): String? {
        return coverUrl
    }

    fun getSource(): String? {
        return source
    }

    fun getCreateTime(): Long {
        return createTime
    }

    fun getUpdateTime(): Long {
        return updateTime
    }

    fun getShelfIndex(): Int? {
        return shelfIndex
    }

    fun getServerCid(): String? {
        return serverCid
    }

    fun getRoleName(): String? {
        return roleName
    }

    fun getBid(): String {
        return bid
    }

    fun getCurCid(): String? {
        return curCid
    }

    fun getCurPos(): Int {
        return curPos
    }

    fun getCurIndex(): Int {
        return curIndex
    }

    fun getMarketingExt(): String? {
        return marketingExt
    }

    fun getLogExt(): String? {
        return logExt
    }

    fun getAddToShelf(): Int? {
        return addToShelf
    }

    fun getNeedUploadRecord(): Int {
        return needUploadRecord
    }

    fun getReadToEnd(): Int {
        return readToEnd
    }

    fun getTotalChapterNum(): Int? {
        return totalChapterNum
    }

    fun getLastCid(): String? {
        return lastCid
    }

    fun getStatus(): Int? {
        return status
    }

    fun getExt1(): String? {
        return ext1
    }

    fun getExt2(): String? {
        return ext2
    }

    fun getExt3(): String? {
        return ext3
    }

    fun getUnit(): Int? {
        return unit
    }
}
