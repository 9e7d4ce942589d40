/*
 * Keeps one process-wide instance that holds the current-list edit view, the candidate edit view,
 * the picked text color and a first-entry flag, so other code can reach them through getInstance.
 * Animation parameters arrive as a key-to-Float map through sendAnimationParams, which hands the
 * same map first to the current view and then to the candidate view, and each view picks out only
 * its own keys. syncData reads both views' temporary list managers, installs them in
 * DataProcessManager, refreshes it, and then storeDataToCloud serializes both lists to JSON for
 * the IIotService. The views must be set through the setters before these calls do anything, and
 * clearView drops both references.
 */
package com.huawei.hilink.framework.plugin.next.util;

import android.os.RemoteException;
import android.view.View;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.EditDeviceEntity;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.NextCandidateEditView;
import com.huawei.hilink.framework.plugin.next.NextCurrentEditView;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.CardIdMapper;

/**
 * 物流和候选区的共享类
 */
public class NextCandidateDataHelper {
    /**
     * Tag for every log line written here; getTag returns the same value.
     */
    public static final String TAG = NextCandidateDataHelper.class.getSimpleName();

    /**
     * Keys read only by sendToCurrentEditView; their three values go together to the current
     * view's animatorItem.
     */
    public static final String KEY_EDIT_ITEM_SCALE = "EDIT_CARD_ITEM_SCALE";
    public static final String KEY_EDIT_CORNER_SCALE = "EDIT_CARD_CORNER_SCALE";
    public static final String KEY_EDIT_CORNER_ALPHA = "EDIT_CARD_CORNER_ALPHA";

    /**
     * Keys read only by sendToCandidateEditView; each drives one part of the candidate view and is
     * ignored unless its value is a Float.
     */
    public static final String KEY_ADD_CORNER_ICON_SCALE = "IOT_ADD_CORNER_ICON_SCALE";
    public static final String KEY_ADD_VIEW_USER_ALPHA = "IOT_ADD_VIEW_USER_ALPHA";
    public static final String KEY_ADD_VIEW_TITLE_SCALE = "IOT_ADD_VIEW_TITLE_SCALE";
    public static final String KEY_ADD_VIEW_TITLE_ALPHA = "IOT_ADD_VIEW_TITLE_ALPHA";
    public static final String KEY_ADD_VIEW_CONTENT_ALPHA = "IOT_ADD_VIEW_CONTENT_ALPHA";
    public static final String KEY_ADD_VIEW_CONTENT_SCALE = "IOT_ADD_VIEW_CONTENT_SCALE";

    // 候选区编辑状态view
    public NextCandidateEditView candidateEditView;

    // 候选区编辑物流view
    public NextCurrentEditView currentEditView;

    // 当前编辑页更换图标的颜色信息
    public int pickColor = -1;

    // 是不是首次进入编辑页
    public boolean firstInEditView = false;

    /**
     * Private so that HelperHolder.INSTANCE is the only instance.
     */
    private NextCandidateDataHelper() {
    }

    /**
     * INSTANCE is created when HelperHolder is first initialized, and Java class initialization
     * runs once even with several threads, so getInstance needs no locking.
     */
    public static class HelperHolder {
        public static final NextCandidateDataHelper INSTANCE = new NextCandidateDataHelper();

