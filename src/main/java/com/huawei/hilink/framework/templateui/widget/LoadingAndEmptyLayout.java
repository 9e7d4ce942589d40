/*
 * Shows or hides two child views found by id after inflation: a loading indicator and an
 * empty-data view. Showing either one hides the other. With the show-once flag set, the first
 * dismissal drops the loading view, so loading can never be shown again.
 */
package com.huawei.hilink.framework.templateui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LoadingAndEmptyLayout
 */
public class LoadingAndEmptyLayout extends FrameLayout {

    /**
     * 默认外边距36dp
     */
    public static final int DEFAULT_MARGIN_DP = 36;
    /**
     * 默认空白内边距16dp
     */
    public static final int DEFAULT_PADDING_DP = 16;
    /**
     * Read only by dismissLoadingProgress, so it must be set before the first dismissal to take
     * effect.
     */
    public boolean loadingShowOnce;
    public View loadingProgressView;
    public View emptyDataView;

    /**
     * LoadingAndEmptyLayout
     * @param context context
     */
    public LoadingAndEmptyLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * LoadingAndEmptyLayout
     * @param context context
     * @param attrs attrs
     */
    public LoadingAndEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * LoadingAndEmptyLayout
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public LoadingAndEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 隐藏加载进度，只显示一次时不再持有该进度控件
     */
    public void dismissLoadingProgress() {
        if (loadingProgressView == null) {
            return;
        }
        loadingProgressView.setVisibility(View.GONE);
        // Clearing the reference makes showLoadingProgress return at its first check, so the
        // indicator stays hidden for the rest of this view's life.
        if (loadingShowOnce) {
            loadingProgressView = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Either lookup yields null if the inflated children lack these ids. A layout built in
        // code never runs this, so both fields stay null and every method here does nothing.
        loadingProgressView = findViewById(R.id.root_loading_progress);
        emptyDataView = findViewById(R.id.root_data_empty);
    }

    /**
     * 设置加载进度是否只显示一次
     *
     * @param once once
     */
    public void setLoadingShowOnce(boolean once) {
        loadingShowOnce = once;
    }

    /**
     * 显示空数据界面
     *
     * @param isShow isShow
     */
    public void showEmptyDataView(boolean isShow) {
        if (emptyDataView != null) {
            emptyDataView.setVisibility((isShow) ? VISIBLE : GONE);
        }
        // Passing false only hides the empty view and leaves the loading view as it is.
        if (isShow) {
            dismissLoadingProgress();
        }
    }

    /**
     * 显示加载的进度条界面
     */
    public void showLoadingProgress() {
        if (loadingProgressView == null) {
            return;
        }
        loadingProgressView.setVisibility(View.VISIBLE);
        // This is reached only when a loading view exists. If that view is missing, the method
        // returns earlier and leaves the empty view untouched.
        if (emptyDataView == null) {
            return;
        }
        emptyDataView.setVisibility(GONE);
    }

}
