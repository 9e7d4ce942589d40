/*
 * Shows every scene in a two-column grid inside a window managed through the WindowManager passed
 * to the constructor. The back button calls exitDevCustomizer, dismisses the panel and removes the
 * window. The more button opens the scene page through a deep link. The constructor inflates the
 * layout, wires both buttons, builds the list from the shared all-scenes ListDataManager and then
 * reports an exposure event with the scene count. While attached, the view listens to
 * DataProcessManager and redraws the grid on "allData" refreshes. The back key, detach, panel
 * close and loss of visibility all end in WindowLayoutHelper.removeView on that same manager.
 */
package com.huawei.hiscenario.hiplay.ui.morescenes;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DataChangeListener;
import com.huawei.hiscenario.hiplay.manager.DataProcessManager;
import com.huawei.hiscenario.hiplay.manager.DeepLinkManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.adapter.AllScenesCardAdapter;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;

import unnamed.ColorResolver;
import com.google.gson.JsonObject;
import androidx.annotation.NonNull;

public class AllScenesView extends LinearLayout implements DataChangeListener {
    private static final String TAG = "HiSceneAllScenesView";

    private RecyclerView mSceneRecycleView;

    private ListDataManager mAllScenesManager;

    private AllScenesCardAdapter mAdapter;

    /**
     * Kept so the back key, detach, panel close and visibility handlers can all remove this view
     * through the manager the creator passed in.
     */
    private WindowManager mWindowManager;

