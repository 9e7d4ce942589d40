/*
 * A RelativeLayout holding an edit button and a new-device tip. The button is shown only when an
 * attached NestedScrollView is scrolled to its end, or when no scroll view is attached.
 * setScrollView registers a global-layout listener that calls setEditViewVisibility on each layout
 * pass. At the end of the scroll, that method shows the button and runs showNewDeviceTip on a
 * thread pool through onNewDeviceTip. showNewDeviceTip reads a stored counter and filter flags to
 * decide whether the tip is wanted, then posts showTipsView to the view's thread. The tip is
 * hidden either on a touch reported by a CustomTip, which also advances the stored counter, or
 * after a fixed delay when no CustomTip is set.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hilink.framework.controlcenter.openapi.listener.EditClickListener;
import com.huawei.hilink.framework.controlcenter.openapi.ui.CustomTip;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

/**
 * 编辑视图
 *
 */
public class EditView extends RelativeLayout {
    public static final int SHOW_FIRST = 1;

    public static final int SHOW_SECOND = 2;

    /**
     * Milliseconds the tip stays visible when no CustomTip is set; passed to postDelayed in
     * showTipsView.
     */
    public static final int TIP_SHOW_TIME = 3500;

    public static final String TAG = "IotPlayEV";

    public ImageView mEditView;

    public EditClickListener mListener;

    public NestedScrollView mScrollView;

    public LinearLayout mNewDeviceTip;

    public CustomTip mCustomTip;

