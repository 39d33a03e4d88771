/*
 * Maps one cached chapter to a Room FTS4 table and builds a partial UPDATE from the fields that
 * hold a set value. A field left at its unset default (null, an empty id or text, a negative
 * number, or a time of zero or less) is skipped. A caller can therefore fill in only the fields to
 * change, set chapterId to pick the row, and run the returned query. hasValidContent and isExpired
 * judge the loaded row against ServerClock.
 */
package app.chapter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.PrimaryKey
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.dz.foundation.base.utils.ServerClock

@Entity(tableName = "chapter_cache")
@Fts4
class ChapterCache {
    /**
     * Room FTS entities accept only a rowid primary key, since FTS4 tables carry their row id in
     * that hidden column.
     */
    @PrimaryKey
    @ColumnInfo(name = "rowid")
    var rowId: Int = 0

    @ColumnInfo(name = "book_name")
    var bookName: String? = null

    @ColumnInfo(name = "bid")
    var bookId: String = ""

    @ColumnInfo(name = "cid")
    var chapterId: String = ""

    @ColumnInfo(name = "chapter_name")
    var chapterName: String? = null

    /**
     * The default of -1 marks the field as unset, so buildUpdateQuery writes it only when it is
     * zero or more.
     */
    @ColumnInfo(name = "chapter_num")
    var chapterNum: Int? = -1

    @ColumnInfo(name = "next_cid")
    var nextCid: String? = null

    @ColumnInfo(name = "pre_cid")
    var preCid: String? = null

    @ColumnInfo(name = "content")
    var content: String? = null

    @ColumnInfo(name = "ver")
    var ver: String? = null

    @ColumnInfo(name = "secret_key")
    var secretKey: String? = null

    @ColumnInfo(name = "buy_way")
    var buyWay: String? = null

    @ColumnInfo(name = "word_num")
    var wordNum: Int? = null

    @ColumnInfo(name = "charge")
    var charge: Int? = null

    /**
     * -1 marks the field as unset. buildUpdateQuery writes 0 and any larger value.
     */
    @ColumnInfo(name = "download")
    var download: Int = -1

    @ColumnInfo(name = "ext1")
    var extra1: String? = null

    @ColumnInfo(name = "ext2")
    var extra2: String? = null

    @ColumnInfo(name = "ext3")
    var extra3: String? = null

    @ColumnInfo(name = "uid")
    var userId: String? = ""

    /**
     * buildUpdateQuery never writes this field, so an update keeps the stored creation time.
     */
    @ColumnInfo(name = "ctime")
    var createTime: Long = -1

    @ColumnInfo(name = "utime")
    var updateTime: Long = -1

    /**
     * A value of zero or less means the row never expires in isExpired and is left out of updates.
     */
    @ColumnInfo(name = "etime")
    var expireTime: Long = -1


    fun buildUpdateQuery(): SupportSQLiteQuery {
        // A LinkedHashMap keeps insertion order, so the "?" placeholders built below line up with
        // params.values. Adding cid last makes it fill the WHERE placeholder.
        val params: MutableMap<String, Any> = LinkedHashMap()
        val params1: StringBuilder = StringBuilder()

        if (bookId.isNotEmpty()) {
            params["bid"] = bookId
        }
        userId?.apply {
            if (this.isNotEmpty()) {
                params["uid"] = this
            }
        }

        // Unlike the id fields, an empty string is still written here, so the stored name can be
        // set to "".
        bookName?.apply {
            params["book_name"] = this
        }

        chapterName?.apply {
            params["chapter_name"] = this
        }

        chapterNum?.apply {
            if (this >= 0) {
                params["chapter_num"] = this
            }
        }

        nextCid?.apply {
            if (this.isNotEmpty()) {
                params["next_cid"] = this
            }
        }

        preCid?.apply {
            if (this.isNotEmpty()) {
                params["pre_cid"] = this
            }
        }

        // An empty string is written too, which clears the stored text. Only null leaves the
        // content untouched.
        content?.apply {
            params["content"] = this
        }

        if (updateTime > 0) {
            params["utime"] = updateTime
        }
        if (expireTime > 0) {
            params["etime"] = expireTime
        }

        ver?.apply {
            if (this.isNotEmpty()) {
                params["ver"] = this
            }
        }

        secretKey?.apply {
            if (this.isNotEmpty()) {
                params["secret_key"] = this
            }
        }

        buyWay?.apply {
            if (this.isNotEmpty()) {
                params["buy_way"] = this
            }
        }

        wordNum?.apply {
            if (this >= 0) {
                params["word_num"] = this
            }
        }

        charge?.apply {
            if (this >= 0) {
                params["charge"] = this
            }
        }


        if(download >= 0){
            params["download"] = download
        }
        extra1?.apply {
            params["ext1"] = this
        }
        extra2?.apply {
            params["ext2"] = this
        }
        extra3?.apply {
            params["ext3"] = this
        }

        // With only bid and content set, this loop builds "bid = ?,content = ?".
        for (key in params.keys) {
            if (params1.isNotEmpty()) {
                params1.append(",")
            }
            params1.append("$key = ?")
        }

        //更新条件
        params["cid"] = chapterId
        var sql = "UPDATE OR REPLACE `chapter_cache` SET " + params1 + " WHERE cid = ?"

        // For example, bookId "b1", content "x" and chapterId "c9" give "...SET bid = ?,content =
        // ? WHERE cid = ?" with the arguments [b1, x, c9].
        return SimpleSQLiteQuery(sql, params.values.toTypedArray())
    }

    fun hasValidContent(): Boolean {
        // True only for non-empty content that has not expired.
        return content.isNullOrEmpty().not() && this.isExpired().not()
    }

    fun isExpired(): Boolean {
        if (expireTime <= 0) return false
        // The comparison uses >=, so with expireTime 1000 the row counts as expired once the
        // server clock reads 1000.
        return ServerClock.currentTimeMillis() >= expireTime
    }
}
