/*
 * Holds the state of a timer template for one device. initModel checks that the card's maximum and
 * step are positive, takes the maximum timer count from the device's "timer" characteristic when
 * that is positive, and then parses the device's timer JSON into timerInfoList. Parsing is skipped
 * when the text matches the last text seen, and once after setIsRefreshing. Parsing drops entries
 * without a service id and orders the rest by how soon each timer comes up, counted clockwise from
 * the current minute of the day. parseDeviceTimerList needs timerInfoList to exist, and initModel
 * creates it before calling.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.TimerCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 定时模版
 */
public class TimerModel extends BaseModel {

    public static final String TAG = "TimerModel";

    /**
     * Default limit of 8, replaced only when the device's "timer" characteristic reads as a
     * positive number.
     */
    public int maxTimerCount = 8;
    public List<TimerInfo> timerInfoList;
    public TimerCard timerCard;
    /**
     * Raw timer JSON from the last parse that went through; identical text later returns null and
     * leaves the list untouched.
     */
    public String lastTimerValue;
    /**
     * One-shot flag: the next parseDeviceTimerList call clears it and returns null without reading
     * the device.
     */
    public boolean refreshing;

    public TimerModel(Card sourceCard, HiLinkDeviceEntity hiDevice, Relation[] rules) {
        super(sourceCard, hiDevice, rules);
    }

    public int getMaxTimerCount() {
        return maxTimerCount;
    }

    public List<TimerInfo> getTimerInfoList() {
        return timerInfoList;
    }

    /**
     * 获取步长
     *
     * @return int 步长
     */
    public int getTimerStep() {
        // Falls back to 1 while no timer card is bound, for example before initModel or for a
        // non-timer card.
        return timerCard == null ? 1 : timerCard.getStep();
    }

    @Override
    public void initModel(Card sourceCard, HiLinkDeviceEntity device) {
        // A non-timer card or a null device leaves timerCard null and timerInfoList unparsed.
        if (!(sourceCard instanceof TimerCard) || device == null) {
            return;
        }
        timerCard = (TimerCard) sourceCard;
        if (timerCard.getMaximum() <= 0) {
            // 模板未设置，则设置默认最大值
            timerCard.setMaximum(1439);
        }
        if (timerCard.getStep() <= 0) {
            timerCard.setStep(1);
        }
        // 优先从timer profile读取最大定时数，读不到使用默认
        int maxTimerNum = readMaxTimerCount(device);
        if (maxTimerNum > 0) {
            maxTimerCount = maxTimerNum;
        }
        // Created only once; later parses clear and refill this same list, so anyone holding the
        // reference sees the update.
        if (timerInfoList == null) {
            timerInfoList = new ArrayList<>(maxTimerCount);
        }
        parseDeviceTimerList(device);
    }

    public final int readMaxTimerCount(HiLinkDeviceEntity deviceEntity) {
        return TemplateUtils.getValueIntBySidAndCharacteristicAndEntity(
                            "timer",
                            "timer",
                            deviceEntity);
    }

    /**
     * 计算两个时间点(分钟)形成的环形，从t1到t2的距离，顺时针方向为t1到t2。
     */
    public final int circularMinuteDiff(int t1, int t2) {
        // Clockwise distance on a 1440-minute ring; for example t1 = 600 and t2 = 30 give 1440 -
        // 570 = 870.
        return t1 <= t2 ? t2 - t1 : 1440 - (t1 - t2);
    }

