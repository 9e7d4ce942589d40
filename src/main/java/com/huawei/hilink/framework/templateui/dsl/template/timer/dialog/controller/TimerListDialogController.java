/*
 * Drives the timer list dialog: it inflates the list layout, sets up a RecyclerView with swipe
 * handling and an app bar, and turns user actions into timer commands or dialog transitions. A tap
 * on the add button or on a row dismisses this dialog and reports STATUS_TIMER_CREATE through
 * notifyStatusChanged. It then hands statusListener the tapped TimerInfo, or null for a new timer.
 * Deleting and toggling build a one-element fastjson array, signal onTimerDataRefreshing and call
 * sendCommand with a static logging callback. updateTimerInfoList needs createContentView to have
 * run first, because it uses recyclerView and addTimerView, which initViews sets.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DialogDismissListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.TimerConstants;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.RecyclerSwipeDeleteCallback;
import com.huawei.hilink.framework.templateui.dsl.template.timer.view.TimerInfoListAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import unnamed.ToastUtils;

/**
 * Timer list management dialog controller
 */
public class TimerListDialogController extends AbsDialogController implements
        View.OnClickListener, TimerInfoListAdapter.TimerListOperateCallback {

    public static final String TAG = TimerListDialogController.class.getSimpleName();

    /**
     * Add-button alpha while fewer timers than maxTimerCount exist; DISABLED_ALPHA dims the button
     * at or above the limit, as chosen in updateTimerInfoList.
     */
    public static final float ENABLED_ALPHA = 1.0f;

    public static final float DISABLED_ALPHA = 0.4f;

    /**
     * Notified when the dialog closes through the back icon, a blank-area tap or cancellation;
     * cleared in onDestroyed.
     */
    public DialogDismissListener dismissListener;

    /**
     * Created on the first non-null list passed to updateTimerInfoList, so it is null until then
     * and onClick ignores add taps in that state.
     */
    public TimerInfoListAdapter adapter;

    public RecyclerView recyclerView;

    public View addTimerView;

    /**
     * Maximum limit of existing service timers.
     */
    public int maxTimerCount = TimerConstants.TIMER_DEFAULT_MAX_COUNT;

    public TimerListDialogController(Activity context) {
        super(context);
    }

    /**
     * Called from createContentView; registers this controller as click listener on the root,
     * which onClick treats as the blank area, and on the add button.
     */
    private void initViews(View parentView) {
        parentView.setOnClickListener(this);
        parentView.findViewById(R.id.fl_add_timer).setOnClickListener(this);
        addTimerView = parentView.findViewById(R.id.fl_add_timer);
        recyclerView = parentView.findViewById(R.id.recyclerView);
        final HwAppBar mHwAppBar = parentView.findViewById(R.id.dialog_app_bar);
        // The layout manager gets the application context taken from the app bar's context.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                mHwAppBar.getContext().getApplicationContext()));

        // 开启删除手势动画
        RecyclerSwipeDeleteCallback swipeDeleteCallback = new RecyclerSwipeDeleteCallback();
        // Attaching the helper hooks RecyclerSwipeDeleteCallback into the list's touch handling
        // for swipe gestures.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        mHwAppBar.setTitleLayoutCenter();
        Resources resources = getResources();
        // Without resources the title and back hot words stay unset, but the bar is still centred
        // and its back icon still works.
        if (resources != null) {
            String mTitle = resources.getString(R.string.timer_page_title);
            mHwAppBar.setCenterTitle(mTitle);
            mHwAppBar.setBackHotWords(getTagName(), mTitle);
        }
        // The back icon notifies the dismiss listener before dismissing, the reverse of the order
        // in onDialogCancelled and onClick.
        mHwAppBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                if (dismissListener != null) {
                    dismissListener.onDialogDismiss();
                }
                dismiss();
            }
        });
    }

    @Override
    public View createContentView(Context context) {
        // A null context or inflater returns a null view and skips initViews, leaving recyclerView
        // and addTimerView null.
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }
        // Inflated without a parent view; the lint warning for a null root is suppressed.
        @SuppressLint("InflateParams") View rootView = inflater.inflate(
                R.layout.layout_timer_list_management, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDialogCancelled() {
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only two sources act: a click on contentView closes the dialog, and a click on
        // fl_add_timer opens the editor unless the list is full; other views do nothing.
        if (v == null) {
            return;
        }

        // 空白区域点击
        if (v == contentView) {
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDialogDismiss();
            }
            return;
        }

        // 添加timer
        if (v.getId() == R.id.fl_add_timer) {
            if (adapter == null) {
                return;
            }

            // Example: with the default limit of 8 and 8 items, the toast is shown and the dialog
            // stays open; with 7 items the flow continues to the editor.
            if (adapter.getItemCount() >= maxTimerCount) { // 目前最多timer个数
                if (context != null) {
                    ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                            R.string.timer_max_count_toast);
                    return;
                }
            }
            // Order: this dialog is dismissed first, then the status change is published, then
            // onModifyTimerInfo(null) marks the request as a new timer rather than an edit.
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
            if (statusListener != null) {
                statusListener.onModifyTimerInfo(null);
            }
        }
    }

    /**
     * Deletes by id alone: the payload is [{"id": timerId}] sent with ACTION_DELETE, and pos is
     * not used here.
     */
    @Override
    public void onDeleteTimerInfo(final int pos, final TimerInfo itemData) {
        if (itemData == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(TimerConstants.ID, itemData.getTimerId());
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        // The listener learns of the pending refresh before the command is sent.
        if (statusListener != null) {
            statusListener.onTimerDataRefreshing();
        }
        // The result is only logged through logDeleteTimerInfo; this method changes no list state
        // on success or failure.
        sendCommand(TimerConstants.ACTION_DELETE, jsonArray, TimerListDialogController::logDeleteTimerInfo);
    }

    @Override
    public void onDestroyed() {
        // Parent cleanup runs first, then the dismiss listener is dropped so no later close
        // reaches it.
        super.onDestroyed();
        dismissListener = null;
    }

    /**
     * Same transition as the add button but passes the tapped timer so the next dialog edits it;
     * there is no count check here.
     */
    @Override
    public void onTimerItemClicked(int pos, TimerInfo timerInfo) {
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
        if (statusListener != null) {
            statusListener.onModifyTimerInfo(timerInfo);
        }
    }

    /**
     * Rebuilds the whole timer record with the new enable flag and sends it as ACTION_UPDATE,
     * carrying sid, para, id and week, plus paraValue, start and end when present.
     */
    @Override
    public void onTimerSwitchClicked(int pos, TimerInfo itemData,
                                     boolean isChecked) {
        if (itemData == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(TimerConstants.SERVICE_ID_SHORT, itemData.getServiceId());
        jsonObject.put(TimerConstants.PARA, itemData.getPara());
        int paraValue = itemData.getParaValue();
        // A paraValue of -1 is TimerInfo's default and means no value, so only 0 or above is sent.
        if (paraValue > -1) {
            jsonObject.put(TimerConstants.PARA_VALUE, paraValue);
        }
        jsonObject.put(TimerConstants.ID, itemData.getTimerId());
        // Null or empty start and end times are left out of the payload rather than sent as empty
        // strings.
        if (!TextUtils.isEmpty(itemData.getStartTime())) {
            jsonObject.put(TimerConstants.START, itemData.getStartTime());
        }
        if (!TextUtils.isEmpty(itemData.getEndTime())) {
            jsonObject.put(TimerConstants.END, itemData.getEndTime());
        }
        // enable goes out as 1 or 0, the same numbers as TimerConstants.TIMER_ENABLE and
        // TIMER_DISABLE, not as a boolean.
        jsonObject.put(TimerConstants.ENABLE, isChecked ? 1 : 0);
        jsonObject.put(TimerConstants.WEEK, itemData.getWeekPeriod());
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        if (statusListener != null) {
            statusListener.onTimerDataRefreshing();
        }
        sendCommand(TimerConstants.ACTION_UPDATE, jsonArray, TimerListDialogController::logTimerSwitchClicked);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Set the maximum number of existing service timers
     *
     * @param maxCount max timer count
     */
    public void setMaxTimerCount(int maxCount) {
        // Takes effect at the next add tap and at the next updateTimerInfoList for the alpha;
        // there is no bounds check, so with 0 every add tap shows the limit toast whenever context
        // is set.
        this.maxTimerCount = maxCount;
    }

    /**
     * Used as the sendCommand callback; logs the code and message and ignores the response.
     */
    public static void logDeleteTimerInfo(int errorCode, String message, @Nullable ControlResponse response) {
        Log.info(true, TAG, true, "onDeleteTimerInfo: " + errorCode + " ，" + message);
    }

    public static void logTimerSwitchClicked(int errorCode, String message, @Nullable ControlResponse response) {
        Log.info(true, TAG, true, "onTimerSwitchClicked: " + errorCode + " ，" + message);
    }

    /**
     * Parent handling runs even for null; a null list then stops here without touching the views.
     */
    @Override
    public void updateTimerInfoList(@Nullable List<TimerInfo> timerInfoList) {
        super.updateTimerInfoList(timerInfoList);
        if (timerInfoList == null) {
            return;
        }
        Log.info(true, TAG, "current timer count: ", timerInfoList.size());

        // The list is given to the adapter only when the adapter is first created; later calls
        // keep the adapter's existing list and only redo the alpha and notifyDataSetChanged below.
        if (adapter == null) {
            adapter = new TimerInfoListAdapter();
            // 设置TimerInfoListAdapter
            recyclerView.setAdapter(adapter);
            adapter.setTimerListOperateCallback(this);
            adapter.setTimerInfoList(timerInfoList);
        }
        // 根据数量调整添加按钮的透明度
        if (adapter.getItemCount() >= maxTimerCount) {
            // Example: limit 8 with 8 items gives alpha 0.4, and 5 items give 1.0; the button is
            // only dimmed, and the limit itself is enforced in onClick.
            addTimerView.setAlpha(DISABLED_ALPHA);
        } else {
            addTimerView.setAlpha(ENABLED_ALPHA);
        }
        // 此句是刷新的关键
        adapter.notifyDataSetChanged();
    }
}
