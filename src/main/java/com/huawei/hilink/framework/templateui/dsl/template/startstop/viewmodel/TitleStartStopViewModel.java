/*
 * Binds a title card showing up to two start/stop buttons, each an icon with a text label.
 * initViews keeps the model only when it is a StartStopModel. bindListeners looks up the four
 * views, and refreshModel fills the left pair and, when a second item exists, the right pair.
 * refreshModel dereferences the views, so initViews and bindListeners must both have run before
 * it. Each icon click sends the single command at the same index as its display item, and bindItem
 * also registers the item text as a hot word when a visible adapter is available.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class TitleStartStopViewModel extends BaseViewModel {
    public static final String TAG = "TitleStartStopViewModel";
    public StartStopModel startStopModel;

    public ImageView leftIcon;
    public TextView leftText;
    public ImageView rightIcon;
    public TextView rightText;

    public TitleStartStopViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public TitleStartStopViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void refreshModel() {
        // Stays null when initViews found no StartStopModel, so nothing is bound in that case.
        if (startStopModel == null) return;

        List<DisplayItemModel> uiList = startStopModel.getUiList();
        if (uiList == null || uiList.isEmpty()) return;

        List<SingleCommand> singleCommands = startStopModel.getSingleCommands();
        if (singleCommands == null || singleCommands.isEmpty()) return;
        // Display items and commands are paired by index, so both lists must have the same length;
        // for example, two items with one command render nothing at all.
        if (uiList.size() != singleCommands.size()) {
            return;
        }
        int uiSize = uiList.size();
        Log.info(true, TAG, "uiSize:", uiSize);
        // Item 0 always goes to the left pair. When only one item exists, the right views are left
        // as they were and get no click listener.
        bindItem(uiList.get(0), leftIcon, leftText);
        leftIcon.setOnClickListener(view -> {
            onLeftClick(singleCommands, view);
        });

        // With a single item the card has only the left button.
        if (uiSize <= 1) return;

        bindItem(uiList.get(1), rightIcon, rightText);
        rightIcon.setOnClickListener(view -> {
            onRightClick(singleCommands, view);
        });
    }

    /**
     * The icon and text passed in may be either side's pair. This sets the label and icon, then,
     * if an adapter exists, registers the label as a hot word tagged with getVisibleTag() in the
     * "settingMode" scene and commits it at once. A null item leaves the views unchanged.
     */
    public final void bindItem(DisplayItemModel displayItemModel, ImageView rightIcon, TextView rightText) {
        if (displayItemModel == null) {
            return;
        }
        rightText.setText(displayItemModel.getText());
        DisplayItemUtils.loadImage(rightIcon, DisplayItemUtils.getDisplayIconUrl(displayItemModel),
            displayItemModel.getIsIconSupportMirror());
        // 展示唤醒词
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        // Without a visible adapter only the display is updated and no hot word is set.
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> hotWords = new ArrayList<>();
        hotWords.add(displayItemModel.getText());
        updateHotWords(hotWords);
        HotWordParam.Builder hotWordBuilder = new HotWordParam.Builder();
        hotWordBuilder.tag(getVisibleTag()).view(rightIcon).hotWords(hotWords).isCommit(true).scene("settingMode");
        visibleAdapter.setHotWord(hotWordBuilder.build());
        visibleAdapter.commitHotWord();
    }

    /**
     * Sends command 0's service id and character id, with its single value converted through
     * Integer.valueOf. It does nothing when the command or its single action is null.
     */
    public final void onLeftClick(List<SingleCommand> singleCommands, View view) {
        if (singleCommands.get(0) == null) return;
        if (singleCommands.get(0).getSingle() == null) return;
        command(createCommandModel(singleCommands.get(0).getServiceId(), singleCommands.get(0).getCharacterId(),
            Integer.valueOf(singleCommands.get(0).getSingle().getValue())));
    }

    /**
     * Sends command 1 in the same way as onLeftClick. It is attached only when at least two items
     * exist, so index 1 is present.
     */
    public final void onRightClick(List<SingleCommand> singleCommands, View view) {
        if (singleCommands.get(1) == null) return;
        if (singleCommands.get(1).getSingle() == null) return;
        command(createCommandModel(singleCommands.get(1).getServiceId(), singleCommands.get(1).getCharacterId(),
            Integer.valueOf(singleCommands.get(1).getSingle().getValue())));
    }

    @Override
    public View createCardView() {
        // The title layout is chosen from the card's UI type.
        return CardBuilder.createTitle(context, card.getUiType());
    }

    @Override
    public void initViews() {
        BaseModel baseModel = this.model;
        // Any other model type leaves startStopModel null, which makes refreshModel a no-op.
        if (!(baseModel instanceof StartStopModel)) {
            return;
        }
        startStopModel = (StartStopModel) baseModel;
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        // Looks up the views from the inflated card view, so this must follow createCardView and
        // precede refreshModel.
        leftIcon = (ImageView) view.findViewById(R.id.template_start_stop_icon_left);
        rightIcon = (ImageView) view.findViewById(R.id.template_start_stop_icon_right);
        leftText = (TextView) view.findViewById(R.id.template_start_stop_text_left);
        rightText = (TextView) view.findViewById(R.id.template_start_stop_text_right);
    }
}
