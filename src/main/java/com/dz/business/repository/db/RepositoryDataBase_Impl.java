/*
 * Builds and checks a SQLite database of three full-text-search tables, book_info, chapter_cache
 * and data_cache, on top of RoomDatabase. createOpenHelper hands an OpenHelperDelegate to
 * RoomOpenHelper. RoomOpenHelper drives that delegate to create, validate, migrate or drop the
 * tables, and then to announce create, open and destructive events to the callbacks held in the
 * base class's mCallbacks list. The static accessors are how the inner delegate reaches that list
 * and mDatabase. DAO objects are made lazily on first request and then shared, and clearAllTables
 * empties every table in one transaction before compacting the file.
 */
package com.dz.business.repository.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.book.dao.BookInfoDao;
import app.book.dao.BookInfoDaoImpl;
import app.book.dao.ChapterCacheDao;
import app.book.dao.ChapterCacheDaoImpl;
import app.book.dao.EmptyDao;
import app.book.dao.NoOpDao;

public final class RepositoryDataBase_Impl extends RepositoryDataBase {
    /**
     * Cached DAO, volatile so that a DAO stored under the lock in getBookDao is seen fully built
     * by threads that read it without the lock.
     */
    public volatile BookInfoDao bookDao;
    public volatile ChapterCacheDao chapterDao;

    /**
     * Lets the inner delegate run the base class's invalidation tracker setup on the connection
     * just opened.
     */
    public static void initializeInternal(RepositoryDataBase_Impl impl, SupportSQLiteDatabase _db) {
        impl.internalInitInvalidationTracker(_db);
    }

