/*
 * Shows a screen-sized overlay that tells registered listeners when it is touched and, by default,
 * hides itself and drops them after that first touch. Every constructor inflates the tip layout
 * into this view, sizes the inner tip view to the screen, and installs one touch handler. Callers
 * register through setTopViewTouchListener, which also makes the overlay visible again.
 * setIsClearListeners decides whether a touch clears the listener list and hides the view, or
 * keeps both so later touches notify again.
 */
package com.huawei.hilink.framework.controlcenter.openapi.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 悬浮的提示视图，触摸时通知已注册的监听者
 *
 */
public class CustomTip extends LinearLayout {
    /**
     * 日志TAG
     */
    private final static String TAG = "IotPlayTip";

    /**
     * Registered listeners in add order; duplicates are kept and each copy is called, and null
     * entries are skipped when a touch is handled.
     */
    private List<TopViewTouchListener> mListeners = new ArrayList<>(2);

    /**
     * When true, the first touch event, normally ACTION_DOWN, empties the listener list and sets
     * the view to GONE, so each registration fires once.
     */
    private boolean mIsClearListeners = true;

    public CustomTip(Context context) {
        super(context);
        onCreateView();
    }

    public CustomTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView();
    }

    public CustomTip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView();
    }

    public CustomTip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreateView();
    }

    private void onCreateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.tip_layout, this, true);

        setSize();
        // Runs on every MotionEvent; with clearing off, a single gesture notifies the listeners on
        // down, each move and up. Returning false leaves the event unconsumed, so this view
        // receives no further events of that gesture.
        setOnTouchListener((v, event) -> {
            for (TopViewTouchListener listener : mListeners) {
                if (listener != null) {
                    listener.onTopViewTouchListener();
                }
            }
            LogUtil.info(TAG, "onTouch");
            if (mIsClearListeners) {
                LogUtil.info(TAG, "clear mListeners");
                mListeners.clear();
                setVisibility(GONE);
            }
            return false;
        });
    }

    /**
     * Stretches the tip view to the full screen size in pixels; it returns without change if the
     * view is absent, its params are not LinearLayout params, or no screen metrics are available.
     */
    private void setSize() {
        View tipView = (RelativeLayout) findViewById(R.id.tip_view);
        if (tipView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LayoutParams) layoutParams;
            DisplayMetrics display = DensityUtils.getScreenInfo(getContext());
            if (display != null) {
                params.width = display.widthPixels;
                params.height = display.heightPixels;
                tipView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes after a configuration change such as a rotation, so the overlay picks up the
        // swapped width and height.
        setSize();
    }

    public void setIsClearListeners(boolean isClearListeners) {
        mIsClearListeners = isClearListeners;
    }

    public void setTopViewTouchListener(TopViewTouchListener topViewTouchListener) {
        // Registering a listener always shows the overlay again, even after an earlier touch hid
        // it.
        setVisibility(VISIBLE);
        mListeners.add(topViewTouchListener);
    }

    public interface TopViewTouchListener {
        void onTopViewTouchListener();
    }
}
