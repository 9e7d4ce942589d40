package com.android.systemui.plugins.qs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.plugins.Plugin;
import com.android.systemui.plugins.annotations.ProvidesInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制中心插件基类,增强版本
 *
 */
@ProvidesInterface(action = ControlCenterPlugin.ACTION, version = ControlCenterPlugin.VERSION)
public interface ControlCenterPlugin extends Plugin {
    /**
     * 插件action 变量
     */
    String ACTION = "com.android.systemui.action.PLUGIN_CONTROL_CENTER";

    /**
     * 插件版本信息
     */
    int VERSION = 1;

    /**
     * 控制中心开关状态
     */
    enum PanelState {
        /**
         * States passed to onCreateAdapter and notifyPanelState. Besides opened and closed there
         * are paused, resumed and the two transition states, so a plugin should not assume only
         * two values.
         */
        CLOSED, OPENED, PAUSED, RESUMED, OPENING, CLOSING

    }

    /**
     * 预留接口
     */
    interface DevAdapter{
        /**
         * 插入item
         * @param position 插入位置
         * @param view 插入view
         */
        boolean notifyPluginItemInserted(int position, View view);

        /**
         * 移除item
         *
         * @param position 移除位置
         * @param view 移除的View
         */
        boolean notifyPluginItemRemoved(int position, View view);

        /***
         * 替换view
         * @param position 替换位置
         * @param view 替换的View
         */
        boolean notifyPluginItemChanged(int position, View view);

        /**
         * 替换列表
         * @param views 替换列表
         */
        boolean notifyPluginDataSetChanged(List<View> views);

        /**
         * 预留编辑界面子界面弹出接口, 支持两级弹窗
         */
        default void showSubPanel() {
        }

        /**
         * 预留编辑界面子界面弹出接口, 可指定是否添加黑色遮罩
         */
        default void showSubPanel(boolean addBlackLayer) {
        }

        /**
         * Defaults to false, so a host that keeps the default reports no sub panel as showing even
         * after showSubPanel was called.
         */
        default boolean isSubPanelShowing() { return false; }
        /**
         * 预留编辑界面子界面消失接口, 支持两级弹窗
         */
        default void dismissSubPanel() {
        };

        /**
         * 退出编辑界面
         */
        default void exitDevCustomizer() {
        }
    }

    /**
     * 获的当前插件类型
     *
     * @return 当前插件类型
     */
    int getType();

    /**
     * 获取当前插件View
     *
     * @param cardView  控制中心卡片View
     * @param themeType 主题类型
     * @return 插件View
     */
    View inflateView(ViewGroup cardView, int themeType);

    /**
     * 回调DevAdapter对象给插件
     *
     * @param devAdapter 定制化Adapter
     * @param state      控制中心开关状态
     */
    void onCreateAdapter(DevAdapter devAdapter, ControlCenterPlugin.PanelState state);

    /**
     * 通知插件控制中心开关状态，包括开、关
     *
     * @param panelState 控制中心状态
     */
    void notifyPanelState(ControlCenterPlugin.PanelState panelState);

    /**
     * 自动取色
     *
     * @param color 提取的颜色
     */
    default void autoPickColor(int color) {
    }

    /**
     * 获取插件的动画参数
     *
     * @return IOT动画参数
     */
    default Map<String, Object> getIotAnimationParams() {
        // The default returns a new empty map on every call, never null, so a caller may add
        // entries without affecting later calls.
        return new HashMap<>();
    }

    /**
     * 通知插件编辑界面点击完成按钮
     *
     * @param isDragging 是否从编辑界面跳转到智能家居界面
     */
    default void editFinish(boolean isDragging) {
    }

    /**
     * 发送动画参数，如轮廓背景动画
     *
     * @param outLineAnimMap 轮廓背景动画map
     */
    default void sendAnimationParams(Map<String, Object> outLineAnimMap) {
    }

    /**
     * 设备轮播界面改变
     *
     * @return 改变发生
     */
    default boolean isIotViewChange() {
        // By default the plugin reports no change to the device carousel.
        return false;
    }

    /**
     * 通知模糊背景
     *
     * @param blurDrawable 模糊背景
     */
    default void notifyBlurViewDrawable(Drawable blurDrawable) {
    }

    /**
     * 通知模糊Bitmap
     *
     * @param blurBitmap 模糊bitmap
     */
    default void notifyBlurImage(Bitmap blurBitmap) {
    }

    /**
     * 插件卡片可见性变化时通知
     *
     * @param isVisible 卡片显示状态
     */
    default void notifyPluginCardVisible(boolean isVisible) {
    }
}
