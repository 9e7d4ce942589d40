/*
 * Builds a card-style panel around a scene list whose RecyclerView height switches between a fixed
 * base height and a taller height that fits all scene rows. Callers pass a layout resource, which
 * init inflates and then searches for fixed view ids. Scene data comes from the DataProcessManager
 * singleton, and initSceneData or updateAdapterData must run before any height calculation because
 * getCurrentContainerHeight reads sceneDataManager. Clicking the expand row runs animateHeight,
 * whose start schedules a delayed icon animation and whose end flips isExpanded and blurs the card
 * again. The isExpanded flag is shared by the click handler, applyContainerHeight and
 * shrinkContainer, and when it is true the base height is used.
 */
package com.huawei.hilink.framework.plugin.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.ui.adapter.BaseSceneAdapter;
import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.DeviceEnvironment;
import androidx.annotation.Nullable;

public class BaseContainerView extends LinearLayout {
    public static final String LOG_TAG = "IotPlayBCV";

    /**
     * Fraction of ANIMATION_DURATION to wait before the indicator icon starts animating: 400 ms
     * times 0.4 gives a 160 ms delay.
     */
    public static final float DEFAULT_RATIO = 0.4f;

    public static final int ANIMATION_DURATION = 400;

    public RecyclerView sceneRecyclerView;

    public BaseSceneAdapter sceneAdapter;

    public ListDataManager sceneDataManager;

    /**
     * Refers to the same manager as sceneDataManager; refreshContainerSceneCard scans it.
     */
    public ListDataManager dataManager;

    public RelativeLayout rootView;

    public Drawable collapseAnimDrawable;

    public Drawable expandAnimDrawable;

    public LinearLayout expandLayout;

    public LinearLayout newSceneTip;

    public ImageView expandIcon;

    public HwAdvancedCardView cardView;

    /**
     * When true the list sits at the base height from getSceneRecycleHeight, and the next click
     * grows it; animateHeight stores the inverse of its argument here once its animation ends.
     */
    public boolean isExpanded = true;

    public Context context;

    /**
     * Each constructor stores the context and inflates the given layout resource into this view
     * through init.
     */
    public BaseContainerView(Context context, int res) {
        super(context);
        this.context = context;
        init(context, res);
    }

    public BaseContainerView(Context context, @Nullable AttributeSet attrs, int res) {
        super(context, attrs);
        this.context = context;
        init(context, res);
    }

