/*
 * Holds the database file name and schema version used by AppDatabase, plus string constants for
 * the five table names and each table's column names. Each nested object under TABLE_NAME's
 * entries lists the columns of the table whose name it shares, with all values kept as plain
 * compile-time strings.
 */
package com.selberex.ir.db

class DBConstant {


    companion object{
        /**
         * File name given to Room.databaseBuilder in AppDatabase; changing it makes Room open a
         * different, new file instead of the existing one.
         */
        const val DB_NAME = "irItaly.sqlite"
        const val DB_VERSION = 1
    }


    /**
     * Each table name equals the simple name of the matching entity class listed in AppDatabase,
     * which is also Room's default table name for an entity.
     */
    object TABLE_NAME{
        const val TBL_START_SESSION_DATA = "StartSessionData"
        const val TBL_START_SCENE_DATA = "StartSceneData"
        const val TBL_SCENE_IMAGE_DATA = "SceneImageData"
        const val TBL_END_SESSION_DATA = "EndSessionData"
        const val TBL_PENDING_SCENE_RESULT_DATA = "PendingSceneResultData"
    }

    object TBL_START_SESSION_DATA{
        const val ID = "Id"
        /**
         * sessionUid appears as a column name in all five table objects here.
         */
        const val SESSION_UID = "sessionUid"
        const val VISIT_DATE = "visitDate"
        const val OUTLET_NUMBER = "outletNumber"
        const val SESSION_START_TIME = "sessionStartTime"
        const val LONGITUDE = "longitude"
        const val LATITUDE = "latitude"
        const val LOCAL_TIME_ZONE = "localTimezone"
        const val IS_UPLOADED = "isUploaded"
        const val ATTRIBUTES = "attributes"
        /**
         * The constant name and the column text differ, and code that goes by the column text must
         * use clientReferenceIid exactly.
         */
        const val CLIENT_REF_ID = "clientReferenceIid"
        const val DELETE_SESSION = "deleteSession"
    }

    object TBL_START_SCENE_DATA{
        const val ID = "Id"
        const val SESSION_UID = "sessionUid"
        const val ASSET_CODE = "assetCode"
        const val SCENE_TYPE = "sceneType"
        const val SCENE_SUB_TYPE = "sceneSubType"
        const val SCENE_UID = "sceneUid"
        const val SCENE_CAPTURE_TIME = "sceneCaptureTime"
        const val IMAGE_COUNT = "imageCount"
        const val SENSOR_DATA_FILE_PATH = "sensorDataFilePath"
        const val HAS_RESULT_DATA = "hasResultData"
        const val CLIENT_SCENE_DATA = "clientSceneData"
        const val IS_UPLOADED = "isUploaded"
        const val OUTLET_CODE = "outletCode"
    }

    object TBL_SCENE_IMAGE_DATA{
        const val ID = "Id"
        const val SESSION_UID = "sessionUid"
        const val OUTLET_CODE = "outletCode"
        const val SCENE_UID = "sceneUid"
        const val SCENE_TYPE_ID = "sceneTypeId"
        const val SCENE_TYPE_CATEGORY = "sceneTypeCategory"
        const val IMAGE_SERIAL = "imageSerial"
        const val IS_UPLOADED = "isUploaded"
        const val IMAGE_CAPTURE_TIME = "imageCaptureTime"
        const val SCENE_DATE_TIME = "sceneDateTime"
        const val IMAGE_UID = "imageUid"
        const val IMAGE_PATH = "imagePath"
        const val IMAGE_DATA = "imageData"
    }

    object TBL_END_SESSION_DATA{
        const val ID = "Id"
        const val SESSION_UID = "sessionUid"
        const val SESSION_END_TIME = "sessionEndTime"
        const val TOTAL_IMAGES_CLICKED = "totalImagesClicked"
        const val IS_UPLOADED = "isUploaded"
        const val ABORTED = "aborted"
    }

    object TBL_PENDING_SCENE_RESULT_DATA{
        const val ID = "Id"
        const val SESSION_UID = "sessionUid"
        const val OUTLET_CODE = "outletCode"
        const val SCENE_UID = "SceneUid"
        const val CREATED_AT = "createdAt"
        const val COOLER_CODE = "coolerCode"
        const val COUNTER = "counter"
        const val IS_COMPLETED = "isCompleted"
    }
}
