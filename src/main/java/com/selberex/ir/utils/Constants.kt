/*
 * Gathers app-wide constants: broadcast action strings, numeric codes for server type and fragment
 * transitions, exact status labels, intent extra keys, scene action names, and enums pairing a
 * label with drawable and color resources. Strings are compared as written, so case and spelling
 * must match wherever the same value is produced or read.
 */
package com.selberex.ir.utils

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import com.selberex.ir.R

class Constants {
    companion object {
        /**
         * Plain vals in the companion, not const; from Java they are reached through
         * Constants.Companion getters.
         */
        val SESSION_EXPIRED_ACTION = "com.melretia.action.SESSION_EXPIRED"
        val CONNECTIVITY_CHANGE_ACTION = "selberex_connectivity_change_action"
    }

    /**
     * Numeric codes 0 and 1.
     */
    object SERVER_TYPE {
        const val DEVELOPEMENT = 0
        const val QA = 1
    }

    object FRAGMENT_TRANSITION {
        const val RIGHT_OPEN_LEFT_CLOSE = 1
        const val TOP_OPEN_BOTTOM_CLOSE = 2
    }

    /**
     * Labels must match the incoming text exactly, including case and spaces.
     */
    object COOLER_STATUS {
        const val GREAT = "Great"
        const val IMPROVE = "Improvement needed"
        const val PHOTO_NEEDED = "Photo needed"
    }

    /**
     * ERROR is upper case while the other labels are capitalised words, so matching must use these
     * exact strings.
     */
    object IMAGE_STATUS {
        const val PROCESSED = "Processed"
        const val PROCESSING = "Processing"
        const val ERROR = "ERROR"
        const val UPLOADED = "Uploaded"
        const val UPLOADING = "Uploading"
        const val STORED = "Stored"
        const val NETWROK_NOT_AVAILABLE = "NetworkNotAvailable"
    }

    /**
     * Keys are case-sensitive and mixed in style; MESSAGE equals the "message" key read by
     * AlertDialogFragment.
     */
    object INTENT_KEY {
        const val SESSION_ID = "session_id"
        const val OLD_SESSION_ID = "old_session_id"
        const val NEW_SESSION_ID = "new_session_id"
        const val DATA = "DATA"
        const val TITLE = "title"
        const val LANGUAGE = "LANGUAGE"
        const val PICTURE_OF_SUCCESS = "PICTURE_OF_SUCCESS"
        const val SCENE_NAME = "scene_name"
        const val SCENE_ID = "scene_id"
        const val MESSAGE = "message"
        const val OUTLET_POS = "OUTLET_POS"
        const val OUTLET_ID = "OUTLET_ID"
        const val OUTLET_CODE = "OUTLET_CODE"
        const val OUTLET_DATA = "OUTLET_DATA"
        const val COOLER_POS = "COOLER_POS"
        const val COOLER_CODE = "COOLER_CODE"
        const val COOLER_DATA = "COOLER_DATA"
        const val IS_ACCEPT = "IS_ACCEPT"
        const val EMAIL = "EMAIL"
        const val STATUS = "status"
        const val URL = "url"
    }

    object SCENE_ACTIONS {
        const val AUTO_LOGIN = "auto_login"
        const val AUTO_LOGIN_FAIL = "auto_login_fail"
        const val END_SESSION = "end_session"
        const val START_SESSION = "start_session"
        const val UPLOAD_IMAGE = "upload_image"
        const val DATA_UPLOADED = "data_uploaded"
        const val IMAGE_UPLOADED = "image_uploaded"
        const val DUPLICATE_SESSION_UID = "duplicate_session_uid"
    }

    /**
     * Each group links its label to a circle background, a fill color and a text color for
     * contrast.
     */
    enum class GROUP(val group: String, @DrawableRes val background: Int, @ColorRes val color: Int, @ColorRes val textColor: Int) {
        GOLD("Gold", R.drawable.drawable_circle_gold, R.color.gold, android.R.color.white),
        SILVER("Silver", R.drawable.drawable_silver_circle, R.color.signup_btn, android.R.color.black),
        PLATINUM("Platinum", R.drawable.drawable_platinum_circle, R.color.white, android.R.color.black)
    }

    /**
     * code rises 1, 2, 3 from SAD to HAPPY; NATURAL's label is "Neutral".
     */
    enum class OUTLET_STATUS(val status: String, val code: Int, @DrawableRes val smiley: Int, @ColorRes val color: Int) {
        SAD("Sad", 1, R.mipmap.ic_smily_sad, R.color.red),
        NATURAL("Neutral", 2, R.mipmap.ic_smily_ok, R.color.gold),
        HAPPY("Happy", 3, R.mipmap.ic_smily_good, R.color.green)
    }

    /**
     * NONE stands for no transition alongside the open and close pairs.
     */
    enum class ACTIVITY_TRANSITION {
        RIGHT_OPEN, RIGHT_CLOSE, TOP_OPEN, TOP_CLOSE, NONE
    }
}
