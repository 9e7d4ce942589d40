/*
 * Shows scene cards in a RecyclerView inside a panel that inflates a layout given by the caller,
 * and switches the list between a collapsed height and an expanded height with an animated arrow.
 * Each constructor inflates the layout, finds the views, attaches the click listeners and creates
 * one AllScenesView through initSceneView. Before isEmptyScene, setEmptySceneTip or the height
 * math are used, initSceneData or refreshData must run, because these dereference
 * mCurrentSceneManager. Tapping the title or the more icon dismisses the panel and adds
 * AllScenesView as a window after a delay. Detaching the view removes that window.
 */
package com.huawei.hiscenario.hiplay.ui.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ControlSceneViewController;
import com.huawei.hiscenario.hiplay.manager.DataProcessManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.adapter.SceneCardAdapter;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.morescenes.AllScenesView;
import com.huawei.hiscenario.hiplay.ui.morescenes.WindowLayoutHelper;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ToastUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.Iterator;

import com.google.gson.JsonObject;
import androidx.annotation.Nullable;

public class BaseContainerView extends LinearLayout {
    private static final String TAG = "HiSceneBCV";

    /**
     * The arrow animation starts 400 * 0.4 = 160 ms into the height animation.
     */
    private static final float ARROW_DOWN_ANIMATION_TIME_RATIO = 0.4F;

    private static final int EXPAND_ANIMATION_TIME = 400;

    /**
     * Minimum gap in milliseconds between accepted title or more-icon taps that open
     * AllScenesView.
     */
    private static final long TIME_INTERVAL = 1000L;

    /**
     * Static, so every instance of this view and its subclasses shares one fast-click window.
     */
    private static long mLastClickTime;

    protected Context mContext;

    protected ImageView mExpandIcon;

    protected ImageView mExpandPlace;

    protected ImageView mMoreIcon;

    protected SceneCardAdapter mAdapter;

    protected RecyclerView mSceneRecycleView;

    protected ListDataManager mDataManager;

    /**
     * Both managers are set to the same scene data manager. The empty checks, the empty-scene tip
     * and refreshContainerSceneCard read this one.
     */
    protected ListDataManager mCurrentSceneManager;

    /**
     * True means collapsed. The expand click passes the current value to expandOrShrinkAnimator,
     * which inverts it only when the height animation ends, so a tap during the animation goes the
     * same direction again.
     */
    protected boolean mIsShrinkMode = true;

    protected LinearLayout mExpandLayout;

    protected LinearLayout mScenePanelTitleLayout;

    protected HwAdvancedCardView mCardView;

    protected TextView mPanelTitleName;

    /**
     * Loaded once in initSceneView and reused for every toggle; played when leaving shrink mode,
     * while mShrinkAnimator is played when leaving expanded mode.
     */
    protected Drawable mExpandAnimator;

    protected Drawable mShrinkAnimator;

    private WindowManager mWindowManager = null;

    /**
     * Created once in initSceneView with mWindowManager, then removed and re-added each time the
     * all-scenes page opens.
     */
    private AllScenesView mView = null;

    /**
     * Every constructor sets mContext before init, because initSceneView uses it to get the window
     * manager and to build AllScenesView.
     */
    public BaseContainerView(Context context, int layoutId) {
        super(context);
        mContext = context;
        init(context, layoutId);
    }

