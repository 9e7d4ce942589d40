package com.android.systemui.plugins.carqs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.android.systemui.plugins.Plugin;
import com.android.systemui.plugins.PluginListener;
import com.android.systemui.plugins.annotations.ProvidesInterface;

import java.util.List;
import java.util.Optional;

/**
 * Car control center plugin interface
 */
@ProvidesInterface(action = CarControlCenterPlugin.ACTION, version = CarControlCenterPlugin.VERSION)
public interface CarControlCenterPlugin extends Plugin {

    String ACTION = "com.android.systemui.action.PLUGIN_CAR_CONTROL_CENTER";
    int VERSION = 1;

    /**
     * Callbacks a plugin exposes for visible commands; every method except getTileViewCoordinates
     * must be implemented.
     */
    interface VisibleListener {
        void onConnected();

        void onDisConnected();

        /**
         * execute command
         *
         * @param command command
         * @return ret
         */
        int onExecuteControl(String command);

        default Pair<Integer, Integer> getTileViewCoordinates(
                String qsCheckedState,
                String qsUnCheckedState) {
            // The default reports (0, 0) for any pair of states, so a listener that places UI by
            // tile position must override it.
            return new Pair<>(0, 0);
        }

        /**
         * execute name
         *
         * @param packageName package name
         * @param intentKey key
         * @param function key
         * @return ret
         */
        int onExecuteName(String packageName, String intentKey, String function);

        int onAllocCornerMark();

        /**
         * Allow palette to recognize action list
         *
         * @return list
         */
        List<String> onGetSupportIntents();

        /**
         * Allow palette to transmit parameters directly
         *
         * @param packageName package name
         * @param intentKey intent key
         * @param function func
         * @param paramValue param value
         * @return Execution results
         */
        Optional<CarQSGrid.VisibleExecRet> onExecuteVisibleName(
                String packageName,
                String intentKey,
                String function,
                String paramValue);

        List<CarQSGrid.VisibleInfo> onGetVisibleInfo();
    }

    interface CarControlCenterHandler {

        /**
         * Tells handleTouchEvent where the touch came from.
         */
        enum CarEventType {
            TRIPLE_FINGER,
            STATUS_BAR,
            ROOT_VIEW
        }

        /**
         * show panel
         *
         * @param displayId display_id
         * @param isDrop is drop
         */
        void showPanel(int displayId, boolean isDrop);

        /**
         * close panel
         *
         * @param displayId display id
         * @param noAnim no animation
         */
        void closePanel(int displayId, boolean noAnim);

        /**
         * handle the touch event
         *
         * @param event motion event
         * @param eventType event type
         * @param displayId display ID
         */
        void handleTouchEvent(MotionEvent event, CarEventType eventType, int displayId);

        /**
         * get the visible listener
         *
         * @return visible lister
         */
        VisibleListener getVisibleListener();

        /**
         * on configuration changed
         */
        default void onConfigurationChanged(Configuration newConfig) {}

        /**
         * get mem instance count dump info
         *
         * @return mem instance count dump info
         */
        String getMemInstanceCountDumpInfo();

        /**
         * on settings control call
         *
         * @param function function name
         */
        void onSettingsControlCall(String function);
    }

    /**
     * Host-side services handed to the plugin through onSystemFrameworkProxyCreate.
     */
    interface SystemFrameworkProxy {
        /**
         * trim memory
         */
        void trimMemory();

        /**
         * No-op unless overridden.
         */
        default void startListeningLevel2LazyPlugin() {}

        /**
         * set ui mode for night mode
         *
         * @param displayId display ID
         * @param mode ui mode
         */
        void setUiManagerNightMode(int displayId, int mode);

        /**
         * add the root view to window manager
         *
         * @param rootView window display root view
         * @param displayId display ID
         */
        void addRootViewToWindowManager(View rootView, int displayId);

        /**
         * remove the root view from window manager
         *
         * @param rootView the root view
         * @param displayId the display id
         */
        void removeRootViewFromWindowManager(View rootView, int displayId);

        default CarQSConfigResIdGroup getConfigResIdGroup(
                String domainName, int userId) {
            // The default ignores domainName and userId and returns a fresh group whose ids are
            // all -1 and whose domain name is null.
            return new CarQSConfigResIdGroup();
        }

        /**
         * notify visible info changed
         *
         * @param sceneId sceneId
         * @param context bundle context
         */
        void notifyVisibleInfoChanged(int sceneId, Bundle context);
    }

    /**
     * called when the system framework proxy is created
     *
     * @param factory factory
     */
    void onSystemFrameworkProxyCreate(SystemFrameworkProxy factory);

    /**
     * The elements are raw PluginListenerProvider; nothing checks a provider's listener type T
     * against its clazz.
     */
    List<PluginListenerProvider> getPluginListenerProviders();

    /**
     * Empty when the plugin supplies no handler, so callers must check before use.
     */
    Optional<CarControlCenterHandler> getCarControlCenterHandler();

    /**
     * Plain holder with public mutable fields. The constructor stores its arguments as given and
     * checks none, so a null name, listener or class is kept.
     */
    class PluginListenerProvider<T extends Plugin> {

        public String providerName;
        public PluginListener<T> listener;
        public Class<?> clazz;
        public boolean allowMultiple;

        public PluginListenerProvider(String name, PluginListener<T> pluginListener,
                Class<?> clas, boolean mulptiple) {
            providerName = name;
            listener = pluginListener;
            clazz = clas;
            allowMultiple = mulptiple;
        }
    }
}
