/*
 * EndSessionData is the Room row written when a session ends. It holds the end time, the abort
 * flag, the image count and an upload flag.
 */
package com.selberex.ir.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import io.reactivex.annotations.NonNull

@Entity(tableName = "EndSessionData")
class EndSessionData(
    @ColumnInfo(name = "sessionUid")
    @NonNull
    val sessionUID : String,
    @ColumnInfo(name = "sessionEndTime")
    @NonNull
    val sessionEndTime : String,
    @ColumnInfo(name = "aborted")
    @NonNull
    val aborted: Boolean,
    @ColumnInfo(name = "totalImagesClicked")
    @NonNull
    val totalImageClicked: Int,
    @ColumnInfo(name = "isUploaded")
    @NonNull
    var isUploaded: Int
) {
    /**
     * Left at 0 so that Room assigns the next id on insert; EndSessionDao.save returns that id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @NonNull
    var id : Int = 0
}
