/*
 * Builds and maintains the control-centre panel's row views from list data and reports each row
 * change to the DevAdapter. The views are kept in mSystemUiViewList. Row 0 is the scene row when
 * scenes exist: a single-line view for one or two scenes, or a container view for more. Every
 * later row is a horizontal device row holding one full-width card, two cards, or a card plus a
 * tips placeholder. refresh() reloads the data, reconciles the scene row by comparing old and new
 * scene counts, then reconciles device cards by position. It sends inserts, removals and changes
 * to the adapter. init() must run first, to supply the context and adapter. Data callbacks are
 * posted to the main thread, and only the "currentData" key triggers work.
 */
package com.huawei.hilink.framework.systemui;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.ui.BaseCardView;
import com.huawei.hilink.framework.controlcenter.ui.BaseContainerView;
import com.huawei.hilink.framework.controlcenter.ui.ControlDeviceView;
import com.huawei.hilink.framework.controlcenter.ui.SceneCardContainerView;
import com.huawei.hilink.framework.controlcenter.ui.SceneCardSingleLineView;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;

import unnamed.IotPlayCompatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制中心快捷面板view控制器
 * 功能：管理快捷面板view视图；加载数据项；将数据转为view显示
 */
public class ControlCenterViewController implements DataProcessManager.DataChangeListener {
    /**
     * Log tag passed to every LogUtil call in this controller.
     */
    public static final String TAG = "IoTHiplayCCVC";

    /**
     * 单例对象
     */
    public static volatile ControlCenterViewController controlCenterVcInstance;

    // 实例化锁
    public static final Object LOCK = new Object();

    // 控制中心DevAdapter对象
    public ControlCenterPlugin.DevAdapter devAdapter;

    // 上下文
    public Context controlCenterContext;
    /**
     * Data type 2 is set on the placeholder item that createDeviceView builds for a null data
     * item; bindDeviceView and refreshBackground compare card types against the literal 2.
     */
    public static final int CONTENT_TYPE_DEVICE = 1;//1：设备，2: 提示框
    public static final int CONTENT_TYPE_TIPS = 2;//1：设备，2: 提示框

    // 控制中心自定义View显示模式：0：以View形式显示，1：以一行形式显示
    public static final int VIEW_MODE_CONTAINER = 0;
    public static final int VIEW_MODE_SINGLE_LINE = 1;

    // 一行中左边、右边view的位置
    public static final int VIEW_POSITION_LEFT = 0;
    /**
     * createDeviceView uses the position to choose which side receives the 6dp gap margin.
     */
    public static final int VIEW_POSITION_RIGHT = 1;

    // 场景行占用的行偏移
    public static final int SCENE_ROW_OFFSET = 1;
    /**
     * getSceneRowOffset returns literals with the same values as these constants.
     */
    public static final int NO_SCENE_ROW_OFFSET = 0;

    public static final int MARGIN_NONE = 0;

    // 场景单行布局的权重
    public static final float CONTAINER_VIEW_WEIGHT = 2.0F;

    // 设备view布局的权重
    public static final float DEVICE_VIEW_WEIGHT = 1.0F;

    // 场景view高度（dp）
    public static final int SCENE_VIEW_HEIGHT = 54;

    // 快捷面板右侧容器View
    public SceneCardContainerView mContainerView;

    // 系统控制中心automaticLinearLayout子view集合，即rowView.该集合保存Android控制中心的子view赋给容器。
    // 根据不同定制化功能，可分为三个类型：①场景view，单一view，占一行或两个场景view占屏一行；②设备view，以2个view占据一行形式显示；③Tips提示框view，
    // 当不存在设备view时，通过Tips提示需要用户进行的操作，点击跳转打开智能家居
    public List<View> mSystemUiViewList = IotPlayCompatUtil.newArrayList();

    // 设备view
    public List<ControlDeviceView> mDeviceViews = IotPlayCompatUtil.newArrayList();

    // 全部数据
    public List<ListDataItem> mDataItems = IotPlayCompatUtil.newArrayList();

    // 场景view
    public List<ControlDeviceView> mSceneViews = IotPlayCompatUtil.newArrayList();

    // 上一个场景数据
    public List<ListDataItem> lastSceneData = IotPlayCompatUtil.newArrayList();

    // 场景数据
    public List<ListDataItem> sceneItems = IotPlayCompatUtil.newArrayList();

    // 设备数据
    public List<ListDataItem> deviceItems = IotPlayCompatUtil.newArrayList();

    /**
     * 获取ControlCenterViewController实例对象
     */
    public static ControlCenterViewController getInstance() {
        // Double-checked locking: the unlocked read skips synchronization once the instance
        // exists, and the volatile field makes the fully constructed object visible to other
        // threads.
        if (controlCenterVcInstance == null) {
            synchronized (LOCK) {
                if (controlCenterVcInstance == null) {
                    controlCenterVcInstance = new ControlCenterViewController();
                }
            }
        }
        return controlCenterVcInstance;
    }