    /**
     * Comparator used by sortTimersByNow, where a negative result places timer1 first. Example:
     * with now = 480, starts of 500 and 470 give offsets 20 and 1430, so the 500 timer comes
     * first. A null timer1 sorts after a non-null timer2, but a null timer2 compares as equal.
     */
    public final int compareTimerInfo(int now, TimerInfo timer1, TimerInfo timer2) {
        if (timer1 == null && timer2 == null) {
            return 0;
        }
        if (timer1 == null) {
            return 1;
        }
        if (timer2 == null) {
            return 0;
        }
        int t1Start = DateFormatUtil.timerTimeToMinutes(timer1.getStartTime());
        int t2Start = DateFormatUtil.timerTimeToMinutes(timer2.getStartTime());

        // 计算两个定时的开始时间离当前时间的环形偏移值，如上午八点35分对应8*60+35
        int circularDeltaStart1 = circularMinuteDiff(now, t1Start);
        int circularDeltaStart2 = circularMinuteDiff(now, t2Start);
        // When both timers have a start time, their start offsets are compared.
        if (!TextUtils.isEmpty(timer1.getStartTime()) && !TextUtils.isEmpty(timer2.getStartTime())) {
            return circularDeltaStart1 - circularDeltaStart2;
        }
        int t1End = DateFormatUtil.timerTimeToMinutes(timer1.getEndTime());
        int t2End = DateFormatUtil.timerTimeToMinutes(timer2.getEndTime());
        int circularDeltaEnd1 = circularMinuteDiff(now, t1End);
        int circularDeltaEnd2 = circularMinuteDiff(now, t2End);
        // When neither timer has a start time, their end offsets are compared.
        if (TextUtils.isEmpty(timer1.getStartTime()) && TextUtils.isEmpty(timer2.getStartTime())) {
            return circularDeltaEnd1 - circularDeltaEnd2;
        }
        // In the mixed case, one timer's end offset is compared with the other's start offset.
        if (TextUtils.isEmpty(timer1.getStartTime())) {
            return circularDeltaEnd1 - circularDeltaStart2;
        }
        return circularDeltaStart1 - circularDeltaEnd2;
    }

    public final void sortTimersByNow(List<TimerInfo> timerInfos) {
        if (timerInfos == null || timerInfos.isEmpty()) {
            return;
        }
        // The current minute is computed once, so every comparison in the sort uses the same
        // reference point.
        final long currentMillis = Calendar.getInstance().getTimeInMillis();
        String nowTime = DateFormatUtil.formatHourAndMinTime(currentMillis);
        final int now = DateFormatUtil.transformTimeToMinutes(nowTime);
        Collections.sort(timerInfos, new Comparator<TimerInfo>() {
            @Override
            public int compare(TimerInfo timer1, TimerInfo timer2) {
                return compareTimerInfo(now, timer1, timer2);
            }
        });
    }

    /**
     * 解析定时列表
     *
     * @param deviceEntity 设备数据
     * @return List dataList
     */
    public List<TimerInfo> parseDeviceTimerList(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return null;
        }
        if (refreshing) {
            refreshing = false;
            return null;
        }
        String timerListText = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
                            "timer",
                            "timer",
                            deviceEntity);
        if (TextUtils.isEmpty(timerListText)) {
            return null;
        }
        if (TextUtils.equals(lastTimerValue, timerListText)) {
            return null;
        }
        lastTimerValue = timerListText;
        List<TimerInfo> newTimerList = JsonUtil.parseArray(timerListText, TimerInfo.class);
        // A parse failure becomes an empty list, so an unparsable payload still clears
        // timerInfoList below.
        if (newTimerList == null) {
            newTimerList = new ArrayList<>(1);
        }

        if (!newTimerList.isEmpty()) {
            // 去除ServiceId没有的
            ArrayList<TimerInfo> badInfoList = new ArrayList<>(newTimerList.size());
            // Null entries are not added to badInfoList, so they remain in the list for sorting.
            for (TimerInfo timerInfo : newTimerList) {
                if (timerInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(timerInfo.getServiceId())) {
                    badInfoList.add(timerInfo);
                }
            }
            if (!badInfoList.isEmpty()) {
                // removeAll matches by equals, so any entry equal to a bad one is also removed.
                newTimerList.removeAll(badInfoList);
            }
        }

        sortTimersByNow(newTimerList);
        // The list is replaced in place rather than reassigned, which keeps the capacity and the
        // reference created in initModel.
        timerInfoList.clear();
        timerInfoList.addAll(newTimerList);
        return newTimerList;
    }

    /**
     * Lets a caller suppress exactly one following parse.
     */
    public void setIsRefreshing() {
        this.refreshing = true;
    }

    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {
    }
}
