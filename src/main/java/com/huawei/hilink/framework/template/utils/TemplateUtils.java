/*
 * Builds device-card display data from template JSON and live device state, and configures the
 * views that show it. Template strings are parsed by "uiType" into BaseTemplateEntity subclasses.
 * getInitValueChangeEntities walks them and records a ValueChangeEntity for each
 * "${sid/characteristic}" placeholder, and filterInitValueChangesByDeviceEntity and
 * getPriorityCloudEntities then split that list. At render time getDisplayItemModel resolves
 * placeholders against the JSON data of a HiLinkDeviceEntity's services, applying ratio scaling
 * and scope matching, and fillingItemView copies the resulting model onto a DisplayItemView. The
 * static darkMode and mirrorLanguage flags are shared by every caller and decide which value list
 * and which image loader are used, while upgradeDialog keeps the most recently built download-hint
 * dialog.
 */
package com.huawei.hilink.framework.template.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FileUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.ServiceEntityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.template.entity.DynamicContentEntity;
import com.huawei.hilink.framework.template.entity.DynamicTextEntity;
import com.huawei.hilink.framework.template.entity.EnumInfoEntity;
import com.huawei.hilink.framework.template.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.template.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.MultifunctionTemplateEntity;
import com.huawei.hilink.framework.template.entity.NormalTextEntity;
import com.huawei.hilink.framework.template.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.template.entity.ReversalEntity;
import com.huawei.hilink.framework.template.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.template.entity.TextDisplayEntity;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.entity.ValueEntity;
import com.huawei.hilink.framework.template.model.BaseModel;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.DisplayModel;
import com.huawei.hilink.framework.template.model.EnumModel;
import com.huawei.hilink.framework.template.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.template.model.MultifunctionModel;
import com.huawei.hilink.framework.template.model.ProgressModel;
import com.huawei.hilink.framework.template.model.ReversalModel;
import com.huawei.hilink.framework.template.model.TextDisplayModel;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityStarter;
import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;
import unnamed.BaseLocaleUtil;
import unnamed.TwoStringBuilderConcat;
import unnamed.FourStringConcat;
import unnamed.SubstringRangeUtil;
import unnamed.TwoStringConcat;
import unnamed.VarargConcat;

/**
 * Every member is static, so the class is never instantiated for its behavior; darkMode,
 * mirrorLanguage and upgradeDialog are the only mutable state and are shared across all callers in
 * the process.
 */
public class TemplateUtils {
    /**
     * Used as the log tag throughout and returned by getTag, which the anonymous outline provider
     * in setViewOutline calls for its warning.
     */
    public static final String TAG = "TemplateUtils";

    /**
     * 浮点数比较误差范围
     */
    public static final float FLOAT_EPSILON = 1e-6f;

    public static final int VALUE_THREE = 3;

    /**
     * Indexes the prefix slot of the three-part [prefix, value, suffix] arrays built by
     * getValueByConfigAndEntity.
     */
    public static final int VALUE_ZERO = 0;

    /**
     * Indexes the value slot of the three-part arrays; VALUE_ONE + VALUE_ONE addresses the suffix
     * slot.
     */
    public static final int VALUE_ONE = 1;

    public static final int WRAP_DEFAULT_MODE = 1;

    /**
     * Passed to DensityUtils.getWrapContentWidth in the second branch of getContainerWidth; the
     * third branch passes 0 instead.
     */
    public static final int WRAP_MATEX_MODE = 2;

    /**
     * Length of the placeholder result array; COUNT_THREE - 1, that is 2, is the part count
     * required when splitting "sid/characteristic" paths and "start-end" or "low-high" ranges.
     */
    public static final int COUNT_THREE = 3;

    /**
     * 无效值
     */
    public static final int INVALID_VALUE = -1;

    /**
     * 路径分隔符
     */
    public static final String PATH_SEPARATOR = "/";

    /**
     * 图标文件名
     */
    public static final String ICON_FILE_SUFFIX = "/iconD.png";

    /**
     * CDN key
     */
    public static final String CDN_DOMAIN_KEY = "domain_ailife_smarthome_drcn";

    /**
     * isSupportSubProductId rejects a sub-product id equal to this value, so
     * getDeviceIconUrlByProductId falls back to the "productId/iconD.png" form for it.
     */
    public static final String DEFAULT_SUB_PRODUCT_ID = "00";

    /**
     * getDynamicColorValue puts this in front of a matched target, so a target of "FF0000" becomes
     * "#FF0000".
     */
    public static final String HASH_PREFIX = "#";

    /**
     * Span passed to getWidthByColumnsForPad when the pad dialog reports at least 8 columns; fewer
     * columns use a span of 4.
     */
    public static final int PAD_SPAN_WIDE = 6;

    /**
     * Overwritten by each call to showHintDownload and exposed by getUpgradeDialog, so it only
     * ever refers to the latest dialog built; it stays null until the first call.
     */
    public static CommCustomDialog upgradeDialog = null;

    /**
     * 需要处理镜像的路径
     */
    public static final String[] MIRROR_SUPPORT_PATHS = {
            "infoDisplay/battery"
    };

    /**
     * Read through getIsDarkMode by getValueEntityByDynamic to prefer the night value list; it
     * starts false until setIsDarkMode is called.
     */
    public static boolean darkMode = false;

    /**
     * loadImage checks it together with the per-icon mirror flag; it is set only through
     * setIsMirrorLanguage.
     */
    public static boolean mirrorLanguage = false;

    /**
     * 创建 ServiceEntity
     *
     * @param serviceId     设备模型服务 id
     * @param characteristic 设备模型特征 id
     * @param value          特征值
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String characteristic, Object value) {
        // The service id is used as the service type as well, and the data is a one-key JSON
        // object; for example ("s1", "on", 1) yields id "s1", type "s1" and data {"on":1}.
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);
        JSONObject jsonObject = new JSONObject();
        // fastjson writes the value according to its runtime type, so an Integer becomes a bare
        // number and a String becomes a quoted string in the data.
        jsonObject.put(characteristic, value);
        serviceEntity.setData(jsonObject.toJSONString());
        return serviceEntity;
    }

    /**
     * For a "dynamicText" entry, upLeft is first set to the resolved placeholder value ("--" when
     * it resolves empty), then replaced by the description's matched target if one matches, and
     * the color comes from matching the color content. A plain entry copies value and color
     * unchanged. An unparsable entry returns with the model untouched.
     */
    public static void fillUpLeftText(TextDisplayModel model, String textInfo, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (isDynamicTextEntity(textInfo)) {
            DynamicTextEntity dynamicTextEntity = JsonUtils.parseJsonObjectAs(textInfo, DynamicTextEntity.class);
            if (dynamicTextEntity == null) {
                return;
            }
            // getDisplayValueByConfigAndEntity returns "--" when the device has no value, which
            // fillUpRightText and fillDownText later compare against.
            String value = getDisplayValueByConfigAndEntity(hiLinkDeviceEntity, dynamicTextEntity);

            model.setUpLeft(value);

            // The description is a value-to-text mapping keyed by device state, so a matching
            // entry wins over the raw number; an empty result keeps the number.
            String descriptionValue = getDynamicTargetValue(dynamicTextEntity.getDescription(), hiLinkDeviceEntity);
            if (!TextUtils.isEmpty(descriptionValue)) {
                model.setUpLeft(descriptionValue);
            }

            // getDynamicColorValue returns "" when nothing matches, so the color is cleared rather
            // than kept from an earlier fill.
            String upLeftColor = getDynamicColorValue(dynamicTextEntity.getColor(), hiLinkDeviceEntity);
            model.setUpLeftColor(upLeftColor);
        } else {
            NormalTextEntity normalTextEntity = JsonUtils.parseJsonObjectAs(textInfo, NormalTextEntity.class);
            if (normalTextEntity == null) {
                return;
            }
            model.setUpLeft(normalTextEntity.getValue());
            model.setUpLeftColor(normalTextEntity.getColor());
        }
    }

    /**
     * Resolves the upper-right text the same way fillUpLeftText resolves the left. It must run
     * after fillUpLeftText on the same model, because its final check reads upLeft.
     */
    public static void fillUpRightText(TextDisplayModel model, String textInfo, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (isDynamicTextEntity(textInfo)) {
            DynamicTextEntity dynamicTextEntity = JsonUtils.parseJsonObjectAs(textInfo, DynamicTextEntity.class);
            if (dynamicTextEntity == null) {
                return;
            }
            String value = getDisplayValueByConfigAndEntity(hiLinkDeviceEntity, dynamicTextEntity);
            model.setUpRight(value);

            String descriptionValue = getDynamicTargetValue(dynamicTextEntity.getDescription(), hiLinkDeviceEntity);
            if (!TextUtils.isEmpty(descriptionValue)) {
                model.setUpRight(descriptionValue);
            }

            String upLeftColor = getDynamicColorValue(dynamicTextEntity.getColor(), hiLinkDeviceEntity);
            model.setUpRightColor(upLeftColor);
        } else {
            NormalTextEntity normalTextEntity = JsonUtils.parseJsonObjectAs(textInfo, NormalTextEntity.class);
            if (normalTextEntity == null) {
                return;
            }
            model.setUpRight(normalTextEntity.getValue());
            model.setUpRightColor(normalTextEntity.getColor());
        }
        // When the left text is the "--" placeholder, the right text is blanked so the card shows
        // only the placeholder, with no stray unit or label beside it.
        if (TextUtils.equals(model.getUpLeft(), "--")) {
            model.setUpRight("");
        }
    }

    /**
     * Resolves the lower text the same way as the two upper slots. Like fillUpRightText, it
     * depends on upLeft having been filled first.
     */
    public static void fillDownText(TextDisplayModel model, String textInfo, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (isDynamicTextEntity(textInfo)) {
            DynamicTextEntity dynamicTextEntity = JsonUtils.parseJsonObjectAs(textInfo, DynamicTextEntity.class);
            if (dynamicTextEntity == null) {
                return;
            }
            String value = getDisplayValueByConfigAndEntity(hiLinkDeviceEntity, dynamicTextEntity);
            model.setDown(value);

            String descriptionValue = getDynamicTargetValue(dynamicTextEntity.getDescription(), hiLinkDeviceEntity);
            if (!TextUtils.isEmpty(descriptionValue)) {
                model.setDown(descriptionValue);
            }

            String upLeftColor = getDynamicColorValue(dynamicTextEntity.getColor(), hiLinkDeviceEntity);
            model.setDownColor(upLeftColor);
        } else {
            NormalTextEntity normalTextEntity = JsonUtils.parseJsonObjectAs(textInfo, NormalTextEntity.class);
            if (normalTextEntity == null) {
                return;
            }
            model.setDown(normalTextEntity.getValue());
            model.setDownColor(normalTextEntity.getColor());
        }
        // The lower text is cleared only when both it and upLeft are placeholders; a "--" below a
        // real left value is kept.
        if (TextUtils.equals(model.getUpLeft(), "--") && TextUtils.equals(model.getDown(), "--")) {
            model.setDown("");
        }
    }

