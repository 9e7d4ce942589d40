/*
 * Hosts a scene list in a card whose height switches between a fixed collapsed size and an
 * expanded size that grows with the number of scenes, and animates that switch. Every constructor
 * runs init, which inflates the given layout and wires the views and the expand-area click.
 * initSceneData or refresh then fetches the scene data manager from the DataProcessManager
 * singleton and sizes the list for the current mode. A click animates the list height, starts the
 * arrow drawable animation partway through, and flips mIsShrinkMode only when the height animation
 * ends. getCurrentContainerHeight reads mDataManager, so scene data must be loaded before the
 * expanded height is used.
 */
package com.huawei.hilink.framework.controlcenter.ui;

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
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.ui.adapter.BaseSceneAdapter;
import com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.DeviceEnvironment;

/**
 * base class of container views
 *
 */
public class BaseContainerView extends LinearLayout {
    public static final String TAG = "IotPlayBCV";

    // 展开收起图标动画延迟占展开动画时长的比例
    public static final float ARROW_DOWN_ANIMATION_TIME_RATIO = 0.4f;

    // 展开收起场景图标动画时长
    public static final int EXPAND_ANIMATION_TIME = 400;

    // 快捷场景rv
    public RecyclerView mSceneRecycleView;

    // RecyclerView适配器
    public BaseSceneAdapter mAdapter;

    // 场景管理类
    public ListDataManager mDataManager;

    // 是否为收起状态
    public boolean mIsShrinkMode = true;

    // 新场景提示
    public LinearLayout mNewSceneTip;

    // 上下文
    public Context mContext;

    // 当前场景数据管理类
    public ListDataManager mCurrentSceneManager;

    // rootview
    public RelativeLayout mRootView;

    // cardView
    public HwAdvancedCardView mCardView;

    // 收起-展开控制图标
    public ImageView mExpandIcon;

    // 展开-收起图标动效
    public Drawable mShrinkAnimator;

    /**
     * Played when expanding, while mShrinkAnimator is played when collapsing; init loads both once
     * and every toggle reuses them.
     */
    public Drawable mExpandAnimator;

    // 展开图标点击热区
    public LinearLayout mExpandLayout;

    /**
     * constructor with parameters
     *
     * @param context context
     * @param layoutId layout id
     */
    public BaseContainerView(Context context, int layoutId) {
        super(context);
        mContext = context;
        // mContext is assigned before init so that the listeners init registers can already use
        // it.
        init(context, layoutId);
    }

    /**
     * constructor with parameters
     *
     * @param context context
     * @param attrs attribute set
     * @param layoutId layout id
     */
    public BaseContainerView(
        Context context, @Nullable
        AttributeSet attrs, int layoutId) {
        super(context, attrs);
        mContext = context;
        init(context, layoutId);
    }

