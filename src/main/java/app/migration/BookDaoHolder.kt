package app.migration

import com.dz.business.repository.dao.wrapper.BookDaoWrapper
import com.dz.business.repository.dao.wrapper.ChapterDaoWrapper
import com.dz.business.repository.db.RepositoryDataBase

/**
 * Holds the book database's two DAO wrappers. Callers reach the same book wrapper as bookDao,
 * bookDaoWrapper, bookWrapper, wrapper, get() and instance(), and the chapter wrapper as
 * chapterDao, chapterDaoWrapper and chapterWrapper. The database is one file for every user.
 */
object BookDaoHolder {
    @get:JvmName("bookDaoValue")
    val bookDao by lazy { BookDaoWrapper() }
    val chapterDao by lazy { ChapterDaoWrapper() }

    val instance get() = this
    val bookDaoWrapper get() = bookDao
    val bookWrapper get() = bookDao
    @get:JvmName("wrapperValue")
    val wrapper get() = bookDao
    val chapterDaoWrapper get() = chapterDao
    val chapterWrapper get() = chapterDao

    fun bookDao() = bookDao
    fun getBookDao() = bookDao
    fun get() = bookDao
    fun instance() = bookDao
    fun wrapper() = bookDao
    fun getWrapper() = bookDao
    fun chapterDao() = chapterDao
    fun chapterDaoWrapper() = chapterDao

    /** Empties the books, chapters and data cache; it blocks, so it runs off the main thread. */
    fun clear() = RepositoryDataBase.getInstance().clearAllTables()

    fun clearDao() = clear()

    /** One database file serves every user, so a new user id has no other DAO to switch to. */
    fun onUserIdChanged() {
    }
}