    public BaseContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, layoutId);
    }

    public BaseContainerView(Context context, @Nullable AttributeSet attrs, int layoutId) {
        super(context, attrs);
        mContext = context;
        init(context, layoutId);
    }

    /**
     * Does nothing unless both the window manager and the view exist.
     */
    private void closeView() {
        if (mWindowManager != null && mView != null) {
            WindowLayoutHelper.removeView(mWindowManager, mView);
        }
    }

    /**
     * Picks the drawable for the direction of travel and returns early if it is not an Animatable2
     * or is already running, so a repeated tap does not restart it. When it ends, the static arrow
     * and spoken tip are swapped in: leaving shrink mode gives the up arrow and the close tip,
     * otherwise the middle arrow and the open tip.
     */
    private void expandIconAnimator(boolean isShrinkMode) {
        Drawable drawable = isShrinkMode ? mExpandAnimator : mShrinkAnimator;
        if (!(drawable instanceof Animatable2)) {
            return;
        }
        Animatable2 animatable2 = (Animatable2) drawable;
        if (animatable2.isRunning()) {
            return;
        }
        mExpandIcon.setImageDrawable(drawable);
        // The same drawable instance is reused on every toggle, so earlier callbacks are cleared
        // first; otherwise they would pile up and all fire at the end.
        animatable2.clearAnimationCallbacks();
        animatable2.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                mExpandIcon.setImageResource(isShrinkMode
                    ? R.drawable.hwbottomsheet_indicate_up
                    : R.drawable.hwbottomsheet_indicate_middle);
                mExpandIcon.setContentDescription(mContext.getString(isShrinkMode
                    ? R.string.hiscene_hiplay_container_close_voice_tip
                    : R.string.hiscene_hiplay_container_open_voice_tip));
            }
        });
        animatable2.start();
    }

    private void expandOrShrinkAnimator(View view, boolean isShrinkMode) {
        if (mSceneRecycleView == null) {
            return;
        }

        // Reports the panel item count as a JSON object whose single COUNT field holds the number
        // as a string.
        int count = DataProcessManager.getInstance().getSceneDataManager().getPanelItemSize();
        JsonObject jsonObject = new JsonObject();
        GsonUtils.put(jsonObject, "COUNT", String.valueOf(count));

        HiViewUtil.reportMessage(992460104, GsonUtils.toJson(jsonObject));
        ViewGroup.LayoutParams layoutParams = mSceneRecycleView.getLayoutParams();
        // The instanceof check also returns when the RecyclerView has no layout params yet.
        if (!(layoutParams instanceof ViewGroup.LayoutParams)) {
            return;
        }

        // Animates from the current height to the target. From shrink mode the target is
        // getCurrentContainerHeight, otherwise it is the base getSceneRecycleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height,
            isShrinkMode ? getCurrentContainerHeight() : getSceneRecycleHeight());
        // The shared params object is changed in place, so requestLayout is needed for each new
        // height to take effect.
        animator.addUpdateListener(animation -> {
            if (animation.getAnimatedValue() != null) {
                layoutParams.height = (int) animation.getAnimatedValue();
            }
            mSceneRecycleView.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Posted on the view passed in, so the arrow swap starts 160 ms after the height
                // animation begins, not together with it.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandIconAnimator(isShrinkMode);
                    }
                }, Float.valueOf(EXPAND_ANIMATION_TIME * ARROW_DOWN_ANIMATION_TIME_RATIO).longValue());
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // The mode flips only here, so setRecyclerLayoutParams during the animation still
                // uses the old mode.
                mIsShrinkMode = !isShrinkMode;
                // Blurs the card again, because its size has changed.
                BitmapProcess.blurCard(mCardView);
            }
        });

        animator.setInterpolator(AnimationUtils
            .loadInterpolator(mContext, R.anim.cubic_bezier_interpolator_type_20_80));
        animator.setDuration(EXPAND_ANIMATION_TIME);
        animator.start();
    }

    private void init(Context context, int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, this);
        initSceneView(this, context);
    }

    /**
     * Uses wall-clock time. The timestamp is updated even when a tap is rejected, so taps repeated
     * under one second apart keep being rejected.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - mLastClickTime) < TIME_INTERVAL;
        mLastClickTime = time;
        return isFastClick;
    }

    /**
     * Refuses to open while a sub panel is showing or on a fast click. Otherwise it reports the
     * event, dismisses the control panel and opens the all-scenes window 240 ms later.
     */
    private void jumpSecondScenePage(View view) {
        ControlCenterPlugin.DevAdapter devAdapter = ControlCenterManager.getInstance().getDevAdapter();
        if (devAdapter != null && devAdapter.isSubPanelShowing()) {
            LogUtil.warn(TAG, "subPanel is showing");
            return;
        }

        if (isFastClick()) {
            LogUtil.warn(TAG, "fastClick, need not to open AllScenesView");
            return;
        }

        LogUtil.info(TAG, "start to open AllScenesView");

        HiViewUtil.reportMessage(992460103, "");
        ControlCenterManager.getInstance().dismissPanel(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The window is added only if the panel manager still reports the panel as opening
                // when the delay runs. The old window is removed first so the same view is never
                // added twice.
                if (ControlCenterManager.getInstance().isPanelOpening()) {
                    ControlCenterManager.getInstance().refreshAllDataFromCloud(false, false, 0L);
                    WindowLayoutHelper.removeView(mWindowManager, mView);
                    LogUtil.info(TAG, "open AllScenesView");
                    WindowLayoutHelper.addView(mWindowManager, mView, WindowLayoutHelper.setWindowLayout());
                } else {
                    LogUtil.error(TAG, "panel is closed, need not to open AllScenesView");
                }
            }
        }, 240L);
    }

    /**
     * Scenes sit two per row, and each row beyond the first adds one item height. For 5 scenes: (5
     * + 1) / 2 - 1 = 2 extra rows. For 1 or 2 scenes there are none. For 0 scenes the result is
     * one item height below the base height.
     */
    public int getCurrentContainerHeight() {
        int height = getSceneRecycleHeight();
        int size = mDataManager.getRealSceneSize();
        int rectDimension = (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_item_height);
        return height + ((size + 1) / 2 - 1) * rectDimension;
    }

    public int getSceneRecycleHeight() {
        return (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_recycle_height);
    }

    /**
     * Must run before any empty or height check, because those read mCurrentSceneManager.
     */
    public void initSceneData() {
        mDataManager = DataProcessManager.getInstance().getSceneDataManager();
        mCurrentSceneManager = mDataManager;
        setEmptySceneTip();
        setRecyclerLayoutParams();
    }

    public void initSceneView(View view, Context context) {
        RelativeLayout rootView = view.findViewById(R.id.root_view);
        // The empty listener makes the root clickable, so taps on it are used up here and not
        // passed on.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        mSceneRecycleView = view.findViewById(R.id.scene_recycle);
        mSceneRecycleView.setHasFixedSize(true);
        mShrinkAnimator = view.getContext().getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
        mExpandAnimator = view.getContext().getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        mExpandIcon = view.findViewById(R.id.expand_icon);
        mExpandPlace = view.findViewById(R.id.expand_icon_place);
        mExpandLayout = view.findViewById(R.id.expand_layout);
        mScenePanelTitleLayout = view.findViewById(R.id.scene_panel_title);
        mCardView = view.findViewById(R.id.card_view);
        mPanelTitleName = view.findViewById(R.id.scene_panel_title_name);
        // The title is announced as clickable only when scenes exist, which matches the title
        // click handler doing nothing on an empty list.
        mPanelTitleName.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                if (isEmptyScene()) {
                    info.setClickable(false);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    info.setClickable(true);
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
        mMoreIcon = view.findViewById(R.id.scene_panel_title_more);
        // Passes the inflated root view, which expandOrShrinkAnimator uses to post the delayed
        // arrow animation.
        mExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrShrinkAnimator(view, mIsShrinkMode);
            }
        });
        mScenePanelTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an old system UI both title and more icon only log. On an empty list the
                // title only logs, while the more icon removes the scene panel and shows a toast.
                if (DensityUtil.isOldSystemUI()) {
                    LogUtil.info(TAG, "title layout click system ui is old version, not support all scenes show");
                } else if (isEmptyScene()) {
                    LogUtil.info(TAG, "title layout click scene is empty");
                } else {
                    jumpSecondScenePage(view);
                }
            }
        });
        mMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DensityUtil.isOldSystemUI()) {
                    LogUtil.info(TAG, "system ui is old version, not support all scenes show");
                } else if (isEmptyScene()) {
                    LogUtil.info(TAG, "scene is empty");
                    HiViewUtil.reportMessage(992460101, "");
                    ControlSceneViewController.getInstance().deleteScenePanelView(true);
                    ToastUtil.showToast(getContext().getString(R.string.hiscene_scene_panel_off_tip,
                        getContext().getString(R.string.hiscene_show_smart_scene)));
                } else {
                    jumpSecondScenePage(view);
                }
            }
        });
        mExpandIcon.setColorFilter(GuiUtil
            .getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
        mExpandIcon.setContentDescription(getContext().getString(R.string.hiscene_hiplay_container_open_voice_tip));

        BitmapProcess.blurCard(mCardView);

        // The window manager and AllScenesView are created on every call, so calling initSceneView
        // again replaces the view that closeView would remove.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView = new AllScenesView(mContext, mWindowManager);
    }

    /**
     * A null scene item list counts as empty, but mCurrentSceneManager itself must already be set.
     */
    public boolean isEmptyScene() {
        return mCurrentSceneManager.getSceneItems() == null || mCurrentSceneManager.getSceneItems().isEmpty();
    }

    public void notifyDataChange() {
        refreshData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged");
        // initSceneData already adds the empty-scene tip, so the next setEmptySceneTip returns
        // early. The full rebind picks up resources reloaded for the new configuration.
        initSceneData();
        setEmptySceneTip();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.info(TAG, "onDetachedFromWindow");
        closeView();
    }

    /**
     * Scans in order for the first card whose scenario card id equals cardId and rebinds only that
     * position. Nothing happens if there is no match, if the manager is unset or if mAdapter is
     * null.
     */
    public void refreshContainerSceneCard(String cardId) {
        if (mCurrentSceneManager == null) {
            return;
        }
        for (int i = 0; i < mCurrentSceneManager.getSceneSize(); i++) {
            SceneListDataItem data = mCurrentSceneManager.get(i);
            if (data != null && data.getSceneItem() != null
                && TextUtils.equals(data.getSceneItem().getScenarioCardId(), cardId)) {
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Fetches the manager again, makes sure the empty-scene item is present, gives the manager to
     * the RecyclerView's own adapter and resets the height for the current mode. If that adapter
     * is not a SceneCardAdapter, the height is left as it was.
     */
    public void refreshData() {
        if (mSceneRecycleView == null) {
            LogUtil.error(TAG, "scene panel recycleView is null");
            return;
        }
        mDataManager = DataProcessManager.getInstance().getSceneDataManager();
        mCurrentSceneManager = mDataManager;
        setEmptySceneTip();
        RecyclerView.Adapter adapter = mSceneRecycleView.getAdapter();
        if (adapter instanceof SceneCardAdapter) {
            ((SceneCardAdapter) adapter).setDataManager(mCurrentSceneManager);
            adapter.notifyDataSetChanged();
            setRecyclerLayoutParams();
        } else {
            LogUtil.error("refresh data adapter is not instanceof sceneCardAdapter");
        }
    }

    /**
     * Synchronized on this view. Unlike isEmptyScene, this assumes getSceneItems is non-null.
     * Scanning first means at most one type-6 item is ever added.
     */
    public synchronized void setEmptySceneTip() {
        if (!mCurrentSceneManager.getSceneItems().isEmpty()) {
            return;
        }

        // data type 6 is the jump item shown when there are no scenes
        for (SceneListDataItem data : mCurrentSceneManager.getData()) {
            if (data != null && data.getDataType() == 6) {
                LogUtil.info(TAG, "scene panel add empty scene jump type item, but already included");
                return;
            }
        }

        LogUtil.info(TAG, "scene panel add empty scene jump type item");
        SceneListDataItem jumpItem = new SceneListDataItem();
        jumpItem.setDataType(6);
        // Adds the item to the manager's own data list, so the adapter sharing that manager shows
        // it.
        mCurrentSceneManager.getData().add(jumpItem);
    }

    /**
     * Sets the height for the current mode at once, without animation: the base height when
     * collapsed, the row-based height when expanded.
     */
    public void setRecyclerLayoutParams() {
        if (mSceneRecycleView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = mSceneRecycleView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.LayoutParams)) {
            return;
        }
        layoutParams.height = mIsShrinkMode ? getSceneRecycleHeight() : getCurrentContainerHeight();
        mSceneRecycleView.setLayoutParams(layoutParams);
    }

    /**
     * Forces the collapsed state at once and shows the static middle arrow, with no animation and
     * no change to the arrow's spoken tip.
     */
    public void shrinkContainer() {
        mIsShrinkMode = true;
        setRecyclerLayoutParams();
        mExpandIcon.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
    }
}
