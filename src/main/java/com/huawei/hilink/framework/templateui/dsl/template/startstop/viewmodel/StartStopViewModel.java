/*
 * Shows the start/stop template as a row of equally weighted item views, one per display item in
 * the StartStopModel, with an optional title above. initViews takes the model, and bindListeners
 * finds the container, the title view and the surrounding layouts. refreshModel fills the title,
 * adds new views when there are more items than before, reuses existing ones and hides any
 * surplus. Each visible view sends its matching single command when tapped.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 启停VM
 *
 */
public class StartStopViewModel extends BaseViewModel {
    public LinearLayout container;

    public DisplayItemView leftView;

    public LinearLayout rootLayout;

    public StartStopModel startStopModel;

    public RelativeLayout topTextLayout;

    /**
     * Views created so far; they are kept across refreshes so later updates reuse them instead of
     * adding more children to the container.
     */
    public List<DisplayItemView> itemViews;

    public StartStopViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(context, card, deviceEntity, relation);
    }

    public StartStopViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(context, card, baseModel, deviceEntity, relation);
    }

    public StartStopViewModel(@Nullable ViewModeProduceParam viewModeProduceParam) {
        super(viewModeProduceParam);
    }

    @Override
    public void refreshModel() {
        if (startStopModel == null) {
            return;
        }
        // The title is filled before the list checks, so it still shows when there are no items.
        fillTitle();
        List<DisplayItemModel> uiModels = startStopModel.getUiList();
        List<SingleCommand> singleCommands;
        if (uiModels == null || uiModels.isEmpty() || (singleCommands = startStopModel.getSingleCommands()) == null
                || singleCommands.isEmpty()) {
            return;
        }

        // Items and commands are paired by index; a size mismatch leaves the row unchanged.
        if (uiModels.size() != singleCommands.size()) {
            return;
        }
        int uiSize = uiModels.size();
        if (itemViews == null) {
            itemViews = new ArrayList<>(uiSize);
        }
        for (int index = 0; index < uiSize; index++) {
            DisplayItemView view;
            // Views are created only for indexes past those already made; for example, going from
            // 2 to 3 items adds one view, while going from 3 to 2 reuses two and hides the third.
            if (index >= itemViews.size()) {
                view = createDisplayItemView();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // WRAP_CONTENT combined with weight 1 shares the leftover row width equally among
                // the item views.
                params.weight = 1f;
                container.addView(view, params);
                itemViews.add(view);
            } else {
                view = itemViews.get(index);
                view.setVisibility(View.VISIBLE);
            }
            // 填充UI
            DisplayItemUtils.fillingItemView(uiModels.get(index), view);
            // Copied to a local variable so each lambda captures the command for its own index
            // rather than the loop counter.
            SingleCommand singleCommand = singleCommands.get(index);
            view.setOnClickListener(v -> handleItemClick(singleCommand, v));
        }
        // Views beyond the current count are hidden and lose their click handler, so they send
        // nothing.
        for (int index = uiSize; index < itemViews.size(); index++) {
            itemViews.get(index).setVisibility(View.GONE);
            itemViews.get(index).setOnClickListener(null);
        }
    }

    private void fillTitle() {
        // All three views come from bindListeners; if any is missing, the title is skipped.
        if (startStopModel == null || leftView == null || rootLayout == null || topTextLayout == null) {
            return;
        }
        String titleStr = startStopModel.getName();
        if (TextUtils.isEmpty(titleStr)) {
            return;
        }
        // The model name is rendered as MEDIUM text with a null service list, so it does not
        // depend on device state.
        DisplayItemModel itemModel = ModelParser.getDisplayItemModel(
                DisplayItemUtils.createTextDisplayContent(DisplayItemUtils.createNormalText(titleStr, "MEDIUM")), null);
        DisplayItemUtils.fillingItemView(itemModel, leftView);
        // 12 dp of top and bottom padding is applied to the root only when a title is shown.
        int padding = DensityUtilsBase.dipToPx(context, 12F);
        rootLayout.setPadding(0, padding, 0, padding);
        topTextLayout.setVisibility(View.VISIBLE);
    }

    public final void handleItemClick(SingleCommand command, View view) {
        // A null command or single sends nothing; otherwise the single's value is converted with
        // Integer.valueOf and sent with the service id and character id.
        if (command == null || command.getSingle() == null) {
            return;
        }
        command(createCommandModel(command.getServiceId(),
                command.getCharacterId(), Integer.valueOf(command.getSingle().getValue())));
    }

    @Override
    public int getDefaultHeightType() {
        return DensityUtils.is4InchesScreen(context) ? 1 : 2;
    }

    @Override
    public void initViews() {
        if (!(model instanceof StartStopModel)) {
            return;
        }
        this.startStopModel = (StartStopModel) model;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // 获取控件节点
        container = view.findViewById(R.id.template_enum_container);
        leftView = view.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(leftView);
        topTextLayout = view.findViewById(R.id.top_text_layout);
        rootLayout = view.findViewById(R.id.root_layout);
    }
}
