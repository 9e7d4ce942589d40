/*
 * Builds one music list row by inflating a layout into this ConstraintLayout and keeping
 * references to its cover image, title, artist text, quality badge, play button, loading bar,
 * frequency animation and divider line. Every constructor ends in initView, which must run before
 * any setter; with a null context nothing is inflated and all view fields stay null. Callers then
 * fill the row through the setters, most of which return early when their child view is missing.
 * setFrequencyView switches the play area between the loading spinner, the play button and the
 * animation.
 */
package com.huawei.hilink.framework.fa.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.MusicInfoEntity;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.ColorResolver;

/**
 * 音乐
 */
public class MusicItemView extends ConstraintLayout {
    public static final String TAG = "MusicItemView";

    /**
     * Values accepted by setQualityIv, matched exactly and case-sensitively; the Hi-Res, SQ and HQ
     * values map to a badge drawable, while QUALITY_NORMAL hides the badge.
     */
    public static final String QUALITY_HI_RES = "HI_RES";

    public static final String QUALITY_SQ = "SQ";

    public static final String QUALITY_HQ = "HQ";

    public static final String QUALITY_NORMAL = "normal";

    /**
     * Passed with PILLAR_WIDTH and the common blue color to frequencyView.setPillar in initView,
     * and RHYTHM_VALUE goes to setRhythm, so every row gets the same animation settings.
     */
    public static final int PILLAR_COUNT = 4;

    public static final int PILLAR_WIDTH = 3;

    public static final double RHYTHM_VALUE = 0.1;

    /**
     * Corner radius handed to PicassoUtil with the cover URL in setMusicIv.
     */
    public static final int CORNER_RADIUS = 8;

    public ImageView mainImage;

    public HwTextView titleView;

    public HwTextView artistView;

    public FrequencyView frequencyView;

    public ImageView buttonIcon;

    public HwProgressBar loadingBar;

    public ImageView qualityIcon;

    public MusicInfoEntity musicInfo;

    public View gapLine;

    public MusicItemView(Context context) {
        this(context, null);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        if (context == null) {
            return;
        }
        // Inflating with this as the root attaches the layout's children to this view, so rootView
        // is this view and the ids below are looked up among its own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_music_item, this);
        mainImage = rootView.findViewById(R.id.iv_main);
        titleView = rootView.findViewById(R.id.tv_title);
        artistView = rootView.findViewById(R.id.tv_sub_title);
        buttonIcon = rootView.findViewById(R.id.iv_button);
        loadingBar = rootView.findViewById(R.id.iv_button_loading);
        frequencyView = rootView.findViewById(R.id.iv_frequency);
        frequencyView.setPillar(PILLAR_COUNT, PILLAR_WIDTH, ColorResolver.getColor(context, R.color.common_blue));
        frequencyView.setRhythm(RHYTHM_VALUE);
        qualityIcon = rootView.findViewById(R.id.iv_quality);
        gapLine = rootView.findViewById(R.id.gap_line);
    }

    /**
     * 设置艺术家
     *
     * @param artist 艺术家
     */
    public void setArtist(String artist) {
        artistView.setText(artist);
    }

    /**
     * 根据加载和播放状态设置frequencyView可见性
     *
     * @param loading 加载状态
     * @param playing 播放状态
     */
    public void setFrequencyView(boolean loading, boolean playing) {
        if (frequencyView == null || buttonIcon == null) {
            return;
        }
        // Visibility changes only when the loading bar exists; without it the call leaves all
        // three views untouched.
        if (loadingBar != null) {
            loadingBar.setVisibility(loading ? VISIBLE : INVISIBLE);
            // Loading takes priority over playing, so only the spinner shows while loading.
            // Otherwise exactly one of the animation and the play button is visible:
            // loading=false, playing=true shows the animation and hides the button. INVISIBLE
            // rather than GONE keeps their space, so the row layout does not shift.
            if (loading) {
                frequencyView.setVisibility(INVISIBLE);
                buttonIcon.setVisibility(INVISIBLE);
            } else {
                frequencyView.setVisibility(playing ? VISIBLE : INVISIBLE);
                buttonIcon.setVisibility(playing ? INVISIBLE : VISIBLE);
            }
        }
    }

    /**
     * 设置分隔虚线可见性
     *
     * @param visibility 隐藏 or 可见
     */
    public void setGapLineVisibility(int visibility) {
        if (gapLine == null) {
            return;
        }
        gapLine.setVisibility(visibility);
    }

    /**
     * 设置音乐封面
     *
     * @param imageInfo  图片地址
     */
    public void setMusicIv(String imageInfo) {
        // A null or empty URL shows the default speaker drawable directly. Otherwise the URL, the
        // radius and that same drawable are handed to PicassoUtil.
        if (TextUtils.isEmpty(imageInfo)) {
            Log.warn(TAG, "imageInfo is empty");
            mainImage.setImageResource(R.drawable.speaker_ic_default);
            return;
        }
        PicassoUtil
                .setRoundCornerImageViewByUrl(CORNER_RADIUS, mainImage, imageInfo, R.drawable.speaker_ic_default);
    }

    /**
     * 设置音质标识
     *
     * @param highestQuality 最高音质
     */
    public void setQualityIv(String highestQuality) {
        if (qualityIcon == null) {
            return;
        }
        // Null or empty hides the badge, and this check also keeps null out of the String switch,
        // which would throw NullPointerException on null.
        if (TextUtils.isEmpty(highestQuality)) {
            qualityIcon.setVisibility(GONE);
            return;
        }
        // The badge is made visible first and hidden again for "normal" or any unknown value. For
        // example, "SQ" sets the SQ drawable and stays visible, while "sq" falls to default and is
        // hidden.
        qualityIcon.setVisibility(VISIBLE);
        switch (highestQuality) {
            case QUALITY_NORMAL:
                qualityIcon.setVisibility(GONE);
                break;
            case QUALITY_HI_RES:
                qualityIcon.setImageResource(R.drawable.ic_quality_hires);
                break;
            case QUALITY_SQ:
                qualityIcon.setImageResource(R.drawable.ic_quelity_sq);
                break;
            case QUALITY_HQ:
                qualityIcon.setImageResource(R.drawable.ic_quality_gq);
                break;
            default:
                qualityIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // An empty title is ignored, so the previous text stays instead of being cleared.
        if (titleView == null || TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }
}
