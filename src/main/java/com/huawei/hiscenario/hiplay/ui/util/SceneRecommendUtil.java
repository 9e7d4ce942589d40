/*
 * Works out which scenes were created since the scene panel was last opened or last edited, and
 * pushes them into the panel's scene data. updatePanelScene gathers the ids already shown and
 * filters the candidate list through getNewScenes and isNewAddScene, which compare parsed creation
 * times against a threshold. When the scene card is visible, new scenes are appended to it; when
 * it is hidden, the data is replaced by only the new scenes and the card is shown. The edit time
 * lives in system settings and is rewritten after each non-empty add, so later calls only pick up
 * scenes created after that moment.
 */
package com.huawei.hiscenario.hiplay.ui.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DataProcessManager;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Scene Recommend Util
 *
 */
public class SceneRecommendUtil {
    public static final String SCENES_EDIT_SAVE_TIME_KEY = "scenes_edit_save_time";

    /**
     * Twelve hours in milliseconds (12 × 60 × 60 × 1000 = 43,200,000); when no edit time is
     * stored, getEditTime falls back to now minus this.
     */
    public static final long SCENES_EDIT_SAVE_DEFAULT = 12 * 60 * 60 * 1000;

    private static final String TAG = "HiSceneRecommendUtil";

    /**
     * Every id gets a trailing comma, so ids "a" and "b" give "a,b,"; getNewScenes relies on this
     * shape for whole-id matching.
     */
    private static String getCurrentSceneIds(List<CardInfo> currentScenes) {
        if (CollectionUtils.isEmpty(currentScenes)) {
            LogUtil.info(TAG, "currentScenes is empty");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (CardInfo cardInfo : currentScenes) {
            sb.append(cardInfo.getScenarioCardId() + ",");
        }
        return sb.toString();
    }

    private static long getEditTime() {
        return Settings.System.getLong(ControlCenterManager.getInstance().getPluginContext().getContentResolver(),
                SCENES_EDIT_SAVE_TIME_KEY, System.currentTimeMillis() - SCENES_EDIT_SAVE_DEFAULT);
    }

    private static List<CardInfo> getNewScenes(List<CardInfo> scenarioList,
                                               String currentSceneIds, long lastOpenTime) {
        List<CardInfo> newCardList = new ArrayList<>();
        if (scenarioList == null) {
            return newCardList;
        }

        // A non-positive open time yields no new scenes, whatever the candidates are.
        if (lastOpenTime <= 0) {
            return newCardList;
        }

        // The threshold is the later of the two times; for example, edit time 1000 and open time
        // 2000 give 2000, so a scene must be newer than both to count.
        long checkTime = Math.max(getEditTime(), lastOpenTime);
        for (CardInfo cardInfo : scenarioList) {
            // Wrapping both sides in commas matches whole ids only: with "12,3," the id "2"
            // searches for ",2," in ",12,3," and is not skipped.
            if (("," + currentSceneIds).contains("," + cardInfo.getScenarioCardId() + ",")) {
                continue;
            }
            if (isNewAddScene(checkTime, cardInfo.getCreateTime())) {
                newCardList.add(cardInfo);
            }
        }

        return newCardList;
    }

    private static boolean isNewAddScene(long lastShowTime, String sceneCreateTime) {
        if (TextUtils.isEmpty(sceneCreateTime)) {
            LogUtil.error(TAG, "sceneCreateTime is empty");
            return false;
        }

        // The pattern is parsed in the default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long createTime = -1;
        try {
            createTime = format.parse(sceneCreateTime).getTime();
        } catch (ParseException e) {
            LogUtil.error(TAG, "createTime ParseException");
        }

        // If parsing failed, createTime stays -1, and this returns false because the threshold
        // passed from getNewScenes is always positive.
        return lastShowTime < createTime;
    }

    /**
     * Stores the current time as the last scene edit time.
     */
    public static void saveEditTime() {
        Settings.System.putLong(ControlCenterManager.getInstance().getPluginContext().getContentResolver(),
                SCENES_EDIT_SAVE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Adds newly created scenes to the panel's scene data.
     *
     * @param scenarioList candidate scenes
     * @param lastOpenTime scenes created after this time (or the last edit time) count as new
     */
    public static void updatePanelScene(List<CardInfo> scenarioList, long lastOpenTime) {
        List<CardInfo> sceneData =
                DataProcessManager.getInstance().getCurrentListDataManager().getSceneItems();
        String currentSceneIds = getCurrentSceneIds(sceneData);
        boolean isOpen = ControlCenterManager.getInstance().isSceneCardVisible();
        List<CardInfo> newScenes = getNewScenes(scenarioList, currentSceneIds, lastOpenTime);
        boolean isEmpty = newScenes.isEmpty();
        if (isOpen) {
            if (isEmpty) {
                LogUtil.info(TAG, "no add new scene size for panel visible");
                return;
            }
            LogUtil.info(TAG, "add new scene size is ", newScenes.size());
            // Copies the current items so the new scenes are appended after them.
            List<CardInfo> currentData = new ArrayList<>(sceneData);
            currentData.addAll(newScenes);
            DataProcessManager.getInstance().getCurrentListDataManager().setSceneData(currentData);
            DataProcessManager.getInstance().getSceneDataManager().setSceneData(currentData);
            DataProcessManager.getInstance().notifyRefresh("currentData");
            ControlCenterManager.getInstance().refreshCurrentSceneData(currentData, false);
        } else {
            if (isEmpty) {
                LogUtil.info(TAG, "no add new scene size for panel inVisible");
                return;
            }
            // With the card hidden, only the new scenes are shown, not the earlier list.
            DataProcessManager.getInstance().getCurrentListDataManager().setSceneData(newScenes);
            DataProcessManager.getInstance().getSceneDataManager().setSceneData(newScenes);
            LogUtil.info(TAG, "add new scene size is ", newScenes.size());
            Settings.System.putInt(ControlCenterManager.getInstance().getPluginContext().getContentResolver(),
                    "smart_scenes_visible_status", 1);
            ControlCenterManager.getInstance().setSceneCardVisible(true);
            DataProcessManager.getInstance().notifyRefresh("currentData");
            ControlCenterManager.getInstance().refreshCurrentSceneData(newScenes, false);
        }
        // Reached only when at least one scene was added, because both empty branches return
        // early.
        saveEditTime();
    }
}
