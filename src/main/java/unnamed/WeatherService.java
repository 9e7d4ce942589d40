package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;

public class WeatherService {
    public static final String TAG = "d0c";

    /**
     * singleton holder for WeatherService.
     */
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used. Class initialisation runs once, so every
         * caller gets this instance.
         */
        public static final WeatherService INSTANCE = new WeatherService();

        public static WeatherService getInstance() {
            return INSTANCE;
        }
    }

    /**
     * get the single instance of WeatherService.
     *
     * @return single instance of WeatherService
     */
    public static WeatherService getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Query the weather.
     *
     * @param areaCode area code
     * @param city city name
     * @param callback query callback result
     */
    public void queryWeather(final String areaCode, final String city,
        final BaseCallback<HomeWeatherEntity> callback) {
        // With no callback the query is skipped, since the result could not be reported.
        if (callback == null) {
            return;
        }
        queryWeatherChecked(areaCode, city, callback);
    }

    /**
     * Does not check callback, so callers must pass a non-null one. queryWeather does that check.
     */
    public final void queryWeatherChecked(String areaCode, String city, BaseCallback<HomeWeatherEntity> callback) {
        /* a topo type of -1 means there is no network or no hub device */
        int connectionStatus = TopoManager.getInstance().updateTopoType();
        if (connectionStatus == -1) {
            Log.warn(true, TAG, "topoType invalid");
            // Code -3 with null data, and the hub query is not made.
            callback.onResult(-3, "no network or no hub device", null);
            return;
        }
        HubDeviceManager.getInstance().getHubWeather(areaCode, callback);
    }
}
