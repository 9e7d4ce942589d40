package com.huawei.hilink.framework.templateui.buildview.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AlarmEntity.
 */
public class AlarmEntity {
    /**
     * Only display an alarm event article.
     */
    public static final int RECORD_TYPE = 1;

    /**
     * Display alarm event header.
     */
    public static final int HEADER_TYPE = 2;

    /**
     * The field and its accessors carry the same JSON name, so renaming one must keep the others
     * in step.
     */
    @JSONField(name = "title")
    public String title;

    /**
     * Milliseconds since the epoch, since getFormatDay passes it to Date; the JSON key is
     * "timestamp".
     */
    @JSONField(name = "timestamp")
    public long time;

    @JSONField(name = "extData")
    public String extData;

    /**
     * Display state only, left out of serialized JSON.
     */
    @JSONField(serialize = false)
    public int displayType = RECORD_TYPE;

    @JSONField(serialize = false)
    public boolean lastOne = false;

    /**
     * format day as yyyy-MM-dd, to distinct event belongs to which day.
     */
    @JSONField(serialize = false)
    public String formatDay;

    @JSONField(name = "title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return title;
    }

    @JSONField(name = "timestamp")
    public void setTime(long time) {
        this.time = time;
    }

    @JSONField(name = "timestamp")
    public long getTime() {
        return time;
    }

    /**
     * get alarm extData field.
     *
     * @return struct as {"alarmId":"11111"}
     */
    @JSONField(name = "extData")
    public String getExtData() {
        return extData;
    }

    /**
     * get alarm id.
     *
     * @return alarm id.
     */
    public String getAlarmId() {
        // A null or empty extData gives an empty id without parsing.
        if (TextUtils.isEmpty(extData)) {
            return "";
        }

        // extData must be JSON object text such as {"alarmId":"11111"}.
        return JsonUtil.parseObject(extData).getString("alarmId");
    }

    @JSONField(name = "extData")
    public void setExtData(String extData) {
        this.extData = extData;
    }

    @JSONField(serialize = false)
    public int getDisplayType() {
        return displayType;
    }

    @JSONField(serialize = false)
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * if it is the last alarm record of the specific day.
     *
     * @return true if is the last and false other wise.
     */
    @JSONField(serialize = false)
    public boolean isLastOne() {
        return lastOne;
    }

    @JSONField(serialize = false)
    public void setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
    }

    /**
     * get date based on event's timestamp.
     *
     * @return date
     */
    @JSONField(serialize = false)
    public String getFormatDay() {
        // Cached after the first call, so a later change to time does not change the day.
        if (!TextUtils.isEmpty(formatDay)) {
            return formatDay;
        }

        Date date = new Date(time);
        // Uses the device's default time zone, so 23:30 UTC is the next day in UTC+8.
        formatDay = new SimpleDateFormat("yyyy-MM-dd").format(date);

        return formatDay;
    }

    @Override
    public String toString() {
        return "AlarmEntity{" +
            "mTitle='" + title + "\'" +
            ", mTime='" + time + "\'" +
            ", mExtData='" + extData + "\'" +
            '}';
    }
}
