/*
 * Room queries over PendingSceneResultData, looked up by cooler code, by scene id or by the
 * isCompleted flag, plus a LiveData observer for one scene. Rows are deleted per cooler or all at
 * once. The retry counter of every unfinished row can be cleared in one update.
 */
package com.selberex.ir.db.dao

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selberex.ir.db.entity.PendingSceneResultData

@Dao
interface PendingSceneResultDao {
    @Insert
    fun save(pendingSceneResultData: PendingSceneResultData):Long

    @Update
    fun update(pendingSceneResultData: PendingSceneResultData)

    @Query("DELETE FROM PendingSceneResultData WHERE coolerCode = :coolerCode")
    fun delete(coolerCode: String)

    @Query("SELECT * FROM PendingSceneResultData WHERE coolerCode = :coolerCode")
    fun getPendingSceneResultOfCooler(coolerCode: String):PendingSceneResultData

    /**
     * The return type is a single row, so if several rows match, Room hands back the first one
     * read.
     */
    @Query("SELECT * FROM PendingSceneResultData WHERE isCompleted = :isCompleted AND coolerCode = :coolerCode")
    fun getPendingSceneResult(isCompleted:Int,coolerCode: String): PendingSceneResultData

    @Query("SELECT * FROM PendingSceneResultData WHERE SceneUid = :sceneUid")
    fun getPendingSceneResult(sceneUid:String):PendingSceneResultData

    @Query("SELECT * FROM PendingSceneResultData WHERE isCompleted = :isCompleted limit 1")
    fun getPendingSceneResult(isCompleted: Int): PendingSceneResultData

    @Query("SELECT * FROM PendingSceneResultData")
    fun getPendingSceneResultList():List<PendingSceneResultData>

    @Query("SELECT * FROM PendingSceneResultData WHERE isCompleted = :isCompleted")
    fun getPendingSceneResultList(isCompleted: Int):List<PendingSceneResultData>

    @Query("SELECT * FROM PendingSceneResultData WHERE SceneUid = :sceneUid")
    fun getPendingSceneResultLiveData(sceneUid: String):LiveData<PendingSceneResultData>

    /**
     * Sets counter to 0 on each row whose isCompleted is not 1, so values such as 0 and 2 both
     * count as unfinished.
     */
    @Query("UPDATE PendingSceneResultData SET counter = 0 WHERE isCompleted != 1")
    fun resetCounterOfNotCompleted()

    /**
     * Returns the number of matching rows, so any result above 0 means the scene has pending data.
     */
    @Query("SELECT count(*) FROM PendingSceneResultData WHERE SceneUid = :sceneUid")
    fun hasScenePendingResultData(sceneUid: String):Int

    @Query("DELETE FROM PendingSceneResultData")
    fun deleteAll()
}