    /**
     * constructor with parameters
     *
     * @param context context
     * @param attrs attribute set
     * @param defStyleAttr styles
     * @param layoutId layout id
     */
    public BaseContainerView(
        Context context, @Nullable
        AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, layoutId);
    }

    /**
     * animatorOrigin true means the container is expanding. If the chosen drawable is not
     * Animatable2, nothing happens and the icon keeps its current image.
     */
    private void expandIconAnimator(final boolean animatorOrigin) {
        Drawable target = animatorOrigin ? mExpandAnimator : mShrinkAnimator;
        if (target instanceof Animatable2) {
            //防止由于数据刷新而对图标动画进行重复播放
            Animatable2 animatable2 = (Animatable2) target;
            if (animatable2.isRunning()) {
                return;
            }
            //监听图标动画执行,设置终态
            mExpandIcon.setImageDrawable(target);
            // Earlier callbacks are cleared before a new one is registered, so the shared
            // drawables hold one callback at a time.
            animatable2.clearAnimationCallbacks();
            animatable2.registerAnimationCallback(new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // Once the animation ends, the animated drawable is swapped for a static one
                    // that shows the final state. Expanding ends on the down or up indicator and
                    // the close tip; collapsing ends on the up or middle indicator and the open
                    // tip. Watch devices use their own icon pair.
                    mExpandIcon.setImageResource(animatorOrigin
                        ? (DeviceEnvironment.isWatchDevice()
                            ? R.drawable.hiplay_expand_icon_down
                            : R.drawable.hwbottomsheet_indicate_up)
                        : (DeviceEnvironment.isWatchDevice()
                            ? R.drawable.hiplay_expand_icon_up
                            : R.drawable.hwbottomsheet_indicate_middle));
                    mExpandIcon.setContentDescription(
                            mContext.getString(animatorOrigin ? R.string.hiplay_container_close_voice_tip
                            : R.string.hiplay_container_open_voice_tip));
                }
            });
            animatable2.start();
        }
    }

    /**
     * Animates the list's layout height from its current value to the target height. Expanding
     * goes to getCurrentContainerHeight and collapsing goes to getSceneRecycleHeight. For example,
     * with collapsed height H, item height h and 5 scenes, expanding runs from H to H + 2h over
     * 400 ms.
     */
    private void expandOrShrinkAnimator(final boolean animatorOrigin) {
        if (mSceneRecycleView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mSceneRecycleView.getLayoutParams();
        // Any non-null LayoutParams passes this instanceof test, so it works only as a null check.
        if (layoutParams instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams params = layoutParams;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height,
                animatorOrigin ? getCurrentContainerHeight() : getSceneRecycleHeight());
            valueAnimator.addUpdateListener(animation -> {
                //计算每一帧,高度更改
                if (animation.getAnimatedValue() != null) {
                    // params is the RecyclerView's own LayoutParams object, so writing its height
                    // and then calling requestLayout resizes the list on each frame.
                    params.height = (int) animation.getAnimatedValue();
                }
                if (DeviceEnvironment.isWatchDevice()) {
                    // Keeps watch lists centred near one third of the items; for example, 9 items
                    // scroll to position 3.
                    mSceneRecycleView.scrollToPosition(mAdapter.getItemCount() / 3);
                }
                mSceneRecycleView.requestLayout();
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // The mode flips only here, so while the animation runs mIsShrinkMode still
                    // holds the previous state.
                    mIsShrinkMode = !animatorOrigin;
                    BitmapProcess.blurCard(mCardView);
                    //动画执行结束后重新定位场景
                    if (DeviceEnvironment.isWatchDevice()) {
                        mSceneRecycleView.scrollToPosition(mAdapter.getItemCount() / 3);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The arrow animation is posted to start 400 × 0.4 = 160 ms after the height
                    // animation begins, so the arrow turns partway through the resize.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            expandIconAnimator(animatorOrigin);
                        }
                    }, Float.valueOf(EXPAND_ANIMATION_TIME * ARROW_DOWN_ANIMATION_TIME_RATIO).longValue());
                }
            });
            valueAnimator.setInterpolator(
                AnimationUtils.loadInterpolator(mContext, R.anim.cubic_bezier_interpolator_type_20_80));
            valueAnimator.setDuration(EXPAND_ANIMATION_TIME);
            valueAnimator.start();
        }
    }

    /**
     * Hiding the expand area also hides the new-scene tip. Making it visible leaves the tip's
     * visibility unchanged.
     */
    private void setNavigationIconVisible(int visibility) {
        if (mExpandLayout != null) {
            mExpandLayout.setVisibility(visibility);
        }
        if (visibility == View.GONE && mNewSceneTip != null) {
            mNewSceneTip.setVisibility(View.GONE);
        }
    }

    /**
     * get current container height
     *
     * @return height
     */
    public int getCurrentContainerHeight() {
        // 场景recycler高度+每两个场景一行的额外行高
        int sceneRecyclerHeight = getSceneRecycleHeight();
        int listItemHeight = (int) getResources().getDimension(R.dimen.hiplay_scene_item_height);
        // Adds one item height for each row beyond the first, with two scenes per row. For
        // example, 5 scenes give (5+1)/2-1 = 2 extra rows, and 1 scene gives 0. With 0 scenes the
        // extra rows are held at 0, so it never drops below the collapsed height. mDataManager must
        // already be set, so initSceneData or refresh has to run first.
        return sceneRecyclerHeight
            + (listItemHeight) * Math.max(0, (mDataManager.getRealSceneSize() + 1) / 2 - 1);
    }

    /**
     * get scene recycle height
     *
     * @return height
     */
    public int getSceneRecycleHeight() {
        // The fixed collapsed height, read from a dimension resource. It is also the base that the
        // expanded height builds on.
        return (int) getResources().getDimension(R.dimen.hiplay_scene_recycle_height);
    }

    /**
     * container initialization.
     *
     * @param context context
     * @param layoutId layout id
     */
    public void init(Context context, int layoutId) {
        // The layout is inflated with this view as its parent, so findViewById finds its views.
        // The layout must contain root_view, scene_recycle and expand_layout, because those views
        // are used right away.
        LayoutInflater.from(context).inflate(layoutId, this);
        mRootView = findViewById(R.id.root_view);
        // The empty listener still makes the root view clickable, so taps on it are consumed here
        // and do not reach views behind the card.
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });
        mNewSceneTip = findViewById(R.id.new_scene_tip);

        // 快捷场景
        mSceneRecycleView = findViewById(R.id.scene_recycle);
        // The list's size comes only from the layout params set by this class, not from adapter
        // content changes.
        mSceneRecycleView.setHasFixedSize(true);
        // 不允许嵌套滑动
        mSceneRecycleView.setNestedScrollingEnabled(false);
        mShrinkAnimator = getContext().getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
        mExpandAnimator = getContext().getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
        mExpandIcon = findViewById(R.id.expand_icon);
        mExpandLayout = findViewById(R.id.expand_layout);
        mCardView = findViewById(R.id.card_view);
        mExpandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the collapsed flag means a collapsed container expands (true) and an
                // expanded one collapses (false).
                expandOrShrinkAnimator(mIsShrinkMode);
            }
        });
    }

    /**
     * init scene data
     */
    public void initSceneData() {
        // Both manager fields point at the same instance. The list is resized at once, so the
        // expanded height matches the current scene count.
        mDataManager = DataProcessManager.getInstance().getSceneDataManager();
        mCurrentSceneManager = mDataManager;
        setRecyclerLayoutParams();
    }

    /**
     * notify data change
     */
    public void notifyDataChange() {
        if (mSceneRecycleView == null) {
            return;
        }
        refresh();
        // The expand area is shown only once data has arrived and refresh has run.
        setNavigationIconVisible(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Scene data is fetched again and the list resized, because the dimension resources used
        // for the heights can differ between configurations.
        initSceneData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * refresh view
     */
    public void refresh() {
        if (mSceneRecycleView == null) {
            return;
        }
        // The manager fields are always updated. The adapter is rebound and the list resized only
        // when the adapter is a BaseSceneAdapter; with any other adapter, or none, the height
        // stays unchanged.
        mDataManager = DataProcessManager.getInstance().getSceneDataManager();
        mCurrentSceneManager = mDataManager;
        RecyclerView.Adapter adapter = mSceneRecycleView.getAdapter();
        if (adapter instanceof BaseSceneAdapter) {
            BaseSceneAdapter sceneAdapter = (BaseSceneAdapter) adapter;
            sceneAdapter.setDataManager(mCurrentSceneManager);
            adapter.notifyDataSetChanged();
            setRecyclerLayoutParams();
        }
    }

    /**
     * refresh main container scene card
     *
     * @param scenarioId scenario id
     */
    public void refreshContainerSceneCard(String scenarioId) {
        if (mCurrentSceneManager == null) {
            return;
        }
        // Searches the list in order for the first scene with the given id. Entries that are null
        // or have no scene item are skipped.
        for (int i = 0; i < mCurrentSceneManager.getSceneSize(); i++) {
            ListDataItem sceneItem = mCurrentSceneManager.get(i);
            if (sceneItem == null || sceneItem.getSceneItem() == null) {
                continue;
            }
            if (TextUtils.equals(sceneItem.getSceneItem().getScenarioId(), scenarioId)) {
                LogUtil.fuzzy(scenarioId);
                // The view holder exists only while that position is laid out. If it is off
                // screen, nothing is redrawn here, and the loop still returns after the first
                // match.
                RecyclerView.ViewHolder mContainerViewHolder = mSceneRecycleView.findViewHolderForAdapterPosition(i);
                if (mContainerViewHolder instanceof DeviceListAdapter.ListViewHolder) {
                    DeviceListAdapter.ListViewHolder mainContainerViewHolder =
                        (DeviceListAdapter.ListViewHolder) mContainerViewHolder;
                    mainContainerViewHolder
                        .updateImageViewIcon(sceneItem.getSceneItem(), mainContainerViewHolder.getSceneIcon());
                }
                return;
            }
        }
    }

    /**
     * Set the current container's rv layout Params
     */
    public void setRecyclerLayoutParams() {
        int height;
        if (mSceneRecycleView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mSceneRecycleView.getLayoutParams();
        if (params instanceof ViewGroup.LayoutParams) {
            // The collapsed height is fixed, but the expanded height is recomputed from the scene
            // count. Calling this while expanded therefore grows or shrinks the list to fit the
            // current data.
            height = mIsShrinkMode ? getSceneRecycleHeight() : getCurrentContainerHeight();
            params.height = height;
            mSceneRecycleView.setLayoutParams(params);
        }
    }

    /**
     * shrink container
     */
    public void shrinkContainer() {
        // Collapses at once with no animation. It sets the same static icon and open-voice
        // description that the collapse animation's end callback would set.
        mIsShrinkMode = true;
        setRecyclerLayoutParams();
        mExpandIcon.setImageResource(DeviceEnvironment.isWatchDevice()
            ? R.drawable.hiplay_expand_icon_up
            : R.drawable.hwbottomsheet_indicate_middle);
        mExpandIcon.setContentDescription(mContext.getString(R.string.hiplay_container_open_voice_tip));
    }
}
