/*
 * Keeps the control center's scene card row in step with scene data, visibility and panel state,
 * through one shared controller instance. The shared view list holds at most one container card,
 * at index 0, and each change to it happens under VIEW_OPERATION_LOCK and is reported to
 * ControlCenterManager as a plugin item insert or removal. A refresh creates the card when the
 * list is empty or tells the existing card to reload. Deleting the card can also switch the scene
 * panel off. init must run first, since it supplies the context used to build the card.
 */
package com.huawei.hiscenario.hiplay.manager;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.ui.container.SceneCardContainerView;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.HuaweiAccountUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 控制中心显示的Scene的布局操作和方法
 */
public class ControlSceneViewController implements DataChangeListener {
    private static final String TAG = "HiSceneControlSceneViewController";
    private static final int SCENE_ROW_INDEX = 0;
    private static final int ZERO_COUNT = 0;
    /**
     * Guards only the lazy creation of sInstance; view changes use VIEW_OPERATION_LOCK.
     */
    private static final Object LOCK = new Object();
    private static final Object VIEW_OPERATION_LOCK = new Object();
    private Context mContext;
    private static volatile ControlSceneViewController sInstance;
    /**
     * Views handed to the system UI; index 0 is the scene row, and each method reads the card from
     * there.
     */
    protected List<View> mSystemUiViewList = Collections.synchronizedList(new ArrayList<>());
    private SceneCardContainerView mContainerCardView;

    /**
     * Double-checked lazy creation: sInstance is volatile, so a thread that sees it non-null
     * outside the lock sees a fully built controller.
     */
    public static ControlSceneViewController getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ControlSceneViewController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each caller holds VIEW_OPERATION_LOCK and has checked that the list is not empty, so get(0)
     * cannot fail here.
     */
    private void handleRefreshAllData() {
        View rowview = mSystemUiViewList.get(SCENE_ROW_INDEX);
        if (!(rowview instanceof SceneCardContainerView)) {
            LogUtil.error(TAG, "handleRefreshAllData rowview is not SceneCardContainerView");
            return;
        }
        ((SceneCardContainerView)rowview).notifyDataChange();
    }

    private void handleScenePanelRefresh() {
        ListDataManager listDataManager =
            DataProcessManager.getInstance().getCurrentListDataManager();
        // On old system UI an empty scene list hides the row instead of showing an empty card; the
        // panel setting itself is left as it is.
        if (DensityUtil.isOldSystemUI()) {
            int realSceneSize = listDataManager.getRealSceneSize();
            if (realSceneSize == ZERO_COUNT) {
                LogUtil.info(TAG, "is old systemUi, scenes is empty, hide panel");
                deleteScenePanelView(false);
                return;
            }
        }
        // The size is checked once without the lock for speed and again inside it, because another
        // thread may add or clear the row in between.
        if (mSystemUiViewList.size() != 0) {
            synchronized (VIEW_OPERATION_LOCK) {
                if (mSystemUiViewList.size() != 0) {
                    handleRefreshAllData();
                }
            }
        } else {
            synchronized (VIEW_OPERATION_LOCK) {
                if (mSystemUiViewList.size() == 0) {
                    // No card is built unless the account app is installed and logged in; the list
                    // stays empty, so a later refresh tries again.
                    if (!HuaweiAccountUtil.isHuaweiIdInstalled(
                        ControlCenterManager.getInstance().getSystemUiContext()) || !
                        HuaweiAccountUtil.isHuaweiIdLogged(
                            ControlCenterManager.getInstance().getSystemUiContext())) {
                        LogUtil.info(TAG, "handleScenePanelRefresh account not logged in");
                        return;
                    }
                    mContainerCardView =
                        new SceneCardContainerView(mContext, R.layout.hiscene_scene_card_container_view);
                    mContainerCardView.initSceneData();
                    // The card goes into the list before the insert notice, so a refresh on
                    // another thread finds it at index 0.
                    mSystemUiViewList.add(SCENE_ROW_INDEX, mContainerCardView);
                    boolean insertSuccess =
                        ControlCenterManager.getInstance().notifyPluginItemInserted(SCENE_ROW_INDEX, mContainerCardView);
                    LogUtil.info(TAG, "notifyPluginItemInserted ", insertSuccess);
                } else {
                    handleRefreshAllData();
                }
            }
        }
    }

