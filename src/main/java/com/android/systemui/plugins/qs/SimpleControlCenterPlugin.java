/*
 * Declares a reduced control-center plugin contract with its own action and version. A plugin
 * reports its type and inflates its card view into the given card container. It receives panel
 * open and close changes through notifyPanelState, reusing ControlCenterPlugin.PanelState. Through
 * onCreateSimplePlugin it receives a ControlCenterHolder, which it can call to open or close a sub
 * panel.
 */
package com.android.systemui.plugins.qs;

import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.plugins.Plugin;
import com.android.systemui.plugins.annotations.ProvidesInterface;

/**
 * The action and version in the annotation are this interface's own constants, so changing either
 * constant changes what the plugin is registered under.
 */
@ProvidesInterface(action = SimpleControlCenterPlugin.ACTION, version = SimpleControlCenterPlugin.VERSION)
public interface SimpleControlCenterPlugin extends Plugin {
    /**
     * 插件action 变量
     */
    String ACTION = "com.android.systemui.action.SIMPLE_PLUGIN_CONTROL_CENTER";

    /**
     * 插件版本信息
     */
    int VERSION = 1;

    /**
     * Both methods default to no-ops, so an implementer overrides only what it supports.
     */
    interface ControlCenterHolder {
        /**
         * 弹出子界面
         */
        default void showSubPanel() {

        }

        /**
         * 关闭子界面
         */
        default void dismissSubPanel() {

        }
    }

    /**
     * 当前插件类型
     */
    int getType();

    /**
     * 获取当前插件View
     *
     * @param cardView  控制中心卡片View
     * @param themeType 主题类型
     *
     * @return 插件View
     */
    View inflateView(ViewGroup cardView, int themeType);

    /**
     * 通知插件控制中心开关状态 {@link ControlCenterPlugin.PanelState}
     *
     * @param panelState PanelState
     */
    void notifyPanelState(ControlCenterPlugin.PanelState panelState);

    /**
     * Supplies the holder together with the panel state current at that moment.
     */
    void onCreateSimplePlugin(ControlCenterHolder simpleSubPanelHolder, ControlCenterPlugin.PanelState state);
}
