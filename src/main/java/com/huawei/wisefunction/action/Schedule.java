/*
 * Reads calendar instances from the Android calendar provider and turns them into short
 * spoken-style summaries for several schedule modes. The public getSchedule(Event, JSObject)
 * parses the input, checks containAddress and duration, and hands off by scheduleMode to one mode
 * method. Each mode method picks a time window (from now to the end of today, all of tomorrow, a
 * window after a reminder's start time, or all of today), fills it with queryCalendarEvents, and
 * formats the events. buildScheduleText sorts the events and splits them into all-day, not-started
 * and ongoing groups, which composeSchedule or composeTomorrowSchedule join using string
 * resources. The append helpers write into a StringBuilder the caller passes in, so the order of
 * their calls is the order of the spoken text.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.bean.CalendarEvent;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.lang.RequiresPermission;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import unnamed.CalendarStartTimeFunction;

/**
 * Every field declared here is a static constant, so the class keeps no state between calls; each
 * result is built from a fresh provider query.
 */
public class Schedule extends AbstractAction {
    /**
     * These are the accepted scheduleMode values. The value 3 is not defined, so it reaches the
     * default branch of the dispatch switch and raises an argument exception.
     */
    public static final int MODE_TODAY = 0;
    public static final int MODE_UPCOMING = 1;

    public static final int MODE_RECENT_TODAY = 2;

    public static final int MODE_TOMORROW = 4;

    public static final int MODE_INCOMING = 5;

    public static final int MODE_CAR = 6;

    public static final String CONTAIN_ADDRESS = "containAddress";

    public static final String SCHEDULE_MODE = "scheduleMode";

    public static final String TIME_FORMAT = "HH:mm";

    /**
     * Equals 86,400,000 ms. The L suffix makes the multiplication long arithmetic.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Keys of the map that getTimeRange returns.
     */
    public static final String KEY_CURRENT_TIME = "current_time";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";

    // 获取当前时区显示用的时区偏移量
    public static final long ZONE_OFFSET = Calendar.getInstance().get(Calendar.ZONE_OFFSET);

    /**
     * getSchedule
     *
     * @param action action info
     * @param object input object
     * @return schedule text
     * @throws FgcActionException on illegal input
     */
    @RequiresPermission(permission = "android.permission.READ_CALENDAR")
    public String getSchedule(Event action, JSObject object) throws FgcActionException {
        // Missing input throws an argument exception instead of returning empty text, so the
        // engine sees it as a caller error.
        if (action == null || object == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "#js object is null!", "illegal input param");
        }

        JSONObject inputObject = InputParameterParser.parseInputObject(object);
        // getInteger gives null when the key is absent. containAddress is checked here for every
        // mode, so an invalid value fails even for MODE_CAR, which never uses it.
        Integer scheduleMode = inputObject.getInteger(SCHEDULE_MODE);
        boolean containFlag = parseContainAddress(inputObject.getInteger(CONTAIN_ADDRESS));
        // A missing duration becomes -1. Only MODE_INCOMING passes it to checkDuration, where -1
        // is rejected. Every other mode ignores it.
        long duration = toLongOrDefault(inputObject.getLong("duration"));

        // 对scheduleMode做显示判空, 判断使用默认行为, 而不是获取当天日程
        if (scheduleMode == null) {
            return getSchedule(containFlag);
        }

