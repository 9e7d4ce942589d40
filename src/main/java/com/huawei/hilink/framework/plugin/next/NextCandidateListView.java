/*
 * Shows a grid of candidate cards in a RecyclerView, or an empty-page tip when the adapter's list
 * is empty. Users can delete cards, and the tip's link opens another app. Callers pass data
 * through setListDataItems, which runs refreshView: the adapter is built once on first use, each
 * later call gives it the new list, and then updateEmptyView chooses between the grid and the tip.
 * Delete taps come back from the adapter through deleteClickListener, which edits the adapter's
 * list in place and forwards the removed item to the registered ClickListener. While attached to a
 * window the view is registered with DataProcessManager, and it posts refresh and update callbacks
 * onto the UI thread before touching the adapter.
 */
package com.huawei.hilink.framework.plugin.next;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.JumpAppUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.lightup.view.LightUpTextView;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.adapter.EditCandidateListAdapter;
import com.huawei.hilink.framework.plugin.next.util.NextCandidateDataHelper;
import com.huawei.hilink.framework.plugin.next.util.NextSharedPreferencesUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.HiPlayLayoutManager;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwDefaultItemAnimator;

import java.util.List;
import java.util.Locale;

import unnamed.LocaleUtil;

/**
 * Acts as the adapter's callback for delete taps and as a data-change listener; addCard and
 * deleteClickListener edit the list returned by the adapter's getListDataItems and then send the
 * matching notify calls.
 */
