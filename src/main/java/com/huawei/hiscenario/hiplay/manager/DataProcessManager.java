/*
 * A process-wide singleton cache of scene lists kept in ListDataManager instances: the scenes
 * currently shown, candidates, all scenes, and a scene copy mirroring the current list. Cloud
 * responses enter through refreshCurrentListData and refreshAllListData; the candidate list is
 * rebuilt by SceneUtil from the all-scenes and current lists, so it is only correct after both
 * have been refreshed. Each change is broadcast as a type string to the registered
 * DataChangeListeners, and when the current list becomes empty ControlSceneViewController is asked
 * to remove the panel with closePanel true. Listeners are held in a CopyOnWriteArrayList, so
 * notification loops iterate over a snapshot while listeners are added or removed.
 */
package com.huawei.hiscenario.hiplay.manager;

import com.huawei.hiscenario.hiplay.ui.util.SceneRecommendUtil;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据管理层，由DataProcessManager缓存现有展示的数据。
 */
public class DataProcessManager {
    private static final String TAG = "HiSceneDataProcessManager";
    private static final DataProcessManager INSTANCE = new DataProcessManager();

    // 当前展示的场景信息
    private ListDataManager mCurrentListDataManager = new ListDataManager();
    private ListDataManager mCandidateDataManager = new ListDataManager(2);
    private ListDataManager mAllScenesDataManager = new ListDataManager(1);
    /**
     * Mirrors the items of mCurrentListDataManager; every method that replaces the current list
     * also updates this one.
     */
    private ListDataManager mSceneDataManager = new ListDataManager();
    private List<DataChangeListener> mOnDataChangeListener = new CopyOnWriteArrayList<>();

    /**
     * The old size is taken before the list is replaced, so the panel is removed only when the
     * count changed and is now zero. Example: 3 shown cards and a response with 0 gives different
     * sizes and an empty list, so the event is reported and the panel deleted; 0 before and 0
     * after does nothing.
     */
    public void refreshCurrentListData(String cloudRsp, boolean isFirstOpenPanel) {
        LogUtil.info(TAG, "refreshCurrentListData");
        List<CardInfo> cards = SceneUtil.showScenarios2CardInfo(cloudRsp);
        long updateTime = SceneUtil.getLastUpdateTime(cloudRsp);
        int currentListSize = mCurrentListDataManager.getSceneItems().size();
        refreshCurrentListData(cards);
        if (currentListSize != cards.size()) {
            if (cards.isEmpty()) {
                LogUtil.info(TAG, "delete all scenes, hide scene panel");
                HiViewUtil.reportMessage(992460101, "");
                ControlSceneViewController.getInstance().deleteScenePanelView(true);
            }
        }
        // On newer SystemUI the same response also triggers a full refresh through
        // ControlCenterManager, passing the update time parsed from the response.
        if (!DensityUtil.isOldSystemUI()) {
            ControlCenterManager.getInstance().refreshAllDataFromCloud(isFirstOpenPanel, true, updateTime);
        }
    }

    public void refreshCurrentListData(List<CardInfo> showScenes) {
        mCurrentListDataManager.cleanData();
        mCurrentListDataManager.setSceneData(showScenes);
        // The mirror is updated before CURRENT_DATA is sent, so listeners see both lists in the
        // same state; ControlSceneViewController reacts with onSceneRefresh.
        mSceneDataManager.setSceneData(mCurrentListDataManager.getSceneItems());
        notifyRefresh(DataChangeListener.CURRENT_DATA);
    }

    public static DataProcessManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加通知监听
     *
     * @param listener 数据变化监听器
     */
    public void addDataChangeListener(DataChangeListener listener) {
        LogUtil.info(TAG, "addDataChangeListener: " + (listener == null ? "" : listener.getClass().getName()));
        // The contains check prevents duplicate registration, so each listener is notified once
        // per event; a null listener can be stored but the notification loops skip it.
        if (!mOnDataChangeListener.contains(listener)) {
            mOnDataChangeListener.add(listener);
        }
    }

    public void clearAllData() {
        mCurrentListDataManager.cleanData();
        mCandidateDataManager.cleanData();
        mAllScenesDataManager.cleanData();
        mSceneDataManager.cleanData();
    }

    /**
     * 清除通知监听
     */
    public void clearDataChangeListener() {
        LogUtil.info(TAG, " clearDataChangeListener ");
        mOnDataChangeListener.clear();
    }

    /**
     * 获取所有场景的数据
     *
     * @return ListDataManager
     */
    public ListDataManager getAllScenesDataManager() {
        return mAllScenesDataManager;
    }

    /**
     * 获取备选数据
     *
     * @return ListDataManager
     */
    public ListDataManager getCandidateDataManager() {
        return mCandidateDataManager;
    }

    /**
     * 获取当前列表数据
     *
     * @return ListDataManager
     */
    public ListDataManager getCurrentListDataManager() {
        return mCurrentListDataManager;
    }

    /**
     * 获取场景数据
     *
     * @return ListDataManager
     */
    public ListDataManager getSceneDataManager() {
        return mSceneDataManager;
    }

