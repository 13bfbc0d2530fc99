/*
 * SceneImageData is a Room row for one captured image of a scene. It holds session and scene ids,
 * capture times, file path, serial, an image payload, and an upload flag that SceneImageDao and
 * StartSceneDao filter on.
 */
package com.selberex.ir.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import io.reactivex.annotations.NonNull

@Entity(tableName = "SceneImageData")
class SceneImageData(
    @ColumnInfo(name = "sessionUid")
    @NonNull
    val sessionUID: String,
    @ColumnInfo(name = "sceneTypeId")
    @NonNull
    val sceneTypeId: Int,
    @ColumnInfo(name = "sceneUid")
    @NonNull
    val sceneUID: String,
    @ColumnInfo(name = "imageCaptureTime")
    @NonNull
    val imageCapturedTime: Long,
    @ColumnInfo(name = "sceneDateTime")
    @NonNull
    val sceneDateTime: Long,
    @ColumnInfo(name = "sceneTypeCategory")
    @NonNull
    val sceneTypeCategory: String,
    @ColumnInfo(name = "imageUid")
    @NonNull
    var imageUUID: String,
    @ColumnInfo(name = "imagePath")
    @NonNull
    val imagePath: String,
    @ColumnInfo(name = "isUploaded")
    @NonNull
    var isUploaded: Int,
    @ColumnInfo(name = "outletCode")
    @NonNull
    val outletCode: String,
    @ColumnInfo(name = "imageSerial")
    @NonNull
    val imageSerial: Int,
    @ColumnInfo(name = "imageData")
    var imageData:String
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @NonNull
    var id: Int = 0
}
