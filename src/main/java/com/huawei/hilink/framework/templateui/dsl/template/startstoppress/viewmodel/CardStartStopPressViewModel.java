/*
 * Drives a card-style template with two press-and-hold icons around a central display item.
 * initViews takes the StartStopPressModel and its command list, and bindListeners looks up the
 * views; refreshModel needs both done first. refreshModel then loads each icon, registers its
 * voice hot words and installs a touch listener on it. Holding an icon sends its press command,
 * and each press result sends the press again while the shared pressed flag stays set. Lifting or
 * cancelling clears the flag, which stops the repetition, and sends the release command.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstoppress.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 卡片样式 开始停止按压样式
 */
public class CardStartStopPressViewModel extends BaseViewModel {
    /**
     * refreshModel binds nothing unless the model supplies exactly this many commands, one per
     * icon.
     */
    public static final int COMMAND_COUNT = 2;

    public static final int INDEX_LEFT = 0;

    public static final int INDEX_RIGHT = 1;

    public ImageView leftIcon;

    public ImageView rightIcon;

    public CardDisplayItemView centerDisplay;

    public ViewGroup enumContainer;

    public StartStopPressModel pressModel;

    public List<StartStopCommand> commands;

    /**
     * Highlight shown behind the touched icon while it is held; on release both highlights are
     * hidden.
     */
    public View leftClickBg;

    public View rightClickBg;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; onCommandResult reads it when
     * a press result arrives to decide whether to send the press again.
     */
    public boolean pressed;

    public CardStartStopPressViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public CardStartStopPressViewModel(@NonNull ViewModeProduceParam param) {
        super(param);
    }

