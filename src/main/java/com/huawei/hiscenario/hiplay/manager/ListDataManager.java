/*
 * Keeps two views of one scene page in step: a backing list of CardInfo cards and the display list
 * of SceneListDataItem rows an adapter shows, where type 0 is a scene card, 1 the placeholder, and
 * 3 and 4 the manual and automatic titles. Most mutators first call copySequence so the current
 * display order, including drag moves, is written back into the card list; they then change that
 * list and call refreshData, which rebuilds the display rows from it. The page type chosen at
 * construction decides whether rows keep their order or are grouped. putScenePlaceholderAt moves
 * or inserts the placeholder directly in the display rows and notifies the adapter.
 */
package com.huawei.hiscenario.hiplay.manager;

import com.huawei.hiscenario.hiplay.ui.adapter.DeviceListAdapter;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;


/**
 * 列表数据管理
 */

public class ListDataManager {
    private static final String TAG = "HiSceneLDM";

    /**
     * Page type that groups cards into manual then automatic sections, each headed by a title row.
     */
    public static final int ALL_SCENE_DATA = 1;

    /**
     * Page type that groups like ALL_SCENE_DATA but without title rows; on a big pad its size is
     * padded to whole rows of PAD_CANDIDATE_COL.
     */
    public static final int CANDIDATE_SCENE_DATA = 2;

    private static final int PAD_CANDIDATE_COL = 3;

    /**
     * Default page type: cards keep their stored order and the placeholder is inserted among them.
     */
    private static final int ADDED_SCENE_DATA = 0;

    public static final int ERROR_INDEX = -1;

    /**
     * Divisor used to round counts to even numbers and to test odd display counts.
     */
    private static final int MODE_VALUE = 2;

    /**
     * Display rows rebuilt by refreshScenes; the placeholder may also be moved here directly.
     */
    private List<SceneListDataItem> mListData = new CopyOnWriteArrayList<>();

    /**
     * Backing card list; the source from which display rows are rebuilt.
     */
    private List<CardInfo> mSceneItems = new CopyOnWriteArrayList<>();

    // 情景联动占位符，未设置时为空
    private PlaceholderCardEntity mScenePlaceholder;

    // 用于区分不同数据页的展示
    private int mDataType;

    public static class PlaceholderCardEntity {
        /**
         * Requested display position of the placeholder; clamped to the list size when it is
         * inserted, so large values append.
         */
        int mIndex;

        private PlaceholderCardEntity() {}
    }

    public ListDataManager(int type) {
        mDataType = type;
    }

    public ListDataManager() {
        this(ADDED_SCENE_DATA);
    }

    /**
     * Replaces the cards outright without copySequence, so any reordering in the display rows is
     * discarded; null input is ignored.
     */
    public void setSceneData(List<CardInfo> sceneDataList) {
        if (sceneDataList != null) {
            mSceneItems.clear();
            mSceneItems.addAll(sceneDataList);
            refreshData();
        }
    }

    /**
     * Duplicates by equals are skipped, but the list is still rebuilt.
     */
    public void addSceneData(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }

        copySequence();
        if (!mSceneItems.contains(cardInfo)) {
            mSceneItems.add(cardInfo);
        }
        refreshData();
    }

    public void addSceneData(int index, CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        copySequence();
        if (!mSceneItems.contains(cardInfo)) {
            // An index at or past the end appends instead of inserting.
            if (index < mSceneItems.size()) {
                mSceneItems.add(index, cardInfo);
            } else {
                mSceneItems.add(cardInfo);
            }
        }
        refreshData();
    }

    /**
     * 添加联动占位符到列表数据
     */
    private void addScenePlaceHolder() {
        if (mScenePlaceholder == null) {
            return;
        }
        SceneListDataItem item = new SceneListDataItem();
        item.setDataType(1);
        // Clamping lets a stale or oversized index, for example 9 in a 4-row list, append at
        // position 4.
        mListData.add(Math.min(mScenePlaceholder.mIndex, mListData.size()), item);
    }

    private void addScenePlaceholder(int index) {
        mScenePlaceholder = new PlaceholderCardEntity();
        mScenePlaceholder.mIndex = index;
        copySequence();
        refreshData();
    }

    /**
     * 判断数据是否为情景卡片或占位符卡片
     */
    public static boolean isDisplayCardItem(SceneListDataItem item) {
        // Cards and the placeholder count as displayable; title rows, types 3 and 4, do not.
        return Arrays.asList(0, 1).contains(item.getDataType());
    }

    /**
     * 获取真实的添加联动情景卡片数（含占位符）
     */
    private int getSceneDisplayCardSize() {
        List<SceneListDataItem> addedSceneDataList = mListData.stream()
                .filter(ListDataManager::isDisplayCardItem)
                .filter(Objects::nonNull).collect(Collectors.toList());
        return (int) addedSceneDataList.stream().count();
    }

    private void refreshData() {
        mListData.clear();
        refreshScenes();
    }

    /**
     * 根据情景数量，刷新所有场景
     */
    private void refreshScenes() {
        List<CardInfo> scenesCopy = new ArrayList<>(mSceneItems.size());
        List<SceneListDataItem> manualDatas = new ArrayList<>();
        List<SceneListDataItem> autoDatas = new ArrayList<>();
        List<SceneListDataItem> allList = new ArrayList<>();

        scenesCopy.addAll(mSceneItems);
        int dataSize = scenesCopy.size();
        if (dataSize == 0) {
            addScenePlaceHolder();
        } else {
            SceneListDataItem sceneDataItem;
            for (CardInfo sceneItem : scenesCopy) {
                sceneDataItem = new SceneListDataItem();
                sceneDataItem.setDataType(0);
                sceneDataItem.setSceneItem(sceneItem);
                // A single card spans the full width; with two or more, no card does.
                sceneDataItem.setFullSpan(dataSize == 1);
                int cardType = sceneItem.getType();
                allList.add(sceneDataItem);
                // Cards that are neither manual nor automatic show only on the default page,
                // because only allList feeds it.
                if (SceneUtil.isManualScene(cardType)) {
                    manualDatas.add(sceneDataItem);
                } else if (SceneUtil.isAutoScene(cardType)) {
                    autoDatas.add(sceneDataItem);
                }
            }
            // 当前数据页为添加联动场景页面(第一页)
            if (mDataType == ADDED_SCENE_DATA) {
                mListData.addAll(allList);
                // 补充联动场景占位符
                addScenePlaceHolder();
            // 其余数据页按手动、自动场景分组，所有场景页面(第二页)另加标题
            } else {
                if (mDataType == ALL_SCENE_DATA && manualDatas.size() > 0) {
                    // 添加手动场景标题
                    SceneListDataItem dataItem = new SceneListDataItem();
                    dataItem.setDataType(3);
                    mListData.add(dataItem);
                }
                mListData.addAll(manualDatas);

                // 添加占位符
                addScenePlaceHolder();

                if (mDataType == ALL_SCENE_DATA && autoDatas.size() > 0) {
                    // 添加自动场景标题
                    SceneListDataItem dataItem = new SceneListDataItem();
                    dataItem.setDataType(4);
                    mListData.add(dataItem);
                }
                mListData.addAll(autoDatas);
            }
        }
    }

    private void updateItemData(SceneListDataItem from, List<SceneListDataItem> fromList) {
        // indexOf matches by equals, so the row found in the new list can be a different object
        // whose card is copied over.
        int position = fromList.indexOf(from);
        if (position < 0 || position >= fromList.size()) {
            return;
        }
        int size = mListData.size();
        SceneListDataItem dataItem = fromList.get(position);
        if (dataItem == null) {
            return;
        }
        from.setSceneItem(dataItem.getSceneItem());
        // Full span is judged from the current row count, not from how many cards there are.
        from.setFullSpan(size == 1);
    }

    public SceneListDataItem get(int position) {
        if (position < 0 || position >= mListData.size()) {
            return null;
        }
        return mListData.get(position);
    }

    public void addData(SceneListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        copySequence();
        if (dataItem.getDataType() == 0) {
            CardInfo cardInfo = dataItem.getSceneItem();
            if (!mSceneItems.contains(cardInfo)) {
                mSceneItems.add(cardInfo);
            }
        }
        refreshData();
    }

    public void updateData(List<SceneListDataItem> newDataList) {
        if (newDataList == null) {
            LogUtil.warn(TAG, "updateData dataList is null");
            return;
        }

        // Drops null rows and rows absent from the new list, except rows the controller reports as
        // empty card views; rows present only in the new list are not added.
        List<SceneListDataItem> unused = mListData.stream()
                .filter(item -> item == null || (!newDataList.contains(item)
                        && !ControlSceneViewController.getInstance().isEmptyCardView(item.getDataType())))
                .collect(Collectors.toList());
        mListData.removeAll(unused);
        mListData.forEach(item -> updateItemData(item, newDataList));
    }

    public void removeData(int position) {
        if (position >= mListData.size() || position < 0) {
            return;
        }
        // Runs before the removal so the surviving cards keep their displayed order when the rows
        // are rebuilt.
        copySequence();
        SceneListDataItem item = mListData.remove(position);
        // Only card rows change the backing list; removing the placeholder or a title row this way
        // is undone by the rebuild when the placeholder is still set.
        if (item.getDataType() == 0) {
            mSceneItems.remove(item.getSceneItem());
        }
        refreshData();
    }

    /**
     * 清理列表所有数据
     */
    public void cleanData() {
        mSceneItems.clear();
        mListData.clear();
    }

    /**
     * Copies both lists' contents only; the page type and placeholder of this manager are kept.
     */
    public void copyData(ListDataManager srcData) {
        if (srcData == null) {
            return;
        }
        mListData.clear();
        mSceneItems.clear();
        mListData.addAll(srcData.mListData);
        mSceneItems.addAll(srcData.mSceneItems);
    }

    /**
     * Rebuilds the card list from type 0 rows in display order; it works on a snapshot of the rows
     * and skips nulls.
     */
    public void copySequence() {
        mSceneItems.clear();
        List<SceneListDataItem> copyDataList = new ArrayList<>(mListData.size());
        copyDataList.addAll(mListData);
        for (SceneListDataItem dataItem : copyDataList) {
            if (dataItem != null && dataItem.getDataType() == 0) {
                mSceneItems.add(dataItem.getSceneItem());
            }
        }
    }

    /**
     * 找到数据列表中第一个符合数据类型的下标
     */
    public int findDataTypeItemIndex(int type) {
        for (int i = 0; i < mListData.size(); i++) {
            SceneListDataItem item = mListData.get(i);
            if (item != null && item.getDataType() == type) {
                return i;
            }
        }
        return ERROR_INDEX;
    }

    /**
     * 获取面板中添加联动情景的数量，用于首页布局控制
     *
     * @return size
     */
    public int getPanelItemSize() {
        // Reports at least 1 so an empty panel still reserves one slot.
        return mSceneItems.size() == 0 ? 1 : mSceneItems.size();
    }

    /**
     * 获取真实情景卡片数（不含占位符）
     *
     * @return size
     */
    public int getRealSceneSize() {
        return mSceneItems.size();
    }

    /**
     * 获取所有场景的CardInfo
     *
     * @return cardInfos
     */
    public List<CardInfo> getSceneItems() {
        // Returns the live list, not a copy, so callers' changes affect this manager directly.
        return mSceneItems;
    }

    /**
     * 获取按列数补齐后的场景总数
     *
     * @return size
     */
    public int getSceneSize() {
        int sceneSize = mSceneItems.size();
        if (mDataType == CANDIDATE_SCENE_DATA
                && DensityUtil.isBigPad(ControlCenterManager.getInstance().getSystemUiContext())) {
            // Rounds up to whole rows of three, for example 7 cards give remainder 1 and 7 + 3 - 1
            // = 9.
            int remainder = sceneSize % PAD_CANDIDATE_COL;
            if (remainder != 0) {
                sceneSize = sceneSize + PAD_CANDIDATE_COL - remainder;
            }
            return sceneSize;
        }
        // Otherwise rounds an odd count up to even, for example 5 becomes 6.
        if (sceneSize % MODE_VALUE != 0) {
            sceneSize += 1;
        }
        return sceneSize;
    }

    /**
     * 获取列表数据
     *
     * @return datalist
     */
    public List<SceneListDataItem> getData() {
        return mListData;
    }

    public boolean isEmpty() {
        // True when either list is empty, so rows holding only a placeholder still count as empty.
        return mListData.isEmpty() || mSceneItems.isEmpty();
    }

    /**
     * 控制中心添加场景间的占位符的动画效果
     *
     * @param position 拖拽view 拖拽位置
     * @param sourceAdapter adapter
     */
    public boolean putScenePlaceholderAt(int position, DeviceListAdapter sourceAdapter) {
        if (sourceAdapter == null) {
            return false;
        }

        int placePosition;
        int currentPos = findDataTypeItemIndex(1);
        int sceneDisCardSize = getSceneDisplayCardSize();

        // Negative drag positions are treated as 0.
        position = Math.max(0, position);
        // 占位符不在adapter中，先添加占位符
        if (currentPos == ListDataManager.ERROR_INDEX) {
            // A new placeholder can go at most just after the last displayable row.
            position = Math.min(position, sceneDisCardSize);
            addScenePlaceholder(position);
            // With an odd display count the adapter is told the slot changed and the method
            // returns; with an even count it is told of an insert at position, and the tail below
            // then reports another insert at position + 1.
            if ((sceneDisCardSize % MODE_VALUE) != 0) {
                sourceAdapter.notifyItemChanged(position);
                return true;
            } else {
                sourceAdapter.notifyItemInserted(position);
                placePosition = position + 1;
            }
        } else {
            // 占位符在adapter中，定点插入
            placePosition = Math.min(position, sceneDisCardSize - 1);
            if (currentPos == placePosition) {
                return false;
            }
            // No move is made while the adapter renders, returning false so the caller can retry
            // later.
            if (sourceAdapter.isRendering()) {
                return false;
            }
            sourceAdapter.notifyItemRemoved(currentPos);
            // Removes and reinserts the same row so the list size is unchanged, and mIndex records
            // the slot so later rebuilds keep it there.
            mListData.add(placePosition, mListData.remove(currentPos));
            if (mScenePlaceholder != null) {
                mScenePlaceholder.mIndex = placePosition;
            }
        }
        // 通知插入位置刷新
        sourceAdapter.notifyItemInserted(placePosition);
        return true;
    }

    /**
     * 删除占位符
     */
    public void removeScenePlaceHolder() {
        // Clearing before copySequence and refreshData makes the rebuild omit the placeholder
        // while keeping card order.
        mScenePlaceholder = null;
        copySequence();
        refreshData();
    }
}
