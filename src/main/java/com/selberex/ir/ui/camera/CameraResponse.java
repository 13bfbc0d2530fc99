/*
 * Models a scene capture result with public fields filled by Gson: the scene type and uid, a
 * success flag, and one Data entry for each image.
 */
package com.selberex.ir.ui.camera;

import com.google.gson.annotations.SerializedName;

public class CameraResponse {

    public String sceneTypeId;
    public String sceneUid;
    public Data[] data;


    public static class Data
    {
        public String filePath;
        public int imageNumber;
        public ImageAttributes imageAttributes;
        public long captureTime;
    }

    public boolean success;

    /**
     * Every attribute, coordinates included, is held as a String, and each JSON key equals its
     * field name.
     */
    public class ImageAttributes
    {
        @SerializedName("imageVariance")
        public String imageVariance;

        @SerializedName("latitude")
        public String latitude;

        @SerializedName("longitude")
        public String longitude;

        @SerializedName("cameraOrientation")
        public String cameraOrientation;

        @SerializedName("screenRotationAuto")
        public String screenRotationAuto;


    }
}
