/*
 * Room entity storing one scene capture per row: its session and scene identifiers, outlet and
 * asset codes, capture time, type, subtype, image count and sensor data file path, with two
 * integer status values that start at 0.
 */
package com.selberex.ir.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import io.reactivex.annotations.NonNull

@Entity(tableName = "StartSceneData")
data class StartSceneData(
    @NonNull
    @ColumnInfo(name = "sessionUid")
    var sessionUID: String,
    @NonNull
    @ColumnInfo(name = "sceneUid")
    var sceneUID: String,
    @NonNull
    @ColumnInfo(name = "outletCode")
    var outletCode: String,
    @NonNull
    @ColumnInfo(name = "assetCode")
    val assetCode: String,
    @NonNull
    @ColumnInfo(name = "sceneCaptureTime")
    var sceneCaptureTime: Long,
    @NonNull
    @ColumnInfo(name = "sceneType")
    var sceneType: Int,
    @NonNull
    @ColumnInfo(name = "sceneSubType")
    var sceneSubType: Int,
    @NonNull
    @ColumnInfo(name = "imageCount")
    var imageCount: Int,
    @NonNull
    @ColumnInfo(name = "sensorDataFilePath")
    var sensorDataFilePath: String,
    @NonNull
    @ColumnInfo(name = "clientSceneData")
    val clientSceneData: String = "",
    @NonNull
    @ColumnInfo(name = "isUploaded")
    var isUploaded: Int = 0,
    @NonNull
    @ColumnInfo(name = "hasResultData")
    var hasResultData: Int = 0
){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; while it is 0,
     * Room assigns a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @NonNull
    var id: Int = 0
}
