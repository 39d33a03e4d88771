/*
 * Room DAO marker interface with no queries or other methods.
 */
package app.book.dao;

import androidx.room.Dao;

@Dao
public interface EmptyDao {

}
