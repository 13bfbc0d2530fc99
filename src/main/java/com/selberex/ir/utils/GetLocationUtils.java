/*
 * Tracks the device position through Android's LocationManager for an Activity, Fragment or
 * Service host. onCreate runs initLocation, which picks the GPS or network provider from the
 * system location mode, checks runtime permissions and whether that provider is on, seeds the
 * coordinates from the App singleton's saved strings, and registers MyLocationListener. Each fix
 * is copied into the instance fields, saved back to App as strings and passed to an optional
 * LocationListenerUtils; unless continuous fetching was requested, the first fix ends the updates.
 * In an Activity host, a missing permission or a disabled provider opens dialogs that lead to
 * system settings, so the host must forward onActivityResult and onRequestPermissionsResult for
 * setup to run again. Static helpers measure distance, reverse-geocode and open directions.
 */
package com.selberex.ir.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selberex.ir.App;
import com.selberex.ir.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class Use for GetLocation.
 */
public final class GetLocationUtils {
    private static final String TAG = GetLocationUtils.class.getName();
    /**
     * Minimum time in milliseconds between updates, passed to requestLocationUpdates. Both
     * constructors set it to 100, and setLocationMinTime can change it afterwards.
     */
    private long LOCATIONMANAGER_MINTIME = 100L;

    /**
     * A distance of zero means updates are not filtered by how far the device has moved.
     */
    public static final float LOCATIONMANAGER_MINDISTANCE = 0;

    public static final double TEST_LAT = 10.737740;
    public static final double TEST_LONG = 106.729580;
    public static final double TEST_ACCURACY = 106.729580;
    public static final boolean LOCATION_TEST_ENABLE = false;


    /**
     * These request codes let onRequestPermissionsResult and onActivityResult tell this class's
     * own results apart. They must not clash with other request codes the host uses.
     */
    private static final int MULTIPLE_PERMISSIONS_REQUESTCODE = 900;
    private static final int LOCATION_ENABLE_REQUESTCODE = 901;
    private static final int LOCATION_PERMISSION_ENABLE_REQUESTCODE = 902;


    /**
     * Application context chosen by setContext. onDestroy sets it to null, and initLocation then
     * does nothing.
     */
    private Context context = null;
    /**
     * Host references. A Service host skips permission checks and dialogs. Activity and Fragment
     * hosts need activity for requesting permissions and showing dialogs.
     */
    private Service service = null;
    private Activity activity = null;
    private Fragment fragment = null;
    /**
     * When true, pressing No on either dialog, or cancelling it, finishes the activity.
     */
    private boolean mustLocationEnable = false;
    /**
     * When false, the listener removes its own updates after the first fix it receives.
     */
    private boolean continueFetchlocation = false;
    /**
     * When true, a change in the system location mode makes the receiver run initLocation again.
     */
    private boolean locationalwaysenable = false;

    /**
     * Optional callback for fixes and provider changes. It may stay null, and every call to it is
     * null-checked.
     */
    private LocationListenerUtils locationListenerUtils = null;
    /**
     * Set after the first fix and never cleared, so LocationUpdateRequest has an effect only after
     * this instance has received a location.
     */
    private boolean IsLocationChangedCalled = false;

    private SharedPreferences preferences = null;

    /**
     * Both are null whenever no registration is active. RemoveLocationManager and the provider-off
     * branches reset them, and initLocation builds a new manager only when this field is null.
     */
    private LocationManager locationManager = null;
    private LocationListener locationListener = null;

    /**
     * Latest known coordinates. The value 0.0 marks "no fix yet" and is what isLocationAvailable
     * tests for.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private double accuracy = 0.0;


    /**
     * When a fragment is given, its activity replaces the activity argument. The constructor only
     * prepares state and the receiver; updates start only when onCreate is called.
     */
    public GetLocationUtils(Activity activity, Fragment fragment, boolean mustLocationEnable, boolean continueFetchlocation, boolean locationalwaysenable) {
        this.activity = activity;
        this.fragment = fragment;

        if (fragment != null)
            this.activity = fragment.getActivity();

        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;

        IsLocationChangedCalled = false;

        LOCATIONMANAGER_MINTIME = 100;

        setContext();


        // This also writes "0" into the App-wide strings. A later seed in initLocation therefore
        // reads zeros, unless App's values change in between, and isLocationAvailable stays false
        // until a fix arrives.
        resetLocation();

        // Registered on the application context and paired with unregisterReceiver in onDestroy.
        // Skipping onDestroy leaves the receiver, and this whole object, registered.
        if (getContext() != null)
            getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

    }