        switch (scheduleMode) {
            case MODE_TODAY:
                return getSchedule(containFlag);
            case MODE_TOMORROW:
                return getTomorrowSchedule(containFlag);
            case MODE_RECENT_TODAY:
                return getRecentSchedule(containFlag);
            case MODE_CAR:
                return getCarSchedule();
            case MODE_UPCOMING:
                return getUpcomingSchedules(containFlag);
            case MODE_INCOMING:
                return getIncomingSchedule(action, containFlag, duration);
            default:
                throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                        "getSchedule not support! illegal input param 'scheduleMode'",
                        "illegal input param 'scheduleMode'");
        }
    }

    /**
     * Null and 0 mean false and 1 means true. Any other value, such as 2, is logged and raises
     * FgcActionArgsException, so the flag is strictly two-valued.
     */
    public final boolean parseContainAddress(Integer containFlag) {
        if (containFlag == null || containFlag == 0) {
            return false;
        }
        if (containFlag != 1) {
            Logger.error("FGC_Action", "illegal param " + CONTAIN_ADDRESS + "#" + containFlag);
            throw new FgcActionArgsException("illegal input param 'containAddress'");
        }
        return true;
    }

    /**
     * Writes nothing unless the flag is set and the location is not blank. Otherwise it writes ",
     * ", the location label, the location with every hyphen turned into a space, and a trailing ",
     * ". For example, "Hall-3" is written as ", <label>Hall 3, ".
     */
    public final void appendLocation(StringBuilder builder, CalendarEvent event,
                                boolean containFlag) {
        if (containFlag && !StringUtils.isBlank(event.getLocation())) {
            builder.append(", ");
            builder.append(AndroidUtil.getStringById(R.string.schedule_location));
            builder.append(event.getLocation().replaceAll("-", " "));
            builder.append(", ");
        }
    }

    /**
     * When sameTime is true, the HH:mm prefix is left out because the summary template states the
     * shared time once. A timed entry reads like "09:30,Review。", and the same entry without the
     * prefix reads "Review。".
     */
    public final void appendEvent(StringBuilder builder, CalendarEvent event, boolean sameTime,
                             boolean containFlag) {
        if (!sameTime) {
            builder.append(formatTime(event.getStartTime()));
            builder.append(",");
        }
        builder.append(event.getTitle());
        appendLocation(builder, event, containFlag);
        builder.append("。");
    }

    /**
     * Returns true when every event left in the list starts exactly at beginTime, and it also
     * returns true for an empty list. With beginTime 10:00, starts [10:00, 10:00] give true and
     * [10:00, 10:30] give false. In getIncomingSchedule, removeIf has already dropped the earlier
     * events, so on that path the removal branch finds nothing.
     */
    public final boolean removeEventsBefore(List<CalendarEvent> eventList, long beginTime) {
        boolean theSameTimeFlag = true;
        for (CalendarEvent event : eventList) {
            long time = event.getStartTime();
            if (time < beginTime) {
                eventList.remove(event);
                continue;
            }
            if (time != beginTime) {
                theSameTimeFlag = false;
            }
        }
        return theSameTimeFlag;
    }

    // 构建播报的字符串
    public final String buildIncomingSummary(List<CalendarEvent> eventList, long beginTime,
                                        boolean containFlag) {
        // The flag has to be known before the loop, because it decides whether each event carries
        // its own time.
        boolean theSameTimeFlag = removeEventsBefore(eventList, beginTime);

        StringBuilder builder = new StringBuilder();
        for (CalendarEvent event : eventList) {
            appendEvent(builder, event, theSameTimeFlag, containFlag);
        }

        String strTime = formatTime(beginTime);
        int number = eventList.size();
        String description = builder.toString();
        String broadcastContent;
        // The same-time template takes the count, the shared time and the descriptions. The other
        // template takes only the count and the descriptions, because each description already
        // holds its time. For example, two events at 14:00 pass (2, "14:00", "A。B。").
        if (theSameTimeFlag) {
            broadcastContent = String.format(Locale.ROOT,
                    AndroidUtil.getStringById(R.string.schedule_incoming_same_time), number, strTime,
                    description);
        } else {
            broadcastContent = String.format(Locale.ROOT,
                    AndroidUtil.getStringById(R.string.schedule_incoming_different_time), number, description);
        }
        return broadcastContent;
    }

    // 时间转换成时分
    public final String formatTime(long timeInMillisecond) {
        // The pattern is formatted with the default locale and the device's default time zone, so
        // the output is local wall-clock time.
        SimpleDateFormat mFormat = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        Date date = new Date(timeInMillisecond);
        return mFormat.format(date);
    }

    /**
     * replaceAll treats "-" as a regex that matches the literal hyphen. A null location would
     * throw NullPointerException.
     */
    public final String replaceDashes(String location) {
        return location.replaceAll("-", " ");
    }

    public final List<CalendarEvent> queryCalendarEvents(Context context,
                                                    long startTimeInMilliSecond, long endTimeInMilliSecond) {
        // Appending begin and end as path ids to the Instances URI asks the provider for event
        // occurrences in that range, with recurring events expanded. The "begin ASC" order sorts
        // them by occurrence start.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTimeInMilliSecond);
        ContentUris.appendId(builder, endTimeInMilliSecond);
        List<CalendarEvent> calendarEvents = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver()
                .query(builder.build(), null, null, null, "begin ASC ")) {
            // A null cursor gives an empty list, so the callers take their "no schedule" path
            // instead of failing.
            if (cursor == null) {
                Logger.warn("FGC_TAG", "getCalendar#cursor is null");
                return calendarEvents;
            }
            Logger.info("FGC_TAG", "getCalendar#cursor count:" + cursor.getCount());
            while (cursor.moveToNext()) {
                // Every column is read by name as a string. The numeric fields are parsed further
                // down.
                String id = cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID));
                String eventTitle = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                String description = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                String eventLocation = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                String allDay = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
                String rRule = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
                String duration = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.DURATION));
                String eventStatus = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.STATUS));
                String eventStartTime = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Instances.BEGIN));
                String eventEndTime = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Instances.END));
                String deleted = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.DELETED));
                String visible = cursor
                        .getString(cursor.getColumnIndex(CalendarContract.Events.VISIBLE));
                long startTime;
                long endTime;
                // A begin or end that cannot be parsed skips only that row. Long.parseLong(null)
                // also throws NumberFormatException, so a missing value skips the row too.
                try {
                    startTime = Long.parseLong(eventStartTime);
                } catch (NumberFormatException e) {
                    Logger.error("FGC_Action", "can not get eventStartTime#NumberFormatException");
                    continue;
                }
                try {
                    endTime = Long.parseLong(eventEndTime);
                } catch (NumberFormatException e) {
                    Logger.error("FGC_Action", "can not get eventEndTime#NumberFormatException");
                    continue;
                }

                // 处理全天日程
                if (Integer.parseInt(allDay) == 1) {
                    // The provider keeps all-day events at UTC midnight. Truncating to the UTC day
                    // and subtracting the zone offset moves the start to local midnight, and the
                    // end moves to one millisecond before the local midnight of its end day. With
                    // UTC+8 (offset 28,800,000), a start of 172,800,000 becomes 144,000,000, and
                    // an end of 259,200,000 becomes 230,399,999.
                    startTime = startTime - (startTime % MILLIS_PER_DAY) - ZONE_OFFSET;
                    endTime = endTime - (endTime % MILLIS_PER_DAY)
                            - ZONE_OFFSET - 1;
                    // After the shift, an all-day instance the provider returned can lie wholly
                    // outside the requested window, such as the previous day's event, and such
                    // rows are dropped. Timed events are not filtered again.
                    if (endTime < startTimeInMilliSecond
                            || startTime >= endTimeInMilliSecond) {
                        Logger.info("FGC_TAG", "filter offset all day calendar");
                        continue;
                    }
                }

                // Only the exact string "0" excludes a row. Any other visibility value keeps the
                // event.
                if (!"0".equals(visible)) {
                    calendarEvents.add(new CalendarEvent(Long.parseLong(id), id, eventTitle,
                            description, eventLocation, startTime, endTime, Integer.parseInt(allDay),
                            rRule, duration, Integer.parseInt(deleted), eventStatus
                            , Integer.parseInt(visible)));
                } else {
                    Logger.info("FGC_TAG", "filter invisible calendar");
                }
            }
        }
        Logger.info("FGC_TAG", "getCalendar#count:" + calendarEvents.size());
        return calendarEvents;
    }

    /**
     * Expects the action to carry an "intentArgs" Bundle whose "Content" entry is a JSON string
     * with a numeric startTime. The window searched is [startTime, startTime + duration].
     */
    public final String getIncomingSchedule(Event action, boolean containFlag, long duration) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return "";
        }
        Object intentArgs = action.get("intentArgs");
        checkIllegalArgument(Bundle.class, intentArgs, "illegal intent args");
        Bundle bd = (Bundle) intentArgs;
        bd.toString();
        Object contentArg = bd.get("Content");
        checkIllegalArgument(String.class, contentArg, "illegal param 'Content'");
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject((String) contentArg);
        } catch (JSONException e) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "illegal schedule remind content", "illegal param 'Content'");
        }
        // A null parse result and a missing startTime raise the same argument exception as
        // malformed JSON.
        Long startTimeValue = jsonObject == null ? null : jsonObject.getLong("startTime");
        if (startTimeValue == null) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "illegal schedule remind content", "illegal param 'Content'");
        }
        long startTime = startTimeValue;
        Logger.info("FGC_Action", "startTime: " + startTime);
        // Duration is checked only after Content is parsed, so a bad Content is reported ahead of
        // a bad duration. A missing duration (-1) fails here, while 0 is allowed and gives an
        // empty-length window.
        checkDuration(duration);
        List<CalendarEvent> calendarEvents = queryCalendarEvents(application,
                startTime, startTime + duration);
        // The provider can return occurrences that started before the window but are still
        // running. Removing them keeps only events that start at or after the reminder's start
        // time.
        calendarEvents.removeIf(calendarEvent -> calendarEvent.getStartTime() < startTime);
        if (calendarEvents.size() == 0) {
            Logger.warn("FGC_Action", "incoming schedule not found");
            return "";
        }
        // The list is sorted the same way as in the other modes, and buildIncomingSummary prints
        // events in list order.
        Collections.sort(calendarEvents,
                Comparator.comparingLong(new CalendarStartTimeFunction(0)));
        return buildIncomingSummary(calendarEvents, startTime, containFlag);
    }

    /**
     * -1 marks an absent value. It lets checkDuration reject a missing duration the same way as a
     * negative one.
     */
    public final long toLongOrDefault(Long num) {
        return (num == null) ? -1 : num;
    }

    public final void checkDuration(long duration) {
        if (duration < 0) {
            throw ArgsExceptionFactory.logAndCreateArgsException("FGC_Action",
                    "getIncomingSchedule error, illegal duration", "illegal param 'duration'");
        }
    }

    /**
     * Returns now, today's start from TimeUtil, and that start plus a fixed 24 hours. For example,
     * a start of 00:00 gives an end of the next 00:00.
     */
    public final Map<String, Long> getTimeRange() {
        Map<String, Long> map = new HashMap<>();
        long now = System.currentTimeMillis();
        long start_time = TimeUtil.getTodayStartMillis();
        map.put(KEY_CURRENT_TIME, now);
        map.put(KEY_START_TIME, start_time);
        map.put(KEY_END_TIME, start_time + MILLIS_PER_DAY);
        return map;
    }

    public final String getRecentSchedule(boolean containFlag) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return "";
        }
        Map<String, Long> map = getTimeRange();
        // The window begins at now, not at the start of the day, so events that have already ended
        // are left out. Events still running can be returned and fall into the ongoing group.
        List<CalendarEvent> calendarEvents = queryCalendarEvents(application, map.get(KEY_CURRENT_TIME), map.get(KEY_END_TIME));
        // An empty result returns early with the same text that buildScheduleText would produce
        // for empty groups.
        if (calendarEvents.size() == 0) {
            return AndroidUtil.getStringById(R.string.no_recent_schedule_today);
        }
        return buildScheduleText(calendarEvents, map.get(KEY_CURRENT_TIME), MODE_RECENT_TODAY, containFlag);
    }

    public final String getTomorrowSchedule(boolean containFlag) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return "";
        }
        // This holds today's start, so tomorrow is [today + 1 day, today + 2 days). Passing
        // the instant just before tomorrow's start as the reference puts every timed event
        // starting from tomorrow's start into the not-started group.
        long current_time = TimeUtil.getTodayStartMillis();
        long start_time = current_time + MILLIS_PER_DAY;
        long end_time = start_time + MILLIS_PER_DAY;
        // The query covers only tomorrow. Today's events never reach buildScheduleText in this
        // mode.
        List<CalendarEvent> calendarEvents = queryCalendarEvents(application, start_time, end_time);
        if (calendarEvents.size() == 0) {
            return AndroidUtil.getStringById(R.string.no_schedule_tomorrow);
        }
        return buildScheduleText(calendarEvents, start_time - 1, MODE_TOMORROW, containFlag);
    }

    /**
     * Queries from the start of today, not from now, so the count includes finished and all-day
     * events. The time spoken is that of the first event starting strictly after now.
     */
    public final String getCarSchedule() {
        Application application = AndroidUtil.getApplication();
        Map<String, Long> map = getTimeRange();
        List<CalendarEvent> scheduleList = queryCalendarEvents(application,
                map.get(KEY_START_TIME), map.get(KEY_END_TIME));
        if (scheduleList.isEmpty()) {
            Logger.info("FGC_Action", "no schedule today");
            return AndroidUtil.getStringById(R.string.car_no_schedule_today);
        }
        long now = map.get(KEY_CURRENT_TIME);
        Collections.sort(scheduleList,
                Comparator.comparingLong(new CalendarStartTimeFunction(0)));
        Optional<CalendarEvent> first = scheduleList.stream()
                .filter(event -> event.getStartTime() > now).findFirst();
        if (!first.isPresent()) {
            Logger.info("FGC_Action", "no schedule incoming");
            return AndroidUtil.getStringById(R.string.car_no_schedule_incoming);
        }
        int size = scheduleList.size();
        // The template is chosen by the total count: 1 to 3 events use format1, 4 to 6 use
        // format2, and 7 or more use format3. For example, 5 events select format2.
        int resId = size >= 7 ? R.string.car_schedule_incoming_format3
                : (size >= 4 ? R.string.car_schedule_incoming_format2
                : R.string.car_schedule_incoming_format1);
        return String.format(Locale.ROOT, AndroidUtil.getStringById(resId), size,
                formatTime(first.get().getStartTime()));
    }

    /**
     * Sorts the list in place, then sorts each event into a group. All-day events come first. A
     * timed event is not started when its start is after currentTimeStamp, and ongoing otherwise,
     * so a start equal to the reference counts as ongoing.
     */
    public final String buildScheduleText(List<CalendarEvent> calendarEvents,
                                     long currentTimeStamp, int type, boolean containFlag) {
        Collections.sort(calendarEvents,
                Comparator.comparingLong(new CalendarStartTimeFunction(0)));

        StringBuilder unfinishedSchedule = new StringBuilder();
        StringBuilder ongoingSchedule = new StringBuilder();
        StringBuilder allDaySchedule = new StringBuilder();
        int unfinishedScheduleCount = 0;
        int ongoingScheduleCount = 0;
        int allDayScheduleCount = 0;
        for (CalendarEvent event : calendarEvents) {
            // The all-day test comes first, so an all-day event never enters the timed groups,
            // whatever its shifted start is.
            if (event.getAllDay() == 1) {
                allDayScheduleCount++;
                allDaySchedule.append(event.getTitle());
                appendLocation(allDaySchedule, event, containFlag);
                // 当前时间<日程开始时间
            } else if (event.getStartTime() > currentTimeStamp) {
                unfinishedScheduleCount++;
                // A not-started entry reads "HH:mm, title, " and is followed by the optional
                // location.
                unfinishedSchedule.append(formatTime(event.getStartTime()));
                unfinishedSchedule.append(", ");
                unfinishedSchedule.append(event.getTitle());
                unfinishedSchedule.append(", ");
                appendLocation(unfinishedSchedule, event, containFlag);
                // 当前时间>日程开始时间
            } else {
                // The "now" header is added only once, before the first ongoing event.
                if (ongoingSchedule.length() == 0) {
                    ongoingSchedule.append(AndroidUtil.getStringById(R.string.schedule_now));
                }
                ongoingScheduleCount++;
                ongoingSchedule.append(event.getTitle());
                ongoingSchedule.append(", ");
                appendLocation(ongoingSchedule, event, containFlag);
            }
        }
        String description;
        // Tomorrow mode leaves out the ongoing text entirely. Any type without a case here, such
        // as MODE_CAR, logs an error and yields an empty string.
        switch (type) {
            case MODE_TOMORROW:
                if (unfinishedSchedule.length() == 0 && allDaySchedule.length() == 0) {
                    description = AndroidUtil.getStringById(R.string.no_schedule_tomorrow);
                } else {
                    description = composeTomorrowSchedule(unfinishedSchedule, allDaySchedule,
                            unfinishedScheduleCount, allDayScheduleCount);
                }
                break;

            case MODE_TODAY:
                if (allDaySchedule.length() == 0 && ongoingSchedule.length() == 0
                        && unfinishedSchedule.length() == 0) {
                    description = AndroidUtil.getStringById(R.string.no_schedule_today);
                } else {
                    // The last argument picks the opening: 0 gives the "today" count and 1 gives
                    // the "remaining today" count.
                    description = composeSchedule(unfinishedSchedule,
                            ongoingSchedule, allDaySchedule, unfinishedScheduleCount,
                            ongoingScheduleCount, allDayScheduleCount, 0);
                }
                break;

            case MODE_RECENT_TODAY:
                if (allDaySchedule.length() == 0 && ongoingSchedule.length() == 0
                        && unfinishedSchedule.length() == 0) {
                    description = AndroidUtil.getStringById(R.string.no_recent_schedule_today);
                } else {
                    description = composeSchedule(unfinishedSchedule,
                            ongoingSchedule, allDaySchedule, unfinishedScheduleCount,
                            ongoingScheduleCount, allDayScheduleCount, 1);
                }
                break;
            default:
                description = "";
                Logger.error("FGC_Action", "#not support type");
                break;
        }
        return description;
    }

    /**
     * Builds the text in this order: all-day, ongoing, not started, then the end marker. It
     * changes the builders passed in through insert, so callers must not reuse them afterwards.
     */
    public final String composeSchedule(StringBuilder unfinishedSchedule, StringBuilder ongoingSchedule,
                                   StringBuilder allDaySchedule, int unfinishedScheduleCount, int ongoingScheduleCount,
                                   int allDayScheduleCount, int type) {
        StringBuilder ans = new StringBuilder();
        if (allDaySchedule.length() != 0) {
            allDaySchedule.insert(0,
                    String.format(Locale.ROOT,
                            AndroidUtil.getStringById(R.string.schedule_remaining_all_day),
                            allDayScheduleCount));
        }
        ans.append(allDaySchedule);
        String begin;
        // The count opening is used only when there is no all-day text. Otherwise the all-day
        // header opens the text, and its count covers only the all-day events.
        if (ans.length() == 0) {
            switch (type) {
                case 0:
                    begin = String.format(Locale.ROOT, AndroidUtil.getStringById(R.string.schedule_today),
                            ongoingScheduleCount + unfinishedScheduleCount);
                    ans.append(begin);
                    break;
                case 1:
                    begin = String.format(Locale.ROOT, AndroidUtil.getStringById(R.string.schedule_today_remain),
                            ongoingScheduleCount + unfinishedScheduleCount);
                    ans.append(begin);
                    break;
                // An unknown type only logs, so the text starts directly with the ongoing section.
                default:
                    Logger.error("FGC_Action", "#not support this type!" + type);
            }
        }
        ans.append(ongoingSchedule);
        // 有全天或正在进行的日程时，才在未开始日程前加剩余数量
        if (unfinishedSchedule.length() != 0
                && (allDaySchedule.length() != 0 || ongoingSchedule.length() != 0)) {
            unfinishedSchedule.insert(0,
                    String.format(Locale.ROOT, AndroidUtil.getStringById(R.string.schedule_remaining),
                            unfinishedScheduleCount));
        }
        ans.append(unfinishedSchedule);
        ans.append(AndroidUtil.getStringById(R.string.schedule_today_end));

        return ans.toString();
    }

    /**
     * Always opens with the total count for tomorrow, then the all-day section, then the timed
     * section, then the end marker. It changes the builders passed in.
     */
    public final String composeTomorrowSchedule(StringBuilder unfinishedSchedule,
                                           StringBuilder allDaySchedule, int unfinishedScheduleCount,
                                           int allDayScheduleCount) {
        StringBuilder result = new StringBuilder();
        // 明天全天日程前加全天日程标题
        if (allDaySchedule.length() != 0) {
            allDaySchedule.insert(0, AndroidUtil.getStringById(R.string.schedule_all_day));
        }
        // 明天有全天日程才展示还有几项日程
        if (unfinishedSchedule.length() != 0 && allDaySchedule.length() != 0) {
            unfinishedSchedule.insert(0,
                    String.format(Locale.ROOT, AndroidUtil.getStringById(R.string.schedule_remaining),
                            unfinishedScheduleCount));
        }
        // The total adds both groups. For example, 1 all-day event and 2 timed events give 3.
        String tomorrowNum = String.format(Locale.ROOT, AndroidUtil.getStringById(R.string.schedule_tomorrow),
                allDayScheduleCount + unfinishedScheduleCount);
        result.append(tomorrowNum);
        result.append(allDaySchedule);
        result.append(unfinishedSchedule);
        result.append(AndroidUtil.getStringById(R.string.schedule_tomorrow_end));

        return result.toString();
    }

    /**
     * Covers the same window as getRecentSchedule, but formats with MODE_TODAY, which uses the
     * "today" opening and the no-schedule-today text.
     */
    public String getSchedule(boolean containFlag) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return "";
        }
        Map<String, Long> map = getTimeRange();
        List<CalendarEvent> calendarEvents = queryCalendarEvents(application, map.get(KEY_CURRENT_TIME), map.get(KEY_END_TIME));
        if (calendarEvents.size() == 0) {
            return AndroidUtil.getStringById(R.string.no_schedule_today);
        }

        return buildScheduleText(calendarEvents, map.get(KEY_CURRENT_TIME), MODE_TODAY, containFlag);
    }

    /**
     * Counts every event that starts after now, but describes only the first one. For example,
     * with now at 10:00 and events at 09:00, 11:00 and 15:00, the count is 2 and the 11:00 event
     * is spoken. All-day events are not handled separately.
     */
    public final String getUpcomingSchedules(boolean containFlag) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Action", "illegal context");
            return "";
        }
        Map<String, Long> map = getTimeRange();
        long current_time = map.get(KEY_CURRENT_TIME);
        List<CalendarEvent> calendarEvents = queryCalendarEvents(application, map.get(KEY_CURRENT_TIME), map.get(KEY_END_TIME));
        if (calendarEvents.size() == 0) {
            return AndroidUtil.getStringById(R.string.no_recent_schedule_today);
        }

        Collections.sort(calendarEvents,
                Comparator.comparingLong(new CalendarStartTimeFunction(0)));
        StringBuilder scheduleText = new StringBuilder();
        int count = 0;
        boolean hasAppended = false;
        for (CalendarEvent calendarEvent : calendarEvents) {
            if (calendarEvent.getStartTime() > current_time) {
                count += 1;
                // After the first later event has been written, hasAppended stops further text
                // while the loop keeps counting.
                if (!hasAppended) {
                    scheduleText.append(formatTime(calendarEvent.getStartTime()));
                    scheduleText.append(",");
                    scheduleText.append(AndroidUtil.getStringById(R.string.recent_schedule));
                    scheduleText.append(calendarEvent.getTitle());
                    appendLocation(scheduleText, calendarEvent, containFlag);
                    scheduleText.append("。");

                    hasAppended = true;
                }
            }
        }
        // When every returned event started at or before now, nothing was appended, so the
        // no-recent text is returned.
        if (scheduleText.length() == 0) {
            return AndroidUtil.getStringById(R.string.no_recent_schedule_today);
        }
        // The count header is inserted last because the count is only known once the loop has
        // finished.
        scheduleText.insert(0, String.format(Locale.ROOT,
                AndroidUtil.getStringById(R.string.recent_schedule_begin), count));
        return scheduleText.toString();
    }

}
