/*
 * Turns the placeholders in display cards into animated values. Report texts holding "${...}"
 * paths become ValueChangeEntity records keyed by service id and characteristic. getNextValues and
 * the device-based getNextValueLists build eight-step runs from a temporary value to the value the
 * device reports. The list-based getNextValueLists turns those runs into timed frames.
 * createNextValueChangeEntity moves frame values one unit per call, bouncing between start and
 * end. getTempHiLinkDeviceEntity copies a device and writes a frame's values over its service
 * data.
 */
package com.huawei.hilink.framework.template.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.text.ReportText;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.DisplayCard;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextHorizontalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.IconTextVerticalDisplayContent;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayContent;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.entity.ValueChangeListEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 取值工具类
 */
public class ValueChangeUtils {
    public static final String TAG = "ValueChangeUtils";

    /**
     * Step count used by the interpolation: four proportional steps, then fixed unit steps near
     * the target. It also marks the first four frames, which get the rising durations.
     */
    public static final int CONST_FOUR = 4;

    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    /**
     * Base duration unit for the frames built by the list-based getNextValueLists; each frame
     * duration is derived from it.
     */
    public static final long TEMP_DURATION = 10L;

    /**
     * Has the value 2 and is used both as array index 2 and as the divisor in the early frame
     * durations.
     */
    public static final int ZERO_TWO = 2;

    /**
     * Marks "no value read" in getTrueValueEntity, so a device that really reports -1 is treated
     * the same as a missing value.
     */
    public static final int DEFAULT_INITIAL_VALUE = -1;

    public static final String INFO_DISPLAY = "infoDisplay";

    public static final String BATTERY = "battery";

    public static final String LEVEL = "level";

    /**
     * Upper end of the bounce range for the two battery fields; every other field gets an end of
     * 0.
     */
    public static final int BATTERY_LIMIT = 100;

    /**
     * getInitValueChangeEntities
     *
     * @param groups groups
     * @return List<ValueChangeEntity>
     */
    public static List<ValueChangeEntity> getInitValueChangeEntities(Group[] groups) {
        // A fresh mutable list is returned even for null or empty input, so callers can always add
        // to it.
        ArrayList<ValueChangeEntity> temps = new ArrayList<>(10);
        if (groups == null || groups.length == 0) {
            return temps;
        }

        for (Group group : groups) {
            if (group == null) {
                continue;
            }

            Card[] cards = group.getCards();
            if (cards == null || cards.length == 0) {
                continue;
            }

            for (Card card : cards) {
                if (card == null) {
                    continue;
                }
                // Only cards whose UI type is "DISPLAY" and whose object is a DisplayCard are
                // searched; other cards are skipped silently.
                if (TextUtils.equals(card.getUiType(), "DISPLAY")) {
                    if (card instanceof DisplayCard) {
                        collectDisplayCardValues(temps, (DisplayCard)card);
                    }
                }
            }
        }
        return temps;
    }