    public EditView(Context context) {
        super(context);
        initView();
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below find the edit button and the tip inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.edit_view_layout, this);
        mEditView = findViewById(R.id.edit);
        mEditView.setOnClickListener(view -> {
            // A click is dropped when the manager's status check fails, before any listener is
            // told.
            if (!AiLifeManager.getInstance().checkStatus()) {
                return;
            }
            if (mListener != null) {
                mListener.onEditClick();
            }
        });
        mNewDeviceTip = findViewById(R.id.new_device_tip);
    }

    /**
     * isScrollEnd
     *
     * @return boolean
     */
    private boolean isScrollEnd() {
        // The end is reached when the first child's height is at most the scroll offset plus the
        // viewport height. For example, child 1200, viewport 800 and scrollY 400 give 1200 <=
        // 1200, so true. An empty scroll view counts as not at the end. Needs mScrollView to be
        // non-null, which setEditViewVisibility checks first.
        final int tempScrollY = mScrollView.getScrollY();
        final View child = mScrollView.getChildAt(0);
        return child != null && child.getHeight() <= (tempScrollY + mScrollView.getHeight());
    }

    /**
     * 展示新设备提示
     */
    private void showNewDeviceTip() {
        // Runs on a pool thread. With no devices, nothing is shown and no flag changes.
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = DeviceMgrOpenApi.getDevices();
        if (hiLinkDeviceEntityList == null || hiLinkDeviceEntityList.isEmpty()) {
            LogUtil.info(TAG, "devices is empty");
            return;
        }
        int tempValue = UserManager.getNewDeviceTip();
        boolean isShowTip = DeviceFilterManager.isShowTip();
        // Counter 0: a flag still set from an earlier call is cleared and the tip shows. Otherwise
        // the first-tip check decides.
        if (tempValue == 0) {
            if (isShowTip) { // 上一次设置值
                LogUtil.info(TAG, "isShowTip is true");
                DeviceFilterManager.setIsShowTip(false);
            } else {
                LogUtil.info(TAG, "isShowTip is false");
                isShowTip = DeviceFilterManager.isShowFirstTip();
            }
        } else if (tempValue == 1) {
            LogUtil.info(TAG, "value = 1");
        } else {
            // Any other counter value suppresses the tip for good and clears a pending flag.
            LogUtil.info(TAG, "not show");
            if (isShowTip) { // 上一次设置值
                DeviceFilterManager.setIsShowTip(false);
            }
            return;
        }

        // While the edit button is hidden, a wanted tip is remembered by setting the flag again,
        // so a later call with counter 0 can still show it.
        if (mEditView == null || mEditView.getVisibility() != View.VISIBLE) {
            LogUtil.info(TAG, "edit not show");
            if (isShowTip) {
                DeviceFilterManager.setIsShowTip(true);
            }
            return;
        }
        if (!isShowTip) {
            LogUtil.info(TAG, "no new");
            return;
        }
        int finalTempValue = tempValue;
        // View.post moves the visibility change onto the view's thread, since this method runs on
        // the pool.
        post(() -> showTipsView(finalTempValue));
    }

    /**
     * 展示提示视图
     *
     * @param value 设置存储值
     */
    private void showTipsView(int value) {
        mNewDeviceTip.setVisibility(VISIBLE);
        // 引导框不为空
        if (mCustomTip != null) {
            LogUtil.info(TAG, "tip show");

            // The tip is hidden only while this view has some visible area on screen. Otherwise
            // the CustomTip is told to keep its listeners. On hiding, value + 1 is stored: a tip
            // shown at 0 moves the counter to 1, and one shown at 1 moves it to 2, after which
            // showNewDeviceTip returns early.
            mCustomTip.setTopViewTouchListener(() -> {
                if (mNewDeviceTip == null || !getGlobalVisibleRect(new Rect())) {
                    mCustomTip.setIsClearListeners(false);
                    return;
                }
                LogUtil.info(TAG, "value =", value);
                UserManager.setNewDeviceTip(value + 1);
                mNewDeviceTip.setVisibility(GONE);
                mCustomTip.setIsClearListeners(true);
            });
        } else {
            LogUtil.info(TAG, "tip show 3.5s");
            // Without a CustomTip to report touches, the tip hides itself after TIP_SHOW_TIME.
            mNewDeviceTip.postDelayed(() -> mNewDeviceTip.setVisibility(GONE), TIP_SHOW_TIME);
        }
    }

    /**
     * 配置更改
     *
     * @param newConfig Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mEditView == null) {
            return;
        }
        // The button is forced visible here. A later layout pass through setEditViewVisibility can
        // hide it again when the scroll is not at its end.
        mEditView.setVisibility(VISIBLE);
    }

    /**
     * 展示新设备提示
     */
    public void onNewDeviceTip() {
        // showNewDeviceTip reads device and user data, so it runs off the calling thread.
        ThreadPoolUtil.execute(this::showNewDeviceTip);
    }

    /**
     * 可视性改变
     *
     * @param changedView View
     * @param visibility 可视性
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            return;
        }
        if (mEditView == null) {
            return;
        }
        // Same rule as onConfigurationChanged: becoming visible restores the button until the next
        // visibility check.
        mEditView.setVisibility(VISIBLE);
    }

    /**
     * 设置自定义提示
     *
     * @param customTip 自定义提示
     */
    public void setCustomTip(CustomTip customTip) {
        mCustomTip = customTip;
    }

    /**
     * setEditClickListener
     *
     * @param listener EditClickListener
     */
    public void setEditClickListener(EditClickListener listener) {
        mListener = listener;
    }

    /**
     * setEditViewVisibility
     */
    public void setEditViewVisibility() {
        if (mEditView == null) {
            return;
        }
        if (mScrollView == null) {
            mEditView.setVisibility(VISIBLE);
            return;
        }
        // Only at the end of the scroll are the button shown and the tip check started. Otherwise
        // the button and the tip are both hidden.
        if (isScrollEnd()) {
            mEditView.setVisibility(VISIBLE);
            onNewDeviceTip();
        } else {
            mEditView.setVisibility(GONE);
            if (mNewDeviceTip != null) {
                mNewDeviceTip.setVisibility(GONE);
            }
        }
    }

    /**
     * setScrollView
     *
     * @param scrollView NestedScrollView
     */
    public void setScrollView(NestedScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        mScrollView = scrollView;
        // Re-evaluates the button's visibility on every global layout of the scroll view's tree.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setEditViewVisibility();
            }
        });
    }
}
