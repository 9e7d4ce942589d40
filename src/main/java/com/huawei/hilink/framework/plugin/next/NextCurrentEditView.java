/*
 * Shows the user's current cards in a two-column, non-scrolling grid that supports dragging and
 * deleting, and shows an empty-state text instead of the grid when there are no cards.
 * showEditView fills a new ListDataManager by copyData from the shared current list in
 * DataProcessManager and gives it to the adapter, then picks grid or empty text. A deleted card is
 * passed to the candidate edit view held by NextCandidateDataHelper, and that view can hand cards
 * back through addCard; both paths announce the change and later send a focus accessibility event.
 * The view listens for data changes only while attached to a window. When it becomes shown without
 * a bound IoT service, it starts the service and reloads from a bind listener.
 */
package com.huawei.hilink.framework.plugin.next;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.ServiceBoundListener;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.adapter.EditListAdapter;
import com.huawei.hilink.framework.plugin.next.drag.NextTouchCallback;
import com.huawei.hilink.framework.plugin.next.util.NextCandidateDataHelper;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;

import androidx.annotation.NonNull;
import unnamed.TaskRunner;

/**
 * 当前卡片编辑视图
 */
public class NextCurrentEditView extends RelativeLayout implements EditListAdapter.ClickListener, DataChangeListener {
    /**
     * Minimum gap in milliseconds between two visibility changes before onVisibilityChanged runs
     * its reload logic again.
     */
    public static final int CLICK_INTERVAL_MS = 400;

    /**
     * Wait before sending the focus accessibility event after a card is added or deleted.
     */
    public static final int FOCUS_DELAY_MS = 1500;

    /**
     * Wait before the last child hidden during a deletion is made visible again.
     */
    public static final int VISIBILITY_RESTORE_DELAY_MS = 500;

    /**
     * Wait after the view becomes shown before checkDeleteIconVisibility runs.
     */
    public static final long ICON_CHECK_DELAY_MS = 3000;

    /**
     * setDeleteShow turns delete icons on only for an alpha strictly above this value: 1.0 passes,
     * 0.999 does not.
     */
    public static final float SHOW_DELETE_SCALE_THRESHOLD = 0.999f;

    public static final String LOG_TAG = "NextCurrentEditView";

    /**
     * 竖向卡片添加删除按钮的整个布局
     */
    public RecyclerView recyclerView;

    /**
     * Created once in initRecyclerView and null until then, which is why most methods return early
     * without it.
     */
    public EditListAdapter adapter;

    public TextView emptyTextView;

    /**
     * Besides laying out the grid, a non-null value marks that initRecyclerView has already run.
     */
    public GridLayoutManager layoutManager;

    /**
     * Replaced by a new manager on each reloadDataManager call; getTempDataManager falls back to
     * it when the adapter has none.
     */
    public ListDataManager dataManager;

    /**
     * Refreshed in updateTextAndColor and used to choose between the two empty-state strings.
     */
    public boolean cnAccount = true;

    /**
     * Drag callback built over the adapter; dispatchTouchEvent also passes it every touch event.
     */
    public NextTouchCallback touchCallback;

    public Context context;

    /**
     * Time in milliseconds of the last visibility change that passed the CLICK_INTERVAL_MS check.
     */
    public long lastVisibilityChangeTime = 0;

    /**
     * Only this constructor inflates the layout and looks up the grid and empty text; the two
     * attribute constructors only store the context.
     */
    public NextCurrentEditView(Context context) {
        super(context);
        this.context = context;
        LogUtil.info(LOG_TAG, "new HiPlayDeviceEditView,", hashCode());
        initViews(this.context);
    }

    public NextCurrentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NextCurrentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Static wrapper used by the inner bind listener to run refreshCandidateEditViews on the given
     * view.
     */
    public static void refreshViewOf(NextCurrentEditView view, boolean isShowDelete) {
        view.refreshCandidateEditViews(isShowDelete);
    }

