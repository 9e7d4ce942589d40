/*
 * Builds a restart confirmation panel: a tip area with cancel and restart buttons, and a waiting
 * area shown once the restart is under way. The layout is inflated into this view during
 * construction. Both buttons forward to a ButtonClickCallback that is read at tap time, so it can
 * be set later, and taps before then do nothing. The host calls showRestartView to swap the tip
 * for the waiting area, and the panel plays an enter animation each time it is attached to a
 * window.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.Nullable;

/**
 * 弹窗
 *
 */
public class DialogView extends LinearLayout {
    /**
     * Number of seconds inserted into the waiting message's format string.
     */
    public static final int WAIT_SECONDS = 2;

    public Context context;

    public View tipLayout;

    public View waitingLayout;

    public ButtonClickCallback clickCallback;

    public DialogView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Inflating with this view as the parent puts the dialog layout inside it, so the lookups
        // below search that layout.
        final View rootView = View.inflate(getContext(), R.layout.dialog_view, this);

        // 设置等待时间
        final TextView waitingTime = rootView.findViewById(R.id.waiting_text);
        waitingTime.setText(getContext().getString(R.string.device_setting_waiting, WAIT_SECONDS));
        tipLayout = rootView.findViewById(R.id.tip_layout);

        final View hotRelease = rootView.findViewById(R.id.restart_dialog_cancel);
        final View doRestart = rootView.findViewById(R.id.restart_dialog_restart);
        waitingLayout = rootView.findViewById(R.id.waiting_layout);

        hotRelease.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback field is read at click time, not captured at construction.
                if (getClickCallback(DialogView.this) != null) {
                    clickCallback.cancel();
                }
            }
        });

        doRestart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getClickCallback(DialogView.this) != null) {
                    clickCallback.restart();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so adding the view again replays the animation.
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter));
    }

    /**
     * 显示重启等待界面
     */
    public void showRestartView() {
        // Swaps the tip area for the waiting area.
        tipLayout.setVisibility(GONE);
        waitingLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置监听回调
     *
     * @param clickCallback 点击监听回调
     */
    public void setClickCallback(ButtonClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * 按钮点击回调
     */
    public interface ButtonClickCallback {
        /**
         * 取消
         */
        void cancel();

        /**
         * 重启
         */
        void restart();
    }

    /**
     * 获取弹窗接口回调，仅用于获取回调实例
     *
     * @param view DialogView
     * @return DialogView 弹窗接口回调
     */
    public static ButtonClickCallback getClickCallback(DialogView view) {
        return view.clickCallback;
    }
}
