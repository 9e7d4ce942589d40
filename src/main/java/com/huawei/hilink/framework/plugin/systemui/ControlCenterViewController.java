/*
 * Keeps the control-center panel in step with the device data list, laying devices out as rows of
 * two cards. The controller is a single shared instance. init stores the plugin context and
 * DevAdapter, rebuilds the data, hands viewList to the adapter and registers the scene listener.
 * That listener can put a system scene view at row 0 and set systemUiViewAdded, which moves every
 * device row down by one in rowIndexFor. Data callbacks are sent on through TaskRunner.
 * onDeviceRefresh compares old cards with new items by index: it updates matching positions in
 * place, then appends or trims the rest. deviceViews holds the cards in data order and viewList
 * holds the rows. Both must change together, along with adapter notifications.
 */
package com.huawei.hilink.framework.plugin.systemui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.plugin.base.BaseViewController;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.HarmonyNextDeviceCardView;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.BaseCardView;
import com.huawei.hilink.framework.plugin.ui.ControlDeviceView;
import com.huawei.hilink.framework.plugin.ui.SceneCardContainerView;
import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.hiplay.SceneUpdateListener;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.DeviceEnvironment;
import unnamed.SceneItemExtractor;
import unnamed.TaskRunner;

public class ControlCenterViewController extends BaseViewController {
    /**
     * Guards only the first creation of instance in getInstance.
     */
    public static final Object LOCK = new Object();

    public static final String TAG = "IoTHiplayCCVC";

    // 行 card个数
    public static final int SPAN_SINGLE = 1;

    public static final int SPAN_DOUBLE = 2;

    public static final int FIRST_COLUMN = 0;

    public static final int SECOND_COLUMN = 1;

    public static final int ROW_START = 0;

    public static final int ROW_STEP = 1;

    public static final int OFFSET_ONE = 1;

    public static final int OFFSET_ZERO = 0;

    public static final int DEFAULT_OFFSET = 0;

    public static final float DEFAULT_WEIGHT = 1.0f;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * controller.
     */
    public static volatile ControlCenterViewController instance;

    public Context context;

    public ControlCenterPlugin.DevAdapter devAdapter;

    /**
     * True while the system scene view sits at row 0; rowIndexFor then adds one to every device
     * row.
     */
    public boolean systemUiViewAdded = false;

    /**
     * Cards in data order, two per row, with right-column placeholder cards counted as entries;
     * index i here must match data index i.
     */
    public List<ControlDeviceView> deviceViews = Collections.synchronizedList(new ArrayList<>());

    /**
     * 系统控制中心容器的回调
     */
    public SceneUpdateListener sceneUpdateListener = new SceneUpdateListener() {
        @Override
        public boolean notifyPluginItemInserted(int position, View itemView) {
            // The system view is always placed at row 0 whatever position is passed. A view
            // already in viewList is refused so it cannot shift the rows twice.
            if (itemView != null && !viewList.contains(itemView)) {
                viewList.add(ROW_START, itemView);
                LogUtil.info(TAG, "SceneUpdateListener notifyPluginItemInserted, mSystemUiViewList size is ",
                        viewList.size());
                systemUiViewAdded = true;
                return devAdapter.notifyPluginItemInserted(ROW_START, itemView);
            }
            LogUtil.warn(TAG, "SceneUpdateListener notifyPluginItemInserted view is null");
            return false;
        }

        @Override
        public boolean notifyPluginItemRemoved(int position, View itemView) {
            if (itemView != null && viewList.contains(itemView)) {
                viewList.remove(itemView);
                LogUtil.info(TAG, "SceneUpdateListener notifyPluginItemRemoved, mSystemUiViewList size is ",
                        viewList.size());
                // Clearing the flag moves the device rows back up by one in rowIndexFor.
                systemUiViewAdded = false;
                return devAdapter.notifyPluginItemRemoved(ROW_START, itemView);
            }
            LogUtil.warn(TAG, "SceneUpdateListener notifyPluginItemRemoved view is null");
            return false;
        }
    };