    /**
     * True only when both the current and candidate lists are empty; the all-scenes list is not
     * considered.
     */
    public boolean isEmpty() {
        return mCurrentListDataManager.isEmpty() && mCandidateDataManager.isEmpty();
    }

    /**
     * 通知所有监听器panel已关闭
     */
    public void notifyPanelClose() {
        for (DataChangeListener listener : mOnDataChangeListener) {
            if (listener != null) {
                listener.onPanelClose();
            }
        }
    }

    public void notifyRefresh(String type) {
        for (DataChangeListener listener : mOnDataChangeListener) {
            if (listener != null) {
                listener.onDataRefresh(type);
            }
        }
    }

    /**
     * 由用户添加或者移除数据后，DataProcess主动通知UI数据需要刷新
     */
    public void refreshAll() {
        notifyRefresh(DataChangeListener.CURRENT_DATA);
        notifyRefresh(DataChangeListener.CANDIDATE_DATA);
    }

    /**
     * When sync is true the new list is pushed to SceneRecommendUtil with updateTime; icons load
     * only on the first panel open; candidates are rebuilt last, so listeners receive ALL_DATA
     * before CANDIDATE_DATA.
     */
    public void refreshAllListData(String cloudRsp, boolean sync, boolean isFirstOpenPanel, long updateTime) {
        LogUtil.info(TAG, "refreshAllListData");
        List<CardInfo> allScenes = SceneUtil.allScenarios2CardInfo(cloudRsp);
        mAllScenesDataManager.cleanData();
        mAllScenesDataManager.setSceneData(allScenes);

        if (sync) {
            SceneRecommendUtil.updatePanelScene(allScenes, updateTime);
        }

        notifyRefresh(DataChangeListener.ALL_DATA);

        if (isFirstOpenPanel) {
            SceneUtil.loadSceneIcon(allScenes);
        }
        updateCandidateListData();
    }

    /**
     * Only the first card with a matching id has its status changed; if no id matches, the lists
     * are still reset and the view is still asked to refresh that id. No CURRENT_DATA event is
     * sent, only a single-card view refresh.
     */
    public void refreshSingleCardData(String refreshSceneCardId, boolean refreshSingleCardData) {
        List<CardInfo> currentCardInfos = mCurrentListDataManager.getSceneItems();
        for (CardInfo cardInfo : currentCardInfos) {
            if (cardInfo.getScenarioCardId().equals(refreshSceneCardId)) {
                cardInfo.setStatus(refreshSingleCardData);
                break;
            }
        }
        // A new list copy is handed to setSceneData rather than the list that was just iterated.
        mCurrentListDataManager.setSceneData(new ArrayList<>(currentCardInfos));
        mSceneDataManager.setSceneData(mCurrentListDataManager.getSceneItems());
        ControlSceneViewController.getInstance().handleRefreshSingleData(refreshSceneCardId);
    }

    /**
     * 移除通知监听
     *
     * @param listener 数据变化监听器
     */
    public void removeDataChangeListener(DataChangeListener listener) {
        LogUtil.info(TAG, "removeDataChangeListener: " + (listener == null ? "" : listener.getClass().getName()));
        mOnDataChangeListener.remove(listener);
    }

    /**
     * 设置当前的Scene卡片和备选卡片的数据
     *
     * @param current   当前scene卡片
     * @param candidate 备选的scene卡片
     */
    public void setDataManager(ListDataManager current, ListDataManager candidate) {
        // 设置currentDataManager
        if (current == null) {
            // A null current manager clears only the mirror and leaves mCurrentListDataManager as
            // it was; a non-null one replaces the reference and refills the mirror.
            mSceneDataManager.cleanData();
        } else {
            mCurrentListDataManager = current;
            mSceneDataManager.setSceneData(mCurrentListDataManager.getSceneItems());
        }
        List<CardInfo> sceneItems = mSceneDataManager.getSceneItems();
        if (sceneItems == null || sceneItems.isEmpty()) {
            LogUtil.info(TAG, "delete all scenes, hide scene panel");
            // With no scene items left the event is reported and the panel is deleted with
            // closePanel true, which can also switch off the stored visibility setting.
            HiViewUtil.reportMessage(992460101, "");
            ControlSceneViewController.getInstance().deleteScenePanelView(true);
        }

        // 设置candidateDataManager
        if (candidate == null) {
            // A null candidate clears the existing manager in place, while a non-null one replaces
            // the reference; neither case notifies listeners.
            mCandidateDataManager.cleanData();
        } else {
            mCandidateDataManager = candidate;
        }
    }

    /**
     * Recomputes candidates from whatever the current and all-scenes managers hold now, so it
     * should run after both are up to date.
     */
    public void updateCandidateListData() {
        LogUtil.info(TAG, "refreshCandidateListData");
        List<CardInfo> currentCardInfoList = mCurrentListDataManager.getSceneItems();
        List<CardInfo> allCardInfoList = mAllScenesDataManager.getSceneItems();
        List<CardInfo> candidateCardInfoList = SceneUtil.getCandidateCardInfos(allCardInfoList, currentCardInfoList);
        mCandidateDataManager.cleanData();
        mCandidateDataManager.setSceneData(candidateCardInfoList);
        notifyRefresh(DataChangeListener.CANDIDATE_DATA);
    }
}
