/*
 * Builds the UI model for one template row: the row's uiType string picks which model class is
 * constructed from the row and the device entity. getTemplateModel covers nine types itself and
 * passes any other type to createDefaultModel, which covers DELAY and ENUM_FUNCTION and otherwise
 * logs and yields null. Both methods return null at once when the row or the device entity is
 * null, and getTemplateModel finally converts the result to the class the caller asks for.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.utils.ObjectConvertUtil;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.ColorProgressModel;
import com.huawei.hilink.framework.templateui.buildview.model.ColorTemperatureModel;
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModel;
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.model.ReversalModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Data Models factory
 */
public class TemplateModelFactory {
    public static final String TAG = TemplateModelFactory.class.getSimpleName();

    /**
     * get the default base template model
     */
    public static BaseModel createDefaultModel(BaseTemplateEntity rowItem,
            HiLinkDeviceEntity miuiDeviceInfo) {
        if (rowItem == null || miuiDeviceInfo == null) {
            return null;
        }

        // Starts as null so that an unrecognised uiType falls through the default branch and the
        // method returns null after the info log.
        BaseModel baseModel = null;
        String type = rowItem.getUiType();
        // Switching on a String calls its hashCode, so a row whose uiType is null throws
        // NullPointerException here rather than reaching the default branch.
        switch (type) {
            case "DELAY":
                baseModel = new DelayModel(rowItem, miuiDeviceInfo);
                break;
            case "ENUM_FUNCTION":
                baseModel = new EnumFunctionModel(rowItem, miuiDeviceInfo);
                break;
            default:
                Log.info(true, TAG, "Unknown uiType:", type);
                break;
        }
        return baseModel;
    }

    /**
     * get the new template model
     *
     * @param rowItem the template bean
     * @param miuiDeviceInfo the device info
     * @param clazz the class
     * @param <T> the new model class
     * @return the new template model
     */
    public static <T> T getTemplateModel(BaseTemplateEntity rowItem,
            HiLinkDeviceEntity miuiDeviceInfo, Class<T> clazz) {
        if (rowItem == null || miuiDeviceInfo == null) {
            return null;
        }

        // Assigned in every branch; types not listed here are resolved by createDefaultModel, so
        // DELAY reaches DelayModel through the fallback, while a type neither method lists leaves
        // this null.
        BaseModel baseModel;
        String type = rowItem.getUiType();
        switch (type) {
            case "ENUM":
                baseModel = new EnumModel(rowItem, miuiDeviceInfo);
                break;
            case "ENUM_MODE":
                baseModel = new EnumModeModel(rowItem, miuiDeviceInfo);
                break;
            case "MULTIFUNCTION":
                baseModel = new MultifunctionModel(rowItem, miuiDeviceInfo);
                break;
            case "INCREASE_DECREASE":
                baseModel = new IncreaseDecreaseModel(rowItem, miuiDeviceInfo);
                break;
            case "PROGRESS":
                baseModel = new ProgressModel(rowItem, miuiDeviceInfo);
                break;
            case "REVERSAL":
                baseModel = new ReversalModel(rowItem, miuiDeviceInfo);
                break;
            case "DISPLAY":
                baseModel = new DisplayModel(rowItem, miuiDeviceInfo);
                break;
            case "COLOUR":
                baseModel = new ColorProgressModel(rowItem, miuiDeviceInfo);
                break;
            case "COLOR_TEMPERATURE":
                baseModel = new ColorTemperatureModel(rowItem, miuiDeviceInfo);
                break;
            default:
                // The fallback does its own logging, so the unknown-type message comes from
                // createDefaultModel rather than from here.
                baseModel = createDefaultModel(rowItem, miuiDeviceInfo);
                break;
        }
        // The model, or null, goes with the caller's class to ObjectConvertUtil.convertToGenerics,
        // whose result becomes the typed return value.
        return ObjectConvertUtil.convertToGenerics(baseModel, clazz);
    }
}
