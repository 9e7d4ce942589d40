/*
 * Maps a template entity's uiType string to an LCD-specific view factory, so the getTemplateView
 * methods inherited from TemplateModelFactory build LCD view models. getViewFactory matches the
 * main types first and passes everything else to createBaseFactory. When neither method recognizes
 * the type, the result is null, and getTemplateView then returns null. Each lookup constructs a
 * new factory instance, so no state is kept between calls.
 */
package com.huawei.hilink.framework.templateui.buildview.factory;

import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.base.RecordFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdColorProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdColorTemperatureFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdDelayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdDisplayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdEnumButtonFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdEnumFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdEnumFunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdIncreaseDecreaseFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdModeTemplateFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdMoreEnumFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdMultifunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.lcd.LcdReversalFactory;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Template model factory for LCD templates.
 */
public class LcdTemplateModelFactory extends TemplateModelFactory {
    /**
     * This field hides the parent's LOG_TAG, so unknown-type messages logged from this class carry
     * this class's simple name.
     */
    public static final String LOG_TAG = LcdTemplateModelFactory.class.getSimpleName();

    /**
     * Second-stage lookup, reached from getViewFactory's default branch. It covers MORE_ENUM,
     * which the panel variant does not handle, so the same entity can get a factory here and null
     * there.
     */
    @Override
    public TempleViewFactory createBaseFactory(BaseTemplateEntity entity) {
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        String uiType = entity.getUiType();
        // A switch on a String throws NullPointerException for a null uiType instead of reaching
        // default. Matching is exact and case-sensitive, so "delay" falls to default.
        switch (uiType) {
            case "DELAY":
                templeViewFactory = new LcdDelayFactory();
                break;
            case "ENUM_FUNCTION":
                templeViewFactory = new LcdEnumFunctionFactory();
                break;
            case "MORE_ENUM":
                templeViewFactory = new LcdMoreEnumFactory();
                break;
            case "ENUM_BUTTON":
                templeViewFactory = new LcdEnumButtonFactory();
                break;
            case "COLOUR":
                templeViewFactory = new LcdColorProgressFactory();
                break;
            default:
                // Any unlisted value, for example "SLIDER", is only logged, and the method returns
                // null.
                Log.info(true, LOG_TAG, "Unknown uiType:", uiType);
        }
        return templeViewFactory;
    }

    /**
     * This overrides the parent mapping. The inherited getTemplateView calls it virtually, so both
     * of its overloads produce LCD view models.
     */
    @Override
    public TempleViewFactory getViewFactory(BaseTemplateEntity entity) {
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        switch (entity.getUiType()) {
            case "DISPLAY":
                templeViewFactory = new LcdDisplayFactory();
                break;
            case "RECORD":
                // RECORD is matched only here and reuses the shared RecordFactory. The panel and
                // base model factories have no RECORD case, so there it falls through to
                // createBaseFactory and yields null.
                templeViewFactory = new RecordFactory();
                break;
            case "ENUM_MODE":
                templeViewFactory = new LcdModeTemplateFactory();
                break;
            case "COLOR_TEMPERATURE":
                templeViewFactory = new LcdColorTemperatureFactory();
                break;
            case "PROGRESS":
                templeViewFactory = new LcdProgressFactory();
                break;
            case "ENUM":
                templeViewFactory = new LcdEnumFactory();
                break;
            case "REVERSAL":
                templeViewFactory = new LcdReversalFactory();
                break;
            case "INCREASE_DECREASE":
                templeViewFactory = new LcdIncreaseDecreaseFactory();
                break;
            case "MULTIFUNCTION":
                templeViewFactory = new LcdMultifunctionFactory();
                break;
            default:
                // This is a virtual call that resolves to this class's createBaseFactory. For
                // example, "DELAY" gives an LcdDelayFactory, while an unknown type is logged and
                // gives null.
                templeViewFactory = createBaseFactory(entity);
        }

        return templeViewFactory;
    }
}
