/*
 * Renders a semi-modal group of cards by inflating view_semi_group into itself and keeping a
 * handle to its label text. As each card is added, the group type code and the card's class decide
 * how the card is placed: some cards are pinned to the start or centre at one third of the group
 * width, and other cards are centred at their own width. The label's visibility feeds
 * getLabelHeight, so calling setGroupLabel with text changes the reported height.
 * setGroupBackground picks a rounded background by the group's position in a list.
 */
package com.huawei.hilink.framework.dsl.template.base.view.semimodal;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.GroupView;
import com.huawei.hilink.framework.dsl.template.connect.view.semimodal.SemiConnectView;
import com.huawei.hilink.framework.dsl.template.countdown.view.semimodal.SemiCountDownView;
import com.huawei.hilink.framework.dsl.template.display.view.semimodal.SemiDisplayView;
import com.huawei.hilink.framework.kit.log.Log;

/**
 * 半模态卡片组件
 */
public class SemiGroupView extends GroupView {
    public static final String TAG = "SemiGroupView";
    /**
     * Number of equal columns a group is split into; positioned cards get width / SPAN_COUNT.
     */
    public static final int SPAN_COUNT = 3;

    /**
     * Bound in initView, so initView must run before getLabelHeight or setGroupLabel.
     */
    public TextView labelView;

    public SemiGroupView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_semi_group, this, true);
        labelView = findViewById(R.id.group_label_tv);
    }

    /**
     * 根据组类型设置卡片的对齐方式
     *
     * @param child 卡片
     */
    @Override
    public void addCardView(View child) {
        // The card is added first, so its layout params exist before alignCardView reads them.
        super.addCardView(child);

        // Types "1" and "4" centre display cards, "2" and "3" centre countdown cards, and "5" and
        // "6" pin connect cards to the start; other cards in these groups pass "" and are centred
        // without resizing, while any other type code applies no rule.
        if (TextUtils.equals(getGroupType(), "1") || TextUtils.equals(getGroupType(), "4")) {
            if (child instanceof SemiDisplayView) {
                alignCardView(child, "center");
                return;
            }
            alignCardView(child, "");
        } else if (TextUtils.equals(getGroupType(), "2") || TextUtils.equals(getGroupType(), "3")) {
            if (child instanceof SemiCountDownView) {
                alignCardView(child, "center");
                return;
            }
            alignCardView(child, "");
        } else if (TextUtils.equals(getGroupType(), "5") || TextUtils.equals(getGroupType(), "6")) {
            if (child instanceof SemiConnectView) {
                alignCardView(child, "start");
                return;
            }
            alignCardView(child, "");
        }
    }

    /**
     * Returns with a warning, leaving the card untouched, when the group has no params or zero
     * width, or when the card's params are not RelativeLayout params; rules are added to the
     * card's existing params object.
     */
    public final void alignCardView(View child, String position) {
        ViewGroup.LayoutParams groupParams = getLayoutParams();
        if (groupParams == null || groupParams.width == 0) {
            Log.warn(true, TAG, new Object[] {"groupParams.width == 0"});
            return;
        }
        ViewGroup.LayoutParams cardParams = child.getLayoutParams();
        if (!(cardParams instanceof RelativeLayout.LayoutParams)) {
            Log.warn(true, TAG, new Object[] {"! instanceof RelativeLayout.LayoutParams"});
            return;
        }

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) cardParams;

        // 有明确位置的卡片占组宽度的三分之一
        if (TextUtils.equals(position, "start") || TextUtils.equals(position, "center")
            || TextUtils.equals(position, "end")) {
            // For example, a 900 px group gives a 300 px card; this needs an explicit group width,
            // since a negative size constant would yield a negative width.
            relativeParams.width = groupParams.width / SPAN_COUNT;
        }
        if (TextUtils.equals(position, "start")) {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (TextUtils.equals(position, "end")) {
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // Both "center" and "" end up here, so an unrecognised position still centres the card
            // both ways.
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @Override
    public int getLabelHeight() {
        Resources resources = getResources();
        if (resources == null) {
            return 0;
        }
        // The dimension is still read when the label is hidden, but only a visible or INVISIBLE
        // label reports it; GONE reports 0.
        int dimension = (int) resources.getDimension(R.dimen.semi_group_label_height);
        return labelView.getVisibility() != View.GONE ? dimension : 0;
    }

    public void setGroupBackground(String location) {
        // Null or empty locations, as well as unknown keys below, leave the current background as
        // it is.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        View name = findViewById(R.id.group_whole_view);
        if (TextUtils.equals(location, "group_list_location_up")) {
            name.setBackgroundResource(R.drawable.white_radius_bg_up);
        } else if (TextUtils.equals(location, "group_list_location_middle")) {
            name.setBackgroundResource(R.drawable.white_radius_bg_middle);
        } else if (TextUtils.equals(location, "group_list_location_down")) {
            name.setBackgroundResource(R.drawable.white_radius_bg_down);
        }
    }

    public void setGroupLabel(String label) {
        // An empty label keeps the label's current visibility, so getLabelHeight keeps its old
        // answer.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        labelView.setVisibility(View.VISIBLE);
        labelView.setText(label);
    }
}
