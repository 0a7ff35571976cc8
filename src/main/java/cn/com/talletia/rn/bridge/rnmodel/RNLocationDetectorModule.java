/*
 * Exposes location checks to JavaScript as a React Native module: whether system location is on,
 * whether the latest fix looks mocked, and the latest fix seen by its own listeners. startListener
 * registers two static listeners, and both write into shared static fields holding the newest GPS
 * and network Location plus the wall-clock time each one arrived. getLocation reads those fields
 * only while they are under five seconds old, so it returns data only after startListener has run
 * and fixes keep arriving. stopListener and onCatalystInstanceDestroy unregister both listeners.
 * It also reports the signing certificates of one fixed package and the installed package names,
 * optionally filtered by substrings. No method here rejects its promise; failures are logged and
 * resolve with false, an empty map, an empty array or an empty string.
 */
package cn.com.talletia.rn.bridge.rnmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.common.SystemClock;

import java.util.List;

/**
 * RNLocationDetector
 */

public class RNLocationDetectorModule extends ReactContextBaseJavaModule {

    /**
     * Used as the log tag and also returned by getName, so JavaScript finds the module under this
     * name; changing it changes the JS-side lookup.
     */
    private static final String TAG = "RNLocationDetector";


    /**
     * Keys of the per-provider map that getLocation resolves; renaming any of them changes the
     * contract seen by JavaScript.
     */
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_TIME = "time";
    private static final String KEY_ALTITUDE = "altitude";

    //模拟定位属性
    private static final String KEY_MAX_NUM_AGE = "maxNumAge";
    /**
     * isFromMockProvider carries the cached fix's own mock flag, isMockOpen the global allow-mock
     * setting read on API 22 and below, isMockLocation the verdict of isMockLocation, and
     * systemTime the wall-clock ms at which the listener stored the fix; maxNumAge above is the
     * optional freshness window read from isMockLocation's argument.
     */
    private static final String KEY_IS_FROM_MOCK_PROVIDER = "isFromMockProvider";
    private static final String KEY_IS_MOCK_OPEN_UNDER_LOLLIPOP_MR1 = "isMockOpen";
    private static final String KEY_IS_MOCK_LOCATION = "isMockLocation";
    private static final String KEY_SYSTEM_TIME = "systemTime";

    /**
     * Keys of the one-boolean maps that startListener and stopListener resolve.
     */
    private static final String KEY_START_LISTENER_SUCCESS = "startListenerSuccess";
    private static final String KEY_STOP_LISTENER_SUCCESS = "stopListenerSuccess";

    /**
     * Package whose signing certificates getPkgInfo reads.
     */
    private static final String ICENTER_EX = "com.talletia.aeow";

    /**
     * Context given at construction, used for permission checks, secure settings and the package
     * manager.
     */
    private final ReactApplicationContext mReactContext;

    /**
     * Set once by the constructor; isMockLocation, startListener and stopListener fetch it again
     * while it is still null, so a failed first lookup is retried there.
     */
    private LocationManager mLocationManager = null;

    /**
     * Static, so the cache is shared by every module instance; only the listener callbacks write
     * it and only getLocation reads it.
     */
    private static Location sGpsLocation = null;
    private static Location sNetWorkLocation = null;

    /**
     * Gates only the debug logs that print whole Location objects; other log calls always run.
     */
    private static Boolean sDebug = false;
    /**
     * Wall-clock ms at which each cached fix was delivered, not the fix's own getTime; getLocation
     * measures freshness from these, so a fix stamped long ago still counts as fresh if it was
     * delivered recently.
     */
    private static long sGetGpsLocationTime = 0;
    private static long sGetNetWorkLocationTime = 0;



