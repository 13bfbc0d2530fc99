/*
 * PendingSceneResultData is a Room row that tracks a pending scene result for a cooler, with a
 * completion flag, a retry counter and a creation time. Equality and hashing both go by
 * coolerCode, so hashed collections treat rows of one cooler as the same entry.
 */
package com.selberex.ir.db.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import io.reactivex.annotations.NonNull

@Entity(tableName = "PendingSceneResultData")
data class PendingSceneResultData(
    @ColumnInfo(name = "sessionUid")
    @NonNull
    var sessionUid: String,
    @ColumnInfo(name = "SceneUid")
    @NonNull
    var sceneUid: String,
    @ColumnInfo(name = "outletCode")
    @NonNull
    var outletCode: String,
    @ColumnInfo(name = "coolerCode")
    @NonNull
    var coolerCode: String,
    @ColumnInfo(name = "isCompleted")
    @NonNull
    var isCompleted: Int = 0
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "Id")
    @NonNull
    var id: Int = 0

    /**
     * PendingSceneResultDao.resetCounterOfNotCompleted resets this to 0 for unfinished rows.
     */
    @ColumnInfo(name = "counter")
    @NonNull
    var counter = 0

    /**
     * Defaults to the construction time in milliseconds since the epoch.
     */
    @ColumnInfo(name = "createdAt")
    @NonNull
    var createdAt: Long = System.currentTimeMillis()

    /**
     * Builds a key-only instance for comparing by cooler: PendingSceneResultData("C1") equals any
     * row whose coolerCode is C1.
     */
    @Ignore
    constructor(coolerCode: String) : this("", "", "", coolerCode, 0)

    override fun equals(other: Any?): Boolean {
        if(other == null) {
            return false
        }

        if(other !is PendingSceneResultData) {
            return false
        }

        // coolerCode is a non-null String on both sides, so this check holds and the cooler codes
        // decide the result.
        if(other.coolerCode != null && this.coolerCode != null) {
            return other.coolerCode == this.coolerCode
        }

        if(other.sessionUid != null && this.sessionUid != null) {
            return other.sessionUid == this.sessionUid
        }

        if (other.sceneUid == this.sceneUid) {
            return true
        }

        return false
    }

    override fun hashCode(): Int = coolerCode.hashCode()
}
