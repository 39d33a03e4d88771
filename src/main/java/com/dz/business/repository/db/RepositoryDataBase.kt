/*
 * Room database holding the book info, chapter cache and search history tables at schema version
 * 1. Callers reach it through one lazily built instance, and from that instance get the book and
 * chapter DAOs.
 */
package com.dz.business.repository.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.chapter.BookInfo2
import app.chapter.ChapterCache
import app.chapter.SearchHistoryEntity
import com.dz.foundation.base.module.AppModule
import app.book.dao.BookInfoDao
import app.book.dao.ChapterCacheDao

@Database(
    entities = [BookInfo2::class, ChapterCache::class, SearchHistoryEntity::class],
    version = 1,
    exportSchema = true
)
abstract class RepositoryDataBase : RoomDatabase() {

    abstract fun getBookDao(): BookInfoDao

    abstract fun getChapterDao(): ChapterCacheDao


    companion object {
        /**
         * The database is built on the first call. Lazy's default synchronized mode gives
         * concurrent first callers the same instance.
         */
        fun getInstance(): RepositoryDataBase = instanceLazy.value

        /**
         * Returns the same object as getInstance.
         */
        fun requireInstance() = getInstance()


        private val instanceLazy = lazy {
            // When a version step has no registered migration, the destructive fallback drops and
            // recreates the tables. RepositoryMigrations supplies an empty array, so a version
            // bump would erase stored data.
            Room.databaseBuilder(
                AppModule.application,
                RepositoryDataBase::class.java,
                "xoreader.db"
            ).fallbackToDestructiveMigration()
                .addMigrations(*RepositoryMigrations.getMigrations())
                .build()
        }
    }
}