    /**
     * Registered for GPS updates, but it routes each fix by the provider string in the fix, not by
     * which listener got it, so both listeners share the same logic; fixes from any other provider
     * are dropped.
     */
    private static LocationListener sGpsListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (sDebug) {
                Log.d(TAG, "GpsListener, onLocationChanged, location = " + location);
            }
            if (location != null) {
                if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                    sGpsLocation = location;
                    // Taken from the same clock that getLocation later compares against, so the
                    // five-second window lines up.
                    sGetGpsLocationTime = SystemClock.currentTimeMillis();
                } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                    sNetWorkLocation = location;
                    sGetNetWorkLocationTime = SystemClock.currentTimeMillis();
                }
            }
        }

        // Status changes are ignored; only delivered fixes affect the cache.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.v(TAG, "GpsListener, onProviderEnabled, provider = " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.v(TAG, "GpsListener, onProviderDisabled, provider = " + provider);
        }

    };



    /**
     * Registered for network updates; stores fixes exactly as the GPS listener does.
     */
    private static LocationListener sNetWorkListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (sDebug) {
                Log.d(TAG, "NetWorkListener, onLocationChanged, location = " + location);
            }
            if (location != null) {
                if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                    sGpsLocation = location;
                    sGetGpsLocationTime = SystemClock.currentTimeMillis();
                } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                    sNetWorkLocation = location;
                    sGetNetWorkLocationTime = SystemClock.currentTimeMillis();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.v(TAG, "NetWorkListener, onProviderEnabled, provider = " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.v(TAG, "NetWorkListener, onProviderDisabled, provider = " + provider);
        }

    };




    /**
     * Construction never fails on location problems: a failed lookup only leaves mLocationManager
     * null for the later retries.
     */
    public RNLocationDetectorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        initLocationManager(reactContext);
    }


    private void initLocationManager(Context context) {
        try {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers; any exception here, including from
            // this log call, is caught, so the constructor still completes.
            Log.d(TAG, "initLocationManager, providerList = " + mLocationManager.getProviders(true));
        } catch (Exception e) {
            Log.i(TAG, "initLocationManager, exception.", e);
        }
    }



    /**
     * 判断系统的定位服务开关是否开启
     */
    @SuppressLint("ObsoleteSdkInt")
    @ReactMethod
    public void isLocationEnabled(Promise promise) {

        // API 28 is where LocationManager.isLocationEnabled exists; with no manager the answer is
        // false.
        if (Build.VERSION.SDK_INT >= 28) {
            if (null != mLocationManager) {
                promise.resolve(mLocationManager.isLocationEnabled());
            } else {
                promise.resolve(false);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 to 27 any mode except off counts as enabled, so a network-only mode still
            // resolves true; a missing setting resolves false.
            try {
                int locationMode = Settings.Secure.getInt(mReactContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                promise.resolve(locationMode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                promise.resolve(false);
            }
        } else {
            // Before API 19 the setting lists allowed providers; any non-empty value means at
            // least one is allowed, while null or empty resolves false.
            String locationProviders = Settings.Secure.getString(mReactContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if ((null != locationProviders) && !locationProviders.isEmpty()) {
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }
    }


    /**
     * Resolves {isMockLocation: boolean}. Above API 22 it reads the system's last known GPS and
     * network fixes rather than the listener cache, ignores any whose own timestamp is age ms or
     * more from now, and takes the mock flag of the newer remaining fix. Example with age 5000:
     * GPS fix 1000 ms old and not mocked, network fix 300 ms old and mocked; netTime is larger, so
     * the result is true. On API 22 and below it reports the global allow-mock setting instead.
     */
    @ReactMethod
    public void isMockLocation(ReadableMap maxNumAge, Promise promise) {

        boolean isMockLocation = false;
        WritableMap result = Arguments.createMap();
        try {
            if (null != mReactContext) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if ((ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            && (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        // Without either location permission the verdict stays false.
                        Log.i(TAG, "isMockLocation, no Location permission");
                    } else {
                        if (null == mLocationManager) {
                            mLocationManager = (LocationManager) mReactContext.getSystemService(Context.LOCATION_SERVICE);
                        }
                        if (null != mLocationManager) {
                            // Default window in ms when no options map is given; a map without an
                            // int maxNumAge makes getInt throw, and the catch resolves false.
                            int age = 5000;
                            if (null != maxNumAge) {
                                age = maxNumAge.getInt(KEY_MAX_NUM_AGE);
                            }
                            Log.i(TAG, "isMockLocation, age = " + age);

                            Location locationGps = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (sDebug) {
                                Log.i(TAG, "isMockLocation, locationGps = " + locationGps);
                            }
                            boolean isMockGps = false;
                            long gpsTime = 0;
                            // Math.abs means a timestamp ahead of the device clock must also fall
                            // within age; a stale or missing fix leaves gpsTime at 0.
                            if ((null != locationGps) &&
                                    (Math.abs(SystemClock.currentTimeMillis() - locationGps.getTime()) < age)) {
                                if (locationGps.isFromMockProvider()) {
                                    isMockGps = true;
                                    Log.i(TAG, "isMockLocation, isMockGps = " + isMockGps);
                                }
                                gpsTime = locationGps.getTime();
                            }

                            Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (sDebug) {
                                Log.i(TAG, "isMockLocation, locationNet = " + locationNet);
                            }
                            boolean isMockNet = false;
                            long netTime = 0;
                            // Same freshness rule for the network fix, leaving netTime at 0 when
                            // it fails.
                            if ((null != locationNet) &&
                                    (Math.abs(SystemClock.currentTimeMillis() - locationNet.getTime()) < age)) {
                                if (locationNet.isFromMockProvider()) {
                                    isMockNet = true;
                                    Log.i(TAG, "isMockLocation, isMockNet = " + isMockNet);
                                }
                                netTime = locationNet.getTime();
                            }

                            // Ties, including both times being 0 when neither fix is fresh, fall
                            // to the GPS flag, which is then false, so the result is false.
                            if (netTime > gpsTime) {
                                isMockLocation = isMockNet;
                            } else {
                                isMockLocation = isMockGps;
                            }
                        }
                    }

                } else {
                    // On API 22 and below there is no per-fix check here; a non-zero allow-mock
                    // setting alone gives true.
                    if (Settings.Secure.getInt(mReactContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
                        isMockLocation = true;
                    } else {
                        isMockLocation = false;
                    }

                }
                result.putBoolean(KEY_IS_MOCK_LOCATION, isMockLocation);
                promise.resolve(result);
            } else {
                // Without a context the result is the initial false.
                result.putBoolean(KEY_IS_MOCK_LOCATION, isMockLocation);
                promise.resolve(result);
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from getLastKnownLocation, still resolves
            // with false.
            Log.i(TAG, "isMockLocation, exception.", e);
            result.putBoolean(KEY_IS_MOCK_LOCATION, false);
            promise.resolve(result);
        }
    }


    /**
     * Resolves {startListenerSuccess: boolean} and never rejects. Success means the network
     * request, and the GPS request when fine permission is held, were registered.
     */
    @ReactMethod
    public void startListener(Promise promise) {
        // Without a manager or without either permission, success stays false and nothing is
        // registered.
        boolean success = false;
        WritableMap result = Arguments.createMap();
        try {
            if (null != mReactContext) {
                if (null == mLocationManager) {
                    mLocationManager = (LocationManager) mReactContext.getSystemService(Context.LOCATION_SERVICE);
                }
                if (null != mLocationManager) {
                    if ((ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                            (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        if (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // GPS updates need fine permission, so with only coarse permission
                            // just the network request is made; updates come at most every 1000 ms
                            // with no distance threshold.
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, sGpsListener);
                        }
                        // Network updates use zero interval and zero distance, so every fix the
                        // provider delivers is passed to the listener.
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, sNetWorkListener);
                        success = true;
                        Log.d(TAG, "startListener, success");
                    } else {
                        Log.d(TAG, "startListener, no Location permission");
                    }
                }
            }
            result.putBoolean(KEY_START_LISTENER_SUCCESS, success);
            promise.resolve(result);
        } catch (Exception e) {
            Log.i(TAG, "startListener, exception.", e);
            result.putBoolean(KEY_START_LISTENER_SUCCESS, false);
            promise.resolve(result);
        }
    }

    @ReactMethod
    public void stopListener(Promise promise) {
        // Resolves {stopListenerSuccess: boolean}; it needs one of the location permissions too,
        // and without it both listeners stay registered and the result is false.
        boolean success = false;
        WritableMap result = Arguments.createMap();
        try {
            if (null != mReactContext) {
                if (null == mLocationManager) {
                    mLocationManager = (LocationManager) mReactContext.getSystemService(Context.LOCATION_SERVICE);
                }
                if (null != mLocationManager) {
                    if ((ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                            (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        // Both listeners are removed regardless of which ones startListener
                        // registered.
                        mLocationManager.removeUpdates(sGpsListener);
                        mLocationManager.removeUpdates(sNetWorkListener);
                        success = true;
                        Log.d(TAG, "stopListener, success");
                    } else {
                        Log.d(TAG, "stopListener, no Location permission");
                    }
                }
            }
            result.putBoolean(KEY_STOP_LISTENER_SUCCESS, success);
            promise.resolve(result);
        } catch (Exception e) {
            Log.i(TAG, "stopListener, exception.", e);
            result.putBoolean(KEY_STOP_LISTENER_SUCCESS, false);
            promise.resolve(result);
        }
    }


    /**
     * Removes both listeners when the React instance is torn down.
     */
    public void onCatalystInstanceDestroy() {
        // No permission check here; because the listeners and cache are static, unregistering on
        // teardown stops them from updating the cache after the React instance is gone.
        try {
            if (null != mLocationManager) {
                mLocationManager.removeUpdates(sGpsListener);
                mLocationManager.removeUpdates(sNetWorkListener);
            }
        } catch (Exception e) {
            Log.i(TAG, "onCatalystInstanceDestroy, exception.", e);
        }
    }

    /**
     * Resolves a map with at most one entry, keyed by the provider name, holding the cached fix
     * for that provider. It stays empty when provider is empty or names neither GPS nor network,
     * when no location permission is held, when nothing is cached, or when the fix was delivered
     * 5000 ms or more ago. Example: a GPS fix delivered at 10,000 and a call at 13,000 gives a
     * difference of 3000, so it is returned; a call at 15,000 gives 5000 and returns empty.
     */
    @ReactMethod
    public void getLocation(String provider, Promise promise) {
        Log.i(TAG, "getLocation, provider = " + provider);
        WritableMap map = Arguments.createMap();
        // Filled with the fix fields and then nested under the provider name in the resolved map.
        WritableMap tmpMap = Arguments.createMap();
        try {
            if (!TextUtils.isEmpty(provider)) {
                if ((ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                        (ActivityCompat.checkSelfPermission(mReactContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    Log.i(TAG, "getLocation, no Location permission");
                } else {
                    if (sDebug) {
                        Log.d(TAG, "getLocation, sGpsLocation = " + sGpsLocation);
                        Log.d(TAG, "getLocation, sNetWorkLocation = " + sNetWorkLocation);
                    }
                    // Freshness is judged by delivery time, so this returns nothing until
                    // startListener has run and a GPS fix has arrived in the last five seconds.
                    if (LocationManager.GPS_PROVIDER.equals(provider) && (null != sGpsLocation) &&
                            (Math.abs(SystemClock.currentTimeMillis() - sGetGpsLocationTime) < 5000)) {
                        tmpMap.putDouble(KEY_LATITUDE, sGpsLocation.getLatitude());
                        tmpMap.putDouble(KEY_LONGITUDE, sGpsLocation.getLongitude());
                        tmpMap.putDouble(KEY_ACCURACY, sGpsLocation.getAccuracy());
                        tmpMap.putDouble(KEY_ALTITUDE, sGpsLocation.getAltitude());
                        tmpMap.putDouble(KEY_SPEED, sGpsLocation.getSpeed());
                        // Times go out as doubles because WritableMap has no long type; epoch
                        // milliseconds are far below 2^53, so they stay exact.
                        tmpMap.putDouble(KEY_TIME, sGpsLocation.getTime());
                        tmpMap.putDouble(KEY_SYSTEM_TIME, sGetGpsLocationTime);
                        // On API 22 and below the global allow-mock setting is added as well;
                        // isFromMockProvider exists from API 18, hence the inner guard.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            boolean isMockOpen = false;
                            if (Settings.Secure.getInt(mReactContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
                                isMockOpen = true;
                            }
                            tmpMap.putBoolean(KEY_IS_MOCK_OPEN_UNDER_LOLLIPOP_MR1, isMockOpen);
                            if (Build.VERSION.SDK_INT >= 18) {
                                tmpMap.putBoolean(KEY_IS_FROM_MOCK_PROVIDER, sGpsLocation.isFromMockProvider());
                            }
                        } else {
                            tmpMap.putBoolean(KEY_IS_FROM_MOCK_PROVIDER, sGpsLocation.isFromMockProvider());
                        }

                        map.putMap(LocationManager.GPS_PROVIDER, tmpMap);
                    } else if (LocationManager.NETWORK_PROVIDER.equals(provider) && (null != sNetWorkLocation) &&
                            (Math.abs(SystemClock.currentTimeMillis() - sGetNetWorkLocationTime) < 5000)) {
                        // Mirrors the GPS branch field for field, using the network cache and its
                        // delivery time.
                        tmpMap.putDouble(KEY_LATITUDE, sNetWorkLocation.getLatitude());
                        tmpMap.putDouble(KEY_LONGITUDE, sNetWorkLocation.getLongitude());
                        tmpMap.putDouble(KEY_ACCURACY, sNetWorkLocation.getAccuracy());
                        tmpMap.putDouble(KEY_ALTITUDE, sNetWorkLocation.getAltitude());
                        tmpMap.putDouble(KEY_SPEED, sNetWorkLocation.getSpeed());
                        tmpMap.putDouble(KEY_TIME, sNetWorkLocation.getTime());
                        tmpMap.putDouble(KEY_SYSTEM_TIME, sGetNetWorkLocationTime);
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            boolean isMockOpen = false;
                            if (Settings.Secure.getInt(mReactContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
                                isMockOpen = true;
                            }
                            tmpMap.putBoolean(KEY_IS_MOCK_OPEN_UNDER_LOLLIPOP_MR1, isMockOpen);
                            if (Build.VERSION.SDK_INT >= 18) {
                                tmpMap.putBoolean(KEY_IS_FROM_MOCK_PROVIDER, sNetWorkLocation.isFromMockProvider());
                            }
                        } else {
                            tmpMap.putBoolean(KEY_IS_FROM_MOCK_PROVIDER, sNetWorkLocation.isFromMockProvider());
                        }

                        map.putMap(LocationManager.NETWORK_PROVIDER, tmpMap);
                    }
                }
            }
            Log.d(TAG, "getLocation, map = " + map);
            // The same map, possibly empty, resolves both on success and in the catch, so
            // JavaScript has to treat an empty map as no data.
            promise.resolve(map);
            return;
        } catch (Exception e) {
            Log.i(TAG, "getLocation, exception.", e);
            promise.resolve(map);
            return;
        }
    }

    /**
     * Resolves the signing certificates of the ICENTER_EX package, each as toCharsString output,
     * joined in array order with no separator. From API 28 it uses the signingInfo APK content
     * signers, earlier the signatures field. If the package is absent or any step throws, the
     * empty string resolves.
     */
    @ReactMethod
    public void getPkgInfo (Promise promise) {
        String signInfo_ = "";  // 签名信息
        Signature[] signs;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                //api28以上适配
                signs = mReactContext.getPackageManager().getPackageInfo(ICENTER_EX,PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            }else{
                PackageInfo packageInfo = mReactContext.getPackageManager().getPackageInfo(ICENTER_EX,PackageManager.GET_SIGNATURES);
                signs = packageInfo.signatures;
            }
            StringBuilder builder = new StringBuilder();
            for(Signature sign : signs)
                builder.append(sign.toCharsString());
            signInfo_ = builder.toString();
        } catch (Exception e) {
            Log.d(TAG, "getPkgList:error", e);
        }
        promise.resolve(signInfo_);
    }

    /**
     * Resolves installed package names. With a non-empty argArr it keeps only names that contain
     * at least one filter string, pushing each name once because of the break; with an empty
     * argArr it returns every name. Example: filter ["map"] keeps a package named
     * com.example.maps. An empty filter string matches every name, since indexOf of an empty
     * string is 0.
     */
    @ReactMethod
    public void getPkgList (ReadableArray argArr, Promise promise) {
        WritableArray wrapperArray  = new WritableNativeArray();
        try {
            PackageManager pkgManager = mReactContext.getPackageManager();
            // On Android 11 and later this list is limited by package visibility rules declared in
            // the manifest.
            @SuppressLint("QueryPermissionsNeeded") List<PackageInfo> packageInfos = pkgManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            String pkgName;
            for (PackageInfo packageInfo : packageInfos) {
                pkgName = packageInfo.packageName;
                if(argArr.size() > 0) {
                    for (int i = 0; i < argArr.size(); i++) {
                        if(pkgName.indexOf(argArr.getString(i)) >= 0) {
                            wrapperArray.pushString(pkgName);
                            break;
                        }
                    }
                } else {
                    wrapperArray.pushString(pkgName);
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
            Log.d(TAG, "getPkgList:error", e);
        }
        promise.resolve(wrapperArray);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void enableLog (Boolean isOpened) {
        RNLocationDetectorModule.sDebug = isOpened;
    }
}
