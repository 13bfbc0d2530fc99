/*
 * Holds the fixed values the network code uses: base URLs and endpoint paths, named numeric codes,
 * key names and media-type strings. Only getBaseUrl has logic. It picks the base URL at call time,
 * so a changed server-type preference or system property affects later lookups. Since
 * ApiClient.create rejects a second, different URL, any switch comes too late once Retrofit is
 * built.
 */
package com.selberex.ir.network

import com.selberex.ir.App
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.getServerType

/**
 * The class has no members of its own; everything lives in nested objects reached as
 * ApiConstants.URL and so on.
 */
class ApiConstants {

    object RS_KEY {
        const val SUCCESS = "success"
        const val CODE = "code"
        const val MESSAGE = "message"
    }

    /**
     * These are plain vals rather than consts, so they can be compared in code but cannot be used
     * as annotation arguments.
     */
    object KnownErrorCodes {

        val UUID_EXIST = 1505
        val NOT_MATCH = 1512
        val EMAIL_NOT_ACTIVE = 1513
        val ALREADY_EXISTS = 1514
        val EMAIL_NOT_EXISTS = 1515
        val SESSION_EXPIRED = 401
        val INVALID_REQUEST = 1401
        val NOT_FOUND = 1404
    }


    /**
     * Endpoint paths have no leading slash, so Retrofit resolves them under the base URL's path
     * instead of from the host root. Both base URLs end in a slash, which Retrofit requires.
     */
    object URL {
        const val BASE_URL_QA = "https://portal-qa.example/"
        const val BASE_URL_DEV = "https://portal-dev.example/"


        fun getBaseUrl(): String {
            // A non-null system property wins over the preference and is returned unchecked, so it
            // must be a full URL ending in a slash for Retrofit to accept it.
            System.getProperty("ir.baseUrl")?.let { return it }
            // server type 0 selects the dev portal, anything else (or no preference) the QA portal
            return when (App.instance?.preference?.getServerType()) {
                Constants.SERVER_TYPE.DEVELOPEMENT -> BASE_URL_DEV
                else -> BASE_URL_QA

            }
        }


        /** USER RELATED URLs **/

        const val SIGNUP = "controllers/iRApi/user/SignUp"
        const val VERIFY_EMAIL = "controllers/iRApi/user/EmailVerification"
        const val LOGIN = "controllers/iRApi/user/login"
        const val PROFILE_UPDATE = "controllers/iRApi/user/ProfileUpdate"
        const val OUTLET = "controllers/iRApi/user/Outlet"

        /** OTHER API ***************/

        const val GET_PRODUCT = "controllers/iRApi/get/Product"
        const val COOLER_INFO = "controllers/iRApi/get/CoolerInfo"
        const val PLACE_ORDER = "controllers/iRApi/get/PlaceOrder"


        const val START_SESSION = "controllers/consumer/sessionirsurvey/start"
        const val END_SESSION = "controllers/consumer/sessionirsurvey/endRequest"
        const val SCENE_RESULT = "controllers/consumer/sessionirsurvey/checkSceneResult "
        const val START_SCENE = "controllers/consumer/sessionirsurvey/startScene"
        const val UPLOAD_IMAGE = "controllers/consumer/sessionirsurvey/uploadImage"


    }

    /**
     * Keys are matched exactly. OUTLET_CODE and OUTLETCODE, like PASSWORD and PASSWORD_SIGNUP,
     * differ only in letter case, so swapping one for the other changes the key that is sent.
     */
    object RQ_KEY {

        const val AUTH_TOKEN = "authToken"
        const val ATTRIBUTES = "attributes"
        const val SENSOR_DATA ="sensorData"
        const val CLIENT_SCENE_DATA="clientSceneData"
        const val ASSET_CODE = "assetCode"
        const val SESSION_UID = "sessionUid"
        const val SESSION_START_TIME = "sessionStartTime"
        const val LOCAL_TIMEZONE = "localTimezone"
        const val LATITUDE = "latitude"

        const val LONGITUDE = "longitude"
        const val SCREEN_ROTATION_AUTO = "screenRotationAuto"
        const val CAMERA_ORIENTATION = "cameraOrientation"
        const val COOLER_DOORS = "coolerDoors"
        const val IMAGE_ID = "imageId"
        const val SESSION_END_TIME = "sessionEndTime"
        const val TOTAL_IMAGES_CLICKED = "totalImagesClicked"
        const val SCENE_TYPE = "sceneType"
        const val SCENE_SUB_TYPE = "sceneSubType"
        const val SCENE_UID = "sceneUid"
        const val SCENE_CAPTURE_TIME = "sceneCaptureTime"
        const val IMAGE_COUNT = "imageCount"

        const val IMAGE_FILE = "imageFile"
        const val IMAGE_CAPTURE_TIME = "imageCaptureTime"
        const val IMAGE_UPLOAD_TIME = "imageUploadTime"
        const val CLIENT_REFERENCE_ID = "clientReferenceId"
        const val IMAGE_SERIAL = "imageSerial"
        const val IMAGE_ATTRIBUTES = "imageAttributes"
        const val IMAGE_VARIANCE= "imageVariance"
        const val IMAGE_UID="imageUid"
        const val OUTLET_CODE="outletCode"
        const val COOLERID="CoolerId"
        const val LANGUAGE_CODE ="languageCode"

        const val PASSWORD ="password"
        const val ABORTED="aborted"

        const val FIRSTNAME ="firstName"
        const val LASTNAME = "lastName"
        const val EMAIL ="email"
        const val OUTLETCODE="OutletCode"
        const val OLD_PASSWORD ="oldpassword"
        const val NEW_PASSWORD="newpassword"
        const val VISIT_DATE="visitDate"
        const val USERID="UserId"
        const val OUTLETID="OutletId"
        const val COUNT="Count"
        const val PRODUCTS="Products"
        const val SKU="SKU"
        const val UPLOADED_IMAGE_ID="UploadedImageId"
        const val PASSWORD_SIGNUP="Password"

    }

    /**
     * These are plain strings, while createFilePart takes a MediaType, so they must be parsed by
     * OkHttp first.
     */
    object MEDIA_TYPE {
        const val OCTET_STREAM = "application/octet-stream"
        const val TEXT_PLAIN = "text/plain"
    }
}
