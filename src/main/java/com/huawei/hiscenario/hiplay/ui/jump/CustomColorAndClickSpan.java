/*
 * A clickable text span, drawn in a fixed color with a thin stroke and no underline, sends the
 * user either to the scene discovery deep link or to a scene edit window. The target depends on
 * the jump type and the system UI version. Edit-page spans, and base-view spans on the old system
 * UI, go straight to discovery. Base-view spans on the new UI first query scenarios on a worker
 * thread and open the edit window only if that query yields scenario cards. An AtomicBoolean and a
 * start timestamp keep queries from overlapping, and each result path clears the flag when it
 * finishes.
 */
package com.huawei.hiscenario.hiplay.ui.jump;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.executor.Priority;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DeepLinkManager;
import com.huawei.hiscenario.hiplay.ui.morescenes.WindowLayoutHelper;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.hiscenario.hiplay.util.ToastUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;

/**
 * Change color and add event for span
 */
public class CustomColorAndClickSpan extends ClickableSpan {
    private static final String TAG = "HiSceneCustomColorAndClickSpan";

    /**
     * Passed straight to TextPaint.setColor, so it must be an ARGB color value rather than a
     * resource id.
     */
    private int color;
    /**
     * Created on the first edit jump and reused afterwards; later jumps remove it from the window
     * manager before adding it again.
     */
    private View editView;
    private JumpType jumpType;
    /**
     * True from the start of a scenario query until a result path finishes; it is read on the
     * thread pool and cleared on the main thread or in callbacks.
     */
    private AtomicBoolean isQueryingBeforeJump;
    /**
     * Start time in milliseconds of the latest query; it lets a click start a new query once a
     * still-set flag is older than 10 seconds.
     */
    private long lastStartQueryingTime;

    /**
     * span that jumps on click and draws the text in the given color
     *
     * @param jumpType base view or edit view
     * @param colorId text color
     */
    public CustomColorAndClickSpan(JumpType jumpType, int colorId) {
        this.color = colorId;
        this.jumpType = jumpType;
        this.isQueryingBeforeJump = new AtomicBoolean(false);
    }

    /**
     * Opens the discovery page through the deep link manager, then folds the panel.
     */
    private void jumpToAILife(Context context) {
        LogUtil.info(TAG, "span click jump to ailife");
        DeepLinkManager.jumpSceneDiscoverPage();
        ClickUtil.foldPanel(context);
    }

    /**
     * Dismisses the panel first and adds the edit window 240 ms later on the view's handler. The
     * querying flag is cleared only inside that delayed runnable, so clicks stay blocked until the
     * window is actually added.
     */
    private void jumpToEditPage(View v, Context context) {
        LogUtil.info(TAG, "span click jump to edit page");
        ControlCenterManager.getInstance().dismissPanel(true);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (editView == null) {
                    editView = ControlCenterScenario.INSTANCE.getSceneEditView(windowManager);
                } else {
                    WindowLayoutHelper.removeView(windowManager, editView);
                }
                WindowLayoutHelper.addView(windowManager, editView, WindowLayoutHelper.setWindowLayout());
                isQueryingBeforeJump.set(false);
            }
        }, 240L);
    }

    @Override
    public void onClick(@NonNull View v) {
        LogUtil.info(TAG, "span click jump");
        // Both jump paths and the loading toast need the plugin context, so a click without it
        // does nothing.
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            LogUtil.warn(TAG, "span click context is null");
            return;
        }
        if (JumpType.FROM_BASE_VIEW == jumpType) {
            if (DensityUtil.isOldSystemUI()) {
                jumpToAILife(context);
                return;
            }
        } else if (JumpType.FROM_EDIT_PAGE == jumpType) {
            // never query cloud
            jumpToAILife(context);
            return;
        } else {
            // NOT_SET ignores the click.
            return;
        }

        // the rest case is JumpType.FROM_BASE_VIEW on a new system UI
        ThreadPoolUtil.execute(() -> {
            HiScenarioHelper hiScenarioHelper = ControlCenterManager.getInstance().getHiScenarioHelper();
            // Without a helper, no query is possible; it falls back to discovery and leaves the
            // guard untouched.
            if (hiScenarioHelper == null) {
                LogUtil.warn(TAG, "helper is null.");
                jumpToAILife(context);
                return;
            }

            // Example: a click at t=0 starts a query. A click at t=4000 sees the flag, and 4000 <
            // 10000, so it shows the loading toast and returns. A click at t=12000 with the flag
            // still set only logs and starts a new query.
            if (isQueryingBeforeJump.get()) { // the last query does not finish
                if (System.currentTimeMillis() - lastStartQueryingTime < 10000) {
                    LogUtil.warn(TAG, "is querying data before jump");
                    ToastUtil.showToast(context.getString(R.string.hiplay_loading_toast));
                    return;
                }
                LogUtil.warn(TAG, "It has been more than 10 seconds since the last query");
            }

            isQueryingBeforeJump.set(true);
            lastStartQueryingTime = System.currentTimeMillis();
            hiScenarioHelper.queryScenarios(2, new BaseCallback<String>() {
                @Override
                public void onSuccess(String scenarioInfo) {
                    // Non-empty card info opens the edit page and leaves the flag for
                    // jumpToEditPage to clear. An empty result goes to discovery and clears the
                    // flag at once.
                    if (CollectionUtils.isNotEmpty(SceneUtil.allScenarios2CardInfo(scenarioInfo))) {
                        ThreadPoolUtil.executeInMainThread(() -> jumpToEditPage(v, context));
                        return;
                    }
                    jumpToAILife(context);
                    isQueryingBeforeJump.set(false);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    LogUtil.error(TAG, "queryAllDataFromCloud failure ", errorCode);
                    // Error code -3 folds the panel and starts privacy signing instead of jumping;
                    // every other code falls back to discovery. Both branches clear the flag.
                    if (-3 == errorCode) {
                        ClickUtil.foldPanel(context);
                        hiScenarioHelper.startSignPrivacy(new BaseCallback<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                LogUtil.info(TAG, "start sign privacy success");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                LogUtil.error(TAG, "start sign privacy failed");
                            }
                        });
                    } else {
                        jumpToAILife(context);
                    }
                    isQueryingBeforeJump.set(false);
                }
            });
        }, Priority.HIGH);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (ds == null) {
            return;
        }
        // super applies the default link color and underline, which the following lines override.
        super.updateDrawState(ds);
        ds.setColor(color);
        // A 0.5 stroke with FILL_AND_STROKE thickens the glyphs slightly beyond the plain fill.
        ds.setStrokeWidth(0.5F);
        ds.setStyle(Paint.Style.FILL_AND_STROKE);
        ds.setUnderlineText(false);
    }

    /**
     * event source
     */
    public enum JumpType {
        NOT_SET,
        FROM_EDIT_PAGE,
        FROM_BASE_VIEW;
    }
}
