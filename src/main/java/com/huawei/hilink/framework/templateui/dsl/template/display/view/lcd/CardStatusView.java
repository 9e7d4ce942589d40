/*
 * Shows a card's status as an optional icon, a main text and a secondary text inside an inner
 * content view. setIconAndText hides whichever parts are empty, then adjusts the main text's top
 * margin on screens that are not 4-inch. It then forwards the same arguments to an optional
 * Callback so another view can mirror the change. Colour, gravity and small-card text size are set
 * by separate methods that use the views found in initView, so initView must have run first.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import unnamed.ColorResolver;

/**
 * Description: CardStatus View (fa卡片的状态页面)
 */
public class CardStatusView extends CardView {
    public static final String logTag = "CardStatusView";

    // 四寸默认主要显示文字的大小
    public static final int FOUR_INCH_SMALL_TEXT_SIZE = 18;

    // 默认主要显示文字的大小
    public static final int DEFAULT_SMALL_TEXT_SIZE = 16;

    public ImageView statusIconView;

    public TextView mainTextView;

    public TextView secondaryTextView;

    /**
     * Optional listener; when null, no one is told about icon and text changes.
     */
    public Callback callback;

    /**
     * Inner content_view, the target of setGravity.
     */
    public View contentView3;

    public CardStatusView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_card_status, this, true);
        contentView3 = contentView.findViewById(R.id.content_view);
        statusIconView = contentView.findViewById(R.id.status_icon_iv);
        mainTextView = contentView.findViewById(R.id.status_main_tv);
        secondaryTextView = contentView.findViewById(R.id.status_sec_tv);
    }

    @Override
    public void updateLayout(BaseModel model) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setIconAndText(boolean showIcon, String mainText, String secondaryText) {
        statusIconView.setVisibility(showIcon ? VISIBLE : GONE);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of
        // showing blank text.
        if (TextUtils.isEmpty(mainText)) {
            mainTextView.setVisibility(GONE);
        } else {
            mainTextView.setText(mainText);
            mainTextView.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryTextView.setVisibility(GONE);
        } else {
            secondaryTextView.setText(secondaryText);
            secondaryTextView.setVisibility(VISIBLE);
        }
        // Margins are recalculated after visibility is final, because the margin chosen depends on
        // whether the secondary text is shown.
        updateTextLayout2();
        if (callback != null) {
            // The callback gets the raw arguments, including null or empty texts, not the
            // resulting visibilities.
            callback.refreshIconAndText(showIcon, mainText, secondaryText);
        }
    }

    @Override
    public void setGravity(int gravity) {
        // Gravity is applied to the inner content view, not to this view, and only when it is a
        // LinearLayout; otherwise the call is logged and dropped.
        if (!(contentView3 instanceof LinearLayout)) {
            Log.warn(true, logTag, "mContentView is not a LinearLayout");
            return;
        }
        ((LinearLayout) this.contentView3).setGravity(gravity);
    }

    /**
     * The error state uses the error reminder colour; otherwise the primary text colour is used.
     */
    public void setMainTextColor(boolean isError) {
        if (isError) {
            mainTextView.setTextColor(ColorResolver.getColor(getContext(), R.color.device_error_remind_text_color));
        } else {
            mainTextView.setTextColor(ColorResolver.getColor(getContext(), R.color.emui_color_text_primary));
        }
    }

    /**
     * 设置手表默认模式(小卡)的样式
     */
    public void setSmallCardStyle() {
        // 18 on 4-inch screens and 16 elsewhere, in scaled pixels.
        if (DensityUtils.is4InchesScreen(context)) {
            mainTextView.setTextSize(FOUR_INCH_SMALL_TEXT_SIZE);
        } else {
            mainTextView.setTextSize(DEFAULT_SMALL_TEXT_SIZE);
        }
    }

    public final void updateTextLayout2() {
        // On a 4-inch screen the margin is left as set in the layout.
        if (DensityUtils.is4InchesScreen(context)) {
            Log.info(true, logTag, "this is not a 4Inch screen, so no need updateTextLayout");
            return;
        }
        // A hidden main text keeps its margin; only a visible one is adjusted.
        if (mainTextView.getVisibility() == VISIBLE) {
            final ViewGroup.LayoutParams mainTextLp = mainTextView.getLayoutParams();
            if (mainTextLp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams tempTextLp = (LinearLayout.LayoutParams) mainTextLp;
                // With the secondary text hidden, the main text gets the single-line top margin;
                // with both shown, it gets the two-line margin.
                if (secondaryTextView.getVisibility() != VISIBLE) {
                    tempTextLp.topMargin = context.getResources()
                            .getDimensionPixelSize(R.dimen.card_status_main_text_margin_top_one);
                } else {
                    tempTextLp.topMargin = context.getResources()
                            .getDimensionPixelSize(R.dimen.card_status_main_text_margin_top_two);
                }
                // Setting the params back requests a new layout so the changed margin takes
                // effect.
                mainTextView.setLayoutParams(tempTextLp);
            } else {
                Log.warn(true, logTag, "updateTextLayout() not LinearLayout.LayoutParams!");
            }
        }
    }

    /**
     * 回调接口
     *
     */
    public interface Callback {
        /**
         * 文字和图片改变后回调，刷新View
         *
         * @param showIcon 是否显示图标
         * @param mainText 主要文字
         * @param secondaryText 次要文字
         */
        void refreshIconAndText(boolean showIcon, String mainText, String secondaryText);
    }
}
