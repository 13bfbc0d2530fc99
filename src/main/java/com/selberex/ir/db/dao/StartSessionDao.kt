/*
 * Room access to StartSessionData. Rows are found by session id or by the deleteSession flag, and
 * there is a lookup for a session that has not ended.
 */
package com.selberex.ir.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selberex.ir.db.entity.StartSessionData

@Dao
interface StartSessionDao {
    @Insert
    fun save(startSessionData: StartSessionData)

    @Update
    fun update(startSessionData: StartSessionData?)

    @Query("SELECT * FROM  StartSessionData WHERE sessionUid = :sessionUUID")
    fun getStartSessionData(sessionUUID: String): StartSessionData

    @Query("SELECT * FROM StartSessionData WHERE deleteSession = :isDeleted")
    fun getStartSessionData(isDeleted: Int): List<StartSessionData>

    /**
     * Returns the first session whose deleteSession is 0. With several such rows, no ORDER BY
     * decides which one comes first.
     */
    @Query("SELECT * FROM StartSessionData WHERE deleteSession = 0 LIMIT 1")
    fun getStartSessionData(): StartSessionData

    /**
     * The left join keeps sessions with no EndSessionData row, whose sessionEndTime is then null.
     * The result is null when every session has an end row with an end time.
     */
    @Query("select ss.* from StartSessionData ss left outer join EndSessionData es on es.sessionUid = ss.sessionUid  where sessionEndTime isnull")
    fun getUnusedSessionData(): StartSessionData?

    @Query("DELETE FROM StartSessionData WHERE sessionUid = :sessionUUID")
    fun delete(sessionUUID: String)
}
