/*
 * Shows a full-screen popup list of homes below a tapped anchor view and keeps at most one such
 * window at a time. showPopupWindow dismisses any open popup and builds the content through
 * createPopupContentView. That method sizes the list box from the screen space below the anchor
 * and places it with calculatePopupPosition. The window is MATCH_PARENT in both directions, so its
 * outer layout covers the screen and catches taps outside the list. Taps on that layout or on an
 * item go through dismissPopupWindow, which fires and clears the one-shot close listener; an item
 * tap is then passed on to the caller's listener. The shared instance is created lazily with
 * double-checked locking.
 */
package com.huawei.hilink.framework.plugin.next.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

/**
 * 弹窗管理
 */
public class PopupManager {
    public static final String TAG = PopupManager.class.getSimpleName();

    /**
     * Monitor for creating the singleton; instance is volatile, so the unlocked first check sees a
     * fully built object.
     */
    public static final Object LOCK = new Object();

    public static final int MIN_OFFSET = 0;

    /**
     * Multiplier on the vertical offset in calculatePopupPosition; at 1 the box starts one anchor
     * height plus one margin below the anchor's top.
     */
    public static final int UNIT = 1;

    public static final int POPUP_WIDTH_DP = 224;

    /**
     * dp
     */
    public static final int POPUP_MARGIN_DP = 8;

    /**
     * dp
     */
    public static final int ITEM_HEIGHT_DP = 48;

    /**
     * Same value as ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public static final int MATCH_PARENT = -1;

    public static volatile PopupManager instance;

    /**
     * The window currently shown; set to null on dismiss, so isPopupWindowShowing reports false
     * afterwards.
     */
    public PopupWindow popupWindow;

    /**
     * Called once, on the next dismiss of a showing popup, and then dropped.
     */
    public PopupCloseListener closeListener;

    public PopupManager() {
        Log.info(true, TAG, "new PopupManager");
    }

    /**
     * getInstance
     *
     * @return PopupManager
     */
    public static PopupManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Horizontal offset from the anchor's start edge; it is always 0 and the context is not used.
     */
    public final int getStartOffset(Context context) {
        return MIN_OFFSET;
    }

    public final int getMarginPx(Context context) {
        return DensityUtilsBase.dipToPx(context, POPUP_MARGIN_DP);
    }

    /**
     * dismissPopupWindow
     */
    public void dismissPopupWindow() {
        // Does nothing when no popup is showing, so the close listener fires only for a popup that
        // was actually open.
        if (isPopupWindowShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            // The listener is cleared after it fires, so a caller has to set it again for each
            // popup.
            if (closeListener != null) {
                closeListener.close();
                closeListener = null;
            }
        }
    }

    /**
     * 计算位置
     * 满足UX，PopWindow展示在正确位置
     *
     * @param context context
     * @param clickView clickView
     * @param width width
     * @param height height
     * @return int[]
     */
    public final int[] calculatePopupPosition(Context context, View clickView, int width, int height) {
        // Returns {0, 0} when the context or the anchor is missing.
        int[] locations = new int[2];
        if (context == null || clickView == null) {
            return locations;
        }
        int[] viewLocation = new int[2];
        clickView.getLocationOnScreen(viewLocation);
        int screenWidth = DensityUtilsBase.getScreenWidthPx(context);
        int buttonWidth = clickView.getWidth();

        int startOffsetPx = getStartOffset(context);
        // In RTL the offset becomes the distance from the screen's right edge to the anchor's
        // right edge, and that value is used directly as the start margin. Example: a screen 1080
        // wide with the anchor at x 900 and 100 wide gives 1080 - 0 - 100 - 900 = 80.
        if (DensityUtils.isRtl()) {
            startOffsetPx = screenWidth - startOffsetPx - buttonWidth - viewLocation[0];
        }
        int screenHeight = DensityUtilsBase.getScreenHeightPx(context);
        int buttonHeight = clickView.getHeight();
        // Example: anchor height 120 px and an 8 dp margin of 24 px at 3x density, with the
        // anchor's top at 200, give y = 1 * 144 + 200 = 344.
        int marginPx = buttonHeight + getMarginPx(context);
        if (DensityUtils.isRtl()) {
            locations[0] = startOffsetPx;
        } else {
            // In LTR, x is the anchor's left edge plus the start offset.
            locations[0] = startOffsetPx + viewLocation[0];
        }
        locations[1] = UNIT * marginPx + viewLocation[1];
        getStartOffset(context);
        getMarginPx(context);
        return locations;
    }

