// Stand-in for the camera device module's capture screen (com.melretia.ircamera, not on Maven
// Central): a plain screen with one Capture button. A tap writes captureCount placeholder JPEGs and
// a sensor JSON file into the app's files dir and returns them the way the module does.
package com.melretia.ircamera.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnCapture = new Button(this);
        btnCapture.setText("Capture");
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        setContentView(btnCapture);
    }

    /**
     * The request is {"sceneTypeId":..,"captureCount":..} in the cameraRequestJson extra. The
     * result carries cameraResponse, sensorJsonFilePath and the OUTLET_POS and COOLER_POS given.
     */
    private void capture() {
        try {
            JSONObject request = new JSONObject(getIntent().getStringExtra("cameraRequestJson"));
            int captureCount = request.getInt("captureCount");
            String sceneUid = UUID.randomUUID().toString();
            String orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? "landscape" : "portrait";
            String rotationAuto = String.valueOf(Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1);

            JSONArray images = new JSONArray();
            JSONArray sensorReadings = new JSONArray();
            for (int imageNumber = 1; imageNumber <= captureCount; imageNumber++) {
                File imageFile = new File(getFilesDir(), "IR_" + sceneUid + "_" + imageNumber + ".jpg");
                writePlaceholderJpeg(imageFile);
                long captureTime = System.currentTimeMillis();

                // No location or sensors here: the coordinates are 0 and a solid image has no variance.
                JSONObject attributes = new JSONObject();
                attributes.put("imageVariance", "0");
                attributes.put("latitude", "0.0");
                attributes.put("longitude", "0.0");
                attributes.put("cameraOrientation", orientation);
                attributes.put("screenRotationAuto", rotationAuto);

                JSONObject image = new JSONObject();
                image.put("filePath", imageFile.getAbsolutePath());
                image.put("imageNumber", imageNumber);
                image.put("imageAttributes", attributes);
                image.put("captureTime", captureTime);
                images.put(image);

                JSONObject reading = new JSONObject();
                reading.put("imageNumber", imageNumber);
                reading.put("captureTime", captureTime);
                reading.put("cameraOrientation", orientation);
                sensorReadings.put(reading);
            }

            JSONObject sensorData = new JSONObject();
            sensorData.put("sceneUid", sceneUid);
            sensorData.put("readings", sensorReadings);
            File sensorFile = new File(getFilesDir(), "IR_" + sceneUid + "_sensor.json");
            FileOutputStream sensorOut = new FileOutputStream(sensorFile);
            try {
                sensorOut.write(sensorData.toString().getBytes("UTF-8"));
            } finally {
                sensorOut.close();
            }

            JSONObject response = new JSONObject();
            response.put("sceneTypeId", String.valueOf(request.getInt("sceneTypeId")));
            response.put("sceneUid", sceneUid);
            response.put("data", images);
            response.put("success", true);

            Intent result = new Intent();
            result.putExtra("cameraResponse", response.toString());
            result.putExtra("sensorJsonFilePath", sensorFile.getAbsolutePath());
            result.putExtra("OUTLET_POS", getIntent().getIntExtra("OUTLET_POS", -1));
            result.putExtra("COOLER_POS", getIntent().getIntExtra("COOLER_POS", -1));
            setResult(RESULT_OK, result);
        } catch (JSONException | IOException e) {
            Log.e(TAG, "capture failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void writePlaceholderJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