    /** 设置近场唤醒词 */
    private void refreshHotWords(View view, boolean isUp) {
        // The slot name is the info display's lower-left text, or its upper-left text when that is
        // empty: downLeft "" and upLeft "Speed" give "Speed". pressModel must already be set,
        // which refreshModel checks before binding icons.
        if (view == null) {
            return;
        }
        String slotName = "";
        DisplayItemModel displayItemModel = pressModel.getInfoDisplayItemModel();
        if (displayItemModel != null && displayItemModel.getTextDisplay() != null) {
            TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
            slotName = TextUtils.isEmpty(textDisplayModel.getDownLeft()) ? textDisplayModel.getUpLeft() :
                    textDisplayModel.getDownLeft();
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        // Without a visible adapter no hot words are registered for this icon.
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> hotWords = new ArrayList<>();
        // isUp picks the increase word array for the right icon and the decrease array for the
        // left one; each entry is formatted with the slot name.
        hotWords.addAll(BaseVisibleAdapter.getFormatArrays(view,
                isUp ? R.array.hotword_dsl_increase : R.array.hotword_dsl_decrease, slotName));
        // The list passes through the inherited updateHotWords before it is packed with the view
        // and tag and committed to the adapter.
        updateHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder().tag(getVisibleTag())
                .view(view)
                .hotWords(hotWords)
                .isCommit(true)
                .scene("settingMode");
        visibleAdapter.setHotWord(builder.build());
        visibleAdapter.commitHotWord();
    }

    @Override
    public void refreshModel() {
        // Relies on initViews and bindListeners having run; with no model, no commands or a count
        // other than two, neither the icons nor the center display are refreshed.
        if (pressModel == null || commands == null || commands.size() != COMMAND_COUNT) {
            return;
        }

        bindCommandItem(INDEX_LEFT, pressModel.getLeftDisplayItemModel(), leftIcon);
        bindCommandItem(INDEX_RIGHT, pressModel.getRightDisplayItemModel(), rightIcon);

        DisplayItemModel infoDisplayItemModel = pressModel.getInfoDisplayItemModel();
        if (infoDisplayItemModel == null) {
            return;
        }
        // The info item is rendered in single- or multi-line form according to the inherited
        // deviceControlItemModel.
        DisplayItemUtils.fillingCardItemView(context, infoDisplayItemModel, centerDisplay,
            deviceControlItemModel.isSingleLine());
    }

    public final void onCommandResult(SingleCommand press, int resultId, String resultDesc,
        ControlResponse controlResponse) {
        // Each press result sends the same press again while the icon is still held, so holding
        // produces a chain of press commands, one per result, that ends with the first result
        // after release.
        if (pressed) {
            sendPressCommand(press);
        }
    }

    public final boolean handleTouch(boolean isLeft, SingleCommand press, SingleCommand release, View view,
        MotionEvent event) {
        // The return value tells whether the event is consumed; actions other than down, up and
        // cancel, such as ACTION_MOVE, are consumed with no effect.
        switch (event.getAction()) {
            // 按钮按下
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (isLeft) {
                    leftClickBg.setVisibility(View.VISIBLE);
                } else {
                    rightClickBg.setVisibility(View.VISIBLE);
                }
                // Returns false when there is no press command, so the DOWN is not consumed.
                return sendPressCommand(press);

            // 按钮释放
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Both highlights are hidden whichever icon was touched.
                leftClickBg.setVisibility(View.GONE);
                rightClickBg.setVisibility(View.GONE);
                if (release == null) {
                    return false;
                }
                // The release goes out without a result callback, so nothing follows it.
                command(
                    createCommandModel(release.getServiceId(), release.getCharacterId(),
                        release.getSingle().getValue()));
                return true;
            default:
        }
        return true;
    }

    /**
     * Sends the press with onCommandResult as its callback; returns false only when press is null.
     */
    public final boolean sendPressCommand(SingleCommand press) {
        if (press == null) {
            return false;
        }
        commandAndCallBack(
            createCommandModel(press.getServiceId(), press.getCharacterId(), press.getSingle().getValue()),
            (resultId, desc, ctrlResponse) -> onCommandResult(press, resultId, desc, ctrlResponse));
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener(final View view, final StartStopCommand command, final boolean isLeft) {
        if (view == null || command == null) {
            return;
        }
        final SingleCommand press = command.getPress();
        final SingleCommand release = command.getRelease();
        // press and release are read once here, so the listener keeps the commands the
        // StartStopCommand held at bind time.
        view.setOnTouchListener((View v, MotionEvent event) -> handleTouch(isLeft, press, release, v, event));
    }

    public final void bindCommandItem(int index, DisplayItemModel displayItemModel, ImageView iconView) {
        // commands must be non-null here; refreshModel checks this before calling.
        if (index < 0 || index >= commands.size()) {
            return;
        }

        // The icon is loaded and its hot words registered even when the command at this index is
        // null; only the touch listener depends on the command. index != 0 gives the right icon
        // the increase words.
        DisplayItemUtils.loadImage(iconView, DisplayItemUtils.getDisplayIconUrl(displayItemModel),
            displayItemModel.getIsIconSupportMirror());
        // 控件刷新之后设置近场唤醒
        refreshHotWords(iconView, index != 0);
        StartStopCommand command = commands.get(index);
        if (command == null) {
            return;
        }
        setupTouchListener(iconView, command, index == INDEX_LEFT);
    }

    @Override
    public View createCardView() {
        // The layout is chosen by the card's UI type; bindListeners later finds the icons and
        // highlights in it by id.
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView itemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(itemView);
        return itemView;
    }

    @Override
    public void initViews() {
        // With any other model type pressModel and commands stay null and refreshModel returns
        // early.
        if (!(model instanceof StartStopPressModel)) {
            return;
        }

        pressModel = (StartStopPressModel) model;
        commands = pressModel.getStartStopCommands();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // Only fills the view fields from the card view; the touch listeners are installed later
        // by bindCommandItem during refreshModel.
        enumContainer = view.findViewById(R.id.template_enum_container);
        leftIcon = view.findViewById(R.id.icon_left);
        rightIcon = view.findViewById(R.id.icon_right);
        centerDisplay = view.findViewById(R.id.center_display);
        leftClickBg = view.findViewById(R.id.left_click_bg);
        rightClickBg = view.findViewById(R.id.right_click_bg);
    }
}
