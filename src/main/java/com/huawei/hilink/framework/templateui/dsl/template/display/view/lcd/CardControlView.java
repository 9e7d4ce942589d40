/*
 * Places up to four already-built card views into a grid of four slots on two lines, then picks a
 * rounded background for the whole block. updateView checks its inputs and calls addCardViews.
 * addCardViews uses the view count and CardTemplateUtils.takeSpace of the leading cards to choose
 * which slots get views, and hides unused slots, or the whole second line, with GONE.
 * updateDividerBackground reads those visibilities back, along with the DeviceControlItemModel
 * line flags, so it must run after placement. The container fields are set only in initView, so
 * initView must run before updateView.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.DeviceControlItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * Description: Template卡片控制页面
 */
public class CardControlView extends CardView {
    public static final String logTag = "CardControlView";

    /**
     * Holders for the first and second line; the second-line holder is hidden as a whole when
     * every view fits on the first line.
     */
    public ViewGroup mOneLineContainer;

    public ViewGroup mTwoLineContainer;

    /**
     * The four slots are named by line and position, and views go into them in list order.
     */
    public ViewGroup mOneLineOneContainer;

    public ViewGroup mOneLineTwoContainer;

    public ViewGroup mTwoLineOneContainer;

    public ViewGroup mTwoLineTwoContainer;

    /**
     * Inner content_view whose background updateDividerBackground replaces; contentView itself is
     * this view, because inflate with attachToRoot true returns the root.
     */
    public View mContentView2;

    /**
     * Supplies the line-layout flags used to choose the background; when null, the single
     * background is used.
     */
    public DeviceControlItemModel mItemModel;

    public CardControlView(Context context, DeviceControlItemModel itemModel) {
        super(context);
        this.mItemModel = itemModel;
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_card_control_layout, this, true);
        mContentView2 = contentView.findViewById(R.id.content_view);
        mOneLineContainer = contentView.findViewById(R.id.one_line);
        mTwoLineContainer = contentView.findViewById(R.id.two_line);
        mOneLineOneContainer = contentView.findViewById(R.id.one_line_one);
        mOneLineTwoContainer = contentView.findViewById(R.id.one_line_two);
        mTwoLineOneContainer = contentView.findViewById(R.id.two_line_one);
        mTwoLineTwoContainer = contentView.findViewById(R.id.two_line_two);
    }

    @Override
    public void updateLayout(BaseModel model) {

    }

    /**
     * 实现UI
     *
     * @param views 控件
     * @param dslCards 卡片
     */
    public void updateView(List<View> views, List<Card> dslCards) {
        // If either list is null or empty, the layout and background are left untouched.
        if (views == null || views.isEmpty()) {
            return;
        }

        if (dslCards == null || dslCards.isEmpty()) {
            return;
        }

        // Placement comes first because, for two or three views, the background choice reads the
        // slot visibilities that placement sets.
        addCardViews(views, dslCards);
        updateDividerBackground(views.size());
    }

    /**
     * Only the first four views are placed and any further views are ignored. dslCards must have
     * an entry for each takeSpace call made: indexes 0 and 1 for two views, index 0 for three,
     * none for four.
     */
    public final void addCardViews(List<View> views, List<Card> dslCards) {
        int size = views.size();
        if (size == 1) {
            mTwoLineContainer.setVisibility(View.GONE);
            mOneLineTwoContainer.setVisibility(View.GONE);
            mOneLineOneContainer.addView(views.get(0));
        } else if (size == 2) {
            int oneCardLength = CardTemplateUtils.takeSpace(dslCards.get(0));
            int twoCardLength = CardTemplateUtils.takeSpace(dslCards.get(1));

            // Two cards that each take space 1 share the first line, e.g. takeSpace 1 and 1 fill
            // one_line_one and one_line_two. Any other pair, such as 2 and 1, stacks the views in
            // one_line_one and two_line_one and hides the right-hand slot of each line.
            if (oneCardLength == 1 && twoCardLength == 1) {
                mTwoLineContainer.setVisibility(View.GONE);
                mOneLineOneContainer.addView(views.get(0));
                mOneLineTwoContainer.addView(views.get(1));
            } else {
                mOneLineTwoContainer.setVisibility(View.GONE);
                mTwoLineTwoContainer.setVisibility(View.GONE);
                mOneLineOneContainer.addView(views.get(0));
                mTwoLineOneContainer.addView(views.get(1));
            }
        } else if (size == 3) {
            int oneCardLength = CardTemplateUtils.takeSpace(dslCards.get(0));
            // If the first card takes space 2, it has the first line alone and the other two share
            // the second line. Otherwise two views share the first line and the third sits alone
            // in two_line_one.
            if (oneCardLength == 2) {
                mOneLineTwoContainer.setVisibility(View.GONE);
                mOneLineOneContainer.addView(views.get(0));
                mTwoLineOneContainer.addView(views.get(1));
                mTwoLineTwoContainer.addView(views.get(2));
            } else {
                mTwoLineTwoContainer.setVisibility(View.GONE);
                mOneLineOneContainer.addView(views.get(0));
                mOneLineTwoContainer.addView(views.get(1));
                mTwoLineOneContainer.addView(views.get(2));
            }
        } else {
            // Four or more views fill every slot, with no space check and nothing hidden.
            mOneLineOneContainer.addView(views.get(0));
            mOneLineTwoContainer.addView(views.get(1));
            mTwoLineOneContainer.addView(views.get(2));
            mTwoLineTwoContainer.addView(views.get(3));
        }
    }

    /**
     * 更新背景
     *
     * @param views 控件数量
     */
    public final void updateDividerBackground(int views) {
        // Without a model, the single background is used whatever the count.
        if (mItemModel == null) {
            Log.warn(true, logTag, "updateDividerView Model == null");
            mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_single);
            return;
        }

        // The both-lines-two-items flag overrides the count and selects the four-item background.
        if (mItemModel.isBothLineBothTwoItem()) {
            mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_four);
            return;
        }
        switch (views) {
            case 1:
                mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_single);
                break;
            case 2:
                updateDividerBackground2();
                break;
            case 3:
                // In the three-view case, one_line_two is still visible only when the first card
                // did not take space 2, meaning two items on top and one below.
                if (mOneLineTwoContainer.getVisibility() == View.VISIBLE) {
                    mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_three_other);
                } else {
                    mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_three);
                }
                break;
            // Four or more views that are not flagged as both-lines-two-items fall back to the
            // single background.
            default:
                mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_single);
                break;
        }
    }

    /**
     * Called only from updateDividerBackground after its null check, so mItemModel is non-null
     * here.
     */
    private void updateDividerBackground2() {
        // The second line is hidden only when both cards took space 1 and sit side by side. When
        // both lines are used, the model flags pick the background, with two_line checked first:
        // three, then three_other, then top_bottom.
        if (mTwoLineContainer.getVisibility() != View.VISIBLE) {
            mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_left_right);
        } else {
            if (mItemModel.isTwoLineTwoItem()) {
                mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_three);
            } else {
                if (mItemModel.isOneLineTwoItem()) {
                    mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_three_other);
                } else {
                    mContentView2.setBackgroundResource(R.drawable.bg_dsl_control_item_top_bottom);
                }
            }
        }
    }
}
