/*
 * Drives the standard start/stop press template: two icons around a central display item, each
 * bound to a StartStopCommand with a press and an optional release command. initViews takes the
 * model and commands, bindListeners finds the views, and refreshModel loads the icons and
 * registers their hot words. For each icon whose command is present, refreshModel also installs
 * both a touch and a click listener. Holding an icon sends the press; when the command has no
 * release, each press result sends the press again while the shared pressed flag stays set, and
 * lifting sends the release if one exists. A click sends the press and then, on its result, the
 * release.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstoppress.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 开始停止按压
 */
public class StartStopPressViewModel extends BaseViewModel {
    public static final String TAG = "StartStopPressViewModel";

    public static final int COMMAND_COUNT = 2;

    public static final int INDEX_LEFT = 0;

    public static final int INDEX_RIGHT = 1;

    /**
     * Limit handed to the center display's upper-left text after every fill in refreshModel.
     */
    public static final int UP_LEFT_TEXT_SIZE_LIMIT = 16;

    public ImageView leftIcon;

    public ImageView rightIcon;

    public DisplayItemView centerDisplay;

    public LinearLayout enumContainer;

    public StartStopPressModel pressModel;

    public List<StartStopCommand> commands;

    public View leftClickBg;

    public View rightClickBg;

    /**
     * Written by handleTouch on down, up and cancel, and read by onReleaseResult when a press
     * result arrives.
     */
    public boolean pressed;

