package com.huawei.wisefunction.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * hag cache util
 *
 */
public class HagCacheManager {
    public static final int SUN_RISE_TYPE = 3;

    public static final int SUN_SET_TYPE = 4;

    public static final int FORECAST_DAYS = 8;

    public static final String SUN_DATA_KEY = "sun_rise_set_data";

    public static final String WEATHER_DATA_KEY = "weather_data";

    /**
     * Day keys in the default time zone. Records are matched by calendar day, not by exact
     * millisecond.
     */
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public HagCacheManager() {
    }

    /**
     * get instance
     *
     * @return hag cache manager
     */
    public static HagCacheManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * fetch sun data from hag
     *
     * @param event event object
     * @param cityName city name
     */
    public void fetchSunFromHag(Event event, String cityName) {
        JSONObject sunTimeInput = new JSONObject();
        // Current epoch milliseconds. The forecast below asks for FORECAST_DAYS (8) days starting
        // from here.
        sunTimeInput.put("day", System.currentTimeMillis());
        sunTimeInput.put("province", "");
        sunTimeInput.put("city", cityName);
        sunTimeInput.put("district", "");

        JSONObject forecastDays = new JSONObject();
        forecastDays.put("days", FORECAST_DAYS);
        sunTimeInput.put("forecast", forecastDays);
        String sunData;
        try {
            sunData = CloudActionInvoker.extractField(CloudActionInvoker.invokeAction(event,
                "actions.huawei.cloud.querySunriseAndSunset.$latest", sunTimeInput), "forecast");
        } catch (FgcActionException exception) {
            sunData = null;
            Logger.error("FGC_TAG", "get sun time from hag error");
        }
        // A failed or empty fetch keeps the previously cached sun data.
        if (!TextUtils.isEmpty(sunData)) {
            InstanceHolder.getInstance().saveSunData(sunData);
        }
    }

    /**
     * get tomorrow sun time
     *
     * @param type sun rise type or sun set type
     * @return sun time
     */
    public String getTomorrowSunTime(int type) {
        if (SUN_RISE_TYPE != type && SUN_SET_TYPE != type) {
            Logger.info("FGC_TAG", "sun type is illegal");
            return null;
        }
        // 24 * 3600 * 1000 = 86,400,000 ms, fits in int. The result is the day key for now plus
        // one day.
        String tomorrow = dateFormat.format(System.currentTimeMillis() + 24 * 3600 * 1000);
        return formatSunTime(loadSunData().stream()
            .filter(bean -> TextUtils.equals(tomorrow, dateFormat.format(bean.getDate())))
            .findFirst(), type);
    }

    /**
     * get next sun time
     *
     * @param type sun rise type or sun set type
     * @return sun time
     */
    public String getNextSunTime(int type) {
        if (SUN_RISE_TYPE != type && SUN_SET_TYPE != type) {
            Logger.info("FGC_TAG", "sun type is illegal");
            return null;
        }
        long cur = System.currentTimeMillis();
        // Sorting by date makes the earliest cached day whose sunrise (or sunset) is still in the
        // future win. Returns null when every cached time has passed.
        return formatSunTime(loadSunData().stream().sorted(Comparator.comparingLong(SunBean::getDate))
            .filter(bean -> type == SUN_RISE_TYPE ? bean.getSunRise() > cur : bean.getSunSet() > cur)
            .findFirst(), type);
    }

    /**
     * get today weather
     *
     * @return today weather
     */
    public String getTodayWeather() {
        String curStr = SpManager.SpManagerHolder.getInstance().getConfigString(WEATHER_DATA_KEY);
        if (TextUtils.isEmpty(curStr)) {
            Logger.info("FGC_TAG", "no weather cache");
            return null;
        }
        List<WeatherBean> weatherList;
        try {
            weatherList = JSON.parseArray(curStr, WeatherBean.class);
        } catch (JSONException e) {
            Logger.error("FGC_TAG", "weather data syntax error");
            return null;
        }
        String today = dateFormat.format(System.currentTimeMillis());
        Optional<WeatherBean> weatherOptional = weatherList.stream()
            .filter(bean -> TextUtils.equals(today, dateFormat.format(bean.getDate())))
            .findFirst();
        // Null when the cache holds no entry for today's date.
        return weatherOptional.isPresent() ? weatherOptional.get().getData() : null;
    }

