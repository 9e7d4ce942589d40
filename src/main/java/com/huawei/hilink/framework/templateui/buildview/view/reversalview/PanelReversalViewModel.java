/*
 * Panel variant of the reversal switch view model that changes only icon sizing and inherits all
 * other behaviour from ReversalViewModel. Its updateIconSize replaces the base version entirely:
 * the low-height and per-entity sizing rules there are not applied. On narrow cards (span below
 * 0.98) whose model tag is not "switch", the icon gets 12 dp padding on every side and a fixed 56
 * dp square box. In every other case the icon is left as laid out.
 */
package com.huawei.hilink.framework.templateui.buildview.view.reversalview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * Panel双态开关视图模型
 *
 */
public class PanelReversalViewModel extends ReversalViewModel {
    /**
     * Uses the simple class name, so log lines show "PanelReversalViewModel".
     */
    public static final String TAG = PanelReversalViewModel.class.getSimpleName();

    /**
     * 窄屏的span阈值
     */
    public static final float SPAN_THRESHOLD2 = 0.98f;

    /**
     * 开关场景标识
     */
    public static final String SCENE_SWITCH = "switch";

    /**
     * Icon padding单位：dp
     */
    public static final int PADDING_DP = 12;

    /**
     * Icon 尺寸单位：dp
     */
    public static final int ICON_SIZE_DP = 56;

    /**
     * 开关的viewModule构造函数
     *
     * @param context 上下文
     */
    public PanelReversalViewModel(Context context, View rootView) {
        super(context, null, rootView);
    }

    /**
     * 开关的viewModule构造函数
     *
     * @param context 上下文
     */
    public PanelReversalViewModel(Context context, String viewModelType, View rootView) {
        super(context, viewModelType, rootView);
    }

    /**
     * 更新labelItem视图的图标和文字尺寸
     */
    @Override
    public void updateIconSize() {
        // iconView is looked up in ReversalViewModel.prepareData; until then, or without a model,
        // this method only logs a warning and returns.
        if (null == baseModel || null == iconView) {
            Log.warn(true, TAG, "mBaseModel or mIcon is null");
            return;
        }
        // Example: span 0.5 with tag "card" takes the branch below, while span 0.98 or tag
        // "switch" leaves the icon untouched.
        float span = baseModel.getSpan();
        String scene = baseModel.getTag();
        // 窄屏且非开关场景时，给图标设置padding和固定尺寸
        if (span < SPAN_THRESHOLD2 && !TextUtils.equals(scene, SCENE_SWITCH)) {
            // Padding and size are converted from dp to pixels for the current density; the 56 dp
            // box minus 12 dp on each side leaves 32 dp for the image.
            int padding = DensityUtilsBase.dipToPx(context, PADDING_DP);
            iconView.setPadding(padding, padding, padding, padding);
            // The icon's existing layout params are changed in place and reassigned so the new
            // size takes effect; the icon must already have params from its parent layout.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = DensityUtilsBase.dipToPx(context, ICON_SIZE_DP);
            layoutParams.height = DensityUtilsBase.dipToPx(context, ICON_SIZE_DP);
            iconView.setLayoutParams(layoutParams);
        }
    }
}
