/*
 * Room data access for EndSessionData rows keyed by the sessionUid column. It covers fetching one
 * row, inserting (which returns the new row id), updating, deleting and re-keying a session.
 */
package com.selberex.ir.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selberex.ir.db.entity.EndSessionData

@Dao
interface EndSessionDao {

    @Query("SELECT * FROM EndSessionData WHERE sessionUid = :sessionUUID limit 1")
    fun getEndSession(sessionUUID: String):EndSessionData

    @Insert
    fun save(endSessionData: EndSessionData):Long

    @Update
    fun update(endSessionData: EndSessionData)

    @Query("Delete from EndSessionData WHERE sessionUid = :sessionUUID")
    fun delete(sessionUUID: String)

    /**
     * Moves the end rows from the old session id to the new one. A null old id makes the SQL
     * comparison false, so no row changes.
     */
    @Query("UPDATE EndSessionData SET sessionUid = :newSessionUUID WHERE sessionUid = :oldSessionUUID")
    fun updateSessionUUID(oldSessionUUID: String?,newSessionUUID : String)
}