    /**
     * save weather cache
     *
     * @param weatherData weather data
     */
    public void saveWeatherCache(String weatherData) {
        if (!TextUtils.isEmpty(weatherData)) {
            SpManager.SpManagerHolder.getInstance().putConfigValue(WEATHER_DATA_KEY, (Object) weatherData);
        }
    }

    /**
     * Literal 3 is SUN_RISE_TYPE; any other type formats the sunset. The one-element array lets
     * the lambda set the result, and "06:42" becomes "06H42".
     */
    public final String formatSunTime(Optional<SunBean> optionalBean, int type) {
        String[] sunTime = new String[1];
        optionalBean.ifPresent(bean -> {
            long time = type == 3 ? bean.getSunRise() : bean.getSunSet();
            sunTime[0] = new SimpleDateFormat("HH:mm").format(time);
        });
        return TextUtils.isEmpty(sunTime[0]) ? null : sunTime[0].replace(":", "H");
    }

    /**
     * save sun data
     *
     * @param sunRiseDataStr sun rise data string
     */
    public void saveSunData(String sunRiseDataStr) {
        if (!TextUtils.isEmpty(sunRiseDataStr)) {
            SpManager.SpManagerHolder.getInstance().putConfigValue(SUN_DATA_KEY, (Object) sunRiseDataStr);
        }
    }

    /**
     * Never returns null. A missing or malformed cache gives an empty list, so callers can stream
     * it directly.
     */
    public final List<SunBean> loadSunData() {
        String cache = SpManager.SpManagerHolder.getInstance().getConfigString(SUN_DATA_KEY);
        if (!TextUtils.isEmpty(cache)) {
            try {
                return JSON.parseArray(cache, SunBean.class);
            } catch (JSONException e) {
                Logger.error("FGC_TAG", "sun time data syntax error");
            }
        } else {
            Logger.info("FGC_TAG", "no sunrise and sunset cache");
        }
        return Collections.emptyList();
    }

    /**
     * The holder class is loaded on the first getInstance() call, which creates the shared
     * instance once.
     */
    public static final class InstanceHolder {
        public static final HagCacheManager INSTANCE = new HagCacheManager();

        public static HagCacheManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * sun rise and sun set record of a day
     */
    public static class SunBean {
        @Keep
        private long date;

        @Keep
        private long sunRise;

        @Keep
        private long sunSet;

        /**
         * Get date of record
         *
         * @return date
         */
        public long getDate() {
            return date;
        }

        /**
         * Get sun rise time
         *
         * @return sun rise time
         */
        public long getSunRise() {
            return sunRise;
        }

        /**
         * Get sun set time
         *
         * @return sun set time
         */
        public long getSunSet() {
            return sunSet;
        }

        /**
         * Set date
         *
         * @param date date
         */
        public void setDate(long date) {
            this.date = date;
        }

        /**
         * Set sun rise time
         *
         * @param sunRise sun rise time
         */
        public void setSunRise(long sunRise) {
            this.sunRise = sunRise;
        }

        /**
         * Set sun set time
         *
         * @param sunSet sun set time
         */
        public void setSunSet(long sunSet) {
            this.sunSet = sunSet;
        }
    }

    /**
     * weather bean
     */
    public static class WeatherBean {
        /**
         * date is epoch milliseconds, matched by day key. data is returned as stored.
         */
        @Keep
        private String data;

        @Keep
        private long date;

        /**
         * get data
         *
         * @return data
         */
        public String getData() {
            return data;
        }

        /**
         * get date
         *
         * @return date
         */
        public long getDate() {
            return date;
        }

        /**
         * set date
         *
         * @param date date
         */
        public void setDate(long date) {
            this.date = date;
        }

        /**
         * set data
         *
         * @param data data
         */
        public void setData(String data) {
            this.data = data;
        }
    }
}
