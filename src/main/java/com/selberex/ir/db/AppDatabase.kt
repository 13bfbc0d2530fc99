/*
 * Room database over the five session, scene, image and pending-result entities, exposing one DAO
 * per entity. A companion keeps a single process-wide instance built with double-checked locking.
 * clearDatabase drops that reference so the next getDatabase call builds a new one.
 */
package com.selberex.ir.db

import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.room.Database
import android.arch.persistence.room.DatabaseConfiguration
import android.arch.persistence.room.InvalidationTracker
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.selberex.ir.db.dao.EndSessionDao
import com.selberex.ir.db.dao.PendingSceneResultDao
import com.selberex.ir.db.dao.SceneImageDao
import com.selberex.ir.db.dao.StartSceneDao
import com.selberex.ir.db.dao.StartSessionDao
import com.selberex.ir.db.entity.EndSessionData
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.db.entity.StartSceneData
import com.selberex.ir.db.entity.StartSessionData

@Database(
    entities = [StartSessionData::class, StartSceneData::class,
        SceneImageData::class, EndSessionData::class, PendingSceneResultData::class],
    version = DBConstant.DB_VERSION, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration?): SupportSQLiteOpenHelper {
        TODO("not implemented")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        TODO("not implemented")
    }

    override fun clearAllTables() {
        TODO("not implemented")
    }

    abstract val startSessionDao: StartSessionDao

    abstract val startSceneDao: StartSceneDao

    abstract val sceneImageDao: SceneImageDao

    abstract val endSessionDao: EndSessionDao

    abstract val penddingSceneResultDao: PendingSceneResultDao

    companion object {
        @Volatile
        private var INSTANCE : AppDatabase ?= null
        fun getDatabase(context: Context): AppDatabase? {
            if (INSTANCE==null){
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a database.
                synchronized(AppDatabase::class.java){
                    if (INSTANCE==null) {
                        // The application context is passed, so the singleton holds that context
                        // rather than whichever context the caller supplied.
                        INSTANCE = Room.databaseBuilder(context.applicationContext,
                            AppDatabase::class.java, DBConstant.DB_NAME)
                            .build()
                    }
                }
            }
            return INSTANCE
        }

        fun clearDatabase() {
            // Only the static reference is dropped. References already held elsewhere, such as
            // App.db, keep pointing at the old instance.
            INSTANCE = null
        }
    }

}
