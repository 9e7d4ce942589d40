/*
 * Decides whether a date is a day off, using a yearly holiday record. The record is kept in
 * memory, cached in shared config under "$holiday", and downloaded from a cloud config action when
 * missing, unreadable, or more than a week old. isOffDay asks getHolidayInfo, which loads the
 * record from the cache or the network under a lock, then turns the date into a zero-based day of
 * year and matches it against the record's lists. queryHolidayInfo chains fetchHolidayJson,
 * parseHolidayInfo and saveHolidayInfo, and saving stamps the current time that the staleness
 * check later compares against. When no record matches the date's year, only Saturday and Sunday
 * count as off.
 */
package com.huawei.wisefunction.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.wisefunction.action.bean.ActionReq;
import com.huawei.wisefunction.action.service.ScenarioService;
import com.huawei.wisefunction.bean.HolidayInfo;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.network.NetworkManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import androidx.annotation.NonNull;

public class HolidayInfoManager {
    public static final String HOLIDAY_KEY = "$holiday";
    /**
     * 604,800,000 ms; a record whose saved timestamp differs from now by more than this is fetched
     * again.
     */
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    public static final String EMPTY_STRING = "";
    /**
     * Days before each month, indexed by zero-based month; from March on, the leap-year offsets
     * are one larger.
     */
    public static final List<Integer> LEAP_YEAR_DAY_OFFSETS = Arrays.asList(0, 31, 60, 91, 121,
            152, 182, 213, 244, 274, 305, 335);
    public static final List<Integer> COMMON_YEAR_DAY_OFFSETS = Arrays.asList(0, 31, 59, 90, 120,
            151, 181, 212, 243, 273, 304, 334);
    /**
     * Guards loading and refreshing in getHolidayInfo, so concurrent callers do not download at
     * the same time.
     */
    public final Object lock = new Object();
    /**
     * Null until the record is loaded from the cache or downloaded; assigned only by
     * getHolidayInfo's parse of the cache or by saveHolidayInfo.
     */
    public HolidayInfo holidayInfo;

    public HolidayInfoManager() {

    }

    public static final class HolidayInfoHolder {
        public static final HolidayInfoManager INSTANCE = new HolidayInfoManager();

        public static HolidayInfoManager getInstance() {
            return INSTANCE;
        }
    }

    public static HolidayInfoManager getInstance() {
        return HolidayInfoHolder.getInstance();
    }

    /**
     * Month is zero-based, as Calendar.MONTH gives it, and so is the result: 1 March 2023 gives 59
     * + 1 - 1 = 59, and 1 March 2024 gives 60. A month outside 0 to 11 throws
     * IndexOutOfBoundsException.
     */
    public final int dayOfYear(int year, int month, int day) {
        List<Integer> dayOffsetList = isLeapYear(year) ? LEAP_YEAR_DAY_OFFSETS : COMMON_YEAR_DAY_OFFSETS;
        return dayOffsetList.get(month) + day - 1;
    }

    public final boolean isWeekend(int dayOfWeek) {
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
    }

    public final boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 法定节假日优先级: allOff > freeday > workday > 周期日
     * 若allOff存在,优先判断 daysOfYear在allOff内返回true
     * allOff不存在，判断freeday 与 workday, 判断优先级为freeday > workday
     *
     * @param today 当前日期
     * @return 是否为假期
     */
    public boolean isOffDay(Calendar today) {
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        // This is the number looked up in the record's day lists.
        int dayOfYear = dayOfYear(year, month, day);
        HolidayInfo holidayInfo = getHolidayInfo();
        // 校验年份, 无法请求 或 不对应 不判断
        if (holidayInfo == null || holidayInfo.getYear() != year) {
            // 如果无法获取节假日，取周末
            return isWeekend(dayOfWeek);
        }
        // 如果有allOff类型,都只判断allOff
        if (!isListEmpty(holidayInfo.getAllOffDays())) {
            // When allOff is present, weekends and the freeday and workday lists are ignored, so
            // an unlisted Saturday returns false.
            return holidayInfo.getAllOffDays().contains(dayOfYear);
        }
        // 若不存在，则认为两者都存在做判断，不存在不判断
        if (isListEmpty(holidayInfo.getFreeday()) || isListEmpty(holidayInfo.getWorkday())) {
            // A record with only freeday or only workday therefore marks every date, weekends
            // included, as a working day.
            return false;
        }
        // 周末情况下 判断不是workday, 工作日情况下,判断是freeday
        return (isWeekend(dayOfWeek) && !holidayInfo.getWorkday().contains(dayOfYear))
                || holidayInfo.getFreeday().contains(dayOfYear);

    }

