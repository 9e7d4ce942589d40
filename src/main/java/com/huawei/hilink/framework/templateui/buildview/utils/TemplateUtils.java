/*
 * Turns device-template JSON into typed template entities, display models and view sizes, and
 * reads live device property values to fill them. Configuration strings go through
 * parseTemplateEntities and addTemplateEntity into typed entities. getInitValueChangeEntities
 * walks those entities to collect the service and characteristic pairs that their text
 * placeholders read. filterInitValueChangesByDeviceEntity then keeps only the pairs that still
 * need an initial read. At render time getDisplayItemModel resolves each DisplayItemEntity against
 * device data (a HiLinkDeviceEntity or a JSON string) through getValueByPath and scope matching,
 * and fillingItemView copies the resulting DisplayItemModel into a DisplayItemView. Width, height,
 * icon and theme choices read the mutable static flags and margins, so their setters must run
 * before layout code uses them.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.ServiceInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.MultifunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.NormalTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.TextDisplayEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueChangeEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every member is static. The public static fields act as process-wide state shared by all
 * callers, and nothing here synchronizes their reads and writes.
 */
public class TemplateUtils {
    /**
     * getValueByUiValue and getValueFloatByUiValue treat a nonzero ratio whose magnitude is below
     * this value as unusable and return -1 instead of dividing.
     */
    public static final float EPSILON = 1e-6f;
    public static final int DEFAULT_COLUMNS = 3;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int HEIGHT_TYPE_DEFAULT = 3;
    public static final String TAG = "TemplateUtils";
    /**
     * getContainerWidth returns this width in dp on an LCD car screen, and getCarViewWidth
     * converts it to px.
     */
    public static final int CAR_WIDTH_DP = 432;
    /**
     * getContainerWidth returns this dp width on an LCD 4-inch screen, ahead of the
     * dimension-resource lookup.
     */
    public static final int FOUR_INCH_WIDTH_DP = 360;
    public static final String PATH_SEPARATOR = "/";
    /**
     * getDeviceIconUrlByProductId appends this directly after the product id, so the id itself
     * carries no trailing separator.
     */
    public static final String DEFAULT_ICON_PATH = "/iconD.png";
    /**
     * Prepended only to non-empty static colors in the apply*Text methods, which means
     * configuration stores static colors without the leading "#".
     */
    public static final String COLOR_PREFIX = "#";
    /**
     * formatTimeValue uses these time constants both to split seconds into hours, minutes and
     * seconds and to recognise which unit a ratio stands for.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final float RATIO_ONE = 1.0f;
    public static final float SECONDS_PER_HOUR_FLOAT = 3600.0f;
    /**
     * formatTimeValue uses this tolerance to decide whether a float ratio equals 1 or 3600, since
     * exact float equality is unreliable there.
     */
    public static final float RATIO_TOLERANCE = 0.0001f;
    /**
     * isIconSupportMirror compares whole strings against these icon dynamic-config paths; only an
     * exact match makes an icon mirror in a mirror language.
     */
    public static final String[] MIRROR_ICON_PATHS = {"infoDisplay/battery"};

    /**
     * 是否是暗黑模式
     */
    public static boolean isDarkMode = false;

    /**
     * 是否是镜像语言，阿语
     */
    public static boolean isMirrorLanguage = false;

    /**
     * 两个边距之和
     */
    public static int totalMargin = 24;

    /**
     * item之间的边距
     */
    public static int deltaMargin = 8;

    /**
     * 是否lcd设备
     */
    public static boolean isLcd = false;

    /**
     * 创建setService实体
     *
     * @param entity ValueChangeEntity
     * @return 创建setService实体
     */
    public static ServiceEntity createServiceEntity(ValueChangeEntity entity) {
        // A null entity yields a ServiceEntity with no id, type or data. Otherwise the
        // three-argument overload builds the data as a one-key JSON object.
        ServiceEntity serviceEntity = new ServiceEntity();
        if (entity == null) {
            return serviceEntity;
        }
        return TemplateUtils.createServiceEntity(entity.getServiceId(), entity.getCharacteristic(), entity.getValue());
    }

    /**
     * 按target类型填充item view
     *
     * @param context  Context
     * @param mTarget  target
     * @param itemView DisplayItemView
     * @param iconPath string
     */
    public static void fillingItemView(Context context, DisplayItemModel mTarget, DisplayItemView itemView,
                                       String iconPath) {
        // 填充标签view
        fillingItemView(context, mTarget, itemView, iconPath, "target");
    }

