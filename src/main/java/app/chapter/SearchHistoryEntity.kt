package app.chapter

import androidx.room.Entity
import androidx.room.Fts4

/**
 * Entity of the data_cache table that RepositoryDataBase lists; RepositoryDataBase_Impl creates
 * its columns and no DAO reads it.
 */
@Fts4
@Entity(tableName = "data_cache")
class SearchHistoryEntity
