/*
 * Fetches weather and sunrise or sunset data from the weather app's content provider and turns it
 * into objects or display strings. queryWeatherBundle makes the provider call. queryWeatherInfo
 * and getSunTime pass the returned Bundle to parseWeatherInfoBundle or parseSunTimeBundle, which
 * take the JSON string stored under HOME_CITY_WEATHER_KEY and hand it to parseWeatherInfo or
 * parseSunTime. Those pick one entry of the JSON "weather" array: either the first observed within
 * a day (findObservationTimeIndex) or the first whose sun time is not earlier than a trigger
 * timestamp (findSunTimeIndex). Timestamps become hour-"H"-minute strings, and
 * buildWeatherDescription reorders a spoken report and adds a closing tip; all methods are static
 * and keep no state.
 */
package com.huawei.wisefunction.action.util;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.wisefunction.action.bean.CityInfo;
import com.huawei.wisefunction.action.bean.WeatherDayInfo;
import com.huawei.wisefunction.action.bean.WeatherInfo;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DescriptionAppender;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WeatherUtil {

    /**
     * 日出/日落类型
     */
    public static final int SUNRISE_TYPE = 3;
    /**
     * Only SUNRISE_TYPE is ever tested for. Any other value, not just SUNSET_TYPE, selects the
     * sunset key and the sunset default everywhere in this class.
     */
    public static final int SUNSET_TYPE = 4;
    public static final String EMPTY_STRING = "";
    /**
     * The defaults use the same hour-"H"-minute form that formatSunTime produces, and minutes are
     * not zero-padded, so 18:00 is written "18H0".
     */
    public static final String DEFAULT_SUNRISE_TIME = "6H30";
    public static final String DEFAULT_SUNSET_TIME = "18H0";
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    public static final long SUN_TIME_TOLERANCE = 50L;

    /**
     * 查询天气
     */
    public static final String HOME_CITY_WEATHER_KEY = "key_home_city_weather";

    /**
     * 天气应用
     */
    public static final String WEATHER_APP_PACKAGE = "com.huawei.android.weather";
    /**
     * This is the Bundle key that carries the requested city type into the provider call. It is
     * the only input the call sends.
     */
    public static final String CITY_TYPE_KEY = "city_type";
    /**
     * This provider method name is used for every query here, whatever city type is asked for,
     * including the sun-time queries.
     */
    public static final String QUERY_HOME_CITY_WEATHER_METHOD = "query_home_city_weather";
    /**
     * This key and the ones after it name fields of the JSON stored under HOME_CITY_WEATHER_KEY.
     * "cityinfo" is an object, and "weather" is an array of per-entry objects.
     */
    public static final String CITY_INFO_KEY = "cityinfo";
    public static final String CITY_EN_NAME_KEY = "city_en_name";
    public static final String TIME_ZONE_KEY = "time_zone";
    public static final String CITY_NATIVE_NAME_KEY = "city_native_name";
    public static final String DB_TIME_ZONE_KEY = "db_time_zone";
    public static final String WEATHER_KEY = "weather";
    /**
     * Sun and observation times are read as strings that hold epoch milliseconds. They are parsed
     * with Long.parseLong, then compared with a trigger timestamp or with
     * System.currentTimeMillis.
     */
    public static final String SUNRISE_TIME_KEY = "sunrise_time";
    public static final String SUNSET_TIME_KEY = "sunset_time";
    public static final String OBSERVATION_TIME_KEY = "observation_time";
    public static final String CURR_HIGH_TEMP_KEY = "curr_hightemp";
    public static final String CURR_LOW_TEMP_KEY = "curr_lowtemp";
    public static final String WEATHER_NATIVE_DESC_KEY = "weather_native_des";
    public static final String AIR_STATUS_DESC_KEY = "air_status_desc";
    /**
     * This is the window used by isWithinOneDay: 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * These are keys of the TreeMap in buildWeatherDescription. Key 0 is the text before the
     * today's-weather label and key 1 the condition after it. The highest temperature, lowest
     * temperature and air quality go under 2, 3 and 4, written as SECOND_INDEX + 1, THIRD_INDEX +
     * 1 and THIRD_INDEX + 2.
     */
    public static final int TODAY_INDEX = 0;
    public static final int SECOND_INDEX = 1;
    public static final int THIRD_INDEX = 2;

    @NonNull
    public static String getDefaultSunTime(int sunType) {
        // For example, SUNRISE_TYPE gives "6H30", while any other type gives "18H0".
        return sunType == SUNRISE_TYPE ? DEFAULT_SUNRISE_TIME : DEFAULT_SUNSET_TIME;
    }

    public static Uri buildWeatherUri(String packageName) {
        return Uri.parse("content://" + ActivityManagerEx.getCurrentUser() + "@" + packageName);
    }

    /**
     * Null is returned only for an empty string. Malformed JSON, or a missing "cityinfo" or
     * "weather" key, is caught, so the caller receives a WeatherInfo filled only as far as parsing
     * got, possibly with no city or day data.
     */
    public static WeatherInfo parseWeatherInfo(String weatherInfoString) {
        if (TextUtils.isEmpty(weatherInfoString)) {
            Logger.warn("FGC_Action", "getWeatherInfoFromJson the weatherInfoString is empty!");
            return null;
        }
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            JSONObject jsonObject = new JSONObject(weatherInfoString);
            JSONObject cityInfoJson = jsonObject.getJSONObject(CITY_INFO_KEY);
            CityInfo cityInfo = new CityInfo();
            // optString yields an empty string for a missing field. Absent city fields therefore
            // become "" instead of aborting the parse.
            cityInfo.setCityName(cityInfoJson.optString(CITY_EN_NAME_KEY));
            cityInfo.setCityNativeName(cityInfoJson.optString(CITY_NATIVE_NAME_KEY));
            cityInfo.setTimeZone(cityInfoJson.optString(TIME_ZONE_KEY));
            cityInfo.setDBTimeZone(cityInfoJson.optString(DB_TIME_ZONE_KEY));
            weatherInfo.setCityInfo(cityInfo);

            JSONArray weatherJsonArray = jsonObject.getJSONArray(WEATHER_KEY);
            // 查找观测时间的下标
            int index = findObservationTimeIndex(weatherJsonArray);
            // When no entry was observed within the last day, the result keeps the city data but
            // carries no day data.
            if (index == -1) {
                return weatherInfo;
            }

            WeatherDayInfo weatherDayInfo = new WeatherDayInfo();
            JSONObject weatherJson = weatherJsonArray.getJSONObject(index);
            weatherDayInfo.setObservationTime(weatherJson.optString(OBSERVATION_TIME_KEY));
            weatherDayInfo.setSunRiseTime(weatherJson.optString(SUNRISE_TIME_KEY));
            weatherDayInfo.setSunSetTime(weatherJson.optString(SUNSET_TIME_KEY));
            // The unit is appended unconditionally, so a missing temperature comes out as just
            // "℃".
            weatherDayInfo.setCurrHightemp(weatherJson.optString(CURR_HIGH_TEMP_KEY) + "℃");
            weatherDayInfo.setCurrLowtemp(weatherJson.optString(CURR_LOW_TEMP_KEY) + "℃");
            weatherDayInfo.setWeatherNativeDesc(weatherJson.optString(WEATHER_NATIVE_DESC_KEY));
            weatherDayInfo.setAirStatusDesc(weatherJson.optString(AIR_STATUS_DESC_KEY));
            weatherInfo.setWeatherDayInfo(weatherDayInfo);
        } catch (JSONException ex) {
            Logger.warn("FGC_Action", "getWeatherInfoFromJson exception.");
        }
        return weatherInfo;
    }

    /**
     * 从配置中读取上次日出/日落时间戳，格式化为“时H分”
     * @param spKey 配置项的key
     * @return 格式化后的时间，读取或解析失败时为null
     */
    public static String formatLastSunTime(String spKey) {
        String spValue = SpManager.SpManagerHolder.getInstance().getConfigString(spKey);
        if (TextUtils.isEmpty(spValue)) {
            Logger.warn("FGC_Event", "lastSunTime is empty!");
            return null;
        }
        long lastSunTime = 0L;
        try {
            lastSunTime = Long.parseLong(spValue);
        } catch (NumberFormatException ex) {
            Logger.error("FGC_Event", "parse lastSunTime error,", ex);
            return null;
        }

        // Zero or negative values are rejected, just like non-numeric ones, and each case yields
        // null.
        if (lastSunTime <= 0) {
            Logger.warn("FGC_Event", "lastSunTime is illegal!");
            return null;
        }
        // The value is rendered in the device's default time zone. A stored timestamp for 07:05
        // local time gives "7H5", since minutes are not padded.
        Calendar lastSunCalendar = Calendar.getInstance();
        lastSunCalendar.setTimeInMillis(lastSunTime);
        return lastSunCalendar.get(Calendar.HOUR_OF_DAY) + "H" + lastSunCalendar.get(Calendar.MINUTE);
    }

    /**
     * Returns the provider's reply Bundle, or null on any failure. The city type is passed through
     * unchanged, and the reply's contents are not checked here.
     */
    public static Bundle queryWeatherBundle(int weatherCityType) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.info("FGC_Action", "queryWeatherInfo,context is null");
            return null;
        }

        Bundle inputBundle = new Bundle();
        inputBundle.putInt(CITY_TYPE_KEY, weatherCityType);

        String errorMessage = "queryHomeCityWeatherIcon exception";
        try {
            ContentResolver resolver = context.getContentResolver();
            // An unstable client is acquired. try-with-resources closes it when the block exits,
            // including through the null-output return.
            try (ContentProviderClient client = resolver.acquireUnstableContentProviderClient(buildWeatherUri(WEATHER_APP_PACKAGE))) {
                if (client == null) {
                    Logger.error("FGC_Action", "illegal client");
                    return null;
                }

                // No argument string is passed, so the only input the provider sees is the city
                // type in inputBundle.
                Bundle outputBundle = client.call(QUERY_HOME_CITY_WEATHER_METHOD, null, inputBundle);
                if (outputBundle == null) {
                    Logger.error("FGC_Action", "illegal output");
                    return null;
                }
                return outputBundle;
            }
        } catch (NoExtAPIException ex) {
            errorMessage = "queryWeatherInfo NoExtAPIException";
        } catch (IllegalArgumentException ex2) {
            errorMessage = "queryWeatherInfo IllegalArgumentException";
        } catch (Exception ex) {
            // 其他异常使用默认的错误信息
        }
        Logger.warn("FGC_Action", errorMessage);
        return null;
    }

    /**
     * Returns null when the provider call fails. Otherwise it returns whatever
     * parseWeatherInfoBundle produces, which can itself be null or only partly filled.
     */
    public static WeatherInfo queryWeatherInfo(int weatherCityType) {
        WeatherInfo weatherInfo;
        Bundle outputBundle = queryWeatherBundle(weatherCityType);
        if (outputBundle == null) {
            Logger.error("FGC_Action", "query weather bundle is null");
            return null;
        }

        weatherInfo = parseWeatherInfoBundle(outputBundle);
        return weatherInfo;
    }

    /**
     * 向天气应用请求日出日落时间
     * @param sunType 日出日落类型
     * @param triggerTimestamp 触发时间戳
     * @return 日出or日落时间
     */
    @Nullable
    public static String getSunTime(int sunType, long triggerTimestamp) {
        HiAnalyticsReporter.getInstance().logInfo("get sun time from weather app");
        // The query always uses city type 10, whatever sunType is. The entry for the trigger time
        // is then chosen and formatted, and a null from any stage passes through, so formatSunTime
        // returns null.
        Bundle outputBundle = queryWeatherBundle(10);
        if (outputBundle == null) {
            Logger.error("FGC_Action", "query sunTime bundle is null");
            return null;
        }
        return formatSunTime(parseSunTimeBundle(outputBundle, sunType, triggerTimestamp));
    }

    /**
     * 解析天气json字符串，获取日出or日落时间
     * @param sunInfoString json类型日出日落
     * @param sunType 日出or日落
     * @param triggerTimestamp 触发日出日落的时间
     * @return 日出or日落时间
     */
    public static String parseSunTime(String sunInfoString, int sunType, long triggerTimestamp) {
        if (TextUtils.isEmpty(sunInfoString)) {
            Logger.warn("FGC_Action", "getWeatherInfoFromJson the weatherInfoString is empty!");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(sunInfoString);
            JSONArray weatherJsonArray = jsonObject.getJSONArray(WEATHER_KEY);

            // The fallback below takes the last entry, so it needs at least one entry to exist.
            if (weatherJsonArray.length() == 0) {
                Logger.warn("FGC_Action", "weatherInfoJsonArray length is zero!");
                return null;
            }

            int index = findSunTimeIndex(weatherJsonArray, sunType, triggerTimestamp);
            // When no entry qualifies, the last entry is used instead. For example, if all three
            // entries have sun times earlier than the trigger, index 2 is chosen.
            if (index == -1) {
                Logger.warn("FGC_Action", "time index not match!");
                // 找不到则使用数组最后一项
                index = weatherJsonArray.length() - 1;
            }

            JSONObject weatherJson = weatherJsonArray.getJSONObject(index);
            if (weatherJson == null) {
                Logger.warn("FGC_Action", "can not get weather from array!");
                return null;
            }

            // A missing time key gives an empty string here, and formatSunTime later treats that
            // as no time.
            return weatherJson.optString(sunType == SUNRISE_TYPE ? SUNRISE_TIME_KEY : SUNSET_TIME_KEY);
        } catch (JSONException ex) {
            Logger.warn("FGC_Action", "getWeatherInfoFromJson exception.");
            return null;
        }
    }

    /**
     * 获取日出/日落时间不早于触发时间的下标
     *
     * @param weatherJsonArray 天气信息数组
     * @param sunType 日出日落类型
     * @param triggerTimestamp 触发时间
     * @return index 下标
     */
    public static int findSunTimeIndex(JSONArray weatherJsonArray, int sunType,
                                        long triggerTimestamp) {
        // Entries are scanned in array order, and the first one whose sun time is not earlier than
        // the trigger wins. For example, with trigger 1000 and sun times 800, 1200 and 1600, the
        // result is index 1.
        int arraySize;
        int index = 0;
        try {
            if (weatherJsonArray == null || weatherJsonArray.length() < 0) {
                return -1;
            }
            arraySize = weatherJsonArray.length();
            Logger.info("FGC_Action", "arraySize# " + arraySize);
            for (; index < arraySize; index++) {
                JSONObject weatherJsonObject = weatherJsonArray.getJSONObject(index);
                // getString, unlike optString, throws when the key is missing, which sends control
                // to the catch block below.
                String observationTime = weatherJsonObject.getString(
                        sunType == SUNRISE_TYPE ? SUNRISE_TIME_KEY : SUNSET_TIME_KEY);
                int matchedIndex = matchSunTimeIndex(observationTime, index, triggerTimestamp);
                if (matchedIndex != -1) {
                    return matchedIndex;
                }
            }
        } catch (JSONException ex) {
            Logger.warn("FGC_Action", "getJsonData of observationTime exception.");
            // After an exception, the index before the failing entry is returned. A failure at
            // entry 2 yields 1, while a failure at entry 0 yields -1, which parseSunTime treats as
            // no match.
            index--;
            return index;
        }
        return -1;
    }

    /**
     * 查找观测时间的下标
     *
     * @param weatherJsonArray 天气信息数组
     * @return 下标
     */
    public static int findObservationTimeIndex(JSONArray weatherJsonArray) {
        // Returns the first entry observed less than a day ago. A missing "observation_time" key
        // ends the whole scan with -1 instead of skipping that entry.
        try {
            if (weatherJsonArray == null || weatherJsonArray.length() < 0) {
                return -1;
            }

            for (int i = 0; i < weatherJsonArray.length(); i++) {
                JSONObject weatherJsonObject = weatherJsonArray.getJSONObject(i);
                String observationTime = weatherJsonObject.getString(OBSERVATION_TIME_KEY);
                if (isWithinOneDay(observationTime)) {
                    return i;
                }
            }
        } catch (JSONException ex) {
            Logger.warn("FGC_Action", "getJsonData of observationTime exception.");
        }
        return -1;
    }

    /**
     * The index is returned unchanged when the sun time equals or follows the trigger. It returns
     * -1 when the sun time is earlier, empty or unparsable. For example, trigger 1000 with sun
     * time 1000 matches, but sun time 999 does not.
     */
    public static int matchSunTimeIndex(String sunTimeStr, int index, long triggerTimestamp) {
        long sunTimeNum;
        if (TextUtils.isEmpty(sunTimeStr)) {
            return -1;
        }
        try {
            sunTimeNum = Long.parseLong(sunTimeStr);
        } catch (NumberFormatException ex) {
            Logger.warn("FGC_Action", "NumberFormatException");
            return -1;
        }

        Logger.info("FGC_Action", "eventTimeStamp: " + triggerTimestamp + ", sunTimeNum: " + sunTimeNum);
        if (triggerTimestamp - sunTimeNum > 0L) {
            return -1;
        }
        return index;
    }

    /**
     * 根据时间偏移量对字符串格式的时间进行偏移
     * @param beforeOffsetTime 偏移之前的字符串时间
     * @param timeOffset 需要时间偏移量
     * @return String类型的偏移后的时间
     */
    public static String adjustTimeByOffset(String beforeOffsetTime, int timeOffset) {
        // A zero offset skips TimeUtil entirely and returns the input as it is.
        Logger.info("FGC_Event", "beforeOffsetTime#" + beforeOffsetTime + "; timeOffset#" + timeOffset);
        if (timeOffset != 0) {
            return TimeUtil.formatTimeAfterOffset(beforeOffsetTime, timeOffset);
        }
        return beforeOffsetTime;
    }

    public static String parseSunTimeBundle(Bundle outputBundle, int sunType, long triggerTimestamp) {
        if (outputBundle == null) {
            Logger.warn("FGC_Action", "parseWeatherInfoBundle the bundle is null!");
            return null;
        }

        // Because getString falls back to EMPTY_STRING, a missing key and an empty value both end
        // in null before any JSON parsing happens.
        String weatherInfoString = outputBundle.getString(HOME_CITY_WEATHER_KEY, EMPTY_STRING);

        if (TextUtils.isEmpty(weatherInfoString)) {
            Logger.warn("FGC_Action", "parseWeatherInfoBundle the weatherInfo is empty!");
            return null;
        }

        return parseSunTime(weatherInfoString, sunType, triggerTimestamp);
    }

    /**
     * This applies the same Bundle checks as parseSunTimeBundle, but the extracted string goes to
     * parseWeatherInfo.
     */
    public static WeatherInfo parseWeatherInfoBundle(Bundle outputBundle) {
        if (outputBundle == null) {
            Logger.warn("FGC_Action", "parseWeatherInfoBundle the bundle is null!");
            return null;
        }

        String weatherInfoString = outputBundle.getString(HOME_CITY_WEATHER_KEY, EMPTY_STRING);

        if (TextUtils.isEmpty(weatherInfoString)) {
            Logger.warn("FGC_Action", "parseWeatherInfoBundle the weatherInfo is empty!");
            return null;
        }

        return parseWeatherInfo(weatherInfoString);
    }

    /**
     * 根据当前时间判断观测时间是否满足在一天之内
     * @param observationTime 观测时间
     * @return 是否成功
     */
    public static boolean isWithinOneDay(String observationTime) {
        if (TextUtils.isEmpty(observationTime)) {
            return false;
        }
        long milliSeconds = System.currentTimeMillis();
        try {
            // The difference is signed, so an observation time in the future also passes. An
            // observation from 23 hours ago passes, while one from 25 hours ago fails.
            return milliSeconds - Long.parseLong(observationTime) < ONE_DAY_MILLIS;
        } catch (NumberFormatException ex) {
            Logger.warn("FGC_Action", "NumberFormatException");
            return false;
        }
    }

    /**
     * 重构天气描述，组织为"今天天气 + 最高温度 + 最低温度 + 空气质量 + 一些贴心的提示"
     * @param description 天气播报原文
     * @return 重构后的天气描述
     */
    public static String buildWeatherDescription(String description) {
        if (description == null) {
            Logger.error("FGC_Action", "reportWeather string is null");
            return EMPTY_STRING;
        }

        // The report is split at full-width commas and full-width periods into clauses, and each
        // clause is inspected on its own.
        String[] allWeatherDesc = description.split("，|。");

        TreeMap<Integer, String> weatherDesc = new TreeMap<>();
        // Each clause is filed under the first label it contains, checked in this order: today's
        // weather, highest temperature, lowest temperature, air quality. A later clause with the
        // same label overwrites the earlier value.
        for (String info : allWeatherDesc) {
            if (info.contains("今天的天气")) {
                // For example, "A今天的天气晴" splits into "A" and "晴". A clause that ends with the
                // label leaves only one part, and the original text is returned.
                String[] weatherInfo = info.split("今天的天气");
                if (weatherInfo.length < 2) return description;
                weatherDesc.put(TODAY_INDEX, weatherInfo[0]);
                weatherDesc.put(SECOND_INDEX, weatherInfo[1]);
            } else if (info.contains("最高温度")) {
                // Java drops trailing empty strings from split, so a clause that is exactly the
                // label gives an empty array and the original text is returned. Otherwise the text
                // after the last label is kept, so "最高温度25℃" yields "25℃".
                String[] weatherInfo = info.split("最高温度");
                if (weatherInfo.length < 1) return description;
                weatherDesc.put(SECOND_INDEX + 1, weatherInfo[weatherInfo.length - 1]);
            } else if (info.contains("最低温度")) {
                String[] weatherInfo = info.split("最低温度");
                if (weatherInfo.length < 1) return description;
                weatherDesc.put(THIRD_INDEX + 1, weatherInfo[weatherInfo.length - 1]);
            } else if (info.contains("空气质量")) {
                String[] weatherInfo = info.split("空气质量");
                if (weatherInfo.length < 1) return description;
                weatherDesc.put(THIRD_INDEX + 2, weatherInfo[weatherInfo.length - 1]);
            }
        }
        // All five keys, 0 through 4, must be present. With fewer, the original text is returned
        // unchanged.
        if (weatherDesc.size() <= THIRD_INDEX + 2) return description;

        Context context = AndroidUtil.getApplication();
        // The condition text is looked up in this string resource. Its position in the array, not
        // its content, drives the switch below.
        String[] tip = context.getResources().getStringArray(R.array.weather_description_ex);
        /**
         * 天气tip的下标和内容对应的Map
         */
        HashMap<String, Integer> tipMap = new HashMap<>();
        // If a string appears twice in the resource, the later position wins.
        for (int i = 0; i < tip.length; i++) {
            tipMap.put(tip[i], i);
        }

        // A condition that is not found in the resource gives -1, which leads to the default
        // branch and its plain closing period.
        int index = tipMap.getOrDefault(weatherDesc.get(SECOND_INDEX), -1);
        switch (index) {
            case 0:
            case 1:
            case 2: {
                // The temperature checked here is the highest-temperature text under key 2. The
                // part before "℃" must parse as an integer: "25℃" gives 25, and anything else
                // returns the original text.
                String[] tempArr = weatherDesc.get(THIRD_INDEX).split("℃");
                if (tempArr.length < 1) return description;
                int temp;
                try {
                    temp = Integer.valueOf(tempArr[0]);
                } catch (NumberFormatException ex) {
                    return description;
                }
                String airQuality = weatherDesc.get(THIRD_INDEX + 2);
                // Between 15 and 30 inclusive, with air quality containing 优质 or 良好, the comfort
                // tip is used. Above 30, only position 0 gets the sunscreen tip. Every other case
                // ends with a period.
                if (temp <= 30 && temp >= 15 && (airQuality.contains("优质") || airQuality.contains("良好"))) {
                    StringBuilder builder = new StringBuilder();
                    // The pieces are chained. Each appendAndGet call receives the builder, the
                    // previous result, a label and a map key, and appendTemplate finishes with the
                    // closing sentence.
                    return StringAppender.appendTemplate(builder,
                                    DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                            DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                                    weatherDesc.get(TODAY_INDEX), "今天天气", SECOND_INDEX, weatherDesc),
                                                    "，最高温度", THIRD_INDEX, weatherDesc),
                                            "，最低温度", THIRD_INDEX + 1, weatherDesc),
                                            "，空气质量", THIRD_INDEX + 2, weatherDesc),
                                    "，环境舒适，外出游玩挺舒服。");
                } else if (temp > 30 && index == 0) {
                    StringBuilder builder = new StringBuilder();
                    return StringAppender.appendTemplate(builder,
                                    DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                            DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                                    weatherDesc.get(TODAY_INDEX), "今天天气", SECOND_INDEX, weatherDesc),
                                                    "，最高温度", THIRD_INDEX, weatherDesc),
                                            "，最低温度", THIRD_INDEX + 1, weatherDesc),
                                            "，空气质量", THIRD_INDEX + 2, weatherDesc),
                                    "，外出游玩记得涂抹防晒霜。");
                } else {
                    StringBuilder builder = new StringBuilder();
                    return StringAppender.appendTemplate(builder,
                                    DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                            DescriptionAppender.appendAndGet(builder, DescriptionAppender.appendAndGet(builder,
                                                    weatherDesc.get(TODAY_INDEX), "今天天气", SECOND_INDEX, weatherDesc),
                                                    "，最高温度", THIRD_INDEX, weatherDesc),
                                            "，最低温度", THIRD_INDEX + 1, weatherDesc),
                                            "，空气质量", THIRD_INDEX + 2, weatherDesc),
                                    "。");
                }
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            // These positions in the resource array get the rain-safety reminder. Every branch
            // returns, so control never falls through from one case group into the next.
            case 59: {
                 StringBuilder builder = new StringBuilder();
                 return StringAppender.appendTemplate(builder,
                                DescriptionAppender.appendAndGet(builder,
                                    DescriptionAppender.appendAndGet(builder,
                                        DescriptionAppender.appendAndGet(builder,
                                            DescriptionAppender.appendAndGet(builder,
                                                weatherDesc.get(TODAY_INDEX), "今天天气", SECOND_INDEX, weatherDesc),
                                        "，最高温度", THIRD_INDEX, weatherDesc),
                                    "，最低温度", THIRD_INDEX + 1, weatherDesc),
                                 "，空气质量", THIRD_INDEX + 2, weatherDesc),
                             "， 雨天行车注意安全， 记得带把伞。");
            }
            default: {
                StringBuilder builder = new StringBuilder();
                return StringAppender.appendTemplate(builder,
                                DescriptionAppender.appendAndGet(builder,
                                    DescriptionAppender.appendAndGet(builder,
                                        DescriptionAppender.appendAndGet(builder,
                                            DescriptionAppender.appendAndGet(builder,
                                                weatherDesc.get(TODAY_INDEX), "今天天气", SECOND_INDEX, weatherDesc),
                                            "，最高温度", THIRD_INDEX, weatherDesc),
                                    "，最低温度", THIRD_INDEX + 1, weatherDesc),
                                "，空气质量", THIRD_INDEX + 2, weatherDesc),
                             "。");
            }
        }
    }

    /**
     * 格式化时间戳为字符串，格式：时H分
     * @param sunTime 日出/日落时间戳，字符串形式
     * @return 日出/日落时间
     */
    @Nullable
    public static String formatSunTime(@Nullable String sunTime) {
        // Both null and empty input give null. A numeric string is read as epoch milliseconds in
        // the default time zone, so a value for 06:05 local time gives "6H5", with no zero
        // padding.
        long sunTimeNum = 0L;
        if (Objects.isNull(sunTime) || TextUtils.isEmpty(sunTime)) {
            Logger.warn("FGC_Action", "can't get sunrise/sunset time from weather app");
            return null;
        }
        try {
            sunTimeNum = Long.parseLong(sunTime);
        } catch (NumberFormatException ex) {
            Logger.error("FGC_Action", "NumberFormatException");
            return null;
        }
        Date tempTime = new Date(sunTimeNum);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tempTime);
        return calendar.get(Calendar.HOUR_OF_DAY) + "H"
            + calendar.get(Calendar.MINUTE);
    }
}
