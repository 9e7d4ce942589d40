/*
 * Builds a view model for a template entity in two stages. First getViewFactory picks a factory by
 * the entity's uiType string. Then getTemplateView hands the same inputs to that factory's
 * initViewModel. getViewFactory covers the main types, and its default branch calls
 * createBaseFactory for the remaining ones. Both lookup methods are virtual, so subclasses that
 * override them change which factories the unchanged getTemplateView overloads use. A null entity,
 * or a type neither method recognizes, yields a null factory, which getTemplateView turns into a
 * null result.
 */
package com.huawei.hilink.framework.templateui.buildview.factory;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.base.ColorProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.ColorTemperatureFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.DelayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.DisplayFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.EnumButtonFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.EnumFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.EnumFunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.IncreaseDecreaseFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.ModeFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.MoreEnumFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.MultifunctionFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.ProgressFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.base.ReversalFactory;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Builds template view models by choosing a view factory for the template's ui type.
 */
public class TemplateModelFactory {
    /**
     * Subclasses declare their own LOG_TAG, which hides this one. Each class's methods log with
     * the tag of their own class.
     */
    public static final String LOG_TAG = TemplateModelFactory.class.getSimpleName();

    /**
     * getTemplateView
     *
     * @param context                context
     * @param parent                 parent
     * @param entity                 entity
     * @param hiLinkDeviceEntity     hiLinkDeviceEntity
     * @param templateViewCallback   templateViewCallback
     * @return BaseViewModel, or null if no factory matches
     */
    public BaseViewModel getTemplateView(Context context, ViewGroup parent, BaseTemplateEntity entity,
                          HiLinkDeviceEntity hiLinkDeviceEntity, TemplateViewCallback templateViewCallback) {
        // The lookup goes through the possibly overridden getViewFactory. A null entity gets a
        // null factory and therefore a null result, without any call to initViewModel.
        TempleViewFactory viewFactory = getViewFactory(entity);
        if (viewFactory != null) {
            // The same entity that chose the factory is also passed in to build the model.
            // Whatever initViewModel returns is passed back unchanged.
            return viewFactory.initViewModel(context, parent, entity, hiLinkDeviceEntity, templateViewCallback);
        }
        return null;
    }

    /**
     * 获取模板视图
     *
     * @param templateInitParam 模板初始化参数
     * @return 模板视图BaseViewModel
     */
    public BaseViewModel getTemplateView(TemplateInitParam templateInitParam) {
        // A null param returns null before getTemplateEntity is called.
        if (templateInitParam == null) {
            return null;
        }

        // Only the entity inside the param chooses the factory. If that entity is null,
        // getViewFactory returns null and so does this method. Otherwise the whole param, not just
        // the entity, goes to initViewModel.
        TempleViewFactory viewFactory = getViewFactory(templateInitParam.getTemplateEntity());
        if (viewFactory != null) {
            return viewFactory.initViewModel(templateInitParam);
        }
        return null;
    }

    /**
     * 创建基础模板工厂
     * @param entity                 模板元素
     * @return 返回基础模板工厂
     */
    public TempleViewFactory createBaseFactory(BaseTemplateEntity entity) {
        // A null entity returns null here as well, so direct callers get the same guard as
        // getViewFactory provides.
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        String uiType = entity.getUiType();
        // A switch on a String throws NullPointerException for a null uiType. A non-null value
        // must match a case label exactly, including case.
        switch (uiType) {
            case "DELAY":
                templeViewFactory = new DelayFactory();
                break;
            case "ENUM_FUNCTION":
                templeViewFactory = new EnumFunctionFactory();
                break;
            case "MORE_ENUM":
                templeViewFactory = new MoreEnumFactory();
                break;
            case "ENUM_BUTTON":
                templeViewFactory = new EnumButtonFactory();
                break;
            // "COLOUR" is handled in this stage, while "COLOR_TEMPERATURE" is handled in
            // getViewFactory. Each label must be spelled exactly as the entity provides it.
            case "COLOUR":
                templeViewFactory = new ColorProgressFactory();
                break;
            default:
                // An unmatched type is logged and null is returned. Callers of getTemplateView
                // then get null rather than an exception.
                Log.info(true, LOG_TAG, "Unknown uiType:", uiType);
        }
        return templeViewFactory;
    }

    /**
     * 创建视图工厂
     *
     * @param entity 模板元素
     * @return 视图工厂
     */
    public TempleViewFactory getViewFactory(BaseTemplateEntity entity) {
        // A null entity returns null here, before getUiType can be called.
        if (entity == null) {
            return null;
        }

        TempleViewFactory templeViewFactory = null;
        switch (entity.getUiType()) {
            case "DISPLAY":
                templeViewFactory = new DisplayFactory();
                break;
            case "ENUM_MODE":
                templeViewFactory = new ModeFactory();
                break;
            case "COLOR_TEMPERATURE":
                templeViewFactory = new ColorTemperatureFactory();
                break;
            case "PROGRESS":
                templeViewFactory = new ProgressFactory();
                break;
            case "ENUM":
                templeViewFactory = new EnumFactory();
                break;
            case "REVERSAL":
                templeViewFactory = new ReversalFactory();
                break;
            case "INCREASE_DECREASE":
                templeViewFactory = new IncreaseDecreaseFactory();
                break;
            case "MULTIFUNCTION":
                templeViewFactory = new MultifunctionFactory();
                break;
            default:
                // This call dispatches virtually, so a subclass that overrides only
                // createBaseFactory still gets its own fallback types. In this class,
                // "ENUM_BUTTON" gives an EnumButtonFactory, while "RECORD" is logged and gives
                // null.
                templeViewFactory = createBaseFactory(entity);
        }

        return templeViewFactory;
    }
}
