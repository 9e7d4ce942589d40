/*
 * LCD-style variant of the reversal switch view model. Its updateIconSize is empty, so the icon
 * keeps the size its layout gives it. Its updateContainerHeight passes 76 to setContainerHeight on
 * car devices, 96 on 4-inch screens and 88 elsewhere.
 */
package com.huawei.hilink.framework.templateui.buildview.view.reversalview;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * LCD样式的开关视图模型
 *
 */
public class LcdReversalViewModel extends ReversalViewModel {
    /**
     * 日志TAG
     */
    public static final String TAG = "LcdReversalViewModel";

    /**
     * Scene value compared against the model tag; it matches the "switch" scene string used by the
     * Panel variant and by hot word registration.
     */
    public static final String SCENE_SWITCH = "switch";

    public static final int PADDING_DP = 12;

    /**
     * 默认图标大小
     */
    public static final int DEFAULT_ICON_SIZE = 48;

    /**
     * 开关的viewModule构造函数
     *
     * @param context 上下文
     */
    public LcdReversalViewModel(Context context, View rootView) {
        // Passes a null viewModelType, exactly as the base two-argument constructor does.
        super(context, null, rootView);
    }

    /**
     * 开关的viewModule构造函数
     *
     * @param context 上下文
     */
    public LcdReversalViewModel(Context context, String viewModelType, View rootView) {
        // Forwards the caller's viewModelType unchanged to the base class.
        super(context, viewModelType, rootView);
    }

    /**
     * 更新labelItem视图的图标和文字尺寸
     */
    @Override
    public void updateIconSize() {

    }

    /**
     * 根据高度类型设置容器的高度
     */
    @Override
    public void updateContainerHeight() {
        // 设置container的高度
        setContainerHeight(BaseDeviceUtil.isCar() ? 76 : (DensityUtils.is4InchesScreen(context) ? 96 : 88));
    }
}