        public static NextCandidateDataHelper getHolderInstance() {
            return INSTANCE;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * getInstance
     *
     * @return NextCandidateDataHelper
     */
    public static NextCandidateDataHelper getInstance() {
        return HelperHolder.getHolderInstance();
    }

    /**
     * clearView
     */
    public void clearView() {
        // Only the view references are dropped; pickColor and firstInEditView keep their values.
        currentEditView = null;
        candidateEditView = null;
    }

    /**
     * Serializes one list manager as an EditDeviceEntity JSON string. With isCardList true only
     * the device-id list is filled, from the card ids of getData(); with false the device-id list
     * comes from getDeviceItems and the scene-id list from getSceneItems. A null manager yields an
     * empty string rather than JSON. storeDataToCloud uses false for the candidate list and true
     * for the current list.
     */
    public final String buildDataJson(ListDataManager listDataManager, boolean isCardList) {
        if (listDataManager == null) {
            return "";
        }
        EditDeviceEntity entity = new EditDeviceEntity();
        if (isCardList) {
            entity.setDeviceIdList(DeviceUtil.collectCardIdList(listDataManager.getData()));
            LogUtil.info(TAG, "manager.getData():", listDataManager.getData().size());
        } else {
            entity.setDeviceIdList(DeviceUtil.collectDeviceIdList(listDataManager.getDeviceItems()));
            entity.setSceneIdList(DeviceUtil.collectSceneIdList(listDataManager.getSceneItems()));
        }
        return JsonUtil.toJsonString(entity);
    }

    /**
     * Reads pickColor when it runs, not when it was posted, so two quick setPickColor calls both
     * end up showing the later color.
     */
    public final void refreshCurrentTextColor() {
        if (currentEditView != null) {
            currentEditView.setTextColor(pickColor);
        }
    }

    public final void refreshCandidateTextColor() {
        if (candidateEditView != null) {
            candidateEditView.setTextColor(pickColor);
        }
    }

    /**
     * Applies each Float value to its part of the candidate view: user alpha to the home layout,
     * title scale and alpha to the select layout, content scale and alpha to the ViewPager2, and
     * corner icon scale to animatorItem. A missing key, a value of another type or a null target
     * layout skips only that step; the remaining steps still run.
     */
    public final void sendToCandidateEditView(Map<String, Object> map) {
        if (candidateEditView == null) {
            LogUtil.warn(TAG, "sendToCandidateEditView mNextCandidateEditView is null");
            return;
        }
        Object candidateViewUserAlpha = map.get(KEY_ADD_VIEW_USER_ALPHA);
        if (candidateViewUserAlpha instanceof Float && candidateEditView.getHomeLayout() != null) {
            candidateEditView.getHomeLayout()
                    .setAlpha((Float) candidateViewUserAlpha);
        }
        Object candidateViewTitleScale = map.get(KEY_ADD_VIEW_TITLE_SCALE);
        if (candidateViewTitleScale instanceof Float && candidateEditView.getSelectLayout() != null) {
            candidateEditView.getSelectLayout()
                    .setScaleX((Float) candidateViewTitleScale);
            // The same factor on Y as on X scales the title uniformly, keeping its aspect ratio.
            candidateEditView.getSelectLayout()
                    .setScaleY((Float) candidateViewTitleScale);
        }

        Object candidateViewTitleAlpha = map.get(KEY_ADD_VIEW_TITLE_ALPHA);
        if (candidateViewTitleAlpha instanceof Float && candidateEditView.getSelectLayout() != null) {
            candidateEditView.getSelectLayout()
                    .setAlpha((Float) candidateViewTitleAlpha);
        }

        Object candidateViewContentScale = map.get(KEY_ADD_VIEW_CONTENT_SCALE);
        if (candidateViewContentScale instanceof Float && candidateEditView.getViewPager2() != null) {
            candidateEditView.getViewPager2()
                    .setScaleX((Float) candidateViewContentScale);
            candidateEditView.getViewPager2()
                    .setScaleY((Float) candidateViewContentScale);
        }
        Object candidateViewContentAlpha = map.get(KEY_ADD_VIEW_CONTENT_ALPHA);
        if (candidateViewContentAlpha instanceof Float && candidateEditView.getViewPager2() != null) {
            candidateEditView.getViewPager2()
                    .setAlpha((Float) candidateViewContentAlpha);
        }

        Object iconScale = map.get(KEY_ADD_CORNER_ICON_SCALE);
        // Unlike the other keys, this one needs no layout check; the value goes straight to the
        // view's own animatorItem.
        if (iconScale instanceof Float) {
            candidateEditView.animatorItem((Float) iconScale);
        }
    }

    public NextCandidateEditView getNextCandidateEditView() {
        return candidateEditView;
    }

    public NextCurrentEditView getNextCurrentEditView() {
        return currentEditView;
    }

    public int getPickColor() {
        return pickColor;
    }

    /**
     * The three edit keys travel together: if at least one holds a Float, all three raw values are
     * passed on unchecked. For example, a map holding only KEY_EDIT_CORNER_ALPHA = 0.5f still
     * leads to animatorItem(null, null, 0.5f).
     */
    public final void sendToCurrentEditView(Map<String, Object> map) {
        if (currentEditView == null) {
            LogUtil.warn(TAG, "sendToCurrentEditView mNextCurrentEditView is null");
            return;
        }

        Object editViewAlpha = map.get(KEY_EDIT_ITEM_SCALE);
        Object editViewIconScale = map.get(KEY_EDIT_CORNER_SCALE);
        Object editViewIconAlpha = map.get(KEY_EDIT_CORNER_ALPHA);
        if (editViewAlpha instanceof Float || editViewIconScale instanceof Float || editViewIconAlpha instanceof Float) {
            LogUtil.info(TAG, "sendAnimationParams iconAlpha:", editViewIconAlpha);
            currentEditView.animatorItem(editViewAlpha, editViewIconScale, editViewIconAlpha);
        }
    }

    /**
     * Returns after logging when the IIotService is not available. The candidate list is
     * serialized as device and scene ids and the current list as card ids, both read through
     * getInstance, which is this same object. The callback only logs, without looking at its code
     * or message, and a RemoteException from the call is logged and swallowed.
     */
    public final void storeDataToCloud() {
        IIotService iIotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iIotService == null) {
            LogUtil.info(TAG, "storeDataToCloud fail");
            return;
        }
        try {
            String candidateListJson =
                    buildDataJson(NextCandidateDataHelper.getInstance().getNextCandidateEditView().getTempDataManager(),
                            false);
            String cardsListJson =
                    buildDataJson(NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager(),
                            true);
            iIotService.storeDataToCloud(candidateListJson, cardsListJson, new ICommCallback.Stub() {
                @Override
                public void onResult(String action, int code, String msg, String bundle) throws RemoteException {
                    LogUtil.info(TAG, "storeDataToCloud finish");
                }
            });
        } catch (RemoteException remoteException) {
            LogUtil.error(NextCandidateDataHelper.TAG, "store device sequence fail");
        }
    }

