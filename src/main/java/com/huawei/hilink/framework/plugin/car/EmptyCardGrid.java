/*
 * Supplies a placeholder 3x2 tile with a fixed key that always reports itself as displayed. Its
 * CarEmptyView is built from the dataLoaded flag; isLoading inverts that flag and showEmptyView
 * sets it.
 */
package com.huawei.hilink.framework.plugin.car;

import android.content.Context;
import android.view.View;

import com.android.systemui.plugins.carqs.CarGridSpan;
import com.android.systemui.plugins.carqs.CarPanelType;
import com.android.systemui.plugins.carqs.CarQSCustomGrid;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

public class EmptyCardGrid implements CarQSCustomGrid {
    public static final String TAG = "EmptyCardGrid";

    public Context systemUiContext;
    public Context pluginContext;
    /**
     * False means still loading; only showEmptyView switches it to true, and nothing here resets
     * it.
     */
    public boolean dataLoaded;
    public CarEmptyView emptyView;

    public EmptyCardGrid(Context systemUiContext, Context pluginContext, boolean dataLoaded) {
        this.systemUiContext = systemUiContext;
        this.pluginContext = pluginContext;
        this.dataLoaded = dataLoaded;
    }

    @Override
    public View createView() {
        LogUtil.info(TAG, " createView " + dataLoaded);
        // The view takes the flag's current value, so if showEmptyView ran before this, the view
        // is built in the loaded state.
        emptyView = new CarEmptyView(systemUiContext, pluginContext, dataLoaded);
        return emptyView;
    }

    @Override
    public void destroy() {
        LogUtil.info(TAG, " destroy ");
    }

    /**
     * 获取CarEmptyView
     *
     * @return CarEmptyView
     */
    public CarEmptyView getCarDeviceView() {
        return emptyView;
    }

    @Override
    public int getDisplayId() {
        return 0;
    }

    @Override
    public CarGridSpan getGridSpan() {
        return CarGridSpan.SPAN_3X2;
    }

    @Override
    public String getQSKey() {
        return "empty_page";
    }

    @Override
    public boolean isDisplay() {
        return true;
    }

    public boolean isLoading() {
        return !dataLoaded;
    }

    @Override
    public void refreshView(CarPanelType panelType) {
    }

    @Override
    public void setDisplayId(int displayId) {
    }

    public void showEmptyView() {
        if (emptyView != null) {
            LogUtil.info(TAG, "showEmptyView mCarDeviceView showEmptyView");
            emptyView.showEmptyView();
        }
        // Set whether or not a view exists, so isLoading returns false from here on.
        dataLoaded = true;
    }
}
