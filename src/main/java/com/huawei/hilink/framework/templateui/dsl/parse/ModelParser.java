/*
 * Builds template cards, groups and view models from configuration JSON, and resolves the text,
 * icons and colours they show against a device's reported service data. That data arrives as a
 * HiLinkDeviceEntity, a list of ServiceEntity or a JSON string. A path such as
 * serviceId/characteristic, or a deeper chain of JSON keys, locates a raw value. getDisplayValue
 * can scale that value by a ratio, and formatTime can render it as a clock. Dynamic materials map
 * the value through Variation scopes such as "-", "1,3", "0-10" or "-5" to a target string. Report
 * text splices the value into a template between a marker like "${" and "}". All members are
 * static and share no mutable state; the list-based overloads wrap the list in a new
 * HiLinkDeviceEntity so that they reuse the entity code path.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.Variation;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ColourCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ControllerCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.CountdownCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.card.HotlineCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.MultifunctionCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.SingleCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopPressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.TimerCard;
import com.huawei.hilink.framework.templateui.dsl.material.color.DynamicColour;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconTextHorizontalDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.IconTextVerticalDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.TextDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.display.TextIconHorizontalDisplayContent;
import com.huawei.hilink.framework.templateui.dsl.material.pic.DynamicPic;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.material.text.DynamicText;
import com.huawei.hilink.framework.templateui.dsl.material.text.ReportText;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.colour.model.ColourModel;
import com.huawei.hilink.framework.templateui.dsl.template.colourtemperature.model.ColourTemperatureModel;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.model.CountdownModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.mode.EnumProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumListModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModel;
import com.huawei.hilink.framework.templateui.dsl.template.filterelement.model.FilterElementModel;
import com.huawei.hilink.framework.templateui.dsl.template.hotline.model.HotlineModel;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.record.model.RecordModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.model.ControllerModel;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.templateui.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.templateui.dsl.utils.ConfigUtils;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.MarkerAnnotation;
import unnamed.StringIndexUtils;
import unnamed.SubstringRangeUtil;

/**
 * 模型解析器，兼容HiLinkDeviceEntity数据源与服务列表数据源
 */
public class ModelParser {
    public static final String LOG_TAG = ModelParser.class.getSimpleName();

    public static final String COMMERCIAL_CDN_URL_KEY = "commercialCdnUrl";

    public static final String PRE_CONFIG_DATA_KEY = "pre_config_data";

    public static final String CDN_KEY = "cdn";

    public static final String ENVIRONMENT_KEY = "environment";

    public static final String DOMAIN_DRCN_KEY = "domain_ailife_smarthome_drcn";

    /**
     * Tolerance for float comparisons: a ratio within this of 0 or of 1 means no scaling, and a
     * scaled product within it of an integer counts as integral.
     */
    public static final float FLOAT_EPSILON = 0.000001f;

    /**
     * Non-integral scaled values whose exact decimal expansion is longer than this are rounded
     * half-up to three places, so a float such as 0.3f prints as 0.3 rather than its long binary
     * expansion.
     */
    public static final int DECIMAL_PLACES = 3;

    /**
     * These are used as plain counts and indexes in path handling: MODE_TWO is the number of
     * segments in a serviceId/characteristic path, and MODE_ONE is the position passed to
     * StringIndexUtils.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    public static final String PATH_SEPARATOR = "/";

    /**
     * Divisors used by formatTime to split a count of seconds into hours, minutes and seconds.
     */
    public static final int SECONDS_PER_MINUTE = 60;

    public static final int SECONDS_PER_HOUR = 3600;

    /**
     * formatTime recognises these ratios: 1 keeps precision to the second and 3600 keeps whole
     * hours only. Any other ratio, including 60, shows hours and minutes.
     */
    public static final float UNIT_RATIO = 1.0f;

    public static final float HOUR_RATIO = 3600.0f;

    public static final float MINUTE_RATIO = 60.0f;

    /**
     * Tolerance used only when formatTime compares the ratio against the unit and hour ratios.
     */
    public static final float TIME_TOLERANCE = 0.0001f;

    /**
     * 根据显示内容，获取显示的数据模型
     *
     * @param service 显示内容
     * @param data    数据源
     * @return 返回显示内容
     */
    public static DisplayItemModel getDisplayItemModel(JSONObject service, Object data) {
        // Delegates with an empty required string. When data is neither a HiLinkDeviceEntity nor a
        // String, every path lookup returns "", so dynamic parts fall back to their defaults.
        String required = "";
        return getDisplayItemModel(service, data, required);
    }