    /**
     * collectDisplayCardValues
     *
     * @param temps       temps
     * @param displayCard displayCard
     */
    public static void collectDisplayCardValues(ArrayList<ValueChangeEntity> temps, DisplayCard displayCard) {
        JSONObject[] contents = displayCard.getContents();
        if (contents == null || contents.length == 0) {
            return;
        }

        for (JSONObject content : contents) {
            if (content == null) {
                continue;
            }
            // Each content's type picks the typed model. TEXT has four corner slots, and both
            // ICON_TEXT types have one text slot. Any other type contributes nothing.
            String type = content.getString("type");
            if (TextUtils.equals(type, "TEXT")) {
                // The raw JSON is serialised and parsed again into the typed model; a parse that
                // yields null skips only this content.
                TextDisplayContent textDisplayContent =
                    JsonUtil.parseObject(content.toJSONString(), TextDisplayContent.class);
                if (textDisplayContent == null) {
                    continue;
                }
                JSONObject upLeft = textDisplayContent.getUpLeft();
                JSONObject upRight = textDisplayContent.getUpRight();
                JSONObject downLeft = textDisplayContent.getDownLeft();
                JSONObject downRight = textDisplayContent.getDownRight();
                collectReportTextValue(temps, upLeft);
                collectReportTextValue(temps, upRight);
                collectReportTextValue(temps, downLeft);
                collectReportTextValue(temps, downRight);
            } else if (TextUtils.equals(type, "ICON_TEXT_VERTICAL")) {
                IconTextVerticalDisplayContent iconTextVerticalDisplayContent =
                    JsonUtil.parseObject(content.toJSONString(), IconTextVerticalDisplayContent.class);
                if (iconTextVerticalDisplayContent == null) {
                    continue;
                }
                JSONObject text = iconTextVerticalDisplayContent.getText();
                collectReportTextValue(temps, text);
            } else {
                if (TextUtils.equals(type, "ICON_TEXT_HORIZONTAL")) {
                    IconTextHorizontalDisplayContent iconTextHorizontalDisplayContent =
                        JsonUtil.parseObject(content.toJSONString(), IconTextHorizontalDisplayContent.class);
                    if (iconTextHorizontalDisplayContent == null) {
                        continue;
                    }
                    JSONObject text = iconTextHorizontalDisplayContent.getText();
                    collectReportTextValue(temps, text);
                }
            }
        }
    }

