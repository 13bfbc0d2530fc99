/*
 * Room access to SceneImageData rows, one per captured image. They are read and deleted per
 * session and looked up per scene and upload flag.
 */
package com.selberex.ir.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.selberex.ir.db.entity.SceneImageData

@Dao
interface SceneImageDao {
    @Insert
    fun save(sceneImageData: SceneImageData)

    @Update
    fun update(sceneImageData: SceneImageData?)

    @Query("SELECT * FROM SceneImageData WHERE sessionUid = :sessionUUID")
    fun getSceneImageData(sessionUUID: String):List<SceneImageData>

    @Query("DELETE FROM SceneImageData WHERE sessionUid = :sessionUUID")
    fun delete(sessionUUID: String)

    /**
     * Returns the first image of the given scene and session whose isUploaded equals the flag, for
     * example 0 to find one still to send.
     */
    @Query("SELECT * FROM SceneImageData WHERE sessionUid = :sessionUUID AND sceneUid = :sceneUUID AND isUploaded = :isUploaded LIMIT 1")
    fun getSceneImageData(sessionUUID: String,sceneUUID: String,isUploaded: Int): SceneImageData

    @Query("UPDATE SceneImageData SET sessionUid = :newSessionUUID WHERE sessionUid = :oldSessionUUID")
    fun updateSessionUUID(oldSessionUUID: String?,newSessionUUID : String)

    /**
     * Unlike the lookups above with the same name, this returns a count: how many images across
     * all sessions carry the given isUploaded value.
     */
    @Query("SELECT COUNT(*) FROM SceneImageData WHERE isUploaded = :isUploaded")
    fun getSceneImageData(isUploaded: Int):Int
}
