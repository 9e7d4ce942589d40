/*
 * Shows a full-screen popup listing strings, with the list panel placed next to a tapped anchor
 * view, and reports the chosen row to the caller's listener. One shared instance is created lazily
 * with double-checked locking and holds the current window, so showing a new popup first dismisses
 * the previous one. Tapping outside the list, or picking a row, dismisses the popup; picking also
 * forwards the view and position. The panel is 156 dp wide and at most 240 dp tall, and it flips
 * above the anchor, or to its left, when it would run past the screen.
 */
package com.huawei.hilink.framework.dsl.template.base.view.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.adapter.PopRecyclerAdapter;
import com.huawei.hilink.framework.dsl.template.base.view.callback.OnItemClickListener;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

public class PopupManager {
    public static final String TAG = "PopupManager";

    public PopupWindow popupWindow;

    /**
     * Volatile so that double-checked locking in getInstance sees a fully built instance from any
     * thread. The constructor is public, so other instances can still be made, each holding its
     * own window.
     */
    public static volatile PopupManager instance;

    public static final Object lock = new Object();

    public PopupManager() {
        Log.info(true, TAG, "new PopupManager");
    }

    public static PopupManager getInstance() {
        Log.info(true, TAG, "getInstance: PopupManager");
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }

        return instance;
    }

    /**
     * Whether the PopupWindow is displayed
     *
     * @return boolean
     */
    public boolean isPopupWindowShowing() {
        // Only a window that exists and is currently shown counts as showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            Log.info(true, TAG, "isPopupWindowShowing()");
            return true;
        }

        return false;
    }

    /**
     * Disable window and dialog
     */
    public void dismissPopupWindow() {
        Log.info(true, TAG, "dismissWindowDialog()");
        // The field is cleared only when the window was showing, so a window that is no longer
        // shown stays referenced until the next show replaces it.
        if (isPopupWindowShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Display the window and select the dialog for the operation
     *
     * @param context context
     * @param clickView clicked view
     */
    public void showPopupWindow(Context context, View clickView, List<String> datas, OnItemClickListener listener) {
        if (context == null || clickView == null) {
            Log.warn(true, TAG, "context == null || clickView == null");
            return;
        }

        // Keeps at most one popup from this manager on screen at a time.
        dismissPopupWindow();

        View contentView = createPopupContent(context, clickView, datas, listener);
        // The window fills the screen so that taps outside the list land on the content view,
        // which dismisses it; with clipping off, the window is not held inside the screen bounds.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.AbilityPopupAnimation);

        // Shown at the top-left corner with no offset; the list's place comes from its margins,
        // which use the same screen coordinates as the anchor.
        popupWindow.showAtLocation(clickView, Gravity.START | Gravity.TOP, 0, 0);
    }

    public final View createPopupContent(Context context, View clickView, List<String> datas, OnItemClickListener _listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_semi_enum_item_list, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.popup_recycler_view);

        PopRecyclerAdapter adapter = new PopRecyclerAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Measuring with unspecified size gives the list's natural content height, which is then
        // capped. For example, if 240 dp is 720 px, content 900 px tall is cut to 720 px and
        // scrolls.
        recyclerView.measure(0, 0);

        int width = DensityUtilsBase.dipToPx(context, 156.0F);
        int height = Math.min(recyclerView.getMeasuredHeight(), DensityUtilsBase.dipToPx(context, 240.0F));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();

        // Size and margins are applied only when the layout gives the list RelativeLayout params;
        // otherwise it keeps its size and position from the layout.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.width = width;
            params.height = height;

            recyclerView.setLayoutParams(params);
        }

        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            int[] location = calculateLocation(context, clickView, width, height);
            params.setMarginStart(location[0]);
            params.topMargin = location[1];

            recyclerView.setLayoutParams(params);
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopupWindow();
            }
        });

        // Wraps the caller's listener so that choosing a row first dismisses the popup and then
        // forwards the click; a null caller listener still dismisses.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View clickView, int position) {
                dismissPopupWindow();
                if (_listener != null) {
                    _listener.onItemClick(clickView, position);
                }
            }
        };

        adapter.setOnItemClickListener(listener);

        return contentView;
    }

    /**
     * Returns the list's start and top margins in screen pixels. By default the list sits just
     * below the anchor, aligned to its left edge. It is shifted left to end at the anchor's right
     * edge when it would pass the screen width, and moved above the anchor when it would pass the
     * screen height. Null input gives {0, 0}.
     */
    public final int[] calculateLocation(Context context, View anchorView, int popupWidth, int popupHeight) {
        int[] popupMargin = new int[2];

        if (context == null || anchorView == null) {
            return popupMargin;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int screenWidth = DensityUtilsBase.getScreenWidthPx(context);
        int anchorViewWidth = anchorView.getWidth();

        int offsetX = getHorizontalMargin(context);

        // Example with zero margins: an anchor at x 800 with width 200 and a popup 468 px wide, on
        // a 1080 px screen. Since 800+468 = 1268 exceeds 1080, offsetX becomes -468+200 = -268,
        // giving a start margin of 532, with both right edges at 1000.
        int tmpX = location[0] + offsetX + popupWidth;
        if (tmpX > screenWidth) {
            offsetX = -popupWidth + anchorViewWidth - getHorizontalMargin(context);
        }

        int screenHeight = DensityUtilsBase.getScreenHeightPx(context);
        int anchorViewHeight = anchorView.getHeight();
        int offsetY = anchorViewHeight + getVerticalMargin(context);

        int tmpY = location[1] + offsetY + popupHeight;
        if (tmpY > screenHeight) {
            // When flipped, the popup's bottom meets the anchor's top, because offsetY is minus
            // the popup height.
            offsetY = -popupHeight - getVerticalMargin(context);
        }

        popupMargin[0] = location[0] + offsetX;
        popupMargin[1] = location[1] + offsetY;

        getHorizontalMargin(context);
        getVerticalMargin(context);
        return popupMargin;
    }

    /**
     * Both margin helpers return zero, so the popup touches the anchor with no gap.
     */
    public final int getHorizontalMargin(Context context) {
        return 0;
    }

    public final int getVerticalMargin(Context context) {
        return 0;
    }
}