    /**
     * Runs its setup once; later calls return at the layoutManager check, so the adapter, touch
     * helper and layout manager are never rebuilt.
     */
    private void initRecyclerView() {
        if (layoutManager != null) {
            return;
        }
        // On the first call from reloadDataManager, dataManager still holds its previous value,
        // null at first; reloadDataManager then sets the new copy with setDataManager.
        adapter = new EditListAdapter(dataManager);
        adapter.setLongClickListener(this);
        // Two columns, with scrolling disabled in both directions, so all cards stay in place
        // inside the layout.
        layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The ItemTouchHelper drives drags through NextTouchCallback, which works on the same
        // adapter the grid displays.
        touchCallback = new NextTouchCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        LogUtil.info(LOG_TAG, "initCurrentDataManager finish");
    }

    /**
     * Acts only for the "candidateData" tag and only when shouldRefreshData finds both lists
     * empty; it then reloads this view with delete icons and reloads the candidate view if it
     * exists.
     */
    private void onCandidateDataRefresh(String dataTag) {
        if ("candidateData".equals(dataTag) && shouldRefreshData()) {
            LogUtil.info(LOG_TAG, "Data Refresh");
            // 大卡&候选一起刷
            showEditView(true);
            if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() != null) {
                NextCandidateDataHelper.getInstance().getNextCandidateEditView().showEditView();
            }
        }
    }

    /**
     * Inflates the layout into this view and keeps references to the grid and the empty-state
     * text.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.next_current_edit_layout, this);
        // 查询控件
        recyclerView = findViewById(R.id.device_list_recycle);
        HwDefaultItemAnimator itemAnimator = new HwDefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setTag(-1);
        emptyTextView = findViewById(R.id.no_device_txt);
    }

    /**
     * Exactly one of the grid and the empty text is visible after each call.
     */
    private void setListOrEmptyVisible(boolean needShowDevice) {
        if (needShowDevice) {
            recyclerView.setVisibility(VISIBLE);
            emptyTextView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            emptyTextView.setVisibility(VISIBLE);
        }
    }

    private void refreshEmptyView() {
        checkEmptyView();
    }

    /**
     * Reports false when the candidate view has not been created yet.
     */
    public static boolean isCandidateViewShowing() {
        if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() == null) {
            return false;
        }
        return NextCandidateDataHelper.getInstance().getNextCandidateEditView().getIsViewShow();
    }

    /**
     * Can only switch delete icons on, never off, and does nothing before the adapter exists.
     */
    private void setDeleteShow(float alpha) {
        if (adapter == null) {
            return;
        }
        if (alpha > SHOW_DELETE_SCALE_THRESHOLD) {
            adapter.setShowDelete(true);
        }
    }

    private void setNextFocus(int position) {
        RecyclerView.ViewHolder viewHolder;
        // Positions past the last laid-out child wrap to item 0: with 4 children, position 4
        // focuses item 0 and position 3 focuses item 3. Holders not currently laid out are not
        // found, and then no event is sent.
        if (position >= recyclerView.getChildCount()) {
            viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        } else {
            viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        }
        // Only card holders get the event, and a null itemView ends the method without one.
        if (viewHolder instanceof EditListAdapter.DevicesViewHolder) {
            View currentView = ((EditListAdapter.DevicesViewHolder) viewHolder).itemView;
            if (currentView == null) {
                return;
            }
            currentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * A null manager counts as empty. With no candidate view, an empty current list gives true;
     * with a candidate view, both lists must be empty, so one candidate card makes the result
     * false.
     */
    public final boolean shouldRefreshData() {
        boolean isCurrentDataEmpty = dataManager == null || dataManager.isEmpty();
        if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() == null) {
            // 候选卡片视图未创建时，只看当前数据
            return isCurrentDataEmpty;
        }
        boolean isCandidateDataEmpty =
            NextCandidateDataHelper.getInstance().getNextCandidateEditView().getTempDataManager() == null
                || NextCandidateDataHelper.getInstance().getNextCandidateEditView().getTempDataManager().isEmpty();
        // 当前设备和候选设备都为空时才刷新
        return isCurrentDataEmpty && isCandidateDataEmpty;
    }

    /**
     * A true value shows the grid, so with no adapter or manager the grid stays visible; an empty
     * data list, size 0, shows the empty text.
     */
    private void checkEmptyView() {
        boolean isNeedShow = adapter == null || adapter.getDataManager() == null
            || adapter.getDataManager().getData().size() > 0;
        LogUtil.info(LOG_TAG, "is need show empty view hasShowDevice : ", isNeedShow);
        setListOrEmptyVisible(isNeedShow);
    }

    /**
     * Returns false for a null service and also when the remote call throws RemoteException, after
     * logging it.
     */
    public final boolean checkNeedSignPrivacy(IIotService iotService) {
        if (iotService == null) {
            return false;
        }
        boolean isNeedSignPrivacy = false;
        try {
            isNeedSignPrivacy = iotService.isNeedSignPrivacy();
        } catch (RemoteException communicationException) {
            LogUtil.error(LOG_TAG, "isNeedSignPrivacy RemoteException");
        }
        return isNeedSignPrivacy;
    }

    /**
     * Thin entry point for focus after an add; it uses the same wrapping rule as setNextFocus.
     */
    public final void focusAddedItem(int position) {
        setNextFocus(position);
    }

    /**
     * Thin entry point for focus after a delete; deleting the last of 4 cards passes position 3,
     * which is no longer below the 3 children left, so item 0 gets focus.
     */
    public final void focusDeletedItem(int position) {
        setNextFocus(position);
    }

    /**
     * 续接场景下删除按钮消失
     */
    public final void checkDeleteIconVisibility() {
        LogUtil.info(LOG_TAG, "check delete icon visibility");
        if (isCandidateViewShowing()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (!adapter.isShowDeleteIcon()) {
            adapter.setShowDelete(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registration here is matched by removal in onDetachedFromWindow, so refresh callbacks arrive
     * only while attached.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtil.info(LOG_TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    /**
     * Appends the card at the end, so position is the new last index. With 3 cards the new one
     * gets index 3 and the size becomes 4, and delete icons are hidden while it is inserted.
     */
    public void addCard(ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        ListDataManager dataManager = adapter.getDataManager();
        if (dataManager == null) {
            return;
        }
        dataManager.addData(dataItem);
        int position = dataManager.getData().size() - 1;
        adapter.setShowDelete(false);
        adapter.notifyItemInserted(position);
        LogUtil.info(LOG_TAG, "addCard size：", adapter.getItemCount());
        // A count of 1 means the list was empty just before, so the empty text must give way to
        // the grid.
        if (adapter.getItemCount() == 1) {
            checkEmptyView();
        }
        // 添加进来一个卡
        announceForAccessibility(context.getString(R.string.hiplay_add_finish_voice));
        // The position captured here is the one used to focus once the delay has passed.
        postDelayed(() -> this.focusAddedItem(position), FOCUS_DELAY_MS);
    }

    @Override
    public void onDataRefresh(String dataTag) {
        if (!isShown()) {
            LogUtil.info(LOG_TAG, "view is invisible, do not refresh");
            return;
        }
        post(() -> onCandidateDataRefresh(dataTag));
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(LOG_TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        DataProcessManager.getInstance().removeDataChangeListener(this);
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        LogUtil.info(LOG_TAG, "onVisibilityChanged,", hashCode(), ",", getClass().getClassLoader().hashCode());
        super.onVisibilityChanged(view, visibility);

        LogUtil.info(LOG_TAG, "isShown(),", isShown());
        if (isShown()) {
            postDelayed(this::checkDeleteIconVisibility, ICON_CHECK_DELAY_MS);
        }
        // 短时间内重复触发时不重复加载
        if (isShown() && Math.abs(System.currentTimeMillis() - lastVisibilityChangeTime) > CLICK_INTERVAL_MS) {
            lastVisibilityChangeTime = System.currentTimeMillis();
            // Without a service it starts one unless the manager reports unbound, registers the
            // bind listener to reload later, and returns before the first-entry reload.
            if (ControlCenterManager.getInstance().getIotDeviceService() == null) {
                LogUtil.info(LOG_TAG, "service is null, bind service");
                if (!ControlCenterManager.getInstance().isUnbound()) {
                    ControlCenterManager.getInstance().startIotService();
                }
                ControlCenterManager.getInstance().addServiceListener(serviceBindListener);
                return;
            }
            // The first entry into the edit view clears the flag and reloads both views without
            // delete icons.
            if (NextCandidateDataHelper.getInstance().isFirstInEditView()) {
                NextCandidateDataHelper.getInstance().setFirstInEditView(false);
                refreshCandidateEditViews(false);
            }
        }
    }

    @Override
    public void deleteClickListener(int position) {
        LogUtil.warn(LOG_TAG, "deleteClickListener index：", position);
        if (adapter != null) {
            ListDataManager dataManager = adapter.getDataManager();
            if (dataManager != null) {
                ListDataItem child = dataManager.get(position);
                View view = recyclerView.getChildAt(adapter.getItemCount() - 1);
                // The count here is taken before removal; with 5 cards the child at index 4 is
                // hidden and made visible again after VISIBILITY_RESTORE_DELAY_MS.
                if (view != null && adapter.getItemCount() % 2 == 1) {
                    // 先隐藏最后一个子项，稍后再显示
                    view.setVisibility(View.INVISIBLE);
                }
                dataManager.removeData(position);
                adapter.setShowDelete(true);
                adapter.notifyItemRemoved(position);
                // Rebinds every card from the removed position onward, because each of them has
                // shifted down one index.
                adapter.notifyItemRangeChanged(position, dataManager.getData().size());

                LogUtil.info(LOG_TAG, "deleteClickListener size：", adapter.getItemCount());
                // A count of zero switches to the empty text.
                if (adapter.getItemCount() == 0) {
                    checkEmptyView();
                }
                if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() != null) {
                    NextCandidateDataHelper.getInstance().getNextCandidateEditView().addCard(child);
                }
                if (view != null) {
                    view.postDelayed(() -> {
                        view.setVisibility(View.VISIBLE);
                    }, VISIBILITY_RESTORE_DELAY_MS);
                }
            }
        }
        // The announcement and delayed focus still run even when the adapter or its manager is
        // missing.
        announceForAccessibility(context.getString(R.string.hiplay_delete_finish_voice));
        postDelayed(() -> this.focusDeletedItem(position), FOCUS_DELAY_MS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchCallback != null) {
            touchCallback.scrollTouch(event, recyclerView);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each argument is applied only if it is a Float: the first scales the card's click view, the
     * second scales the delete layout, and the third sets the delete layout's alpha and may switch
     * delete icons on.
     */
    public void animatorItem(Object changedAlpha, Object changedAlphaDelete, Object changedAlphaWaveImage) {
        if (recyclerView == null) {
            LogUtil.warn(LOG_TAG, "mCurrentRecycleView is null");
            return;
        }
        // Child count is used as the range of adapter positions, and positions without a laid-out
        // holder are skipped.
        for (int position = 0; position < recyclerView.getChildCount(); position++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof EditListAdapter.DevicesViewHolder) {
                HarmonyNextDeviceCardView cardView = ((EditListAdapter.DevicesViewHolder) viewHolder).getControlDeviceView();
                if (cardView == null) {
                    LogUtil.warn(LOG_TAG, "cardView == null");
                    continue;
                }
                if (cardView.getCardClickView() != null && changedAlpha instanceof Float) {
                    cardView.getCardClickView().setScaleX((Float) changedAlpha);
                    cardView.getCardClickView().setScaleY((Float) changedAlpha);
                }
                if (cardView.getDeleteLayout() != null && changedAlphaDelete instanceof Float) {
                    cardView.getDeleteLayout().setScaleX((Float) changedAlphaDelete);
                    cardView.getDeleteLayout().setScaleY((Float) changedAlphaDelete);
                }
                // 候选卡片显示时，删除图标不需要动画展示
                if (isCandidateViewShowing()) {
                    return;
                }
                if (cardView.getDeleteLayout() != null && changedAlphaWaveImage instanceof Float) {
                    cardView.getDeleteLayout().setAlpha((Float) changedAlphaWaveImage);
                    setDeleteShow((Float) changedAlphaWaveImage);
                }
            }
        }
    }

    /**
     * 拿到临时的datamanager，用于排序等功能
     *
     * @return 获取一个临时的datamanager，用于排序等功能
     */
    public ListDataManager getTempDataManager() {
        if (adapter == null || adapter.getDataManager() == null) {
            LogUtil.info(LOG_TAG, "mTempDataManager");
            return dataManager;
        }
        return adapter.getDataManager();
    }

    /**
     * Each call builds a new manager filled from the shared current list and swaps it into the
     * adapter; it also clears any accessibility delegate on the grid.
     */
    public final void reloadDataManager(boolean isShowDelete) {
        initRecyclerView();
        ListDataManager curDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        dataManager = new ListDataManager();
        dataManager.copyData(curDataManager);
        recyclerView.setAccessibilityDelegate(null);
        adapter.setDataManager(dataManager);
        LogUtil.info(LOG_TAG, "isShowDelete:", isShowDelete);
        adapter.setShowDelete(isShowDelete);
        // adapter需要控制删除图标的显示，需要notifyDataSetChanged刷新界面
        adapter.notifyDataSetChanged();
    }

    /**
     * 恢复编辑界面时数据刷新
     */
    public void showEditView(boolean isShowDelete) {
        LogUtil.error(LOG_TAG, "showEditView isShowDelete:", isShowDelete);
        updateTextAndColor();
        reloadDataManager(isShowDelete);
        refreshEmptyView();
    }

    /**
     * The empty-state string depends on the account region, the color comes from
     * NextCandidateDataHelper, and the text size is applied through NextUtil.
     */
    public final void updateTextAndColor() {
        cnAccount = CustUtil.isCnAccount();
        if (cnAccount) {
            emptyTextView.setText(R.string.hiplay_no_scene_and_device_tip);
        } else {
            emptyTextView.setText(R.string.hiplay_oversea_no_scene_and_device_tip);
        }
        setTextColor(NextCandidateDataHelper.getInstance().getPickColor());
        NextUtil.setLargeText(emptyTextView, R.dimen.edit_text_size_body2_2);
    }

    /**
     * Reloads this view first, then the candidate view if it has been created.
     */
    public final void refreshCandidateEditViews(boolean isShowDelete) {
        showEditView(isShowDelete);
        if (NextCandidateDataHelper.getInstance().getNextCandidateEditView() != null) {
            NextCandidateDataHelper.getInstance().getNextCandidateEditView().showEditView();
        }
    }

    public void setTextColor(int color) {
        if (emptyTextView != null) {
            emptyTextView.setTextColor(color);
        }
    }

    /**
     * Without accessibility, this view and its children are hidden from accessibility services;
     * the adapter gets both flags and is redrawn.
     */
    public void setDeleteVisibility(boolean needShow, boolean needAccessibility) {
        if (needAccessibility) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (adapter != null) {
            adapter.setShowDelete(needShow);
            adapter.setAccessibility(needAccessibility);
            // adapter需要控制删除图标的显示，需要notifyDataSetChanged刷新界面
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Of the data change callbacks, only onDataRefresh acts; this one and the others below do
     * nothing or only log.
     */
    @Override
    public void onDataAdd(String serviceType, ListDataItem data) {
    }

    @Override
    public void onDataRemove(String serviceType, String serviceId, int position) {
        LogUtil.info(LOG_TAG, "onDataAdd index =", position);
    }

    @Override
    public void onPluginLoadFailed(int reason) {
        LogUtil.info(LOG_TAG, "onPluginLoadFailed：", reason);
    }

    @Override
    public void onDataLoading() {
        LogUtil.info(LOG_TAG, "do not handle loading");
    }

    @Override
    public void onDataUpdate(String serviceType, int position, ListDataItem data) {
    }

    @Override
    public void onImageReady(String serviceType, String serviceId, String imageFile) {
    }

    @Override
    public void onSequenceChanged() {
    }

    /**
     * 服务绑定监听
     */
    public class OnServiceBindListener implements ServiceBoundListener {
        /**
         * If the service is still missing, the listener stays registered, so a later event can
         * retry. Otherwise a bound event reloads both views and an unbound one only this view,
         * both with delete icons, and the listener removes itself.
         */
        @Override
        public void onEvent(boolean bound) {
            if (ControlCenterManager.getInstance().getIotDeviceService() == null) {
                LogUtil.info(LOG_TAG, "service is null, bind service");
                return;
            }
            TaskRunner.executeSerial(() -> {
                if (bound) {
                    refreshViewOf(NextCurrentEditView.this, true);
                } else {
                    showEditView(true);
                }
            });
            ControlCenterManager.getInstance().removeServiceListener(this);
        }
    }

    /**
     * A single instance, so the listener added in onVisibilityChanged is the same object that
     * removes itself in onEvent.
     */
    public OnServiceBindListener serviceBindListener = new OnServiceBindListener();
}
