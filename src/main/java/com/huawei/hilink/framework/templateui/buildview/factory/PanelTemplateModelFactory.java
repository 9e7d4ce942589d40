/*
 * Maps a template entity's uiType string to a panel-specific view factory for the getTemplateView
 * methods inherited from TemplateModelFactory. getViewFactory handles the main types and passes
 * the rest to createBaseFactory. Unlike the LCD variant, this class has no case for MORE_ENUM or
 * RECORD, so entities of those types yield a null factory and a null view model. A new factory
 * instance is created on every lookup.
 */
package com.huawei.hilink.framework.templateui.buildview.factory;

import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelColorProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelColorTemperatureFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelDelayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelDisplayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelEnumButtonFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelEnumFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelEnumFunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelIncreaseDecreaseFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelModeTemplateFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelMultifunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.panel.PanelReversalFactory;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Template model factory for panel templates.
 */
public class PanelTemplateModelFactory extends TemplateModelFactory {
    /**
     * This field hides the parent's LOG_TAG, so unknown-type messages logged here carry this
     * class's simple name.
     */
    public static final String LOG_TAG = PanelTemplateModelFactory.class.getSimpleName();

    /**
     * This is the fallback for types that getViewFactory does not list. "MORE_ENUM" is not
     * matched, so it reaches default, is logged, and returns null.
     */
    @Override
    public TempleViewFactory createBaseFactory(BaseTemplateEntity entity) {
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        String uiType = entity.getUiType();
        // A switch on a String throws NullPointerException when uiType is null. Values must match
        // exactly, including case.
        switch (uiType) {
            case "DELAY":
                templeViewFactory = new PanelDelayFactory();
                break;
            case "ENUM_FUNCTION":
                templeViewFactory = new PanelEnumFunctionFactory();
                break;
            case "ENUM_BUTTON":
                templeViewFactory = new PanelEnumButtonFactory();
                break;
            case "COLOUR":
                templeViewFactory = new PanelColorProgressFactory();
                break;
            default:
                Log.info(true, LOG_TAG, "Unknown uiType:", uiType);
        }
        return templeViewFactory;
    }

    /**
     * This overrides the parent mapping, so the inherited getTemplateView overloads build panel
     * view models.
     */
    @Override
    public TempleViewFactory getViewFactory(BaseTemplateEntity entity) {
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        switch (entity.getUiType()) {
            case "DISPLAY":
                templeViewFactory = new PanelDisplayFactory();
                break;
            case "ENUM_MODE":
                templeViewFactory = new PanelModeTemplateFactory();
                break;
            case "COLOR_TEMPERATURE":
                templeViewFactory = new PanelColorTemperatureFactory();
                break;
            case "PROGRESS":
                templeViewFactory = new PanelProgressFactory();
                break;
            case "ENUM":
                templeViewFactory = new PanelEnumFactory();
                break;
            case "REVERSAL":
                templeViewFactory = new PanelReversalFactory();
                break;
            case "INCREASE_DECREASE":
                templeViewFactory = new PanelIncreaseDecreaseFactory();
                break;
            case "MULTIFUNCTION":
                templeViewFactory = new PanelMultifunctionFactory();
                break;
            default:
                // Dispatches to this class's createBaseFactory. For example, "COLOUR" gives a
                // PanelColorProgressFactory, and "RECORD" is logged and gives null.
                templeViewFactory = createBaseFactory(entity);
        }

        return templeViewFactory;
    }
}
