/*
 * Compact LCD title bar whose switch shows on/off by changing a status text and showing or hiding
 * a background view. Both refresh entry points store the title entity and register a switch
 * listener that leads into the shared setSwitchStatus path. newRefreshView binds each non-null
 * view model and refreshes them. refreshView binds the switch to the entity and its click
 * handling. The switch icon stays visible whatever visibility is requested.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;

import java.util.List;

/**
 * 用于 LCD 设备的迷你标题
 */
public class LcdMiniTitleView extends TitleView {

    /**
     * 用于构造方法
     *
     * @param context 上下文
     */
    public LcdMiniTitleView(Context context) {
        super(context);
    }

    /**
     * 用于构造方法
     *
     * @param context 上下文
     * @param attrs 自定义属性表属性集合
     */
    public LcdMiniTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 用于构造方法
     *
     * @param context 上下文
     * @param attrs 自定义属性表属性集合
     * @param defStyleAttr 定义样式属性
     */
    public LcdMiniTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置开关背景
     *
     * @param isOpen 是否展开
     */
    private void setSwitchBackground(boolean isOpen) {
        // The view is looked up on each call; if the layout lacks it, the background is left
        // unchanged.
        View bgView = this.findViewById(R.id.switch_bg_view);
        if (bgView == null) {
            return;
        }

        // GONE rather than INVISIBLE, so the background takes no space while the switch is off.
        bgView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置开关状态
     *
     * @param isOpen 是否展开
     */
    private void setSwitchStatus(boolean isOpen) {
        // Text and background always change together, so the two indicators cannot disagree.
        setSwitchStatusText(isOpen);
        setSwitchBackground(isOpen);
    }

    /**
     * 修改快捷按钮文字描述
     *
     * @param isOpen 状态是否开
     */
    private void setSwitchStatusText(boolean isOpen) {
        TextView statusTextView = this.findViewById(R.id.status_switch_tv);
        if (statusTextView == null) {
            return;
        }
        statusTextView.setText(isOpen ? R.string.control_on : R.string.control_off);
    }

    /**
     * 监听开关状态变化
     *
     * @param isOpen 开关状态
     */
    public final void onSwitchChanged(boolean isOpen) {
        // Used as the switch listener by newRefreshView; it has the same effect as
        // onSwitchStateChanged, which refreshView registers instead.
        setSwitchStatus(isOpen);
    }

    /**
     * 刷新开关设备状态
     *
     * @param isOpen 开关状态值
     */
    public final void onSwitchStateChanged(boolean isOpen) {
        setSwitchStatus(isOpen);
    }

    @Override
    public int getLayout() {
        return R.layout.view_lcd_title_mini;
    }

    @Override
    public void newRefreshView(DeviceTitleEntity entity, List<BaseViewModel> viewModels) {
        // With no entity or no view models, nothing changes, and the stored entity is not replaced
        // either.
        if (entity == null || viewModels == null || viewModels.isEmpty()) {
            return;
        }
        this.mDeviceTitleEntity = entity;

        // 设置开关监听
        if (mSwitchIcon != null) {
            // Registering here replaces any listener set by an earlier refreshView, so the last
            // refresh path called decides which callback runs.
            mSwitchIcon.setSwitchListener(this::onSwitchChanged);
        }

        for (BaseViewModel baseViewModel : viewModels) {
            if (baseViewModel == null) {
                continue;
            }
            setViewModel(baseViewModel);
        }

        refreshViewModels();
    }

    @Override
    public void refreshView(DeviceTitleEntity entity, EnumFunctionModel confModel) {
        // Without a switch icon, the whole refresh is skipped and the entity is not stored.
        if (entity == null || mSwitchIcon == null) {
            return;
        }
        this.mDeviceTitleEntity = entity;

        mSwitchIcon.setSwitchListener(this::onSwitchStateChanged);

        // 设置开关属性
        mSwitchIcon.setDeviceTitleEntity(entity);

        // 绑定开关点击事件
        bindSwitchClick();

        // 设置开关可见性true/false
        setSwitchIconVisibility(true);

        refreshSwitchState();
    }

    @Override
    public void setSwitchIconVisibility(boolean visible) {
        // LCD 上开关始终可见
        if (mSwitchIcon != null) {
            // The visible argument is ignored, so even a request to hide leaves the switch shown.
            mSwitchIcon.setVisibility(View.VISIBLE);
        }
    }
}