    /**
     * 删除控制中心scene panel下的布局
     *
     * @param closePanel 是否关闭Panel
     */
    public void deleteScenePanelView(boolean closePanel) {
        // An empty list means there is no row to remove, so neither a notice nor a setting change
        // is made.
        if (mSystemUiViewList == null || mSystemUiViewList.isEmpty()) {
            LogUtil.info(TAG, "system view list is empty");
            return;
        }
        synchronized (VIEW_OPERATION_LOCK) {
            if (mSystemUiViewList == null || mSystemUiViewList.isEmpty()) {
                return;
            }
            View view = mSystemUiViewList.get(SCENE_ROW_INDEX);
            mSystemUiViewList.remove(view);
            mSystemUiViewList.clear();
            mContainerCardView = null;
            boolean isSuccess = ControlCenterManager.getInstance().notifyPluginItemRemoved(SCENE_ROW_INDEX, view);
            LogUtil.info(TAG, "notifyPluginItemRemoved for empty scene ", isSuccess);
            // The panel is switched off only when closePanel is true and the removal notice
            // succeeded; the setting is written as 0 and the visible flag cleared so later
            // refreshes delete instead of rebuild.
            if (isSuccess && closePanel) {
                LogUtil.info(TAG, "deleteScenePanelView, scene panel off");
                Settings.System.putInt(ControlCenterManager.getInstance().getPluginContext().getContentResolver(),
                    "smart_scenes_visible_status", 0);
                ControlCenterManager.getInstance().setSceneCardVisible(false);
            }
        }
    }

    /**
     * 刷新某个单独的scene
     */
    public void handleRefreshSingleData(String cardId) {
        // Does nothing until a card exists; the refresh goes only to the card with the given id.
        if (mSystemUiViewList.size() == 0) {
            return;
        }
        synchronized (VIEW_OPERATION_LOCK) {
            if (mSystemUiViewList.size() == 0) {
                return;
            }
            View rowview = mSystemUiViewList.get(SCENE_ROW_INDEX);
            if (!(rowview instanceof SceneCardContainerView)) {
                LogUtil.error(TAG, "handleRefreshSingleData rowview is not SceneCardContainerView");
                return;
            }
            ((SceneCardContainerView) rowview).refreshContainerSceneCard(cardId);
        }
    }

    /**
     * 初始化按钮显示的方法
     *
     * @param devAdapter 控制中心插件适配器，为空时不初始化
     */
    public void init(ControlCenterPlugin.DevAdapter devAdapter) {
        // A null adapter returns before mContext is set, so a null adapter never overwrites a
        // context set by an earlier call.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (devAdapter == null) {
            return;
        }
        mContext = context;
        // Any old row is removed first, so the refresh that follows builds a fresh card with the
        // new context.
        deleteScenePanelView(false);
        ControlCenterManager.getInstance().updateSceneCardVisible();
        onSceneRefresh();
        ControlCenterManager.getInstance().panelOpen();
    }

    /**
     * 判断卡片索引是否对应空卡片视图
     */
    public boolean isEmptyCardView(int cardIndex) {
        // True only for index 2; for example index 1 or 3 gives false.
        return cardIndex == 2;
    }

    /**
     * 数据刷新返回
     *
     * @param type 刷新后的类型
     */
    @Override
    public void onDataRefresh(String type) {
        // The callback may come from any thread, so the work is posted to the main thread, and
        // only the CURRENT_DATA type leads to a refresh.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            LogUtil.info(TAG, "Controller onDataRefresh");
            if (CURRENT_DATA.equals(type)) {
                onSceneRefresh();
            }
        });
    }

    /**
     * 控制中心panel关闭的时候,收起场景容器
     */
    @Override
    public void onPanelClose() {
        shrinkSceneContainer();
    }

    /**
     * Visibility decides the path: visible creates or reloads the card, invisible removes it
     * without touching the panel setting.
     */
    public void onSceneRefresh() {
        if (ControlCenterManager.getInstance().isSceneCardVisible()) {
            LogUtil.info(TAG, "onSceneRefresh, scene panel status is visible");
            handleScenePanelRefresh();
        } else {
            LogUtil.info(TAG, " not onSceneRefresh, scene panel status is invisible");
            deleteScenePanelView(false);
        }
    }

    /**
     * Collapses the card, if there is one, when the panel closes; a row that is not a container
     * card is logged and left alone.
     */
    public void shrinkSceneContainer() {
        if (mSystemUiViewList == null || mSystemUiViewList.isEmpty()) {
            return;
        }
        synchronized (VIEW_OPERATION_LOCK) {
            if (mSystemUiViewList == null || mSystemUiViewList.isEmpty()) {
                return;
            }
            View rowview = mSystemUiViewList.get(SCENE_ROW_INDEX);
            if (!(rowview instanceof SceneCardContainerView)) {
                LogUtil.error(TAG, "shrinkSceneContainer rowview is not SceneCardContainerView");
                return;
            }
            ((SceneCardContainerView) rowview).shrinkContainer();
        }
    }
}