    /**
     * 从列表管理器获取数据，并分装成列表识数据类型
     */
    private void loadDataItems() {
        // With no current list manager, the method returns before clearing anything, so the rest
        // of refresh works from the previous item lists.
        ListDataManager listDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (listDataManager == null) {
            return;
        }

        // All three lists are cleared before refilling, so items dropped from the source data
        // disappear from them.
        mDataItems.clear();
        sceneItems.clear();
        deviceItems.clear();
        List<ListDataItem> listDataItems = listDataManager.getData();
        mDataItems.addAll(listDataItems);
        // Each item is tested against both predicates independently, so it lands in deviceItems,
        // sceneItems, both, or neither; mDataItems keeps every item.
        for (ListDataItem dataItem : listDataItems) {
            if (DeviceUtil.isDeviceListDataItem(dataItem)) {
                deviceItems.add(dataItem);
            }
            if (DeviceUtil.isSceneListDataItem(dataItem)) {
                sceneItems.add(dataItem);
            }
        }
    }

    /**
     * 根据场景数量的变化切换场景行的显示形式：
     * 场景不超过2个时以单行显示，超过2个时以容器显示
     */
    private void updateSceneLayout() {
        // lastSceneData is the scene snapshot from the previous refresh, so the two counts
        // describe the transition; for example, 2 previous and 3 current scenes selects
        // convertSingleLineToContainer.
        int previousSceneSize = lastSceneData.size();
        int currentSceneSize = sceneItems.size();

        // A count of zero also counts as single-line mode, so 0 to 2 scenes are handled by
        // updateSceneViews and 3 to 0 by convertContainerToSingleLine.
        boolean isPreviousSingleLine = previousSceneSize <= 2;
        boolean isCurrentSingleLine = currentSceneSize <= 2;
        // Exactly one of the four branches matches, because the two booleans cover every
        // combination.
        if (isPreviousSingleLine && isCurrentSingleLine) {
            updateSceneViews(previousSceneSize, currentSceneSize);
        }

        if (!isPreviousSingleLine && isCurrentSingleLine) {
            convertContainerToSingleLine(currentSceneSize);
        }

        if (!isPreviousSingleLine && !isCurrentSingleLine) {
            refreshContainer();
        }

        if (isPreviousSingleLine && !isCurrentSingleLine) {
            convertSingleLineToContainer();
        }
        // A fresh copy is stored so later clears of sceneItems leave the snapshot intact; this
        // must happen before syncDeviceViews, because getSceneRowOffset reads it to place device
        // rows.
        lastSceneData = new ArrayList<>();
        lastSceneData.addAll(sceneItems);
    }

    /**
     * 清理孤立设备
     */
    private void clearOrphanDevices() {
        // This only clears when device cards exist but no rows are registered. That is the state
        // right after init emptied mSystemUiViewList while mDeviceViews was left untouched, so
        // stale cards are dropped and syncDeviceViews rebuilds them from scratch.
        if (mDeviceViews.isEmpty() || !mSystemUiViewList.isEmpty()) {
            return;
        }
        mDeviceViews.clear();
    }

    /**
     * 同步设备view与设备数据项
     */
    private void syncDeviceViews() {
        // Pairs cards and items by index and rebinds them. At the first index where one list runs
        // out, it appends or removes the remainder and stops. For example, 2 cards and 5 items
        // rebind indices 0 and 1, then call appendDeviceRows(2).
        int deviceViewsSize = mDeviceViews.size();
        int deviceItemsSize = deviceItems.size();
        for (int index = 0; index < deviceViewsSize || index < deviceItemsSize; index++) {
            if (index >= deviceViewsSize) {
                appendDeviceRows(index);
                break;
            }
            if (index >= deviceItemsSize) {
                removeDeviceRows(index);
                break;
            }
            ControlDeviceView deviceView = mDeviceViews.get(index);
            ListDataItem listDataItem = deviceItems.get(index);
            // mDeviceViews may contain tips placeholders, so binding can replace a card instead of
            // rebinding it.
            bindDeviceView(deviceView, listDataItem);
        }
    }

