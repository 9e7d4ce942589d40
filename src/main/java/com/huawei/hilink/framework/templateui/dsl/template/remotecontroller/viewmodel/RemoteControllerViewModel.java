/*
 * Drives a remote-control card: it finds the controller's buttons in the inflated card view, binds
 * click, long-press and touch listeners, and turns each press into a device command through
 * command(). initData must run first, because it sets controllerModel and commandUnion, and
 * initViews then reads both for icons and button visibility. A long press on a direction key
 * starts a repeat loop on the handler. The loop keeps sending while messagePending is true, and
 * onTouch stops it by clearing that flag when the finger lifts or the touch is cancelled.
 * Switch-style commands read the device's current value and send its opposite.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ControllerCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.controller.ControllerCommandUnion;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.model.ControllerModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.view.lcd.RemoteControllerView;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RemoteControllerViewModel extends BaseViewModel {
    public static final String TAG = "RemoteControllerViewModel";
    /**
     * Search root for every button and icon lookup in initViews; bindListeners does nothing while
     * it is still null.
     */
    public RemoteControllerView controllerView;

    public ControllerModel controllerModel;
    /**
     * Holds the command for each button; it is assigned only in initData when both card and model
     * have the controller types, and otherwise stays null.
     */
    public ControllerCommandUnion commandUnion;

    /**
     * Shared by postKeyMessage, the handler and onTouch: set to start a repeat loop and cleared to
     * end it on the next delivered message.
     */
    public boolean messagePending = false;

    public View leftTopButton;
    public View rightTopButton;
    public View leftBottomButton;
    public View rightBottomButton;
    public View keyUp;
    public View keyDown;
    public View keyLeft;
    public View keyRight;
    public View keyOk;
    public ImageView leftTopIcon;
    public ImageView rightTopIcon;
    public ImageView leftBottomIcon;
    public ImageView rightBottomIcon;

    /**
     * Gap in milliseconds between repeated commands while a direction key is held.
     */
    public static final int REPEAT_DELAY_MS = 300;

    /**
     * Message codes that handleMessage maps to the matching centre-key click handler.
     */
    public static final int MSG_UP = 0;

    public static final int MSG_DOWN = 1;

    public static final int MSG_LEFT = 2;

    public static final int MSG_RIGHT = 3;

    public static final int MSG_OK = 4;

    // 长按方向键期间按固定间隔重复发送对应命令
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            // Returning here without re-queuing is what stops the loop once onTouch has cleared
            // the flag.
            if (!messagePending) {
                return;
            }
            switch (message.what) {
                case MSG_UP: {
                    onCenterUpClick(keyUp);
                    break;
                }
                case MSG_DOWN: {
                    onCenterDownClick(keyDown);
                    break;
                }
                case MSG_LEFT: {
                    onCenterLeftClick(keyLeft);
                    break;
                }
                case MSG_RIGHT: {
                    onCenterRightClick(keyRight);
                    break;
                }
                default: {
                    break;
                }
            }
            // A copy is queued because the looper recycles the delivered message after
            // handleMessage returns. With a 300 ms delay, the first command is sent at once on
            // long press, and repeats follow at about 300, 600 and 900 ms until release.
            handler.sendMessageDelayed(Message.obtain(message), REPEAT_DELAY_MS);
        }
    };

    public RemoteControllerViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(context, card, deviceEntity, relation);
    }

    public RemoteControllerViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
                                     Relation[] relation) {
        super(context, card, model, deviceEntity, relation);
    }

    public RemoteControllerViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public View createCardView() {
        // The card frame is built from the card's UI type; the controller view itself is looked up
        // later in initViews.
        return CardBuilder.createTitle(context, card.getUiType());
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Keeps the controller's enabled state in step with the model's disable flag after the
        // base class handles disabling.
        controllerView.setEnabled(!model.getIsDisable());
    }

    @Override
    public void initData() {
        // Both type checks must pass; otherwise controllerModel and commandUnion stay null, and
        // initViews later dereferences them.
        if (card instanceof ControllerCard && (model instanceof ControllerModel)) {
            controllerModel = (ControllerModel) model;
            commandUnion = controllerModel.getCommand();
        }
    }

    private void onCenterUpClick(View view) {
        // The handler passes the key fields directly, so this guard also skips sending when that
        // key was not found in the layout.
        if (view == null) {
            return;
        }
        // The four direction keys and OK each take their command from the centre-button group of
        // the union.
        NormalCommand upCommand = commandUnion.getCenterButton().getUp();
        sendCommand(upCommand);
    }

    private void onCenterDownClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand downCommand = commandUnion.getCenterButton().getDown();
        sendCommand(downCommand);
    }

    private void onCenterLeftClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand leftCommand = commandUnion.getCenterButton().getLeft();
        sendCommand(leftCommand);
    }

    private void onCenterRightClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand rightCommand = commandUnion.getCenterButton().getRight();
        sendCommand(rightCommand);
    }

    private void onCenterOkClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand okCommand = commandUnion.getCenterButton().getOk();
        sendCommand(okCommand);
    }

    private void onLeftTopClick(View view) {
        if (view == null) {
            return;
        }
        // Corner buttons map straight to top-level commands in the union; hideMissingButtons hides
        // any corner whose command is null.
        NormalCommand leftTopCommand = commandUnion.getLeftTopButton();
        sendCommand(leftTopCommand);
    }

    private void onRightTopClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand rightTopCommand = commandUnion.getRightTopButton();
        sendCommand(rightTopCommand);
    }

    private void onLeftBottomClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand leftBottomCommand = commandUnion.getLeftBottomButton();
        sendCommand(leftBottomCommand);
    }

    private void onRightBottomClick(View view) {
        if (view == null) {
            return;
        }
        NormalCommand rightBottomCommand = commandUnion.getRightBottomButton();
        sendCommand(rightBottomCommand);
    }

    private boolean onUpLongPress(View view) {
        // Returning true consumes the long click, so Android does not also fire the click listener
        // when the finger lifts.
        postKeyMessage(MSG_UP);
        return true;
    }

    private boolean onDownLongPress(View view) {
        postKeyMessage(MSG_DOWN);
        return true;
    }

    private boolean onLeftLongPress(View view) {
        postKeyMessage(MSG_LEFT);
        return true;
    }

    private boolean onRightLongPress(View view) {
        postKeyMessage(MSG_RIGHT);
        return true;
    }

    private void sendCommand(NormalCommand command) {
        CommandModel commandModel;
        // For REVERSAL commands the configured value is ignored: a current value of 1 sends 0, and
        // any other value sends 1. For example, a stored 0 or an unparsable value gives 1.
        if (TextUtils.equals(command.getType(), "REVERSAL")) {
            // 翻转类型命令：根据当前开关状态取反
            int status = readSwitchValue(command);
            commandModel = createCommandModel(command.getServiceId(), command.getCharacterId(),
                    (status == 1 ? 0 : 1));
        } else {
            commandModel = createCommandModel(command.getServiceId(), command.getCharacterId(), command.getValue());
        }
        // Every button path ends here, so all device writes go through the base class command().
        command(commandModel);
    }

    private boolean onTouch(View view, MotionEvent event) {
        // A button release, a finger lift or a cancelled touch ends the repeat.
        if (event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE) {
            messagePending = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            messagePending = false;
        }
        return false;
    }

    @Override
    public void bindListeners() {
        // initViews must have run, since the listeners attach to views it looked up.
        if (controllerView == null) {
            return;
        }
        if (leftTopButton != null) {
            leftTopButton.setOnClickListener(view -> onLeftTopClick(view));
        }

        if (rightTopButton != null) {
            rightTopButton.setOnClickListener(view -> onRightTopClick(view));
        }

        if (leftBottomButton != null) {
            leftBottomButton.setOnClickListener(view -> onLeftBottomClick(view));
        }

        if (rightBottomButton != null) {
            rightBottomButton.setOnClickListener(view -> onRightBottomClick(view));
        }

        if (keyUp != null) {
            // Direction keys get three listeners: a single command on tap, a repeat loop on long
            // press, and a touch listener that ends the loop.
            keyUp.setOnClickListener(view -> onCenterUpClick(view));
            keyUp.setOnLongClickListener(view -> onUpLongPress(view));
            keyUp.setOnTouchListener((view, event) -> onTouch(view, event));
        }

        if (keyDown != null) {
            keyDown.setOnClickListener(view -> onCenterDownClick(view));
            keyDown.setOnLongClickListener(view -> onDownLongPress(view));
            keyDown.setOnTouchListener((view, event) -> onTouch(view, event));
        }

        if (keyLeft != null) {
            keyLeft.setOnClickListener(view -> onCenterLeftClick(view));
            keyLeft.setOnLongClickListener(view -> onLeftLongPress(view));
            keyLeft.setOnTouchListener((view, event) -> onTouch(view, event));
        }

        if (keyRight != null) {
            keyRight.setOnClickListener(view -> onCenterRightClick(view));
            keyRight.setOnLongClickListener(view -> onRightLongPress(view));
            keyRight.setOnTouchListener((view, event) -> onTouch(view, event));
        }

        if (keyOk != null) {
            // OK has only a click listener, so holding it never starts a repeat.
            keyOk.setOnClickListener(view -> onCenterOkClick(view));
        }
    }

    @Override
    public void initViews() {
        // No inflated view means no lookups, so every button field stays null and bindListeners
        // later returns early.
        if (view == null) {
            return;
        }
        controllerView = view.findViewById(R.id.dsl_controller_view);
        leftTopButton = controllerView.findViewById(R.id.btn_left_top);
        rightTopButton = controllerView.findViewById(R.id.btn_right_top);
        leftBottomButton = controllerView.findViewById(R.id.btn_left_bottom);
        rightBottomButton = controllerView.findViewById(R.id.btn_right_bottom);
        keyUp = controllerView.findViewById(R.id.key_up);
        keyDown = controllerView.findViewById(R.id.key_down);
        keyLeft = controllerView.findViewById(R.id.key_left);
        keyRight = controllerView.findViewById(R.id.key_right);
        keyOk = controllerView.findViewById(R.id.key_ok);
        leftTopIcon = controllerView.findViewById(R.id.img_left_top);
        rightTopIcon = controllerView.findViewById(R.id.img_right_top);
        leftBottomIcon = controllerView.findViewById(R.id.img_left_bottom);
        rightBottomIcon = controllerView.findViewById(R.id.img_right_bottom);
        // Both steps read controllerModel and commandUnion, so they depend on initData having
        // already set them.
        loadIcons();
        hideMissingButtons();
    }

    private void loadIcons() {
        // Each corner icon gets the display URL from its item model, together with that item's
        // mirror-support flag.
        DisplayItemUtils.loadImage(leftTopIcon, DisplayItemUtils.getDisplayIconUrl(controllerModel.getLeftTopItemModel()), controllerModel.getLeftTopItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(rightTopIcon, DisplayItemUtils.getDisplayIconUrl(controllerModel.getRightTopItemModel()), controllerModel.getRightTopItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(leftBottomIcon, DisplayItemUtils.getDisplayIconUrl(controllerModel.getLeftBottomItemModel()), controllerModel.getLeftBottomItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(rightBottomIcon, DisplayItemUtils.getDisplayIconUrl(controllerModel.getRightBottomItemModel()), controllerModel.getRightBottomItemModel().getIsIconSupportMirror());
    }

    private void postKeyMessage(int what) {
        // The flag is set before sending so the immediate message passes the check in
        // handleMessage and starts the repeat.
        messagePending = true;
        final Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private void hideMissingButtons() {
        if (commandUnion.getLeftTopButton() == null) {
            // INVISIBLE keeps the button's layout space, so the other corners stay where they are.
            leftTopButton.setVisibility(View.INVISIBLE);
        }
        if (commandUnion.getRightTopButton() == null) {
            rightTopButton.setVisibility(View.INVISIBLE);
        }
        if (commandUnion.getLeftBottomButton() == null) {
            leftBottomButton.setVisibility(View.INVISIBLE);
        }
        if (commandUnion.getRightBottomButton() == null) {
            rightBottomButton.setVisibility(View.INVISIBLE);
        }
    }

    public final int readSwitchValue(NormalCommand command) {
        // The current characteristic value is looked up by service id and characteristic id in the
        // bound device entity.
        String valueStr = ModelParser.getValueBySidAndCharacteristicAndEntity(command.getServiceId(),
                command.getCharacterId(), deviceEntity);
        int value = 0;
        try {
            // If parsing fails, including a null string, the value stays 0 and the error is
            // logged, so a REVERSAL command then sends 1.
            value = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getSwitchStatus parse error");
        }
        Log.info(true, TAG, "getSwitchStatus ", value);
        return value;
    }

    @Override
    public void refreshModel() {
        // Skipped until views and model are both set, so calling it before initData or initViews
        // does nothing.
        if (view != null && controllerView != null && controllerModel != null) {
            controllerView.setEnabled(!controllerModel.getIsDisable());
            // A disabled controller is drawn at 40% opacity on top of being disabled, so the user
            // can see it cannot be used.
            view.setAlpha(controllerModel.getIsDisable() ? 0.4f : 1.0f);
        }
    }
}