    /**
     * Defaults iconUseTarget to "target", which makes selectIconTarget try the normal icon before
     * the default one.
     */
    public static void fillingItemView(Context context, DisplayItemModel displayItemModel, DisplayItemView displayItemView, String iconPath) {
        fillingItemView(context, displayItemModel, displayItemView, iconPath, "target");
    }

    public static void fillingItemView(Context context, DisplayItemModel displayItemModel, DisplayItemView displayItemView, String iconPath,
                                       String iconUseTarget) {
        // Any null argument leaves the view unchanged, including its layout attributes.
        if (context == null || displayItemModel == null || displayItemView == null) {
            return;
        }

        // Layout attributes are copied for every subType, including unknown ones, before the
        // subType decides which content is pushed.
        String subType = displayItemModel.getSubType();
        displayItemView.setSubType(subType);
        displayItemView.setHeightType(displayItemModel.getHeightType());
        displayItemView.setItemGravity(displayItemModel.getItemGravity());
        displayItemView.setItemLayoutGravity(displayItemModel.getItemLayoutGravity());
        displayItemView.setIconWidth(displayItemModel.getIconWidth());
        displayItemView.setIconHeight(displayItemModel.getIconHeight());

        // getDisplayItemModel sets this true only for icon paths listed in MIRROR_SUPPORT_PATHS;
        // loadImage mirrors only if mirrorLanguage is also set.
        boolean isIconSupportMirror = displayItemModel.getIsIconSupportMirror();
        if (TextUtils.equals(subType, "text")) {
            TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
            if (textDisplayModel != null) {
                // With no text model, the text views keep whatever they showed before, because
                // nothing is cleared on this path.
                displayItemView.setTextLayout(textDisplayModel.getUpLeft(), textDisplayModel.getUpRight(), textDisplayModel.getDown());
                displayItemView.setTextLayoutColor(textDisplayModel.getUpLeftColor(),
                        textDisplayModel.getUpRightColor(),
                        textDisplayModel.getDownColor());
            }
        } else if (TextUtils.equals(subType, "icon")) {
            // The icon string chosen depends on iconUseTarget; see selectIconTarget for the
            // fallback order.
            String target = selectIconTarget(displayItemModel, iconUseTarget);
            displayItemView.setIcon(iconPath, target, isIconSupportMirror);
        } else if (TextUtils.equals(subType, "iconTextVertical")) {
            // The two icon-with-text subTypes fill the view identically; only the view's own
            // layout for the subType differs.
            String target = selectIconTarget(displayItemModel, iconUseTarget);
            displayItemView.setIcon(iconPath, target, isIconSupportMirror);
            displayItemView.setIconText(displayItemModel.getIconText());
            displayItemView.setIconTextColor(displayItemModel.getIconTextColor());
        } else if (TextUtils.equals(subType, "iconTextHorizontal")) {
            String target = selectIconTarget(displayItemModel, iconUseTarget);
            displayItemView.setIcon(iconPath, target, isIconSupportMirror);
            displayItemView.setIconText(displayItemModel.getIconText());
            displayItemView.setIconTextColor(displayItemModel.getIconTextColor());
        } else {
            Log.warn(TAG, "setSubType() unknown subType");
        }
    }

    /**
     * 通过模板字符串和设备信息获取替换值
     *
     * @param uiValue          原始值
     * @param hiLinkDeviceEntity 设备信息
     * @return String[前缀，值，后缀]
     */
    public static String[] getValueByConfigAndEntity(String uiValue, HiLinkDeviceEntity hiLinkDeviceEntity) {
        return getValueByConfigAndEntity(uiValue, hiLinkDeviceEntity, 1.0f);
    }

    /**
     * 通过模板字符串和设备信息获取替换值
     *
     * @param uiValue          原始值
     * @param hiLinkDeviceEntity 设备信息
     * @param ratio          缩放倍率
     * @return String[前缀，值，后缀]
     */
    public static String[] getValueByConfigAndEntity(String uiValue, HiLinkDeviceEntity hiLinkDeviceEntity, float ratio) {
        // Only the first "${" and the first "}" are used. For "Temp ${temp/value}°C" the result is
        // ["Temp ", value of temp/value, "°C"]. An empty array comes back when either marker is
        // missing, and the first "}" must come after the first "${" for the substring calls to
        // succeed.
        if (TextUtils.isEmpty(uiValue) || hiLinkDeviceEntity == null) {
            return new String[0];
        }
        int startIndex = uiValue.indexOf("${");
        int endIndex = uiValue.indexOf("}");
        if (startIndex < 0 || endIndex < 0) {
            return new String[0];
        }
        String prefixValue = uiValue.substring(0, startIndex);
        // Skips the two characters of "${" so contentValue holds only the path.
        startIndex = startIndex + 2;
        String contentValue = uiValue.substring(startIndex, endIndex);
        // Steps past "}"; when the brace is the last character the suffix stays "".
        endIndex = endIndex + 1;
        String suffixValue = "";
        if (endIndex < uiValue.length()) {
            suffixValue = uiValue.substring(endIndex);
        }
        // A content without exactly one "/" comes back from getValueByPath as the literal content,
        // so it is shown as text.
        String value = getValueByPath(contentValue, hiLinkDeviceEntity, ratio);
        return new String[] {prefixValue, value, suffixValue};
    }

    /**
     * 通过路径获取设备信息值
     *
     * @param path      资源路径
     * @param hiLinkDeviceEntity 设备信息
     * @return 设备值
     */
    public static String getValueByPath(String path, HiLinkDeviceEntity hiLinkDeviceEntity) {
        return getValueByPath(path, hiLinkDeviceEntity, 1.0f);
    }

    /**
     * 通过路径获取设备信息值
     *
     * @param path      资源路径
     * @param hiLinkDeviceEntity 设备信息
     * @param ratio   缩放倍率
     * @return 设备值
     */
    public static String getValueByPath(String path, HiLinkDeviceEntity hiLinkDeviceEntity, float ratio) {
        // A path that does not split into exactly two parts is returned as is; for example "abc"
        // yields "abc" and not "".
        if (TextUtils.isEmpty(path) || hiLinkDeviceEntity == null) {
            return "";
        }
        // "a/b" gives ["a", "b"], while "a/b/c" and "a/" give an empty array; "/b" gives ["",
        // "b"], whose empty sid makes the lookup below return "".
        String[] sidAndCharacteristic = getSidAndCharacteristicByPath(path);
        if (sidAndCharacteristic.length != COUNT_THREE - 1) {
            return path;
        }
        return getValueBySidAndCharacteristicAndEntity(sidAndCharacteristic[0], sidAndCharacteristic[1],
                hiLinkDeviceEntity, ratio);
    }

    /**
     * Both the range and the placeholder code rely on this returning either exactly two elements
     * or an empty array, never a partial result.
     */
    public static String[] getSidAndCharacteristicByPath(String path) {
        if (TextUtils.isEmpty(path) || !path.contains(PATH_SEPARATOR)) {
            return new String[0];
        }
        // String.split drops trailing empty parts, which is why "a/" ends with one element and is
        // rejected.
        String[] pathStrings = path.split(PATH_SEPARATOR);
        if (pathStrings.length != COUNT_THREE - 1) {
            return new String[0];
        }
        String sid = pathStrings[0];
        String characteristic = pathStrings[1];
        return new String[] {sid, characteristic};
    }

