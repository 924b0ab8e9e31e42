/*
 * Room database exposing a BookDao, with a migration from schema 1 to 2 and a getDatabase factory
 * that caches the built database in a volatile companion field so later calls return it without
 * locking.
 */
package app.development.wellefen.utilsapp

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dao.BookDao

abstract class RoomUtils : RoomDatabase() {

    abstract fun getReadingDatesDao(): BookDao


    companion object {
        @Volatile
        private var instance: RoomUtils? = null


        // Version 1 -> 2 adds the Reading_dates table
        private val migration1To2 = object : Migration(1, 2) {
            // IF NOT EXISTS keeps this from failing when the table is already there; dateId as
            // INTEGER PRIMARY KEY aliases the SQLite rowid, so rows inserted without an id get one
            // assigned.
            override fun migrate(db: SupportSQLiteDatabase) {


                val sql = """
        CREATE TABLE IF NOT EXISTS Reading_dates (
            dateId INTEGER PRIMARY KEY,
            publicationId TEXT NOT NULL,
            startDate TEXT NOT NULL,
            endDate TEXT NOT NULL
        )
        """.trimIndent()

                db.execSQL(sql)
            }
        }


        fun getDatabase(context: Context): RoomUtils {
            return instance ?: synchronized(this) {
                // applicationContext keeps the cached database from holding an Activity; this
                // local shadows the field, so the next line qualifies the field with RoomUtils.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    RoomUtils::class.java,
                    "database"
                ).addMigrations(migration1To2).build()
                RoomUtils.instance = instance
                instance
            }
        }


    }


}