    /**
     * Adds cards for devices from appendStart onward. An even device index starts a new row whose
     * right slot holds the next device or a placeholder. An odd index fills the right slot of the
     * row that already exists for it.
     */
    private void appendDeviceRows(int appendStart) {
        // 有一个设备时，整行独享显示
        if (trySingleDeviceRow(appendStart)) {
            return;
        }

        // 显示多个设备时，如果所有设备是铺满状态，则拆分
        splitDeviceRow();

        // Before this loop, splitDeviceRow has turned a lone full-width card into a left card plus
        // placeholder, so index 1 finds a two-slot row to fill.
        for (int deviceIndex = appendStart; deviceIndex < deviceItems.size(); deviceIndex++) {
            // True for odd indices, which are right-hand slots; for example, deviceIndex 3 gives
            // (4 % 2) = 0, which is not 1, so item 3 goes into the right slot of row
            // toRowIndex(3).
            boolean isLastInView = ((deviceIndex + 1) % 2 != 1);
            if (isLastInView) {
                // The row position includes the scene offset; with a scene row present, device
                // index 3 maps to row 3 / 2 + 1 = 2.
                View rowView = mSystemUiViewList.get(toRowIndex(deviceIndex));
                if (rowView instanceof ViewGroup) {
                    ViewGroup row = (ViewGroup) rowView;
                    // Drops the current right child, typically a placeholder, and removes list
                    // entry deviceIndex, relying on the list order matching device order so that
                    // this is the last entry.
                    if (row.getChildCount() > 1) {
                        row.removeViewAt(1);
                        mDeviceViews.remove(deviceIndex);
                    }
                    // The replacement is appended at the end of mDeviceViews, which keeps
                    // positions aligned with device indices only because the removed entry was the
                    // last one.
                    ControlDeviceView lastDeviceView = createDeviceView(VIEW_POSITION_RIGHT,deviceItems.get(deviceIndex));
                    mDeviceViews.add(lastDeviceView);
                    row.addView(lastDeviceView);
                    toRowIndex(deviceIndex);
                    mDeviceViews.size();
                }
            } else {
                // case: 1 > 2
                ViewGroup deviceRow = createDeviceRow();
                // Left card of a new row; createDeviceView gives a device item a 6dp end margin
                // here.
                ControlDeviceView deviceView = createDeviceView(VIEW_POSITION_LEFT, deviceItems.get(deviceIndex));
                mDeviceViews.add(deviceView);
                deviceRow.addView(deviceView);
                toRowIndex(deviceIndex);
                mDeviceViews.size();

                int secondIndex = deviceIndex + 1;
                // With an odd number of devices the last row has no partner, so createDeviceView
                // receives null and builds a tips placeholder; for example, 3 items with
                // appendStart 2 give a row holding item 2 and a placeholder.
                ListDataItem nextDataItem = secondIndex < deviceItems.size() ? deviceItems.get(secondIndex) : null;
                ControlDeviceView nextDeviceView = createDeviceView(VIEW_POSITION_RIGHT, nextDataItem);
                mDeviceViews.add(nextDeviceView);
                deviceRow.addView(nextDeviceView);
                toRowIndex(secondIndex);
                mDeviceViews.size();

                // Rows are appended at the end, so device rows always follow the scene row at
                // position 0.
                mSystemUiViewList.add(deviceRow);

                // The adapter position is the new last index, matching where the row was just
                // added.
                boolean isInsertSuccess = devAdapter.notifyPluginItemInserted(mSystemUiViewList.size() - 1, deviceRow);
                LogUtil.info(TAG, "notifyPluginItemInserted ,", " at row ", toRowIndex(secondIndex), " with result ",
                        isInsertSuccess);
                // Skips the partner already placed; the loop increment then moves to the next even
                // index.
                deviceIndex = secondIndex;
            }
        }
    }