    public AllScenesView(Context context, WindowManager windowManager) {
        super(context);
        mWindowManager = windowManager;
        LayoutInflater.from(context).inflate(R.layout.hiscene_activity_all_scenes, this);

        ImageView backBtn = findViewById(R.id.all_scenes_activity_back);
        // back arrow icon
        Drawable drawable = context.getDrawable(33751078);
        // getDrawable can return null; the tint is then skipped and setImageDrawable below simply
        // leaves the back button without an image instead of failing.
        if (drawable != null) {
            int color = ColorResolver.getColor(getContext(), R.color.emui_primary_inverse);
            drawable.setTint(color);
        }

        TextView title = findViewById(R.id.all_scenes_activity_title);
        int titleColor = ColorResolver.getColor(getContext(), R.color.hiscene_edit_title_color);
        title.setTextColor(titleColor);
        backBtn.setImageDrawable(drawable);
        // Reports first, then exits dev mode and dismisses the panel before removing the window;
        // the root view is removed because the click target is only a child inside the window
        // hierarchy.
        backBtn.setOnClickListener(v -> {
            HiViewUtil.reportMessage(992460109, "");

            //退出开发者模式
            ControlCenterManager.getInstance().exitDevCustomizer();
            ControlCenterManager.getInstance().dismissPanel(false);

            LogUtil.info(TAG, "click back button, remove AllScenesView");
            WindowLayoutHelper.removeView(windowManager, v.getRootView());
        });

        ImageView moreImg = findViewById(R.id.all_scenes_activity_more);
        // Unlike the back path, this click calls neither exitDevCustomizer nor dismissPanel here;
        // it folds the panel through ClickUtil after the window is removed.
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkManager.jumpSceneMinePage(context);
                LogUtil.info(TAG, "click more button, remove AllScenesView");
                WindowLayoutHelper.removeView(mWindowManager, v.getRootView());
                ClickUtil.foldPanel(context);
            }
        });

        mSceneRecycleView = findViewById(R.id.all_scenes_list_recycler);
        // setRecyclerView must run before the exposure report because it is what assigns
        // mAllScenesManager; reversed, getRealSceneSize would be called on null.
        setRecyclerView();
        //滑动场景二级界面曝光数据上报
        secondPageExposureDotting();

    }

    /**
     * The payload is a JSON object with SHOWSTATUS "1" and the real scene size as a string, e.g. 7
     * scenes give {"SHOWSTATUS":"1","COUNT":"7"}.
     */
    private void secondPageExposureDotting() {

        int realSceneSize = mAllScenesManager.getRealSceneSize();
        JsonObject clickErrorJson = new JsonObject();
        GsonUtils.put(clickErrorJson, "SHOWSTATUS", "1");
        GsonUtils.put(clickErrorJson, "COUNT", String.valueOf(realSceneSize));

        HiViewUtil.reportMessage(992460102,
            GsonUtils.toJson(clickErrorJson));
    }

    private void setRecyclerView() {
        // The adapter holds the same ListDataManager that DataProcessManager hands out, so
        // notifyDataSetChanged in onDataRefresh shows whatever that manager currently holds.
        mAllScenesManager = DataProcessManager.getInstance().getAllScenesDataManager();
        mAdapter = new AllScenesCardAdapter(mAllScenesManager);
        // Two columns in vertical orientation, with the layout manager's vertical scrolling
        // switched off through setIsScrollVertically(false).
        HiPlayLayoutManager manager = new HiPlayLayoutManager(
            getContext(), 2, GridLayoutManager.VERTICAL);
        manager.setIsScrollVertically(false);
        mSceneRecycleView.setLayoutManager(manager);
        mSceneRecycleView.setAdapter(mAdapter);
    }

    /**
     * A null event is swallowed. For the back key both down and up are consumed, but
     * shouldHandleKeyUp is true exactly on ACTION_DOWN, so the close branch runs on the up event
     * and one press closes once. Other keys take normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            LogUtil.info(TAG, "event is null");
            return true;
        }

        boolean shouldHandleKeyUp = event.getAction() == KeyEvent.ACTION_DOWN;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!shouldHandleKeyUp) {
                LogUtil.info(TAG, "keycode back, close all scenes");
                HiViewUtil.reportMessage(992460109, "");

                //退出开发者模式
                ControlCenterManager.getInstance().exitDevCustomizer();
                ControlCenterManager.getInstance().dismissPanel(false);

                WindowLayoutHelper.removeView(mWindowManager, this);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Registration here pairs with removal in onDetachedFromWindow, so refresh callbacks reach
     * this view only while it is in a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every key except "allData" is ignored; the adapter is notified through
     * ThreadPoolUtil.executeInMainThreadWithCheck because RecyclerView adapter changes belong on
     * the UI thread.
     */
    @Override
    public void onDataRefresh(String cardKey) {
        if (!"allData".equals(cardKey)) {
            return;
        }

        LogUtil.info(TAG, "all scenes onDataRefresh");
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Repeats the back-path cleanup whichever way the view left the window, then unregisters the
     * listener; removing an already-removed view only logs, since WindowLayoutHelper catches the
     * exception.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HiViewUtil.reportMessage(992460109, "");
        LogUtil.info(TAG, "onDetachedFromWindow");
        WindowLayoutHelper.removeView(mWindowManager, this);

        ControlCenterManager.getInstance().exitDevCustomizer();
        ControlCenterManager.getInstance().dismissPanel(false);
        DataProcessManager.getInstance().removeDataChangeListener(this);

    }


    /**
     * Only removes the window; the remaining cleanup follows in onDetachedFromWindow once the view
     * is detached.
     */
    @Override
    public void onPanelClose() {
        LogUtil.info(TAG, "onPanelClose");
        WindowLayoutHelper.removeView(mWindowManager, this);
    }

    /**
     * VISIBLE calls dismissPanel(true), INVISIBLE calls dismissPanel(false) and GONE calls
     * neither; every state other than VISIBLE then removes the window.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.info(TAG, "onVisibilityChanged:", visibility == VISIBLE);
        if (visibility == VISIBLE) {
            ControlCenterManager.getInstance().dismissPanel(true);
        } else if (visibility == INVISIBLE) {
            ControlCenterManager.getInstance().dismissPanel(false);
        }
        if (visibility != VISIBLE) {
            WindowLayoutHelper.removeView(mWindowManager, this);
        }
    }
}