    public StartStopPressViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    /**
     * Takes the model directly; initViews still needs it to be a StartStopPressModel before
     * anything is bound.
     */
    public StartStopPressViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, model, deviceEntity, relations);
    }

    public StartStopPressViewModel(@NonNull ViewModeProduceParam param) {
        super(param);
    }

    /**
     * 设置近场唤醒词
     */
    private void refreshHotWords(View view, boolean isUp) {
        // The slot name is the info item's lower-left text, falling back to its upper-left text
        // when the lower one is empty; it is formatted into the increase or decrease word array
        // chosen by isUp.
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
        // Without a visible adapter no hot words are registered.
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> hotWords = new ArrayList<>();
        hotWords.addAll(BaseVisibleAdapter.getFormatArrays(view,
                isUp ? R.array.hotword_dsl_increase : R.array.hotword_dsl_decrease, slotName));
        // The list passes through the inherited updateHotWords, then is packed with the view and
        // tag and committed in the same call.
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
        // Relies on initViews and bindListeners having run; nothing is refreshed unless there is a
        // model with exactly two commands.
        if (pressModel == null || commands == null || commands.size() != COMMAND_COUNT) {
            return;
        }

        // The left icon gets the decrease hot words and the right icon the increase ones, through
        // the explicit isUp argument.
        bindCommandItem(INDEX_LEFT, pressModel.getLeftDisplayItemModel(), leftIcon, false);
        bindCommandItem(INDEX_RIGHT, pressModel.getRightDisplayItemModel(), rightIcon, true);

        // Unlike the icons, the center display is filled and limited here without checking the
        // info item first.
        DisplayItemUtils.fillingItemView(pressModel.getInfoDisplayItemModel(), centerDisplay);
        centerDisplay.setUpLeftTextSizeLimit(UP_LEFT_TEXT_SIZE_LIMIT);
    }

    public final void onReleaseResult(SingleCommand release, SingleCommand press, int resultId, String resultDesc,
        ControlResponse controlResponse) {
        // Repeats the press only while the icon is held and only for commands without a release.
        // With press set, release null and the finger down, each result sends the press again
        // until ACTION_UP clears pressed.
        if (pressed && release == null) {
            sendPressCommand(press, release);
        }
    }

    public final void onPressResult(SingleCommand release, int resultId, String resultDesc,
        ControlResponse controlResponse) {
        // Sends the release only once the press result arrives, so a click emits press then
        // release in that order; with no release nothing more is sent.
        if (release != null) {
            command(
                    createCommandModel(release.getServiceId(), release.getCharacterId(),
                            release.getSingle().getValue()));
        }
    }

    /**
     * Click path; returns without sending anything when there is no press command.
     */
    public final void onClickCommand(final SingleCommand press, final SingleCommand release, View view) {
        if (press == null) {
            return;
        }
        commandAndCallBack(
                createCommandModel(press.getServiceId(), press.getCharacterId(), press.getSingle().getValue()),
                (resultId, desc, ctrlResponse) -> onPressResult(release, resultId, desc, ctrlResponse));
    }

    public final boolean handleTouch(boolean isLeft, SingleCommand press, SingleCommand release, View view,
                                MotionEvent event) {
        // The return value tells whether the event is consumed; other actions such as ACTION_MOVE
        // are consumed with no effect.
        switch (event.getAction()) {
            // 按钮按下
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (isLeft) {
                    leftClickBg.setVisibility(View.VISIBLE);
                } else {
                    rightClickBg.setVisibility(View.VISIBLE);
                }
                // Returns false when there is no press, leaving the DOWN unconsumed.
                return sendPressCommand(press, release);

            // 按钮释放
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Both highlights are hidden whichever icon was touched.
                leftClickBg.setVisibility(View.GONE);
                rightClickBg.setVisibility(View.GONE);
                // With no release the UP or CANCEL is reported as not consumed.
                if (release == null) {
                    return false;
                }
                // Sent without a callback. When a release exists the held press was not repeated,
                // because onReleaseResult repeats only for a null release.
                command(
                        createCommandModel(release.getServiceId(), release.getCharacterId(),
                                release.getSingle().getValue()));
                return true;
            default: break;
        }
        return true;
    }

    /**
     * The callback gets both commands so onReleaseResult can tell whether repeating applies;
     * returns false only when press is null.
     */
    public final boolean sendPressCommand(SingleCommand press, SingleCommand release) {
        if (press == null) {
            return false;
        }
        commandAndCallBack(
                createCommandModel(press.getServiceId(), press.getCharacterId(), press.getSingle().getValue()),
            (resultId, desc, ctrlResponse) -> onReleaseResult(release, press, resultId, desc, ctrlResponse));
        return true;
    }

    public final void setupClickListener(final ImageView view, final StartStopCommand command) {
        if (view == null || command == null) {
            return;
        }
        final SingleCommand press = command.getPress();
        final SingleCommand release = command.getRelease();
        // Touch events that handleTouch consumes never reach the view's own click handling, so a
        // tap handled there does not also run this listener.
        view.setOnClickListener((View v) -> onClickCommand(press, release, v));
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouchListener(final ImageView view, final StartStopCommand command, final boolean isLeft) {
        if (view == null || command == null) {
            return;
        }
        final SingleCommand press = command.getPress();
        final SingleCommand release = command.getRelease();
        // press and release are read once at bind time and captured by the listener.
        view.setOnTouchListener((View v, MotionEvent event) -> handleTouch(isLeft, press, release, v, event));
    }

    public final void bindCommandItem(int index, DisplayItemModel displayItemModel, ImageView iconView, boolean isUp) {
        // commands must be non-null here; refreshModel checks this before calling.
        if (index < 0 || index >= commands.size()) {
            return;
        }

        // The icon and its hot words are set even when the command at this index is null; only the
        // listeners depend on the command.
        DisplayItemUtils.loadImage(iconView, DisplayItemUtils.getDisplayIconUrl(displayItemModel),
                displayItemModel.getIsIconSupportMirror());
        // 控件刷新之后设置近场唤醒
        refreshHotWords(iconView, isUp);
        StartStopCommand command = commands.get(index);
        if (command == null) {
            return;
        }
        // Both listeners capture the same press and release, so touch and click send the same
        // commands by different sequences.
        setupTouchListener(iconView, command, index == INDEX_LEFT);
        setupClickListener(iconView, command);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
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
        // Looks up the views by id; the center display gets its visible tag right after lookup,
        // before refreshModel fills it.
        enumContainer = view.findViewById(R.id.template_enum_container);
        leftIcon = view.findViewById(R.id.left);
        centerDisplay = view.findViewById(R.id.center);
        updateDisplayItemVisibleTag(centerDisplay);
        rightIcon = view.findViewById(R.id.right);
        leftClickBg = view.findViewById(R.id.left_click_bg);
        rightClickBg = view.findViewById(R.id.right_click_bg);
    }
}