    public static ControlCenterViewController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ControlCenterViewController();
                }
            }
        }
        return instance;
    }

    @Override
    public List<? extends BaseCardView> getDeviceCardViews() {
        return deviceViews;
    }

    @Override
    public List<? extends BaseCardView> getSceneCardViews() {
        // Scene data is passed to ControlCenterScenario in onSceneRefresh, so this controller
        // reports no scene card views.
        return new ArrayList<>();
    }

    public void init(Context pluginContext, ControlCenterPlugin.DevAdapter adapter) {
        LogUtil.info(TAG, "init,", this.hashCode(), ",", this.getClass().getClassLoader().hashCode());

        // Light-up state and dark mode are refreshed even when init then returns early because of
        // a null argument.
        LightUpUtil.updateLightUpStatus();
        LightUpUtil.setDarkMode(DeviceEnvironment.isNightMode());

        if (pluginContext == null || adapter == null) {
            return;
        }
        this.context = pluginContext;
        this.devAdapter = adapter;
        // Both lists are emptied first so onDataRefresh rebuilds from nothing; the whole row list
        // then goes to the adapter in one call.
        viewList.clear();
        dataItems.clear();
        onDataRefresh();

        adapter.notifyPluginDataSetChanged(viewList);

        // 注册Scene回调
        ControlCenterScenario.INSTANCE.setSceneUpdateListener(sceneUpdateListener);
    }

    @Override
    public void onDataAdd(String key, final ListDataItem currentDataItem) {
        // The view work is not done inside the callback; it is handed to TaskRunner and runs
        // there.
        TaskRunner.executeOnMainOrSerial(() -> refreshOnDataAdd(key));
    }

    public final void refreshOnDataAdd(final String key) {
        // Only the "currentData" key causes a full refresh; any other key is ignored.
        if ("currentData".equals(key)) {
            onDataRefresh();
        }
    }

    @Override
    public void onDataLoading() {
    }

    @Override
    public void onDataRefresh(String key) {
        TaskRunner.executeOnMainOrSerial(() -> handleRefresh(key));
    }

    @Override
    public void onDataRemove(String key, String id, int category) {
        TaskRunner.executeOnMainOrSerial(() -> refreshOnDataRemove(id));
    }

    @Override
    public void onDataUpdate(String key, int category, final ListDataItem currentDataItem) {
        TaskRunner.executeOnMainOrSerial(() -> onDataUpdated(key, currentDataItem));
    }

    @Override
    public void onDeviceRefresh() {
        // Example: with 3 old cards and 5 new items, j=0..2 update in place and appendRowsFrom(3)
        // adds the rest. With 4 cards and 1 item, j=0 updates and trimRowsFrom(1) removes the
        // tail.
        int oldItemCount = deviceViews.size();
        int newItemCount = deviceDataList.size();
        LogUtil.info(TAG, "onDeviceRefresh oldItemCount=", oldItemCount, " newItemCount", newItemCount);
        int j = ROW_START;
        while (j < oldItemCount || j < newItemCount) {
            if (j >= oldItemCount) {
                // 从 j 往后，老的内容不够了，说明需要添加
                appendRowsFrom(j);
                break;
            } else if (j >= newItemCount) {
                // 从 j 往后，新数据不够，说明需要裁剪老的内容
                trimRowsFrom(j);
                break;
            } else {
                ControlDeviceView oldView = deviceViews.get(j);
                ListDataItem newItem = deviceDataList.get(j);
                updateExistingCard(oldView, newItem);
            }
            j++;
        }
    }

    @Override
    public void onImageReady(String imagePath, String sn, String imageName) {
        TaskRunner.executeOnMainOrSerial(() -> updateDeviceImage(sn, imagePath, imageName));
    }

    @Override
    public void onPluginLoadFailed(int failTime) {
        LogUtil.info(TAG, "onPluginLoadFailed ", failTime);
    }

    @Override
    public void onSceneRefresh() {
        // On that platform version the scene refresh is skipped entirely.
        if (DensityUtils.isHarmonyVersionS()) {
            return;
        }
        // An empty list is still sent when there is no scene data, so the scenario side gets an
        // empty set instead of keeping the old scenes.
        List<CardInfo> resourceIds = new ArrayList<>();
        if (sceneDataList != null && !sceneDataList.isEmpty()) {
            resourceIds = sceneDataList.stream()
                    .map(new SceneItemExtractor(0))
                    .collect(Collectors.toList());
        }
        ControlCenterScenario.INSTANCE.refreshCurrentSceneData(resourceIds);
    }

    @Override
    public void onSequenceChanged() {
    }

    public void refreshBackground() {
        if (deviceViews != null && !deviceViews.isEmpty()) {
            // Every card except those of type 2 or 4 is invalidated so it redraws against the
            // current background.
            for (BaseCardView baseCardView : deviceViews) {
                if (baseCardView != null && baseCardView.getType() != 2 
                    && baseCardView.getType() != 4) {
                    baseCardView.invalidate();
                }
            }
        }
        if (viewList != null && !viewList.isEmpty()) {
            // Only row 0 is checked, because the scene listener always inserts the scene container
            // there.
            View view = viewList.get(0);
            if (view instanceof SceneCardContainerView) {
                view.invalidate();
            }
        }
    }

    private void handleRefresh(String key) {
        LogUtil.info(TAG, "onDataRefresh");
        if ("currentData".equals(key)) {
            onDataRefresh();
        }
    }

    public final void refreshOnDataRemove(String key) {
        if ("currentData".equals(key)) {
            onDataRefresh();
        }
    }

    public final void onDataUpdated(String key, final ListDataItem currentDataItem) {
        LogUtil.info(TAG, "onDataUpdate");
        if ("currentData".equals(key)) {
            updateDeviceCard(currentDataItem);
        }
    }

    private void updateDeviceCard(ListDataItem currentDataItem) {
        if (currentDataItem == null || currentDataItem.getDeviceItem() == null) {
            return;
        }
        // The card is found by device id among the rows; an update for a device with no card is
        // only logged.
        ControlDeviceView controlDeviceView = findDeviceView(currentDataItem.getDeviceItem().getDeviceId());
        if (controlDeviceView == null) {
            LogUtil.warn(TAG, "view is null");
            return;
        }
        controlDeviceView.updateCard(currentDataItem);
    }

    public final void updateDeviceImage(String sn, String imagePath, String imageName) {
        CommonLibUtil.fuzzyData(sn);
        // The serial number is matched against card device ids, so an image for a device without a
        // card is dropped.
        BaseCardView baseCardView = findDeviceView(sn);
        if (baseCardView != null) {
            baseCardView.updateDeviceOrSceneImage(imagePath, imageName);
        }
    }

    /**
     * 裁剪（删除）从 fromRow 开始的所有行内容。
     * 若最后剩下一个空位，再重绘最后一行为“带空位”的状态。
     */
    public final void trimRowsFrom(int fromRow) {
        // Walks from the last card down to fromRow. Odd indexes are right-column cards and even
        // indexes are left-column cards. Example: 4 cards and 2 items, fromRow 2. Card 3 is
        // removed alone, then card 2 is removed together with its row. Example: 4 cards and 3
        // items, fromRow 3. Card 3 is replaced by a placeholder so its row keeps two slots.
        int deviceCount = deviceViews.size() - 1;
        for (int i = deviceCount; i >= fromRow; i--) {
            if ((i + OFFSET_ONE) % SPAN_DOUBLE == OFFSET_ZERO) {
                if (i == fromRow) {
                    // A right-column card at exactly fromRow is the new end of the data, so its
                    // row survives and gets an empty right-column card in its place.
                    ViewGroup rowGroup = removeCardAt(i);
                    rowIndexFor(i);
                    deviceViews.size();
                    if (rowGroup == null) {
                        return;
                    }
                    ControlDeviceView singleDeviceView = createDeviceCard(SECOND_COLUMN, null);
                    rowGroup.addView(singleDeviceView);
                    deviceViews.add(singleDeviceView);
                    rowIndexFor(i);
                    deviceViews.size();
                } else {
                    removeCardAt(i);
                    rowIndexFor(i);
                    deviceViews.size();
                }
            } else {
                // Going downward means the row's right card is already gone, so the emptied row
                // itself is dropped. Its index is read before removal because the adapter needs
                // the old position.
                ViewGroup rowGroup = removeCardAt(i);
                rowIndexFor(i);
                deviceViews.size();
                if (rowGroup == null) {
                    return;
                }
                int rowIndex = viewList.indexOf(rowGroup);
                viewList.remove(rowGroup);
                devAdapter.notifyPluginItemRemoved(rowIndex, rowGroup);
                rowIndexFor(i);
            }
        }
        // Afterwards, a single remaining item plus placeholder is turned back into one full-width
        // card.
        mergeSingleDeviceRow();
    }

    /**
     * 将 deviceViews 中“仅有一个设备卡片但实际上设备数量 >1”的情况，
     * 拆成“左边一个真实设备 + 右边一个空卡片”的结构。每次调用最多 拆 一次。
     */
    public final void splitSingleDeviceRow() {
        // Applies only in the old UI, when more than one item exists but just one card does (the
        // single-card row from tryInsertFirstRow). That row is reused with the first item on the
        // left and a placeholder on the right, which appendRowsFrom then fills.
        if (!NextUtil.isNewControlCenterUi() && deviceDataList.size() > 1 && deviceViews.size() == 1) {
            ViewGroup rowGroup = removeCardAt(0);
            rowIndexFor(0);
            deviceViews.size();
            if (rowGroup == null) {
                return;
            }

            ControlDeviceView leftCard = createDeviceCard(FIRST_COLUMN, deviceDataList.get(0));
            deviceViews.add(leftCard);
            rowGroup.addView(leftCard);

            ControlDeviceView rightEmpty = createDeviceCard(SECOND_COLUMN, null);
            deviceViews.add(rightEmpty);
            rowGroup.addView(rightEmpty);

            rowIndexFor(0);
            deviceViews.size();
        }
    }

    /**
     * 根据 SN 查找已有 DeviceCardView。
     */
    public final ControlDeviceView findDeviceView(String sn) {
        // Scans every row's children and returns the first ControlDeviceView whose id matches.
        // TextUtils.equals counts two nulls as equal.
        for (int i = ROW_START; i < viewList.size(); i++) {
            View child = viewList.get(i);
            if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                int rowChildCount = viewGroup.getChildCount();
                for (int j = ROW_START; j < rowChildCount; j++) {
                    View view = viewGroup.getChildAt(j);
                    if (!(view instanceof ControlDeviceView)) {
                        continue;
                    }
                    ControlDeviceView baseCardView = (ControlDeviceView) view;
                    if (TextUtils.equals(sn, baseCardView.getDeviceId())) {
                        LogUtil.fuzzy(baseCardView.getDeviceId());
                        return baseCardView;
                    }
                }
            }
        }
        return null;
    }

    public final int rowIndexFor(int dataIndex) {
        // Example: dataIndex 5 gives 5/2 + 1 = 3 with the scene view present, and 2 without it.
        return (dataIndex / SPAN_DOUBLE) + (systemUiViewAdded ? OFFSET_ONE : OFFSET_ZERO);
    }

    public final View getSystemUiView(int dataIndex) {
        int systemUiDeviceRowIndex = rowIndexFor(dataIndex);
        // An index outside viewList yields null, which appendRowsFrom's instanceof check then
        // skips.
        if (!(systemUiDeviceRowIndex >= ROW_START && systemUiDeviceRowIndex < viewList.size())) {
            LogUtil.error(TAG, "getSystemUiViewByDataIndex error systemUiDeviceRowIndex:", systemUiDeviceRowIndex);
            return null;
        }
        return viewList.get(rowIndexFor(dataIndex));
    }

    /**
     * 在 appendRowsFrom(start) 中调用：
     * 如果新增到第一行且只有一个设备，就创建只含这一个卡片的行，并通知适配器插入，返回 true；
     * 否则返回 false。
     */
    public final boolean tryInsertFirstRow(int start) {
        // In the new UI even a single item goes through the two-column path with a placeholder.
        if (NextUtil.isNewControlCenterUi()) {
            return false;
        }
        // A lone first item gets a card with no end margin that fills its row. Returning true
        // stops appendRowsFrom from building a second row.
        if (deviceDataList.size() == 1 && start == 0) {
            ControlDeviceView leftCard = createDeviceCard(FIRST_COLUMN, deviceDataList.get(start));
            ViewGroup.LayoutParams lp = leftCard.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams linearLayoutParams = (LayoutParams) lp;
                linearLayoutParams.setMarginEnd(DEFAULT_OFFSET);
            }
            deviceViews.add(leftCard);
            // 创建新的行 ViewGroup，只含这一个卡片
            ViewGroup rowLayout = createRowLayout();
            rowLayout.addView(leftCard);
            viewList.add(rowLayout);
            // 这里只插入新增的 rowLayout 行内容，不动系统 UI
            devAdapter.notifyPluginItemInserted(viewList.size() - 1, rowLayout);
            rowIndexFor(start);
            return true;
        }
        return false;
    }

    // ----------------------------------
    // 对于某个 dataIndex i，其对应的行号为：
    // rowIndex_i = (i / 2) + N(0|1)
    // 若 i % 2 == 1，则说明这是正好占满某一行中的第二格（右列）。
    // 若 i % 2 == 0，则说明是一行的第一格（偶数索引 → 左列）。
    // ----------------------------------

    public final void appendRowsFrom(int start) {
        // Example: 5 items from start 2. Item 2 opens a row with items 2 and 3, and i jumps to 3,
        // then 4. Item 4 opens a row with a placeholder because index 5 is not below 5, and the
        // loop ends.
        if (tryInsertFirstRow(start)) {
            return;
        }
        // Must run before the loop so that a single full-width card becomes a two-slot row that
        // the right-column branch can fill.
        splitSingleDeviceRow();
        int i = start;
        while (i < deviceDataList.size()) {
            // 所有行都是左右两列
            int rowIndexInDataList = i + OFFSET_ONE;
            // i is even, so this item starts a new row in the left column.
            if (rowIndexInDataList % SPAN_DOUBLE == OFFSET_ONE) {
                ViewGroup rowLayout = createRowLayout();

                // 左列 i
                ControlDeviceView leftCard = createDeviceCard(FIRST_COLUMN, deviceDataList.get(i));
                deviceViews.add(leftCard);
                rowLayout.addView(leftCard);
                rowIndexFor(i);
                deviceViews.size();
                // 右列 i+1（如果存在），否则放“空卡片”
                if (rowIndexInDataList < deviceDataList.size()) {
                    // i,i+1都存在的话，则新建
                    ControlDeviceView rightCard = createDeviceCard(SECOND_COLUMN, deviceDataList.get(rowIndexInDataList));
                    deviceViews.add(rightCard);
                    rowLayout.addView(rightCard);
                    rowIndexFor(rowIndexInDataList);
                    deviceViews.size();
                } else {
                    // i+1 不存在（末尾只剩一个），右列放一个空卡
                    ControlDeviceView emptyCard = createDeviceCard(SECOND_COLUMN, null);
                    deviceViews.add(emptyCard);
                    rowLayout.addView(emptyCard);
                    rowIndexFor(rowIndexInDataList);
                    deviceViews.size();
                }

                // 将整行放到 viewList 里
                viewList.add(rowLayout);
                // 只通知新增那一行的 ViewGroup
                boolean insertResult = devAdapter.notifyPluginItemInserted(viewList.size() - 1, rowLayout);
                LogUtil.info(TAG, "notifyPluginItemInserted ,", " at row ", rowIndexFor(rowIndexInDataList),
                    " with result ", insertResult);
                i = rowIndexInDataList;
            } else {
                // rowIndexInDataList % SPAN_DOUBLE == 0
                // 说明当前的信息是某行中的第二个卡片
                View systemUiView = getSystemUiView(i);
                if (systemUiView instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) systemUiView;
                    if (viewGroup.getChildCount() > 1) {
                        viewGroup.removeViewAt(SECOND_COLUMN);
                        deviceViews.remove(i);
                    }
                    ControlDeviceView rightCard = createDeviceCard(SECOND_COLUMN, deviceDataList.get(i));
                    deviceViews.add(rightCard);
                    viewGroup.addView(rightCard);
                    rowIndexFor(i);
                    deviceViews.size();
                }
            }
            i++;
        }
    }

    public final void updateExistingCard(ControlDeviceView oldView, ListDataItem newItem) {
        // A type-2 card is swapped for a new right-column card: child 1 of its row is removed and
        // the new card is appended to the end of deviceViews. Any other card changes its content
        // in place through exchange2Another.
        if (oldView.getType() == 2) {
            ViewParent vp = oldView.getParent();
            if (!(vp instanceof ViewGroup)) {
                return;
            }
            ViewGroup rowGroup = (ViewGroup) vp;
            if (rowGroup.getChildCount() > 1) {
                rowGroup.removeViewAt(1);
                deviceViews.remove(oldView);
            }
            ControlDeviceView rightCard = createDeviceCard(SECOND_COLUMN, newItem);
            rowGroup.addView(rightCard);
            deviceViews.add(rightCard);
        } else {
            oldView.exchange2Another(newItem);
        }
    }

    public final void applyMargins(int columnIndex, ListDataItem newItem, LayoutParams lp) {
        // New UI: each card gets an 8 dp margin on its inner side. Old UI: device items get 6 dp
        // on the inner side, so two device cards sit 12 dp apart; scene items get a start margin
        // only in the right column.
        if (NextUtil.isNewControlCenterUi()) {
            if (columnIndex == SECOND_COLUMN) {
                lp.setMarginStart(DensityUtils.dipToPx(context, 8.0f));
            } else {
                lp.setMarginEnd(DensityUtils.dipToPx(context, 8.0f));
            }
            return;
        }
        if (DeviceUtil.isDeviceListDataItem(newItem)) {
            if (columnIndex == SECOND_COLUMN) {
                lp.setMarginStart(DensityUtils.dipToPx(context, 6.0f));
            } else {
                lp.setMarginEnd(DensityUtils.dipToPx(context, 6.0f));
            }
        }
        if (DeviceUtil.isSceneListDataItem(newItem)) {
            if (columnIndex == SECOND_COLUMN) {
                lp.setMarginStart(DensityUtils.dipToPx(context, 6.0f));
            }
        }
    }

    public final void mergeSingleDeviceRow() {
        if (NextUtil.isNewControlCenterUi()) {
            return;
        }
        // Applies only to exactly one item shown as two cards. The right card is removed first,
        // then the left card's row is reused for a single card with no end margin.
        if (deviceDataList.size() == 1 && deviceViews.size() == 2) {
            removeCardAt(1);
            ViewGroup rowLayout = removeCardAt(0);
            if (rowLayout == null) {
                return;
            }
            ControlDeviceView card = createDeviceCard(FIRST_COLUMN, deviceDataList.get(0));
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams linearLayoutParams = (LayoutParams) lp;
                linearLayoutParams.setMarginEnd(DEFAULT_OFFSET);
            }
            rowLayout.addView(card);
            deviceViews.add(card);
        }
    }

    public final ControlDeviceView createDeviceView(boolean isNewControlCenterUi, ListDataItem item) {
        // Both card kinds receive the system UI context as well as the plugin context; the flag
        // chooses which class is built.
        return isNewControlCenterUi
                ? new HarmonyNextDeviceCardView(ControlCenterManager.getInstance().getSystemUiContext(), context, item)
                : new ControlDeviceView(ControlCenterManager.getInstance().getSystemUiContext(), context, item);
    }

    public final ViewGroup createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT));
        return rowLayout;
    }

    public final ControlDeviceView createDeviceCard(int columnIndex, ListDataItem newItem) {
        // The equal weight makes both cards in a row share its spare width.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                DEFAULT_WEIGHT);
        // A null item produces a placeholder from an empty item with data type 2, without column
        // margins.
        if (newItem == null) {
            ListDataItem emptyCard = new ListDataItem();
            emptyCard.setDataType(2);
            ControlDeviceView deviceView = createDeviceView(NextUtil.isNewControlCenterUi(), emptyCard);
            deviceView.setLayoutParams(lp);
            return deviceView;
        }
        ControlDeviceView deviceView = createDeviceView(NextUtil.isNewControlCenterUi(), newItem);
        applyMargins(columnIndex, newItem, lp);
        deviceView.setLayoutParams(lp);
        return deviceView;
    }

    public final ViewGroup removeCardAt(int index) {
        // An index past the end returns null, and callers stop on that. A card with no ViewGroup
        // parent is still removed from deviceViews, but null is returned.
        if (index >= deviceViews.size()) {
            return null;
        }
        ControlDeviceView view = deviceViews.get(index);
        deviceViews.remove(view);
        ViewParent vp = view.getParent();
        if (!(vp instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rowGroup = (ViewGroup) vp;
        rowGroup.removeView(view);
        return rowGroup;
    }
}
