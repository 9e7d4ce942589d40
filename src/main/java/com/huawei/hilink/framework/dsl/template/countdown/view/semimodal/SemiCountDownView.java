/*
 * Renders a countdown card as a row holding a display item and an icon. initView inflates the
 * layout and binds the four child views. updateLayout applies the group-delay arrangement from a
 * CountDownModel. updateTextIcon refreshes the text, visibility and icon for the current on/off
 * state. The child fields are assigned only in initView, so the other two methods rely on it
 * having run first.
 */
package com.huawei.hilink.framework.dsl.template.countdown.view.semimodal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.countdown.model.CountDownModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 倒计时view<br>
 *
 */
public class SemiCountDownView extends CardView {
    public static final String TAG = "SemiCountDownView";

    public LinearLayout containerLayout;

    public DisplayItemView displayView;

    public RelativeLayout iconLayout;

    public ImageView iconView;

    /**
     * 倒计时view
     *
     * @param context 上下文
     */
    public SemiCountDownView(Context context) {
        super(context);
    }

    /**
     * 初始化view View
     */
    @Override
    public void initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this view, and
        // contentView holds the view inflate returns.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_semi_count_down, this, true);
        containerLayout = findViewById(R.id.template_count_down_container);
        displayView = findViewById(R.id.template_count_down_display);
        iconLayout = findViewById(R.id.template_count_down_icon_rl);
        iconView = findViewById(R.id.template_count_down_icon);
    }

    /**
     * 更新布局 Card
     */
    @Override
    public void updateLayout(Card card) {
        // Cards of any other type are ignored, and the current layout is left as it is.
        if (!(card instanceof CountDownModel)) {
            return;
        }
        CountDownModel model = (CountDownModel) card;
        boolean isHilinkDelay = model.getIsHilinkDelay();
        boolean isGroupDelay = model.getIsGroupDelay();
        Log.info(true, TAG, "updateLayout() isHilinkDelay = ", isHilinkDelay,
                " isGroupDelay = ", isGroupDelay);
        // Nothing in this method reverts these changes, so a later update with isGroupDelay false
        // keeps the centred, icon-less arrangement.
        if (isGroupDelay) {
            // 群组延时时布局居中显示，并隐藏图标
            containerLayout.setGravity(Gravity.CENTER);
            iconLayout.setVisibility(View.GONE);

            // 使displayView居中显示
            displayView.setGravity(Gravity.CENTER);
            displayView.setTextGravity("center");
            ViewGroup.LayoutParams layoutParams = displayView.getLayoutParams();
            // Margins and child gravity are set only when the parent is a LinearLayout; with other
            // parameter types only the view's own gravity settings above apply.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layoutParams;
                param.setMarginStart(0);
                param.setMarginEnd(0);
                param.gravity = Gravity.CENTER;
                // Reassigning the parameters makes the view lay itself out again with the zero
                // margins and centre gravity.
                displayView.setLayoutParams(param);
            }
        }
    }

    /**
     * 更新文字和图标View
     *
     * @param cardModel 倒计时模型
     * @param dataModel 展示项数据
     * @param isOn      是否开启
     */
    public void updateTextIcon(CountDownModel cardModel, DisplayItemModel dataModel, boolean isOn) {
        boolean isHilinkDelay = cardModel.getIsHilinkDelay();
        boolean isGroupDelay = cardModel.getIsGroupDelay();
        // The content becomes INVISIBLE, which keeps its space, only when isHilinkDelay,
        // isGroupDelay and off all hold; any other combination shows it.
        if (isHilinkDelay && isGroupDelay && !isOn) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        // The text is refilled from dataModel even when the content is hidden, so it is already
        // current when the view is shown again.
        RenderUtils.fillingItemView(context, dataModel, displayView);

        if (isOn) {
            iconView.setImageResource(R.drawable.ic_countdown_on);
        } else {
            iconView.setImageResource(R.drawable.ic_countdown);
        }
    }
}
