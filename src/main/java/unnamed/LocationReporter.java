/*
 * Singleton whose two start methods queue the same report on ThreadTaskExecutor. They differ only
 * in whether coordinates are rounded to two decimals and whether a source field is sent. The
 * report prefers the network provider's last fix over GPS. It posts latitude, longitude and fix
 * time as JSON with a bearer token.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reports the phone's last known location to the location service whose URL the BLE config
 * carries (CloudHttpClientManager's baidu URL), off the calling thread. The listener gets the service's answer,
 * or "" when there is no URL, no location or the request fails.
 */
public final class LocationReporter {
    private static final String TAG = "LocationReporter";

    /**
     * Decimal places kept of a fuzzy location (about 1 km).
     */
    private static final double FUZZY_SCALE = 100.0;

    private static final LocationReporter INSTANCE = new LocationReporter();

    private LocationReporter() {
    }

    public static LocationReporter getInstance() {
        return INSTANCE;
    }

    public void startReporting(TextListener listener) {
        // Empty source and no rounding, so exact coordinates are sent with no source field.
        ThreadTaskExecutor.getInstance().execute(() -> notify(listener, report("", false)));
    }

    /**
     * Reports a coarsened location, tagged with the source that asked for it.
     */
    public void startReportingWithDeviceId(String source, TextListener listener) {
        ThreadTaskExecutor.getInstance().execute(() -> notify(listener, report(source, true)));
    }

    /**
     * Runs inside the executed task, so the listener is called on the executor's thread; with a
     * null listener the result is dropped.
     */
    private static void notify(TextListener listener, String result) {
        if (listener != null) {
            listener.onMessage(result);
        }
    }

    private String report(String source, boolean isFuzzy) {
        String url = CloudHttpClientManager.getInstance().getBaiduUrl();
        Location location = getLastLocation(BaseDeviceEnvironment.getAppContext());
        // Checked before any request is built, so either miss yields "" without a network call.
        if (TextUtils.isEmpty(url) || location == null) {
            Log.warn(true, TAG, "no location url or location");
            return "";
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (isFuzzy) {
            // Rounds to two decimal places: 31.23456 * 100 = 3123.456, which rounds to 3123 and
            // divides back to 31.23.
            latitude = Math.round(latitude * FUZZY_SCALE) / FUZZY_SCALE;
            longitude = Math.round(longitude * FUZZY_SCALE) / FUZZY_SCALE;
        }
        JSONObject body = new JSONObject();
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        // Location.getTime is the fix's UTC time in milliseconds since the epoch, not the time of
        // sending.
        body.put("time", location.getTime());
        if (!TextUtils.isEmpty(source)) {
            body.put("source", source);
        }
        try {
            // okhttp's Request.Builder.url throws IllegalArgumentException for a malformed URL,
            // which the catch below maps to "" like a failed fetch.
            Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + BaseDeviceEnvironment.getAccessToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))
                .build();
            return CloudHttpClientManager.getInstance().fetchData(CloudHttpClientManager.KEY_BAIDU, request);
        } catch (IOException | IllegalStateException | IllegalArgumentException exception) {
            Log.error(true, TAG, "report location fail");
            return "";
        }
    }

    private static Location getLastLocation(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService(Context.LOCATION_SERVICE);
        if (!(service instanceof LocationManager)) {
            return null;
        }
        LocationManager manager = (LocationManager) service;
        try {
            // NETWORK_PROVIDER is tried first; GPS is read only when it has no cached fix.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.warn(true, TAG, "no location permission");
            return null;
        }
    }
}
