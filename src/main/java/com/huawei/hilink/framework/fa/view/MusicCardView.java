/*
 * Shows a music card with three song rows and either a refresh control or a "more" control, and
 * fills the rows by index. The constructor inflates the layout, chooses between the "more" and
 * refresh controls from the installed version of a package, and loads the rotation animation.
 * setMusicInfo sends indexes 0 to 2 to one row each through bindItem, which passes cover, title,
 * artist, quality and play state to MusicItemView. One click listener is shared by both controls
 * and all three rows, so the handler must tell them apart by the clicked view.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.MusicInfoEntity;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 音乐卡片
 */

public class MusicCardView extends LinearLayout {
    public static final String TAG = "MusicCardView";

    public LinearLayout refreshLayout;

    public ImageView refreshIcon;

    public Animation refreshAnimation;

    public MusicItemView itemOne;

    public MusicItemView itemTwo;

    public MusicItemView itemThree;

    public LinearLayout moreLayout;

    public MusicCardView(Context context) {
        this(context, null);
    }

    public MusicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null context nothing is inflated and every view field stays null; only
        // setCardOnClickListener and the animation methods check their fields for null.
        if (context == null) {
            return;
        }
        // initView has to run first because it assigns the view fields that every other method
        // reads; initAnimation only sets the animation field.
        initView(context);
        initAnimation(context);
    }

    public final void initAnimation(Context context) {
        refreshAnimation = AnimationUtils.loadAnimation(context, R.anim.rorate_anim);
    }

    public final void initView(Context context) {
        // Passing this as the root attaches the layout to the card, so rootView is the card itself
        // and each lookup searches its inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_music_card, this);
        refreshLayout = rootView.findViewById(R.id.ll_refresh);
        refreshIcon = rootView.findViewById(R.id.iv_refresh);
        moreLayout = rootView.findViewById(R.id.ll_more);
        itemOne = rootView.findViewById(R.id.music_item_one);
        itemTwo = rootView.findViewById(R.id.music_item_two);
        itemThree = rootView.findViewById(R.id.music_item_three);
        // The control choice is made once, during inflation; calling this again re-reads the
        // version and updates which control is shown.
        updateMoreMusicVisibility(context);
    }

    /**
     * A null row is ignored. A null entity hides the row with INVISIBLE, which keeps its space, so
     * the other rows do not shift.
     */
    public final void bindItem(MusicItemView itemView, MusicInfoEntity musicInfo) {
        if (itemView == null) {
            return;
        }
        if (musicInfo == null) {
            itemView.setVisibility(INVISIBLE);
            return;
        }
        itemView.setVisibility(VISIBLE);
        Log.info(TAG, "setMusicInfo:  musicInfo = ", musicInfo.toString());
        String imageInfo = musicInfo.getImageInfo();
        // The backup image is used when the primary image is null or empty; if both are empty,
        // setMusicIv shows the default cover.
        if (TextUtils.isEmpty(imageInfo)) {
            imageInfo = musicInfo.getBackupImageInfo();
        }
        itemView.setMusicIv(imageInfo);
        itemView.setTitle(musicInfo.getTitle());
        itemView.setArtist(musicInfo.getArtistName());
        itemView.setQualityIv(musicInfo.getHighestQuality());
        itemView.setFrequencyView(musicInfo.isLoading(), musicInfo.isPlaying());
    }

    /**
     * Exactly one of the two controls ends up visible.
     */
    public final void updateMoreMusicVisibility(Context context) {
        long versionCode = PackageManager.getInstance().getPackageVersionCode(
            context, "com.huawei.smarthome");
        Log.info(TAG, "showMoreMusic versionCode = ", versionCode);
        // Versions at or above the threshold show "more" and hide refresh; lower versions show
        // refresh and hide "more".
        if (versionCode >= 2021301315L) {
            moreLayout.setVisibility(VISIBLE);
            refreshLayout.setVisibility(GONE);
        } else {
            moreLayout.setVisibility(GONE);
            refreshLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置点击监听事件
     *
     * @param listener item点击事件
     */
    public void setCardOnClickListener(OnClickListener listener) {
        // A null listener returns early, so passing null does not clear listeners that are already
        // set.
        if (listener == null) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnClickListener(listener);
        }
        if (moreLayout != null) {
            moreLayout.setOnClickListener(listener);
        }
        if (itemOne != null) {
            itemOne.setOnClickListener(listener);
        }
        if (itemTwo != null) {
            itemTwo.setOnClickListener(listener);
        }
        if (itemThree != null) {
            itemThree.setOnClickListener(listener);
        }
    }

    /**
     * 设置item展示的音乐信息
     *
     * @param musicInfo 音乐信息
     * @param musicIndex 对应的ItemView位置
     */
    public void setMusicInfo(MusicInfoEntity musicInfo, int musicIndex) {
        // Index 0 fills the first row, 1 the second and 2 the third; any other index is only
        // logged.
        switch (musicIndex) {
            case 0:
                bindItem(itemOne, musicInfo);
                break;
            case 1:
                bindItem(itemTwo, musicInfo);
                break;
            case 2:
                bindItem(itemThree, musicInfo);
                // The third row is the last one, so its separator line is removed.
                itemThree.setGapLineVisibility(GONE);
                break;
            default:
                Log.warn(TAG, "other position = ", musicIndex);
                break;
        }
    }

    /**
     * 开始刷新动画
     */
    public void startAnimation() {
        if (refreshAnimation != null && refreshIcon != null) {
            // A linear interpolator gives the icon a constant rotation speed. It is set again on
            // every start.
            LinearInterpolator lin = new LinearInterpolator();
            // 设置旋转插入器
            refreshAnimation.setInterpolator(lin);
            refreshIcon.startAnimation(refreshAnimation);
        }
    }

    /**
     * 停止刷新动画
     */
    public void stopAnimation() {
        if (refreshIcon == null) {
            return;
        }
        // clearAnimation stops the spin and returns the icon to its resting angle.
        refreshIcon.clearAnimation();
    }
}