    /**
     * Service host constructor. With activity left null, initLocation takes the service branch,
     * which never checks permissions or shows dialogs.
     */
    public GetLocationUtils(Service service, boolean mustLocationEnable, boolean continueFetchlocation, boolean locationalwaysenable) {
        this.preferences = preferences;
        this.service = service;
        this.mustLocationEnable = mustLocationEnable;
        this.continueFetchlocation = continueFetchlocation;
        this.locationalwaysenable = locationalwaysenable;

        IsLocationChangedCalled = false;
        LOCATIONMANAGER_MINTIME = 100;

        setContext();


        resetLocation();

        if (getContext() != null)
            getContext().registerReceiver(locSettingsChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));


    }

    /**
     * Passing null stops forwarding. The listener checks for null before each call.
     */
    public void setLocationListenerUtils(LocationListenerUtils locationListener) {
        this.locationListenerUtils = locationListener;
    }

    /**
     * Checks the hosts in the order activity, service, fragment. It always stores the application
     * context, so the receiver and the system service lookup are tied to the application rather
     * than to the host object.
     */
    private void setContext() {
        if (activity != null)
            context = activity.getApplicationContext();
        else if (service != null)
            context = service.getApplicationContext();
        else if (fragment != null)
            context = fragment.getActivity().getApplicationContext();
    }


    /**
     * Zeroes both the local fields and the App copies. Any exception thrown while reaching App is
     * printed and ignored.
     */
    private void resetLocation() {
        try {
            latitude = 0.0;
            longitude = 0.0;
            accuracy = 0.0;
            if (App.Companion.getInstance() != null) {
                App.Companion.getInstance().setLatitude("0");
                App.Companion.getInstance().setLongitude("0");
                App.Companion.getInstance().setAccuracy("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Context getContext() {
        return context;
    }

    /**
     * Static, so it is shared by every instance and by getDistanceInMeters. Each initLocation
     * overwrites it, which means the most recent instance to initialise sets the provider used by
     * all of them.
     */
    private static String provider = LocationManager.GPS_PROVIDER;    // Change Provider To GPS or Network LocationModel


    /**
     * The new interval takes effect only at the next registration in AddLocationManager. An active
     * registration keeps its old interval.
     */
    public void setLocationMinTime(long LOCATIONMANAGER_MINTIME) {
        this.LOCATIONMANAGER_MINTIME = LOCATIONMANAGER_MINTIME;
    }

    /**
     * Returns Double's default text form, with no rounding or padding. For example, 10.5 gives
     * "10.5" and 1.0E-4 stays in exponent form.
     */
    public static final String ConvertToSixDigitFormat(double value) {
        return String.valueOf(value);
    }

    /**
     * Entry point that starts the first fetch. The host calls it after construction.
     */
    public void onCreate() {
        initLocation();
    }


    /**
     * Re-runs setup only after at least one fix has arrived. Called before that, for example while
     * a permission dialog is still open, it does nothing.
     */
    public void LocationUpdateRequest() {
        if (IsLocationChangedCalled) {
            initLocation();
        }
    }


    /**
     * Any earlier registration is removed first, so calling this repeatedly does not stack
     * listeners. The method then takes one of three branches: Service host with no checks, Android
     * M and later with runtime permission checks, or older versions where permissions were granted
     * at install time.
     */
    private void initLocation() {
        if (context != null) {
            RemoveLocationManager();

           // Re-reads the location mode on every run, so a switch into or out of battery-saving
           // mode changes the provider.
           provider = getLocationProvider(getContext());


            // The service branch is taken only when there is no activity. A Fragment host always
            // has activity set, so it goes to the permission branch.
            if (activity == null && service != null) {    // This is Service

                if (locationManager == null) {
                    // Attributes Initialized
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    Log.d(TAG, "LocationModel Provider => " + provider);

                    // The manager must be assigned first, because getLocationManager_Status
                    // returns false while it is null.
                    if (getLocationManager_Status()) {
                        // Last GPS Saved...
                        String LastLatitude = App.Companion.getInstance().getLatitude();
                        String LastLongitude = App.Companion.getInstance().getLongitude();
                        String LastAccuracy = App.Companion.getInstance().getAccuracy();

                        if (!TextUtils.isEmpty(LastLatitude) && !TextUtils.isEmpty(LastLongitude)) {
                            setLatitude(Double.parseDouble(LastLatitude));
                            setLongitude(Double.parseDouble(LastLongitude));

                            setAccuracy(Double.parseDouble(LastAccuracy));
                        }
                        // Registers the listener only after the seed, so a fresh fix always
                        // overwrites the seeded values.
                        AddLocationManager();
                    } else {
                        // Provider is off. The fields are cleared so a later initLocation can
                        // build them again; a service has no UI, so this only logs.
                        locationListener = null;
                        locationManager = null;
                        Log.d(TAG, "GPS is OFF");
                    }
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Check For Permission...
                    int access_fine_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    int access_coarse_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                    // Both permissions must be granted to register here. AddLocationManager is
                    // looser and only bails out when both are denied, or fine is denied for GPS.
                    if (access_fine_permissionCheck == PackageManager.PERMISSION_GRANTED && access_coarse_permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // All Permission Enabled

                        if (locationManager == null) {

                            // Attributes Initialized
                            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            Log.d(TAG, "LocationModel Provider => " + provider);

                            if (getLocationManager_Status()) {
                                Log.d(TAG, "GPS is ON");

                                // Last GPS Saved...
                                String LastLatitude = App.Companion.getInstance().getLatitude();
                                String LastLongitude = App.Companion.getInstance().getLongitude();
                                String LastAccuracy = App.Companion.getInstance().getAccuracy();


                                if (!TextUtils.isEmpty(LastLatitude) && !TextUtils.isEmpty(LastLongitude)) {
                                    setLatitude(Double.parseDouble(LastLatitude));
                                    setLongitude(Double.parseDouble(LastLongitude));

                                    setAccuracy(Double.parseDouble(LastAccuracy));
                                }


                                AddLocationManager();
                            } else {
                                locationListener = null;
                                locationManager = null;
                                Log.d(TAG, "GPS is OFF");
                                // The dialog leads to location settings. Coming back with request
                                // code 901 runs initLocation again through onActivityResult.
                                showLocationDialog();
                            }
                        }
                    } else {

                        // Requests only the permissions not yet granted. For example, if only
                        // coarse is granted, the list holds just the fine permission.
                        List<String> listPermissionsNeeded = new ArrayList<>();


                        if (access_fine_permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        }

                        if (access_coarse_permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }

                        if (!listPermissionsNeeded.isEmpty()) {


                            // Fragment.requestPermissions delivers the result to the fragment's
                            // own onRequestPermissionsResult, so whichever host receives it must
                            // forward it to this object.
                            if (fragment != null)
                                fragment.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                            else
                                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS_REQUESTCODE);
                        }
                    }
                } else {

                    // Below Android M, location permissions are granted at install time, so no
                    // runtime check is needed.
                    if (locationManager == null) {
                        // Attributes Initialized
                        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                        Log.d(TAG, "LocationModel Provider => " + provider);

                        if (getLocationManager_Status()) {
                            Log.d(TAG, "GPS is ON");

                            // Last GPS Saved...
                            String LastLatitude = App.Companion.getInstance().getLatitude();
                            String LastLongitude = App.Companion.getInstance().getLongitude();
                            String LastAccuracy = App.Companion.getInstance().getAccuracy();

                            if (!TextUtils.isEmpty(LastLatitude) && !TextUtils.isEmpty(LastLongitude)) {
                                setLatitude(Double.parseDouble(LastLatitude));
                                setLongitude(Double.parseDouble(LastLongitude));

                                setAccuracy(Double.parseDouble(LastAccuracy));
                            }

                            AddLocationManager();
                        } else {
                            locationListener = null;
                            locationManager = null;
                            Log.d(TAG, "GPS is OFF");
                            showLocationDialog();
                        }
                    }
                }
            }

        }
    }


    /**
     * Shown only when activity is non-null. The positive button opens the system location settings
     * for result code 901. The negative button and a back-key cancel both finish the activity when
     * mustLocationEnable is set.
     */
    private void showLocationDialog() {
        try {
            if (activity != null) {
                // AlertDialog's Context constructor is protected, so this inner subclass is used
                // to create a plain instance.
                AlertDialog alertDialogBuilder = new NewAlertDialog(activity);
                alertDialogBuilder.setTitle(activity.getString(R.string.location_title));
                alertDialogBuilder.setMessage(activity.getString(R.string.location_message));

                alertDialogBuilder.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Starting the screen from the fragment routes the result to the
                            // fragment, which must then pass it on to onActivityResult here.
                            if (fragment != null)
                                fragment.startActivityForResult(myIntent, LOCATION_ENABLE_REQUESTCODE);
                            else
                                activity.startActivityForResult(myIntent, LOCATION_ENABLE_REQUESTCODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                alertDialogBuilder.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            //Close Apps If Must Location Enable Required...
                            if (activity != null && mustLocationEnable && !activity.isFinishing())
                                activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            dialog.dismiss();
                            //Close Apps If Must Location Enable Required...
                            if (activity != null && mustLocationEnable && !activity.isFinishing())
                                activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The back key still cancels the dialog and fires onCancel, while taps outside it
                // are ignored.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setCanceledOnTouchOutside(false);
                alertDialogBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * resultCode and data are ignored, because the settings screens give no useful result. Instead
     * initLocation re-checks permissions and provider state from scratch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "GetLocationUtils onActivityResult requestCode => " + requestCode);
        if (requestCode == LOCATION_ENABLE_REQUESTCODE) {
            initLocation();
        } else if (requestCode == LOCATION_PERMISSION_ENABLE_REQUESTCODE) {
            initLocation();
        }

    }


    /**
     * Walks the results in order, and the first denied location permission opens the app-details
     * dialog and stops. For example, fine granted and then coarse denied sets isRequest to true
     * and then back to false, so setup does not run. Setup runs only when no listed location
     * permission was denied. An empty grantResults array, as after an interrupted request, does
     * nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our original LocationModel request
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS_REQUESTCODE:

                if (grantResults != null && grantResults.length > 0) {
                    boolean isRequest = false;
                    for (int i = 0; i < permissions.length; i++) {

                        if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_DENIED");
                                askAppDetailsPermission();
                                isRequest = false;
                                break;
                            } else {
                                Log.d(TAG, "GetLocationUtils ACCESS_FINE_LOCATION PERMISSION_GRANTED");
                                isRequest = true;
                            }
                        } else if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_DENIED");
                                askAppDetailsPermission();
                                isRequest = false;
                                break;
                            } else {
                                Log.d(TAG, "GetLocationUtils ACCESS_COARSE_LOCATION PERMISSION_GRANTED");
                                isRequest = true;
                            }
                        }

                    }

                    if (isRequest) {
                        initLocation();
                    }
                }

                break;

            default:
                break;
        }
    }


    /**
     * Offers to open this app's details screen in system settings, so the user can grant the
     * permission by hand. Returning with code 902 runs initLocation again.
     */
    private void askAppDetailsPermission() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.permissions_title));
            builder.setMessage(activity.getString(R.string.permissions_message));
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the
                        // back stack and out of the recents list after the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (fragment != null)
                            fragment.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                        else
                            activity.startActivityForResult(intent, LOCATION_PERMISSION_ENABLE_REQUESTCODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the settings screen cannot be started; the message is shown
                        // instead.
                        Toast.makeText(activity, activity.getString(R.string.location_services_enable_message), Toast.LENGTH_LONG).show();

                    }
                }
            });
            builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                        //Close Apps If Must Location Enable Required...
                        if (activity != null && mustLocationEnable && !activity.isFinishing())
                            activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        dialog.dismiss();
                        //Close Apps If Must Location Enable Required...
                        if (activity != null && mustLocationEnable && !activity.isFinishing())
                            activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Built through the Builder, unlike the location dialog. The same rule applies: the
            // back key cancels, and taps outside do nothing.
            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports whether the current static provider is switched on. It returns false while no
     * manager is assigned.
     */
    public boolean getLocationManager_Status() {

        boolean status = false;

        if (locationManager != null) {
            status = locationManager.isProviderEnabled(provider);
        } else locationManager = null;

        Log.d(TAG, provider + " : getLocationManager_Status : " + status);

        return status;
    }


    /**
     * On Android M and later, registration is skipped when fine location is denied and either
     * coarse is denied or the provider is GPS. For example, with fine denied and coarse granted,
     * the network provider registers but GPS does not.
     */
    private void AddLocationManager() {


        if (locationManager != null) {
            locationListener = new MyLocationListener();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check For Permission...
                if (context != null) {
                    int access_fine_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    int access_coarse_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (access_fine_permissionCheck != PackageManager.PERMISSION_GRANTED && (access_coarse_permissionCheck != PackageManager.PERMISSION_GRANTED || LocationManager.GPS_PROVIDER.equals(provider)))
                        return;
                }
            }

            // This overload delivers callbacks on the calling thread's Looper, so it must be
            // called from a thread that has one, such as the main thread.
            locationManager.requestLocationUpdates(provider, LOCATIONMANAGER_MINTIME, LOCATIONMANAGER_MINDISTANCE, locationListener);
        } else locationManager = null;


    }

    /**
     * Unregisters the listener and clears both fields. On Android M and later, when both location
     * permissions are denied, it returns before removeUpdates and leaves the fields as they were.
     */
    private void RemoveLocationManager() {
        if (locationListener != null && locationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check For Permission...
                if (context != null) {
                    int access_fine_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                    int access_coarse_permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (access_fine_permissionCheck != PackageManager.PERMISSION_GRANTED && access_coarse_permissionCheck != PackageManager.PERMISSION_GRANTED)
                        return;
                }
            }
            locationManager.removeUpdates(locationListener);
        }

        locationListener = null;
        locationManager = null;
    }


    /**
     * Receives the updates registered in AddLocationManager. Callbacks run on the Looper of the
     * thread that registered them.
     */
    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.d(TAG, "onLocationChanged Provider => " + location.getProvider() +
                        " Accuracy => " + location.getAccuracy() +
                        " Altitude => " + location.getAltitude() +
                        " Bearing => " + location.getBearing() +
                        " Speed => " + location.getSpeed() +
                        " Latitude => " + location.getLatitude() +
                        " Longitude => " + location.getLongitude());


                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
                setAccuracy(location.getAccuracy());

                // The App copy is written only while context is non-null, that is, before
                // onDestroy has run.
                if (getContext() != null) {
                    App.Companion.getInstance().setLatitude(String.valueOf(location.getLatitude()));
                    App.Companion.getInstance().setLongitude(String.valueOf(location.getLongitude()));
                    App.Companion.getInstance().setAccuracy(String.valueOf(location.getAccuracy()));
                }

                // The callback sees the new fix after the fields and App are updated, so it can
                // read the getters.
                if (locationListenerUtils != null)
                    locationListenerUtils.onLocationChanged(location);


                // Setting this flag after the first fix makes later LocationUpdateRequest calls
                // restart setup.
                IsLocationChangedCalled = true;

                // In single-fix mode, updates end here, and both the manager and the listener
                // become null.
                if (!continueFetchlocation) {
                    RemoveLocationManager();
                }
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled => " + provider);

            if (locationListenerUtils != null)
                locationListenerUtils.onProviderEnabled(provider);
        }

        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled => " + provider);

            if (locationListenerUtils != null)
                locationListenerUtils.onProviderDisabled(provider);
        }
    }

    /**
     * Host callback for fixes and for the provider being switched on or off.
     */
    public interface LocationListenerUtils {
        void onLocationChanged(Location location);

        void onProviderEnabled(String provider);

        void onProviderDisabled(String provider);
    }

    public double getLatitude() {
        return latitude;
    }


    /**
     * Static reader for the App-wide saved latitude text. It returns "0" after a reset.
     */
    public static final String getLatitudeText(Context context) {
        return App.Companion.getInstance().getLatitude();
    }


    /**
     * Parses the saved text, so null or empty text throws instead of returning zero.
     */
    public static final double getLatitude(Context context) {
        return Double.parseDouble(getLatitudeText(context));
    }


    /**
     * Text of this instance's latitude field, not of the App-wide saved value.
     */
    public String getLatitudeText() {
        return ConvertToSixDigitFormat(getLatitude());
    }

    private void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * Public, unlike the latitude and longitude setters, so a caller can overwrite the value a fix
     * stored.
     */
    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public static final String getLongitudeText(Context context) {
        return App.Companion.getInstance().getLongitude();
    }

    /**
     * Like getLatitude(Context), this throws on null or empty saved text.
     */
    public static final double getLongitude(Context context) {
        return Double.parseDouble(getLongitudeText(context));
    }

    public static final double getAccuracy(Context context) {
        return Double.parseDouble(getAccuracyText(context));
    }

    public static final String getAccuracyText(Context context) {
        return App.Companion.getInstance().getAccuracy();
    }

    public String getLongitudeText() {
        return ConvertToSixDigitFormat(getLongitude());
    }

    private void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    /**
     * Zero marks "no fix", so the method is true only when both coordinates are non-zero. For
     * example, latitude 0.0 with any longitude returns false.
     */
    public boolean isLocationAvailable() {

        boolean isLatitudeAvailable = getLatitude() != 0.0;
        boolean isLongitudeAvailable = getLongitude() != 0.0;

        return (isLatitudeAvailable && isLongitudeAvailable);
    }

    /**
     * Must be called when the host goes away. It unregisters the receiver, ends updates and drops
     * all host references. A second call skips the unregister because context is already null.
     */
    public void onDestroy() {
        try {
            if (getContext() != null)
                getContext().unregisterReceiver(locSettingsChangeReceiver);

            RemoveLocationManager();

            service = null;
            activity = null;
            fragment = null;
            context = null;
            locationListenerUtils = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for provider changes and compares the current location mode with the one saved in
     * App. A repeated broadcast with the same mode is therefore ignored. A missing setting throws
     * SettingNotFoundException, which is printed and ignored.
     */
    private BroadcastReceiver locSettingsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                if (mode != App.Companion.getInstance().getLocationAccuracyMode()) {
                    Log.i(TAG, "locSettingsChangeReceiver");
                    App.Companion.getInstance().setLocationAccuracyMode(mode);
                    // Without locationalwaysenable, only the saved mode is updated, and the active
                    // registration keeps its old provider.
                    if (locationalwaysenable)
                        initLocation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Location.distanceTo gives the distance in metres on the WGS84 ellipsoid. The static provider
     * is used only as a label for the two temporary Location objects. Any exception gives 0.
     */
    public static final synchronized float getDistanceInMeters(double latitude1, double longitude1, double latitude2, double longitude2) {
        try {
            float distance = 0;
            Location loc1 = new Location(provider);
            loc1.setLatitude(latitude1);
            loc1.setLongitude(longitude1);

            Location loc2 = new Location(provider);
            loc2.setLatitude(latitude2);
            loc2.setLongitude(longitude2);

            distance = loc1.distanceTo(loc2);

            return distance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Method For return address Found by Lat/Lng.
     *
     * @param context
     * @param LATITUDE
     * @param LONGITUDE
     * @return String
     */
    public static final synchronized String getCompleteAddressString(Context context, double LATITUDE, double LONGITUDE) {
        // Geocoder lookup is synchronous and may use the network, so this should run off the main
        // thread. Only the first result is used.
        String strAdd = "";
        try {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            List<Address> addresses = null;
            addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);

            if (addresses != null) {
                if (addresses.size() > 0) {
                    Address returnedAddress = addresses.get(0);
                    if (returnedAddress != null) {
                        StringBuilder strReturnedAddress = new StringBuilder("");

                        // The lines are joined with "\n" and no trailing newline. For example, a
                        // maximum index of 1 gives "line0\nline1". An index of -1 skips the loop
                        // and yields an empty string.
                        for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                            if (i == returnedAddress.getMaxAddressLineIndex()) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i));
                            } else {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                        }
                        strAdd = strReturnedAddress.toString();
                        Log.d(TAG, "" + strReturnedAddress.toString());
                    }
                }
            } else {
                // An empty, non-null list also returns an empty string, but without this log line.
                Log.d(TAG, "No Address returned!");
            }
        } catch (Exception e) {
            Log.e(TAG, "Canont get Address!", e);
        }
        return strAdd;
    }

    /**
     * Opens a directions view for two points in a map app or browser. NEW_TASK lets this start
     * from a non-Activity context. Failures, such as no app handling the link, are printed and
     * ignored.
     */
    public static final synchronized void MapDirection(Context context, double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        try {
            // Formatting a double with %s uses Double.toString, so the decimal separator is always
            // a dot, whatever the default locale.
            String uriString = String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", fromLatitude, fromLongitude, toLatitude, toLongitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Exists only so showLocationDialog can call AlertDialog's protected constructor.
     */
    class NewAlertDialog extends AlertDialog {
        protected NewAlertDialog(Context context) {
            super(context);
        }
    }

    /**
     * Reads the system location mode. If the setting is missing, it falls back to high accuracy,
     * which getLocationProvider turns into GPS.
     */
    public static int getLocationAccuracyMode(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    /**
     * Only battery-saving mode maps to the network provider. Every other mode, including off,
     * returns GPS.
     */
    private String getLocationProvider(Context context) {
        int location_mode = getLocationAccuracyMode(context);
        if (location_mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING)
            return LocationManager.NETWORK_PROVIDER;

        return LocationManager.GPS_PROVIDER;
    }


}
