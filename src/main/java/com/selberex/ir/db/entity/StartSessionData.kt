/*
 * Defines a Room table in which each row records the start of one session, with its outlet, visit
 * date, time zone, location, upload and delete flags, and an attributes string.
 */
package com.selberex.ir.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Column names differ from some property names (sessionUUID is stored as sessionUid, clientRefId
 * as clientReferenceIid), so SQL queries must use the column names.
 */
@Entity(tableName = "StartSessionData")
data class StartSessionData(
    @ColumnInfo(name = "sessionUid")
    var sessionUUID : String,
    @ColumnInfo(name = "sessionStartTime")
    var sessionStartTime : String,
    @ColumnInfo(name = "clientReferenceIid")
    var clientRefId : String,
    @ColumnInfo(name = "outletNumber")
    var outletNumber : String,
    @ColumnInfo(name = "visitDate")
    var visitDate : String,
    @ColumnInfo(name = "localTimezone")
    var localTimeZone : String,
    @ColumnInfo(name = "longitude")
    var logitute : String = "0.0",
    @ColumnInfo(name = "latitude")
    var latitute : String = "0.0",
    @ColumnInfo(name = "isUploaded")
    var isUploaded : Int = 0,
    @ColumnInfo(name = "deleteSession")
    var deleteSession : Int = 0,
    @ColumnInfo(name = "attributes")
    var attributes: String



) {
    object Attributes {
        val DEVICE_NAME: String = "deviceName"
        val DEVICE_MODEL: String = "deviceModel"
        val DEVICE_OS_VERSION: String = "osVersion"
        val DEVICE_CAMERA_MANUFACTURER: String = "cameraManufacturer"
        val DEVICE_CAMERA_MODEL: String = "cameraModel"
        val DEVICE_CAMERA_RESOLUTION: String = "cameraResolution"
    }
    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore it;
     * Room assigns a new value on insert when it is 0.
     */
    @ColumnInfo(name = "Id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

}