    /**
     * 通过ID和特征获取设备值
     *
     * @param sid                Service ID
     * @param characteristic      特征key
     * @param hiLinkDeviceEntity    设备信息
     * @return 设备值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 HiLinkDeviceEntity hiLinkDeviceEntity) {
        return getValueBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDeviceEntity, 1.0f);
    }

    /**
     * 通过ID和特征获取设备值
     *
     * @param sid                Service ID
     * @param characteristic      特征key
     * @param hiLinkDeviceEntity    设备信息
     * @param ratio              缩放倍率
     * @return 设备值
     */
    public static String getValueBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 HiLinkDeviceEntity hiLinkDeviceEntity, float ratio) {
        // Scans every service whose id equals sid. Each match whose data contains the
        // characteristic overwrites value, so the last matching service wins. The first matching
        // service with empty or unparsable data stops the scan. The raw string is then scaled by
        // getDisplayValue.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic) || hiLinkDeviceEntity == null) {
            return "";
        }
        String value = "";
        List<ServiceEntity> serviceEntities = hiLinkDeviceEntity.getServices();
        if (serviceEntities == null) {
            return "";
        }
        for (ServiceEntity item : serviceEntities) {
            // Null services and services with other ids are skipped without ending the loop.
            if (item == null || !TextUtils.equals(item.getServiceId(), sid)) {
                continue;
            }
            String data = item.getData();
            if (TextUtils.isEmpty(data)) {
                // break, not continue: a matching service with no data ends the search and keeps
                // any value found so far.
                break;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            if (jsonObject == null) {
                break;
            }
            String valueString = jsonObject.getString(characteristic);
            // When getString yields empty, the key is read again as an Integer; a missing key
            // moves on to the next service with the same id.
            if (TextUtils.isEmpty(valueString)) {
                Integer valueInt = JsonUtils.getInteger(jsonObject, characteristic);
                if (valueInt == null) {
                    continue;
                }
                valueString = Integer.toString(valueInt);
            }
            value = valueString;
        }
        // With the default ratio of 1.0 the string is returned unchanged; other ratios may turn it
        // into a decimal or "".
        return getDisplayValue(value, ratio);
    }

    /**
     * 通过ID和特征获取设备的整型值
     *
     * @param sid                Service ID
     * @param characteristic      特征key
     * @param hiLinkDeviceEntity    设备信息
     * @return 设备值，为空或解析失败时返回 0
     */
    public static int getValueIntBySidAndCharacteristicAndEntity(String sid, String characteristic,
                                                                 HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Reads with ratio 1.0, so the string is the raw device value; a non-integer such as
        // "12.5" is logged and yields 0, the same as a missing value.
        String value = getValueBySidAndCharacteristicAndEntity(sid, characteristic, hiLinkDeviceEntity);
        int result = 0;
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getStepModel setValue fail value = ", value);
        }
        return result;
    }

    /**
     * Chooses the icon string with fallbacks: "disableTarget" tries disable, then default, then
     * icon; "defaultTarget" tries default, then icon; any other value tries icon, then default.
     * The last fallback is returned even when empty, so callers can receive "" or null.
     */
    public static String selectIconTarget(DisplayItemModel displayItemModel, String iconUseTarget) {
        if (displayItemModel == null) {
            return "";
        }
        String icon = displayItemModel.getIcon();
        String defaultIcon = displayItemModel.getDefaultIcon();
        if (TextUtils.equals(iconUseTarget, "disableTarget")) {
            String disableIcon = displayItemModel.getDisableIcon();
            if (!TextUtils.isEmpty(disableIcon)) {
                return disableIcon;
            }
            if (!TextUtils.isEmpty(defaultIcon)) {
                return defaultIcon;
            }
            return icon;
        } else if (TextUtils.equals(iconUseTarget, "defaultTarget")) {
            if (!TextUtils.isEmpty(defaultIcon)) {
                return defaultIcon;
            }
            return icon;
        } else {
            if (!TextUtils.isEmpty(icon)) {
                return icon;
            }
            return defaultIcon;
        }
    }

    /**
     * 加载图片
     *
     * @param imageView icon view
     * @param iconPath  图标路径
     * @param iconName  图标资源名称
     */
    public static void loadImage(ImageView imageView, String iconPath, String iconName) {
        loadImage(imageView, iconPath, iconName, false);
    }

    /**
     * 加载图片
     *
     * @param imageView icon view
     * @param iconPath  图标路径
     * @param iconName  图标资源名称
     * @param isSupportMirror  是否需要处理镜像
     */
    public static void loadImage(ImageView imageView, String iconPath, String iconName, boolean isSupportMirror) {
        // Builds the URL as getConfigRootUrl(iconPath) plus iconName, adding "/" only when
        // iconName lacks it. For iconPath "p1" and iconName "a.png" this gives the CDN root plus
        // "/device/guide/p1/a.png". If getConfigRootUrl returns "", the URL is just "/a.png".
        if (imageView == null) {
            Log.warn(TAG, " loadImg() imageView == null");
            return;
        }
        if (TextUtils.isEmpty(iconName) || TextUtils.isEmpty(iconPath)) {
            Log.warn(TAG, " loadImg() TextUtils.isEmpty(url)");
            return;
        }
        try {
            // 10 is only the starting capacity; the builder grows to fit the full URL.
            StringBuilder url = new StringBuilder(10);
            url.append(getConfigRootUrl(iconPath));
            if (!iconName.startsWith(PATH_SEPARATOR)) {
                url.append(PATH_SEPARATOR);
            }
            url.append(iconName);

            // 镜像语言并且需要翻转
            if (mirrorLanguage && isSupportMirror) {
                PicassoUtil.setMirrorImageViewByUrl(imageView, url.toString());
            } else {
                PicassoUtil.setImageViewByUrl(imageView, url.toString());
            }
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "load picture by url meet Illegal arg exception!");
        }
    }

    /**
     * 根据 serviceId 和 data 创建 ServiceEntity
     *
     * @param serviceId 设备模型服务 id
     * @param data      数据值
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String data) {
        // The data string is stored as given and is not checked to be JSON, unlike the one-value
        // overload, which builds the JSON itself.
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);
        serviceEntity.setData(data);
        return serviceEntity;
    }

    /**
     * 根据 ValueChangeEntity 创建 ServiceEntity
     *
     * @param valueChangeEntity 控制约束信息
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(ValueChangeEntity valueChangeEntity) {
        // A null entity yields an empty ServiceEntity with no id or data rather than null, so
        // callers can use the result without a null check.
        ServiceEntity serviceEntity = new ServiceEntity();
        if (valueChangeEntity == null) {
            return serviceEntity;
        }
        return createServiceEntity(valueChangeEntity.getServiceId(),
                valueChangeEntity.getCharacteristic(),
                valueChangeEntity.getValue());
    }

    /**
     * 根据倍率将设备值转换为 ui 值
     *
     * @param value       设备值
     * @param displayItem 倍率
     * @return ui值
     */
    public static int getUiValueByValue(int value, float displayItem) {
        // Ratios of 0 and 1 both mean no scaling. Otherwise the product is rounded, so 25 with
        // ratio 0.1 gives Math.round(2.5f) = 3.
        if (displayItem != 0.0f && displayItem != 1.0f) {
            return Math.round(value * displayItem);
        } else {
            return value;
        }
    }

    /**
     * 根据倍率将 ui 值转换为设备值
     *
     * @param value       ui值
     * @param displayItem 倍率
     * @return 设备值
     */
    public static int getValueByUiValue(int value, float displayItem) {
        // Converts a UI value back with the same 0 and 1 exemption as getUiValueByValue. Because
        // of rounding, a round trip need not return the starting value: 25 goes to 3 and 3 comes
        // back as 30.
        if (displayItem != 0.0f && displayItem != 1.0f) {
            // A ratio that is nonzero but smaller in magnitude than FLOAT_EPSILON returns
            // INVALID_VALUE instead of dividing by it.
            if (Math.abs(displayItem) < FLOAT_EPSILON) {
                return INVALID_VALUE;
            }
            value = Math.round(value / displayItem);
        }
        return value;
    }

    /**
     * 设置范围值
     *
     * @param valueChangeEntity 控制约束信息
     * @param scope             范围值
     */
    public static void setValueChangeRange(ValueChangeEntity valueChangeEntity, String scope) {
        // Parses "start-end" into the entity's start and end and sets the value to start, so
        // "10-30" gives start 10, end 30 and value 10. An empty scope, a wrong part count or
        // non-integer parts fall back to setDefaultRange. valueChangeEntity must be non-null on
        // every path.
        if (TextUtils.isEmpty(scope)) {
            setDefaultRange(valueChangeEntity);
            return;
        }
        // Negative bounds cannot be written: "-5-10" splits into three parts and takes the default
        // range.
        String[] pathStrings = scope.split("-");
        if (pathStrings.length != COUNT_THREE - 1) {
            setDefaultRange(valueChangeEntity);
            return;
        }
        String value1 = pathStrings[0];
        String value2 = pathStrings[1];
        int start;
        int end;
        try {
            start = Integer.parseInt(value1);
            end = Integer.parseInt(value2);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "setValueChangeByRange NumberFormat fail");
            setDefaultRange(valueChangeEntity);
            return;
        }
        valueChangeEntity.setStart(start);
        valueChangeEntity.setEnd(end);
        valueChangeEntity.setValue(start);
    }

    /**
     * Resets to 0..Integer.MAX_VALUE with a current value of 0; the entity must be non-null.
     */
    public static void setDefaultRange(ValueChangeEntity valueChangeEntity) {
        valueChangeEntity.setStart(0);
        valueChangeEntity.setEnd(Integer.MAX_VALUE);
        valueChangeEntity.setValue(0);
    }

    /**
     * 添加需要监听的设备 servicesId 和 characteristic
     *
     * @param valueChangeEntities 需要监听的设备集合
     * @param path                模板路径
     * @param range               范围值
     * @param sourcePriority      资源优先级
     * @param isFilter            是否过滤
     */
    public static void addValueChangeFromPath(ArrayList<ValueChangeEntity> valueChangeEntities, String path, String range,
                                              String sourcePriority, boolean isFilter) {
        // Reads the first "${sid/characteristic}" placeholder in path and adds one listener entry
        // per distinct sid and characteristic pair. For a duplicate, the existing entry keeps its
        // range and priority, and only its filter flag can change, from true to false. The list
        // must be non-null.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int startIndex = path.indexOf("${");
        int endIndex = path.indexOf("}");
        if (startIndex < 0 || endIndex < 0) {
            return;
        }
        // As in getValueByConfigAndEntity, the first "}" must follow "${" for the substring call
        // to succeed.
        startIndex = startIndex + 2;
        String contentValue = path.substring(startIndex, endIndex);
        String[] sidAndCharacteristic = getSidAndCharacteristicByPath(contentValue);
        if (sidAndCharacteristic.length != COUNT_THREE - 1) {
            return;
        }
        String sid = sidAndCharacteristic[0];
        String characteristic = sidAndCharacteristic[1];
        // "/b" splits into an empty sid plus "b", so this guard rejects it before any entry is
        // added.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(characteristic)) {
            return;
        }
        for (ValueChangeEntity item : valueChangeEntities) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getServiceId(), sid) && TextUtils.equals(item.getCharacteristic(), characteristic)) {
                // Once any text needs the value unfiltered, the shared entry becomes unfiltered; a
                // later filtered request never sets the flag back.
                if (!isFilter) {
                    item.setIsFilter(isFilter);
                }
                return;
            }
        }
        ValueChangeEntity valueChangeEntity = new ValueChangeEntity();
        valueChangeEntity.setServiceId(sid);
        valueChangeEntity.setCharacteristic(characteristic);
        // The range comes from the first text that mentions the pair; later texts with different
        // ranges do not change it.
        setValueChangeRange(valueChangeEntity, range);
        valueChangeEntity.setSourcePriority(sourcePriority);
        valueChangeEntity.setIsFilter(isFilter);
        valueChangeEntities.add(valueChangeEntity);
    }

    /**
     * 添加需要监听的设备 servicesId 和 characteristic
     *
     * @param ui 控制显示 ui
     * @return 需要监听的设备集合
     */
    public static List<ValueChangeEntity> getInitValueChangeEntities(List<BaseTemplateEntity> ui) {
        // Collects listener entries from every template into one list, so a pair used by several
        // templates appears once. "ENUM" templates are only logged, and "PROGRESS" and unknown
        // types fall into the final warning, so they add nothing. The list is never null.
        ArrayList<ValueChangeEntity> result = new ArrayList<>(10);
        if (ui == null || ui.isEmpty()) {
            return result;
        }
        for (BaseTemplateEntity item : ui) {
            if (item == null) {
                continue;
            }
            String type = item.getUiType();
            if (TextUtils.equals(type, "DISPLAY")) {
                // The instanceof checks guard against a uiType string that disagrees with the
                // parsed class; such items are skipped silently.
                if (item instanceof DisplayTemplateEntity) {
                    collectValueChangesFromDisplay(result, (DisplayTemplateEntity) item);
                }
            } else if (TextUtils.equals(type, "REVERSAL")) {
                if (item instanceof ReversalTemplateEntity) {
                    collectValueChangesFromReversal(result, (ReversalTemplateEntity) item);
                }
            } else if (TextUtils.equals(type, "ENUM")) {
                Log.warn(true, TAG, " getInitValueChangeEntities UI_TYPE_ENUM");
            } else if (TextUtils.equals(type, "INCREASE_DECREASE")) {
                if (item instanceof IncreaseDecreaseTemplateEntity) {
                    collectValueChangesFromIncreaseDecrease(result, (IncreaseDecreaseTemplateEntity) item);
                }
            } else if (TextUtils.equals(type, "MULTIFUNCTION")) {
                if (item instanceof MultifunctionTemplateEntity) {
                    collectValueChangesFromMultifunction(result, (MultifunctionTemplateEntity) item);
                }
            } else {
                Log.warn(true, TAG, " getInitValueChangeEntities no use type = ", type);
            }
        }
        return result;
    }

    /**
     * 过滤出需要初始化的监听项：去掉云端优先、被过滤以及设备数据中已有对应特征的项
     *
     * @param valueChangeEntities 需要监听的设备集合
     * @param hiLinkDeviceEntity  设备信息
     * @return 过滤后的集合
     */
    public static List<ValueChangeEntity> filterInitValueChangesByDeviceEntity(List<ValueChangeEntity> valueChangeEntities,
                                                                               HiLinkDeviceEntity hiLinkDeviceEntity) {
        // The result is a new list without null, cloud-priority and filtered entries, even when the
        // device or its services are missing. Entries whose characteristic key already exists in
        // a matching service's data are also left out.
        if (valueChangeEntities == null) {
            return new ArrayList<>(10);
        }
        // A null device or null services list counts as having no services, so every non-null,
        // non-cloud, unfiltered entry is kept.
        List<ServiceEntity> serviceEntities = hiLinkDeviceEntity == null ? null : hiLinkDeviceEntity.getServices();
        if (serviceEntities == null) {
            serviceEntities = Collections.emptyList();
        }
        ArrayList<ValueChangeEntity> result = new ArrayList<>(10);
        // The labeled continue skips result.add as soon as any matching service already holds the
        // key; a key with a null value still counts as present because containsKey is used.
        nextEntity:
        for (ValueChangeEntity item : valueChangeEntities) {
            if (item == null || TextUtils.equals(item.getSourcePriority(), "cloud") || item.getIsFilter()) {
                continue;
            }
            for (ServiceEntity serviceEntity : serviceEntities) {
                if (serviceEntity == null) {
                    continue;
                }
                String serviceId = serviceEntity.getServiceId();
                if (!TextUtils.equals(item.getServiceId(), serviceId)) {
                    continue;
                }
                // Unparsable data on one matching service does not end the search; other services
                // with the same id are still checked.
                JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
                if (jsonObject == null || !jsonObject.containsKey(item.getCharacteristic())) {
                    continue;
                }
                // 设备数据中已有该特征值，无需初始化
                continue nextEntity;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * 获取云端优先的监听项
     *
     * @param valueChangeEntities 需要监听的设备集合
     * @return 云端优先的监听项集合
     */
    public static List<ValueChangeEntity> getPriorityCloudEntities(List<ValueChangeEntity> valueChangeEntities) {
        // Selects entries whose priority is "cloud", whatever their filter flag. Non-cloud
        // filtered entries therefore appear in neither this list nor the one from
        // filterInitValueChangesByDeviceEntity.
        if (valueChangeEntities == null) {
            return new ArrayList<>(10);
        }
        ArrayList<ValueChangeEntity> result = new ArrayList<>(10);
        for (ValueChangeEntity item : valueChangeEntities) {
            if (item == null || !TextUtils.equals(item.getSourcePriority(), "cloud")) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * displayTemplateEntity must be non-null, which getInitValueChangeEntities ensures through its
     * instanceof check; null list items are skipped by collectValueChangesFromItem.
     */
    public static void collectValueChangesFromDisplay(ArrayList<ValueChangeEntity> entities, DisplayTemplateEntity displayTemplateEntity) {
        List<DisplayItemEntity> uiList = displayTemplateEntity.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        for (DisplayItemEntity item : uiList) {
            collectValueChangesFromItem(entities, item);
        }
    }

    /**
     * Both display items are scanned; either may be null.
     */
    public static void collectValueChangesFromReversal(ArrayList<ValueChangeEntity> entities, ReversalTemplateEntity reversalTemplateEntity) {
        if (reversalTemplateEntity == null) {
            return;
        }
        collectValueChangesFromItem(entities, reversalTemplateEntity.getDisplayItemOne());
        collectValueChangesFromItem(entities, reversalTemplateEntity.getDisplayItemTwo());
    }

    /**
     * Only the single display item of the increase-decrease template can hold placeholders here.
     */
    public static void collectValueChangesFromIncreaseDecrease(ArrayList<ValueChangeEntity> entities, IncreaseDecreaseTemplateEntity increaseDecreaseTemplateEntity) {
        if (increaseDecreaseTemplateEntity == null) {
            return;
        }
        collectValueChangesFromItem(entities, increaseDecreaseTemplateEntity.getDisplayItem());
    }

    /**
     * Scans both display items, as the reversal variant does.
     */
    public static void collectValueChangesFromMultifunction(ArrayList<ValueChangeEntity> entities, MultifunctionTemplateEntity multifunctionTemplateEntity) {
        if (multifunctionTemplateEntity == null) {
            return;
        }
        collectValueChangesFromItem(entities, multifunctionTemplateEntity.getDisplayItemOne());
        collectValueChangesFromItem(entities, multifunctionTemplateEntity.getDisplayItemTwo());
    }

    /**
     * "text" scans only the three text slots and icon subTypes scan only the icon text. Any other
     * subType, including null, scans both, so placeholders are not missed when the subType is
     * absent.
     */
    public static void collectValueChangesFromItem(ArrayList<ValueChangeEntity> entities, DisplayItemEntity displayItemEntity) {
        if (displayItemEntity == null) {
            return;
        }
        String subType = displayItemEntity.getSubType();
        if (TextUtils.equals(subType, "text")) {
            collectValueChangesFromTextDisplay(entities, displayItemEntity.getTextDisplay());
        } else if (TextUtils.equals(subType, "icon") || TextUtils.equals(subType, "iconTextVertical") ||
                TextUtils.equals(subType, "iconTextHorizontal")) {
            collectValueChangesFromDynamicText(entities, displayItemEntity.getIconText());
        } else {
            collectValueChangesFromTextDisplay(entities, displayItemEntity.getTextDisplay());
            collectValueChangesFromDynamicText(entities, displayItemEntity.getIconText());
        }
    }

    /**
     * Scans the three slots in the same order the fill methods use; null slots are ignored by
     * collectValueChangesFromDynamicText.
     */
    public static void collectValueChangesFromTextDisplay(ArrayList<ValueChangeEntity> entities,
                                                          TextDisplayEntity textDisplayModel) {
        if (textDisplayModel == null) {
            return;
        }
        collectValueChangesFromDynamicText(entities, textDisplayModel.getUpLeft());
        collectValueChangesFromDynamicText(entities, textDisplayModel.getUpRight());
        collectValueChangesFromDynamicText(entities, textDisplayModel.getDown());
    }


    /**
     * Only JSON objects with type "dynamicText" register a listener. The entry is marked filtered
     * when a description mapping exists, and the value, range and priority come from that text's
     * own fields.
     */
    public static void collectValueChangesFromDynamicText(ArrayList<ValueChangeEntity> entities, String textInfo) {
        if (!isDynamicTextEntity(textInfo)) {
            return;
        }
        DynamicTextEntity dynamicTextEntity = JsonUtils.parseJsonObjectAs(textInfo, DynamicTextEntity.class);
        if (dynamicTextEntity == null) {
            return;
        }
        // Presence is what counts: an empty description object still marks the entry as filtered.
        boolean description = dynamicTextEntity.getDescription() != null;
        TemplateUtils.addValueChangeFromPath(entities, dynamicTextEntity.getValue(), dynamicTextEntity.getRange(),
                dynamicTextEntity.getPriority(), description);
    }

    /**
     * 更新 service 集合数据
     *
     * @param serviceEntities 设备信息集合
     * @param serviceEntity   设备数据
     */
    public static void updateServicesByTemp(List<ServiceEntity> serviceEntities, ServiceEntity serviceEntity) {
        // Delegates unchanged; the merge rules belong to ServiceEntityUtils.
        ServiceEntityUtils.updateServicesByTemp(serviceEntities, serviceEntity);
    }

    /**
     * 合并 data
     *
     * @param originalData 原始 data
     * @param tempData     临时 data
     * @return 合并后的 data
     */
    public static String mergeData(String originalData, String tempData) {
        // Delegates unchanged; which side wins on conflicting keys is decided by
        // ServiceEntityUtils.
        return ServiceEntityUtils.mergeData(originalData, tempData);
    }

    /**
     * Maps a uiType to an empty model for each of six types, including "PROGRESS", which
     * getInitValueChangeEntities does not scan; an empty or unknown type returns null, which
     * callers must handle.
     */
    public static BaseModel createBaseModel(String uiTypeString) {
        if (TextUtils.isEmpty(uiTypeString)) {
            return null;
        }
        if (TextUtils.equals(uiTypeString, "DISPLAY")) {
            return new DisplayModel();
        } else if (TextUtils.equals(uiTypeString, "REVERSAL")) {
            return new ReversalModel();
        } else if (TextUtils.equals(uiTypeString, "ENUM")) {
            return new EnumModel();
        } else if (TextUtils.equals(uiTypeString, "INCREASE_DECREASE")) {
            return new IncreaseDecreaseModel();
        } else if (TextUtils.equals(uiTypeString, "MULTIFUNCTION")) {
            return new MultifunctionModel();
        } else if (TextUtils.equals(uiTypeString, "PROGRESS")) {
            return new ProgressModel();
        } else {
            return null;
        }
    }

    /**
     * 匹配 枚举模板
     *
     * @param enumValueEntity 需匹配的实体
     * @param value           匹配目标值
     * @return 匹配结果，未匹配到返回 null
     */
    public static ValueEntity matchValueEntity(ValueEntity enumValueEntity, String value) {
        // Matches one value against the entity's scope. "-" matches anything, "-N" matches values
        // up to N, "N-" matches values above N, "A-B" matches A < v <= B, and a plain "N" matches
        // only N. An empty value matches only "-". With scope "10-20", 10 fails while 15 and 20
        // match.
        if (enumValueEntity == null) {
            return null;
        }
        String scope = enumValueEntity.getScope();
        if (TextUtils.isEmpty(value)) {
            if (TextUtils.equals(scope, "-")) {
                return enumValueEntity;
            } else {
                // 匹配失败
                return null;
            }
        }
        try {
            // A value that is not a whole number, such as "3.5", throws here; the throw is caught
            // below and the result is null.
            long curValue = Long.parseLong(value);
            if (isValueInScope(scope, curValue)) {
                return enumValueEntity;
            }
            // Reached only after the one-sided check fails, so "-5" and "5-" end here with an
            // empty or missing part and return null.
            if (scope.contains("-")) {
                String[] valueStrings = scope.split("-");
                if (valueStrings.length != COUNT_THREE - 1) {
                    // 匹配失败
                    return null;
                }
                if (TextUtils.isEmpty(valueStrings[0]) || TextUtils.isEmpty(valueStrings[1])) {
                    // 匹配失败
                    return null;
                }
                // The lower bound is exclusive and the upper inclusive, so adjacent scopes such as
                // "0-10" and "10-20" do not overlap at 10.
                if (curValue > Long.valueOf(valueStrings[0]) &&
                        curValue <= Long.valueOf(valueStrings[1])) {
                    return enumValueEntity;
                }
            } else {
                // A scope with no "-" must be a whole number; text such as "on" throws and is
                // caught below.
                long min = Long.parseLong(scope);
                if (curValue == min) {
                    return enumValueEntity;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "NumberFormat fail");
        }
        return null;
    }

    /**
     * 判断值是否落在单边范围内："-" 表示任意值，"-N" 表示不大于 N，"N-" 表示大于 N
     *
     * @param scope 范围值
     * @param value 目标值
     * @return 是否在范围内
     */
    public static boolean isValueInScope(String scope, long value) {
        // Handles only the one-sided forms and "-"; two-sided ranges and plain numbers fall
        // through to false and are left to matchValueEntity. A bound that fails to parse counts as
        // 0, so "-abc" matches values <= 0. scope must be non-null.
        if (TextUtils.equals(scope, "-")) {
            return true;
        }
        long bound = 0L;
        if (scope.startsWith("-")) {
            String boundString = scope.substring(1);
            try {
                bound = Long.parseLong(boundString);
            } catch (NumberFormatException e) {
                // 解析失败时按 0 处理
            }
            return value <= bound;
        }
        if (scope.endsWith("-")) {
            String boundString = SubstringRangeUtil.substringRange(scope, 1, 0);
            try {
                bound = Long.parseLong(boundString);
            } catch (NumberFormatException e) {
                // 解析失败时按 0 处理
            }
            return value > bound;
        }
        return false;
    }

    /**
     * 匹配 ENUM
     *
     * @param enumInfoEntities 需匹配的实体集合
     * @param value            匹配目标值
     * @return 匹配结果，未匹配到返回 null
     */
    public static EnumInfoEntity getEnumInfoEntityByValue(List<EnumInfoEntity> enumInfoEntities, String value) {
        // Compares the decimal string of each item's int value with value exactly, so "01" or " 1"
        // do not match an item whose value is 1; null for an empty list or value.
        if (enumInfoEntities == null || enumInfoEntities.isEmpty() || TextUtils.isEmpty(value)) {
            return null;
        }
        for (EnumInfoEntity item : enumInfoEntities) {
            if (item == null) {
                continue;
            }
            String valueString = Integer.toString(item.getValue());
            if (TextUtils.equals(valueString, value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 匹配 REVERSAL
     *
     * @param enumInfoEntities 需匹配的实体集合
     * @param value            匹配目标值
     * @return 匹配结果，未匹配到返回第一项，集合为空返回 null
     */
    public static ReversalEntity getReversalEntityByValue(List<ReversalEntity> enumInfoEntities, String value) {
        // Unlike the ENUM lookup, it never returns null for a non-empty list: an empty value or no
        // match falls back to the first element, which is null only if the list holds null there.
        if (enumInfoEntities == null || enumInfoEntities.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(value)) {
            return enumInfoEntities.get(0);
        }
        for (ReversalEntity item : enumInfoEntities) {
            if (item == null) {
                continue;
            }
            String valueString = Integer.toString(item.getValue());
            if (TextUtils.equals(valueString, value)) {
                return item;
            }
        }
        return enumInfoEntities.get(0);
    }

    /**
     * 获取配置文件 url 根目录路径，由GRS提供 CDN 获取
     *
     * @param suffix 相对路径
     * @return 获取配置文件 url 根目录路径
     */
    public static String getConfigRootUrl(String suffix) {
        // 请求服务器指定域名的 CDN
        String domain = GrsCacheUtils.getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(), CDN_DOMAIN_KEY);
        // When the CDN cache lookup by CDN_DOMAIN_KEY is empty, the domain is read from GRS under
        // a fixed service and key.
        if (TextUtils.isEmpty(domain)) {
            Log.info(true, TAG, "getConfigRootUrl : url is empty");
            domain = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
        }
        // The suffix is checked only after both lookups, so an empty suffix still triggers them
        // before returning "".
        String cdn = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(), domain);
        if (TextUtils.isEmpty(cdn) || TextUtils.isEmpty(suffix)) {
            Log.warn(TAG, " getConfigRootUrl() TextUtils.isEmpty(cloudUrlRootPath)");
            return "";
        }
        // The result is cdn + "/device/guide/" + suffix; for suffix "p1" this ends in
        // "/device/guide/p1".
        return VarargConcat.concat(cdn, "/device/guide/", suffix);
    }

    /**
     * 获取品类名称
     *
     * @param productId 产品ID
     * @return productId 对应的品类名称
     */
    public static String getDeviceNameByProductId(String productId) {
        // Chooses the Chinese or English name field by BaseLocaleUtil.isCurrentMainHelpChinese; an
        // empty id or a missing help entry gives "".
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return "";
        }
        String name = "";
        if (BaseLocaleUtil.isCurrentMainHelpChinese()) {
            Log.info(true, TAG, "getDeviceName : Chinese");
            name = mainHelpEntity.getDeviceNameSpreading();
        } else {
            Log.info(true, TAG, "getDeviceName : English");
            name = mainHelpEntity.getDeviceNameSpreadingEn();
        }
        CommonLibUtil.fuzzyHalfData(name);
        return name;
    }

    /**
     * 获取品类图标 URL
     *
     * @param productId 产品ID
     * @return productId 对应的品类图标 URL
     */
    public static String getDeviceIconUrlByProductId(String productId, String subProductId) {
        // The icon path depends on isSupportSubProductId: "P1" with supported sub id "03" gives
        // "P1/03/iconD.png", and otherwise "P1/iconD.png". The domain lookup matches
        // getConfigRootUrl, but here cdn, directory and icon name are concatenated as returned,
        // with no empty check.
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String iconName;
        if (isSupportSubProductId(productId, subProductId)) {
            iconName = FourStringConcat.concat(productId, PATH_SEPARATOR, subProductId, ICON_FILE_SUFFIX);
        } else {
            iconName = TwoStringConcat.concat(productId, ICON_FILE_SUFFIX);
        }
        IotHostManager iotHostManager = IotHostManager.getInstance();
        String domain = GrsCacheUtils.getUrlFromCommercialCdn(DeviceEnvironment.getAppContext(), CDN_DOMAIN_KEY);
        if (TextUtils.isEmpty(domain)) {
            Log.info(true, TAG, "getDeviceIconUrlByProductId : url is empty");
            domain = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink", "commercialCdnUrl");
        }
        String cdn = iotHostManager.getCdn(DeviceEnvironment.getAppContext(), domain);
        // The directory comes from IotHostManager.getEnvironment for "/device/guide/", not from
        // the fixed string that getConfigRootUrl appends.
        String directory = iotHostManager.getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/");
        Log.info(true, TAG, "getDeviceIconUrlByProductId directory=", directory);
        return cdn + directory + iconName;
    }

    /**
     * 通过模板字符串集合获取模板实体
     *
     * @param templateEntities 模板实体集合
     * @param configStringList 模板字符串集合
     */
    public static void parseTemplateEntities(ArrayList<BaseTemplateEntity> templateEntities, List<String> configStringList) {
        // Keeps input order and skips empty strings, unparsable JSON and objects without "uiType";
        // the list itself must be non-null.
        for (String configString : configStringList) {
            if (TextUtils.isEmpty(configString)) {
                continue;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(configString);
            if (jsonObject == null || !jsonObject.containsKey("uiType")) {
                continue;
            }
            String uiType = jsonObject.getString("uiType");
            addTemplateEntityByType(templateEntities, uiType, configString);
        }
    }


    /**
     * 添加模板实体
     *
     * @param templateEntities 模板实体集合
     * @param uiType           模板类型
     * @param data             模板字符串
     */
    public static void addTemplateEntityByType(ArrayList<BaseTemplateEntity> templateEntities, String uiType, String data) {
        // The parsed class is picked from uiType, and a null parse result adds nothing; "PROGRESS"
        // is accepted here, so its templates reach the list even though no listeners are collected
        // for them.
        if (TextUtils.equals(uiType, "DISPLAY")) {
            DisplayTemplateEntity displayTemplateEntity = JsonUtils.parseJsonObjectAs(data, DisplayTemplateEntity.class);
            if (displayTemplateEntity != null) {
                templateEntities.add(displayTemplateEntity);
            }
        } else if (TextUtils.equals(uiType, "REVERSAL")) {
            ReversalTemplateEntity reversalTemplateEntity = JsonUtils.parseJsonObjectAs(data, ReversalTemplateEntity.class);
            if (reversalTemplateEntity != null) {
                templateEntities.add(reversalTemplateEntity);
            }
        } else if (TextUtils.equals(uiType, "ENUM")) {
            EnumTemplateEntity enumTemplateEntity = JsonUtils.parseJsonObjectAs(data, EnumTemplateEntity.class);
            if (enumTemplateEntity != null) {
                templateEntities.add(enumTemplateEntity);
            }
        } else if (TextUtils.equals(uiType, "INCREASE_DECREASE")) {
            IncreaseDecreaseTemplateEntity increaseDecreaseTemplateEntity = JsonUtils.parseJsonObjectAs(data,
                    IncreaseDecreaseTemplateEntity.class);
            if (increaseDecreaseTemplateEntity != null) {
                templateEntities.add(increaseDecreaseTemplateEntity);
            }
        } else if (TextUtils.equals(uiType, "MULTIFUNCTION")) {
            MultifunctionTemplateEntity multifunctionTemplateEntity = JsonUtils.parseJsonObjectAs(data,
                    MultifunctionTemplateEntity.class);
            if (multifunctionTemplateEntity != null) {
                templateEntities.add(multifunctionTemplateEntity);
            }
        } else if (TextUtils.equals(uiType, "PROGRESS")) {
            ProgressTemplateEntity progressTemplateEntity = JsonUtils.parseJsonObjectAs(data,
                    ProgressTemplateEntity.class);
            if (progressTemplateEntity != null) {
                templateEntities.add(progressTemplateEntity);
            }
        } else {
            Log.warn(true, TAG, " no use type = ", uiType);
        }
    }

    /**
     * 从本地获取配置文件数据
     *
     * @param productId 品类ID
     * @return 模板字符串集合
     */
    public static List<String> getLocalConfigs(String productId) {
        // Reads productId + "_fa_template.json" through FileUtils with the application context and
        // returns the "templateUIInfo" array converted to strings. Every failure (empty id, empty
        // file, bad JSON, missing array) returns a new empty list.
        if (TextUtils.isEmpty(productId)) {
            return new ArrayList<>(0);
        }

        String fileName = TwoStringConcat.concat(productId, "_fa_template.json");
        String content = FileUtils.readFile(FaUtils.getAppContext(), fileName);
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>(0);
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(content);
        if (jsonObject == null) {
            return new ArrayList<>(0);
        }
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "templateUIInfo", null);
        if (jsonArray != null) {
            return jsonArray.toJavaList(String.class);
        }
        return new ArrayList<>(0);
    }

    /**
     * 获取模板的命令实体
     *
     * @param templateCommandEntities 模板的命令实体集合
     * @param target                  命令的code
     * @return target 命令的实体
     */
    public static BaseTemplateCommand getMainTemplateCommand(List<? extends BaseTemplateCommand> templateCommandEntities, String target) {
        // Returns the first non-null command whose action equals target, so the list order decides
        // between duplicates; null when nothing matches.
        if (templateCommandEntities == null || templateCommandEntities.isEmpty() || TextUtils.isEmpty(target)) {
            return null;
        }
        for (BaseTemplateCommand item : templateCommandEntities) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getCommandAction(), target)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据productId获取配置文件
     *
     * @param productId 品类ID
     * @return 模板实体集合
     */
    public static List<BaseTemplateEntity> getTemplateConfigEntityList(String productId) {
        // Logs each configuration string before parsing; the returned list is always a new mutable
        // ArrayList, including when there is nothing to parse.
        ArrayList<BaseTemplateEntity> templateEntities = new ArrayList<>(10);
        if (TextUtils.isEmpty(productId)) {
            return templateEntities;
        }
        List<String> configStringList = TemplateUtil.getTemplateConfigStringList(productId);
        if (configStringList == null) {
            Log.info(TAG, "configStringList == null");
            return templateEntities;
        }
        for (String item : configStringList) {
            Log.info(TAG, "configStringList string = ", item);
        }
        if (configStringList.isEmpty()) {
            return templateEntities;
        }
        parseTemplateEntities(templateEntities, configStringList);
        return templateEntities;
    }

    /**
     * 获取与 BaseCommandEntity 命令实体集合
     *
     * @param templateCommandEntities 模板的命令实体集合
     * @return 与 BaseCommandEntity 命令实体集合
     */
    public static List<BaseTemplateCommand> getNormalTemplateCommandList(List<? extends BaseTemplateCommand> templateCommandEntities) {
        // An empty or null input returns Collections.emptyList(), which cannot be added to, while
        // a non-empty input returns a new ArrayList even when nothing matches "ACTION_NORMAL".
        ArrayList<BaseTemplateCommand> baseCommandEntities = new ArrayList<>(10);
        if (templateCommandEntities == null || templateCommandEntities.isEmpty()) {
            return Collections.emptyList();
        }
        for (BaseTemplateCommand item : templateCommandEntities) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getCommandAction(), "ACTION_NORMAL")) {
                baseCommandEntities.add(item);
            }
        }
        return baseCommandEntities;
    }

    /**
     * 根据productId获取配网类型
     *
     * @param productId 产品ID
     * @return 配网类型
     */
    public static String getNetConfigTypeByProductId(String productId) {
        // "" for an empty id or a missing help entry; otherwise the help entry's value is returned
        // as is.
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return "";
        }
        return mainHelpEntity.getNetConfigType();
    }

    /**
     * 根据productId获取 nan 类型
     *
     * @param productId 产品ID
     * @return nan 类型
     */
    public static int getNanTypeByProductId(String productId) {
        // -1 signals an empty id or a missing help entry, so it should not be confused with a real
        // type value from the help entry.
        if (TextUtils.isEmpty(productId)) {
            return -1;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return -1;
        }
        return mainHelpEntity.getNanType();
    }

    /**
     * 根据mac和productId从本地后台获取设备实体
     *
     * @param mac       设备MAC
     * @param productId 产品ID
     * @return 设备实体
     */
    public static HiLinkDeviceEntity getDeviceFromLocalByMac(String mac, String productId) {
        // The mac argument is compared with both the MAC and the serial number, but the product id
        // must match exactly; the first device in DeviceMgrOpenApi order wins.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(productId)) {
            return null;
        }
        List<HiLinkDeviceEntity> hiLinkDeviceEntities = DeviceMgrOpenApi.getDevices();
        if (hiLinkDeviceEntities == null || hiLinkDeviceEntities.isEmpty()) {
            return null;
        }
        for (HiLinkDeviceEntity item : hiLinkDeviceEntities) {
            if (item == null) {
                continue;
            }
            DeviceInfoEntity itemInfo = item.getDeviceInfo();
            if (itemInfo == null) {
                continue;
            }
            String itemProductId = itemInfo.getProductId();
            String itemMac = itemInfo.getMac();
            String itemSn = itemInfo.getSn();
            if (TextUtils.equals(itemProductId, productId) &&
                    (TextUtils.equals(itemMac, mac) || TextUtils.equals(itemSn, mac))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 判断 mac 或 sn 对应的设备是否已经注册
     *
     * @param mac 设备MAC
     * @return 是否已经注册
     */
    public static boolean isDeviceRegistered(String mac) {
        // Same identifier comparison as getDeviceFromLocalByMac, without the product check, so a
        // device of any product counts; the device list must be non-null here.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        List<HiLinkDeviceEntity> hiLinkDeviceEntities = DeviceMgrOpenApi.getDevices();
        if (hiLinkDeviceEntities.isEmpty()) {
            Log.warn(true, TAG, "isDeviceRegistered no devices");
            return false;
        }
        for (HiLinkDeviceEntity item : hiLinkDeviceEntities) {
            if (item == null) {
                continue;
            }
            DeviceInfoEntity deviceInfoEntity = item.getDeviceInfo();
            if (deviceInfoEntity == null) {
                Log.warn(true, TAG, "isDeviceRegistered deviceInfoEntity is null");
                continue;
            }
            String itemMac = deviceInfoEntity.getMac();
            String itemSn = deviceInfoEntity.getSn();
            if (TextUtils.equals(itemMac, mac) || TextUtils.equals(itemSn, mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 后台注册设备
     *
     * @param deviceAddBleEntity 设备实体
     * @param homeId             homeId
     * @param callback           注册回调
     */
    public static void registerDeviceInBackground(DeviceAddBleEntity deviceAddBleEntity, String homeId,
                                                  BaseCallback<Object> callback) {
        // Mutates the caller's entity, setting homeId and an empty device type, before serializing
        // it with fastjson; the callback is handed to the API wrapped together with homeId in a
        // DeviceRegisterCallback.
        if (deviceAddBleEntity == null || TextUtils.isEmpty(homeId) || callback == null) {
            Log.warn(true, TAG, " registerDeviceInBackground input error");
            return;
        }
        deviceAddBleEntity.setHomeId(homeId);
        deviceAddBleEntity.setDeviceType("");
        DeviceAddApi.oneKeyRegisterDevice(JSON.toJSONString(deviceAddBleEntity), new DeviceRegisterCallback(callback, homeId));
    }

    public static ValueEntity getValueEntityByDynamic(DynamicContentEntity dynamicItemEntity,
                                                      HiLinkDeviceEntity deviceEntity) {
        // Reads the current value through getValueByPath at ratio 1, so scopes are matched against
        // raw device numbers, not scaled text. In dark mode the night list is used unless it is
        // missing or empty, in which case the day list is used.
        if (dynamicItemEntity == null || deviceEntity == null) {
            return null;
        }
        String path = dynamicItemEntity.getPath();
        String currentValue = getValueByPath(path, deviceEntity);
        List<ValueEntity> enumInfoEntities = null;
        if (getIsDarkMode()) {
            enumInfoEntities = dynamicItemEntity.getValueNightEntities();
        }
        if (enumInfoEntities == null || enumInfoEntities.isEmpty()) {
            enumInfoEntities = dynamicItemEntity.getValueEntities();
        }
        return getValueEntityByValue(enumInfoEntities, currentValue);
    }

    /**
     * 匹配 enum
     *
     * @param enumInfoEntities 需匹配的实体集合
     * @param value            匹配目标值
     * @return 匹配结果，未匹配到返回 null
     */
    public static ValueEntity getValueEntityByValue(List<ValueEntity> enumInfoEntities, String value) {
        // Returns the first entry in list order whose scope matches, so an entry with scope "-"
        // hides every entry after it; null items give null from matchValueEntity and are skipped.
        if (enumInfoEntities == null || enumInfoEntities.isEmpty()) {
            return null;
        }
        try {
            for (ValueEntity item : enumInfoEntities) {
                ValueEntity valueEntity = matchValueEntity(item, value);
                if (valueEntity != null) {
                    return item;
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getValueEntityByValue fail");
        }
        return null;
    }

    /**
     * 通过动态模板获取到 color 值
     *
     * @param dynamicItemEntity json实体
     * @return color值
     */
    public static String getDynamicColorValue(DynamicContentEntity dynamicItemEntity, HiLinkDeviceEntity deviceEntity) {
        // 匹配值信息
        ValueEntity matchValueEntity = getValueEntityByDynamic(dynamicItemEntity, deviceEntity);
        // "" covers both no match and a match with an empty target; a match yields "#" plus the
        // target.
        if (matchValueEntity == null) {
            return "";
        }
        String color = matchValueEntity.getTarget();
        if (!TextUtils.isEmpty(color)) {
            return TwoStringConcat.concat(HASH_PREFIX, color);
        }
        return "";
    }

    /**
     * isNull selects the "not installed" strings, otherwise the "not updated" ones. The dialog is
     * created, stored in upgradeDialog and shown at once. OK dismisses it and opens the market,
     * and Cancel only dismisses it.
     */
    public static void showHintDownload(Context context, boolean isNull) {
        if (context == null) {
            return;
        }
        String msg;
        String msgHint;
        String msgButtonDownload;
        if (isNull) {
            msg = context.getResources().getString(R.string.ailife_app_not_install);
            msgHint = context.getResources().getString(R.string.hilinksvc_hint_download);
            msgButtonDownload = context.getResources().getString(R.string.hilinksvc_btn_download);
        } else {
            msg = context.getResources().getString(R.string.ailife_app_not_update);
            msgHint = context.getResources().getString(R.string.hilinksvc_hint_update);
            msgButtonDownload = context.getResources().getString(R.string.hilinksvc_btn_update);
        }
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMsg(msg);
        builder.setMsgSize(R.dimen.emui_text_size_subtitle1);
        builder.setMsgFont(R.string.emui_text_font_family_medium);
        builder.setDialogIcon(R.drawable.splash_logo);
        builder.setMessageSecond(msgHint);
        builder.setTextGravity(1);
        builder.setOkButtonClickListener(msgButtonDownload,
                (dialog, view, text) -> onHintDownloadOkClick(context, dialog, view, text));
        builder.setCancelButtonClickListener(R.string.hilinksvc_blue_config_cancel, TemplateUtils::handleHintDownloadCancel);
        builder.setNoTitlePaddingTop(16);
        // Stored statically so getUpgradeDialog can reach it later, for example to dismiss it;
        // each call replaces the reference without dismissing the previous dialog.
        upgradeDialog = builder.create();

        Window window = upgradeDialog.getWindow();
        // A context that is not an Activity has no window token, so the window type is switched to
        // an application overlay before show; Android requires the overlay permission for such
        // windows.
        if (!(context instanceof Activity) && window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        upgradeDialog.show();
    }

    public static CommCustomDialog getUpgradeDialog() {
        return upgradeDialog;
    }

    /**
     * Starts a view intent only when the market package is installed; otherwise a toast is shown
     * instead. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
     * Activity.
     */
    public static void openAppMarket(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (PackageManager.getInstance().isPackageInstalled(context, "com.huawei.appmarket")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.huawei.smarthome"));
            intent.setPackage("com.huawei.appmarket");
            ActivityStarter.startActivity(context, intent);
        } else {
            Log.warn(TAG, "!isPackageInstalled");
            ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
        }
    }

    /**
     * Returns 0 for a null context. On a pad the span is 6 when the dialog has at least 8 columns
     * and 4 otherwise, and the width comes from getWidthByColumnsForPad. The other two branches
     * convert a pixel width to dip, and getContainerItemWidthBySpan converts the result back with
     * dipToPx.
     */
    public static int getContainerWidth(Context context) {
        if (context == null) {
            Log.error(true, TAG, "getContainerWidth context = null.");
            return 0;
        }

        int wrapContentWidth = 0;
        if (DensityUtils.isPad()) {
            int columnsForPad = DensityUtils.getDialogContentColumns(context);
            Log.info(true, TAG, "columns : ", columnsForPad);
            int span = columnsForPad >= 8 ? PAD_SPAN_WIDE : 4;
            wrapContentWidth = DensityUtils.getWidthByColumnsForPad(context, span, 0);
        } else if (DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(context)) {
            wrapContentWidth = DensityUtils.pxToDip(context,
                    DensityUtils.getWrapContentWidth(context, WRAP_MATEX_MODE));
        } else {
            wrapContentWidth = DensityUtils.pxToDip(context,
                    DensityUtils.getWrapContentWidth(context, 0));
        }
        return wrapContentWidth;
    }

    /**
     * 是否支持子产品ID
     *
     * @param productId    产品ID
     * @param subProductId 子产品ID
     * @return 是否支持
     */
    public static boolean isSupportSubProductId(String productId, String subProductId) {
        // True only when the sub id is non-empty, is not "00", and the product's help entry lists
        // at least one sub id; the given sub id is not itself looked up in that list.
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "isSupportSubProductId productId empty");
            return false;
        }
        if (TextUtils.isEmpty(subProductId)) {
            Log.warn(true, TAG, "isSupportSubProductId subProductId empty");
            return false;
        }
        if (TextUtils.equals(subProductId, DEFAULT_SUB_PRODUCT_ID)) {
            Log.warn(true, TAG, TwoStringConcat.concat("isSupportSubProductId default id: ", productId));
            return false;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, TwoStringConcat.concat("isSupportSubProductId mainHelpEntity is null:", productId));
            return false;
        }
        List<String> subProdIds = mainHelpEntity.getSubProdIds();
        if (subProdIds == null || subProdIds.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 根据值和比例获取值
     *
     * @param value 属性值
     * @param ratio 比例
     * @return 显示的值
     */
    public static String getDisplayValue(String value, float ratio) {
        // Ratios of 0 and 1 return value untouched, even if it is not a number. Otherwise value
        // must be an integer string, else "". Whole results drop the fraction: "20" × 0.5 gives
        // "10". Fractions go through BigDecimal: "25" × 0.1 gives 2.5f and "2.5", and "1" × 0.3
        // gives 0.30000001192…, rounded to three places and printed as "0.3".
        if (ratio != 0 && ratio != 1) {
            try {
                int valueIntBase = Integer.parseInt(value);
                float saveRatioValue = valueIntBase * ratio;
                // The cast truncates toward zero; the comparison below only asks whether the float
                // had a fractional part.
                int valueIntAfterRatio = (int) saveRatioValue;
                // 说明浮点型已没有小数位
                if (valueIntAfterRatio == saveRatioValue) {
                    value = Integer.toString(valueIntAfterRatio);
                } else {
                    // 对于超过3位的小数，直接进行四舍五入去除后面的位数
                    double roundValue = saveRatioValue;
                    // new BigDecimal(double) keeps the binary expansion exactly, so scale is
                    // usually far above 3 for fractions like 0.3 and rounding applies; exact
                    // halves such as 2.5 keep scale 1.
                    BigDecimal bigDecimal = new BigDecimal(roundValue);
                    int scale = bigDecimal.scale();
                    if (scale > 3) {
                        bigDecimal = bigDecimal.setScale(3, RoundingMode.HALF_UP);
                        roundValue = bigDecimal.doubleValue();
                    }
                    value = Double.toString(roundValue);
                }
            } catch (NumberFormatException e) {
                Log.error(true, TAG, " NumberFormat fail");
                return "";
            }
        }
        return value;
    }

    /**
     * 是否是JSON动态实体
     *
     * @param textInfo JSON数据
     * @return 是否是动态实体
     */
    public static boolean isDynamicTextEntity(String textInfo) {
        // True only for a JSON object whose "type" field is exactly "dynamicText"; empty text,
        // unparsable text and objects without that field are treated as normal text by the fill
        // methods.
        if (TextUtils.isEmpty(textInfo)) {
            return false;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(textInfo);
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.containsKey("type")) {
            String type = jsonObject.getString("type");
            return TextUtils.equals(type, "dynamicText");
        } else {
            return false;
        }
    }

    /**
     * 初始化是否黑夜模式
     *
     * @param isDarkMode false:白天，true:黑夜
     */
    public static void setIsDarkMode(boolean isDarkMode) {
        // Affects only later lookups; models already built keep the values matched under the
        // previous mode.
        Log.info(true, TAG, " setIsDarkMode = ", isDarkMode);
        darkMode = isDarkMode;
    }

    /**
     * 获取当前是否黑夜模式
     *
     * @return True 表示黑夜模式
     */
    public static boolean getIsDarkMode() {
        return darkMode;
    }

    /**
     * 初始化是否镜像语言
     *
     * @param isMirrorLanguage false:非镜像语言，true:镜像语言
     */
    public static void setIsMirrorLanguage(boolean isMirrorLanguage) {
        // Read by loadImage at load time, so it should be set before icons are loaded.
        Log.info(true, TAG, "setIsMirrorLanguage = ", isMirrorLanguage);
        mirrorLanguage = isMirrorLanguage;
    }

    /**
     * 通过动态内容和设备信息获取显示值
     *
     * @param hiLinkDeviceEntity       设备信息
     * @param dynamicTextEntity 动态内容
     * @return 显示值
     */
    public static String getDisplayValueByConfigAndEntity(HiLinkDeviceEntity hiLinkDeviceEntity, DynamicTextEntity dynamicTextEntity) {
        // Returns "--" whenever the placeholder value is empty, dropping prefix and suffix.
        // Otherwise it joins the three parts, so "${temp/value}°C" with temp/value = 21 gives
        // "21°C". A value without a placeholder yields an empty array and therefore "--".
        if (hiLinkDeviceEntity == null || dynamicTextEntity == null) {
            return "";
        }
        String value = dynamicTextEntity.getValue();
        String[] stringValue = getValueByConfigAndEntity(value, hiLinkDeviceEntity, dynamicTextEntity.getRatio());
        String response = "--";
        String middleValue = getMiddleValue(stringValue);
        if (!TextUtils.isEmpty(middleValue)) {
            String joinedValue = joinDisplayParts(stringValue);
            if (!TextUtils.isEmpty(joinedValue)) {
                response = joinedValue;
            }
        }
        return response;
    }

    /**
     * For a three-part array this returns prefix + "--" + suffix, so ["Temp ", x, "°C"] gives
     * "Temp --°C"; any other array, or null, gives "--".
     */
    public static String formatPlaceholderValue(String[] stringValue) {
        StringBuilder sb = new StringBuilder();
        if (stringValue != null && stringValue.length == COUNT_THREE) {
            if (stringValue.length > VALUE_ZERO) {
                String prefix = stringValue[VALUE_ZERO];
                sb.append(prefix);
            }
            sb.append("--");
            if (stringValue.length > VALUE_ONE + VALUE_ONE) {
                String suffix = stringValue[VALUE_ONE + VALUE_ONE];
                sb.append(suffix);
            }
            return sb.toString();
        }
        return "--";
    }

    /**
     * Returns the value slot of the three-part array, or "" for null and for arrays shorter than
     * two elements, such as the empty array from a failed placeholder parse.
     */
    public static String getMiddleValue(String[] stringValue) {
        if (stringValue == null) {
            return "";
        }
        if (stringValue.length > VALUE_ONE) {
            return stringValue[VALUE_ONE];
        }
        return "";
    }

    /**
     * Returns "" unless the array has exactly three parts; otherwise it concatenates them in
     * order.
     */
    public static String joinDisplayParts(String[] stringValue) {
        if (stringValue == null || stringValue.length != COUNT_THREE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (stringValue.length > VALUE_ZERO) {
            String prefix = stringValue[VALUE_ZERO];
            sb.append(prefix);
        }
        if (stringValue.length > VALUE_ONE) {
            String middle = stringValue[VALUE_ONE];
            sb.append(middle);
        }
        if (stringValue.length > VALUE_ONE + VALUE_ONE) {
            String suffix = stringValue[VALUE_ONE + VALUE_ONE];
            sb.append(suffix);
        }
        return sb.toString();
    }

    /**
     * 根据模板获取显示项数据
     *
     * @param displayItemEntity 模板
     * @param hiLinkDeviceEntity      设备信息
     * @return DisplayItemModel
     */
    public static DisplayItemModel getDisplayItemModel(DisplayItemEntity displayItemEntity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // "text" builds a TextDisplayModel from the three slots, and without a text entity returns
        // a model holding only subType and action. Icon subTypes resolve the icon's ValueEntity
        // into normal, default and disable targets, set the mirror flag, and for the two text
        // variants fill the icon text. Unknown subTypes return null.
        if (displayItemEntity == null || hiLinkDeviceEntity == null) {
            return null;
        }
        String subType = displayItemEntity.getSubType();
        DisplayItemModel displayItemModel = null;
        if (TextUtils.equals(subType, "text")) {
            displayItemModel = new DisplayItemModel();
            displayItemModel.setSubType(displayItemEntity.getSubType());
            displayItemModel.setAction(displayItemEntity.getAction());
            TextDisplayModel textDisplayModel = new TextDisplayModel();
            TextDisplayEntity textDisplayEntity = displayItemEntity.getTextDisplay();
            if (textDisplayEntity == null) {
                return displayItemModel;
            }
            // Order matters: fillUpRightText and fillDownText read the upLeft value set here to
            // decide whether to blank their own text.
            fillUpLeftText(textDisplayModel, textDisplayEntity.getUpLeft(), hiLinkDeviceEntity);
            fillUpRightText(textDisplayModel, textDisplayEntity.getUpRight(), hiLinkDeviceEntity);
            fillDownText(textDisplayModel, textDisplayEntity.getDown(), hiLinkDeviceEntity);
            displayItemModel.setTextDisplay(textDisplayModel);
        } else if (TextUtils.equals(subType, "icon") ||
                TextUtils.equals(subType, "iconTextVertical") ||
                TextUtils.equals(subType, "iconTextHorizontal")) {
            displayItemModel = new DisplayItemModel();
            displayItemModel.setSubType(displayItemEntity.getSubType());
            displayItemModel.setAction(displayItemEntity.getAction());
            DynamicContentEntity dynamicContentEntity = displayItemEntity.getIcon();
            // Without a matching value entry the three icon fields stay unset, and
            // selectIconTarget later returns whatever fallback is empty.
            ValueEntity valueEntity = getValueEntityByDynamic(dynamicContentEntity, hiLinkDeviceEntity);
            if (valueEntity != null) {
                displayItemModel.setIcon(valueEntity.getTarget());
                displayItemModel.setDefaultIcon(valueEntity.getDefaultTarget());
                displayItemModel.setDisableIcon(valueEntity.getDisableTarget());
            }
            displayItemModel.setIconWidth(displayItemEntity.getIconWidth());
            displayItemModel.setIconHeight(displayItemEntity.getIconHeight());
            // Mirroring is decided by the icon's device path, not by the icon name, so only icons
            // bound to listed paths are flipped.
            displayItemModel.setIsIconSupportMirror(dynamicContentEntity != null &&
                    isMirrorSupportedPath(dynamicContentEntity.getPath()));

            if (TextUtils.equals(subType, "iconTextVertical") ||
                    TextUtils.equals(subType, "iconTextHorizontal")) {
                String iconTextInfo = displayItemEntity.getIconText();
                if (!TextUtils.isEmpty(iconTextInfo)) {
                    // An empty icon text leaves iconText and its color unset rather than "--".
                    fillIconText(displayItemModel, iconTextInfo, hiLinkDeviceEntity);
                }
            }
        } else {
            Log.warn(TAG, "getDisplayItemModel() unknown subType");
        }
        return displayItemModel;
    }

    /**
     * 检查path是否需要处理镜像
     *
     * @param path 模版文案中的path
     * @return true 需要处理，false 不需要处理
     */
    public static boolean isMirrorSupportedPath(String path) {
        // Exact, case-sensitive match against MIRROR_SUPPORT_PATHS; an empty path is never
        // mirrored.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return Arrays.asList(MIRROR_SUPPORT_PATHS).contains(path);
    }

    /**
     * Fills iconText and its color with the same rules as fillUpLeftText: a dynamic value or "--",
     * overridden by a matched description, with a color from the color mapping; a plain entry is
     * copied, and a parse failure leaves the model untouched.
     */
    public static void fillIconText(DisplayItemModel displayItemModel, String textInfo, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (isDynamicTextEntity(textInfo)) {
            DynamicTextEntity dynamicTextEntity = JsonUtils.parseJsonObjectAs(textInfo, DynamicTextEntity.class);
            if (dynamicTextEntity == null) {
                return;
            }
            String value = getDisplayValueByConfigAndEntity(hiLinkDeviceEntity, dynamicTextEntity);

            displayItemModel.setIconText(value);

            String descriptionValue = getDynamicTargetValue(dynamicTextEntity.getDescription(), hiLinkDeviceEntity);
            if (!TextUtils.isEmpty(descriptionValue)) {
                displayItemModel.setIconText(descriptionValue);
            }

            String upLeftColor = getDynamicColorValue(dynamicTextEntity.getColor(), hiLinkDeviceEntity);
            displayItemModel.setIconTextColor(upLeftColor);
        } else {
            NormalTextEntity normalTextEntity = JsonUtils.parseJsonObjectAs(textInfo, NormalTextEntity.class);
            if (normalTextEntity == null) {
                return;
            }
            displayItemModel.setIconText(normalTextEntity.getValue());
            displayItemModel.setIconTextColor(normalTextEntity.getColor());
        }
    }

    /**
     * 获取属性值通过DynamicContentEntity
     *
     * @param dynamicContentEntity 动态服文
     * @param hiLinkDeviceEntity         设备信息
     * @return 属性值
     */
    public static String getDynamicTargetValue(DynamicContentEntity dynamicContentEntity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // "" when nothing matches, but a matched entry's target is returned as stored and may be
        // empty or null.
        ValueEntity valueEntity = getValueEntityByDynamic(dynamicContentEntity, hiLinkDeviceEntity);
        if (valueEntity == null) {
            return "";
        }
        return valueEntity.getTarget();
    }

    /**
     * 根据高度类型设置容器高度
     *
     * @param context       contextInfo
     * @param baseModel     模板数据
     * @param containerView 控件
     */
    public static void setContainerHeightByHeightType(Context context, BaseModel baseModel, ViewGroup containerView) {
        // "high" gives 96dp and "low" gives 64dp; any other value, including null, gives 88dp. The
        // existing LayoutParams object is changed in place, so the view must already have
        // LayoutParams.
        if (context == null || baseModel == null || containerView == null) {
            return;
        }
        String heightType = baseModel.getHeightType();
        if (TextUtils.equals(heightType, "high")) {
            containerView.getLayoutParams().height = DensityUtils.dipToPx(context, 96.0f); // 96 高度
        } else if (TextUtils.equals(heightType, "low")) {
            containerView.getLayoutParams().height = DensityUtils.dipToPx(context, 64.0f); // 64 高度
        } else {
            containerView.getLayoutParams().height = DensityUtils.dipToPx(context, 88.0f); // 88 高度
        }
    }

    /**
     * 根据 Span 设置容器宽度
     *
     * @param context    context
     * @param baseModel  模板数据
     * @param iotCommInfoView 容器
     */
    public static void setContainerWidthBySpan(Context context, BaseModel baseModel, ViewGroup iotCommInfoView) {
        // The subtraction of one pixel is worked out at runtime from how dipToPx rounds, so it
        // adapts to the device density.
        if (context == null || baseModel == null || iotCommInfoView == null) {
            return;
        }
        // 两倍 4dp 换算结果大于 8dp 换算结果时，宽度再减 1
        int margin = DensityUtils.dipToPx(context, 4.0f) * 2;
        int redundant = margin > DensityUtils.dipToPx(context, 8.0f) ? 1 : 0;
        iotCommInfoView.getLayoutParams().width = getContainerItemWidthBySpan(context, baseModel) - redundant;
    }

    /**
     * Converts the container width from getContainerWidth back to pixels. A span of 0.5 gives half
     * of the width minus 32dp, and any other span gives the width minus 24dp; at density 1 with a
     * 360dp container that is 164 or 336 pixels.
     */
    public static int getContainerItemWidthBySpan(Context context, BaseModel baseModel) {
        if (context == null || baseModel == null) {
            return 0;
        }
        int width = DensityUtils.dipToPx(getContainerWidth(context));
        float span = baseModel.getSpan();
        // The span is a float, so half-width is detected with a tolerance instead of ==.
        if (Math.abs(span - 0.5f) < 1e-8) {
            width = (int) ((width - DensityUtils.dipToPx(context, 32.0f)) * 0.5f);
        } else {
            width -= DensityUtils.dipToPx(context, 24.0f);
        }
        return width;
    }

    /**
     * 设置显示项的对齐方式
     *
     * @param displayItemModel 显示项数据
     * @param gravity          对齐方式
     */
    public static void setDisplayItemModelGravity(DisplayItemModel displayItemModel, String gravity) {
        // "start" and "end" set both gravities; any other value, including null, sets only the
        // layout gravity to "center" and leaves itemGravity as it was.
        if (displayItemModel == null) {
            return;
        }
        if (TextUtils.equals(gravity, "start")) {
            displayItemModel.setItemGravity("start");
            displayItemModel.setItemLayoutGravity("start");
        } else if (TextUtils.equals(gravity, "end")) {
            displayItemModel.setItemGravity("end");
            displayItemModel.setItemLayoutGravity("end");
        } else {
            displayItemModel.setItemLayoutGravity("center");
        }
    }

    /**
     * 设置圆角
     *
     * @param view   控件
     * @param radius 圆角
     */
    public static void setViewOutline(final View view, int radius) {
        // The radius is converted by dipToPx inside getOutline, and the rectangle uses the view's
        // size whenever the outline is requested, so it follows later resizes.
        if (view == null) {
            Log.error(true, TAG, "view is null.");
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View outlineView, Outline outline) {
                if (outlineView != null && outline != null) {
                    outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(),
                            DensityUtils.dipToPx(radius));
                    return;
                }
                Log.warn(true, getTag(), "Err: param is null.");
            }
        });
    }

    /**
     * 点击<取消>按钮的回调入口
     *
     * @param dialog 对话框
     * @param view   组件
     * @param text   text
     */
    public static void handleHintDownloadCancel(Dialog dialog, View view, String text) {
        // Adapter with the listener signature the dialog builder expects; it forwards to
        // onHintDownloadCancelClick.
        onHintDownloadCancelClick(dialog, view, text);
    }

    /**
     * 点击<下载>按钮，关闭对话框并打开应用市场
     *
     * @param context context
     * @param dialog  对话框
     * @param view    组件
     * @param text    text
     */
    public static void onHintDownloadOkClick(Context context, Dialog dialog, View view, String text) {
        // The dialog is dismissed only while it is showing; the market is opened even when the
        // dialog is null.
        Log.info(TAG, "showHintDownload ok");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        openAppMarket(context);
    }

    /**
     * 点击<取消>按钮，关闭提示下载的对话框
     *
     * @param dialog 对话框
     * @param view   组件
     * @param text   text
     */
    public static void onHintDownloadCancelClick(Dialog dialog, View view, String text) {
        // Unlike the OK handler, this dismisses without checking isShowing; the view and text
        // arguments are not read.
        Log.info(TAG, "showHintDownload Cancel");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取 TAG
     *
     * @return String
     */
    public static String getTag() {
        // Gives the anonymous outline provider in setViewOutline access to the class log tag.
        return TAG;
    }
}
