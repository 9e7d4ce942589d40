/*
 * Connects a filter-element card to its views. bindListeners finds the container and display item
 * in the inflated view. initViews keeps the model as a FilterElementModel, initData attaches a
 * click handler, and refreshModel copies the model's display item into the view. Both refreshModel
 * and the click handler depend on filterModel, which only initViews sets. initData attaches
 * nothing unless bindListeners has already found the display item. A click opens the filter detail
 * activity with the device and filter list serialised to JSON, then hides this card with an exit
 * animation.
 */
package com.huawei.hilink.framework.templateui.dsl.template.filterelement.viewmodel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.activity.BaseActivity;
import com.huawei.hilink.framework.templateui.activity.FilterElementActivity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterElementContent;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.filterelement.model.FilterElementModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 滤芯元素模板 ViewModel
 */
public class FilterElementViewModel extends BaseViewModel {
    public static final String TAG = "FilterElementViewModel";

    public LinearLayout filterContainer;
    /**
     * 通用显示条目
     */
    public DisplayItemView displayItemView;

    public FilterElementViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] dependencies) {
        super(context, card, deviceEntity, dependencies);
    }

    public FilterElementViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, model, deviceEntity, relations);
    }

    public FilterElementViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    /**
     * 用模型数据刷新显示条目
     */
    @Override
    public void refreshModel() {
        // Does nothing until the display item is bound, initViews has set filterModel and a device
        // is present.
        if (displayItemView != null && filterModel != null && deviceEntity != null) {
            DisplayItemUtils.fillingItemView(filterModel.getDisplayItemModel(), displayItemView);
            List<FilterElementContent> content = filterModel.getContent();
            // A null list, or any count other than one (including empty), gets the selection icon
            // with a "more" badge, which matches the multi-filter row the model builds. Exactly
            // one filter shows the filter "more" icon instead.
            if (content == null || content.size() != 1) {
                displayItemView.setLocalIconTextIcon(R.drawable.ic_mode_select);
                displayItemView.setIconBottomMoreBadgeVisible(true);
            } else {
                displayItemView.setFilterMoreIconVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 4寸屏禁止finish
     */
    public final void disableFinishOnStop() {
        // Only on a 4-inch screen hosted by a BaseActivity is the host told not to finish on stop
        // while the detail activity covers it.
        if (DensityUtils.is4InchesScreen(context) && context instanceof BaseActivity) {
            ((BaseActivity) context).setFinishOnStop(false);
        }
    }

    @Override
    public void initViews() {
        if (!(model instanceof FilterElementModel)) {
            return;
        }
        filterModel = (FilterElementModel) model;
    }

    /**
     * Set only in initViews; until then refreshModel skips its work.
     */
    public FilterElementModel filterModel;

    @Override
    public void initData() {
        // Logs and returns when bindListeners has not yet found the display item, which leaves the
        // card without a click handler.
        if (displayItemView == null) {
            Log.warn(true, TAG, "initListener mView is null");
            return;
        }
        displayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(model instanceof FilterElementModel)) {
                    return;
                }
                List<FilterElementContent> content = filterModel.getContent();
                Intent intent = new Intent(context, FilterElementActivity.class);
                // The device and filter list are passed as JSON strings, and the dialog title is
                // the model's name.
                intent.putExtra("deviceEntity", JsonUtil.toJsonString(deviceEntity));
                intent.putExtra("filterData", JsonUtil.toJsonString(content));
                intent.putExtra("dialogName", filterModel.getName());
                disableFinishOnStop();
                try {
                    context.startActivity(intent);
                    // The card is hidden and animated out only after startActivity returns. If no
                    // activity is found, the error is logged and the card stays visible.
                    rootView.setVisibility(View.INVISIBLE);
                    rootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_close_exit));
                } catch (ActivityNotFoundException e) {
                    Log.error(true, TAG, "start activity error");
                }
            }
        });
    }

    @Override
    public void bindListeners() {

        if (view == null) {
            return;
        }
        filterContainer = view.findViewById(R.id.template_filter_container);
        displayItemView = view.findViewById(R.id.filter_element_display_left);
        updateDisplayItemVisibleTag(displayItemView);

        // The selector background is applied only when a deviceControlItemModel is present.
        if (deviceControlItemModel != null) {
            filterContainer.setBackgroundResource(R.drawable.selector_card_dsl_fg);
        }
    }
}