    /**
     * Each callback accessor below, whatever its name, returns the same mCallbacks list, so every
     * registered callback hears create, open and destructive events alike. The list may be null
     * when no callbacks were added, which the delegate checks before looping.
     */
    public static List getOpenCallbacks(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacksCopy(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbacks(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbacksCopy(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacksItems(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveCallbacksItems(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacks(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacksCopy(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacksItems(RepositoryDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the open connection in mDatabase and returns it unchanged.
     */
    public static SupportSQLiteDatabase setDatabase(RepositoryDataBase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    /**
     * Receives RoomOpenHelper's lifecycle calls; as an inner class it acts on the enclosing
     * database instance through RepositoryDataBase_Impl.this.
     */
    public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void createAllTables(SupportSQLiteDatabase db) {
            // FTS4 virtual table; IF NOT EXISTS lets this statement run on a file that already
            // holds the table without failing.
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `book_info` USING FTS4(`bid` TEXT NOT NULL, `book_name` TEXT, `uid` TEXT, `author` TEXT, `introduction` TEXT, `coverurl` TEXT, `source` TEXT, `ctime` INTEGER NOT NULL, `utime` INTEGER NOT NULL, `cur_cid` TEXT, `cur_pos` INTEGER NOT NULL, `cur_index` INTEGER NOT NULL, `add_to_shelf` INTEGER, `marketing_ext` TEXT, `log_ext` TEXT, `need_upload_record` INTEGER NOT NULL, `shelf_index` INTEGER, `server_cid` TEXT, `role_name` TEXT, `read_to_end` INTEGER NOT NULL, `unit` INTEGER, `total_chapter_num` INTEGER, `last_cid` TEXT, `status` INTEGER, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `chapter_cache` USING FTS4(`bid` TEXT NOT NULL, `cid` TEXT NOT NULL, `uid` TEXT, `chapter_num` INTEGER, `book_name` TEXT, `chapter_name` TEXT, `download` INTEGER NOT NULL, `content` TEXT, `next_cid` TEXT, `pre_cid` TEXT, `ctime` INTEGER NOT NULL, `utime` INTEGER NOT NULL, `etime` INTEGER NOT NULL, `ver` TEXT, `secret_key` TEXT, `buy_way` TEXT, `word_num` INTEGER, `charge` INTEGER, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
            db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `data_cache` USING FTS4(`did` TEXT, `uid` TEXT, `content` TEXT, `utime` INTEGER NOT NULL, `etime` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room reads this row on open and compares identity_hash with the hash given to
            // RoomOpenHelper in createOpenHelper, so both copies have to change together when the
            // schema changes or the identity check fails.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b958491492ed025e28fa491108a7329')");
        }

        /**
         * The version is the schema version RoomOpenHelper compares with the file's own;
         * createOpenHelper passes 1.
         */
        OpenHelperDelegate(int version) {
            super(version);
        }

        /**
         * Called when a destructive migration discards existing data: drops the three tables, then
         * tells each callback through onDestructiveMigration.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `book_info`");
            db.execSQL("DROP TABLE IF EXISTS `chapter_cache`");
            db.execSQL("DROP TABLE IF EXISTS `data_cache`");
            if (RepositoryDataBase_Impl.getDestructiveCallbacks(RepositoryDataBase_Impl.this) != null) {
                // The count is read once before the loop, so a callback added while the loop runs
                // is not visited.
                int j = RepositoryDataBase_Impl.getDestructiveCallbacksCopy(RepositoryDataBase_Impl.this).size();
                for (int i = 0; i < j; i++) {
                    ((RoomDatabase.Callback) RepositoryDataBase_Impl.getDestructiveCallbacksItems(RepositoryDataBase_Impl.this).get(i)).onDestructiveMigration(db);
                }
            }
        }

        /**
         * Runs after createAllTables on a new file, only to notify callbacks; the tables already
         * exist at this point.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onCreate(SupportSQLiteDatabase db) {
            if (RepositoryDataBase_Impl.getCreateCallbacks(RepositoryDataBase_Impl.this) != null) {
                int j = RepositoryDataBase_Impl.getCreateCallbacksCopy(RepositoryDataBase_Impl.this).size();
                for (int i = 0; i < j; i++) {
                    ((RoomDatabase.Callback) RepositoryDataBase_Impl.getCreateCallbacksItems(RepositoryDataBase_Impl.this).get(i)).onCreate(db);
                }
            }
        }

        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onOpen(SupportSQLiteDatabase db) {
            // mDatabase is set first so that code reached from the tracker setup or from the
            // callbacks finds the open connection on the database object.
            RepositoryDataBase_Impl.setDatabase(RepositoryDataBase_Impl.this, db);
            RepositoryDataBase_Impl.initializeInternal(RepositoryDataBase_Impl.this, db);
            if (RepositoryDataBase_Impl.getOpenCallbacks(RepositoryDataBase_Impl.this) != null) {
                int j = RepositoryDataBase_Impl.getOpenCallbacksCopy(RepositoryDataBase_Impl.this).size();
                for (int i = 0; i < j; i++) {
                    ((RoomDatabase.Callback) RepositoryDataBase_Impl.getOpenCallbacksItems(RepositoryDataBase_Impl.this).get(i)).onOpen(db);
                }
            }
        }

        /**
         * Nothing needs restoring after migrations, so this is left empty.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPostMigrate(SupportSQLiteDatabase db) {
        }

        /**
         * Removes Room's FTS content-sync triggers from the file before any migration runs.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPreMigrate(SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
        }

        /**
         * Compares each table as found in the file with its expected definition, in the order
         * book_info, chapter_cache, data_cache. It returns at the first mismatch a failed result
         * whose message shows the expected and found forms. Only when all three match does it
         * return a passing result with no message.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // The expected column set holds 27 names, matching the CREATE statement below; the
            // capacity argument only sizes the set.
            HashSet<String> hashSet = new HashSet(28);
            hashSet.add("bid");
            hashSet.add("book_name");
            hashSet.add("uid");
            hashSet.add("author");
            hashSet.add("introduction");
            hashSet.add("coverurl");
            hashSet.add("source");
            hashSet.add("ctime");
            hashSet.add("utime");
            hashSet.add("cur_cid");
            hashSet.add("cur_pos");
            hashSet.add("cur_index");
            hashSet.add("add_to_shelf");
            hashSet.add("marketing_ext");
            hashSet.add("log_ext");
            hashSet.add("need_upload_record");
            hashSet.add("shelf_index");
            hashSet.add("server_cid");
            hashSet.add("role_name");
            hashSet.add("read_to_end");
            hashSet.add("unit");
            hashSet.add("total_chapter_num");
            hashSet.add("last_cid");
            hashSet.add("status");
            hashSet.add("ext1");
            hashSet.add("ext2");
            hashSet.add("ext3");
            // FtsTableInfo also parses FTS options from this SQL, so the statement needs to stay
            // identical to the one in createAllTables.
            FtsTableInfo ftsTableInfo = new FtsTableInfo("book_info", hashSet, "CREATE VIRTUAL TABLE IF NOT EXISTS `book_info` USING FTS4(`bid` TEXT NOT NULL, `book_name` TEXT, `uid` TEXT, `author` TEXT, `introduction` TEXT, `coverurl` TEXT, `source` TEXT, `ctime` INTEGER NOT NULL, `utime` INTEGER NOT NULL, `cur_cid` TEXT, `cur_pos` INTEGER NOT NULL, `cur_index` INTEGER NOT NULL, `add_to_shelf` INTEGER, `marketing_ext` TEXT, `log_ext` TEXT, `need_upload_record` INTEGER NOT NULL, `shelf_index` INTEGER, `server_cid` TEXT, `role_name` TEXT, `read_to_end` INTEGER NOT NULL, `unit` INTEGER, `total_chapter_num` INTEGER, `last_cid` TEXT, `status` INTEGER, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
            // Reads the column names and options of the table as it exists in the file.
            FtsTableInfo ftsTableInfo2 = FtsTableInfo.read(db, "book_info");
            // Equality covers table name, column names and options; column types and NOT NULL are
            // not part of the comparison.
            if (!ftsTableInfo.equals(ftsTableInfo2)) {
                return new RoomOpenHelper.ValidationResult(false, "book_info(com.dz.business.repository.entity.BookEntity).\n Expected:\n" + ftsTableInfo + "\n Found:\n" + ftsTableInfo2);
            }
            HashSet<String> hashSet2 = new HashSet(22);
            hashSet2.add("bid");
            hashSet2.add("cid");
            hashSet2.add("uid");
            hashSet2.add("chapter_num");
            hashSet2.add("book_name");
            hashSet2.add("chapter_name");
            hashSet2.add("download");
            hashSet2.add("content");
            hashSet2.add("next_cid");
            hashSet2.add("pre_cid");
            hashSet2.add("ctime");
            hashSet2.add("utime");
            hashSet2.add("etime");
            hashSet2.add("ver");
            hashSet2.add("secret_key");
            hashSet2.add("buy_way");
            hashSet2.add("word_num");
            hashSet2.add("charge");
            hashSet2.add("ext1");
            hashSet2.add("ext2");
            hashSet2.add("ext3");
            FtsTableInfo ftsTableInfo3 = new FtsTableInfo("chapter_cache", hashSet2, "CREATE VIRTUAL TABLE IF NOT EXISTS `chapter_cache` USING FTS4(`bid` TEXT NOT NULL, `cid` TEXT NOT NULL, `uid` TEXT, `chapter_num` INTEGER, `book_name` TEXT, `chapter_name` TEXT, `download` INTEGER NOT NULL, `content` TEXT, `next_cid` TEXT, `pre_cid` TEXT, `ctime` INTEGER NOT NULL, `utime` INTEGER NOT NULL, `etime` INTEGER NOT NULL, `ver` TEXT, `secret_key` TEXT, `buy_way` TEXT, `word_num` INTEGER, `charge` INTEGER, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
            FtsTableInfo ftsTableInfo4 = FtsTableInfo.read(db, "chapter_cache");
            if (!ftsTableInfo3.equals(ftsTableInfo4)) {
                return new RoomOpenHelper.ValidationResult(false, "chapter_cache(com.dz.business.repository.entity.ChapterEntity).\n Expected:\n" + ftsTableInfo3 + "\n Found:\n" + ftsTableInfo4);
            }
            HashSet<String> hashSet3 = new HashSet(5);
            hashSet3.add("did");
            hashSet3.add("uid");
            hashSet3.add("content");
            hashSet3.add("utime");
            hashSet3.add("etime");
            FtsTableInfo ftsTableInfo5 = new FtsTableInfo("data_cache", hashSet3, "CREATE VIRTUAL TABLE IF NOT EXISTS `data_cache` USING FTS4(`did` TEXT, `uid` TEXT, `content` TEXT, `utime` INTEGER NOT NULL, `etime` INTEGER NOT NULL)");
            FtsTableInfo ftsTableInfo6 = FtsTableInfo.read(db, "data_cache");
            // Reached only when the first two tables already matched.
            if (ftsTableInfo5.equals(ftsTableInfo6)) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            return new RoomOpenHelper.ValidationResult(false, "data_cache(com.dz.business.repository.entity.CacheEntity).\n Expected:\n" + ftsTableInfo5 + "\n Found:\n" + ftsTableInfo6);
        }
    }

    /**
     * Maps each virtual table to its FTS4 shadow table, named with a _content suffix, so writes
     * that land in the shadow table are reported as changes to the virtual table. No views are
     * tracked, hence the empty second map.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("book_info", "book_info_content");
        map.put("chapter_cache", "chapter_cache_content");
        map.put("data_cache", "data_cache_content");
        HashMap<String, Set<String>> extra = new HashMap(0);
        return new InvalidationTracker(this, map, extra, "book_info", "chapter_cache", "data_cache");
    }

    /**
     * Must be called off the main thread; it deletes every row of all three tables.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together or not at all: if one throws, endTransaction in
            // finally rolls them back, because setTransactionSuccessful was never reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `book_info`");
            _db.execSQL("DELETE FROM `chapter_cache`");
            _db.execSQL("DELETE FROM `data_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes pending log pages into the main file so the following
            // VACUUM can rebuild and shrink it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The second argument gives schema version 1. The first hash must equal the value inserted
        // into room_master_table; RoomOpenHelper also accepts the second hash when the first does
        // not match.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperDelegate(1), "8b958491492ed025e28fa491108a7329", "0cf4adb825c560c7f1d19a96da18e503");
        // Opens a file named config.name, where a null name gives an in-memory database, with
        // RoomOpenHelper as the callback that runs the delegate.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Lists, for each DAO interface, the converter classes its implementation needs; Room checks
     * these against the converters given to the builder.
     */
    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(BookInfoDao.class, BookInfoDaoImpl.getRequiredConverters());
        hashMap.put(ChapterCacheDao.class, ChapterCacheDaoImpl.getEmptyClassList());
        hashMap.put(EmptyDao.class, NoOpDao.getEmptyClassList());
        return hashMap;
    }

    /**
     * No automatic migrations exist, so the list is empty whatever specs are passed in.
     */
    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Empty because no automatic migration needs a spec.
     */
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Double-checked lazy creation. The unlocked read serves every call after the first, and the
     * second check under the lock stops two racing threads from each building a DAO, so both get
     * the same instance.
     */
    @Override // com.dz.business.repository.db.RepositoryDataBase
    public BookInfoDao getBookDao() {
        if (this.bookDao != null) {
            return this.bookDao;
        }
        synchronized (this) {
            if (this.bookDao == null) {
                this.bookDao = new BookInfoDaoImpl(this);
            }
            return this.bookDao;
        }
    }

    /**
     * Same lazy pattern as getBookDao, guarded by the same lock on this database instance.
     */
    @Override // com.dz.business.repository.db.RepositoryDataBase
    public ChapterCacheDao getChapterDao() {
        if (this.chapterDao != null) {
            return this.chapterDao;
        }
        synchronized (this) {
            if (this.chapterDao == null) {
                this.chapterDao = new ChapterCacheDaoImpl(this);
            }
            return this.chapterDao;
        }
    }
}
