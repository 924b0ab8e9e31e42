package app.development.wellefen.utilsapp

import Z2.q_2
import Z2.r_2
import android.content.Context
import d3.g_2
import dao.BookDao

abstract class RoomUtils : r_2() {

    abstract fun getReadingDatesDao(): BookDao


    companion object {
        @Volatile
        private var instance: RoomUtils? = null


        // Version 1 -> 2 adds the Reading_dates table
        private val migration1To2 = object : a3.b_2(1, 2) {
            override fun a(db: g_2) {


                // IF NOT EXISTS keeps this statement from failing when the Reading_dates table is
                // already present.
                val sql = """
        CREATE TABLE IF NOT EXISTS Reading_dates (
            dateId INTEGER PRIMARY KEY,
            publicationId TEXT NOT NULL,
            startDate TEXT NOT NULL,
            endDate TEXT NOT NULL
        )
        """.trimIndent()

                db.v(sql)
            }
        }


        fun getDatabase(context: Context): RoomUtils {
            // The volatile field lets callers that already have an instance return it without
            // taking the lock.
            return instance ?: synchronized(this) {
                // The application context is used so the long-lived database instance does not
                // hold on to an Activity.
                val instance = q_2.a(
                    context.applicationContext,
                    RoomUtils::class.java,
                    "database"
                ).b(migration1To2).d()
                RoomUtils.instance = instance
                instance
            }
        }


    }


}
