/*
 * Supplies the migrations added to the Room builder; the 1 to 2 migration has an empty body.
 */
package com.dz.business.repository.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RepositoryMigrations {


    companion object {
        fun getMigrations(): Array<Migration> {
            // The 1 -> 2 migration is built but not registered
            Migration1To2()
            // Because the array is empty, every version change goes to the builder's destructive
            // fallback.
            return arrayOf()
        }


        class Migration1To2 : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

            }
        }

    }


}