    /**
     * collectReportTextValue
     *
     * @param temps temps
     * @param text  text
     */
    public static void collectReportTextValue(ArrayList<ValueChangeEntity> temps, JSONObject text) {
        if (text == null) {
            return;
        }
        // Only texts whose parsed type is "REPORT" carry a device value path; static texts are
        // ignored.
        if (!TextUtils.equals(ModelParser.getTypeByJson(text.toJSONString()), "REPORT")) {
            return;
        }
        ReportText reportText = JsonUtil.parseObject(text.toJSONString(), ReportText.class);
        if (reportText == null) {
            return;
        }
        String value = reportText.getValue();
        // The path is the text between the first "${" and the first "}". Only one placeholder per
        // text is collected.
        int start = value.indexOf("${");
        int end = value.indexOf("}");
        if (start < 0 || end < 0) {
            return;
        }
        String ssr = value.substring(start + 2, end);
        // ModelParser splits the path; any result other than exactly two parts, or an empty part,
        // drops the placeholder.
        String[] sidAndChar = ModelParser.getSidAndCharacteristicByPath(ssr);
        if (sidAndChar.length != TWO) {
            return;
        }
        String serviceId = sidAndChar[0];
        String characteristic = sidAndChar[1];
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic)) {
            return;
        }
        // Linear duplicate check on the (serviceId, characteristic) pair, so repeated placeholders
        // across cards create one entity; the first occurrence is kept.
        boolean isPresent = false;
        for (ValueChangeEntity temp : temps) {
            if (temp == null) {
                continue;
            }
            if (TextUtils.equals(temp.getServiceId(), serviceId)
                && TextUtils.equals(temp.getCharacteristic(), characteristic)) {
                isPresent = true;
                break;
            }
        }
        if (!isPresent) {
            addInitialValueEntity(temps, serviceId, characteristic);
        }
    }

    /**
     * addInitialValueEntity
     *
     * @param list           list
     * @param serviceId      serviceId
     * @param characteristic characteristic
     */
    public static void addInitialValueEntity(ArrayList<ValueChangeEntity> list, String serviceId,
                                             String characteristic) {
        // Every new entity starts at value 0, bouncing from 0 to its limit. With a limit of 0,
        // start equals end and createNextValueChangeEntity never changes the value.
        ValueChangeEntity initialValue = new ValueChangeEntity();
        initialValue.setServiceId(serviceId);
        initialValue.setCharacteristic(characteristic);
        initialValue.setStart(0);
        int end = getValueLimit(serviceId, characteristic);
        initialValue.setEnd(end);
        initialValue.setValue(0);
        list.add(initialValue);
    }

    /**
     * Returns 100 for "battery"/"level" and for "infoDisplay"/"battery", otherwise 0.
     */
    public static int getValueLimit(String serviceId, String characteristic) {
        if (TextUtils.equals(serviceId, BATTERY) && TextUtils.equals(characteristic, LEVEL)) {
            return BATTERY_LIMIT;
        }
        if (TextUtils.equals(serviceId, INFO_DISPLAY) && TextUtils.equals(characteristic, BATTERY)) {
            return BATTERY_LIMIT;
        }
        return 0;
    }

    /**
     * getNextValues
     *
     * @param start start
     * @param end   end
     * @return List<ValueChangeEntity>
     */
    public static List<ValueChangeEntity> getNextValues(ValueChangeEntity start, ValueChangeEntity end) {
        // The result holds exactly eight entries, or none when either side is null. Each entry
        // copies start's metadata (ids, range, priority, filter flag) and carries a value moving
        // towards end's value.
        ArrayList<ValueChangeEntity> list = new ArrayList<>(10);
        if (start == null || end == null) {
            return list;
        }

        int now = start.getValue();
        int next = end.getValue();
        int diff = next - now;
        addInterpolatedValues(list, start, diff, now, next);
        return list;
    }

    /**
     * Adds eight intermediate values stepping from the current value towards the target value.
     *
     * @param list           list
     * @param start          start
     * @param diff           diff
     * @param now            now
     * @param next           next
     */
    public static void addInterpolatedValues(ArrayList<ValueChangeEntity> list, ValueChangeEntity start, int diff,
                                             int now, int next) {
        int[] interpolatedValue;
        // Five cases by the size and sign of the gap, each filling eight slots with the last slot
        // equal to next. For a large rise, now 10 and next 30, the anchor is 26 and the quarter
        // step is 4: 14, 18, 22, 26, 27, 28, 29, 30. With now 10 and next 20, the truncated
        // quarter is 1, giving 11, 12, 13, 14, 17, 18, 19, 20.
        if (diff > CONST_FOUR) {
            interpolatedValue = new int[8];
            interpolatedValue[0] = nextValue(now, next - CONST_FOUR, ONE);
            interpolatedValue[1] = nextValue(now, next - CONST_FOUR, TWO);
            interpolatedValue[ZERO_TWO] = nextValue(now, next - CONST_FOUR, THREE);
            interpolatedValue[THREE] = nextValue(now, next - CONST_FOUR, FOUR);
            interpolatedValue[FOUR] = next - THREE;
            interpolatedValue[5] = next - TWO;
            interpolatedValue[6] = next - 1;
            interpolatedValue[7] = next;
        } else if (diff > 0) {
            interpolatedValue = new int[8];
            interpolatedValue[0] = Math.max(now, next - CONST_FOUR);
            interpolatedValue[1] = Math.max(now, next - CONST_FOUR);
            interpolatedValue[ZERO_TWO] = Math.max(now, next - CONST_FOUR);
            interpolatedValue[THREE] = Math.max(now, next - CONST_FOUR);
            interpolatedValue[FOUR] = Math.max(now, next - THREE);
            interpolatedValue[5] = Math.max(now, next - TWO);
            interpolatedValue[6] = next - 1;
            interpolatedValue[7] = next;
        } else if (diff == 0) {
            interpolatedValue = new int[] {next, next, next, next, next, next, next, next};
        } else if (diff < -CONST_FOUR) {
            interpolatedValue = new int[8];
            interpolatedValue[0] = nextValue(now, next + CONST_FOUR, ONE);
            interpolatedValue[1] = nextValue(now, next + CONST_FOUR, TWO);
            interpolatedValue[ZERO_TWO] = nextValue(now, next + CONST_FOUR, THREE);
            interpolatedValue[THREE] = nextValue(now, next + CONST_FOUR, FOUR);
            interpolatedValue[FOUR] = next + THREE;
            interpolatedValue[5] = next + TWO;
            interpolatedValue[6] = next + 1;
            interpolatedValue[7] = next;
        } else {
            interpolatedValue = new int[8];
            interpolatedValue[0] = Math.min(now, next + CONST_FOUR);
            interpolatedValue[1] = Math.min(now, next + CONST_FOUR);
            interpolatedValue[ZERO_TWO] = Math.min(now, next + CONST_FOUR);
            interpolatedValue[THREE] = Math.min(now, next + CONST_FOUR);
            interpolatedValue[FOUR] = Math.min(now, next + THREE);
            interpolatedValue[5] = Math.min(now, next + TWO);
            interpolatedValue[6] = next + 1;
            interpolatedValue[7] = next;
        }

        for (int item : interpolatedValue) {
            list.add(createValueChange(start, item));
        }
    }

    /**
     * Moves from now towards prev by number quarters of their distance. The quarter is truncated
     * by integer division, so number 4 reaches prev only when the distance divides by 4. For now
     * 10, prev 16 and number 4, the result is 14.
     */
    public static int nextValue(int now, int prev, int number) {
        if (now > prev) {
            return now - (now - prev) / CONST_FOUR * number;
        }
        return now + (prev - now) / CONST_FOUR * number;
    }

    /**
     * getNextValueLists
     *
     * @param entities entities
     * @return List<ValueChangeListEntity>
     */
    public static List<ValueChangeListEntity> getNextValueLists(List<List<ValueChangeEntity>> entities) {
        // Transposes per-field runs into frames: frame i holds the i-th value of every non-empty
        // run. The first non-empty run sets the frame count, so later runs must be at least that
        // long. Runs from getNextValues always have eight entries.
        if (entities == null || entities.isEmpty()) {
            return new ArrayList<>(0);
        }

        int size = 0;
        for (List<ValueChangeEntity> entity : entities) {
            if (entity == null || entity.isEmpty()) {
                continue;
            }
            size = entity.size();
            break;
        }
        ArrayList<ValueChangeListEntity> entityLists = new ArrayList<>(10);
        for (int i = 0; i < size; i++) {
            long duration;
            // Durations ease in and then grow slowly. Frames 0 to 3 get (i+3)*10/2 = 15, 20, 25,
            // 30. Later frames get 30+i, so with eight frames 34, 35, 36, 37.
            if (i < CONST_FOUR) {
                duration = (i + THREE) * TEMP_DURATION / ZERO_TWO;
            } else {
                duration = TEMP_DURATION * THREE + i;
            }
            ValueChangeListEntity listEntity = new ValueChangeListEntity();
            listEntity.setDuration(duration);
            listEntity.setValueChangeEntities(new ArrayList<>(10));
            entityLists.add(listEntity);
        }
        // Every frame list gets one entry per non-empty run, in run order; empty or null runs are
        // skipped here as they were when sizing.
        for (List<ValueChangeEntity> temps : entities) {
            if (temps == null || temps.isEmpty()) {
                continue;
            }
            for (int i = 0; i < size; i++) {
                ValueChangeEntity temp = temps.get(i);
                entityLists.get(i).getValueChangeEntities().add(temp);
            }
        }
        return entityLists;
    }

    /**
     * getNextValueLists
     *
     * @param deviceEntity   origin
     * @param tempValueLists temp
     * @return List<List<ValueChangeEntity>>
     */
    public static List<List<ValueChangeEntity>> getNextValueLists(HiLinkDeviceEntity deviceEntity,
                                                                  LinkedList<ValueChangeListEntity> tempValueLists) {
        // The most recent frame in tempValueLists is taken as the values currently on screen. Each
        // is matched against the device's reported values, and every match yields an eight-step
        // run from the shown value to the reported one.
        List<List<ValueChangeEntity>> entityLists = new ArrayList<>(10);
        if (deviceEntity == null || tempValueLists == null || tempValueLists.isEmpty()) {
            Log.warn(true, TAG, "getNextValueLists param null");
            return entityLists;
        }

        List<ServiceEntity> services = deviceEntity.getServices();
        // A device without services returns an empty list without logging, unlike the other early
        // exits.
        if (services == null) {
            return entityLists;
        }
        ValueChangeListEntity last = tempValueLists.getLast();
        if (last == null) {
            Log.warn(true, TAG, "last == null");
            return entityLists;
        }
        List<ValueChangeEntity> valueChangeEntities = last.getValueChangeEntities();
        if (valueChangeEntities == null) {
            Log.warn(true, TAG, "valueChangeEntities == null");
            return entityLists;
        }
        // Services form the outer loop, so runs are ordered by service and not by frame order. A
        // shown entity whose id matches several services produces one run per match.
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            for (ValueChangeEntity tempEntity : valueChangeEntities) {
                if (tempEntity == null) {
                    continue;
                }
                ValueChangeEntity originEntity = getTrueValueEntity(service, tempEntity);
                if (originEntity == null) {
                    continue;
                }
                List<ValueChangeEntity> list = getNextValues(tempEntity, originEntity);
                entityLists.add(list);
            }
        }
        return entityLists;
    }

    /**
     * getTrueValueEntity
     *
     * @param service      origin
     * @param tempBattery temp
     * @return ValueChangeEntity
     */
    public static ValueChangeEntity getTrueValueEntity(ServiceEntity service, ValueChangeEntity tempBattery) {
        // Returns null unless the service id matches, the service data parses as JSON, the
        // characteristic key exists and its value reads as an integer. Otherwise the result is a
        // copy of tempBattery's metadata with the device's value.
        if (service == null || tempBattery == null) {
            return null;
        }
        if (!TextUtils.equals(service.getServiceId(), tempBattery.getServiceId())) {
            return null;
        }
        JSONObject serviceData = JsonUtils.parseJsonObject(service.getData());
        if (serviceData == null) {
            return null;
        }
        String characteristic = tempBattery.getCharacteristic();
        if (!serviceData.containsKey(characteristic)) {
            return null;
        }
        // A non-empty string is parsed with Integer.parseInt. An empty or null string falls back
        // to JsonUtils.getInteger. A parse failure is only logged, leaving the sentinel -1, which
        // then returns null.
        String valueStr = serviceData.getString(characteristic);
        int valueNum = DEFAULT_INITIAL_VALUE;
        if (TextUtils.isEmpty(valueStr)) {
            Integer valueInt = JsonUtils.getInteger(serviceData, characteristic);
            if (valueInt != null) {
                valueNum = valueInt;
            }
        } else {
            try {
                valueNum = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "getTrueValueEntity NumberFormat fail");
            }
        }

        if (valueNum == DEFAULT_INITIAL_VALUE) {
            return null;
        }
        return createValueChange(tempBattery, valueNum);
    }

    /**
     * A null origin gives a bare new entity with nothing copied and value not set to the argument.
     */
    public static ValueChangeEntity createValueChange(ValueChangeEntity origin, int value) {
        ValueChangeEntity valueChangeEntity = new ValueChangeEntity();
        if (origin == null) {
            return valueChangeEntity;
        }
        valueChangeEntity.setServiceId(origin.getServiceId());
        valueChangeEntity.setCharacteristic(origin.getCharacteristic());
        valueChangeEntity.setValue(value);
        valueChangeEntity.setStart(origin.getStart());
        valueChangeEntity.setEnd(origin.getEnd());
        valueChangeEntity.setSourcePriority(origin.getSourcePriority());
        valueChangeEntity.setIsFilter(origin.getIsFilter());
        return valueChangeEntity;
    }

    /**
     * createValueChangeListEntity
     *
     * @param temps    temps
     * @param duration duration
     * @return ValueChangeListEntity
     */
    public static ValueChangeListEntity createValueChangeListEntity(List<ValueChangeEntity> temps, long duration) {
        // With null temps the entity is returned without entities or duration set. Otherwise the
        // given list itself is stored, not a copy.
        ValueChangeListEntity tempBatteryListEntity = new ValueChangeListEntity();
        if (temps == null) {
            return tempBatteryListEntity;
        }
        tempBatteryListEntity.setValueChangeEntities(temps);
        tempBatteryListEntity.setDuration(duration);
        return tempBatteryListEntity;
    }

    /**
     * createNextValueChangeEntity
     *
     * @param now        tempBatteryListEntity
     * @param duration   tempDuration
     * @return ValueChangeListEntity
     */
    public static ValueChangeListEntity createNextValueChangeEntity(ValueChangeListEntity now, long duration) {
        // Changes the given frame in place and returns that same object; its entities are the same
        // instances, not copies. Null entities are dropped from the rebuilt list.
        if (now == null) {
            return now;
        }
        ArrayList<ValueChangeEntity> valueChangeEntities = new ArrayList<>(10);
        List<ValueChangeEntity> entities = now.getValueChangeEntities();
        if (entities == null) {
            return now;
        }
        for (ValueChangeEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            int start = entity.getStart();
            int end = entity.getEnd();
            int value = entity.getValue();
            // Each value moves one unit towards end. On reaching end, start and end swap, so the
            // next call heads back. For start 0, end 100 and value 99, the value becomes 100, the
            // range turns to 100 to 0, and the next call gives 99. When start equals end, the
            // value stays put.
            if (end > start) {
                value = value + 1;
            } else if (start > end) {
                value = value - 1;
            }
            if (value == end) {
                entity.setStart(end);
                entity.setEnd(start);
            }
            entity.setValue(value);
            valueChangeEntities.add(entity);
        }
        now.setValueChangeEntities(valueChangeEntities);
        now.setDuration(duration);
        return now;
    }

    /**
     * getTempHiLinkDeviceEntity
     *
     * @param origin     origin
     * @param entityList entityList
     * @return HiLinkDeviceEntity
     */
    public static HiLinkDeviceEntity getTempHiLinkDeviceEntity(HiLinkDeviceEntity origin,
                                                               ValueChangeListEntity entityList) {
        // With no frame or no frame entities, origin is returned as is. With entities but a null
        // origin, a blank device entity is returned.
        if (entityList == null) {
            return origin;
        }
        List<ValueChangeEntity> entities = entityList.getValueChangeEntities();
        if (entities == null || entities.isEmpty()) {
            return origin;
        }
        HiLinkDeviceEntity tempDeviceEntity = new HiLinkDeviceEntity();
        if (origin == null) {
            return tempDeviceEntity;
        }
        tempDeviceEntity.setDeviceId(origin.getDeviceId());
        tempDeviceEntity.setHomeId(origin.getHomeId());
        tempDeviceEntity.setRoomId(origin.getRoomId());
        tempDeviceEntity.setDeviceName(origin.getDeviceName());
        tempDeviceEntity.setStatus(origin.getStatus());
        tempDeviceEntity.setDeviceInfo(origin.getDeviceInfo());
        // Services are rebuilt from their id and data through TemplateUtils, not reused by
        // reference. The frame values below are then merged into this rebuilt list.
        ArrayList<ServiceEntity> serviceEntities = new ArrayList<>(10);
        List<ServiceEntity> originServices = origin.getServices();
        if (originServices != null) {
            for (ServiceEntity service : originServices) {
                if (service == null) {
                    continue;
                }
                ServiceEntity serviceEntity =
                    TemplateUtils.createServiceEntity(service.getServiceId(), service.getData());
                serviceEntities.add(serviceEntity);
            }
        }
        tempDeviceEntity.setServices(serviceEntities);
        // The list is read back after setServices so the frame overrides go into the list the new
        // device holds. Each frame entity becomes a service entity that
        // TemplateUtils.updateServicesByTemp merges into it.
        List<ServiceEntity> services = tempDeviceEntity.getServices();
        for (ValueChangeEntity entity : entities) {
            if (entity == null) {
                continue;
            }
            ServiceEntity serviceEntity = TemplateUtils.createServiceEntity(entity);
            TemplateUtils.updateServicesByTemp(services, serviceEntity);
        }
        tempDeviceEntity.setServices(services);
        return tempDeviceEntity;
    }
}