    public boolean isFirstInEditView() {
        return firstInEditView;
    }

    /**
     * 判断是否达到最大个数
     *
     * @return 最大个数
     */
    public boolean isMaxCount() {
        // True only when the current view and its temp manager both exist and the list holds 18 or
        // more entries; if either is missing the result is false, so callers see room to add.
        return (currentEditView != null && currentEditView.getTempDataManager() != null)
            && (currentEditView.getTempDataManager().getData().size() >= 18);
    }

    /**
     * 判断顺序是否发生变化
     *
     * @return boolean
     */
    public boolean isSequenceChanged() {
        // Compares the committed list in DataProcessManager with the current view's temp list. A
        // missing view or manager reports no change.
        if (currentEditView == null) {
            LogUtil.warn(TAG, "mNextCurrentEditView is null");
            return false;
        }
        ListDataManager oldSceneDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        ListDataManager newSceneManager = currentEditView.getTempDataManager();
        if (oldSceneDataManager == null || newSceneManager == null) {
            LogUtil.warn(TAG, "old or new is null");
            return false;
        }

        // A different size alone proves a change, so the element comparison is skipped.
        if (oldSceneDataManager.getData().size() != newSceneManager.getData().size()) {
            LogUtil.info(TAG, "size changed");
            return true;
        }

        // With equal sizes, each entry of both lists is mapped through CardIdMapper(0), and the
        // mapped lists are compared in order, so the same entries in a new order also count as
        // changed.
        List<?> normalList =
                oldSceneDataManager.getData().stream().map(new CardIdMapper(0))
                        .collect(Collectors.toList());
        List<?> specialList =
                newSceneManager.getData().stream().map(new CardIdMapper(0))
                        .collect(Collectors.toList());
        return !normalList.equals(specialList);
    }

    /**
     * 增加动画缩放
     *
     * @param map 动画
     */
    public void sendAnimationParams(Map<String, Object> map) {
        // A null or empty map reaches neither view.
        if (map == null || map.isEmpty()) {
            LogUtil.warn(TAG, "sendAnimationParams map is null or empty");
            return;
        }
        // The current view gets the map before the candidate view; each returns early on its own
        // if its view is null.
        sendToCurrentEditView(map);
        sendToCandidateEditView(map);
    }

    public void setFirstInEditView(boolean isFirstInEditView) {
        firstInEditView = isFirstInEditView;
    }

    public void setNextCandidateEditView(NextCandidateEditView view) {
        candidateEditView = view;
    }

    public void setNextCurrentEditView(NextCurrentEditView view) {
        currentEditView = view;
    }

    /**
     * 刷新字体颜色
     *
     * @param colorRes 颜色
     */
    public void setPickColor(int colorRes) {
        // The color is stored first so that the posted refresh tasks read it; View.post runs each
        // refresh on the UI thread, so this can be called from any thread.
        pickColor = colorRes;
        if (currentEditView != null) {
            currentEditView.post(() -> refreshCurrentTextColor());
        }
        if (candidateEditView != null) {
            candidateEditView.post(() -> refreshCandidateTextColor());
        }
    }

    /**
     * 同步编辑页数据并上传云端
     */
    public void syncData() {
        // Both views are needed because both temp lists are saved together.
        if (currentEditView == null || candidateEditView == null) {
            LogUtil.warn(TAG, "syncData, view is null");
            return;
        }
        ListDataManager newCurrentListDataManager =
                NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager();
        ListDataManager newCandidateDataManager =
                NextCandidateDataHelper.getInstance().getNextCandidateEditView().getTempDataManager();
        if (newCurrentListDataManager == null || newCandidateDataManager == null) {
            return;
        }
        // When both lists are empty nothing is installed or uploaded; a single empty list still
        // syncs.
        if (newCurrentListDataManager.isEmpty() && newCandidateDataManager.isEmpty()) {
            return;
        }
        LogUtil.info(TAG, "syncData, store sequence data");
        // The new managers are installed and refreshed locally before the upload starts.
        DataProcessManager.getInstance().setDataManager(newCurrentListDataManager, newCandidateDataManager);
        DataProcessManager.getInstance().refreshAllData();
        storeDataToCloud();
    }
}