    public BaseContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int res) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, res);
    }

    /**
     * The inflated layout must contain root_view, scene_recycle and expand_layout, because they
     * are dereferenced at once and a missing one throws here. Passing isExpanded to animateHeight
     * makes each click a toggle: true grows the list, false shrinks it.
     */
    public void init(Context context, int res) {
        LayoutInflater.from(context).inflate(res, this);
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截事件
            }
        });
        newSceneTip = findViewById(R.id.new_scene_tip);
        sceneRecyclerView = findViewById(R.id.scene_recycle);
        // Tells the RecyclerView that adapter changes do not alter its own size, which holds
        // because its height is set only through layout params by this class.
        sceneRecyclerView.setHasFixedSize(true);
        collapseAnimDrawable = getContext().getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
        expandAnimDrawable = getContext().getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        expandIcon = findViewById(R.id.expand_icon);
        expandLayout = findViewById(R.id.expand_layout);
        cardView = findViewById(R.id.card_view);
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animateHeight(isExpanded);
            }
        });
    }

    /**
     * Must run before getCurrentContainerHeight, which reads sceneDataManager without a null
     * check.
     */
    public void initSceneData() {
        sceneDataManager = DataProcessManager.getInstance().getSceneDataManager();
        dataManager = sceneDataManager;
        applyContainerHeight();
    }

    /**
     * Sets the height without animation from the current isExpanded; the instanceof test also
     * returns early when the layout params are null.
     */
    public void applyContainerHeight() {
        if (sceneRecyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = sceneRecyclerView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.LayoutParams)) {
            return;
        }

        int targetHeight = isExpanded ? getSceneRecycleHeight() : getCurrentContainerHeight();

        layoutParams.height = targetHeight;
        sceneRecyclerView.setLayoutParams(layoutParams);
    }

    public void notifyDataChange() {
        if (sceneRecyclerView == null) {
            return;
        }
        updateAdapterData();
    }

    /**
     * Reads the manager from the singleton again, hands it to the adapter and reapplies the
     * height, because a changed scene count changes the tall height. Nothing happens if the
     * adapter is not a BaseSceneAdapter.
     */
    public void updateAdapterData() {
        if (sceneRecyclerView == null) {
            return;
        }
        sceneDataManager = DataProcessManager.getInstance().getSceneDataManager();
        dataManager = sceneDataManager;
        RecyclerView.Adapter adapter = sceneRecyclerView.getAdapter();
        if (adapter instanceof BaseSceneAdapter) {
            ((BaseSceneAdapter) adapter).setDataManager(sceneDataManager);
            adapter.notifyDataSetChanged();
            applyContainerHeight();
        }
    }

    /**
     * Dimension resources can differ after a configuration change, so data and height are
     * reapplied; sceneAdapter is notified only when it has been set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initSceneData();
        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the icon only for the first scene whose scenario id matches, using the data index as
     * the adapter position. A card that is not laid out has no view holder, so the instanceof test
     * fails and nothing is redrawn.
     */
    public void refreshContainerSceneCard(String sceneId) {
        if (dataManager == null) {
            return;
        }
        for (int i = 0; i < dataManager.getSceneSize(); i++) {
            ListDataItem item = dataManager.get(i);
            if (item != null && item.getSceneItem() != null
                    && TextUtils.equals(item.getSceneItem().getScenarioId(), sceneId)) {
                LogUtil.fuzzy(sceneId);
                RecyclerView.ViewHolder viewHolder = sceneRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof DeviceListAdapter.ListViewHolder) {
                    DeviceListAdapter.ListViewHolder holder = (DeviceListAdapter.ListViewHolder) viewHolder;
                    holder.updateImageViewIcon(item.getSceneItem(), holder.getSceneIcon());
                }
                break;
            }
        }
    }

    /**
     * isPanelShow true animates from the current height to the tall height, false back to the base
     * height. Each call starts a new animator on the same layout params object.
     */
    public final void animateHeight(final boolean isPanelShow) {
        if (sceneRecyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = sceneRecyclerView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.LayoutParams)) {
            return;
        }
        ValueAnimator animator;
        if (isPanelShow) {
            int containerHeight = getCurrentContainerHeight();
            animator = ValueAnimator.ofInt(layoutParams.height, containerHeight);
        } else {
            int contentHeight = getSceneRecycleHeight();
            animator = ValueAnimator.ofInt(layoutParams.height, contentHeight);
        }
        animator.addUpdateListener(animation -> onHeightAnimated(layoutParams, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // The flag changes only at the end, so a click during the animation still sees the
                // old value and animates toward the same target again.
                isExpanded = !isPanelShow;
                BitmapProcess.blurCard(cardView);
                // On watch devices the list scrolls to a third of the item count, e.g. position 3
                // of 9 items; this needs sceneAdapter to be set.
                if (DeviceEnvironment.isWatchDevice()) {
                    sceneRecyclerView.scrollToPosition(sceneAdapter.getItemCount() / 3);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The icon animation is posted with a delay, so it begins 160 ms into the 400 ms
                // height change.
                postIconUpdate(isPanelShow);
            }
        });
        animator.setInterpolator(android.view.animation.AnimationUtils.loadInterpolator(context,
            R.anim.cubic_bezier_interpolator_type_20_80));
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * Adds one item height for each scene row after the first, with two scenes per row. For 5
     * scenes, (1 + 5) / 2 = 3 rows, minus 1 gives 2, so the result is two item heights plus the
     * base height. 1 or 2 scenes give just the base height, and Math.max turns the -1 from 0
     * scenes into 0.
     */
    public int getCurrentContainerHeight() {
        int recycleHeight = getSceneRecycleHeight();
        int sceneCount = sceneDataManager.getRealSceneSize();
        // 场景个数+1后除以二得到行数
        int sceneRow = Math.max(0, ((1 + sceneCount) / 2) - 1);
        int itemHeight = (int) getResources().getDimension(R.dimen.hiplay_scene_item_height);
        return itemHeight * sceneRow + recycleHeight;
    }

    public int getSceneRecycleHeight() {
        return (int) getResources().getDimension(R.dimen.hiplay_scene_recycle_height);
    }

    /**
     * Runs on each animation frame, writing the value into the shared layout params and requesting
     * layout so the new height takes effect; on watch devices the scroll repeats each frame to
     * keep the same item in view.
     */
    public final void onHeightAnimated(ViewGroup.LayoutParams layoutParams,
            ValueAnimator animation) {
        if (animation.getAnimatedValue() != null) {
            layoutParams.height = (int) animation.getAnimatedValue();
        }
        if (DeviceEnvironment.isWatchDevice()) {
            sceneRecyclerView.scrollToPosition(sceneAdapter.getItemCount() / 3);
        }
        sceneRecyclerView.requestLayout();
    }

    public void shrinkContainer() {
        // Sets the short-height state directly, with no animation, and shows the collapsed indicator
        // icon.
        isExpanded = true;
        // With isExpanded true this applies the base height.
        applyContainerHeight();
        expandIcon.setImageResource(DeviceEnvironment.isWatchDevice()
            ? R.drawable.hiplay_expand_icon_up
            : R.drawable.hwbottomsheet_indicate_middle);
        expandIcon.setContentDescription(context.getString(R.string.hiplay_container_open_voice_tip));
    }

    /**
     * ANIMATION_DURATION * DEFAULT_RATIO is 160.0f, which becomes 160 ms.
     */
    private long getDelayMillis() {
        try {
            return Float.valueOf(ANIMATION_DURATION * DEFAULT_RATIO).longValue();
        } catch (NumberFormatException e) {
            LogUtil.info(LOG_TAG, "git time NumberFormatException");
            return 0;
        }
    }

    /**
     * Picks the expand drawable when growing and the collapse drawable otherwise, and does nothing
     * if it is not Animatable2 or is already running. Clearing old callbacks first keeps repeated
     * toggles from stacking end handlers on the shared drawable; when the animation ends, the
     * static indicator and its accessibility text for the new state are set, with separate icons
     * on watch devices.
     */
    public final void updateIcon(boolean isPanelShow) {
        Drawable drawable = isPanelShow ? expandAnimDrawable : collapseAnimDrawable;
        if (!(drawable instanceof Animatable2)) {
            return;
        }

        Animatable2 animatable = (Animatable2) drawable;
        if (animatable.isRunning()) {
            return;
        }

        expandIcon.setImageDrawable(drawable);
        animatable.clearAnimationCallbacks();
        animatable.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                expandIcon.setImageResource(
                        isPanelShow
                                ? DeviceEnvironment.isWatchDevice()
                                ? R.drawable.hiplay_expand_icon_down
                                : R.drawable.hwbottomsheet_indicate_up
                                : DeviceEnvironment.isWatchDevice()
                                ? R.drawable.hiplay_expand_icon_up
                                : R.drawable.hwbottomsheet_indicate_middle);
                expandIcon.setContentDescription(
                        isPanelShow
                                ? context.getString(R.string.hiplay_container_close_voice_tip)
                                : context.getString(R.string.hiplay_container_open_voice_tip));
            }
        });
        animatable.start();
    }

    /**
     * Posts to this view's message queue, so updateIcon runs on the UI thread after
     * getDelayMillis.
     */
    public final void postIconUpdate(boolean isPanelShow) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIcon(isPanelShow);
            }
        }, getDelayMillis());
    }
}
