/*
 * Room access to StartSceneData rows per session. The not-uploaded lookup checks SceneImageData,
 * so a scene stays pending while its own flag is 0 or while any of its images in the same session
 * is still unsent.
 */
package com.selberex.ir.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selberex.ir.db.entity.StartSceneData

@Dao
interface StartSceneDao {
    @Insert
    fun save(startSceneData: StartSceneData):Long

    @Update
    fun update(startSceneData: StartSceneData)

    /**
     * The first scene of the session that is not uploaded yet or still has images to send.
     */
    @Query("SELECT * FROM StartSceneData WHERE sessionUid = :sessionUUID AND (isUploaded = 0 OR sceneUid IN (SELECT sceneUid FROM SceneImageData WHERE sessionUid = StartSceneData.sessionUid AND isUploaded = 0)) LIMIT 1")
    fun getNotUploadedSceneData(sessionUUID: String): StartSceneData

    @Query("DELETE FROM StartSceneData WHERE sessionUid = :sessionUUID")
    fun delete(sessionUUID: String)

    @Query("SELECT * FROM StartSceneData WHERE sessionUid = :sessionUUID")
    fun getAllSceneData(sessionUUID: String):List<StartSceneData>

    /**
     * Re-keys a session's scene rows. The matching updates in SceneImageDao and EndSessionDao need
     * the same ids, or the image subquery above no longer finds this session's images.
     */
    @Query("UPDATE StartSceneData SET sessionUid = :newSessionUUID WHERE sessionUid = :oldSessionUUID")
    fun updateSessionUUID(oldSessionUUID: String?,newSessionUUID : String)

}