    /**
     * 针对span 获取container width
     *
     * @param context     Context
     * @param span        span
     * @param margin      margin
     * @param deltaMargin mDeltaMargin
     * @return width
     */
    public static int getContainerItemWidthBySpan(Context context, float span, int margin, int deltaMargin) {
        // In this overload the margin and deltaMargin parameters shadow the static fields, so each
        // call supplies its own gaps. The overloads without them read totalMargin and deltaMargin
        // instead.
        if (context == null) {
            return 0;
        }

        // 容器宽
        int containerWidth = DensityUtilsBase.dipToPx(context, TemplateUtils.getContainerWidth(context));
        // The container width from getContainerWidth is in dp and is converted to px first. The
        // margins are converted separately and subtracted, and the product is truncated by the int
        // cast.
        int result;
        // A quarter span subtracts the outer margin plus three gaps between four items. With a 360
        // dp container, margin 24 and deltaMargin 8 at density 1, the result is 0.25 * (360 - 48)
        // = 78 px. A half span subtracts one gap: 0.5 * (360 - 32) = 164 px. Any other span,
        // including 1 or 0.33, falls to the full width 336 px, because only values within 1e-8 of
        // 0.25 or 0.5 are special.
        if (Math.abs(span - 0.25f) < 1e-8) {
            result = (int) (0.25f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, margin + deltaMargin * 3)));
        } else if (Math.abs(span - 0.5f) < 1e-8) {
            result = (int) (0.5f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, margin + deltaMargin)));
        } else {
            result = containerWidth - DensityUtilsBase.dipToPx(context, margin);
        }
        return result;
    }

    /**
     * 获取view model
     *
     * @param displayItemEntity DisplayItemEntity
     * @param deviceEntity      HiLinkDeviceEntity
     * @return displayModelList
     */
    public static DisplayItemModel getDisplayItemModel(DisplayItemEntity displayItemEntity,
                                                       HiLinkDeviceEntity deviceEntity) {
        // The product id becomes targetType, which later serves as the ProfileManager key for enum
        // descriptions and as the selector in getItemIcon.
        if (displayItemEntity == null || deviceEntity == null) {
            return null;
        }
        return getDisplayItemModel(displayItemEntity, deviceEntity, deviceEntity.getProdId());
    }

    /**
     * 通过表达式获取当前的value
     * 表达式为 xxxxxx${sid/characteristic}xxxxx
     * 返回格式:[前缀文本, 值, 后缀文本]
     *
     * @param valueConfig config
     * @param deviceEntity HiLinkDeviceEntity
     * @return result
     */
    public static String[] getValueByConfigAndEntity(String valueConfig, HiLinkDeviceEntity deviceEntity) {
        // A ratio of 1 makes getDisplayValue return the raw property text unchanged.
        return getValueByConfigAndEntity(valueConfig, deviceEntity, RATIO_ONE);
    }

    /**
     * 通过表达式获取当前的value
     *
     * @param jsonObject JSONObject
     * @param path       path
     * @return 新值
     */
    public static String getValueByPatchAndJsonObject(String path, JSONObject jsonObject) {
        // Walks a slash-separated path through nested JSON. Each level's value is read as a string
        // and parsed again as JSON for the next level.
        if (TextUtils.isEmpty(path) || jsonObject == null) {
            return "";
        }

        // A trailing separator disappears in split, so "mode/" behaves like "mode" and reads the
        // key directly.
        String[] patchArr = path.split(PATH_SEPARATOR);
        if (patchArr.length == 1) {
            // 情况1，当前path为最后一个节点，直接取值
            String value;
            // An empty string result falls back to JsonUtil.getInteger so that a numeric field
            // still yields digits. When neither lookup gives a value, the result is "".
            value = jsonObject.getString(patchArr[0]);
            if (TextUtils.isEmpty(value)) {
                Integer intValue = JsonUtil.getInteger(jsonObject, patchArr[0]);
                value = intValue == null ? "" : Integer.toString(intValue);
            }
            return value;
        } else {
            // 情况2，当前path不是最后一个节点，处理下一级别
            String nextJsonStr = jsonObject.getString(patchArr[0]);
            // Everything after the first separator becomes the next path, so "status/mode" reads
            // the value at status, parses it as JSON and recurses with "mode". A value that does
            // not parse gives a null object, and the recursion returns "".
            String nextPath = path.substring(path.indexOf(PATH_SEPARATOR) + 1);
            return getValueByPatchAndJsonObject(nextPath, JsonUtil.parseObject(nextJsonStr));
        }
    }

    /**
     * 通过表达式获取当前的value
     * 表达式为 sid/characteristic
     *
     * @param path         config
     * @param deviceEntity HiLinkDeviceEntity
     * @return result
     */
    public static String getValueByPath(String path, HiLinkDeviceEntity deviceEntity) {
        // With ratio 1 the value is returned as stored, with no scaling.
        return getValueByPath(path, deviceEntity, RATIO_ONE);
    }

    /**
     * 通过sid和characteristic获取当前的value
     *
     * @param sid      sid
     * @param path     path
     * @param deviceEntity deviceEntity
     * @return String
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String path,
                                                                 HiLinkDeviceEntity deviceEntity) {
        return getValueBySidAndCharacteristicAndEntity(sid, path, deviceEntity, RATIO_ONE);
    }

    /**
     * 通过动态ui获取显示的对应ValueEntity
     *
     * @param dynamicContentEntity dynamicContentEntity
     * @param deviceEntity         deviceEntity
     * @return ValueEntity
     */
    public static ValueEntity getValueEntityByDynamic(DynamicContentEntity dynamicContentEntity,
                                                      HiLinkDeviceEntity deviceEntity) {
        if (dynamicContentEntity == null || deviceEntity == null) {
            return null;
        }
        // The product id is used as targetType, as in the DisplayItemEntity overload above.
        return getValueEntityByDynamic(dynamicContentEntity, deviceEntity, deviceEntity.getProdId());
    }

    /**
     * 加载图片
     *
     * @param imageView ImageView
     * @param iconPath  iconPath
     * @param url       图片相对路径
     */
    public static void loadImage(ImageView imageView, String iconPath, String url) {
        // Icons loaded through this overload are never mirrored, even in a mirror language.
        loadImage(imageView, iconPath, url, false);
    }

    /**
     * 设置container高度
     *
     * @param context    Context
     * @param container  Container
     * @param heightType heightType
     */
    public static void setContainerHeightByHeightType(Context context, ViewGroup container, int heightType) {
        if (context == null || container == null) {
            return;
        }

        // heightType is passed straight to dipToPx as a dp height, so 96 becomes 96 dp. The
        // container's layout params must already be set, because they are not null-checked here.
        container.getLayoutParams().height = DensityUtilsBase.dipToPx(context, heightType);
    }

    /**
     * 创建setService实体
     *
     * @param serviceId   serviceId
     * @param entityToAdd entityToAdd
     * @return 创建setService实体
     */
    public static ServiceEntity createServiceEntity(String serviceId, String entityToAdd) {
        // The data string is stored as given, and the service type copies the id. This differs
        // from the three-argument overload, which wraps a value in JSON.
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);
        serviceEntity.setData(entityToAdd);
        return serviceEntity;
    }

    /**
     * 按subType填充item view
     *
     * @param context    Context
     * @param mTarget    target
     * @param itemView   DisplayItemView
     * @param iconPath   string
     * @param targetType targetType
     */
    public static void fillingItemView(Context context, DisplayItemModel mTarget, DisplayItemView itemView,
                                       String iconPath, String targetType) {
        if (context == null || mTarget == null || itemView == null) {
            return;
        }

        // These layout properties are copied before the subType branch, so every subType receives
        // them, including unknown ones that only log.
        String subType = mTarget.getSubType();
        itemView.setSubType(subType);
        itemView.setHeightType(mTarget.getHeightType());
        itemView.setItemGravity(mTarget.getItemGravity());
        itemView.setItemLayoutGravity(mTarget.getItemLayoutGravity());

        // The mirror flag comes from buildIconDisplayItemModel. It takes effect only together with
        // the static isMirrorLanguage flag inside loadImage.
        boolean isIconSupportMirror = mTarget.getIsIconSupportMirror();

        // The subTypes handled here match the ones getDisplayItemModel builds models for. "text"
        // reads the nested TextDisplayModel, while the icon family reads the model's flat text and
        // color fields.
        if (TextUtils.equals(subType, "text")) {
            // 填充标签view
            TemplateUtils.applyTextLayout(mTarget, itemView);
        } else if (TextUtils.equals(subType, "icon")) {
            itemView.setIconTextIcon(
                    iconPath, TemplateUtils.getItemIcon(mTarget, targetType), isIconSupportMirror);
        } else if (TextUtils.equals(subType, "iconTextVertical")
                || TextUtils.equals(subType, "iconTextHorizontal")) {
            itemView.setIconTextIcon(iconPath, TemplateUtils.getItemIcon(mTarget, targetType),
                    isIconSupportMirror);
            itemView.setIconTextText(mTarget.getIconText(), mTarget.getDownText());
            itemView.setIconTextColor(mTarget.getIconTextColor(), mTarget.getDownTextColor());
        } else if (TextUtils.equals(subType, "textIconHorizontal")) {
            itemView.setTextIcon(iconPath, mTarget.getLeftText(), mTarget.getDownText(),
                    TemplateUtils.getItemIcon(mTarget, targetType), isIconSupportMirror);
            itemView.setTextIconLayoutColor(mTarget.getLeftTextColor(), mTarget.getDownTextColor());
        } else if (TextUtils.equals(subType, "centerIconTextHorizontal")) {
            itemView.setCenterIconText(iconPath, mTarget.getUpRightText(), mTarget.getDownText(),
                    TemplateUtils.getItemIcon(mTarget, targetType), isIconSupportMirror);
            itemView.setCenterIconTextColor(mTarget.getUpRightTextColor(), mTarget.getDownTextColor());
        } else if (TextUtils.equals(subType, "moreIconTextsVertical")) {
            itemView.setMoreLayout(mTarget.getIconText(), mTarget.getDownText());
            itemView.setMoreTextColor(mTarget.getIconTextColor(), mTarget.getDownTextColor());
            // An iconWidth of Integer.MAX_VALUE suppresses the icon for this layout and leaves
            // only the two texts.
            if (mTarget.getIconWidth() != Integer.MAX_VALUE) {
                itemView.setMoreIcon(iconPath, TemplateUtils.getItemIcon(mTarget, targetType),
                        isIconSupportMirror);
            }
        } else {
            Log.warn(true, TAG, "setSubType() unknown subType");
        }
    }

    /**
     * 针对span 获取container width
     *
     * @param context Context
     * @param span    span
     * @return width
     */
    public static int getContainerItemWidthBySpan(Context context, float span) {
        // Applies the same span rules as the explicit-margin overload, but reads the static
        // totalMargin and deltaMargin, so setTotalMargin and setDeltaMargin change every later
        // result.
        if (context == null) {
            return 0;
        }

        // 容器宽
        int containerWidth = DensityUtilsBase.dipToPx(context, TemplateUtils.getContainerWidth(context));
        int result;
        if (Math.abs(span - 0.25f) < 1e-8) {
            result = (int) (0.25f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, totalMargin + deltaMargin * 3)));
        } else if (Math.abs(span - 0.5f) < 1e-8) {
            result = (int) (0.5f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, totalMargin + deltaMargin)));
        } else {
            result = containerWidth - DensityUtilsBase.dipToPx(context, totalMargin);
        }
        return result;
    }

    /**
     * 获取view model
     *
     * @param displayItemEntity DisplayItemEntity
     * @param deviceData        deviceData
     * @param targetType        targetType
     * @return displayModelList
     */
    public static DisplayItemModel getDisplayItemModel(DisplayItemEntity displayItemEntity, Object deviceData,
                                                       String targetType) {
        if (displayItemEntity == null || deviceData == null) {
            return null;
        }

        String subType = displayItemEntity.getSubType();
        // A missing subType gives null, as does any subType outside the switch, so callers must
        // handle a null model.
        if (TextUtils.isEmpty(subType)) {
            return null;
        }

        DisplayItemModel displayItemModel;
        switch (subType) {
            case "text":
                // buildTextDisplayItemModel fills the three-part TextDisplayModel, whereas the
                // icon builder fills flat icon and text fields on the item model.
                displayItemModel = buildTextDisplayItemModel(displayItemEntity, deviceData, targetType);
                break;
            case "icon":
            case "iconTextVertical":
            case "iconTextHorizontal":
            case "textIconHorizontal":
            case "centerIconTextHorizontal":
            case "moreIconTextsVertical":
                displayItemModel = buildIconDisplayItemModel(displayItemEntity, deviceData, targetType);
                break;
            default:
                Log.warn(true, TAG, "getDisplayItemModel() unknown subType");
                displayItemModel = null;
                break;
        }

        return displayItemModel;
    }

    /**
     * 通过表达式获取当前的value
     * 表达式为 xxxxxx${sid/characteristic}xxxxx，也支持HM{、HMS{时间格式
     * 返回格式:[前缀文本, 值, 后缀文本]
     *
     * @param valueConfig  valueConfig
     * @param deviceData   deviceData
     * @param originRatio originRatio
     * @return result
     */
    public static String[] getValueByConfigAndEntity(String valueConfig, Object deviceData, float originRatio) {
        // Returns [text before placeholder, value, text after placeholder], or an empty array when
        // the config is empty, the device data is null or no placeholder is found.
        if (TextUtils.isEmpty(valueConfig) || deviceData == null) {
            return new String[0];
        }

        String[] result;
        String beforeText;
        String domain;
        String range;

        // getValuePrefix checks HM{, then HMS{, and defaults to ${. The chosen prefix also decides
        // later whether the value is formatted as a time.
        String prefix = getValuePrefix(valueConfig);
        int startIndex = valueConfig.indexOf(prefix);
        // endIndex is the first "}" anywhere in the config, so only the first placeholder is
        // evaluated and any later placeholder stays literal text. For example, "Temp ${env/temp}C"
        // gives before-text "Temp ", domain "env/temp" and range "C".
        int endIndex = valueConfig.indexOf("}");
        if (startIndex >= 0 && endIndex >= 0) {
            beforeText = valueConfig.substring(0, startIndex);
            domain = valueConfig.substring(startIndex + prefix.length(), endIndex);
            int rangeStart = endIndex + 1;
            // When "}" is the last character, nothing follows it and the suffix is "".
            if (rangeStart < valueConfig.length()) {
                range = valueConfig.substring(rangeStart);
            } else {
                range = "";
            }
            // The value is scaled by originRatio before time formatting. An HM{ config with ratio
            // 3600 and stored value 2 therefore becomes "7200" and then "02:00".
            String domainValue = TemplateUtils.getValueByPath(domain, deviceData, originRatio);
            String displayValue = formatValueWithPrefix(domainValue, prefix, originRatio);
            result = new String[]{beforeText, displayValue, range};
        } else {
            result = new String[0];
        }

        return result;
    }

    /**
     * 通过表达式从设备的服务数据中获取当前的value
     * 表达式为 sid/characteristic，或更多层级的 sid/key/characteristic
     *
     * @param path         path
     * @param deviceEntity HiLinkDeviceEntity
     * @return value
     */
    public static String getValueByPatchAndJsonObject(String path, HiLinkDeviceEntity deviceEntity) {
        // Resolves the first path segment as a service id in the device's service list, then reads
        // the rest of the path from that service's JSON data.
        if (TextUtils.isEmpty(path) || deviceEntity == null) {
            return "";
        }

        String[] patchArr = path.split(PATH_SEPARATOR);
        // A single segment has no characteristic to read, so it returns "".
        if (patchArr.length < 2) {
            return "";
        }

        String serviceId = patchArr[0];
        List<ServiceEntity> services = deviceEntity.getServices();
        if (services == null || services.isEmpty()) {
            return "";
        }

        String data = "";
        // The first service with a matching id wins. If no service matches, data stays "" and the
        // lookups below yield no value.
        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity != null && TextUtils.equals(serviceEntity.getServiceId(), serviceId)) {
                data = serviceEntity.getData();
                break;
            }
        }

        String characteristic = patchArr[1];
        // With exactly two segments the characteristic is read directly, falling back to an
        // integer read when the string is empty.
        if (patchArr.length == 2) {
            JSONObject jsonObject = JsonUtil.parseObject(data);
            if (jsonObject == null) {
                return "";
            }
            String value = JsonUtil.getString(jsonObject, characteristic);
            if (TextUtils.isEmpty(value)) {
                Integer intValue = JsonUtil.getInteger(jsonObject, characteristic);
                value = intValue == null ? "" : Integer.toString(intValue);
            }
            return value;
        }

        // 多级path，在服务数据中继续解析下一级
        String nextPath = path.substring(path.indexOf(PATH_SEPARATOR) + 1);
        // For three or more segments the service id is dropped and the remainder is resolved
        // inside the service data. "sid/key/ch" reads key from the data JSON, parses that value,
        // then reads ch.
        return getValueByPatchAndJsonObject(nextPath, JsonUtil.parseObject(data));
    }

    /**
     * 通过表达式获取当前的value
     * 表达式为 sid/characteristic
     *
     * @param path         config
     * @param deviceData   HiLinkDeviceEntity或json字符串
     * @param originRatio  originRatio
     * @return result
     */
    public static String getValueByPath(String path, Object deviceData, float originRatio) {
        if (TextUtils.isEmpty(path) || deviceData == null) {
            return "";
        }

        String value;
        // Device data can be a HiLinkDeviceEntity, whose services are searched by id, or a JSON
        // string, whose top-level keys are walked directly. Any other type gives "" before ratio
        // scaling.
        if (deviceData instanceof HiLinkDeviceEntity) {
            value = getValueByPatchAndJsonObject(path, (HiLinkDeviceEntity) deviceData);
        } else if (deviceData instanceof String) {
            value = getValueByPatchAndJsonObject(path, JsonUtil.parseObject((String) deviceData));
        } else {
            return "";
        }
        // Scaling happens here, after the raw lookup. An empty or non-numeric value under a ratio
        // other than 0 or 1 becomes "".
        String resultValue = getDisplayValue(value, originRatio);
        Log.info(true, TAG, " path = ", path, " value = ", resultValue, " ratio = ", originRatio);
        return resultValue;
    }

    /**
     * 通过sid和characteristic获取当前的value
     *
     * @param sid      sid
     * @param path     path
     * @param entity       entity
     * @param originRatio originRatio
     * @return String
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String path,
                                                                 HiLinkDeviceEntity entity, float originRatio) {
        String result = "";
        if (entity == null) {
            return result;
        }
        // Delegates to the list overload with the entity's services. A null service list returns
        // "" there.
        result = getValueBySidAndCharacteristicAndEntity(sid, path, entity.getServices(), originRatio);
        return result;
    }

    /**
     * 通过动态ui获取显示的对应ValueEntity
     *
     * @param dynamicContentEntity dynamicContentEntity
     * @param deviceData           deviceData
     * @param targetType           targetType
     * @return ValueEntity
     */
    public static ValueEntity getValueEntityByDynamic(DynamicContentEntity dynamicContentEntity,
                                                      Object deviceData,
                                                      String targetType) {
        if (dynamicContentEntity == null || deviceData == null) {
            return null;
        }

        String path = dynamicContentEntity.getPath();
        // The value is read with ratio 1, so scopes are matched against raw property values, not
        // the scaled text a user sees.
        String value = getValueByPath(path, deviceData, RATIO_ONE);

        // 映射
        if (TextUtils.equals(dynamicContentEntity.getReviseType(), "dynamicParse")) {
            // "dynamicParse" bypasses the configured scopes and maps the raw value through the
            // enum list of the device profile keyed by targetType.
            return getEnumValueEntity(path, value, targetType);
        }

        List<ValueEntity> valueEntities;
        // In dark mode the night list is used when it is non-empty; a missing or empty night list
        // falls back to the day list.
        if (TemplateUtils.getIsDarkMode()) {
            valueEntities = dynamicContentEntity.getValueNightEntities();
            if (valueEntities == null || valueEntities.isEmpty()) {
                valueEntities = dynamicContentEntity.getValueEntities();
            }
        } else {
            valueEntities = dynamicContentEntity.getValueEntities();
        }

        // Returns the first entry whose scope matches, or null when none does.
        return getValueEntityByValue(valueEntities, value);
    }

    /**
     * 加载图片
     *
     * @param imageView ImageView
     * @param iconPath  iconPath
     * @param url       url
     * @param isIconSupportMirror 是否支持镜像显示
     */
    public static void loadImage(ImageView imageView, String iconPath, String url, boolean isIconSupportMirror) {
        if (imageView == null) {
            Log.warn(true, TAG, " loadImg() imageView == null");
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(iconPath)) {
            Log.warn(true, TAG, " loadImg() TextUtils.isEmpty(url)");
            return;
        }

        try {
            // The URL is built as the cloud root for iconPath, then url with one separator added
            // when url lacks a leading one. For example, iconPath "p1" with url "img/a.png" gives
            // the server URL followed by "p1/img/a.png". With no template adapter the root is "",
            // and only the relative part remains.
            StringBuilder builder = new StringBuilder(10);
            builder.append(getCloudRootUrl(iconPath));
            if (!url.startsWith(PATH_SEPARATOR)) {
                builder.append(PATH_SEPARATOR);
            }
            builder.append(url);
            // Mirroring needs both the global mirror-language flag and the per-icon flag, so
            // non-mirror icons stay unflipped in right-to-left locales.
            if (isMirrorLanguage && isIconSupportMirror) {
                PicassoUtil.setMirrorImageViewByUrl(imageView, builder.toString());
            } else {
                PicassoUtil.setImageViewByUrl(imageView, builder.toString());
            }
        } catch (IllegalArgumentException ex) {
            // The IllegalArgumentException is logged and swallowed, so a malformed URL leaves the
            // ImageView unchanged instead of failing the caller.
            Log.error(true, TAG, "load picture by url meet Illegal arg exception!");
        }
    }

    /**
     * 根据heightType设置container高度
     *
     * @param context   Context
     * @param base      base
     * @param container Container
     */
    public static void setContainerHeightByHeightType(Context context, BaseModel base, ViewGroup container) {
        if (context == null || base == null || container == null) {
            return;
        }

        // "high" gives 96 dp and "low" 64 dp. Any other or null heightType, including one left
        // unset, gives 88 dp.
        String heightType = base.getHeightType();
        if (TextUtils.equals(heightType, "high")) {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context,
                    96.0f);
        } else if (TextUtils.equals(heightType, "low")) {
            container.getLayoutParams().height = DensityUtilsBase
                    .dipToPx(context, 64.0f);
        } else {
            container.getLayoutParams().height = DensityUtilsBase
                    .dipToPx(context, 88.0f);
        }
    }

    /**
     * 创建setService实体
     *
     * @param serviceId   serviceId
     * @param entityToAdd entityToAdd
     * @param value       value
     * @return 创建setService实体
     */
    public static ServiceEntity createServiceEntity(String serviceId, String entityToAdd, Object value) {
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);

        // The value is stored as-is under one key, so key "on" with value 1 yields the data
        // {"on":1}. The service type mirrors the id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(entityToAdd, value);
        serviceEntity.setData(jsonObject.toJSONString());
        return serviceEntity;
    }

    /**
     * 针对span 获取container width
     *
     * @param context Context
     * @param model   BaseModel
     * @return width
     */
    public static int getContainerItemWidthBySpan(Context context, BaseModel model) {
        if (context == null || model == null) {
            return 0;
        }

        int containerWidth = DensityUtilsBase.dipToPx(context, TemplateUtils.getContainerWidth(context));

        int result;
        // Uses the same span rules and static margins as the float-span overload, taking the span
        // from the model.
        if (Math.abs(model.getSpan() - 0.25f) < 1e-8) {
            result = (int) (0.25f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, totalMargin + deltaMargin * 3)));
        } else if (Math.abs(model.getSpan() - 0.5f) < 1e-8) {
            result = (int) (0.5f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, totalMargin + deltaMargin)));
        } else {
            result = containerWidth - DensityUtilsBase.dipToPx(context, totalMargin);
        }
        return result;
    }

    /**
     * 通过sid和characteristic从服务列表中获取当前的value
     *
     * @param sid          sid
     * @param path         characteristic
     * @param servicesList servicesList
     * @param originRatio  originRatio
     * @return result
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String path,
                                                                 List<ServiceEntity> servicesList,
                                                                 float originRatio) {
        // Any empty argument returns "" before the ratio is applied.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(path) || servicesList == null || servicesList.isEmpty()) {
            return "";
        }

        String value = "";
        for (ServiceEntity serviceEntity : servicesList) {
            if (serviceEntity == null) {
                continue;
            }
            // The first service with the id ends the search even when its data is empty or
            // unparsable. In that case the value stays "".
            if (TextUtils.equals(serviceEntity.getServiceId(), sid)) {
                String data = serviceEntity.getData();
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = JsonUtil.parseObject(data);
                    if (object != null) {
                        String valueTemp = JsonUtil.getString(object, path);
                        if (TextUtils.isEmpty(valueTemp)) {
                            Integer intValue = JsonUtil.getInteger(object, path);
                            value = intValue == null ? "" : Integer.toString(intValue);
                        } else {
                            value = valueTemp;
                        }
                    }
                }
                break;
            }
        }

        // A raw value such as "250" with ratio 0.1 becomes "25.0". See getDisplayValue for the
        // rules.
        return getDisplayValue(value, originRatio);
    }

    /**
     * 针对span 获取container width
     *
     * @param context      Context
     * @param model        BaseModel
     * @param margin       margin
     * @param deltaMargin  mDeltaMargin
     * @return width
     */
    public static int getContainerItemWidthBySpan(Context context, BaseModel model, int margin, int deltaMargin) {
        if (context == null || model == null) {
            return 0;
        }

        // 容器宽
        int containerWidth = DensityUtilsBase.dipToPx(context, TemplateUtils.getContainerWidth(context));
        int result;
        if (Math.abs(model.getSpan() - 0.25f) < 1e-8) {
            result = (int) (0.25f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, margin + deltaMargin * 3)));
        } else if (Math.abs(model.getSpan() - 0.5f) < 1e-8) {
            result = (int) (0.5f
                    * (containerWidth - DensityUtilsBase.dipToPx(context, margin + deltaMargin)));
        } else {
            result = containerWidth
                    - DensityUtilsBase.dipToPx(context, margin);
        }
        return result;
    }

    /**
     * 填充画面一行三个类型
     *
     * @param upRightText upRightText
     * @param targetType  targetType
     */
    public static void applyUpRightText(TextDisplayModel model,
                                        String upRightText,
                                        Object deviceData,
                                        String targetType) {
        // Dynamic JSON is evaluated against device data, whereas static JSON supplies fixed text
        // and a color that gains "#". An unparsable string leaves the model untouched.
        if (TemplateUtils.isDynamicTextEntity(upRightText)) {
            DynamicTextEntity upRightEntity = JsonUtil.parseObject(upRightText, DynamicTextEntity.class);
            if (upRightEntity == null) {
                return;
            }
            // The formatted value is set first, and a non-empty description then replaces it. A
            // description config that matches no scope yields "--", which also replaces the value.
            model.setUpRight(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, upRightEntity));
            String desc = TemplateUtils.getDescriptionText(upRightEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                model.setUpRight(desc);
            }
            // The color is "" when the color config is null or matches nothing, so the view keeps
            // its default color.
            String color = TemplateUtils.getColorText(upRightEntity.getColor(), deviceData, targetType);
            model.setUpRightColor(color);
        } else {
            NormalTextEntity centerText = JsonUtil.parseObject(upRightText, NormalTextEntity.class);
            if (centerText == null) {
                return;
            }
            model.setUpRight(centerText.getValue());
            String upRightColor = centerText.getColor();
            String value = upRightColor;
            if (!TextUtils.isEmpty(upRightColor)) {
                value = COLOR_PREFIX + upRightColor;
            }
            model.setUpRightColor(value);
        }

        // buildTextDisplayItemModel runs this after the upper-left text is set, so a "--"
        // placeholder on the left also blanks the upper-right text.
        if (TextUtils.equals(model.getUpLeft(), "--")) {
            model.setUpRight("");
        }
    }

    /**
     * 填充画面一行三个类型
     *
     * @param upRightText upRightText
     * @param targetType  targetType
     */
    public static void applyUpRightTextItem(DisplayItemModel model,
                                            String upRightText,
                                            Object deviceData,
                                            String targetType) {
        // Unlike applyUpRightText, this variant never clears the text for a "--" value, so "--"
        // can reach the view.
        if (TemplateUtils.isDynamicTextEntity(upRightText)) {
            DynamicTextEntity upRightEntity = JsonUtil.parseObject(upRightText, DynamicTextEntity.class);
            if (upRightEntity == null) {
                return;
            }
            model.setUpRightText(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, upRightEntity));
            String desc = TemplateUtils.getDescriptionText(upRightEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                model.setUpRightText(desc);
            }
            String color = TemplateUtils.getColorText(upRightEntity.getColor(), deviceData, targetType);
            model.setUpRightTextColor(color);
        } else {
            NormalTextEntity centerText = JsonUtil.parseObject(upRightText, NormalTextEntity.class);
            if (centerText == null) {
                return;
            }
            model.setUpRightText(centerText.getValue());
            String upRightColor = centerText.getColor();
            String value = upRightColor;
            if (!TextUtils.isEmpty(upRightColor)) {
                value = COLOR_PREFIX + upRightColor;
            }
            model.setUpRightTextColor(value);
        }
    }

    /**
     * 重置valueChange
     *
     * @param entity entity
     */
    public static void resetValueChangeRange(ValueChangeEntity entity) {
        // Resetting means start 0, end Integer.MAX_VALUE and value 0, which is effectively an
        // unbounded non-negative range. The entity must be non-null.
        entity.setStart(0);
        entity.setEnd(Integer.MAX_VALUE);
        entity.setValue(0);
    }

    /**
     * 根据range设置valueChange的范围，格式为a-b，
     * 格式不合法时重置为默认范围
     *
     * @param valueChange valueChange
     * @param range       range
     */
    public static void setValueChangeRange(ValueChangeEntity valueChange, String range) {
        if (TextUtils.isEmpty(range)) {
            resetValueChangeRange(valueChange);
            return;
        }
        // "0-100" gives start 0, end 100 and value 0. Because the split uses "-", a negative bound
        // such as "-10-20" produces three parts and resets. "5-" loses its empty trailing part,
        // leaves one part and also resets.
        String[] array = range.split("-");
        if (array.length != 2) {
            resetValueChangeRange(valueChange);
            return;
        }

        String startText = array[0];
        String endText = array[1];
        int start;
        int end;
        try {
            start = Integer.parseInt(startText);
            end = Integer.parseInt(endText);
        } catch (NumberFormatException ex) {
            Log.error(true, TAG, "setValueChangeByRange NumberFormat fail");
            resetValueChangeRange(valueChange);
            return;
        }

        // The current value starts at the range start.
        valueChange.setStart(start);
        valueChange.setEnd(end);
        valueChange.setValue(start);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result result
     */
    public static void collectInitValueChanges(BaseTemplateEntity entity,
                                               ArrayList<ValueChangeEntity> result) {
        // Each uiType routes to its collector only if the entity's class matches. An entity whose
        // class does not fit its uiType contributes nothing.
        String uiType = entity.getUiType();
        if (TextUtils.equals(uiType, "DISPLAY")) {
            if (entity instanceof DisplayTemplateEntity) {
                collectDisplayChanges(result, (DisplayTemplateEntity) entity);
            }
        } else if (TextUtils.equals(uiType, "REVERSAL")) {
            if (entity instanceof ReversalTemplateEntity) {
                collectReversalChanges(result, (ReversalTemplateEntity) entity);
            }
        } else if (TextUtils.equals(uiType, "ENUM")) {
            // 不需要处理
            Log.warn(true, TAG, " getInitValueChangeEntities UI_TYPE_ENUM");
        } else if (TextUtils.equals(uiType, "DELAY")) {
            // 不需要处理
            Log.warn(true, TAG, " getInitValueChangeEntities UI_TYPE_DELAY");
        } else if (TextUtils.equals(uiType, "INCREASE_DECREASE")) {
            if (entity instanceof IncreaseDecreaseTemplateEntity) {
                collectIncreaseDecreaseChanges(result, (IncreaseDecreaseTemplateEntity) entity);
            }
        } else if (TextUtils.equals(uiType, "MULTIFUNCTION")) {
            if (entity instanceof MultifunctionTemplateEntity) {
                collectMultifunctionChanges(result, (MultifunctionTemplateEntity) entity);
            }
        } else if (TextUtils.equals(uiType, "PROGRESS")
                || TextUtils.equals(uiType, "COLOR_TEMPERATURE")) {
            // PROGRESS and COLOR_TEMPERATURE both parse into ProgressTemplateEntity in
            // addTemplateEntity, and here they share its left and right display items.
            if (entity instanceof ProgressTemplateEntity) {
                collectProgressChanges(result, (ProgressTemplateEntity) entity);
            }
        } else if (TextUtils.equals(uiType, "COLOUR")) {
            if (entity instanceof ColorProgressTemplateEntity) {
                collectColorProgressChanges(result, (ColorProgressTemplateEntity) entity);
            }
        } else {
            // ENUM and DELAY collect nothing above. uiTypes that addTemplateEntity accepts but
            // this method does not list, such as ENUM_MODE, RECORD or ENUM_FUNCTION, end here and
            // contribute no entries.
            Log.warn(true, TAG, " getInitValueChangeEntities no use type = ", uiType);
        }
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result entity
     */
    public static void collectColorProgressChanges(ArrayList<ValueChangeEntity> result,
                                                   ColorProgressTemplateEntity entity) {
        if (entity == null) {
            return;
        }

        DisplayItemEntity displayItemLeft = entity.getDisplayItemLeft();
        // The left item is scanned before the right one, so when both read the same pair, the left
        // item's range and priority are the ones kept.
        collectDisplayItemChanges(result, displayItemLeft);

        DisplayItemEntity displayItemRight = entity.getDisplayItemRight();
        collectDisplayItemChanges(result, displayItemRight);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result entity
     */
    public static void collectDisplayChanges(ArrayList<ValueChangeEntity> result, DisplayTemplateEntity entity) {
        // The entity must be non-null. A null or empty ui list contributes nothing, and items are
        // scanned in list order.
        List<DisplayItemEntity> uiList = entity.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }

        for (DisplayItemEntity displayItemEntity : uiList) {
            collectDisplayItemChanges(result, displayItemEntity);
        }
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result result
     */
    public static void collectDisplayItemChanges(ArrayList<ValueChangeEntity> result, DisplayItemEntity entity) {
        if (entity == null) {
            return;
        }
        String subType = entity.getSubType();
        // "text" scans only textDisplay. The icon family scans iconText, upLeftText and downText.
        // Every other subType scans textDisplay, iconText, upRight and downText.
        if (TextUtils.equals(subType, "text")) {
            TextDisplayEntity textDisplay = entity.getTextDisplay();
            collectTextDisplayChanges(result, textDisplay);
        } else if (TextUtils.equals(subType, "icon")
                || TextUtils.equals(subType, "iconTextVertical")
                || TextUtils.equals(subType, "iconTextHorizontal")
                || TextUtils.equals(subType, "textIconHorizontal")) {
            collectIconTextChanges(result, entity.getIconText());
            collectIconTextChanges(result, entity.getUpLeftText());
            collectIconTextChanges(result, entity.getDownText());
        } else {
            collectTextDisplayChanges(result, entity.getTextDisplay());
            collectIconTextChanges(result, entity.getIconText());
            collectIconTextChanges(result, entity.getUpRight());
            collectIconTextChanges(result, entity.getDownText());
        }
    }

    /**
     * 获取initValueChage
     *
     * @param result       result
     * @param iconTextJson iconTextJson
     */
    public static void collectIconTextChanges(ArrayList<ValueChangeEntity> result, String iconTextJson) {
        // Only dynamic text has a placeholder, so static text never adds an entry.
        if (!TemplateUtils.isDynamicTextEntity(iconTextJson)) {
            return;
        }

        DynamicTextEntity iconTextEntity = JsonUtil.parseObject(iconTextJson, DynamicTextEntity.class);
        if (iconTextEntity == null) {
            return;
        }
        // A text with a description config marks its entry as filtered, which keeps
        // filterInitValueChangesByDeviceEntity from requesting an initial value for it.
        boolean isFilter = iconTextEntity.getDescription() != null;
        addValueChangeEntry(result, iconTextEntity.getValue(), iconTextEntity.getRange(),
                iconTextEntity.getPriority(), isFilter);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result result
     */
    public static void collectIncreaseDecreaseChanges(ArrayList<ValueChangeEntity> result,
                                                      IncreaseDecreaseTemplateEntity entity) {
        if (entity == null) {
            return;
        }
        DisplayItemEntity displayItem = entity.getDisplayItem();
        // Only the single display item is scanned. Nothing else on this template adds entries.
        collectDisplayItemChanges(result, displayItem);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result result
     */
    public static void collectMultifunctionChanges(ArrayList<ValueChangeEntity> result,
                                                   MultifunctionTemplateEntity entity) {
        if (entity == null) {
            return;
        }

        DisplayItemEntity displayItemOne = entity.getDisplayItemOne();
        // displayItemOne is scanned before displayItemTwo, so the first occurrence of a shared
        // pair sets its range and priority.
        collectDisplayItemChanges(result, displayItemOne);

        DisplayItemEntity displayItemTwo = entity.getDisplayItemTwo();
        collectDisplayItemChanges(result, displayItemTwo);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result result
     */
    public static void collectProgressChanges(ArrayList<ValueChangeEntity> result,
                                              ProgressTemplateEntity entity) {
        if (entity == null) {
            return;
        }

        DisplayItemEntity displayItemLeft = entity.getDisplayItemLeft();
        // Left before right, so the left item's range and priority win for a pair both items read.
        collectDisplayItemChanges(result, displayItemLeft);

        DisplayItemEntity displayItemRight = entity.getDisplayItemRight();
        collectDisplayItemChanges(result, displayItemRight);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result entity
     */
    public static void collectReversalChanges(ArrayList<ValueChangeEntity> result,
                                              ReversalTemplateEntity entity) {
        if (entity == null) {
            return;
        }
        DisplayItemEntity itemOne = entity.getDisplayItemOne();
        // Both items are scanned in order. A null item is skipped inside
        // collectDisplayItemChanges.
        collectDisplayItemChanges(result, itemOne);

        DisplayItemEntity itemTwo = entity.getDisplayItemTwo();
        collectDisplayItemChanges(result, itemTwo);
    }

    /**
     * 获取initValueChage
     *
     * @param entity entity
     * @param result entity
     */
    public static void collectTextDisplayChanges(ArrayList<ValueChangeEntity> result,
                                                 TextDisplayEntity entity) {
        if (entity == null) {
            return;
        }

        // The order upLeft, upRight, down decides which occurrence of a repeated pair creates its
        // entry.
        collectIconTextChanges(result, entity.getUpLeft());
        collectIconTextChanges(result, entity.getUpRight());
        collectIconTextChanges(result, entity.getDown());
    }

    /**
     * 新加的valueChangeEntry
     * 已经存在会返回
     * 否则新加一个entity
     *
     * @param result result
     * @param value  value
     * @param range  range
     * @param priorityType  priorityType
     * @param isFilter isFilter
     */
    public static void addValueChangeEntry(ArrayList<ValueChangeEntity> result,
                                           String value,
                                           String range,
                                           String priorityType,
                                           boolean isFilter) {
        // Only the first placeholder in value is read. It must be exactly "sid/characteristic"
        // with both parts non-empty.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // HM{ and HMS{ placeholders are recognised as well as ${, so time texts also contribute
        // pairs.
        String prefix = getValuePrefix(value);
        int startIndex = value.indexOf(prefix);
        int endIndex = value.indexOf("}");
        if (startIndex < 0 || endIndex < 0) {
            return;
        }
        String path = value.substring(startIndex + prefix.length(), endIndex);
        // getSidAndCharacteristicByPath accepts exactly two segments, so deeper paths such as
        // "sid/key/ch" add no entry.
        String[] array = TemplateUtils.getSidAndCharacteristicByPath(path);
        if (array.length != 2) {
            return;
        }
        String serviceId = array[0];
        String characteristic = array[1];

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic)) {
            return;
        }

        // A pair already collected keeps its first range and priority. The only update is clearing
        // isFilter when this occurrence is unfiltered, so an entry stays filtered only if every
        // occurrence is filtered.
        boolean isInResult = false;
        for (ValueChangeEntity valueChange : result) {
            if (valueChange == null) {
                continue;
            }
            if (TextUtils.equals(valueChange.getServiceId(), serviceId)
                    && TextUtils.equals(valueChange.getCharacteristic(), characteristic)) {
                if (!isFilter) {
                    valueChange.setIsFilter(isFilter);
                }
                // 已经存在，直接返回
                isInResult = true;
                break;
            }
        }

        // 还没有需要新加valueChange
        if (!isInResult) {
            // For example, value "${light/on}" with range "0-1", priority "cloud" and isFilter
            // false yields sid "light", characteristic "on", start 0, end 1 and value 0.
            ValueChangeEntity valueChange = new ValueChangeEntity();
            valueChange.setServiceId(serviceId);
            valueChange.setCharacteristic(characteristic);
            TemplateUtils.setValueChangeRange(valueChange, range);
            valueChange.setSourcePriority(priorityType);
            valueChange.setIsFilter(isFilter);
            result.add(valueChange);
        }
    }

    /**
     * 新加的类型
     *
     * @param templateEntities templateEntities
     * @param uiType    uiType
     * @param entityStr entityStr
     */
    public static void addTemplateEntity(ArrayList<BaseTemplateEntity> templateEntities,
                                         String uiType,
                                         String entityStr) {
        BaseTemplateEntity entity;
        // Each branch parses the full JSON into the class for that uiType. A null parse result
        // drops the string silently.
        if (TextUtils.equals(uiType, "DISPLAY")) {
            entity = JsonUtil.parseObject(entityStr, DisplayTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "REVERSAL")) {
            entity = JsonUtil.parseObject(entityStr, ReversalTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "ENUM")
                || TextUtils.equals(uiType, "ENUM_MODE")
                || TextUtils.equals(uiType, "MORE_ENUM")
                || TextUtils.equals(uiType, "ENUM_BUTTON")) {
            // The four enum-style uiTypes all share EnumTemplateEntity, so the uiType field on the
            // parsed entity is what tells them apart later.
            entity = JsonUtil.parseObject(entityStr, EnumTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "INCREASE_DECREASE")) {
            entity = JsonUtil.parseObject(entityStr, IncreaseDecreaseTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "MULTIFUNCTION")) {
            entity = JsonUtil.parseObject(entityStr, MultifunctionTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "PROGRESS")
                || TextUtils.equals(uiType, "COLOR_TEMPERATURE")) {
            entity = JsonUtil.parseObject(entityStr, ProgressTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "COLOUR")) {
            entity = JsonUtil.parseObject(entityStr, ColorProgressTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else {
            // Unmatched uiTypes go to addOtherTemplateEntity, which also handles DELAY,
            // ENUM_FUNCTION and RECORD and warns on the rest.
            TemplateUtils.addOtherTemplateEntity(templateEntities, uiType, entityStr);
            return;
        }
        templateEntities.add(entity);
    }

    /**
     * 新加的类型
     *
     * @param templateEntities templateEntities
     * @param uiType    uiType
     * @param entityStr entityStr
     */
    public static void addOtherTemplateEntity(ArrayList<BaseTemplateEntity> templateEntities,
                                              String uiType,
                                              String entityStr) {
        BaseTemplateEntity entity;
        // These three uiTypes are appended in input order like the ones in addTemplateEntity.
        // Anything else is logged and dropped.
        if (TextUtils.equals(uiType, "DELAY")) {
            entity = JsonUtil.parseObject(entityStr, DelayTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "ENUM_FUNCTION")) {
            entity = JsonUtil.parseObject(entityStr, EnumFunctionTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else if (TextUtils.equals(uiType, "RECORD")) {
            entity = JsonUtil.parseObject(entityStr, RecordTemplateEntity.class);
            if (entity == null) {
                return;
            }
        } else {
            Log.warn(true, TAG, " no use type = ", uiType);
            return;
        }
        templateEntities.add(entity);
    }

    /**
     * 表达式是否匹配
     *
     * @param item  item
     * @param value value
     * @return 是否匹配
     */
    public static boolean matchesScope(ValueEntity item, String value) {
        // The item must be non-null. An empty value matches only the default scope "-".
        String scope = item.getScope();
        if (TextUtils.isEmpty(value)) {
            return TextUtils.equals(scope, "-");
        }

        // An exact string match is tried first, so non-numeric values such as "auto" can still
        // match a scope "auto".
        if (TextUtils.equals(scope, value)) {
            return true;
        }

        // A non-numeric value, or a range bound that cannot be parsed, throws
        // NumberFormatException. It is caught below, so the entry simply does not match.
        try {
            // 其他表达式，-12; 12-; 0-12（不包含0）
            long numericValue = Long.parseLong(value);
            // isScopeBoundMatch handles "-", "-N" and "N-" before the range form. Scope "-12"
            // matches 5 and 12, and "12-" matches 13 but not 12.
            if (isScopeBoundMatch(scope, numericValue)) {
                return true;
            } else if (scope.contains("-")) {
                // A range "a-b" is open at a and closed at b, so "0-12" rejects 0 and accepts 1
                // through 12. A split into anything other than two non-empty parts does not match.
                String[] split = scope.split("-");
                if (split.length != 2) {
                    return false;
                }
                if (TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
                    return false;
                }
                Long preValue = Long.valueOf(split[0]);
                Long nextValue = Long.valueOf(split[1]);
                if (numericValue > preValue && numericValue <= nextValue) {
                    return true;
                }
            } else if (numericValue == Long.parseLong(scope)) {
                // A scope without "-" is compared as a number, so scope "05" matches value "5".
                return true;
            }
        } catch (NumberFormatException ex) {
            Log.error(true, TAG, " number format exception ");
        }
        return false;
    }

    /**
     * 改变view的宽度
     *
     * @param container view
     * @param width           width
     */
    public static void changeViewWidth(ViewGroup container, int width) {
        // Only the width is changed, and nothing happens when the container or its layout params
        // are null.
        if (container != null && container.getLayoutParams() != null) {
            container.getLayoutParams().width = width;
        }
    }

    /**
     * 解析属性表达式，获取模板配置对应的json串
     *
     * @param entities entities
     * @param array    array
     */
    public static void parseTemplateEntities(ArrayList<BaseTemplateEntity> entities,
                                             List<String> array) {
        // The list must be non-null. Strings that are empty, do not parse, or lack a uiType key
        // are skipped, and entity order follows the input.
        for (String entityStr : array) {
            // 数据解析
            if (TextUtils.isEmpty(entityStr)) {
                continue;
            }

            JSONObject jsonObject = JsonUtil.parseObject(entityStr);
            if (jsonObject == null || !jsonObject.containsKey("uiType")) {
                continue;
            }

            // 获取uiType
            String uiType = jsonObject.getString("uiType");
            TemplateUtils.addTemplateEntity(entities, uiType, entityStr);
        }
    }

    /**
     * Concatenates the adapter's cloud server URL and sid with no separator added. When no
     * template adapter is registered it returns "", so callers end up building a relative path.
     */
    public static String getCloudRootUrl(String sid) {
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        if (templateInterface == null) {
            Log.error(true, TAG, " getConfigRootUrl() presenter == null ");
            return "";
        }

        String serverUrl = templateInterface.getCloudServerUrl();
        return serverUrl + sid;
    }

    /**
     * Icon 需要根据targetType不同展示不同的icon
     *
     * @param model      model
     * @param targetType targetType
     * @return result
     */
    public static String getItemIcon(DisplayItemModel model, String targetType) {
        if (model == null) {
            return "";
        }

        // "disableTarget" prefers the disable icon, then the default icon, then the plain icon.
        // "defaultTarget" prefers the default icon, then the plain icon. Any other targetType,
        // including a product id, prefers the plain icon, then the default icon.
        String icon = model.getIcon();
        String defaultIcon = model.getDefaultIcon();
        if (TextUtils.equals(targetType, "disableTarget")) {
            String disableIcon = model.getDisableIcon();
            String result;
            if (!TextUtils.isEmpty(disableIcon)) {
                result = disableIcon;
            } else {
                if (!TextUtils.isEmpty(defaultIcon)) {
                    result = defaultIcon;
                } else {
                    result = icon;
                }
            }

            return result;
        } else if (TextUtils.equals(targetType, "defaultTarget")) {
            return !TextUtils.isEmpty(defaultIcon) ? defaultIcon : icon;
        } else {
            return !TextUtils.isEmpty(icon) ? icon : defaultIcon;
        }
    }

    /**
     * 过滤内存中已经有值的属性，并过滤掉来自云端的属性
     *
     * @param valueChangers valueChangers
     * @param deviceEntity  HiLinkDeviceEntity
     * @return 返回需要初始化的数据
     */
    public static List<ValueChangeEntity> filterInitValueChangesByDeviceEntity(
            List<ValueChangeEntity> valueChangers,
            HiLinkDeviceEntity deviceEntity) {
        // Keeps only entries that still need an initial read: not cloud-sourced, not filtered, and
        // not already present in the cached service data. A null input gives a new empty list.
        // With no device or no services, every entry that is neither cloud-sourced nor filtered
        // is kept.
        if (valueChangers == null) {
            return new ArrayList<ValueChangeEntity>(10);
        }

        // With no device or no services the inner search finds nothing, so every entry that is
        // neither cloud-sourced nor filtered is kept.
        List<ServiceEntity> services = deviceEntity == null ? null : deviceEntity.getServices();
        if (services == null || services.isEmpty()) {
            services = Collections.emptyList();
        }

        ArrayList<ValueChangeEntity> result = new ArrayList<ValueChangeEntity>(10);
        for (ValueChangeEntity valueChange : valueChangers) {
            if (valueChange == null) {
                continue;
            }

            boolean isNeedAdd = true;
            // 来自云端或需要过滤的属性不需要初始化
            if (!TextUtils.equals(valueChange.getSourcePriority(), "cloud")
                    && !valueChange.getIsFilter()) {
                // Only services with a matching id are parsed. A characteristic counts as cached
                // when its key exists in the data, even if the stored value is null or empty.
                for (ServiceEntity serviceEntity : services) {
                    if (serviceEntity == null) {
                        continue;
                    }
                    String serviceId = serviceEntity.getServiceId();
                    if (TextUtils.equals(valueChange.getServiceId(), serviceId)) {
                        JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
                        if (jsonObject != null && jsonObject.containsKey(valueChange.getCharacteristic())) {
                            // 有默认值，不需要处理
                            isNeedAdd = false;
                            break;
                        }
                    }
                }
            } else {
                // Cloud-sourced entries are left to getPriorityCloudEntities. Filtered entries
                // belong to texts with descriptions.
                isNeedAdd = false;
            }

            if (isNeedAdd) {
                result.add(valueChange);
            }
        }

        return result;
    }

    /**
     * 获取显示Model
     *
     * @param model  DisplayItemEntity
     * @param deviceData    deviceData
     * @param targetType    targetType
     * @return result
     */
    public static DisplayItemModel buildIconDisplayItemModel(
            DisplayItemEntity model, Object deviceData, String targetType) {
        if (model == null || deviceData == null) {
            return null;
        }

        DisplayItemModel result = new DisplayItemModel();
        result.setSubType(model.getSubType());
        result.setAction(model.getAction());

        // Icon
        DynamicContentEntity iconEntity = model.getIcon();
        // The icon's dynamic config is matched like any other dynamic content. Its ValueEntity
        // supplies three icon variants, and getItemIcon later picks one of them by targetType.
        ValueEntity iconValue = getValueEntityByDynamic(iconEntity, deviceData, targetType);

        if (iconValue != null) {
            result.setIcon(iconValue.getTarget());
            result.setDefaultIcon(iconValue.getDefaultTarget());
            result.setDisableIcon(iconValue.getDisableTarget());
        }

        result.setIconWidth(model.getIconWidth());
        result.setIconHeight(model.getIconHeight());

        // Mirror support depends on the icon config's path being listed in MIRROR_ICON_PATHS, not
        // on the image itself.
        boolean isIconSupportMirror = TemplateUtils.isIconSupportMirror(
                iconEntity == null ? null : iconEntity.getPath());
        result.setIsIconSupportMirror(isIconSupportMirror);

        // Fills the texts per subType. The plain "icon" subType has no texts and reaches the final
        // branch of fillSubTypeTexts, which logs an error.
        fillSubTypeTexts(result, model, deviceData, targetType);

        return result;
    }

    /**
     * 获取车机view宽度
     *
     * @param context Context
     * @return result
     */
    public static int getCarViewWidth(Context context) {
        if (context == null) {
            return 0;
        }
        // The context is only null-checked. The conversion uses the DensityUtilsBase overload that
        // takes no context.
        return DensityUtilsBase.dipToPx(CAR_WIDTH_DP);
    }

    /**
     * 获取container Width
     *
     * @param context Context
     * @return Width
     */
    public static int getContainerWidth(Context context) {
        if (context == null) {
            Log.error(true, TAG, "getContainerWidth context = null.");
            return 0;
        }
        int widthPxInt;
        // The result is in dp. On LCD, a car returns CAR_WIDTH_DP and a 4-inch screen
        // FOUR_INCH_WIDTH_DP directly. Other LCD screens read lcd_container_width and convert it
        // from px at the end.
        if (isLcd) {
            if (BaseDeviceUtil.isCar()) {
                return CAR_WIDTH_DP;
            }
            if (DensityUtils.is4InchesScreen(context)) {
                return FOUR_INCH_WIDTH_DP;
            }
            widthPxInt = (int) DensityUtils.getDimension(context, R.dimen.lcd_container_width);

        } else if ((DensityUtilsBase.isPad(context))) {
            // The pad width is returned exactly as getWidthByColumnsForPad gives it, without going
            // through pxToDip below.
            return DensityUtils.getWidthByColumnsForPad(context, 4, 0);
        } else {
            // The wrap-content width is requested with argument 2 when both DensityUtilsBase
            // checks hold, and with 0 otherwise.
            if (DensityUtilsBase.isMateX() && DensityUtilsBase.isScreenSpreaded(context)) {
                widthPxInt = DensityUtils.getWrapContentWidth(context, 2);
            } else {
                widthPxInt = DensityUtils.getWrapContentWidth(context, 0);
            }
        }
        // Converts the px width from the LCD-resource or wrap-content branch back to dp, which is
        // what the span methods expect before they call dipToPx.
        return DensityUtils.pxToDip(context, widthPxInt);
    }

    /**
     * 获取畅连属性
     *
     * @param deviceProfileId 设备模板id
     * @param deviceProfile   设备模板
     * @return 属性
     */
    public static List<BaseTemplateEntity> getControlTemplateEntity(String deviceProfileId, String deviceProfile) {
        // deviceProfileId is only checked and logged. The deviceProfile string is what gets passed
        // on to getTemplateConfigEntityList.
        if (TextUtils.isEmpty(deviceProfileId) || TextUtils.isEmpty(deviceProfile)) {
            return CompatUtil.emptyList();
        }
        Log.info(true, TAG, "getControlProfileWithProfile productId:", deviceProfileId);
        List<BaseTemplateEntity> result = getTemplateConfigEntityList(deviceProfile);
        if (result.isEmpty()) {
            return CompatUtil.emptyList();
        }
        return result;
    }

    /**
     * 根据产品ID获取该产品ID对应的设备的图标地址
     *
     * @param prodId       设备product ID
     * @param subProductId 设备的subProduct ID
     * @return 返回设备图片的URL
     */
    public static String getDeviceIconUrlByProductId(String prodId, String subProductId) {
        if (TextUtils.isEmpty(prodId)) {
            return "";
        }

        String iconResUrl;
        // isSupportSubProductId returns false, so the URL is the server URL, then prodId, then
        // "/iconD.png". For example, "P1" becomes the server URL followed by "P1/iconD.png". With
        // no adapter the result is "".
        if (isSupportSubProductId(prodId, subProductId)) {
            iconResUrl = prodId + PATH_SEPARATOR + subProductId + DEFAULT_ICON_PATH;
        } else {
            iconResUrl = prodId + DEFAULT_ICON_PATH;
        }

        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        if (templateInterface != null) {
            return templateInterface.getCloudServerUrl() + iconResUrl;
        }

        return "";
    }

    /**
     * 获取显示值
     *
     * @param value value
     * @param originRatio originRatio
     * @return newValue
     */
    public static String getDisplayValue(String value, float originRatio) {
        String resultValue = value;
        // A ratio of 0 or 1 returns the value untouched, even when it is empty or non-numeric.
        if (originRatio != 0 && originRatio != 1) {
            try {
                // Only integer text is accepted. Decimal or empty text throws and becomes "".
                float ratio = Integer.parseInt(value) * originRatio;
                int ratioToInt = (int) ratio;
                // An integral product stays an integer only when the ratio is about 1 or more.
                // "12" with ratio 2 gives "24", but "10" with ratio 0.5 gives 5.0 through the
                // decimal branch, shown as "5.0".
                if ((ratioToInt == ratio) && (originRatio > 0.999999f)) {
                    resultValue = Integer.toString(ratioToInt);
                } else {
                    double ratioValue = ratio;
                    // new BigDecimal(double) keeps the exact binary value, so 3 * 0.1f is about
                    // 0.3000000119 with many digits. A scale above 3 is rounded half-up to 3
                    // places, giving "0.3". By contrast 235 * 0.1f is exactly 23.5 with scale 1
                    // and gives "23.5".
                    BigDecimal bigDecimal = new BigDecimal(ratioValue);
                    if (bigDecimal.scale() > 3) {
                        ratioValue = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                    }
                    resultValue = Double.toString(ratioValue);
                }
            } catch (NumberFormatException ex) {
                Log.error(true, TAG, " NumberFormat fail");
                resultValue = "";
            }
        }
        return resultValue;
    }

    /**
     * 通过表达式获取当前的显示文本
     * 表达式为 xxxxxx${sid/characteristic}xxxxx
     * 取不到值时返回--
     *
     * @param deviceData deviceData
     * @param model DynamicTextEntity
     * @return result
     */
    public static String getDisplayValueByConfigAndEntity(Object deviceData, DynamicTextEntity model) {
        if (deviceData == null || model == null) {
            return "";
        }

        // "--" is returned when the config has no placeholder or the placeholder's value is empty.
        // A zero time value, which formatTimeValue turns into "", also ends up as "--".
        String result = "--";
        String valueConfig = model.getValue();
        float originRatio = model.getRatio();
        String[] valueArray = getValueByConfigAndEntity(valueConfig, deviceData, originRatio);
        // With a value present, all three parts are joined. "Temp ${env/temp}C" with temp 25 gives
        // "Temp 25C".
        if (!TextUtils.isEmpty(getMiddleValue(valueArray))) {
            String arrToString = joinValueParts(valueArray);
            if (!TextUtils.isEmpty(arrToString)) {
                result = arrToString;
            }
        }
        return result;
    }

    /**
     * 根据值获取枚举对象
     *
     * @param enumEntities enumEntities
     * @param value        value
     * @return 枚举项
     */
    public static EnumInfoEntity getEnumInfoEntityByValue(List<EnumInfoEntity> enumEntities,
                                                          String value) {
        // The match compares the decimal text of each int value, so "1" matches value 1 but "01"
        // and "1.0" do not. The first match wins.
        if (enumEntities == null || enumEntities.isEmpty() || TextUtils.isEmpty(value)) {
            return null;
        }
        EnumInfoEntity currentEntity = null;
        for (EnumInfoEntity enumInfoEntity : enumEntities) {
            if (enumInfoEntity == null) {
                continue;
            }

            // 值相等
            if (TextUtils.equals(Integer.toString(enumInfoEntity.getValue()), value)) {
                currentEntity = enumInfoEntity;
                break;
            }
        }

        return currentEntity;
    }

    /**
     * 获取initValueChage
     *
     * @param templateEntities templateEntities
     * @return valueChange entities get by templates
     */
    public static List<ValueChangeEntity> getInitValueChangeEntities(List<BaseTemplateEntity> templateEntities) {
        // Always returns a new mutable list, even for null or empty input. Entries appear in
        // template order, with one entry per distinct pair.
        ArrayList<ValueChangeEntity> result = new ArrayList<ValueChangeEntity>(10);

        if (templateEntities == null || templateEntities.isEmpty()) {
            return result;
        }

        for (BaseTemplateEntity entity : templateEntities) {
            if (entity == null) {
                continue;
            }

            collectInitValueChanges(entity, result);
        }

        return result;
    }

    /**
     * getter of isDarkMode
     *
     * @return the isDarkMode
     */
    public static boolean getIsDarkMode() {
        Context context = DeviceTemplateMgr.getAppContext();
        // An applied panel theme forces dark mode on regardless of the flag set through
        // setIsDarkMode.
        if (PanelThemeUtils.shouldApplyPanelTheme(context)) {
            return true;
        }
        return isDarkMode;
    }

    /**
     * 获取主命令
     *
     * @param commandList commandList
     * @param action      action
     * @return 与action匹配的命令
     */
    public static BaseTemplateCommand getMainTemplateCommand(List<? extends BaseTemplateCommand> commandList,
                                                             String action) {
        BaseTemplateCommand result = null;
        // Returns the first non-null command whose action equals the given one, or null for empty
        // input or no match.
        if (commandList == null || commandList.isEmpty() || TextUtils.isEmpty(action)) {
            return null;
        }

        for (BaseTemplateCommand command : commandList) {
            if (command == null) {
                continue;
            }

            if (TextUtils.equals(command.getCommandAction(), action)) {
                result = command;
                break;
            }
        }

        return result;
    }

    /**
     * getNormalTemplateCommandList
     *
     * @param templateCommandList templateCommandList
     * @return normal commands
     */
    public static List<BaseTemplateCommand> getNormalTemplateCommandList(
            List<? extends BaseTemplateCommand> templateCommandList) {
        ArrayList<BaseTemplateCommand> result = new ArrayList<BaseTemplateCommand>(10);
        // Empty input returns Collections.emptyList(), which rejects additions. Otherwise the
        // result is a new list holding only "ACTION_NORMAL" commands, in input order.
        if (templateCommandList == null || templateCommandList.isEmpty()) {
            return Collections.emptyList();
        }

        for (BaseTemplateCommand item : templateCommandList) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getCommandAction(), "ACTION_NORMAL")) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 获取云端注入的属性
     *
     * @param initValueChangers initValueChangers
     * @return 来自云端的属性
     */
    public static List<ValueChangeEntity> getPriorityCloudEntities(List<ValueChangeEntity> initValueChangers) {
        // Selects exactly the "cloud"-sourced entries that filterInitValueChangesByDeviceEntity
        // excludes, as a new list in input order.
        if (initValueChangers == null) {
            return new ArrayList<ValueChangeEntity>(10);
        }

        ArrayList<ValueChangeEntity> result = new ArrayList<ValueChangeEntity>(10);
        for (ValueChangeEntity valueChange : initValueChangers) {
            if (valueChange == null) {
                continue;
            }

            if (TextUtils.equals(valueChange.getSourcePriority(), "cloud")) {
                result.add(valueChange);
            }
        }

        return result;
    }

    /**
     * 根据值获取翻转对象，未匹配时返回第一项
     *
     * @param reverseEntities reverseEntityList
     * @param value           value
     * @return 枚举项
     */
    public static ReversalEntity getReversalEntityByValue(List<ReversalEntity> reverseEntities,
                                                          String value) {
        // Returns null only for a null or empty list. An empty value or an unmatched value falls
        // back to the first element, even when that element is null.
        if (reverseEntities == null || reverseEntities.isEmpty()) {
            return null;
        }

        ReversalEntity currentEntity = null;
        if (!TextUtils.isEmpty(value)) {
            for (ReversalEntity reverseEntity : reverseEntities) {
                if (reverseEntity == null) {
                    continue;
                }

                // 值相等
                if (TextUtils.equals(Integer.toString(reverseEntity.getValue()), value)) {
                    currentEntity = reverseEntity;
                    break;
                }
            }
        }

        if (reverseEntities != null && !reverseEntities.isEmpty() && currentEntity == null) {
            currentEntity = reverseEntities.get(0);
        }

        return currentEntity;
    }

    /**
     * 获取一个serviceInfo对应的characteristicInfo
     *
     * @param deviceProfileConfig deviceProfileConfig
     * @param sid                 sid
     * @param characteristicName  characteristicName
     * @return sid对应的characteristicInfo
     */
    public static CharacteristicInfo getServiceCharacteristicInfo(DeviceProfileConfig deviceProfileConfig,
                                                                  String sid, String characteristicName) {
        // The first service with the id is used. If its characteristic list is null, the result is
        // null even when a later service has the same id. Characteristic names are compared
        // exactly.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristicName) || deviceProfileConfig == null) {
            Log.warn(true, TAG, "invalid serviceId = ", sid,
                    " ,or characteristicName = ", characteristicName);
            return null;
        }

        List<ServiceInfo> serviceEntities = deviceProfileConfig.getServices();
        if (serviceEntities == null) {
            Log.warn(true, TAG, "serviceEntities == null");
            return null;
        }

        // 查询符合sid的characteristicInfo
        List<CharacteristicInfo> characteristicInfoList = null;
        for (ServiceInfo serviceInfo : serviceEntities) {
            if (serviceInfo != null && TextUtils.equals(sid, serviceInfo.getServiceId())) {
                characteristicInfoList = serviceInfo.getCharacteristics();
                // 成功查询到，跳出循环
                break;
            }
        }

        if (characteristicInfoList == null) {
            Log.warn(true, TAG, "characteristicInfoList == null");
            return null;
        }

        // 查询符合characteristicName的characteristicInfo
        CharacteristicInfo characteristicInfo = null;
        for (CharacteristicInfo characteristics : characteristicInfoList) {
            if (characteristics != null && characteristicName.equals(characteristics.getCharacteristicName())) {
                // 成功查询到，跳出循环
                characteristicInfo = characteristics;
                break;
            }
        }

        return characteristicInfo;
    }

    /**
     * 获取一个serviceInfo
     *
     * @param deviceProfileConfig deviceProfileConfig
     * @param sid                 sid
     * @return sid对应的serviceInfo
     */
    public static ServiceInfo getServiceInfo(DeviceProfileConfig deviceProfileConfig, String sid) {
        // Returns the first non-null service whose id equals sid, or null with a warning.
        if (TextUtils.isEmpty(sid) || deviceProfileConfig == null) {
            Log.warn(true, TAG, "invalid serviceId = ", sid);
            return null;
        }

        List<ServiceInfo> serviceEntities = deviceProfileConfig.getServices();
        if (serviceEntities == null) {
            Log.warn(true, TAG, "getServiceInfo serviceEntities == null");
            return null;
        }

        // 查询符合sid的serviceInfo
        for (ServiceInfo serviceInfo : serviceEntities) {
            if (serviceInfo != null && TextUtils.equals(sid, serviceInfo.getServiceId())) {
                // 成功查询到，跳出循环
                return serviceInfo;
            }
        }

        Log.warn(true, TAG, "getServiceInfo no match service:", sid);
        return null;
    }

    /**
     * 获取sid , characteristic
     *
     * @param path path
     * @return result
     */
    public static String[] getSidAndCharacteristicByPath(String path) {
        // Exactly two segments are accepted: "a/b" gives ["a","b"], while "a/b/c" and "a/" give an
        // empty array. "/b" passes as ["", "b"], and addValueChangeEntry then rejects its empty
        // sid.
        if (TextUtils.isEmpty(path) || !path.contains(PATH_SEPARATOR)) {
            return new String[0];
        }

        String[] array = path.split(PATH_SEPARATOR);
        if (array.length != 2) {
            return new String[0];
        }

        return new String[]{array[0], array[1]};
    }

    /**
     * 获取sid , characteristic 通过value config
     *
     * @param valueConfig String
     * @return String[]
     */
    public static String[] getSidAndCharacteristicByValueConfig(String valueConfig) {
        if (TextUtils.isEmpty(valueConfig)) {
            return new String[0];
        }
        // Only ${ placeholders are recognised here, so an HM{ or HMS{ config yields an empty
        // array.
        int startIndex = valueConfig.indexOf("${");
        int endIndex = valueConfig.indexOf("}");
        if (startIndex < 0 || endIndex < 0) {
            return new String[0];
        }
        String path = valueConfig.substring(startIndex + 2, endIndex);
        return TemplateUtils.getSidAndCharacteristicByPath(path);
    }

    /**
     * 获取畅连配置属性，如果过程报错或者业务判断为空，返回空数组
     *
     * @param productId 产品ID
     * @return 返回畅连模板
     */
    public static List<BaseTemplateEntity> getTemplateConfigEntityList(String productId) {
        Log.info(true, TAG, "getTemplateConfigEntityList productId:", productId);

        // Always returns a new mutable list. An empty key, a null string list or an empty string
        // list gives an empty result.
        ArrayList<BaseTemplateEntity> result = new ArrayList<BaseTemplateEntity>(10);
        if (TextUtils.isEmpty(productId)) {
            return result;
        }

        // 获取模板配置字符串列表
        List<String> configStringList = TemplateUtil.getTemplateConfigStringList(productId);

        // A null list from TemplateUtil is logged and treated like an empty one.
        if (configStringList == null) {
            Log.info(true, TAG, "configStringList == null");
            return result;
        }

        if (configStringList.isEmpty()) {
            return result;
        }

        // 解析属性表达式，获取模块配置对应的json串
        TemplateUtils.parseTemplateEntities(result, configStringList);
        return result;
    }

    /**
     * 根据属性值获取ui适配的值
     * ui值 = 属性值 * 转换系数，四舍五入；ratio为0或1时不处理
     *
     * @param value 属性值
     * @param ratio ratio
     * @return uiValue
     */
    public static int getUiValueByValue(int value, float ratio) {
        // The result is value times ratio, rounded. 25 with ratio 0.1 gives 2.5, and Math.round
        // makes it 3. A ratio of 0 is treated like 1 and returns the value unchanged.
        if (ratio == 0 || ratio == 1) {
            return value;
        }

        // UI值 = 属性值 * 转换系数
        return Math.round(value * ratio);
    }

    /**
     * 根据属性值获取ui适配的值
     * ui值 = 属性值 * 转换系数，保留一位小数四舍五入；ratio为0或1时不处理
     *
     * @param value 属性值
     * @param ratio ratio
     * @return uiValue
     */
    public static float getUiValueFloatByValue(float value, float ratio) {
        // The product is rounded half-up to one decimal. 235 with ratio 0.1 gives 23.5, and 3 with
        // 0.1 gives about 0.3000000119, rounded to 0.3.
        if (Float.compare(ratio, 0) == 0 || Float.compare(ratio, 1) == 0) {
            return value;
        }

        // UI值 = 属性值 * 转换系数
        BigDecimal resultBigDecimal = new BigDecimal(value * ratio)
                .setScale(1, RoundingMode.HALF_UP);
        return resultBigDecimal.floatValue();
    }

    /**
     * 获取属性值
     *
     * @param sid        sid
     * @param chara      characteristic
     * @param deviceInfo HiLinkDeviceEntity
     * @return value
     */
    public static int getValueBySidAndCharacteristic(String sid, String chara, HiLinkDeviceEntity deviceInfo) {
        // Returns -1 for missing arguments, a null service list, an unknown service id or empty
        // service data. When the service data exists but lacks the key, the 0 passed as default is
        // returned.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(chara) || deviceInfo == null) {
            Log.warn(true, TAG, "sid or characteristic is null ");
            return -1;
        }

        List<ServiceEntity> services = deviceInfo.getServices();
        if (services == null) {
            Log.warn(true, TAG, "services is null ");
            return -1;
        }

        int value = -1;
        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null) {
                continue;
            }
            if (TextUtils.equals(serviceEntity.getServiceId(), sid)) {
                String data = serviceEntity.getData();
                if (!TextUtils.isEmpty(data)) {
                    value = JsonUtil.getInt(data, chara, 0);
                }

                break;
            }
        }

        return value;
    }

    /**
     * 根据UI值获取属性值
     * 属性值 = ui值 / 转换系数，四舍五入；ratio为0或1时不处理
     *
     * @param uiValue ui值
     * @param ratio   ratio
     * @return value 属性值
     */
    public static int getValueByUiValue(int uiValue, float ratio) {
        // Inverse of getUiValueByValue, so rounding can lose information: 25 with ratio 0.1 shows
        // as 3, and 3 maps back to 30. A ratio of exactly 0 returns uiValue here before the
        // EPSILON check.
        if (ratio == 0 || ratio == 1) {
            return uiValue;
        }

        if (Math.abs(ratio) < EPSILON) {
            return -1;
        }

        // 属性值 = UI值 / 转换系数
        return Math.round(uiValue / ratio);
    }

    /**
     * 根据UI值获取属性值
     * 属性值 = ui值 / 转换系数，保留一位小数四舍五入；ratio为0或1时不处理
     *
     * @param uiValue ui值
     * @param ratio   ratio
     * @return value 属性值
     */
    public static float getValueFloatByUiValue(float uiValue, float ratio) {
        if (Float.compare(ratio, 0) == 0 || Float.compare(ratio, 1) == 0) {
            return uiValue;
        }

        // The property value is uiValue divided by ratio, rounded half-up to one decimal. 23.5
        // with ratio 0.1 gives 235.0.
        BigDecimal result = new BigDecimal(uiValue / ratio)
                .setScale(1, RoundingMode.HALF_UP);

        // 属性值 = UI值 / 转换系数
        if (Math.abs(ratio) < EPSILON) {
            // A nonzero ratio smaller in magnitude than EPSILON gives -1 in place of the computed
            // quotient.
            return -1;
        } else {
            return result.floatValue();
        }
    }

    /**
     * 根据值获取匹配的ValueEntity
     *
     * @param valueEntities arrayList
     * @param value         value
     * @return ValueEntity
     */
    public static ValueEntity getValueEntityByValue(List<ValueEntity> valueEntities, String value) {
        if (valueEntities == null || valueEntities.isEmpty()) {
            return null;
        }

        ValueEntity currentEntity = null;

        // 根据表达式找到对应的UI显示
        for (ValueEntity item : valueEntities) {
            if (item == null) {
                continue;
            }
            try {
                if (matchesScope(item, value)) {
                    currentEntity = item;
                    break;
                }
            } catch (NumberFormatException ex) {
                Log.error(true, TAG, "getValueEntityByValue fail");
            }
        }

        return currentEntity;
    }

    /**
     * 获取int类型的属性值，取不到或解析失败时返回0
     *
     * @param sid        sid
     * @param chara      characteristic
     * @param deviceInfo HiLinkDeviceEntity
     * @return value
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String chara,
                                                                 HiLinkDeviceEntity deviceInfo) {
        // Returns 0 when the value is missing and also when it is not an integer, such as "1.5". A
        // stored 0 and a missing value therefore look the same.
        String value = TemplateUtils.getValueBySidAndCharacteristicAndEntity(sid, chara, deviceInfo);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            Log.error(true, TAG, "getStepModel setValue fail value = ", value);
            return 0;
        }
    }

    /**
     * 获取characteristicInfo
     *
     * @param characteristicInfoList characteristicInfoList
     * @param characteristicName     characteristicName
     * @return characteristicInfo
     */
    public static CharacteristicInfo findCharacteristicByName(List<CharacteristicInfo> characteristicInfoList,
                                                              String characteristicName) {
        if (TextUtils.isEmpty(characteristicName) || characteristicInfoList == null
                || characteristicInfoList.isEmpty()) {
            Log.warn(true, TAG, "invalid characteristicName = ", characteristicName);
            return null;
        }

        CharacteristicInfo characteristicInfo = null;
        // The loop has no break, so when several entries share a name, the last one is returned.
        for (CharacteristicInfo characteristics : characteristicInfoList) {
            if (characteristics != null && TextUtils.equals(characteristicName, characteristics.getCharacteristicName())) {
                characteristicInfo = characteristics;
            }
        }
        return characteristicInfo;
    }

    /**
     * 属性表达式
     *
     * @param config valueConfig
     * @return 表达式
     */
    public static String getValuePrefix(String config) {
        // The config must be non-null. HM{ is checked before HMS{, and "HMS{" does not contain
        // "HM{", so the two never collide. ${ is the default.
        if (config.contains("HM{")) {
            return "HM{";
        }

        if (config.contains("HMS{")) {
            return "HMS{";
        }

        return "${";
    }

    /**
     * 是否是动态entity
     *
     * @param jsonStr jsonStr
     * @return boolean
     */
    public static boolean isDynamicTextEntity(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        // Text counts as dynamic only when it parses as a JSON object whose "type" is
        // "dynamicText". Everything else is treated as static NormalTextEntity JSON.
        JSONObject jsonObject = JsonUtil.parseObject(jsonStr);
        if (jsonObject == null) {
            return false;
        }

        if (jsonObject.containsKey("type")) {
            String type = jsonObject.getString("type");
            return TextUtils.equals(type, "dynamicText");
        }
        return false;
    }

    /**
     * isIconSupportMirror
     *
     * @param sid sid
     * @return true:是镜像资源。false：不是
     */
    public static boolean isIconSupportMirror(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return false;
        }
        // The check is exact and case-sensitive membership in MIRROR_ICON_PATHS. The argument is
        // an icon config path.
        return Arrays.asList(MIRROR_ICON_PATHS).contains(sid);
    }

    /**
     * getter of isLcd
     *
     * @return the isLcd
     */
    public static boolean isLcd() {
        return isLcd;
    }

    /**
     * 判断值是否匹配scope表达式
     * 支持：-（默认值）；-12（小于等于12）；12-（大于12）；0-12（大于0且小于等于12）
     *
     * @param mScope      String
     * @param targetValue String
     * @return 是否匹配
     */
    public static Boolean isMatchScope(String mScope, String targetValue) {
        // Applies the same rules as matchesScope, but takes the scope string directly, rejects an
        // empty scope up front and returns a boxed Boolean.
        if (TextUtils.isEmpty(mScope)) {
            return false;
        }
        // targetValue空默认以-配置的匹配
        if (TextUtils.isEmpty(targetValue)) {
            return TextUtils.equals(mScope, "-");
        }
        if (TextUtils.equals(mScope, targetValue)) {
            return true;
        }
        try {
            long longValue = Long.parseLong(targetValue);
            if (isScopeBoundMatch(mScope, longValue)) {
                return true;
            } else if (mScope.contains("-")) {
                String[] split = mScope.split("-");
                if (split.length != 2) {
                    return false;
                }
                if (TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
                    return false;
                }
                Long preValue = Long.valueOf(split[0]);
                Long nextValue = Long.valueOf(split[1]);
                if (longValue > preValue && longValue <= nextValue) {
                    return true;
                }
            } else if (longValue == Long.parseLong(mScope)) {
                return true;
            }
        } catch (NumberFormatException ex) {
            Log.error(true, TAG, "getValueEntityByValue fail");
        }
        return false;
    }

    /**
     * isMirrorLanguage
     *
     * @return boolean
     */
    public static boolean isMirrorLanguage() {
        return isMirrorLanguage;
    }

    /**
     * 产品ID下是否支持subProductId的目录，当前始终返回false
     *
     * @param productId    产品ID
     * @param subProductId 子产品ID
     * @return boolean
     */
    public static boolean isSupportSubProductId(String productId, String subProductId) {
        // Both arguments are ignored, so getDeviceIconUrlByProductId always takes the path without
        // the sub-product directory.
        return false;
    }

    /**
     * Uses the static-margin span overload. The container's layout params must already exist.
     */
    public static void setContainerWidthBySpan(Context context, float span, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }

        container.getLayoutParams().width = getContainerItemWidthBySpan(context, span);
    }

    /**
     * 设置mDeltaMargin
     *
     * @param deltaMargin deltaMargin
     */
    public static void setDeltaMargin(int deltaMargin) {
        // Affects every later width computed by the overloads that read the static margin fields.
        TemplateUtils.deltaMargin = deltaMargin;
    }

    /**
     * "start" and "end" set both gravities. Any other value, including null, sets only the layout
     * gravity to center and leaves the item gravity as it was.
     */
    public static void setDisplayItemModelGravity(DisplayItemModel model, String gravity) {
        if (model == null) {
            return;
        }
        if (TextUtils.equals(gravity, "start")) {
            model.setItemGravity("start");
            model.setItemLayoutGravity("start");
        } else if (TextUtils.equals(gravity, "end")) {
            model.setItemGravity("end");
            model.setItemLayoutGravity("end");
        } else {
            model.setItemLayoutGravity("center");
        }
    }

    /**
     * 设置深色模式
     *
     * @param isDarkMode 深色模式
     */
    public static void setIsDarkMode(boolean isDarkMode) {
        // Stores the flag that getIsDarkMode returns when no panel theme overrides it.
        TemplateUtils.isDarkMode = isDarkMode;
    }

    /**
     * 设置是否lcd设备
     *
     * @param isLcd isLcd
     */
    public static void setIsLcd(boolean isLcd) {
        // Switches getContainerWidth to its LCD branch for every later caller.
        TemplateUtils.isLcd = isLcd;
    }

    /**
     * 语言是否是镜像语言
     *
     * @param isMirror isMirror
     */
    public static void setIsMirrorLanguage(boolean isMirror) {
        // Controls whether loadImage mirrors icons that support mirroring.
        Log.info(true, TAG, "setIsMirrorLanguage = ", isMirror);
        isMirrorLanguage = isMirror;
    }

    /**
     * 根据界面显示特征，设置容器的高度
     *
     * @param context   上下文
     * @param entity    实体
     * @param container 容器
     */
    public static void setLcdContainerHeightByHeightType(Context context, BaseModel entity, ViewGroup container) {
        if (context == null || entity == null || container == null) {
            return;
        }
        // On 4-inch screens "high" is 120 dp, while "low" and the default are both 96 dp. On other
        // LCD screens they are 288, 138 and 88 dp.
        String heightType = entity.getHeightType();
        if (TextUtils.equals(heightType, "high")) {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context,
                    DensityUtils.is4InchesScreen(context) ? 120.0f
                            : 288.0f);
        } else if (TextUtils.equals(heightType, "low")) {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context,
                    DensityUtils.is4InchesScreen(context) ? 96.0f
                            : 138.0f);
        } else {
            container.getLayoutParams().height = DensityUtilsBase.dipToPx(context,
                    DensityUtils.is4InchesScreen(context) ? 96.0f
                            : 88.0f);
        }
    }

    /**
     * 设置两侧边距之和
     *
     * @param totalMargin totalMargin
     */
    public static void setTotalMargin(int totalMargin) {
        // Affects every later width computed by the overloads that read the static margin fields.
        TemplateUtils.totalMargin = totalMargin;
    }

    /**
     * 填充画面一行三个类型,动态文本
     *
     * @param downText downText
     * @param targetType  targetType
     */
    public static void applyDownText(TextDisplayModel model,
                                     String downText,
                                     Object deviceData,
                                     String targetType) {
        // Follows the same dynamic and static handling as applyUpRightText, applied to the bottom
        // line.
        if (TemplateUtils.isDynamicTextEntity(downText)) {
            DynamicTextEntity downEntity = JsonUtil.parseObject(downText, DynamicTextEntity.class);

            if (downEntity == null) {
                return;
            }
            model.setDown(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, downEntity));
            String desc = TemplateUtils.getDescriptionText(downEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                model.setDown(desc);
            }
            String color = TemplateUtils.getColorText(downEntity.getColor(), deviceData, targetType);
            model.setDownColor(color);
        } else {
            NormalTextEntity downTextEntity = JsonUtil.parseObject(downText, NormalTextEntity.class);

            if (downTextEntity == null) {
                return;
            }
            model.setDown(downTextEntity.getValue());
            String downColor = downTextEntity.getColor();
            String value = downColor;
            if (!TextUtils.isEmpty(downColor)) {
                value = COLOR_PREFIX + downColor;
            }
            model.setDownColor(value);
        }

        // Clears a "--" placeholder, whether it came from a missing value or an unmatched
        // description, so the bottom line shows nothing.
        if (TextUtils.equals(model.getDown(), "--")) {
            model.setDown("");
        }
    }

    /**
     * 填充画面一行三个类型
     *
     * @param mTarget    display
     * @param iconText   iconText
     * @param targetType targetType
     */
    public static void applyIconText(DisplayItemModel mTarget,
                                     String iconText,
                                     Object deviceData,
                                     String targetType) {
        // Writes to the item model's icon text and color. Unlike the text-display variants, a "--"
        // value is kept.
        if (TemplateUtils.isDynamicTextEntity(iconText)) {
            DynamicTextEntity iconTextEntity = JsonUtil.parseObject(iconText, DynamicTextEntity.class);
            if (iconTextEntity == null) {
                return;
            }
            mTarget.setIconText(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, iconTextEntity));
            String desc = TemplateUtils.getDescriptionText(iconTextEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                mTarget.setIconText(desc);
            }
            String icontextColor = TemplateUtils.getColorText(iconTextEntity.getColor(), deviceData, targetType);
            mTarget.setIconTextColor(icontextColor);
        } else {
            NormalTextEntity entity = JsonUtil.parseObject(iconText, NormalTextEntity.class);
            if (entity == null) {
                return;
            }

            mTarget.setIconText(entity.getValue());
            String iconColor = entity.getColor();
            String value = iconColor;
            if (!TextUtils.isEmpty(iconColor)) {
                value = COLOR_PREFIX + iconColor;
            }
            mTarget.setIconTextColor(value);
        }
    }

    /**
     * 用临时数据更新服务列表，不存在时新增
     *
     * @param serviceEntities serviceEntities
     * @param tempEntity      ServiceEntity
     */
    public static void updateServicesByTemp(List<ServiceEntity> serviceEntities, ServiceEntity tempEntity) {
        // A null or empty list is left as is, so the temp entity is not added to an empty list. A
        // temp entity without a service id is also ignored.
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return;
        }
        if (tempEntity == null) {
            return;
        }

        String serviceId = tempEntity.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        boolean hasFound = false;
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            if (TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                hasFound = true;
                // New keys overwrite old ones through mergeData, while keys missing from the
                // update are kept. The report id and time stamp are replaced outright by the temp
                // entity's.
                String data = tempEntity.getData();
                String originData = serviceEntity.getData();
                String value = TemplateUtils.mergeData(originData, data);
                serviceEntity.setData(value);
                serviceEntity.setReportId(tempEntity.getReportId());
                serviceEntity.setTimeStamp(tempEntity.getTimeStamp());
                break;
            }
        }

        if (!hasFound) {
            // An unknown service id appends the temp entity itself, not a copy, so the list must
            // be mutable.
            serviceEntities.add(tempEntity);
        }
    }

    /**
     * 填充画面iconText类型,动态文本
     *
     * @param mTarget    display
     * @param downText   downText
     * @param targetType targetType
     */
    public static void applyDownTextItem(DisplayItemModel mTarget,
                                         String downText,
                                         Object deviceData,
                                         String targetType) {
        // Writes to the item model's down text and color. Unlike applyDownText, "--" is left in
        // place.
        if (TemplateUtils.isDynamicTextEntity(downText)) {
            DynamicTextEntity downTextEntity = JsonUtil.parseObject(downText, DynamicTextEntity.class);
            if (downTextEntity == null) {
                return;
            }
            mTarget.setDownText(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, downTextEntity));
            String desc = TemplateUtils.getDescriptionText(downTextEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                mTarget.setDownText(desc);
            }
            String color = TemplateUtils.getColorText(downTextEntity.getColor(), deviceData, targetType);
            mTarget.setDownTextColor(color);
        } else {
            NormalTextEntity downTextEntity = JsonUtil.parseObject(downText, NormalTextEntity.class);
            if (downTextEntity == null) {
                return;
            }

            mTarget.setDownText(downTextEntity.getValue());

            String downColor = downTextEntity.getColor();
            String value = downColor;
            if (!TextUtils.isEmpty(downColor)) {
                value = COLOR_PREFIX + downColor;
            }

            mTarget.setDownTextColor(value);
        }
    }

    /**
     * 根据配置填充标签view
     *
     * @param mTarget      mTarget
     * @param displayItem displayItem
     */
    public static void applyTextLayout(DisplayItemModel mTarget, DisplayItemView displayItem) {
        TextDisplayModel textDisplayView = mTarget.getTextDisplay();
        if (textDisplayView != null) {
            // The fourth text argument is always "". A model without a text display leaves the
            // view untouched.
            displayItem.setTextLayoutText(textDisplayView.getUpLeft(),
                    textDisplayView.getUpRight(), textDisplayView.getDown(), "");
            displayItem.setTextLayoutColor(textDisplayView.getUpLeftColor(),
                    textDisplayView.getUpRightColor(), textDisplayView.getDownColor());
        }
    }

    /**
     * 按subType填充带图标类型的文本
     *
     * @param resultItem  resultItem
     * @param displayItem displayItem
     * @param dto         dto
     * @param targetType  targetType
     */
    public static void fillSubTypeTexts(DisplayItemModel resultItem,
                                        DisplayItemEntity displayItem,
                                        Object dto,
                                        String targetType) {
        // An empty text string is skipped, so the matching model fields keep their defaults. The
        // plain "icon" subType ends in the error branch because it has no texts.
        String subType = displayItem.getSubType();
        if (TextUtils.equals(subType, "iconTextVertical")
                || TextUtils.equals(subType, "iconTextHorizontal")) {
            String iconText = displayItem.getIconText();
            if (!TextUtils.isEmpty(iconText)) {
                TemplateUtils.applyIconText(resultItem, iconText, dto, targetType);
            }
        } else if (TextUtils.equals(subType, "textIconHorizontal")) {
            String leftText = displayItem.getUpLeftText();
            if (!TextUtils.isEmpty(leftText)) {
                TemplateUtils.applyLeftText(resultItem, leftText, dto, targetType);
            }

            String downText = displayItem.getDownText();
            if (!TextUtils.isEmpty(downText)) {
                TemplateUtils.applyDownTextItem(resultItem, downText, dto, targetType);
            }
        } else if (TextUtils.equals(subType, "centerIconTextHorizontal")) {
            String upRightText = displayItem.getUpRight();
            if (!TextUtils.isEmpty(upRightText)) {
                applyUpRightTextItem(resultItem, upRightText, dto, targetType);
            }

            String downText = displayItem.getDownText();
            if (!TextUtils.isEmpty(downText)) {
                TemplateUtils.applyDownTextItem(resultItem, downText, dto, targetType);
            }
        } else if (TextUtils.equals(subType, "moreIconTextsVertical")) {
            // iconText
            String iconText = displayItem.getIconText();
            if (!TextUtils.isEmpty(iconText)) {
                TemplateUtils.applyIconText(resultItem, iconText, dto, targetType);
            }

            // downText
            String downText = displayItem.getDownText();
            if (!TextUtils.isEmpty(downText)) {
                TemplateUtils.applyDownTextItem(resultItem, downText, dto, targetType);
            }
        } else {
            Log.error(true, TAG, " Unknown ui type");
        }
    }

    /**
     * 填充画面一行三个类型,动态文本
     *
     * @param model      display
     * @param upLeftText upLeftText
     * @param targetType targetType
     */
    public static void applyUpLeftText(TextDisplayModel model,
                                       String upLeftText,
                                       Object deviceData,
                                       String targetType) {
        // Unlike the other two parts, a "--" value is kept here, and applyUpRightText relies on
        // seeing it.
        if (TemplateUtils.isDynamicTextEntity(upLeftText)) {
            DynamicTextEntity upLeftEntity = JsonUtil.parseObject(upLeftText, DynamicTextEntity.class);

            if (upLeftEntity == null) {
                return;
            }
            model.setUpLeft(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, upLeftEntity));
            String desc = TemplateUtils.getDescriptionText(upLeftEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                model.setUpLeft(desc);
            }
            String color = TemplateUtils.getColorText(upLeftEntity.getColor(), deviceData, targetType);
            model.setUpLeftColor(color);
        } else {
            NormalTextEntity upLeftTextEntity = JsonUtil.parseObject(upLeftText, NormalTextEntity.class);

            if (upLeftTextEntity == null) {
                return;
            }
            model.setUpLeft(upLeftTextEntity.getValue());
            String upLeftColor = upLeftTextEntity.getColor();
            String value = upLeftColor;
            if (!TextUtils.isEmpty(upLeftColor)) {
                value = COLOR_PREFIX + upLeftColor;
            }

            model.setUpLeftColor(value);
        }
    }

    /**
     * 填充画面一行三个类型,动态文本
     *
     * @param mTarget  display
     * @param leftText leftText
     * @param deviceData  deviceData
     * @param targetType  targetType
     */
    public static void applyLeftText(DisplayItemModel mTarget,
                                     String leftText,
                                     Object deviceData,
                                     String targetType) {
        // Writes the left text and its color onto the item model for textIconHorizontal.
        // Unparsable text leaves the model unchanged.
        if (TemplateUtils.isDynamicTextEntity(leftText)) {
            DynamicTextEntity leftEntity = JsonUtil.parseObject(leftText, DynamicTextEntity.class);

            if (leftEntity == null) {
                return;
            }
            mTarget.setLeftText(TemplateUtils.getDisplayValueByConfigAndEntity(deviceData, leftEntity));
            String desc = TemplateUtils.getDescriptionText(leftEntity.getDescription(), deviceData, targetType);
            if (!TextUtils.isEmpty(desc)) {
                mTarget.setLeftText(desc);
            }
            String color = TemplateUtils.getColorText(leftEntity.getColor(), deviceData, targetType);
            mTarget.setLeftTextColor(color);
        } else {
            NormalTextEntity entity = JsonUtil.parseObject(leftText, NormalTextEntity.class);
            if (entity == null) {
                return;
            }

            mTarget.setLeftText(entity.getValue());
            String leftColor = entity.getColor();
            String value = leftColor;
            if (!TextUtils.isEmpty(leftColor)) {
                value = COLOR_PREFIX + leftColor;
            }

            mTarget.setLeftTextColor(value);
        }
    }

    /**
     * 创建对应的displayItem
     *
     * @param model model
     * @param deviceData deviceData
     * @param targetType targetType
     * @return displayItemModel
     */
    public static DisplayItemModel buildTextDisplayItemModel(
            DisplayItemEntity model, Object deviceData, String targetType) {
        if (model == null || deviceData == null) {
            return null;
        }

        String subType = model.getSubType();
        if (!TextUtils.equals(subType, "text")) {
            return null;
        }

        // Built only for "text" items. The action and subType are copied even when there is no
        // text display.
        DisplayItemModel result = new DisplayItemModel();
        result.setSubType(model.getSubType());
        result.setAction(model.getAction());

        TextDisplayModel mTarget = new TextDisplayModel();
        TextDisplayEntity display = model.getTextDisplay();
        if (display == null) {
            // Without a text display the model has no TextDisplayModel attached, and
            // applyTextLayout then skips it.
            return result;
        }

        String upLeftText = display.getUpLeft();
        // The upper-left text must be applied before the upper-right one, because applyUpRightText
        // blanks itself when the upper left is "--".
        TemplateUtils.applyUpLeftText(mTarget, upLeftText, deviceData, targetType);

        // upRightText
        String upRightText = display.getUpRight();
        TemplateUtils.applyUpRightText(mTarget, upRightText, deviceData, targetType);

        // downText
        String downText = display.getDown();
        TemplateUtils.applyDownText(mTarget, downText, deviceData, targetType);
        result.setTextDisplay(mTarget);
        return result;
    }

    /**
     * 获取时间值
     *
     * @param valueStr valueStr
     * @param valueConfig valueConfig
     * @param originRatio originRatio
     * @return 时间
     */
    public static String formatTimeValue(String valueStr, String valueConfig, float originRatio) {
        try {
            int value = Integer.parseInt(valueStr);
            // Zero is returned as "", which getDisplayValueByConfigAndEntity then shows as "--".
            if (value == 0) {
                return "";
            }

            int hour;
            int minute;
            int second;
            String result;
            // 秒
            if (Math.abs(originRatio - RATIO_ONE) < RATIO_TOLERANCE) {
                // A ratio of 1 means the value is in seconds. 3725 splits into 1 hour, 2 minutes
                // and 5 seconds.
                hour = value / SECONDS_PER_HOUR;
                minute = value % SECONDS_PER_HOUR / SECONDS_PER_MINUTE;
                second = value % SECONDS_PER_HOUR % SECONDS_PER_MINUTE;
            } else {
                // 小时
                if (Math.abs(originRatio - SECONDS_PER_HOUR_FLOAT) < RATIO_TOLERANCE) {
                    // A ratio of 3600 means the value was already scaled to seconds by
                    // getDisplayValue, so 7200 gives 2 hours with minutes and seconds zeroed.
                    hour = value / SECONDS_PER_HOUR;
                    minute = 0;
                    second = 0;
                } else {
                    // 分钟
                    hour = value / SECONDS_PER_HOUR;
                    // Any other ratio keeps hours and minutes but drops seconds. Ratio 60 scales
                    // 90 to 5400, giving 1 hour 30 minutes.
                    minute = value % SECONDS_PER_HOUR / SECONDS_PER_MINUTE;
                    second = 0;
                }
            }

            // "HM{" gives "01:02". Anything else, including "HMS{", adds seconds: "01:02:05". The
            // "00" pattern pads to two digits but does not cap hours above 99.
            if (TextUtils.equals(valueConfig, "HM{")) {
                DecimalFormat df = new DecimalFormat("00");
                result = df.format(hour) + ":" + df.format(minute);
            } else {
                DecimalFormat df = new DecimalFormat("00");
                result = df.format(hour) + ":" + df.format(minute) + ":" + df.format(second);
            }
            return result;
        } catch (NumberFormatException ex) {
            // Unparsable input is returned unchanged. For example, a decimal string produced by a
            // fractional ratio is shown unformatted.
            Log.info(true, TAG, "getTime() error");
            return valueStr;
        }
    }

    /**
     * 合并新旧数据
     *
     * @param originDataStr originDataStr
     * @param data          data
     * @return 合并后的数据
     */
    public static String mergeData(String originDataStr, String data) {
        // An empty original yields the new data, and empty new data keeps the original.
        if (TextUtils.isEmpty(originDataStr)) {
            return data;
        }

        if (TextUtils.isEmpty(data)) {
            return originDataStr;
        }

        JSONObject originData = JsonUtil.parseObject(originDataStr);
        JSONObject tempData = JsonUtil.parseObject(data);

        // Origin {"a":1,"b":2} merged with data {"b":5} yields b = 5 and a = 1: keys found only in
        // the original are copied in, and the new data wins on shared keys.
        ArrayList<String> needSave = new ArrayList<String>(10);
        // If either side fails to parse, the new data replaces the old wholesale.
        if (originData == null || tempData == null) {
            return data;
        }

        // 找到所有需要保存的key
        for (Map.Entry<String, Object> entry : originData.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            if (!tempData.containsKey(key)) {
                needSave.add(key);
            }
        }
        // When the new data already has every old key, it is returned as given rather than
        // re-serialized.
        if (needSave.isEmpty()) {
            return data;
        }

        // 执行保存key
        for (String key : needSave) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object saveValue = originData.get(key);
            tempData.put(key, saveValue);
        }

        return tempData.toJSONString();
    }

    /**
     * 根据表达式获取返回Value
     *
     * @param value       value
     * @param valueConfig valueConfig
     * @param originRatio originRatio
     * @return value
     */
    public static String formatValueWithPrefix(String value , String valueConfig, float originRatio) {
        String result = value;
        // valueConfig here is the placeholder prefix from getValuePrefix, so only HM{ and HMS{
        // values become time strings. Others pass through unchanged.
        if (TextUtils.equals(valueConfig, "HM{")
                || TextUtils.equals(valueConfig, "HMS{")) {
            result = formatTimeValue(value, valueConfig, originRatio);
        }
        return result;
    }

    /**
     * 获取range 文本
     *
     * @param valueArray value
     * @return String
     */
    public static String getRangeText(String[] valueArray) {

        // Keeps the surrounding text and replaces the value with "--": ["Temp ", "25", "C"] gives
        // "Temp --C".
        if (valueArray == null || valueArray.length != 3) {
            return "--";
        }

        return valueArray[0] + "--" + valueArray[2];
    }

    /**
     * 获取entity的colorDynamic 文本
     *
     * @param deviceData  deviceData
     * @param colorDynamic colorDynamic
     * @param targetType  targetType
     * @return String
     */
    public static String getColorText(DynamicContentEntity colorDynamic, Object deviceData, String targetType) {
        String color = "";
        // A null config yields no entity, and the result is "". A matched target gains "#", the
        // same as static colors.
        ValueEntity colorEntity = getValueEntityByDynamic(colorDynamic, deviceData, targetType);
        if (colorEntity == null) {
            return color;
        }

        String target = colorEntity.getTarget();
        if (!TextUtils.isEmpty(target)) {
            color = "#" + target;
        }

        return color;
    }

    /**
     * 获取entity的description文本
     *
     * @param descriptionDynamic descriptionDynamic
     * @param deviceData         deviceData
     * @param targetType         targetType
     * @return String
     */
    public static String getDescriptionText(DynamicContentEntity descriptionDynamic, Object deviceData, String targetType) {
        // A null config returns "", which callers treat as "keep the value". An unmatched config
        // returns "--", which callers treat as a replacement. A matched entity with an empty
        // target also keeps the value.
        if (descriptionDynamic == null) {
            return "";
        }

        String desc = "--";
        ValueEntity descriptionEntity = getValueEntityByDynamic(descriptionDynamic, deviceData, targetType);
        if (descriptionEntity == null) {
            return desc;
        }

        return descriptionEntity.getTarget();
    }

    /**
     * 根据profile中的枚举定义获取对应的ValueEntity
     *
     * @param path     path
     * @param value    value
     * @param targetType targetType
     * @return ValueEntity
     */
    public static ValueEntity getEnumValueEntity(String path, String value, String targetType) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // A non-numeric or empty value cannot match an enum entry, so it returns null and the
        // dynamic text has no ValueEntity.
        Long longValue = null;

        try {
            longValue = Long.parseLong(value);
        } catch (NumberFormatException ex) {
            Log.error(true, TAG, "value parse fail");
        }

        if (longValue == null) {
            return null;
        }

        String[] array = TemplateUtils.getSidAndCharacteristicByPath(path);
        if (array.length != 2) {
            return null;
        }

        String sid = array[0];
        String characteristic = array[1];
        // targetType is the profile key here, so the two-argument entry points, which pass the
        // product id, look up that product's profile.
        DeviceProfileConfig deviceProfileConfig = ProfileManager.getInstance().get(targetType);

        if (deviceProfileConfig == null) {
            return null;
        }

        CharacteristicInfo characteristicInfo = getServiceCharacteristicInfo(deviceProfileConfig, sid, characteristic);

        if (characteristicInfo == null || characteristicInfo.getEnumList() == null
                || characteristicInfo.getEnumList().isEmpty()) {
            return null;
        }

        ValueEntity valueEntity = null;
        for (EnumInfo enumInfo : characteristicInfo.getEnumList()) {
            if (enumInfo == null) {
                continue;
            }

            // The built entity's scope is the raw value and its target is the localized enum
            // description, chosen by DeviceTemplateMgr.isChineseLocale.
            if (enumInfo.getEnumValue() == longValue.longValue()) {
                valueEntity = new ValueEntity();
                valueEntity.setScope(value);
                valueEntity.setTarget(DeviceTemplateMgr.isChineseLocale() ? enumInfo.getChineseDesc()
                        : enumInfo.getEnglishDesc());
                break;
            }
        }

        return valueEntity;
    }

    /**
     * 获取数组的中间值
     *
     * @param valueArray valueArray
     * @return middle
     */
    public static String getMiddleValue(String[] valueArray) {
        // Returns the value slot of a getValueByConfigAndEntity result, or "" for a null, empty or
        // one-element array.
        if (valueArray == null) {
            return "";
        }

        if (valueArray.length > 1) {
            return valueArray[1];
        }
        return "";
    }

    /**
     * 拼接3部分文本
     *
     * @param valueArray valueArray
     * @return String
     */
    public static String joinValueParts(String[] valueArray) {
        // Only a full three-part array is joined. The empty array from a config without a
        // placeholder yields "".
        if (valueArray == null || valueArray.length != 3) {
            return "";
        }

        return valueArray[0] + valueArray[1] + valueArray[2];
    }

    /**
     * 检查值是否落入scope边界匹配范围
     *
     * @param scope   scope
     * @param numericValue numericValue
     * @return true表示匹配
     */
    public static boolean isScopeBoundMatch(String scope, long numericValue) {
        // "-" matches every number. "-N" means at most N and "N-" means greater than N. A bound
        // that cannot be parsed counts as 0, so "-x" matches every value up to 0.
        if (TextUtils.equals(scope, "-")) {
            return true;
        }
        if (scope.startsWith("-")) {
            String boundText = scope.substring(1);
            long lessValue = 0;
            try {
                lessValue = Long.parseLong(boundText);
            } catch (NumberFormatException ignored) {
                // 解析失败时按0处理
            }
            return numericValue <= lessValue;
        } else if (scope.endsWith("-")) {
            String boundText = scope.substring(0, scope.length() - 1);
            long largerValue = 0;
            try {
                largerValue = Long.parseLong(boundText);
            } catch (NumberFormatException ignored) {
                // 解析失败时按0处理
            }
            return numericValue > largerValue;
        }
        return false;
    }

    /**
     * 车机上设置view宽度
     *
     * @param view view
     * @param context context
     */
    public static void setCarSystemViewWidth(View view, Context context) {
        // Only on a car is the width set to getCarViewWidth. The view's layout params must already
        // exist, and they are reassigned so the view picks up the change.
        if (view == null || context == null) {
            return;
        }
        if (!BaseDeviceUtil.isCar()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = TemplateUtils.getCarViewWidth(context);
        view.setLayoutParams(layoutParams);
    }
}