public class NextCandidateListView extends RelativeLayout implements
    EditCandidateListAdapter.ClickListener, DataChangeListener {
    /**
     * 当前卡片默认位置
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Log tag for every message written by this view.
     */
    public static final String TAG = "NextCandidateListView";

    /**
     * Wait after the accessibility announcement in deleteClickListener before focus is moved back
     * to a card at the removed index.
     */
    public static final int ANNOUNCE_DELAY_MS = 1500;

    /**
     * Wait after an insert or removal before updateEmptyView runs, so the grid is swapped for the
     * empty tip only after the item animation has had this long to play.
     */
    public static final int ANIMATION_DELAY_MS = 450;

    /**
     * 删除 click-监听器
     */
    public ClickListener clickListener;

    /**
     * 操作卡片图标适配器
     */
    public EditCandidateListAdapter adapter;

    /**
     * 设备列表数据
     */
    public List<ListDataItem> listDataItems;

    /**
     * 设备列表和场景列表
     */
    public RecyclerView deviceListRecycleView;

    /**
     * layoutManager for deviceListRecycleView
     */
    public HiPlayLayoutManager layoutManager;

    /**
     * view中UI无数据时的展示图
     */
    public ImageView emptyImage;

    /**
     * 无设备TextView
     */
    public TextView noDeviceText;

    /**
     * 跳转链接TextView
     */
    public TextView skipLinkText;

    /**
     * 无设备时布局
     */
    public RelativeLayout emptyPageTip;

    /**
     * True for the device list, false for the scene list. The adapter receives it only when
     * initAdapter first builds it, so setDevice must be called before that; showEmptyView reads it
     * on every call to choose the tip text.
     */
    public boolean isDevice = true;

    /**
     * Kept from whichever constructor ran; deleteClickListener reads it for its announcement
     * string.
     */
    public Context context;

    /**
     * 界面可见性
     */
    public boolean isViewVisible = false;

    /**
     * 构造函数
     *
     * @param context context
     */
    public NextCandidateListView(Context context) {
        super(context);
        this.context = context;
        LogUtil.info(TAG, "new HiPlayDeviceEditView,", hashCode());
        // Only this constructor inflates the layout. Views built with the attribute constructors
        // keep null child views and need initViews called before refreshView or showEmptyView.
        initViews(this.context);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attrs
     */
    public NextCandidateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr attr
     */
    public NextCandidateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 点击 "无设备" 布局中的TextView 跳转到智慧生活APP或应用市场
     *
     * @param widget widget
     */
    public static void onSpanClick(View widget) {
        openSmartHomeApp(widget);
    }

    /**
     * Folds the panel before launching, so the panel is closed when the other app opens; with no
     * plugin context nothing happens. The target is the app store when the checked package is not
     * installed, otherwise that app's home page.
     */
    public static void openSmartHomeApp(View widget) {
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            LogUtil.warn(TAG, "span click context is null");
            return;
        }
        // 先折叠流转面版
        ClickUtil.foldPanel(context);

        if (!PackageUtil.isAppInstalled(context, "com.huawei.smarthome")) {
            JumpAppUtil.jumpToAppShop(context);
        } else {
            JumpAppUtil.jumpToAiLifeAppHomePage(context);
        }
    }

    /**
     * Shows the grid unless an adapter exists and its list is non-null and empty; with no adapter
     * yet or a null list, hasShowDevice stays true and the grid stays visible.
     */
    private void updateEmptyView() {
        boolean hasShowDevice = true;
        if (this.adapter != null) {
            List<ListDataItem> items = this.adapter.getListDataItems();
            if (items != null && items.size() <= 0) {
                hasShowDevice = false;
            }
        }
        LogUtil.info(TAG, "is need show empty view hasShowDevice : ", hasShowDevice);
        showEmptyView(hasShowDevice);
    }

    /**
     * Sends a focus accessibility event to the card now at curPosition, which after a delete is
     * the card that moved into the removed slot. When the last card was removed, the position is
     * clamped: with 3 cards left and curPosition 3, focus goes to position 2. Only an attached
     * DevicesViewHolder receives the event; a position with no laid-out holder gets nothing.
     */
    private void setNextFocus(int curPosition) {
        // 删除最后一张卡片时，焦点移到新的最后一张卡片
        if (this.adapter != null && curPosition >= this.adapter.getItemCount()) {
            curPosition = this.adapter.getItemCount() - 1;
        }
        RecyclerView.ViewHolder holder = this.deviceListRecycleView
            .findViewHolderForAdapterPosition(curPosition);
        if (holder instanceof EditCandidateListAdapter.DevicesViewHolder) {
            EditCandidateListAdapter.DevicesViewHolder devicesViewHolder =
                (EditCandidateListAdapter.DevicesViewHolder) holder;
            View itemView = devicesViewHolder.itemView;
            if (itemView != null) {
                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    /**
     * 添加卡片
     *
     * @param data 数据实体
     */
    public void addCard(ListDataItem data) {
        // Null data, or an adapter or list view not built yet, makes this a logged no-op.
        if (data == null || this.adapter == null || this.deviceListRecycleView == null) {
            LogUtil.warn(TAG, "addCard has null");
            return;
        }
        // 获取当前适配器的数据
        List<ListDataItem> items = this.adapter.getListDataItems();
        if (items == null) {
            LogUtil.warn(TAG, "items is null");
            return;
        }
        // Scrolls to the top first so the card inserted at position 0 is on screen.
        this.deviceListRecycleView.scrollToPosition(DEFAULT_INDEX);
        items.add(DEFAULT_INDEX, data);
        LogUtil.info(TAG, "addCard:", this.adapter.getItemCount());
        this.adapter.notifyItemInserted(DEFAULT_INDEX);
        // Rebinds every position from 0 to the end, because each existing card has shifted down by
        // one.
        this.adapter.notifyItemRangeChanged(DEFAULT_INDEX, items.size());
        // Runs updateEmptyView after the add animation, which hides the empty tip when this was
        // the first card.
        postDelayed(this::onAddAnimationEnd, ANIMATION_DELAY_MS);
    }

    /**
     * 缩放各卡片的删除按钮布局
     *
     * @param scaleSize x y轴缩放比
     */
    public void animatorItem(float scaleSize) {
        // Scales only the delete-button layouts of cards that are attached children right now;
        // cards bound later are not scaled by this call.
        if (this.deviceListRecycleView == null) {
            LogUtil.warn(TAG, "mCurrentRecycleView is null");
            return;
        }

        // Looks up holders of the attached child views; children without a
        // DevicesViewHolder are skipped.
        for (int i = 0; i < this.deviceListRecycleView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = this.deviceListRecycleView
                .getChildViewHolder(this.deviceListRecycleView.getChildAt(i));
            if (holder instanceof EditCandidateListAdapter.DevicesViewHolder) {
                EditCandidateListAdapter.DevicesViewHolder devicesViewHolder =
                    (EditCandidateListAdapter.DevicesViewHolder) holder;
                HarmonyNextDeviceCardView cardView = devicesViewHolder
                    .getControlDeviceView();
                if (cardView == null) {
                    LogUtil.warn(TAG, "cardView == null");
                    continue;
                }
                if (cardView.getDeleteLayout() != null) {
                    cardView.getDeleteLayout().setScaleX(scaleSize);
                    cardView.getDeleteLayout().setScaleY(scaleSize);
                }
            }
        }
    }

    @Override
    public void deleteClickListener(int index) {
        // When the helper reports the maximum count, nothing is removed: a toast is shown with the
        // limit 18 formatted into the string, and the method returns before the announcement and
        // focus restore. Arabic language tags format with an Arabic locale so the number follows
        // that locale's digits; all others use English formatting.
        if (NextCandidateDataHelper.getInstance().isMaxCount()) {
            String txt = LocaleUtil.getLanguageTag() != null && LocaleUtil.getLanguageTag().startsWith("ar") ?
                String.format(new Locale("ar"),
                    getContext().getString(R.string.next_device_show_max), 18) :
                String.format(Locale.ENGLISH, getContext().getString(R.string.next_device_show_max),
                    18);
            ToastUtil.showToast(txt);
            return;
        }

        if (this.adapter != null) {
            List<ListDataItem> items = this.adapter.getListDataItems();
            LogUtil.info(TAG, "delete card view, index: ", index);
            // Out-of-range indices are ignored, but the announcement and delayed focus restore
            // below still run.
            if (items != null && index < items.size() && index >= 0) {
                LogUtil.info(TAG, "onRemove, itemSize: ", items.size());
                ListDataItem listDataItem = items.get(index);
                items.remove(index);
                this.adapter.notifyItemRemoved(index);
                // Rebinds from the removed index to the end so the following cards pick up their
                // shifted positions; change animations are then switched off when the animator is
                // the Hw one set in initViews.
                this.adapter.notifyItemRangeChanged(index, items.size());
                RecyclerView.ItemAnimator animator = this.deviceListRecycleView.getItemAnimator();
                if (animator instanceof HwDefaultItemAnimator) {
                    ((HwDefaultItemAnimator) animator).setSupportsChangeAnimations(false);
                }
                this.deviceListRecycleView.scrollBy(0, 0);
                postDelayed(this::onDeleteAnimationEnd, ANIMATION_DELAY_MS);
                if (this.clickListener != null) {
                    // Hands the removed item, captured before removal, to the outer listener; with
                    // no listener set, the card is still removed from the list.
                    this.clickListener.deleteClickListener(listDataItem);
                }
            }
        }
        // Runs whether or not a card was removed; focus is then restored at the same index
        // ANNOUNCE_DELAY_MS later through setNextFocus.
        announceForAccessibility(context.getString(R.string.hiplay_add_finish_voice));
        postDelayed(() -> this.restoreFocus(index), ANNOUNCE_DELAY_MS);
    }

    /**
     * Builds the adapter only once; later calls return early, and list changes go through
     * setListDataItems instead. It uses the list and isDevice values current at that moment and a
     * HiPlayLayoutManager created with 2 and 2. deviceListRecycleView must already be non-null, so
     * initViews has to run first.
     */
    public final void initAdapter() {
        if (this.adapter != null) {
            return;
        }
        this.adapter = new EditCandidateListAdapter(this.listDataItems, this.isDevice);
        this.adapter.setLongClickListener(this);
        this.layoutManager = new HiPlayLayoutManager(getContext(), 2, 2);
        deviceListRecycleView.setLayoutManager(this.layoutManager);
        deviceListRecycleView.setAdapter(this.adapter);
        LogUtil.info(TAG, "initCurrentDataManager finish");
    }

    /**
     * Reads the stored "selected_home" value, decrypts it and parses it as a HomeEntity; a parse
     * that yields null counts as not shared.
     */
    public final boolean isHomeShared() {
        HomeEntity selectedHomeEntity = JsonUtil.parseObject(
            EncryptUtil.decrypt(NextSharedPreferencesUtil.getValueByKey(
                "selected_home")),
            HomeEntity.class);
        if (selectedHomeEntity == null) {
            return false;
        }
        return selectedHomeEntity.isShare();
    }

    /**
     * Both end-of-animation hooks re-run updateEmptyView and are reached through postDelayed from
     * addCard and deleteClickListener.
     */
    public final void onAddAnimationEnd() {
        updateEmptyView();
    }

    public final void onDeleteAnimationEnd() {
        updateEmptyView();
    }

    /**
     * Called ANNOUNCE_DELAY_MS after a delete with the index that was removed.
     */
    public final void restoreFocus(int index) {
        this.setNextFocus(index);
    }

    /**
     * Only the "candidateData" type triggers a full adapter rebind, but every type ends in
     * refreshView, which builds the adapter if it is missing and re-checks the empty tip.
     */
    public final void handleDataRefresh(String type) {
        if ("candidateData".equals(type)) {
            if (deviceListRecycleView != null && deviceListRecycleView.getAdapter() != null) {
                deviceListRecycleView.getAdapter().notifyDataSetChanged();
            }
        }
        refreshView();
    }

    /**
     * Only "candidateData" updates are applied, and only to the single position reported; the
     * empty tip is not re-checked here.
     */
    public final void handleDataUpdate(String type, int position) {
        if ("candidateData".equals(type)) {
            if (deviceListRecycleView != null && deviceListRecycleView.getAdapter() != null) {
                deviceListRecycleView.getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * Inflates the layout into this view and fetches the children that initAdapter and
     * showEmptyView use without null checks. The list view gets an HwDefaultItemAnimator, whose
     * change animations deleteClickListener later switches off, and the skip link is wired to
     * onSpanClick.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.next_candidate_list_layout, this);
        emptyImage = findViewById(R.id.empty_image);
        deviceListRecycleView = findViewById(R.id.device_list_recycle);
        HwDefaultItemAnimator animator = new HwDefaultItemAnimator();
        deviceListRecycleView.setItemAnimator(animator);
        deviceListRecycleView.setTag(Integer.valueOf(-1));

        emptyPageTip = findViewById(R.id.empty_page_tip);
        noDeviceText = findViewById(R.id.no_device_txt);
        skipLinkText = findViewById(R.id.skip_link_txt);
        skipLinkText.setOnClickListener(view -> NextCandidateListView.onSpanClick(view));
    }

    /**
     * Registration here is paired with removal in onDetachedFromWindow, so data callbacks arrive
     * only while the view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        LogUtil.info(TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
        // 添加数据变化监听器
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    @Override
    public void onDataAdd(String type, ListDataItem data4Adapter) {
        //不处理
    }

    @Override
    public void onDataLoading() {
        //不处理
        LogUtil.info(TAG, "do not handle loading");
    }

    @Override
    public void onDataRefresh(String type) {
        // Refreshes that arrive while isViewVisible is false are dropped, not deferred; the field
        // starts false and this class never sets it, so a caller must set it for refreshes to be
        // handled.
        if (!this.isViewVisible) {
            LogUtil.info(TAG, "view is invisible, do not refresh");
            return;
        }
        // Posted to the view's message queue so the adapter is touched on the UI thread.
        post(() -> NextCandidateListView.this.handleDataRefresh(type));
    }

    @Override
    public void onDataRemove(String type, String pid, int index) {
        LogUtil.info(TAG, "onDataAdd index =", index);
    }

    @Override
    public void onDataUpdate(String type, int position, ListDataItem updateData) {
        // Unlike onDataRefresh, updates are posted whatever isViewVisible holds.
        post(() -> NextCandidateListView.this.handleDataUpdate(type, position));
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        // 移除数据变化监听器
        DataProcessManager.getInstance().removeDataChangeListener(this);
    }

    @Override
    public void onImageReady(String iotId, String type, String localUrl) {
    }

    @Override
    public void onPluginLoadFailed(int failedCode) {
        LogUtil.info(TAG, "onPluginLoadFailed：", failedCode);
    }

    @Override
    public void onSequenceChanged() {
        //不处理
    }

    /**
     * 根据是否存在待设置卡片，设置emptyPageTip是否显示
     *
     * @param hasShowDevice 有设置后的卡片时为true，反之为false
     */
    public final void showEmptyView(boolean hasShowDevice) {
        // Swaps between the grid and the tip, and when showing the tip chooses its text and
        // whether the link and image appear. In device mode the link shows only when
        // DataProcessManager reports no devices and the selected home is not shared. In scene mode
        // it shows only when there are no scenes and the account is a CN account. No child view is
        // null-checked, so initViews must have run.
        if (hasShowDevice) {
            this.deviceListRecycleView.setVisibility(VISIBLE);
            this.emptyPageTip.setVisibility(GONE);
        } else {
            this.deviceListRecycleView.setVisibility(GONE);
            this.emptyPageTip.setVisibility(VISIBLE);

            if (isDevice) {
                if (DataProcessManager.getInstance().isHasDevices() || isHomeShared()) {
                    // 有设备或者共享用户场景下，跳转链接不可见
                    this.noDeviceText.setText(R.string.hiplay_drag_no_card_new);
                    this.skipLinkText.setVisibility(GONE);
                    this.emptyImage.setVisibility(GONE);
                } else {
                    // 设备列表没有设备且主人需提示跳转智慧生活APP
                    this.noDeviceText.setText(R.string.no_device_tip);
                    this.skipLinkText.setVisibility(VISIBLE);
                    this.emptyImage.setVisibility(VISIBLE);
                }
            } else {
                if (!DataProcessManager.getInstance().isHasScenes() && CustUtil.isCnAccount()) {
                    // 国内账号无场景时显示跳转提示
                    this.noDeviceText.setText(R.string.no_scene_tip);
                    this.skipLinkText.setVisibility(VISIBLE);
                    this.emptyImage.setVisibility(VISIBLE);
                } else {
                    // 其他情况不显示链接
                    this.noDeviceText.setText(R.string.hiplay_drag_no_card_new);
                    this.skipLinkText.setVisibility(GONE);
                    this.emptyImage.setVisibility(GONE);
                }
            }
            // Text sizes are applied only in the empty branch, each time the tip is shown.
            NextUtil.setLargeText(noDeviceText, R.dimen.edit_text_size_body2_2);
            NextUtil.setLargeText(skipLinkText, R.dimen.next_jumper_font_size);
        }
    }

    /**
     * Acts only on a LightUpTextView, giving it the light-up type and making the shared
     * light_up_background view visible; any other TextView is left unchanged.
     */
    public final void applyLightUpType(TextView mTextView, int lightUpType) {
        if (!(mTextView instanceof LightUpTextView)) {
            return;
        }
        LightUpTextView textView = (LightUpTextView) mTextView;
        textView.setLightUpType(lightUpType);
        findViewById(R.id.light_up_background).setVisibility(View.VISIBLE);
    }

    /**
     * 更新可拾取的卡片数据
     */
    public void refreshRecycleView() {
        // Rebinds all cards from the adapter's current list and then re-checks the empty tip; with
        // no adapter only the tip check runs, which keeps the grid shown.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /**
     * 设备(场景编辑页面)初始化
     */
    public void refreshView() {
        // The adapter is created first so updateEmptyView checks its list rather than defaulting
        // to the grid.
        initAdapter();
        updateEmptyView();
    }

    /**
     * 设置删除卡片监听器
     *
     * @param listener 删除卡片监听器
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Must be called before the first refreshView to affect the adapter, which reads it only when
     * it is created.
     */
    public void setDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    /**
     * setListDataItems
     *
     * @param listDataItems list
     */
    public void setListDataItems(List<ListDataItem> listDataItems) {
        // Stores the list for a later initAdapter and hands it to an existing adapter; refreshView
        // then creates or reuses the adapter and re-checks the empty tip.
        this.listDataItems = listDataItems;
        if (listDataItems != null) {
            LogUtil.info(TAG, "mIsDevice:", this.isDevice, ",DataItems.size:", listDataItems.size());
        }
        if (this.adapter != null) {
            this.adapter.setListDataItems(this.listDataItems);
        }
        refreshView();
    }

    /**
     * 删除卡片监听器
     */
    public interface ClickListener {
        /**
         * 删除卡片列表事件响应
         *
         * @param listDataItem listDataItem
         */
        void deleteClickListener(ListDataItem listDataItem);
    }

    /**
     * 设置无设备提示文字颜色
     *
     * @param colorRes 颜色
     */
    public void setTextColor(int colorRes) {
        // normal模式
        if (LightUpUtil.isLightSwitchOff()) {
            // With the light switch off, the value is applied directly as the text colour of both
            // views and the link also gets the default button background; otherwise the same value
            // is passed to applyLightUpType as the light-up type.
            if (noDeviceText != null) {
                noDeviceText.setTextColor(colorRes);
            }
            if (skipLinkText != null) {
                skipLinkText.setTextColor(colorRes);
                skipLinkText.setBackgroundResource(R.drawable.hwbutton_default_emui);
            }
            return;
        }
        // lightUp
        applyLightUpType(skipLinkText, colorRes);
        applyLightUpType(noDeviceText, colorRes);
    }
}