    /**
     * 判断是否处理单个设备，整行显示
     */
    private boolean trySingleDeviceRow(int index) {
        // Handles only the very first device of an otherwise empty device area; every other case
        // falls through to row splitting and pairing.
        if (deviceItems.size() != 1 || index != 0) {
            return false;
        }
        ControlDeviceView lastDeviceView = createDeviceView(VIEW_POSITION_LEFT, deviceItems.get(index));
        ViewGroup.LayoutParams params = lastDeviceView.getLayoutParams();
        // Clears the 6dp end margin that createDeviceView gives a left device card, so the single
        // card fills the row without a trailing gap.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).setMarginEnd(0);
        }
        mDeviceViews.add(lastDeviceView);
        ViewGroup deviceRow = createDeviceRow();
        deviceRow.addView(lastDeviceView);
        mSystemUiViewList.add(deviceRow);
        // Unlike appendDeviceRows, this inserts the row without logging the adapter result.
        devAdapter.notifyPluginItemInserted(mSystemUiViewList.size() - 1, deviceRow);
        toRowIndex(index);
        return true;
    }

    /**
     * 将双排设备转换成整排显示
     */
    private void collapseDeviceRow() {
        // 拆分后，如果只剩一个view，删除一排
        if (deviceItems.size() == 1) {
            // Applies when one device remains but its row still holds two cards. The right card is
            // taken first so that index 0 still points at the left card after the list shrinks.
            if (mDeviceViews.size() == 2) {
                takeDeviceRow(1);
                // The existing row container is reused and stays in mSystemUiViewList, so the
                // adapter is not notified.
                ViewGroup rowRef = takeDeviceRow(0);
                if (rowRef == null) {
                    return;
                }

                // A fresh full-width card replaces the pair; its end margin is cleared as in
                // trySingleDeviceRow.
                ControlDeviceView lastDeviceView = createDeviceView(VIEW_POSITION_LEFT, deviceItems.get(0));
                ViewGroup.LayoutParams params = lastDeviceView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).setMarginEnd(0);
                }
                rowRef.addView(lastDeviceView);
                mDeviceViews.add(lastDeviceView);
            }
        }
    }

    /**
     * 从mDeviceViews设备view队列中取出(按index)第row排设备
     *
     * @return 返回展示设备view的View
     */
    private ViewGroup takeDeviceRow(int row) {
        // The card is removed from mDeviceViews before its parent is checked, so a detached card
        // still leaves the list while null is returned.
        if (row >= mDeviceViews.size()) {
            return null;
        }
        ControlDeviceView partner = mDeviceViews.get(row);
        mDeviceViews.remove(partner);
        ViewParent rowParent = partner.getParent();
        if (!(rowParent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rowRef = (ViewGroup) rowParent;
        // Returns the now-shorter row, so callers can refill it or drop it from the adapter.
        rowRef.removeView(partner);
        return rowRef;
    }

    /**
     * 移除多出的设备项对应的view
     *
     * @param start 起始索引
     */
    private void removeDeviceRows(int start) {
        // Walks from the last card down to start. If start is a right slot, that row keeps its
        // left card and gets a placeholder. Any other right-slot card is just detached. A
        // left-slot card takes its whole row with it. For example, with 6 cards and start 3: card
        // 5 is detached, card 4 removes row 2, and card 3 becomes a placeholder.
        for (int index = mDeviceViews.size() - 1; index >= start; index--) {
            if ((index + 1) % 2 == 0 && index == start) {
                ViewGroup row = takeDeviceRow(index);
                toRowIndex(index);
                mDeviceViews.size();
                if (row == null) {
                    return;
                }
                // The placeholder is appended, which lands at index start because every higher
                // card has already been removed.
                ControlDeviceView tipsView = createDeviceView(VIEW_POSITION_RIGHT,null);
                row.addView(tipsView);
                mDeviceViews.add(tipsView);
            } else if ((index + 1) % 2 == 0) {
                takeDeviceRow(index);
            } else {
                ViewGroup row = takeDeviceRow(index);
                toRowIndex(index);
                mDeviceViews.size();
                if (row == null) {
                    return;
                }
                // The position is read before removal so the adapter is notified at the row's
                // former index.
                int rowIndex = mSystemUiViewList.indexOf(row);
                mSystemUiViewList.remove(row);
                devAdapter.notifyPluginItemRemoved(rowIndex, row);
                toRowIndex(index);
                continue;
            }
            toRowIndex(index);
            mDeviceViews.size();
        }

        // Afterwards a single remaining device in a two-slot row is widened back to a full-width
        // card.
        collapseDeviceRow();
    }

    /**
     * 在数据变化或删除的时候拆分行
     */
    private void splitDeviceRow() {
        // Only when more than one device must be shown but the area currently holds one full-width
        // card. For example, going from 1 to 2 devices rebuilds row 0 as item 0 plus a
        // placeholder, which appendDeviceRows then swaps for item 1.
        if (deviceItems.size() > 1) {
            // 单行设备，拆分
            if (mDeviceViews.size() == 1) {
                // The same row container is refilled, so the adapter receives no notification for
                // the split.
                ViewGroup targetRow = takeDeviceRow(0);
                toRowIndex(0);
                mDeviceViews.size();
                if (targetRow == null) {
                    return;
                }
                ControlDeviceView targetDeviceView = createDeviceView(VIEW_POSITION_LEFT, deviceItems.get(0));
                mDeviceViews.add(targetDeviceView);
                targetRow.addView(targetDeviceView);
                ControlDeviceView tipsView = createDeviceView(VIEW_POSITION_RIGHT,null);
                mDeviceViews.add(tipsView);
                targetRow.addView(tipsView);
                toRowIndex(0);
                mDeviceViews.size();
            }
        }
    }

    /**
     * 获取设备行前面场景行占用的行数
     *
     * @return 存在场景数据时第0行为场景行，返回1；否则返回0
     */
    private int getSceneRowOffset() {
        // Reads lastSceneData, which updateSceneLayout has already set to the current scenes by
        // the time device rows are placed.
        if (!lastSceneData.isEmpty()) {
            return 1;
        }
        return 0;
    }

    /**
     * 将设备view序号转换系统ui view的索引
     *
     * @param deviceViewIndex 设备view索引
     * @return 返回设备view对应的系统ui view索引
     */
    private int toRowIndex(int deviceViewIndex) {
        // Two devices share a row, offset by the scene row; for example, with scenes present,
        // device 4 maps to 4 / 2 + 1 = 3, and without scenes to 2.
        return (deviceViewIndex / 2) + getSceneRowOffset();
    }

    /**
     * 创建设备view容器
     *
     * @return LinearLayout容器
     */
    private ViewGroup createDeviceRow() {
        // Both dimensions are wrap-content; the cards' weights decide how the row width is split.
        LinearLayout deviceRow = new LinearLayout(controlCenterContext);
        deviceRow.setOrientation(LinearLayout.HORIZONTAL);
        deviceRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, WRAP_CONTENT));
        return deviceRow;
    }

    /**
     * 创建双排的weight
     *
     * @return LinearLayout 的weight
     */
    private LayoutParams createWeightParams() {
        // Weight 1 with no margins, used to let a scene card left alone in its row take the full
        // width.
        return new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1F);
    }

    /**
     * 创建场景rowlayout
     *
     * @return LinearLayout的场景rowlayout
     */
    private SceneCardSingleLineView createSceneLine() {
        // Same shape as createDeviceRow but of the single-line scene type, which
        // convertSingleLineToContainer checks for at position 0.
        SceneCardSingleLineView sceneRow = new SceneCardSingleLineView(controlCenterContext);
        sceneRow.setOrientation(LinearLayout.HORIZONTAL);
        sceneRow.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, WRAP_CONTENT));
        return sceneRow;
    }

    /**
     * 移除多余的场景view
     *
     * @param start 起始索引
     */
    private void trimSceneRows(int start) {
        // Walks scene cards from last to start. Removing a right card leaves the left one centred
        // with full-width params. Removing a left card removes its whole row, which in single-line
        // mode is the scene row.
        for (int index = mSceneViews.size() - 1; index >= start; index--) {
            // 删除一行中右边的场景，剩下的场景单独居中显示
            if ((index + 1) % 2 == 0) {
                ViewGroup row = takeSceneRow(index);
                mSceneViews.size();
                if (row != null && row.getChildCount() > 0) {
                    View sceneView = row.getChildAt(0);
                    sceneView.setLayoutParams(createWeightParams());
                    if (sceneView instanceof BaseCardView) {
                        ((BaseCardView) sceneView).setSceneViewMiddle();
                    }
                }
            } else {
                ViewGroup row = takeSceneRow(index);
                mSceneViews.size();
                if (row == null) {
                    return;
                }
                // Position is captured before removal for the adapter's removal notice.
                int rowIndex = mSystemUiViewList.indexOf(row);
                mSystemUiViewList.remove(row);
                devAdapter.notifyPluginItemRemoved(rowIndex, row);
            }
        }
    }

    /**
     * 从当前场景view中取出第 row行
     */
    private ViewGroup takeSceneRow(int row) {
        // Same contract as takeDeviceRow: the card leaves mSceneViews even when it has no parent,
        // in which case null is returned.
        if (row >= mSceneViews.size()) {
            return null;
        }
        ControlDeviceView partner = mSceneViews.get(row);
        mSceneViews.remove(partner);
        ViewParent rowParent = partner.getParent();
        if (!(rowParent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rowRef = (ViewGroup) rowParent;
        rowRef.removeView(partner);
        return rowRef;
    }

    /**
     * 更新设备状态
     */
    private void updateDeviceCard(ListDataItem updateItem) {
        // Items without a device entry are ignored, so scene updates never reach a card here.
        if (updateItem == null || updateItem.getDeviceItem() == null) {
            return;
        }
        // The lookup scans every row, so a scene card in the single-line row whose id matches is
        // found as well.
        BaseCardView targetView = findDeviceView(updateItem.getDeviceItem().getDeviceId());
        if (targetView == null) {
            LogUtil.warn(TAG, "view is null");
            return;
        }
        targetView.updateCard(updateItem);
    }

    /**
     * 更新场景view
     */
    private void updateSceneViews(int sceneViewCount, int targetSceneCount) {
        // Used only when both old and new counts are at most two. It rebinds cards by index, then
        // inserts or trims the rest at the first index where one side runs out; for example, 1 to
        // 2 scenes rebinds card 0 and calls handleSceneInsertion(1).
        for (int sceneIndex = 0; sceneIndex < sceneViewCount || sceneIndex < targetSceneCount; sceneIndex++) {
            if (sceneIndex >= sceneViewCount) {
                handleSceneInsertion(sceneIndex);
                break;
            }
            if (sceneIndex >= targetSceneCount) {
                trimSceneRows(sceneIndex);
                break;
            }
            ControlDeviceView sceneView = mSceneViews.get(sceneIndex);
            ListDataItem sceneData = sceneItems.get(sceneIndex);
            sceneView.exchange2Another(sceneData);
        }
        // Every scene card left after reconciliation gets a 54dp height, the same value as
        // SCENE_VIEW_HEIGHT, through its existing layout params.
        for (ControlDeviceView sceneView : mSceneViews) {
            if (sceneView != null) {
                sceneView.getLayoutParams().height = DensityUtils.dipToPx(controlCenterContext, 54F);
            }
        }
    }

    /**
     * 添加新场景view
     *
     * @param sceneInsertStart 场景插入起始索引
     */
    private void handleSceneInsertion(int sceneInsertStart) {
        // An even index starts a new single-line row at list position 0; an odd index joins the
        // row already at position 0.
        for (int index = sceneInsertStart; index < sceneItems.size(); index++) {
            if ((index + 1) % 2 == 1) {
                SceneCardSingleLineView targetRow = createSceneLine();
                ControlDeviceView deviceView = createDeviceView(VIEW_POSITION_LEFT, sceneItems.get(index));
                mSceneViews.add(deviceView);
                targetRow.addView(deviceView);
                mSceneViews.size();
                // The last scene in an odd count sits alone and is centred; otherwise it is paired
                // with the next scene and the loop skips that partner.
                if (index + 1 == sceneItems.size()) {
                    deviceView.setSceneViewMiddle();
                } else {
                    deviceView.setLayoutParams(createSceneParams());

                    ControlDeviceView deviceView1 = createDeviceView(VIEW_POSITION_RIGHT, sceneItems.get(index + 1));
                    mSceneViews.add(deviceView1);
                    targetRow.addView(deviceView1);
                    deviceView.setSceneViewNormal();
                    mSceneViews.size();
                    index = index + 1;
                }
                // Inserting at position 0 keeps the scene row ahead of all device rows.
                mSystemUiViewList.add(0, targetRow);
                boolean sceneInsertSuccess = devAdapter.notifyPluginItemInserted(0, targetRow);
                LogUtil.info(TAG, "notifyPluginItemInserted ,", " at row ", toRowIndex(index), " with result ",
                        sceneInsertSuccess);
            } else if (mSceneViews.size() <= 0) {
                LogUtil.warn(TAG, "add scene view ,wrong condition.");
            } else {
                // Going from one to two scenes: the existing left card switches from centred to
                // normal style with a weighted 6dp end margin, and the new card is added as the
                // right slot of row 0.
                BaseCardView deviceView = mSceneViews.get(0);
                deviceView.setLayoutParams(createSceneParams());
                deviceView.setSceneViewNormal();
                View rowView = mSystemUiViewList.get(0);
                if (rowView instanceof ViewGroup) {
                    ViewGroup row = (ViewGroup) rowView;
                    ControlDeviceView deviceView1 = createDeviceView(VIEW_POSITION_RIGHT, sceneItems.get(index));
                    mSceneViews.add(deviceView1);
                    row.addView(deviceView1);
                    mSceneViews.size();
                }
            }
        }
    }

    /**
     * 创建容器场景view布局参数
     */
    private LayoutParams createSceneParams() {
        // Equal weight with a 6dp end margin, giving the left card of a scene pair its gap.
        LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 1F);
        lp.setMarginEnd(DensityUtils.dipToPx(controlCenterContext, 6F));
        return lp;
    }

    /**
     * 查找设备view
     *
     * @param targetDeviceId 目标设备ID
     * @return 返回ControlDeviceView设备view
     */
    private ControlDeviceView findDeviceView(String targetDeviceId) {
        // Returns the first matching card in row order. Rows that are not ViewGroups and children
        // that are not ControlDeviceView are skipped. TextUtils.equals treats two nulls as equal.
        for (int rowIndex = 0; rowIndex < mSystemUiViewList.size(); rowIndex++) {
            View rowView = mSystemUiViewList.get(rowIndex);
            if (!(rowView instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row = (ViewGroup) rowView;
            int childCount = row.getChildCount();
            for (int colIndex = 0; colIndex < childCount; colIndex++) {
                View deviceView = row.getChildAt(colIndex);
                if (!(deviceView instanceof ControlDeviceView)) {
                    continue;
                }
                ControlDeviceView targetView = (ControlDeviceView) deviceView;
                if (TextUtils.equals(targetDeviceId, targetView.getDeviceId())) {
                    LogUtil.fuzzy(targetView.getDeviceId());
                    return targetView;
                }
            }
        }
        return null;
    }

    /**
     * 刷新插件view布局
     */
    public void refresh() {
        // Order matters: scenes are reconciled before devices, because updateSceneLayout refreshes
        // the snapshot that sets the row offset for device placement.
        LogUtil.warn(TAG, "start onDataRefresh");
        loadDataItems();

        clearOrphanDevices();

        updateSceneLayout();

        syncDeviceViews();
        // 面板未打开时，首次加载数据完成后解绑服务、移除监听
        if (!DevPlugin.isPanelOpen()) {
            // Reached when the panel is closed. After this load the service is unbound and the
            // adapter's data listener removed, so later changes arrive only through a new init.
            LogUtil.info(TAG, "first get data over");
            ControlCenterManager.getInstance().unbindService();
            DataProcessManager.getInstance().removeDataChangeListener(
                    ControlCenterManager.getInstance().getAdapter());
        }
    }
    /**
     * 初始化控制中心view控制器
     */
    public void init(Context context, ControlCenterPlugin.DevAdapter devAdapter) {
        // Context and adapter are stored before the null check, so a null adapter leaves them set
        // but builds nothing.
        this.controlCenterContext = context;
        this.devAdapter = devAdapter;
        if (devAdapter == null) {
            return;
        }
        // Clears rows, the scene snapshot and scene cards so refresh builds the layout from
        // scratch; clearOrphanDevices then drops the device cards left over.
        mSystemUiViewList.clear();
        lastSceneData.clear();
        mSceneViews.clear();
        refresh();
        // After the incremental notifications of the build, the adapter also receives the whole
        // row list at once.
        devAdapter.notifyPluginDataSetChanged(mSystemUiViewList);
    }
    /**
     * 创建自定义view，创建DeviceView显示设备，包括创建场景DeviceView；无数据时创建提示框view
     *
     * @param position view在一行中的位置：0左边，1右边
     */
    private ControlDeviceView createDeviceView(int position, ListDataItem dataItem) {
        // Every card starts with weight 1 and wrap-content size; margins are added below depending
        // on item kind and slot.
        LayoutParams lp = new LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT, ControlCenterViewController.DEVICE_VIEW_WEIGHT);
        // A null item yields a tips placeholder typed CONTENT_TYPE_TIPS, which fills an empty
        // right slot.
        if (dataItem == null) {
            ListDataItem tipsItem = new ListDataItem();
            tipsItem.setDataType(CONTENT_TYPE_TIPS);
            ControlDeviceView tipsView = new ControlDeviceView(ControlCenterManager.getInstance().getSystemUiContext(),
                    controlCenterContext,tipsItem);
            tipsView.setLayoutParams(lp);
            return tipsView;
        }

        ControlDeviceView deviceView = new ControlDeviceView(ControlCenterManager.getInstance()
                .getSystemUiContext(), controlCenterContext,dataItem);
        // Device cards get a 6dp gap on the inner side: end margin on the left card, start margin
        // on the right card.
        if (DeviceUtil.isDeviceListDataItem(dataItem)) {
            int linearMargin = DensityUtils.dipToPx(controlCenterContext, 6F);
            if (position != VIEW_POSITION_RIGHT) {
                // 第0个view，即左边控件，需要设置右边margin
                lp.setMarginEnd(linearMargin);
            } else {
                lp.setMarginStart(linearMargin);
            }
        }
        // Scene cards get only a start margin, and only in the right slot; the left scene card's
        // gap comes from createSceneParams.
        if (DeviceUtil.isSceneListDataItem(dataItem)) {
            if (position == VIEW_POSITION_RIGHT) {
                lp.setMarginStart(DensityUtils.dipToPx(controlCenterContext, 6F));
            }
        }

        deviceView.setLayoutParams(lp);
        return deviceView;
    }

    /**
     * Overwrites the card at index, or inserts it when index equals the list size, keeping
     * mSceneViews aligned with the cards in the single-line row.
     */
    private void replaceSceneView(ControlDeviceView newView, int index) {
        if (index < mSceneViews.size()) {
            mSceneViews.remove(index);
        }
        mSceneViews.add(index, newView);
    }

    /**
     * 绑定设备与view
     */
    private void bindDeviceView(ControlDeviceView deviceView, ListDataItem dataItem) {
        // 原来是tips view时，替换为新的设备view
        if (deviceView.getType() == 2) {
            // For a placeholder, the card is swapped rather than rebound: its row's child at index
            // 1 (the right slot) and the list entry are removed, then a new right-hand device card
            // is appended to both.
            ViewParent viewParent = deviceView.getParent();
            if (!(viewParent instanceof ViewGroup)) {
                return;
            }
            ViewGroup rowRef = (ViewGroup) viewParent;
            if (rowRef.getChildCount() > 1) {
                rowRef.removeViewAt(1);
                mDeviceViews.remove(deviceView);
            }
            ControlDeviceView lastDeviceView = createDeviceView(VIEW_POSITION_RIGHT, dataItem);
            rowRef.addView(lastDeviceView);
            mDeviceViews.add(lastDeviceView);
        } else {
            // An ordinary card is rebound in place to the new item.
            deviceView.exchange2Another(dataItem);
        }
    }

    /**
     * 创建场景容器替换SceneCardSingleLineView，添加到mSystemUiViewList
     */
    private void convertSingleLineToContainer() {
        // With no single-line row at position 0, for example when going from 0 to 3 scenes, a new
        // container is inserted; otherwise row 0 is replaced and reported as changed.
        if (mSystemUiViewList.size() == 0 || !(mSystemUiViewList.get(0) instanceof SceneCardSingleLineView)) {
            ViewGroup row = createSceneRow(sceneItems);
            mSystemUiViewList.add(0, row);
            devAdapter.notifyPluginItemInserted(0, row);
            return;
        }
        View rowView = mSystemUiViewList.get(0);
        if (!(rowView instanceof SceneCardSingleLineView)) {
            LogUtil.warn(TAG, "handleSingleLine2ContainerMode row view is not SceneCardSingleLineView");
            return;
        }
        mSystemUiViewList.remove(0);
        // Scene cards are cleared because createSceneRow returns a container before
        // replaceSceneView is reached, so container mode leaves mSceneViews empty.
        mSceneViews.clear();
        ViewGroup row = createSceneRow(sceneItems);
        mSystemUiViewList.add(0, row);
        devAdapter.notifyPluginItemChanged(0, row);
    }

    /**
     * 刷新container内数据
     */
    private void refreshContainer() {
        // Container-to-container changes are handed to the container itself; no adapter
        // notification is sent.
        if (mSystemUiViewList.size() == 0) {
            LogUtil.warn(TAG, "handleRefreshContainerMode mSystemUiViewList size is 0");
            return;
        }
        View rowView = mSystemUiViewList.get(0);
        if (!(rowView instanceof SceneCardContainerView)) {
            LogUtil.warn(TAG, "handleRefreshContainerMode rowview is not SceneCardContainerView");
            return;
        }
        SceneCardContainerView sceneContainer = (SceneCardContainerView) rowView;
        sceneContainer.notifyDataChange();
    }

    /**
     * 删除SceneCardContainerView创建SceneCardSingleLineView添加到mSystemUiViewList
     */
    private void convertContainerToSingleLine(int currentSceneSize) {
        // Going from more than two scenes to two or fewer: the container row is either removed
        // outright (zero scenes) or replaced by a single-line row and reported as changed.
        if (mSystemUiViewList.size() == 0) {
            LogUtil.warn(TAG, "handleContainer2SingleLineMode mSystemUiViewList size is 0");
            return;
        }
        View rowView = mSystemUiViewList.get(0);
        if (!(rowView instanceof SceneCardContainerView)) {
            LogUtil.warn(TAG, "handleContainer2SingleLineMode rowview is not SceneCardContainerView");
            return;
        }
        if (currentSceneSize == 0) {
            mSystemUiViewList.remove(0);
            devAdapter.notifyPluginItemRemoved(0, rowView);
        } else {
            mSystemUiViewList.remove(0);
            ViewGroup row = createSceneRow(sceneItems);
            mSystemUiViewList.add(0, row);
            devAdapter.notifyPluginItemChanged(0, row);
        }
    }

    /**
     * 创建scene view 容器
     * 1）场景数据大于2个：
     * --创建SceneCardContainerView容器
     * 容器载入多个view布局
     * 2） 当有一个或两个：
     * --添加按布局显示
     *
     * @return 返回创建场景容器
     */
    private ViewGroup createSceneRow(List<ListDataItem> dataItems) {
        // More than two scenes yield a container that loads its own data; it is kept in
        // mContainerView so onImageReady can forward image updates to it.
        if (dataItems.size() > 2) {
            mContainerView = new SceneCardContainerView(controlCenterContext,
                    R.layout.scene_card_container_view);
            mContainerView.initSceneData();
            return mContainerView;
        }

        SceneCardSingleLineView singleLine = new SceneCardSingleLineView(controlCenterContext);
        singleLine.setOrientation(LinearLayout.HORIZONTAL);
        // The single line uses match-parent width with weight 2.
        singleLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, WRAP_CONTENT,
                ControlCenterViewController.CONTAINER_VIEW_WEIGHT));
        // The first scene card becomes list entry 0; with two scenes a second card becomes entry 1
        // and the first switches to normal style, otherwise the lone card is centred.
        ControlDeviceView lastSceneView = createDeviceView(VIEW_POSITION_LEFT, dataItems.get(0));
        singleLine.addView(lastSceneView, 0);
        replaceSceneView(lastSceneView, 0);
        if (dataItems.size() == 2) {
            lastSceneView.setLayoutParams(createSceneParams());
            ControlDeviceView firstSceneView = createDeviceView(VIEW_POSITION_RIGHT, dataItems.get(1));
            singleLine.addView(firstSceneView, 1);
            replaceSceneView(firstSceneView, 1);
            lastSceneView.setSceneViewNormal();
        } else {
            lastSceneView.setSceneViewMiddle();
        }
        return singleLine;
    }

    /**
     * 数据新增
     */
    @Override
    public void onDataAdd(String key, ListDataItem newItem) {
        // Adds, removes and refreshes all rebuild through refresh on the main thread; data under
        // any other key is ignored.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(key)) {
                refresh();
            }
        });
    }

    /**
     * 数据更新
     */
    @Override
    public void onDataUpdate(String key, int index, ListDataItem updateItem) {
        // An update only rebinds the matching device card and leaves the row structure unchanged.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(key)) {
                updateDeviceCard(updateItem);
            }
        });
    }

    @Override
    public void onNewDeviceTip() {

    }

    @Override
    public void onDataLoading() {

    }

    /**
     * 数据刷新
     */
    @Override
    public void onDataRefresh(String key) {
        // Same main-thread full refresh as onDataAdd.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(key)) {
                refresh();
            }
        });
    }

    /**
     * 数据移除
     */
    @Override
    public void onDataRemove(String key, int index) {
        // The removed index is not used; refresh reconciles everything by position.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(key)) {
                refresh();
            }
        });
    }

    @Override
    public void onImageReady(String dataName, String id, String extra) {
        // Not filtered by key. A card found by id updates its image directly; otherwise the scene
        // container, if one exists, is asked to refresh the card with that id.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            LogUtil.fuzzy(id);
            BaseCardView target = findDeviceView(id);
            if (target != null) {
                target.updateDeviceOrSceneImage(dataName);
                return;
            }
            BaseContainerView containerView = mContainerView;
            if (containerView != null) {
                containerView.refreshContainerSceneCard(id);
            }
        });
    }

    /**
     * 刷新背景
     */
    public void refreshBackground() {
        // Cards of type 2 or 4 are skipped; every other scene and device card is invalidated so it
        // redraws.
        if (mSceneViews != null && !mSceneViews.isEmpty()) {
            for (BaseCardView targetView : mSceneViews) {
                if (targetView == null) {
                    continue;
                }
                int type = targetView.getType();
                if (type != 2 && type != 4) {
                    targetView.invalidate();
                }
            }
        }
        if (mDeviceViews != null && !mDeviceViews.isEmpty()) {
            for (BaseCardView targetView : mDeviceViews) {
                if (targetView == null) {
                    continue;
                }
                int type = targetView.getType();
                if (type != 2 && type != 4) {
                    targetView.invalidate();
                }
            }
        }
        // A scene container at row 0 is invalidated as a whole.
        if (mSystemUiViewList != null && !mSystemUiViewList.isEmpty()) {
            View view = mSystemUiViewList.get(0);
            if (view instanceof SceneCardContainerView) {
                view.invalidate();
            }
        }
    }

    /**
     * 收拢场景容器
     */
    public void shrinkSceneContainer() {
        // Only acts when row 0 is a scene container; single-line scene rows and device rows are
        // left untouched.
        if (mSystemUiViewList == null || mSystemUiViewList.isEmpty()) {
            return;
        }
        View rowView = mSystemUiViewList.get(0);
        if (rowView instanceof SceneCardContainerView) {
            SceneCardContainerView sceneContainer = (SceneCardContainerView) rowView;
            sceneContainer.shrinkContainer();
        }
    }
}
