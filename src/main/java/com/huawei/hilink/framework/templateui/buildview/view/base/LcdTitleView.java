/*
 * Adapts the base title view to LCD devices. It uses a vertical layout, puts control blocks into a
 * container, and shrinks the device name's font until the name fits a width limit. Each refresh
 * path calls the base refresh first and then adjustTitleTextSize, so the name is measured as the
 * base refresh left it. The switch icon is either forced to a fixed visibility by
 * iconVisibilityMode or follows the caller's flag.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

/**
 * 用于 LCD 设备标题
 */
public class LcdTitleView extends TitleView {
    /**
     * 显示总控制块
     */
    public static final int MAX_ICON_CHILDREN = 2;

    /**
     * 控制块上边框
     */
    public static final int TOP_MARGIN_OFFSET_DIP = -18;
    public static final int TOP_MARGIN_DIP = 16;
    public static final int BOTTOM_MARGIN_DIP = 12;
    /**
     * This is the lower bound for shrinking, in sp. It is converted to pixels before being
     * compared with getTextSize, which reports pixels.
     */
    public static final int MIN_TEXT_SIZE_SP = 20;

    /**
     * 容纳控制块的容器
     */
    public ViewGroup deviceIconLayout;

    /**
     * 开关强制可见性，为 -1 时按入参决定
     */
    public int iconVisibilityMode;

    public LcdTitleView(Context context) {
        super(context);
    }

    public LcdTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LcdTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 标题超出宽度限制时逐步缩小字号
     */
    public final void adjustTitleTextSize() {
        if (mDeviceNameView == null) {
            return;
        }

        String deviceName = mDeviceNameView.getText().toString();

        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        // 最大宽度
        float measuredWith = DensityUtils.getDimension(getContext(), R.dimen.lcd_title_width_limit);
        // getPaint returns the TextView's own paint, so setting its size changes how the view
        // measures text. The final size is then applied through setTextSize in px units.
        Paint paint = mDeviceNameView.getPaint();
        float currentTextSize = mDeviceNameView.getTextSize();
        float textSizeLimit = DensityUtils.spToPx(getContext(), MIN_TEXT_SIZE_SP);
        // Shrinking is skipped when the size is already at or below the floor. For example, at
        // density 3 the floor is 60 px, so a 54 px name keeps its size.
        if (currentTextSize <= textSizeLimit || paint == null) {
            return;
        }

        // The size drops by one pixel per pass. With a 72 px start and a 60 px floor, a name that
        // is still too wide at 61 px drops to 60 px and is applied there without another
        // measurement. A name that fits stops at the first size that fits.
        while (true) {
            paint.setTextSize(currentTextSize); // 设置字号

            if (paint.measureText(deviceName) >= measuredWith) {
                currentTextSize--; // 准备缩小字号

                // 仍大于最小字号时继续缩小
                if (currentTextSize > textSizeLimit) {
                    continue;
                }
            }

            // 应用计算后的字号
            mDeviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            return;
        }
    }


    @Override
    public int getLayout() {
        return R.layout.view_lcd_title_vertical;
    }

    @Override
    public void attachViewModelView(View view) {
        // The container is looked up on the first attach and then reused.
        if (deviceIconLayout == null) {
            deviceIconLayout = mRootView.findViewById(R.id.device_icon_layout);
        }

        // 控制块数量超过上限时不再添加
        if (deviceIconLayout.getChildCount() > MAX_ICON_CHILDREN) {
            return;
        }

        mDeviceIcon.setVisibility(View.GONE);
        mShareIcon.setVisibility(View.GONE);

        deviceIconLayout.addView(view);

        // 以下用于调整控制块的边距
        if (!(deviceIconLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) deviceIconLayout.getLayoutParams());

        // 窗帘控制块时特殊处理边距
        if (mCurtainViewModel != null) {
            layoutParams.topMargin = DensityUtilsBase.dipToPx(this.context, -BOTTOM_MARGIN_DIP);
            layoutParams.bottomMargin = DensityUtilsBase.dipToPx(this.context, BOTTOM_MARGIN_DIP);
        } else if (mReversalViewModel != null) {
            layoutParams.topMargin = DensityUtilsBase.dipToPx(this.context, TOP_MARGIN_OFFSET_DIP);
            layoutParams.bottomMargin = DensityUtilsBase.dipToPx(this.context, TOP_MARGIN_OFFSET_DIP);
        } else {
            layoutParams.topMargin = DensityUtilsBase.dipToPx(this.context, TOP_MARGIN_DIP);
        }

    }

    @Override
    public void newRefreshView(DeviceTitleEntity entity, List<BaseViewModel> viewModels) {
        super.newRefreshView(entity, viewModels);
        adjustTitleTextSize();
    }

    @Override
    public void refreshView(DeviceTitleEntity entity, EnumFunctionModel confModel) {
        super.refreshView(entity, confModel);
        adjustTitleTextSize();
    }

    @Override
    public void setSwitchIconVisibility(boolean visible) {
        // iconVisibilityMode is an int field that starts at 0, which equals View.VISIBLE. The icon
        // therefore stays visible whatever visible says until setSwitchIconVisibilityAlways(-1) is
        // called.
        if (iconVisibilityMode != -1) {
            mSwitchIcon.setVisibility(iconVisibilityMode);
        } else if (!visible) {
            mSwitchIcon.setVisibility(View.GONE);
        } else {
            mSwitchIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 强行设置开关可见性
     *
     * @param count 可见性
     */
    public void setSwitchIconVisibilityAlways(int count) {
        // The value is later passed straight to setVisibility, so it should be View.VISIBLE,
        // INVISIBLE or GONE, or -1 to let the flag decide.
        iconVisibilityMode = count;
    }
}