    public final boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    public HolidayInfo getHolidayInfo() {
        // The lock is held across queryHolidayInfo, so other callers wait while a download runs;
        // the download has 5000 ms connect and read timeouts.
        synchronized (lock) {
            if (AndroidUtil.getApplication() == null) {
                Logger.error("FGC_TAG", "getHoliday context is null!");
                return null;
            }
            // The cache is read only while nothing is in memory; after that the in-memory record
            // is reused and only its age is checked.
            if (Objects.isNull(holidayInfo)) {
                SpManager spManager = SpManager.SpManagerHolder.getInstance();
                String holidayJson = spManager.getConfigString(HOLIDAY_KEY);
                if (TextUtils.isEmpty(holidayJson)) {
                    Logger.info("FGC_TAG", "holiday string is empty need to download");
                    // This return skips refreshIfStale; queryHolidayInfo downloads and saves the
                    // record, or returns null on failure.
                    return queryHolidayInfo();
                }
                holidayInfo = parseHolidayInfo(holidayJson);
            }
            return refreshIfStale(holidayInfo);
        }
    }

    /**
     * Reads the field without taking the lock, so it can run while getHolidayInfo is loading.
     */
    public boolean hasCachedHolidayInfo() {
        return Objects.nonNull(holidayInfo);
    }

    public final HolidayInfo refreshIfStale(HolidayInfo holidayInfo) {
        if (holidayInfo == null) {
            // 如果本地读不出节假日信息
            Logger.info("FGC_TAG", "holidayInfo is empty, need to query!");
            return queryHolidayInfo();
        }
        // Because of abs, timestamps more than a week in the future also count as stale.
        if (Math.abs(System.currentTimeMillis() - holidayInfo.getTimestamp()) > ONE_WEEK_MILLIS) {
            // 超过一周，更新
            HolidayInfo newHoliday = queryHolidayInfo();
            // A failed refresh keeps the old record, so a stale record is still used offline, and
            // the download is tried again on every later call.
            return newHoliday != null ? newHoliday : holidayInfo;
        }
        return holidayInfo;
    }

    /**
     * Returns the "data" field of the cloud response, or an empty string when there is no rest
     * client or the request or its parsing throws.
     */
    public final String fetchHolidayJson() {
        final JSONObject input = new JSONObject();
        input.put("configId", "com.huawei.configplatform_calendar_holidayInfo");
        ActionReq actionReq = new ActionReq().setActionId("actions.huawei.cloud.queryConfig.$latest")
                .setInputParameter(input);

        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal rest client");
            return EMPTY_STRING;
        }
        int timeoutMs = 5000;
        // Builds a client from the shared one with 5000 ms read and connect timeouts for this
        // request.
        restClient = restClient.newBuilder()
                .httpClient(restClient.getHttpClient()
                        .newBuilder()
                        .readTimeout(timeoutMs)
                        .connectTimeout(timeoutMs)
                        .build())
                .build();
        String errorMsg = "get Holiday Info fail";
        try {
            Response<String> result = restClient.create(ScenarioService.class)
                    .actionSimulate(actionReq)
                    .execute();
            // Reached only after execute returns, so failures thrown by the request log the first
            // message and failures while reading the response log this one.
            errorMsg = "invoke#FgcActionException";
            return CloudActionInvoker.extractField(CloudActionInvoker.parseResponse(result), "data");
        } catch (IOException | FgcActionException e) {
            Logger.error("FGC_TAG", errorMsg);
            return EMPTY_STRING;
        }
    }

    public final HolidayInfo queryHolidayInfo() {
        String response = fetchHolidayJson();
        HolidayInfo holidayInfo = parseHolidayInfo(response);
        // A null parse result is not saved, so the previous cached JSON and in-memory field stay
        // as they were.
        if (holidayInfo == null) {
            Logger.error("FGC_TAG", "holidayInfo is null!");
            return null;
        }
        saveHolidayInfo(holidayInfo);
        return holidayInfo;
    }

    public final void saveHolidayInfo(@NonNull HolidayInfo holidayInfoResponse) {
        // Without an application context nothing is stored, not even in memory, although
        // queryHolidayInfo still returns the record to its caller.
        if (AndroidUtil.getApplication() == null) {
            Logger.error("FGC_TAG", "saveHolidayInfo context is null!");
            return;
        }
        holidayInfo = holidayInfoResponse;
        // The field and the serialized JSON refer to the same object, so both carry this
        // timestamp.
        holidayInfoResponse.setTimestamp(System.currentTimeMillis());
        SpManager spManager = SpManager.SpManagerHolder.getInstance();
        spManager.putConfigValue(HOLIDAY_KEY, JSON.toJSONString(holidayInfoResponse));
    }

    /**
     * Returns null when the text cannot be parsed or gives no object, logging which of the two
     * happened; otherwise maps the object onto HolidayInfo.
     */
    public HolidayInfo parseHolidayInfo(String response) {
        String errorMessage = "parseHolidayInfo#JSONException";
        JSONObject holidayJsonObj = null;
        try {
            holidayJsonObj = JSON.parseObject(response);
            if (holidayJsonObj == null) {
                errorMessage = "holidayJsonObj is null";
            }
        } catch (JSONException e) {
            // error message is pre-set for this situation
        }
        if (holidayJsonObj == null) {
            Logger.error("FGC_TAG", errorMessage);
            return null;
        }
        return JSON.toJavaObject(holidayJsonObj, HolidayInfo.class);
    }
}
