package com.huawei.hilink.framework.templateui.buildview.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.database.DetailConfigDataManager;
import com.huawei.hilink.framework.templateui.database.DeviceUiManager;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TemplateUtil
 */
public class TemplateUtil {
    public static final String TAG = TemplateUtil.class.getSimpleName();
    /**
     * get std string list.
     *
     * @param deviceIdOrTemplateId the key
     * @return std map
     */
    public static List<String> getTemplateConfigStringList(String deviceIdOrTemplateId) {
        List<String> contents = new ArrayList<String>(10);

        String language = DeviceTemplateMgr.getAppLanguage();
        String key = deviceIdOrTemplateId + language;
        DeviceUiEntity DeviceUiEntity = DeviceUiManager.getInstance().get(key);
        if (null != DeviceUiEntity) {
            String templateUiInfo = DeviceUiEntity.getTemplateUiInfo();
            if (!TextUtils.isEmpty(templateUiInfo)) {
                contents = JsonUtil.parseArray(templateUiInfo, String.class);
            }
        } else {
            String zhCNkey = deviceIdOrTemplateId + "zh-CN";
            DeviceUiEntity = DeviceUiManager.getInstance().get(zhCNkey);
            if (null != DeviceUiEntity) {
                String templateUiInfo = DeviceUiEntity.getTemplateUiInfo();
                if (!TextUtils.isEmpty(templateUiInfo)) {
                    contents = JsonUtil.parseArray(templateUiInfo, String.class);
                }
            }

        }

        return contents;
    }

    /**
     * trim integer text, and round it if it's float
     *
     * @param text the string which represent a float.
     * @return the string
     */
    public static String getTrimIntText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // 取整
        try {
            float value = Float.parseFloat(text);
            return Integer.toString(Math.round(value));
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " getTrimIntText NumberFormat fail");
            return text;
        }
    }

    /**
     * trim percent str, and format number for the percent str
     * it's safe for non percent string, and this string will be split by "%"
     *
     * 
     * 
     * @param text the percent string
     * @return the formatted percent string, or the input if it cannot be formatted
     */
    public static String getTrimPercentText(String text) {
        String TAG = TemplateUtil.TAG;
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // A lone "%" would split into an empty array, so it is returned as is.
        if (TextUtils.equals(text, "%")) {
            return text;
        }
        if (!text.contains("%")) {
            return text;
        }

        final int maxSplitLength = 2;
        // split drops trailing empty parts: "45.6%" gives ["45.6"] and becomes "46%", while
        // "45.6%abc" becomes "46%abc". Three or more parts leave the text unchanged.
        String[] splits = text.split("%");
        if (splits.length == 1) {
            return new StringBuilder(maxSplitLength)
                .append(getTrimIntText(splits[0]))
                .append("%")
                .toString();
        } else if (splits.length == maxSplitLength) {
            return new StringBuilder(maxSplitLength + 1)
                .append(getTrimIntText(splits[0]))
                .append("%")
                .append(splits[1])
                .toString();
        }
        Log.warn(true, TAG, "getTrimPercentText splits.length = ", splits.length);
        return text;
    }

    /**
     * check config exist or not
     *
     * @param deviceIdOrTemplateId platform Id
     * @return exist or not
     */
    public static boolean isTemplateConfigExist(String deviceIdOrTemplateId) {
        if (TextUtils.isEmpty(deviceIdOrTemplateId)) {
            return false;
        }
        final String language = DeviceTemplateMgr.getAppLanguage();
        if (DeviceUiManager.getInstance().isExistData(deviceIdOrTemplateId + language)
            || DeviceUiManager.getInstance().isExistData(deviceIdOrTemplateId + "zh-CN")
            || DetailConfigDataManager.getInstance().isExistData(deviceIdOrTemplateId + language)
            || DetailConfigDataManager.getInstance().isExistData(deviceIdOrTemplateId + "zh-CN")) {
            return true;
        }
        return false;
    }
}
