/*
 * Gives access to the Room database of CsvEntity rows through its DAO and a singleton that is
 * built the first time it is asked for.
 */
package com.ellerel.csvfileviewer.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.model.CsvEntity
import app.model.CsvEntityDao

/**
 * The recent files store: one database file in the app's data, opened once per process.
 */
@Database(entities = [CsvEntity::class], version = 1, exportSchema = false)
abstract class CSVDatabase : RoomDatabase() {
    abstract fun csvEntityDao(): CsvEntityDao

    companion object {
        @Volatile
        private var instance: CSVDatabase? = null

        /**
         * The volatile read skips the lock once the database exists, and the second check inside
         * the lock stops two threads from building two databases. Using the application context
         * keeps no activity alive.
         */
        fun getInstance(context: Context): CSVDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, CSVDatabase::class.java, "csv_database")
                .build().also { instance = it }
        }
    }
}
