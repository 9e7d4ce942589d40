/*
 * Carries the result of one scenario execution back to SceneCardAdapter.resultProcess, as status 0
 * on success and -1 on failure. On success it also checks a bit in the card's label and, if the
 * bit is set, schedules a DismissPanelTask on the main thread. That task calls the static
 * dismissPanelAndFold, which closes the control panel and folds it.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import com.huawei.hiscenario.common.util.SafeNumber;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

class ExecuteSceneCallback implements BaseCallback<Object> {
    final SceneCardAdapter adapter;

    final CardInfo entity;

    final DeviceListAdapter.ListViewHolder holder;

    public ExecuteSceneCallback(
        SceneCardAdapter adapter, CardInfo cardInfo, final DeviceListAdapter.ListViewHolder holder) {
        this.adapter = adapter;
        this.entity = cardInfo;
        this.holder = holder;
    }

    /**
     * Static entry point that DismissPanelTask.run calls. It closes the panel first and then folds
     * it through the plugin context.
     */
    public static void dismissPanelAndFold() {
        closeAndFoldPanel();
    }

    private static void closeAndFoldPanel() {
        ControlCenterManager.getInstance().panelClose();
        ClickUtil.foldPanel(ControlCenterManager.getInstance().getPluginContext());
    }

    @Override
    public void onFailure(int i, String s) {
        LogUtil.info("HiSceneIotPlaySCA", "executeScenario failure");
        // Passing -1 makes resultProcess show the failure text in the fail color. The error code
        // and message are only received here.
        adapter.resultProcess(entity, -1, holder);
    }

    @Override
    public void onSuccess(Object o) {
        LogUtil.info("HiSceneIotPlaySCA", "executeScenario success");

        String label = entity.getLabel();
        // label bit 0x200: the scene opens an app or shortcut
        if ((label != null) && ((SafeNumber.parseInt(label, 0) & 0x200) != 0)) {
            LogUtil.info("HiSceneIotPlaySCA", "scene is aiming to open app or shortcut, dismiss panel");
            // The panel is dismissed through ThreadPoolUtil.executeInMainThread rather than
            // directly inside the callback.
            ThreadPoolUtil.executeInMainThread(new DismissPanelTask(0));
        }
        // Runs whether or not a dismissal was scheduled, so the "executed" status still appears on
        // the card.
        adapter.resultProcess(entity, 0, holder);
    }
}