    /**
     * 根据行为的显示内容，获取显示的数据模型
     *
     * @param action 行为
     * @param data   数据源
     * @return 返回显示内容
     */
    public static DisplayItemModel getDisplayItemModel(Action action, Object data) {
        // Same delegation for an Action: its display content JSON is what gets resolved.
        String required = "";
        return getDisplayItemModel(action, data, required);
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param action 行为
     * @param data   数据源
     * @return 返回数据
     */
    public static String getPicValueByAction(Action action, Object data) {
        // A null action yields an empty string rather than null.
        if (action == null) {
            return "";
        }
        // The icon material sits under the "icon" key of the display content. A DYNAMIC material
        // is resolved through its variations against data; any other type returns its literal
        // "value" field.
        String picJsonString = getPicJsonByAction(action);
        String picType = getTypeByJson(picJsonString);
        String mData = "";
        if (TextUtils.equals(picType, "DYNAMIC")) {
            DynamicPic dynamicPic = JsonUtil.parseObject(picJsonString, DynamicPic.class);
            mData = getValueByDynamicPic(dynamicPic, data);
        } else {
            mData = getValueByJson(picJsonString);
        }
        return mData;
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param action   行为
     * @param data     数据源
     * @param required 附加参数
     * @return 返回数据
     */
    public static String getTextValueByAction(Action action, Object data, String required) {
        if (action == null) {
            return "";
        }
        // Three text kinds are handled. DYNAMIC picks a variation target from the value at its
        // path, REPORT splices the value into a template, and anything else returns the literal
        // "value" field.
        String textJsonString = getTextJsonByAction(action);
        String textType = getTypeByJson(textJsonString);
        String mData = "";
        if (TextUtils.equals(textType, "DYNAMIC")) {
            DynamicText dynamicText = JsonUtil.parseObject(textJsonString, DynamicText.class);
            mData = getValueByDynamicText(dynamicText, data);
        } else if (TextUtils.equals(textType, "REPORT")) {
            ReportText reportText = JsonUtil.parseObject(textJsonString, ReportText.class);
            mData = getValueByReportText(reportText, data, required);
        } else {
            mData = getValueByJson(textJsonString);
        }
        return mData;
    }

    /**
     * 根据path，找到对应uiModel的描述  递归调用
     *
     * @param path path路径
     * @param data 服务域数据源
     * @return 返回数据
     */
    public static String getValueByPatchAndJsonObject(String path, JSONObject data) {
        String value = "";
        // 获取jsonString
        if (TextUtils.isEmpty(path) || data == null) {
            Log.warn(true, LOG_TAG, "path is null");
            return value;
        }
        // Each call consumes one segment. For "a/b/c", the object under "a" is re-parsed from its
        // string form and the call recurses with "b/c", until a single segment is read directly.
        String[] paths = path.split(PATH_SEPARATOR);
        if (paths.length == 1) {
            String jsonString = data.getString(paths[0]);
            // getString gives the raw text of the key. When that text is empty, an integer read of
            // the same key is tried, and a miss still returns "".
            if (TextUtils.isEmpty(jsonString)) {
                Integer intValue = JsonUtil.getInteger(data, paths[0]);
                jsonString = intValue != null ? Integer.toString(intValue) : value;
            }
            return jsonString;
        }
        data = JsonUtil.parseObject(data.getString(paths[0]));
        // The remainder starts after the first separator, so "a/b/c" becomes "b/c" for the next
        // level.
        String subPath = path.substring(path.indexOf(PATH_SEPARATOR) + 1);
        return getValueByPatchAndJsonObject(subPath, data);
    }

    /**
     * 根据path，找到对应uiModel的描述  递归调用
     *
     * @param path          path路径
     * @param hiLinkDevice, hilinkDevice设备
     * @return 返回数据
     */
    public static String getValueByPatchAndJsonObject(String path, HiLinkDeviceEntity hiLinkDevice) {
        String value = "";
        // 获取jsonString
        if (TextUtils.isEmpty(path) || hiLinkDevice == null) {
            return value;
        }
        String[] paths = path.split(PATH_SEPARATOR);
        // At least two segments are needed, because the first one names a service rather than a
        // key; a single-segment path returns "".
        if (paths.length < MODE_TWO) {
            return value;
        }
        String sid = paths[0];
        String data = "";
        List<ServiceEntity> serviceEntities = hiLinkDevice.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return value;
        }
        // The first non-null service whose id equals the first segment supplies its data string.
        // If none matches, data stays empty.
        for (ServiceEntity service : serviceEntities) {
            if (!Objects.isNull(service) && TextUtils.equals(sid, service.getServiceId())) {
                data = service.getData();
                break;
            }
        }
        // With exactly two segments, the second is a characteristic key in that service's data;
        // for example, "switch/on" reads key "on" from the data of service "switch".
        if (paths.length == MODE_TWO) {
            JSONObject dataJsonObject = JsonUtil.parseObject(data);
            if (dataJsonObject == null) {
                Log.warn(true, LOG_TAG, "jsonObject is null");
                return value;
            }
            String characteristic = paths[1];
            String jsonString = dataJsonObject.getString(characteristic);
            if (TextUtils.isEmpty(jsonString)) {
                Integer intValue = JsonUtil.getInteger(dataJsonObject, characteristic);
                jsonString = intValue != null ? Integer.toString(intValue) : value;
            }
            return jsonString;
        }
        // Deeper paths parse the service data once and hand the rest of the path, as computed by
        // StringIndexUtils, to the JSON-object overload.
        JSONObject susbDataJsonObject = JsonUtil.parseObject(data);
        String subPath = StringIndexUtils.substringAfter(path, '/', MODE_ONE);
        return getValueByPatchAndJsonObject(subPath, susbDataJsonObject);
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param path          路径
     * @param hiLinkDevice, hilinkDevice设备
     * @return 返回数据
     */
    public static String getValueByPath(String path, HiLinkDeviceEntity hiLinkDevice) {
        // Uses the unit ratio, so the looked-up string comes back exactly as stored.
        return getValueByPath(path, hiLinkDevice, 1.0f);
    }

    /**
     * 根据path，获取数据源中的值并按比例转换
     *
     * @param path  路径
     * @param data  数据源，HiLinkDeviceEntity或json串
     * @param ratio 比值
     * @return 返回数据
     */
    public static String getValueByPath(String path, Object data, float ratio) {
        if (TextUtils.isEmpty(path) || data == null) {
            return "";
        }
        String value;
        // Dispatches on the runtime type of data. An entity is searched by service id first, while
        // a String is parsed as JSON and walked as a plain object with no service step; other
        // types return "".
        if (data instanceof HiLinkDeviceEntity) {
            value = getValueByPatchAndJsonObject(path, (HiLinkDeviceEntity) data);
        } else if (data instanceof String) {
            value = getValueByPatchAndJsonObject(path, JsonUtil.parseObject((String) data));
        } else {
            return "";
        }
        // Scaling happens after lookup, so a stored "25" read with ratio 0.1 is returned as "2.5".
        String displayValue = getDisplayValue(value, ratio);
        Log.info(true, LOG_TAG, " path = ", path, " value = ", displayValue, " ratio = ", ratio);
        return displayValue;
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param picJsonString json串
     * @param data          数据源
     * @return 数据描述
     */
    public static String getValueByPicJson(String picJsonString, Object data) {
        DynamicPic dynamicPic = null;
        // Same resolution as getPicValueByAction, but starting from the icon material JSON instead
        // of an Action.
        String picType = getTypeByJson(picJsonString);
        String mData = "";
        if (TextUtils.equals(picType, "DYNAMIC")) {
            dynamicPic = JsonUtil.parseObject(picJsonString, DynamicPic.class);
            mData = getValueByDynamicPic(dynamicPic, data);
        } else {
            mData = getValueByJson(picJsonString);
        }
        return mData;
    }

    /**
     * 根据sid  characteristic，获取String返回
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param hiLinkDevice   hilinkDevice设备 数据源
     * @return value值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic, HiLinkDeviceEntity hiLinkDevice) {
        // Unit-ratio variant: the stored text is returned unscaled.
        return getValueBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDevice, 1.0f);
    }

    /**
     * 根据sid  characteristic，获取按比例转换后的String返回
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param hiLinkDevice   hilinkDevice设备 数据源
     * @param ratio          比值
     * @return value值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 HiLinkDeviceEntity hiLinkDevice, float ratio) {
        // Unlike the list overload, this variant also rejects an empty characteristic before any
        // service is searched.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic) || hiLinkDevice == null) {
            return "";
        }
        return getValueBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDevice.getServices(), ratio);
    }

    /**
     * 根据sid  characteristic，获取Int返回
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param hiLinkDevice   数据源HiLinkDeviceEntity
     * @return value值
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String characteristic, HiLinkDeviceEntity hiLinkDevice) {
        // The default is 0 when the value is absent or not an integer.
        int required = 0;
        return getValueIntBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDevice, required);
    }

    /**
     * 根据sid  characteristic，获取Int返回，解析失败时返回默认值
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param hiLinkDevice   数据源HiLinkDeviceEntity
     * @param defaultValue   默认值
     * @return value值
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 HiLinkDeviceEntity hiLinkDevice, int defaultValue) {
        // The lookup uses the unit ratio, so the string is the raw stored text. Text such as "2.5"
        // or "on" fails parseInt, and the default is returned after logging.
        String valueString = getValueBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDevice);
        int value = defaultValue;
        if (TextUtils.isEmpty(valueString)) {
            return value;
        }
        try {
            value = Integer.parseInt(valueString);
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "getStepModel setValue fail valueString = ", valueString);
        }
        return value;
    }

    /**
     * 根据path，获取字体，颜色，大小等的
     *
     * @param service  显示内容
     * @param data     数据源
     * @param required 附加参数
     * @return 显示的内容
     */
    public static DisplayItemModel getDisplayItemModel(JSONObject service, Object data, String required) {
        if (service == null) {
            return null;
        }
        // The "type" field selects the content class. The whole JSON is re-serialised and
        // deserialised into that class, and an unknown or missing type leaves the model null.
        String type = service.getString("type");
        DisplayItemModel displayItemModel = null;
        if (TextUtils.equals(type, "TEXT")) {
            TextDisplayContent textDisplay = JsonUtil.parseObject(service.toJSONString(), TextDisplayContent.class);
            if (textDisplay == null) {
                return null;
            }
            // 获取数据
            displayItemModel = buildTextDisplayItemModel(textDisplay, data, required);
        } else if (TextUtils.equals(type, "ICON")) {
            IconDisplayContent iconzdisplay = JsonUtil.parseObject(service.toJSONString(), IconDisplayContent.class);
            if (iconzdisplay == null) {
                return null;
            }
            // 获取数据
            displayItemModel = buildDisplayItemModel(iconzdisplay.getPic(), null, null, data, required);
        } else if (TextUtils.equals(type, "ICON_TEXT_VERTICAL")) {
            IconTextVerticalDisplayContent iconTextzdisplay = JsonUtil.parseObject(service.toJSONString(),
                    IconTextVerticalDisplayContent.class);
            if (iconTextzdisplay == null) {
                return null;
            }
            // 获取数据
            displayItemModel = buildDisplayItemModel(
                    iconTextzdisplay.getPic(), iconTextzdisplay.getText(), iconTextzdisplay.getDown(), data, required);
        } else if (TextUtils.equals(type, "ICON_TEXT_HORIZONTAL")) {
            IconTextHorizontalDisplayContent iconTextzdisplay = JsonUtil.parseObject(service.toJSONString(),
                    IconTextHorizontalDisplayContent.class);
            if (iconTextzdisplay == null) {
                return null;
            }
            // 获取数据
            displayItemModel = buildDisplayItemModel(
                    iconTextzdisplay.getPic(), iconTextzdisplay.getText(), iconTextzdisplay.getDown(), data, required);
        } else if (TextUtils.equals(type, "TEXT_ICON_HORIZONTAL")) {
            TextIconHorizontalDisplayContent iconTextzdisplay = JsonUtil.parseObject(service.toJSONString(),
                    TextIconHorizontalDisplayContent.class);
            if (iconTextzdisplay == null) {
                return null;
            }
            // 获取数据
            displayItemModel = buildDisplayItemModel(
                    iconTextzdisplay.getPic(), iconTextzdisplay.getText(), iconTextzdisplay.getDown(), data, required);
        }
        // The display type name is set only when a branch built a model. toDisplayTypeName
        // therefore receives one of the five matched types and never null.
        if (displayItemModel != null) {
            displayItemModel.setDisplayType(toDisplayTypeName(type));
        }
        return displayItemModel;
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param action   行为
     * @param services 服务域数据源
     * @return 数据
     */
    public static String getPicValueByAction(Action action, List<ServiceEntity> services) {
        if (action == null) {
            return "";
        }
        // The list is wrapped in a fresh entity so that the Object overload's instanceof check
        // routes it through service lookup.
        HiLinkDeviceEntity hiLinkDevice = new HiLinkDeviceEntity();
        hiLinkDevice.setServices(services);
        return getPicValueByAction(action, hiLinkDevice);
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param action   行为
     * @param services 服务域数据源
     * @param required 附加参数
     * @return 数据
     */
    public static String getTextValueByAction(Action action, List<ServiceEntity> services, String required) {
        // No null check is needed here: the delegate returns "" for a null action.
        HiLinkDeviceEntity hiLinkDevice = new HiLinkDeviceEntity();
        hiLinkDevice.setServices(services);
        return getTextValueByAction(action, hiLinkDevice, required);
    }

    /**
     * 根据path，找到对应uiModel的描述
     *
     * @param picJsonString json串
     * @param services      服务域数据源
     * @return 返回相应的值
     */
    public static String getValueByPicJson(String picJsonString, List<ServiceEntity> services) {
        String mData = "";
        DynamicPic dynamicPic = null;
        String picType = getTypeByJson(picJsonString);
        // Only a DYNAMIC material reads device data, so the wrapper entity is built only in that
        // branch.
        if (TextUtils.equals(picType, "DYNAMIC")) {
            HiLinkDeviceEntity hiLinkDevice = new HiLinkDeviceEntity();
            hiLinkDevice.setServices(services);
            dynamicPic = JsonUtil.parseObject(picJsonString, DynamicPic.class);
            mData = getValueByDynamicPic(dynamicPic, hiLinkDevice);
        } else {
            mData = getValueByJson(picJsonString);
        }
        return mData;
    }

    /**
     * 根据显示内容，获取显示的数据模型
     *
     * @param service  显示内容
     * @param services 服务域数据源
     * @return 显示的内容
     */
    public static DisplayItemModel getDisplayItemModel(JSONObject service, List<ServiceEntity> services) {
        // Wraps the services so that the entity-based path handles them, and passes an empty
        // required string.
        HiLinkDeviceEntity hiLinkDevice = new HiLinkDeviceEntity();
        hiLinkDevice.setServices(services);
        return getDisplayItemModel(service, hiLinkDevice, "");
    }

    /**
     * 根据sid  characteristic，获取String返回
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param services       服务域数据源
     * @return 对应的值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 List<ServiceEntity> services) {
        // Unit-ratio variant over a bare service list.
        return getValueBySidAndCharacteristicAndEntity(sid, characteristic, services, 1.0f);
    }

    /**
     * 根据sid  characteristic，获取按比例转换后的String返回
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param services       服务域数据源
     * @param ratio          比值
     * @return 对应的值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 List<ServiceEntity> services, float ratio) {
        // Returns "" for an empty sid or an empty service list; the characteristic itself is not
        // checked in this overload.
        if (TextUtils.isEmpty(sid) || services == null || services.isEmpty()) {
            return "";
        }
        String value = "";
        for (ServiceEntity service : services) {
            // Only the first non-null service with the matching id is read. The loop breaks after
            // it even when its data is empty or unparsable, so a later entry with the same id is
            // never consulted.
            if (service == null || !TextUtils.equals(service.getServiceId(), sid)) {
                continue;
            }
            String data = service.getData();
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJsonObject = JsonUtil.parseObject(data);
                if (dataJsonObject != null) {
                    // JsonUtil.getString is tried first, and an integer read is the fallback when
                    // the string is empty.
                    String jsonString = JsonUtil.getString(dataJsonObject, characteristic);
                    if (TextUtils.isEmpty(jsonString)) {
                        Integer intValue = JsonUtil.getInteger(dataJsonObject, characteristic);
                        if (intValue != null) {
                            value = Integer.toString(intValue);
                        }
                    } else {
                        value = jsonString;
                    }
                }
            }
            break;
        }
        // A value that was never found stays "" and still goes through scaling. With a ratio other
        // than 0 or 1, parsing "" fails, so the result is "" either way.
        return getDisplayValue(value, ratio);
    }

    /**
     * 根据path，获取字体，颜色，大小等的
     *
     * @param action   行为
     * @param data     数据源
     * @param required 附加参数
     * @return 显示的内容
     */
    public static DisplayItemModel getDisplayItemModel(Action action, Object data, String required) {
        if (action == null) {
            return null;
        }
        // Resolves the action's display content JSON through the JSONObject overload; a null
        // action gives null.
        return getDisplayItemModel(action.getDisplayContent(), data, required);
    }

    /**
     * 根据path，获取字体，颜色，大小
     *
     * @param action   行为
     * @param services 服务域数据源
     * @return 数据model
     */
    public static DisplayItemModel getDisplayItemModel(Action action, List<ServiceEntity> services) {
        HiLinkDeviceEntity hiLinkDevice = new HiLinkDeviceEntity();
        hiLinkDevice.setServices(services);
        // Wraps the list in a new entity so the action's content is resolved by service lookup,
        // with an empty required string.
        return getDisplayItemModel(action, hiLinkDevice, "");
    }

    /**
     * 根据uitype 来判断，要构造的具体类型
     *
     * @param cards  模式集合
     * @param uiType ui类型
     * @param json   json串
     */
    public static void addCard(ArrayList<Card> cards, String uiType, String json) {
        // Maps a uiType onto the card class used to deserialise json. Several types share a class:
        // REVERSAL and SWITCH give ReversalCard, ENUM_PROGRESS gives EnumCard, and the four
        // special progress types plus COLOUR_TEMPERATURE give ProgressCard.
        Card card = null;
        if (TextUtils.equals(uiType, "DISPLAY")) {
            card = JsonUtil.parseObject(json, DisplayCard.class);
        } else if (TextUtils.equals(uiType, "REVERSAL") || TextUtils.equals(uiType, "SWITCH")) {
            card = JsonUtil.parseObject(json, ReversalCard.class);
        } else if (TextUtils.equals(uiType, "ENUM") || TextUtils.equals(uiType, "ENUM_PROGRESS")) {
            card = JsonUtil.parseObject(json, EnumCard.class);
        } else if (TextUtils.equals(uiType, "PROGRESS") || isSpecialProgressType(uiType)
                || TextUtils.equals(uiType, "COLOUR_TEMPERATURE")) {
            card = JsonUtil.parseObject(json, ProgressCard.class);
        } else if (TextUtils.equals(uiType, "MULTIFUNCTION")) {
            card = JsonUtil.parseObject(json, MultifunctionCard.class);
        } else if (TextUtils.equals(uiType, "RECORD") || TextUtils.equals(uiType, "RECORD_SHORTCUT")) {
            card = JsonUtil.parseObject(json, RecordCard.class);
        } else if (TextUtils.equals(uiType, "SINGLE")) {
            card = JsonUtil.parseObject(json, SingleCard.class);
        } else if (TextUtils.equals(uiType, "COLOUR")) {
            card = JsonUtil.parseObject(json, ColourCard.class);
        } else if (TextUtils.equals(uiType, "REMOTE_CONTROLLER")) {
            card = JsonUtil.parseObject(json, ControllerCard.class);
        } else {
            // addExtendedCard appends its own result, so this method must return here rather than
            // fall through to the add below.
            addExtendedCard(cards, uiType, json);
            return;
        }
        // A failed parse yields null and nothing is added, so cards can end up shorter than the
        // list of inputs.
        if (card != null) {
            cards.add(card);
        }
    }

    /**
     * 根据uitype 构造拓展类型的卡片
     *
     * @param cards  模式集合
     * @param uiType ui类型
     * @param json   json串
     */
    public static void addExtendedCard(ArrayList<Card> cards, String uiType, String json) {
        // The extended types are resolved the same way. An unknown type is only logged, and
        // nothing is appended.
        Card card;
        if (TextUtils.equals(uiType, "START_STOP")) {
            card = JsonUtil.parseObject(json, StartStopCard.class);
        } else if (TextUtils.equals(uiType, "START_STOP_PRESS")) {
            card = JsonUtil.parseObject(json, StartStopPressCard.class);
        } else if (TextUtils.equals(uiType, "ENUM_MODE")) {
            card = JsonUtil.parseObject(json, EnumModeCard.class);
        } else if (TextUtils.equals(uiType, "ENUM_LIST")) {
            card = JsonUtil.parseObject(json, EnumListCard.class);
        } else if (TextUtils.equals(uiType, "HOTLINE")) {
            card = JsonUtil.parseObject(json, HotlineCard.class);
        } else if (TextUtils.equals(uiType, "FILTER_ELEMENT")) {
            card = JsonUtil.parseObject(json, FilterCard.class);
        } else if (TextUtils.equals(uiType, "TIMER")) {
            card = JsonUtil.parseObject(json, TimerCard.class);
        } else if (TextUtils.equals(uiType, "COUNTDOWN_DELAY")) {
            card = JsonUtil.parseObject(json, CountdownCard.class);
        } else {
            Log.warn(true, LOG_TAG, " no use type = ", uiType);
            return;
        }
        if (card != null) {
            cards.add(card);
        }
    }

    /**
     * ##策略类型名称的适配
     *
     * @param type ui类型
     * @return String
     */
    public static String toDisplayTypeName(String type) {
        // Converts an upper-case display type to the camel-case name stored on the model; types
        // that are not listed are returned as given. A null type would make the string switch
        // throw.
        String displayTypeName = type;
        switch (type) {
            case "TEXT":
                displayTypeName = "text";
                break;
            case "ICON":
                displayTypeName = "icon";
                break;
            case "ICON_TEXT_VERTICAL":
                displayTypeName = "iconTextVertical";
                break;
            case "ICON_TEXT_HORIZONTAL":
                displayTypeName = "iconTextHorizontal";
                break;
            case "TEXT_ICON_HORIZONTAL":
                displayTypeName = "textIconHorizontal";
                break;
            case "MORE_ICON_TEXTS_HORIZONTAL":
                displayTypeName = "moreIconTextsVertical";
                break;
            default:
                break;
        }
        return displayTypeName;
    }

    /**
     * 创建基础数据模型
     *
     * @param card       card数据
     * @param hilinkDeviceEntity hilinkDevice设备
     * @param relations  关联信息
     * @return 返回basemodel对象
     */
    public static BaseModel createBaseModel(Card card, HiLinkDeviceEntity hilinkDeviceEntity, Relation[] relations) {
        if (card == null) {
            return null;
        }
        // Null is returned for a missing card or an empty uiType, before any model construction.
        String uiType = card.getUiType();
        if (TextUtils.isEmpty(card.getUiType())) {
            return null;
        }
        // The template-specific model is built first, and then the card's id, name, priority, rank
        // and uiType are copied onto it. An unknown uiType yields null, which fillModelFromCard
        // passes through.
        BaseModel baseModel = createModelByUiType(card, hilinkDeviceEntity, relations, uiType);
        baseModel = fillModelFromCard(card, baseModel);
        return baseModel;
    }

    /**
     * 设备服务列表处理创建设备service
     *
     * @param serviceEntities, 服务列表
     * @return HiLinkDeviceEntity 构造的HiLinkDeviceEntity
     */
    public static HiLinkDeviceEntity createHiLinkDeviceEntity(List<ServiceEntity> serviceEntities) {
        // A null or empty list yields null rather than an entity with no services.
        if (Objects.isNull(serviceEntities) || serviceEntities.isEmpty()) {
            return null;
        }
        HiLinkDeviceEntity devicemanage = new HiLinkDeviceEntity();
        devicemanage.setServices(serviceEntities);
        return devicemanage;
    }

    /**
     * 创建拓展模型 不重要的模板/模板组合（相对于常用模板而言）
     *
     * @param card       card数据
     * @param hilinkDeviceEntity hilinkDevice设备
     * @param relations  关联信息
     * @return basemodel对象
     */
    public static BaseModel createExtendedModel(Card card, HiLinkDeviceEntity hilinkDeviceEntity, Relation[] relations) {
        if (card == null) {
            return null;
        }
        String uiType = card.getUiType();
        if (TextUtils.isEmpty(card.getUiType())) {
            return null;
        }
        BaseModel baseModel = null;
        // Reached from createModelByUiType's default branch. ENUM_PROGRESS and COLOUR_TEMPERATURE
        // get their own models here even though addCard parses them as EnumCard and ProgressCard;
        // unlisted types return null.
        switch (uiType) {
            case "START_STOP":
                baseModel = new StartStopModel(card, hilinkDeviceEntity, relations);
                break;
            case "START_STOP_PRESS":
                baseModel = new StartStopPressModel(card, hilinkDeviceEntity, relations);
                break;
            case "ENUM_PROGRESS":
                baseModel = new EnumProgressModel(card, hilinkDeviceEntity, relations);
                break;
            case "TIMER":
                baseModel = new TimerModel(card, hilinkDeviceEntity, relations);
                break;
            case "COUNTDOWN_DELAY":
                baseModel = new CountdownModel(card, hilinkDeviceEntity, relations);
                break;
            case "COLOUR_TEMPERATURE":
                baseModel = new ColourTemperatureModel(card, hilinkDeviceEntity, relations);
                break;
            case "HOTLINE":
                baseModel = new HotlineModel(card, hilinkDeviceEntity, relations);
                break;
            case "FILTER_ELEMENT":
                baseModel = new FilterElementModel(card, hilinkDeviceEntity, relations);
                break;
            case "COLOUR":
                baseModel = new ColourModel(card, hilinkDeviceEntity, relations);
                break;
            default:
                break;
        }
        return baseModel;
    }

    /**
     * 根据uiType 筛选卡片，每种类型取第一个
     *
     * @param cards  模式集合
     * @param uiType ui类型
     * @return 集合
     */
    public static List<Card> filterCardsByUiTypes(List<Card> cards, String... uiType) {
        List<Card> filterList = new ArrayList<>(1);
        // No types requested gives an empty list. Otherwise cards is iterated directly and must
        // not be null.
        if (uiType == null || uiType.length == 0) {
            return filterList;
        }
        // The outer loop runs over the requested types, so the result follows argument order, one
        // card per type. For cards [DISPLAY d1, SWITCH s1, DISPLAY d2] and types SWITCH and
        // DISPLAY, the result is [s1, d1].
        for (String item : uiType) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            for (Card card : cards) {
                if (card == null) {
                    continue;
                }
                if (TextUtils.equals(card.getUiType(), item)) {
                    filterList.add(card);
                    break;
                }
            }
        }
        return filterList;
    }

    /**
     * 根据当前档位，来选取模式的内容
     *
     * @param cards       模式集合
     * @param currentStep 当前的档位
     * @return 集合
     */
    public static List<Card> selectCardsByMode(List<Card> cards, String currentStep) {
        // The step is compared as a string. "1" to "4" each select a pair of card types, and any
        // other value, including null, keeps only the first card.
        if (TextUtils.equals(currentStep, "1")) {
            return filterCardsByUiTypes(cards, "SWITCH", "DISPLAY");
        } else if (TextUtils.equals(currentStep, "2")) {
            return filterCardsByUiTypes(cards, "SWITCH", "COUNTDOWN");
        } else if (TextUtils.equals(currentStep, "4")) {
            return filterCardsByUiTypes(cards, "MULTIFUNCTION", "DISPLAY");
        } else if (TextUtils.equals(currentStep, "3")) {
            return filterCardsByUiTypes(cards, "MULTIFUNCTION", "COUNTDOWN");
        } else {
            return firstCardOnly(cards);
        }
    }

    /**
     * 选取第一个
     *
     * @param cards 模式集合
     * @return list
     */
    public static List<Card> firstCardOnly(List<Card> cards) {
        // Returns at most one card; when CompatUtil yields no first element, the list is empty.
        List<Card> list = new ArrayList<>(1);
        Card card = CompatUtil.getFirstElement(cards);
        if (card != null) {
            list.add(card);
        }
        return list;
    }

    /**
     * 获取视图点击对象
     *
     * @param actions 行为集合
     * @param value   Step
     * @return value 所指向的 Action 对象，
     */
    public static Action getActionByValue(List<Action> actions, int value) {
        // Returns the first non-null action whose value equals the given int, so list order
        // decides duplicates; no match gives null.
        if (actions == null || actions.size() == 0) {
            Log.warn(true, LOG_TAG, "actions is null");
            return null;
        }
        for (Action action : actions) {
            if (action == null) {
                Log.warn(true, LOG_TAG, "action is null");
                continue;
            }
            if (action.getValue() == value) {
                return action;
            }
        }
        return null;
    }

    /**
     * 获取出组下面所有卡片
     *
     * @param groups 组集合
     * @return 集合
     */
    public static List<Card> getCardList(List<Group> groups) {
        // Flattens every group's card array into one list in group order. Null groups and empty
        // arrays add nothing, and any null entries inside an array are copied as they are.
        List<Card> cards = new ArrayList<>(1);
        if (groups == null || groups.isEmpty()) {
            return cards;
        }
        for (Group group : groups) {
            if (group == null) {
                continue;
            }
            Card[] groupCards = group.getCards();
            if (groupCards != null && groupCards.length != 0) {
                cards.addAll(Arrays.asList(groupCards));
            }
        }
        return cards;
    }

    /**
     * 获取color值
     *
     * @param jsonString json字符串
     * @return color值
     */
    public static String getColourByJson(String jsonString) {
        // Returns "" when the JSON does not parse, and otherwise whatever is stored under
        // "colour", which may be null.
        JSONObject jsonObject = JsonUtil.parseObject(jsonString);
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.getString("colour");
    }

    /**
     * 获取文本经过转换后的值
     *
     * @param value 原始值
     * @param ratio 比值
     * @return 转换后的值，非整数时返回空串
     */
    public static String getDisplayValue(String value, float ratio) {
        // A ratio near 0 or 1 means no scaling. The input then comes back untouched, even when it
        // is not numeric.
        if (Math.abs(ratio) < FLOAT_EPSILON || Math.abs(ratio - 1.0f) < FLOAT_EPSILON) {
            return value;
        }
        String mData = "";
        try {
            // From here the value must parse as an int; text such as "2.5", "" or "on" throws and
            // the result is "".
            float propoValue = Integer.parseInt(value) * ratio;
            int intValue = (int) propoValue;
            // An integral product is printed as an int only when the ratio is at least about 1.
            // "5" with ratio 2 gives "10", but "2" with ratio 0.5 gives 1.0, takes the decimal
            // branch and prints "1.0".
            if (Math.abs(intValue - propoValue) < FLOAT_EPSILON && ratio > 1 - FLOAT_EPSILON) {
                mData = Integer.toString(intValue);
            } else {
                // A BigDecimal built from a float keeps its exact binary value, so most products
                // carry a long scale and are cut to three places. "3" with ratio 0.1 prints "0.3",
                // and "25" with ratio 0.1 prints "2.5".
                BigDecimal bigDecimal = new BigDecimal(propoValue);
                if (bigDecimal.scale() > DECIMAL_PLACES) {
                    bigDecimal = bigDecimal.setScale(DECIMAL_PLACES, BigDecimal.ROUND_HALF_UP);
                }
                mData = Double.toString(bigDecimal.doubleValue());
            }
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "NumberFormatException");
            mData = "";
        }
        return mData;
    }

    /**
     * 获取down对应的json
     *
     * @param action 行为
     * @return json数据
     */
    public static String getDownJsonByAction(Action action) {
        // Returns the raw "down" entry as a string, or null when there is no action or no display
        // content.
        if (action == null || action.getDisplayContent() == null) {
            return null;
        }
        return action.getDisplayContent().getString("down");
    }

    /**
     * 获取组
     *
     * @param groups  组集合
     * @param groupId 组id
     * @return null or Group
     */
    public static Group getGroup(Group[] groups, String groupId) {
        // Linear search returning the first non-null group with an equal id; a null array or an
        // empty id gives null.
        if (groups == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (Group group : groups) {
            if (group != null && TextUtils.equals(group.getGroupId(), groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * GroupList
     *
     * @param productId    产品ID
     * @param productIdKey productidkey
     * @param list         列表
     * @return 组集合
     */
    public static List<Group> getGroupList(String productId, String productIdKey, List<Group> list) {
        // A missing product id gives an empty list without reading any configuration.
        List<Group> mGroupList = new ArrayList<>(1);
        if (TextUtils.isEmpty(productId)) {
            return mGroupList;
        }
        boolean single = false;
        // Each config string is one group's JSON, carrying groupId, span, height, type, label and
        // a "card" array of card JSON strings.
        List<String> configList = ConfigUtils.getTemplateConfigList(productId);
        if (configList.isEmpty()) {
            Log.warn(true, LOG_TAG, "getGroupList() configList.isEmpty");
            return mGroupList;
        }
        int size = configList.size();
        for (int count = 0; count < size; count++) {
            String config = configList.get(count);
            Log.info(true, LOG_TAG, "getGroupList() configList config = ", config);
            JSONObject groupJson = JsonUtil.parseObject(config);
            if (groupJson == null) {
                continue;
            }
            Group group = new Group();
            group.setGroupId(groupJson.getString("groupId"));
            group.setSpan(groupJson.getFloat("span"));
            group.setHeight(groupJson.getString("height"));
            group.setType(groupJson.getString("type"));
            group.setLabel(groupJson.getString("label"));
            String cardListString = groupJson.getString("card");
            List<Card> cards = parseCardList(cardListString);
            // A group with no usable card is dropped. A group whose first card is a switch card
            // goes to the caller's list with only that card, and so does the first group led by a
            // left card (once per call, tracked by single). Every other group keeps all its cards
            // and gets a location.
            if (cards.isEmpty()) {
                continue;
            } else if (list != null && CardTemplateUtils.isSwitchCard(cards.get(0))) {
                group.setCards(new Card[]{cards.get(0)});
                list.add(group);
            } else if (!single && list != null && CardTemplateUtils.isLeftCard(cards.get(0), productId, productIdKey)) {
                group.setCards(new Card[]{cards.get(0)});
                list.add(group);
                Log.info(true, LOG_TAG, "add productId:", productId);
                single = true;
            } else {
                group.setCards(cards.toArray(new Card[0]));
                // The location uses the group's index in the full config list, including entries
                // skipped above, so neighbours are judged by raw configuration order.
                group.setGroupListLocation(getGroupListLocation(configList, count, group.getGroupId()));
                mGroupList.add(group);
            }
        }
        return mGroupList;
    }

    /***
     * 获取默认
     * @param displayContent json串
     * @return 主文本
     */
    public static JSONObject getMainTextByDisplayContent(JSONObject displayContent) {
        if (displayContent == null) {
            return null;
        }
        // The main text is chosen by kind, in priority order: a REPORT slot first, then DYNAMIC,
        // then NORMAL.
        JSONObject mainTextObj = getTextByDisplayContent(displayContent, "REPORT");
        if (mainTextObj != null) {
            return mainTextObj;
        }
        mainTextObj = getTextByDisplayContent(displayContent, "DYNAMIC");
        if (mainTextObj != null) {
            return mainTextObj;
        }
        return getTextByDisplayContent(displayContent, "NORMAL");
    }

    /**
     * 根据sid  characteristic，获取数据源
     *
     * @param sid            服务ID
     * @param characteristic service域路径
     * @param hiLinkEntity   hilinkDevice数据源
     * @return num
     */
    public static Float getObjectValueBySidAndCharacteristic(String sid, String characteristic,
                                                             HiLinkDeviceEntity hiLinkEntity) {
        // Float.MIN_VALUE is the smallest positive float, not a negative number, so callers
        // recognise a failure by comparing against it exactly.
        float num = Float.MIN_VALUE;
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic) || hiLinkEntity == null) {
            return num;
        }
        List<ServiceEntity> serviceEntities = hiLinkEntity.getServices();
        if (serviceEntities == null) {
            Log.warn(true, LOG_TAG, "services is null");
            return num;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            // Only the first service with the matching id is used. Its empty or unparsable data
            // returns the sentinel without looking at later services; parsing here goes through
            // the kit JsonUtil rather than the one used elsewhere in the class.
            if (serviceEntity != null && TextUtils.equals(serviceEntity.getServiceId(), sid)) {
                String data = serviceEntity.getData();
                if (TextUtils.isEmpty(data)) {
                    return num;
                }
                JSONObject jsonObject = com.huawei.hilink.framework.kit.utils.JsonUtil.parseObject(data);
                if (jsonObject == null) {
                    return num;
                }
                try {
                    // getFloatValue converts the stored value, and each of the failures caught
                    // below is logged and turned into the sentinel.
                    return jsonObject.getFloatValue(characteristic);
                } catch (JSONException e) {
                    Log.error(true, LOG_TAG, "json exception");
                    return num;
                } catch (NumberFormatException e) {
                    Log.error(true, LOG_TAG, " number format exception ");
                    return num;
                } catch (IllegalStateException e) {
                    Log.error(true, LOG_TAG, " illegal state exception ");
                    return num;
                } catch (ClassCastException e) {
                    Log.error(true, LOG_TAG, " class cast exception ");
                    return num;
                }
            }
        }
        return num;
    }

    /**
     * 获取有用的path
     *
     * @param view json串
     * @return 返回path
     */
    public static String getPathByConfig(String view) {
        if (TextUtils.isEmpty(view)) {
            return "";
        }
        String pathAfter = "}";
        // Extracts the text between the detected prefix and the first "}". "HM{timer/left} left"
        // gives "timer/left" and "${temp/cur}°C" gives "temp/cur"; without a prefix or a "}", the
        // result is "".
        String prefix = detectTimePrefix(view);
        int hmIndex = view.indexOf(prefix);
        int afterIndex = view.indexOf(pathAfter);
        if (hmIndex >= 0 && afterIndex >= 0) {
            return view.substring(hmIndex + prefix.length(), afterIndex);
        }
        return "";
    }

    /**
     * 获取图片对应的json
     *
     * @param action 行为
     * @return json
     */
    public static String getPicJsonByAction(Action action) {
        if (action == null || action.getDisplayContent() == null) {
            Log.warn(true, LOG_TAG, "action is null");
            return null;
        }
        // Returns the raw "icon" entry as a string, or null after a warning when there is no
        // action or no display content.
        return action.getDisplayContent().getString("icon");
    }

    /**
     * 从path中拿到sid和characteristic
     *
     * @param path 路径
     * @return 返回结果一个是sid，一个是characteristic
     */
    public static String[] getSidAndCharacteristicByPath(String path) {
        // Splits only paths with exactly two segments. "a/b" gives [a, b], while "a/b/c" gives an
        // empty array, and so does "a/", because split drops the trailing empty segment.
        if (TextUtils.isEmpty(path) || !path.contains(PATH_SEPARATOR)) {
            return new String[]{};
        }
        String[] strs = path.split(PATH_SEPARATOR);
        if (strs.length != MODE_TWO) {
            return new String[]{};
        }
        return new String[]{strs[0], strs[1]};
    }

    /**
     * 获取大小
     *
     * @param jsonString json串
     * @return 大小
     */
    public static String getSizeByJson(String jsonString) {
        JSONObject jsonObject = JsonUtil.parseObject(jsonString);
        if (jsonObject == null) {
            return "";
        }
        // Returns "" when the JSON does not parse, and otherwise the "size" entry.
        return jsonObject.getString("size");
    }

    /***
     * 获取风格
     * @param jsonString json串
     * @return type
     */
    public static String getStyleByJson(String jsonString) {
        JSONObject jsonObject = JsonUtil.parseObject(jsonString);
        if (jsonObject == null) {
            return "";
        }
        // Returns "" when the JSON does not parse, and otherwise the "style" entry.
        return jsonObject.getString("style");
    }

    /***
     * 获取文本展示的内容
     * @param displayContent json串
     * @param type 文本类型
     * @return jsonObject
     */
    public static JSONObject getTextByDisplayContent(JSONObject displayContent, String type) {
        String textUpleft = "upLeft";
        String textUpright = "upRight";
        String textDownleft = "downLeft";
        String textDownright = "downRight";
        String text = "text";
        try {
            if (displayContent == null || TextUtils.isEmpty(type)) {
                return null;
            }
            // Slots are searched in the fixed order text, upLeft, upRight, downLeft, downRight.
            // The first slot whose "type" equals the requested type wins.
            JSONObject textJsonObject = displayContent.getJSONObject(text);
            if (textJsonObject != null && TextUtils.equals(textJsonObject.getString("type"), type)) {
                return textJsonObject;
            }
            textJsonObject = displayContent.getJSONObject(textUpleft);
            if (textJsonObject != null && TextUtils.equals(textJsonObject.getString("type"), type)) {
                return textJsonObject;
            }
            textJsonObject = displayContent.getJSONObject(textUpright);
            if (textJsonObject != null && TextUtils.equals(textJsonObject.getString("type"), type)) {
                return textJsonObject;
            }
            textJsonObject = displayContent.getJSONObject(textDownleft);
            if (textJsonObject != null && TextUtils.equals(textJsonObject.getString("type"), type)) {
                return textJsonObject;
            }
            textJsonObject = displayContent.getJSONObject(textDownright);
            if (textJsonObject != null && TextUtils.equals(textJsonObject.getString("type"), type)) {
                return textJsonObject;
            }
        } catch (JSONException e) {
            // A conversion failure in any slot is logged and ends the search with null, even if a
            // later slot would have matched.
            Log.error(true, LOG_TAG, "json exception");
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, " number format exception ");
        } catch (IllegalStateException e) {
            Log.error(true, LOG_TAG, " illegal state exception ");
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, " class cast exception ");
        }
        return null;
    }

    /**
     * 获取文本见的json
     *
     * @param action 行为
     * @return json
     */
    public static String getTextJsonByAction(Action action) {
        if (action == null || action.getDisplayContent() == null) {
            Log.warn(true, LOG_TAG, "action is null");
            return null;
        }
        // Returns the raw "text" entry as a string, or null after a warning when there is no
        // action or no display content.
        return action.getDisplayContent().getString("text");
    }

    /**
     * 获取type
     *
     * @param jsonString json串
     * @return Type
     */
    public static String getTypeByJson(String jsonString) {
        JSONObject jsonObject = JsonUtil.parseObject(jsonString);
        if (jsonObject == null) {
            return "";
        }
        // The material kind (DYNAMIC, REPORT or another) is read from "type"; unparsable JSON
        // gives "".
        return jsonObject.getString("type");
    }

    /**
     * 获取ui层的值
     *
     * @param value 值
     * @param ratio 比值
     * @return ui层的值
     */
    public static int getUiValueByValue(int value, float ratio) {
        // Scales an int for display and rounds to the nearest int: 25 with ratio 0.1 gives 3, and
        // 7 with ratio 10 gives 70. A ratio near 0 or 1 leaves the value as is.
        if (Math.abs(ratio) < FLOAT_EPSILON || Math.abs(ratio - 1.0f) < FLOAT_EPSILON) {
            return value;
        }
        return Math.round(value * ratio);
    }

    /**
     * 获取模板中 颜色对应的值
     *
     * @param colour 颜色
     * @param data   模板
     * @return 颜色值
     */
    public static String getValueByColourJson(String colour, Object data) {
        String mData = "";
        // A colour is a material too: DYNAMIC colours are resolved through variations against
        // data, and any other colour returns its literal value.
        String textType = getTypeByJson(colour);
        if (TextUtils.equals(textType, "DYNAMIC")) {
            DynamicColour dynamicColor = JsonUtil.parseObject(colour, DynamicColour.class);
            mData = getValueByDynamicColour(dynamicColor, data);
        } else {
            mData = getValueByJson(colour);
        }
        return mData;
    }

    /**
     * 获取数据，拆分为前缀、path对应的值、后缀
     *
     * @param config 配置文本
     * @param data   数据
     * @param ratio  比值
     * @return 拆分后的数组
     */
    public static String[] getValueByConfigAndEntity(String config, Object data, float ratio) {
        if (TextUtils.isEmpty(config) || data == null) {
            return new String[]{};
        }
        String endChar = "}";
        // Splits a template such as "Temp ${sid/temp}°C" into before, value and after. With temp
        // 25 and ratio 1, the result is ["Temp ", "25", "°C"]; a template without a prefix or a
        // "}" gives an empty array.
        String prefix = detectTimePrefix(config);
        int hmIndex = config.indexOf(prefix);
        int afterIndex = config.indexOf(endChar);
        if (hmIndex >= 0 && afterIndex >= 0) {
            String before = config.substring(0, hmIndex);
            String path = config.substring(hmIndex + prefix.length(), afterIndex);
            String after = "";
            // after stays empty when "}" is the last character of the template.
            if (afterIndex + 1 < config.length()) {
                after = config.substring(afterIndex + 1);
            }
            String mData = getValueByPath(path, data, ratio);
            // Only HM{ and HMS{ templates reformat the value as a clock; ${ values pass through as
            // scaled.
            String value = formatTimeIfTimePrefix(mData, prefix, ratio);
            return new String[]{before, value, after};
        }
        return new String[]{};
    }

    /**
     * 处理动态颜色
     *
     * @param dynamicColor 颜色
     * @param data         数据
     * @return 颜色值
     */
    public static String getValueByDynamicColour(DynamicColour dynamicColor, Object data) {
        if (dynamicColor == null) {
            return "";
        }
        // Unpacks path, variations and default so that getValueByVariations can resolve the
        // colour.
        String path = dynamicColor.getPath();
        Variation[] variation = dynamicColor.getValue();
        String value = dynamicColor.getDefault();
        return getValueByVariations(path, variation, value, data);
    }

    /**
     * 处理动态图标
     *
     * @param dynamicMaterial 动态素材
     * @param data            数据
     * @return 图标值
     */
    public static String getValueByDynamicPic(DynamicPic dynamicMaterial, Object data) {
        if (dynamicMaterial == null) {
            return "";
        }
        // Same unpacking as for colours, applied to an icon material.
        String path = dynamicMaterial.getPath();
        Variation[] variation = dynamicMaterial.getValue();
        String value = dynamicMaterial.getDefault();
        return getValueByVariations(path, variation, value, data);
    }

    /**
     * 处理动态文本
     *
     * @param dynamicText 动态文件key
     * @param data        数据
     * @return 文本值
     */
    public static String getValueByDynamicText(DynamicText dynamicText, Object data) {
        if (dynamicText == null) {
            return "";
        }
        // Same unpacking as for colours, applied to a text material.
        String path = dynamicText.getPath();
        Variation[] variation = dynamicText.getValue();
        String value = dynamicText.getDefault();
        return getValueByVariations(path, variation, value, data);
    }

    /**
     * 获取json中value的值
     *
     * @param jsonString json串
     * @return value的值
     */
    public static String getValueByJson(String jsonString) {
        JSONObject jsonObject = JsonUtil.parseObject(jsonString);
        if (jsonObject == null) {
            return "";
        }
        // Static materials keep their content under "value"; unparsable JSON gives "".
        return jsonObject.getString("value");
    }

    /**
     * 获取报告文本经过处理的值
     *
     * @param reportText 报告文本
     * @param data       数据
     * @param required   附加参数
     * @return 处理后的值
     */
    public static String getValueByReportText(ReportText reportText, Object data, String required) {
        if (reportText == null) {
            return "";
        }
        String value = reportText.getValue();
        float ratio = reportText.getRatio();
        // Example: the template "Temp ${sid/temp}°C" with temp 25 becomes "Temp 25°C".
        String[] strings = getValueByConfigAndEntity(value, data, ratio);
        String mData = getMiddleValue(strings);
        // An empty middle value falls back to the report's default text. This covers a missing
        // path, and also a zero time, for which formatTime returns "".
        if (!TextUtils.isEmpty(mData)) {
            mData = joinValues(strings, mData);
            if (!TextUtils.isEmpty(mData)) {
                return mData;
            }
        }
        mData = reportText.getDefault();
        return mData;
    }

    /**
     * 根据sid  characteristic，获取int返回
     *
     * @param sid            服务ID
     * @param characteristic service路径
     * @param hiLinkDevice   数据hilinkDevice类型数据
     * @return int形式的值
     */
    public static int getValueBySidAndCharacteristic(String sid, String characteristic,
                                                     HiLinkDeviceEntity hiLinkDevice) {
        // Integer lookup that uses -1 as its failure value for bad arguments, a missing services
        // list, empty or unparsable data, or a conversion error; only the first service with the
        // matching id is examined.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic) || hiLinkDevice == null) {
            return -1;
        }
        List<ServiceEntity> serviceEntities = hiLinkDevice.getServices();
        if (serviceEntities == null) {
            Log.warn(true, LOG_TAG, "services is null");
            return -1;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity != null && TextUtils.equals(serviceEntity.getServiceId(), sid)) {
                String data = serviceEntity.getData();
                if (TextUtils.isEmpty(data)) {
                    return -1;
                }
                JSONObject jsonObject = com.huawei.hilink.framework.kit.utils.JsonUtil.parseObject(data);
                if (jsonObject == null) {
                    return -1;
                }
                try {
                    // getIntValue converts the stored value. Each caught failure is logged, and
                    // control then reaches the -1 return below.
                    return jsonObject.getIntValue(characteristic);
                } catch (JSONException e) {
                    Log.error(true, LOG_TAG, "JSONException.");
                } catch (NumberFormatException e) {
                    Log.error(true, LOG_TAG, "NumberFormatException.");
                } catch (IllegalStateException e) {
                    Log.error(true, LOG_TAG, "IllegalStateException.");
                } catch (ClassCastException e) {
                    Log.error(true, LOG_TAG, "ClassCastException.");
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * 获取text的值
     *
     * @param textJsonString 文本json
     * @param data           数据
     * @param required       附加参数
     * @return 文本值
     */
    public static String getValueByTextJson(String textJsonString, Object data, String required) {
        String mData = "";
        DynamicText dynamicText = null;
        // Same three-way dispatch as getTextValueByAction, starting from the text material JSON
        // instead of an Action.
        String textType = getTypeByJson(textJsonString);
        if (TextUtils.equals(textType, "DYNAMIC")) {
            dynamicText = JsonUtil.parseObject(textJsonString, DynamicText.class);
            mData = getValueByDynamicText(dynamicText, data);
        } else if (TextUtils.equals(textType, "REPORT")) {
            ReportText reportText = JsonUtil.parseObject(textJsonString, ReportText.class);
            mData = getValueByReportText(reportText, data, required);
        } else {
            mData = getValueByJson(textJsonString);
        }
        return mData;
    }

    /**
     * 根据ui层的值和比值，还原原始值
     *
     * @param value ui层的值
     * @param ratio 比值
     * @return 原始值
     */
    public static int getValueByUiValue(int value, float ratio) {
        // Inverse of getUiValueByValue, rounded to the nearest int: 3 with ratio 0.1 gives 30. A
        // ratio near 0 or 1 leaves the value unchanged.
        if (Math.abs(ratio) < FLOAT_EPSILON || Math.abs(ratio - 1.0f) < FLOAT_EPSILON) {
            return value;
        } else if (Math.abs(ratio) < FLOAT_EPSILON) {
            return -1;
        } else {
            return Math.round(value / ratio);
        }
    }

    /**
     * 根据path  获取里面需要的int值
     *
     * @param path 路径
     * @param data 数据源
     * @return int形式的值
     */
    public static int getValueIntByPath(String path, HiLinkDeviceEntity data) {
        // Reads with the unit ratio and returns 0 when the value is empty or not an integer, so a
        // real stored 0 and a failure look the same.
        String mValueString = getValueByPath(path, data);
        int mValue = 0;
        if (TextUtils.isEmpty(mValueString)) {
            return mValue;
        }
        try {
            mValue = Integer.parseInt(mValueString);
        } catch (NumberFormatException e) {
            mValue = 0;
            Log.error(true, LOG_TAG, "getValueIntByPath NumberFormatException : ", mValueString);
        }
        return mValue;
    }

    /**
     * 获取视图点击对象
     *
     * @param variationActions 行为集合
     * @param value            当前值
     * @return value 所指向的 Action 对象，
     */
    public static VariationCommand getVariationActionByValue(List<VariationCommand> variationActions, String value) {
        if (variationActions == null || variationActions.size() == 0) {
            return null;
        }
        try {
            // Returns the first non-null command whose scope matches the value under isMatchScope,
            // so list order decides overlapping scopes.
            for (VariationCommand variationAction : variationActions) {
                if (variationAction == null) {
                    continue;
                }
                String scope = variationAction.getScope();
                boolean isMatch = isMatchScope(scope, value);
                if (isMatch) {
                    return variationAction;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "getValueEntityByValue fail");
            return null;
        }
        return null;
    }

    /**
     * getVariationByValue
     *
     * @param variations value集合
     * @param value      当前值
     * @return Variation
     */
    public static Variation getVariationByValue(Variation[] variations, String value) {
        if (variations == null || variations.length == 0) {
            return null;
        }
        try {
            // Same first-match rule over variations; this is what picks the target for dynamic
            // text, icons and colours.
            for (Variation variation : variations) {
                if (variation == null) {
                    continue;
                }
                String scope = variation.getScope();
                boolean isMatch = isMatchScope(scope, value);
                if (isMatch) {
                    return variation;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "getVariationByValue fail");
            return null;
        }
        return null;
    }

    @MarkerAnnotation
    public static BaseModel createModelByUiType(Card card, HiLinkDeviceEntity hilinkDeviceEntity, Relation[] relations, String uiType) {
        BaseModel baseModel;
        // Common templates are built here: PROGRESS_CURTAINS shares ProgressModel, and
        // INCREASE_DECREASE, UP_DOWN and LEFT_RIGHT share IncreaseDecreaseModel. Every other type
        // goes to createExtendedModel, which may return null.
        switch (uiType) {
            case "DISPLAY":
                baseModel = new DisplayModel(card, hilinkDeviceEntity, relations);
                break;
            case "REVERSAL":
            case "SWITCH":
                baseModel = new ReversalModel(card, hilinkDeviceEntity, relations);
                break;
            case "ENUM":
                baseModel = new EnumModel(card, hilinkDeviceEntity, relations);
                break;
            case "PROGRESS":
            case "PROGRESS_CURTAINS":
                baseModel = new ProgressModel(card, hilinkDeviceEntity, relations);
                break;
            case "MULTIFUNCTION":
                baseModel = new MultifunctionModel(card, hilinkDeviceEntity, relations);
                break;
            case "RECORD":
            case "RECORD_SHORTCUT":
                baseModel = new RecordModel(card, hilinkDeviceEntity, relations);
                break;
            case "SINGLE":
                baseModel = new SingleModel(card, hilinkDeviceEntity, relations);
                break;
            case "REMOTE_CONTROLLER":
                baseModel = new ControllerModel(card, hilinkDeviceEntity, relations);
                break;
            case "INCREASE_DECREASE":
            case "UP_DOWN":
            case "LEFT_RIGHT":
                baseModel = new IncreaseDecreaseModel(card, hilinkDeviceEntity, relations);
                break;
            case "ENUM_MODE":
                baseModel = new EnumModeModel(card, hilinkDeviceEntity, relations);
                break;
            case "ENUM_LIST":
                baseModel = new EnumListModel(card, hilinkDeviceEntity, relations);
                break;
            default:
                baseModel = createExtendedModel(card, hilinkDeviceEntity, relations);
                break;
        }
        return baseModel;
    }

    /**
     * Always returns a model, even when all three parts are null. Each present part has its value
     * and colour resolved against data, while size and style are copied as raw strings.
     */
    public static DisplayItemModel buildDisplayItemModel(JSONObject icon, JSONObject text, JSONObject down, Object data, String required) {
        // 获取数据
        DisplayItemModel displayItemModel = new DisplayItemModel();
        if (icon != null) {
            String value = getValueByPicJson(icon.toJSONString(), data);
            displayItemModel.setIcon(value);
            displayItemModel.setIconSize(icon.getString("size"));
        }
        if (text != null) {
            String value = getValueByTextJson(text.toJSONString(), data, required);
            displayItemModel.setText(value);
            // The "colour" field is itself a material JSON string, so it goes through the same
            // DYNAMIC-or-static resolution as icons.
            String colour = getValueByColourJson(text.getString("colour"), data);
            displayItemModel.setTextColor(colour);
            displayItemModel.setTextSize(text.getString("size"));
            displayItemModel.setTextStyle(text.getString("style"));
        }
        if (down != null) {
            String value = getValueByTextJson(down.toJSONString(), data, required);
            displayItemModel.setSecondText(value);
            String colour = getValueByColourJson(down.getString("colour"), data);
            displayItemModel.setSecondTextColor(colour);
            displayItemModel.setSecondTextSize(down.getString("size"));
            displayItemModel.setSecondTexStyle(down.getString("style"));
        }
        return displayItemModel;
    }

    /**
     * A comma-separated list of indexes matches when any listed position of scope holds '0'.
     * Target "0,1" against "1011" matches through index 1.
     */
    public static boolean isMatchBitScope(String targetScope, String scope) {
        String comma = ",";
        if (targetScope.contains(comma)) {
            String[] scopeArray = targetScope.split(",");
            if (scopeArray.length == 0) {
                return isMatchSingleBitScope(targetScope, scope);
            } else {
                for (String targetScopeItem : scopeArray) {
                    boolean isMatchSingScope = isMatchSingleBitScope(targetScopeItem, scope);
                    if (isMatchSingScope) {
                        return isMatchSingScope;
                    }
                }
            }
        } else {
            return isMatchSingleBitScope(targetScope, scope);
        }
        return false;
    }

    /**
     * A comma list matches when any item matches isMatchSingleScope. "1,3,5-8" accepts "3" and "7"
     * but not "5", because range lower bounds are exclusive.
     */
    public static boolean isMatchScope(String targetScope, String scope) {
        String comma = ",";
        if (targetScope.contains(comma)) {
            String[] scopeArray = targetScope.split(",");
            if (scopeArray.length == 0) {
                return isMatchSingleScope(targetScope, scope);
            } else {
                for (String targetScopeItem : scopeArray) {
                    boolean isMatchSingScope = isMatchSingleScope(targetScopeItem, scope);
                    if (isMatchSingScope) {
                        return isMatchSingScope;
                    }
                }
            }
        } else {
            return isMatchSingleScope(targetScope, scope);
        }
        return false;
    }

    public static DisplayItemModel buildTextDisplayItemModel(TextDisplayContent textDisplay, Object data, String required) {
        TextDisplayModel textDisplayModel = new TextDisplayModel();
        // 获取数据
        JSONObject upLeft = textDisplay.getUpLeft();
        // isTexture records whether any corner was present; value is reused for each corner's
        // resolved text.
        boolean isTexture = false;
        String value = "";
        if (upLeft != null) {
            value = getValueByTextJson(upLeft.toJSONString(), data, required);
            textDisplayModel.setUpLeft(value);
            String colour = getValueByColourJson(upLeft.getString("colour"), data);
            textDisplayModel.setUpLeftColor(colour);
            textDisplayModel.setUpLeftSize(upLeft.getString("size"));
            textDisplayModel.setUpLeftStyle(upLeft.getString("style"));
            isTexture = true;
        }
        JSONObject upRight = textDisplay.getUpRight();
        if (upRight != null) {
            value = getValueByTextJson(upRight.toJSONString(), data, required);
            textDisplayModel.setUpRight(value);
            String colour = getValueByColourJson(upRight.getString("colour"), data);
            textDisplayModel.setUpRightColor(colour);
            textDisplayModel.setUpRightSize(upRight.getString("size"));
            textDisplayModel.setUpRightStyle(upRight.getString("style"));
            isTexture = true;
        }
        JSONObject downLeft = textDisplay.getDownLeft();
        if (downLeft != null) {
            value = getValueByTextJson(downLeft.toJSONString(), data, required);
            textDisplayModel.setDownLeft(value);
            String colour = getValueByColourJson(downLeft.getString("colour"), data);
            textDisplayModel.setDownLeftColor(colour);
            textDisplayModel.setDownLeftSize(downLeft.getString("size"));
            textDisplayModel.setDownLeftStyle(downLeft.getString("style"));
            isTexture = true;
        }
        JSONObject downRight = textDisplay.getDownRight();
        if (downRight != null) {
            value = getValueByTextJson(downRight.toJSONString(), data, required);
            textDisplayModel.setDownRight(value);
            String colour = getValueByColourJson(downRight.getString("colour"), data);
            textDisplayModel.setDownRightColor(colour);
            textDisplayModel.setDownRightSize(downRight.getString("size"));
            textDisplayModel.setDownRightStyle(downRight.getString("style"));
            isTexture = true;
        }
        // With none of the four corners present, there is no text display, and the null makes
        // getDisplayItemModel return null for this content.
        if (!isTexture) {
            return null;
        }
        DisplayItemModel displayItemModel = new DisplayItemModel();
        displayItemModel.setTextDisplay(textDisplayModel);
        return displayItemModel;
    }

    public static String getGroupIdAt(List<String> groupList, int index) {
        // Reads the groupId of the config at the index. An empty list or an entry that does not
        // parse gives "".
        if (groupList == null || groupList.isEmpty()) {
            return "";
        }
        String groupString = CompatUtil.getListElement(groupList, index);
        JSONObject jsonObject = JsonUtil.parseObject(groupString);
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.getString("groupId");
    }

    public static String getGroupListLocation(List<String> groupList, int groupPosition, String currentGroup) {
        if (TextUtils.isEmpty(currentGroup)) {
            return "";
        }
        // Compares the group with its neighbours' ids. For three consecutive configs A, A, A the
        // locations are up, middle, down; a run of two gets up then down, and a lone group gets
        // up.
        String preGroup = getGroupIdAt(groupList, groupPosition - 1);
        String nextGroup = getGroupIdAt(groupList, groupPosition + 1);
        if (TextUtils.equals(currentGroup, preGroup)) {
            if (TextUtils.equals(nextGroup, currentGroup)) {
                return "group_list_location_middle";
            } else {
                return "group_list_location_down";
            }
        } else {
            return "group_list_location_up";
        }
    }

    public static int roundHour(int hour, int minute, int second) {
        // Carries a partial minute into the hour, matching roundMinute's wrap from 59 to 0. For
        // example, 3599 s is 0 h 59 m 59 s, which shows as "01:00" under HM{.
        if (second != 0) {
            if (minute == 59) {
                return hour + 1;
            }
        }
        return hour;
    }

    public static int roundMinute(int minute, int second) {
        // Rounds any leftover second up to the next minute and wraps 60 to 0, so 61 s shows minute
        // 2.
        if (second != 0) {
            int plusMinute = minute + 1;
            if (plusMinute == MINUTE_RATIO) {
                return 0;
            }
            return plusMinute;
        }
        return minute;
    }

    public static String detectTimePrefix(String timePath) {
        String hm = "HM{";
        String hms = "HMS{";
        // HM{ is tested before HMS{, and since "HMS{" does not contain "HM{", each is found only
        // by its own test. With neither present, the plain "${" marker is assumed; timePath must
        // not be null.
        if (timePath.contains(hm)) {
            return hm;
        } else if (timePath.contains(hms)) {
            return hms;
        } else {
            return "${";
        }
    }

    public static String formatTime(String time, String prefix, float ratio) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        String result = time;
        try {
            // time must be an int count of seconds. Zero returns "", and text that is not an
            // integer is returned unchanged after logging.
            int timeInSecond = Integer.parseInt(time);
            if (timeInSecond == 0) {
                return "";
            }
            // The ratio only sets precision, because the value was already multiplied by it in
            // getValueByPath. For example, 5 with ratio 60 arrives as 300 and becomes "00:05"
            // under HM{, and 2 with ratio 3600 arrives as 7200 and becomes "02:00".
            if (Math.abs(ratio - UNIT_RATIO) < TIME_TOLERANCE) {
                hour = timeInSecond / SECONDS_PER_HOUR;
                minute = timeInSecond % SECONDS_PER_HOUR / SECONDS_PER_MINUTE;
                second = timeInSecond % SECONDS_PER_HOUR % SECONDS_PER_MINUTE;
            } else if (Math.abs(ratio - HOUR_RATIO) < TIME_TOLERANCE) {
                hour = timeInSecond / SECONDS_PER_HOUR;
            } else {
                hour = timeInSecond / SECONDS_PER_HOUR;
                minute = timeInSecond % SECONDS_PER_HOUR / SECONDS_PER_MINUTE;
            }
            // HM{ rounds leftover seconds up into minutes, while HMS{ prints hours, minutes and
            // seconds unrounded; 3599 s with ratio 1 gives "00:59:59".
            if (TextUtils.equals(prefix, "HM{")) {
                DecimalFormat decimalFormat = new DecimalFormat("00");
                result = decimalFormat.format(roundHour(hour, minute, second));
                result += ":" + decimalFormat.format(roundMinute(minute, second));
                return result;
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("00");
                result = decimalFormat.format(hour);
                result += ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
                return result;
            }
        } catch (NumberFormatException e) {
            Log.info(true, LOG_TAG, "getTime() error");
        }
        return result;
    }

    public static List<Card> parseCardList(String cardListString) {
        ArrayList<Card> cards = new ArrayList<>(1);
        // The input is a JSON array of card JSON strings. Blank entries and objects without uiType
        // are skipped, and the rest go through addCard, which can still drop them.
        List<String> cardStringList = JsonUtil.parseArray(cardListString, String.class);
        if (cardStringList == null || cardStringList.isEmpty()) {
            Log.warn(true, LOG_TAG, "getGroupList() parseCardList list.isEmpty()");
            return cards;
        }
        for (String cardString : cardStringList) {
            if (TextUtils.isEmpty(cardString)) {
                continue;
            }
            JSONObject jsonObject = JsonUtil.parseObject(cardString);
            if (jsonObject == null || !jsonObject.containsKey("uiType")) {
                continue;
            }
            addCard(cards, jsonObject.getString("uiType"), cardString);
        }
        return cards;
    }

    public static String formatTimeIfTimePrefix(String numStr, String prefix, float ratio) {
        String mData = numStr;
        String timePrefix = "HM{";
        String tempPrefix = "HMS{";
        // Only the two time prefixes trigger clock formatting; the value is otherwise returned as
        // given.
        if (TextUtils.equals(prefix, timePrefix) || TextUtils.equals(prefix, tempPrefix)) {
            mData = formatTime(numStr, prefix, ratio);
        }
        return mData;
    }

    public static boolean isMatchOpenEndScope(String targetScope, int number) {
        // A bare "-" matches every number. "-N" matches numbers up to and including N, and "N-"
        // matches numbers strictly greater than the bound SubstringRangeUtil extracts; an
        // unparsable bound counts as 0, and other forms return false.
        if (TextUtils.equals(targetScope, "-")) {
            return true;
        }
        boolean isMatch = false;
        String negative = "-";
        if (targetScope.startsWith(negative)) {
            String numberString = targetScope.substring(1);
            long maxNumber = 0l;
            try {
                maxNumber = Long.parseLong(numberString);
            } catch (NumberFormatException e) {
                maxNumber = 0l;
            }

            isMatch = number <= maxNumber;
            return isMatch;
        } else if (targetScope.endsWith(negative)) {
            int length = 1;
            String numberString = SubstringRangeUtil.substringRange(targetScope, length, 0);
            long minNumber = 0l;
            try {
                minNumber = Long.parseLong(numberString);
            } catch (NumberFormatException e) {
                minNumber = 0l;
            }
            isMatch = number > minNumber;
            return isMatch;
        }
        return false;
    }

    /**
     * 判断scope中targetScope所指位置的字符是否为'0'
     */
    public static boolean isMatchSingleBitScope(String targetScope, String scope) {
        // targetScope is an index into scope, and the match holds when that character is '0'. An
        // index past the end gives false, and a non-numeric index is logged and gives false.
        if (TextUtils.isEmpty(scope)) {
            return false;
        }
        try {
            int bitIndex = Integer.parseInt(targetScope);
            if (scope.length() > bitIndex && scope.charAt(bitIndex) == '0') {
                return true;
            }
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "isMatchSingleScope NumberFormatException");
        }
        return false;
    }

    public static boolean isMatchSingleScope(String targetScope, String scope) {
        // A bare "-" or an exact text match succeeds before any number parsing, so non-numeric
        // values can still match.
        if (TextUtils.equals(targetScope, "-")) {
            return true;
        }
        if (TextUtils.equals(targetScope, scope)) {
            return true;
        }
        try {
            // From here scope must parse as an int; otherwise the catch below logs and the result
            // is false.
            int number = Integer.parseInt(scope);
            boolean isOpenEnd = isMatchOpenEndScope(targetScope, number);
            if (isOpenEnd) {
                return true;
            }
            String negative = "-";
            // A range "a-b" matches a < number <= b, so "0-10" accepts 1 through 10 but not 0.
            // Forms like "-5" that failed the open-end test split into an empty part and are
            // rejected.
            if (targetScope.contains(negative)) {
                String[] scopeArray = targetScope.split("-");
                if (scopeArray.length != 2) {
                    return false;
                } else if (TextUtils.isEmpty(scopeArray[0]) || TextUtils.isEmpty(scopeArray[1])) {
                    return false;
                } else {
                    int scopeBegin = Integer.valueOf(scopeArray[0]);
                    int scopeEnd = Integer.valueOf(scopeArray[1]);
                    boolean isMatch = number > scopeBegin && number <= scopeEnd;
                    if (isMatch) {
                        return true;
                    }
                }
            } else if (number == Integer.parseInt(targetScope)) {
                return true;
            }
        } catch (NumberFormatException e) {
            Log.error(true, LOG_TAG, "isMatchSingleScope NumberFormatException");
        }
        return false;
    }

    public static boolean isSpecialProgressType(String uiType) {
        // These types are parsed as ProgressCard in addCard, although createModelByUiType gives
        // them different models.
        return TextUtils.equals(uiType, "INCREASE_DECREASE") || TextUtils.equals(uiType, "LEFT_RIGHT")
                || TextUtils.equals(uiType, "UP_DOWN") || TextUtils.equals(uiType, "PROGRESS_CURTAINS");
    }

    public static BaseModel fillModelFromCard(Card card, BaseModel baseModel) {
        // Copies the card's identity and ordering fields; a null card or model leaves the model
        // untouched, and null is returned for a null model.
        if (card != null && baseModel != null) {
            baseModel.setCardId(card.getCardId());
            baseModel.setName(card.getName());
            baseModel.setPriority(card.getPriority());
            baseModel.setRank(card.getRank());
            baseModel.setUiType(card.getUiType());
        }
        return baseModel;
    }

    /**
     * 根据path的值匹配变化项，匹配到时返回目标值，否则返回默认值
     */
    public static String getValueByVariations(String path, Variation[] variations, String defaultValue, Object data) {
        // The value is read with the unit ratio so that scopes compare against the raw stored
        // value. For variations {scope "0", target "off"} and {scope "1-100", target "on"}, value
        // 50 gives "on", while value 1 matches neither and gives the default.
        String lastValue = getValueByPath(path, data, UNIT_RATIO);
        if (TextUtils.isEmpty(lastValue)) {
            return defaultValue;
        }
        if (variations == null || variations.length == 0) {
            return defaultValue;
        }
        Variation lastVariation = getVariationByValue(variations, lastValue);
        if (lastVariation != null) {
            // When the matched variation's target is null, null is returned rather than the
            // default.
            defaultValue = lastVariation.getTarget();
        }
        return defaultValue;
    }

    /**
     * 获取拆分结果中间的值
     */
    public static String getMiddleValue(String[] configValues) {
        int valuesMinLength = 1;
        int valuesMiddleElementPosition = 1;
        if (configValues == null) {
            Log.warn(true, LOG_TAG, "values is null");
            return "";
        }
        // The resolved value is the second element of the before/value/after split. A shorter or
        // null array gives "".
        return configValues.length > valuesMinLength ? configValues[valuesMiddleElementPosition] : "";
    }

    /**
     * 将前缀、中间值、后缀拼接
     */
    public static String joinValues(String[] configValues, String middleValue) {
        int valuesTargetLength = 3;
        int valuesStartElementPosition = 0;
        int valuesMiddleElementPosition = 1;
        int valuesEndElementPosition = 2;
        StringBuilder builder = new StringBuilder();
        // Exactly three parts are required; any other shape gives "", which getValueByReportText
        // treats as a miss and answers with the default text.
        if (configValues == null || configValues.length != valuesTargetLength) {
            Log.warn(true, LOG_TAG, "values is null");
            return "";
        }
        if (configValues.length > valuesStartElementPosition) {
            builder.append(configValues[0]);
        }
        if (configValues.length > valuesMiddleElementPosition) {
            // The middle slot is replaced by middleValue rather than taken from the array, so the
            // caller decides what is spliced in.
            builder.append(middleValue);
        }
        if (configValues.length > valuesEndElementPosition) {
            builder.append(configValues[2]);
        }
        return builder.toString();
    }
}
