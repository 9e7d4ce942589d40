/*
 * Switches a frame between a loading indicator and an empty-data placeholder, using child views
 * that are looked up by id once XML inflation finishes. showLoadingProgress and showEmptyDataView
 * each hide the other state. setmIsLoadingShowOnce makes dismissing the loading view permanent by
 * dropping the reference to it.
 */
package com.huawei.hilink.framework.dsl.template.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 加载空布局
 *
 */
public class LoadingAndEmptyLayout extends FrameLayout {

    /**
     * These stay null until onFinishInflate finds them, so an instance built only through a
     * constructor has none of them; setEmptyImage and setEmptyText rely on them being found.
     */
    public ImageView emptyImage;
    public TextView emptyText;
    public View loadingProgressView;
    public View dataEmptyView;
    public boolean isLoadingShowOnce;

    public LoadingAndEmptyLayout(@NonNull Context context) {
        super(context);
    }

    public LoadingAndEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAndEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dismissLoadingProgress() {
        if (loadingProgressView == null) {
            return;
        }
        loadingProgressView.setVisibility(View.GONE);
        // In one-shot mode the reference is cleared, so later showLoadingProgress and
        // dismissLoadingProgress calls do nothing.
        if (isLoadingShowOnce) {
            loadingProgressView = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        emptyImage = findViewById(R.id.empty_image);
        emptyText = findViewById(R.id.empty_tv);
        loadingProgressView = findViewById(R.id.root_loading_progress);
        dataEmptyView = findViewById(R.id.root_data_empty);
    }

    public void setEmptyImage(int id) {
        emptyImage.setImageResource(id);
    }

    public void setEmptyText(int id) {
        emptyText.setText(id);
    }

    public void setmIsLoadingShowOnce(boolean mIsLoadingShowOnce) {
        this.isLoadingShowOnce = mIsLoadingShowOnce;
    }

    public void showEmptyDataView(boolean b) {
        if (dataEmptyView != null) {
            dataEmptyView.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        // Showing the empty view also dismisses loading; hiding it leaves the loading view as it
        // was.
        if (b) {
            if (dataEmptyView != null) {
                dataEmptyView.setVisibility(View.VISIBLE);
            }
            dismissLoadingProgress();
        } else {
            if (dataEmptyView != null) {
                dataEmptyView.setVisibility(View.GONE);
            }
        }
    }

    public void showLoadingProgress() {
        // The empty view is hidden only while the loading view is still held, so in one-shot mode
        // after a dismissal this call changes nothing.
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(View.VISIBLE);
            if (dataEmptyView != null) {
                dataEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