    public final View createPopupContentView(Context context, View clickView,
                                        List<HomeEntity> homeEntity, int position, OnItemClickListener listener) {
        // The layout is inflated with no parent; it becomes the whole popup content, and root_view
        // inside it is the visible box.
        View layout = LayoutInflater.from(context).inflate(R.layout.next_popup_list, null);
        RecyclerView recyclerView = layout.findViewById(R.id.popup_recycler_view);
        PopRecyclerAdapter popRecyclerAdapter = new PopRecyclerAdapter(context, homeEntity, position);
        recyclerView.setAdapter(popRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Measuring with two zero specs (UNSPECIFIED) gives the list's full natural height, which
        // later caps the box height.
        recyclerView.measure(0, 0);

        // 弹框宽度
        int windowWidth = DensityUtilsBase.dipToPx(context, POPUP_WIDTH_DP);

        // 获取点击view的坐标
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);

        // 实际item能展示的数量
        int itemNumber = (DensityUtilsBase.getScreenHeightPx(context) - clickView.getHeight() - location[1]
            - getMarginPx(context) - DensityUtilsBase.dipToPx(context, POPUP_MARGIN_DP))
            / DensityUtilsBase.dipToPx(context, ITEM_HEIGHT_DP);

        // 弹框高度
        int windowHeight = DensityUtilsBase.dipToPx(context, ITEM_HEIGHT_DP) * itemNumber;
        // The space for items is the screen height minus the anchor's bottom and two 8 dp margins.
        // It is divided by the 48 dp item height with integer truncation, and the box gets that
        // many whole items plus one margin, capped at the list's natural height. Example at 3x
        // density: 2400 - 120 - 200 - 24 - 24 = 2032, and 2032 / 144 = 14 items, so 2016 + 24 =
        // 2040; a five-item list that measures 720 gets 720.
        windowHeight = windowHeight + getMarginPx(context);
        windowHeight = Math.min(recyclerView.getMeasuredHeight(), windowHeight);
        View rootView = layout.findViewById(R.id.root_view);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Size and position are applied only when root_view sits in a RelativeLayout; otherwise
        // the box keeps its XML layout.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.width = windowWidth;
            relativeLayoutParams.height = windowHeight;
            int[] positions = calculatePopupPosition(context, clickView, windowWidth, windowHeight);
            // The start margin follows the layout direction, which is why the RTL position is
            // measured from the right edge.
            relativeLayoutParams.setMarginStart(positions[0]);
            relativeLayoutParams.topMargin = positions[1];
            rootView.setLayoutParams(relativeLayoutParams);
        }

        // A tap anywhere on the full-screen layout that no row consumes closes the popup.
        layout.setOnClickListener(v -> onPopupClicked(v));
        // Row clicks go through onPopupItemSelected, so the popup closes before the caller's
        // listener runs.
        popRecyclerAdapter.setOnItemClickListener((view, position1) -> onPopupItemSelected(listener, view, position1));
        return layout;
    }

    public final void onPopupClicked(View v) {
        dismissPopupWindow();
    }

    /**
     * Dismisses first, so the close listener runs before the item listener.
     */
    public final void onPopupItemSelected(OnItemClickListener listener, View view, int position) {
        dismissPopupWindow();
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * 判断显示
     *
     * @return 判断
     */
    public boolean isPopupWindowShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            Log.info(true, TAG, "isPopupWindowShowing()");
            return true;
        }
        return false;
    }

    /**
     * 设置关闭回调
     *
     * @param closeListener 回调
     */
    public void setPopupCloseListener(PopupCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 展示窗口
     *
     * @param context context
     * @param clickView clickView
     * @param homeEntity homeEntity
     * @param position position
     * @param listener listener
     */
    public void showPopupWindow(Context context, View clickView, List<HomeEntity> homeEntity, int position,
                                OnItemClickListener listener) {
        // Only logs and returns on a missing context or anchor, so no window is created.
        if (context == null || clickView == null) {
            Log.warn(true, TAG, "context == null || clickView == null");
            return;
        }
        // Any showing popup is closed, and its close listener fired, before the new one is built.
        dismissPopupWindow();

        // 创建弹框View 内容
        View contentView = createPopupContentView(context, clickView, homeEntity, position, listener);

        // 设置弹框大小为MATCH_PARENT 保证背景可以填满全屏
        popupWindow = new PopupWindow(contentView, MATCH_PARENT, MATCH_PARENT);

        // With clipping disabled, the window may extend beyond the screen's bounds.
        popupWindow.setClippingEnabled(false);

        // 设置动画样式
        popupWindow.setAnimationStyle(R.style.AbilityPopupAnimation);

        // 显示弹框
        popupWindow.showAtLocation(clickView, Gravity.START | Gravity.TOP, 0, 0);
    }
}
