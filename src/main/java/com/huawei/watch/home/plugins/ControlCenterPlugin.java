/*
 * Contract between the host launcher and a pull-down control-center plugin. The host calls
 * onCreateAdapter with a DevAdapter and the current PanelState. The plugin then pushes its item
 * views back through the adapter's notify methods and can query phone binding and connection
 * status. After that, the host reports panel state changes, phone connection flips and screenshots
 * for blurring through the callbacks.
 */
package com.huawei.watch.home.plugins;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.watch.home.plugins.annotations.ProvidesInterface;

import java.util.List;

/**
 * 状态栏下拉页加载插件
 */
@ProvidesInterface(action = ControlCenterPlugin.ACTION, version = ControlCenterPlugin.VERSION)
public interface ControlCenterPlugin extends Plugin {
    String ACTION = "com.huawei.watch.home.action.PLUGIN_CONTROL_CENTER";

    /**
     * This is the interface's declared version; Plugin.getVersion still returns DEFAULT_VERSION
     * (-1) for any implementation that does not override it.
     */
    int VERSION = 1;

    /**
     * 下拉状态栏的状态变化事件
     */
    enum PanelState {
        CLOSED,
        OPENED,
        PAUSED,
        RESUMED,
        OPENING,
        CLOSING,
    }

    int getType();

    /**
     * 由系统框架提供, 插件可通过该接口向HomeLauncher下拉页添加自身
     */
    interface DevAdapter {
        /**
         * @param type 插件的焦点状态
         */
        void pluginLauncherState(int type);

        /**
         * The first method replaces the whole item list; the next three address a single position,
         * and each pairs an index with the view concerned.
         */
        boolean notifyPluginDataSetChanged(List<View> itemList);

        boolean notifyPluginItemInserted(int index, View view);

        boolean notifyPluginItemChanged(int index, View view);

        boolean notifyPluginItemRemoved(int index, View view);

        /**
         * 退出插件定制
         */
        default void exitDevCustomizer() {}

        /**
         * 获取绑定手机的状态
         * @return 绑定手机的状态
         */
        boolean getBondedPhoneStatus();
        /**
         * phone connected status
         * @return phone connected or not
         */
        boolean getPhoneConnectedStatus();
    }

    /**
     * 在状态栏下拉状态发生变化时该回调将被调用
     * @param state 下拉状态栏的下拉和关闭事件
     */
    void notifyPanelState(PanelState state);

    /**
     * 在手机端连接由连接转成未连接或由未连接转成连接时该回调将被调用
     * @param connected 手机是否已连接
     */
    void onPhoneConnected(boolean connected);

    void onBondedPhoneContentState(boolean contentSwitchGuard);

    /**
     * 在HomeLauncher初始化插件时该方法将被调用
     *
     * @param devAdapter 提供对HomeLauncher下拉页添加自身入口的接口
     * @param state 当前下拉状态栏的状态
     */
    void onCreateAdapter(DevAdapter devAdapter, PanelState state);

    /**
     * 负一屏通知相关通知背景模糊回调
     * @param bitmap 屏幕截图
     */
    default void notifyBlurImage(Bitmap bitmap) {}

    View inflateView(ViewGroup parent, int gravity);
}
