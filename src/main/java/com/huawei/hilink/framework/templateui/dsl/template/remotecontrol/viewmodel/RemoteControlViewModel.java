/*
 * Runs a remote-control card with four corner buttons and five centre keys (up, down, left, right,
 * OK). Each corner button sends one command from the ControllerCommandUnion, and each centre key
 * sends one command per click and repeats it while held. initViews takes the ControllerModel and
 * its command union from the base model. bindListeners finds the child views in RemoteControlView,
 * then fills the name, online status, icons and labels and hides corner buttons that have no
 * command. initData attaches listeners only once mControlView is set, and mControlView is set only
 * by bindListeners. Holding a centre key sets mKeepSendCommand and starts a Handler message that
 * re-posts itself every 300 ms until the touch listener clears the flag.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ControllerCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.controller.ControllerCommandUnion;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd.RemoteControlView;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.model.ControllerModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RemoteControlViewModel extends BaseViewModel {
    public static final String TAG = "RemoteControlViewModel";

    /**
     * Gap between repeated commands while a centre key is held: the first goes out as soon as the
     * long click fires, then one every 300 ms, so a further 1 s of holding sends four (at 0, 300,
     * 600 and 900 ms).
     */
    public static final int HANDLER_DELAY_MS = 300;

    /**
     * KEY_UP to KEY_OK are the Message.what codes that startRepeat posts and handleMessage maps
     * back to the matching click handler.
     */
    public static final int KEY_UP = 0;

    public static final int KEY_DOWN = 1;

    public static final int KEY_LEFT = 2;

    public static final int KEY_RIGHT = 3;

    /*
     * key_ok 对应的事件
     */
    public static final int KEY_OK = 4;

    public static final String STATUS_ONLINE_TEXT = "在线";

    public static final String STATUS_OFFLINE_TEXT = "离线";

    /**
     * Set in bindListeners only when the card view is a RemoteControlView; initData and
     * refreshModel return early while it is null.
     */
    public RemoteControlView mControlView;

    /*
     * 需要展示的model
     */
    public ControllerModel mControllerModel;

    /**
     * Source of every command this card sends; it stays unset when initViews finds a card or model
     * of another type.
     */
    public ControllerCommandUnion mControllerCommand;

    /**
     * This and the other button, image and text fields below are looked up by id in bindListeners
     * and stay null until then.
     */
    public View mLeftTopButton;

    public View mRightTopButton;

    public View mLeftBottomButton;

    public View mRightBottomButton;

    public View mUpButton;

    public View mDownButton;

    public View mLeftButton;

    public View mRightButton;

    public View mOkButton;

    public TextView mNameText;

    public TextView mStatusText;

    public HwImageView mLeftTopImage;

    public HwImageView mRightTopImage;

    public HwImageView mLeftBottomImage;

    public HwImageView mRightBottomImage;

    public TextView mLeftTopText;

    public TextView mRightTopText;

    public TextView mLeftBottomText;

    public TextView mRightBottomText;

    /**
     * Repeat flag shared by three paths: startRepeat sets it, onTouch clears it, and handleMessage
     * stops re-posting as soon as it reads false.
     */
    public boolean mKeepSendCommand = false;

    /*
     * 用于长按事件的handler
     */
    public final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A false flag drops the message without re-posting it, which is how the repeat loop
            // ends.
            if (!mKeepSendCommand) {
                return;
            }
            switch (msg.what) {
                case KEY_UP:
                    // The stored button is passed so the click handler's null check passes; a key
                    // whose button was not found sends nothing.
                    onUpClick(mUpButton);
                    break;
                case KEY_DOWN:
                    onDownClick(mDownButton);
                    break;
                case KEY_LEFT:
                    onLeftClick(mLeftButton);
                    break;
                case KEY_RIGHT:
                    onRightClick(mRightButton);
                    break;
                case KEY_OK:
                    onOkClick(mOkButton);
                    break;
                default:
                    break;
            }
            // A copy is posted because the Looper recycles the message being handled once
            // handleMessage returns. Codes outside the switch also reach this line and keep
            // re-posting without sending anything while the flag is true.
            mHandler.sendMessageDelayed(Message.obtain(msg), HANDLER_DELAY_MS);
        }
    };

    /**
     * @param context          The context
     * @param card             The card
     * @param relations        The relations
     * @param hiLinkDeviceInfo The device info
     */
    public RemoteControlViewModel(Context context, Card card, HiLinkDeviceEntity hiLinkDeviceInfo,
            Relation[] relations) {
        super(context, card, hiLinkDeviceInfo, relations);
    }

    /**
     * @param context          The context
     * @param card             The card
     * @param baseModel        The model
     * @param relations        The relations
     * @param hiLinkDeviceInfo The device info
     */
    public RemoteControlViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity hiLinkDeviceInfo,
            Relation[] relations) {
        super(context, card, baseModel, hiLinkDeviceInfo, relations);
    }

    public RemoteControlViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public View createCardView() {
        return new RemoteControlView(context);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Enabled state follows the model's disable flag; this expects bindListeners to have set
        // mControlView already.
        mControlView.setEnabled(!model.getIsDisable());
    }

    @Override
    public void initViews() {
        // Both the card and the model must have the controller types; otherwise the two fields
        // keep their previous values and only a warning is logged.
        if (card instanceof ControllerCard && model instanceof ControllerModel) {
            mControllerModel = (ControllerModel) model;
            mControllerCommand = mControllerModel.getCommand();
        } else {
            Log.warn(TAG, "mCard or mBaseModel type error");
        }
    }

    @Override
    public void initData() {
        // Listeners go only on buttons that bindListeners found; each button still null is
        // skipped.
        if (mControlView == null) {
            Log.warn(TAG, "mControlView is null");
            return;
        }
        if (mLeftTopButton != null) {
            mLeftTopButton.setOnClickListener(v -> onLeftTopClick(v));
        }
        if (mRightTopButton != null) {
            mRightTopButton.setOnClickListener(v -> onRightTopClick(v));
        }
        if (mLeftBottomButton != null) {
            mLeftBottomButton.setOnClickListener(v -> onLeftBottomClick(v));
        }
        if (mRightBottomButton != null) {
            mRightBottomButton.setOnClickListener(v -> onRightBottomClick(v));
        }
        // Each centre key gets three listeners: a click sends once, a long click starts the
        // repeat, and the touch listener ends it on release.
        if (mUpButton != null) {
            mUpButton.setOnClickListener(v -> onUpClick(v));
            mUpButton.setOnLongClickListener(v -> onUpLongClick(v));
            mUpButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }

        if (mDownButton != null) {
            mDownButton.setOnClickListener(v -> onDownClick(v));
            mDownButton.setOnLongClickListener(v -> onDownLongClick(v));
            mDownButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
        if (mLeftButton != null) {
            mLeftButton.setOnClickListener(v -> onLeftClick(v));
            mLeftButton.setOnLongClickListener(v -> onLeftLongClick(v));
            mLeftButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
        if (mRightButton != null) {
            mRightButton.setOnClickListener(v -> onRightClick(v));
            mRightButton.setOnLongClickListener(v -> onRightLongClick(v));
            mRightButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
        if (mOkButton != null) {
            mOkButton.setOnClickListener(v -> onOkClick(v));
            mOkButton.setOnLongClickListener(v -> onOkLongClick(v));
            mOkButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
    }

    /**
     * Returns false so the view still handles the event and click and long-click detection keep
     * working. The only effect here is stopping the repeat when the key is released or the touch
     * is cancelled.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_BUTTON_RELEASE
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            mKeepSendCommand = false;
        }
        // ACTION_UP is the normal finger lift; the cancel check above covers a gesture taken over
        // by a parent view.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            /* 抬手的时候 停止发送命令 */
            mKeepSendCommand = false;
        }
        return false;
    }

    @Override
    public void bindListeners() {
        if (view == null) {
            Log.warn(TAG, "mView is null");
            return;
        }
        if (view instanceof RemoteControlView) {
            // All lookups use ids from the RemoteControlView layout; an id the layout lacks leaves
            // its field null.
            mControlView = (RemoteControlView) view;
            mNameText = mControlView.findViewById(R.id.tv_name);
            mStatusText = mControlView.findViewById(R.id.tv_status);
            mLeftTopButton = mControlView.findViewById(R.id.btn_left_top);
            mRightTopButton = mControlView.findViewById(R.id.btn_right_top);
            mLeftBottomButton = mControlView.findViewById(R.id.btn_left_bottom);
            mRightBottomButton = mControlView.findViewById(R.id.btn_right_bottom);
            mUpButton = mControlView.findViewById(R.id.key_up);
            mDownButton = mControlView.findViewById(R.id.key_down);
            mLeftButton = mControlView.findViewById(R.id.key_left);
            mRightButton = mControlView.findViewById(R.id.key_right);
            mOkButton = mControlView.findViewById(R.id.key_ok);
            mLeftTopImage = mControlView.findViewById(R.id.img_left_top);
            mRightTopImage = mControlView.findViewById(R.id.img_right_top);
            mLeftBottomImage = mControlView.findViewById(R.id.img_left_bottom);
            mRightBottomImage = mControlView.findViewById(R.id.img_right_bottom);
            mLeftTopText = mControlView.findViewById(R.id.tv_left_top);
            mLeftBottomText = mControlView.findViewById(R.id.tv_left_bottom);
            mRightTopText = mControlView.findViewById(R.id.tv_right_top);
            mRightBottomText = mControlView.findViewById(R.id.tv_right_bottom);

            // These update calls read mControllerModel, mControllerCommand and deviceEntity, so
            // initViews must already have set the first two.
            updateNameAndStatus();
            updateButtonImages();
            updateButtonTexts();
            hideMissingButtons();
            // Runs last, so the device's online status, not the model's disable flag, sets the
            // initial enabled state and alpha.
            refreshEnabledState();
        }
    }

    @Override
    public void refreshModel() {
        if (view == null || mControlView == null || mControllerModel == null) {
            Log.warn(TAG, "mView or mControlView or mControllerModel is null");
            return;
        }
        // A disabled model disables the control view and draws it at 40% alpha, overriding
        // whatever refreshEnabledState set from the online status.
        mControlView.setEnabled(!mControllerModel.getIsDisable());
        view.setAlpha(mControllerModel.getIsDisable() ? 0.4f : 1.0f);
    }

    public final void onLeftTopClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        // Corner clicks send the command that the union stores for that corner.
        sendCommand(mControllerCommand.getLeftTopButton());
    }

    public final void onRightTopClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        sendCommand(mControllerCommand.getRightTopButton());
    }

    public final void onLeftBottomClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        sendCommand(mControllerCommand.getLeftBottomButton());
    }

    public final void onRightBottomClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        sendCommand(mControllerCommand.getRightBottomButton());
    }

    public final boolean onUpLongClick(View view) {
        // Returning true consumes the long click, so lifting the finger afterwards does not also
        // fire onUpClick.
        startRepeat(KEY_UP);
        return true;
    }

    public final void onUpClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        // Centre keys take their commands from the union's centre button group.
        sendCommand(mControllerCommand.getCenterButton().getUp());
    }

    public final boolean onDownLongClick(View view) {
        startRepeat(KEY_DOWN);
        return true;
    }

    public final void onDownClick(View view) {
        if (view == null) {
            // Unlike the up and corner handlers, a null view here returns without logging.
            return;
        }
        sendCommand(mControllerCommand.getCenterButton().getDown());
    }

    public final boolean onLeftLongClick(View view) {
        startRepeat(KEY_LEFT);
        return true;
    }

    public final void onLeftClick(View view) {
        if (view == null) {
            return;
        }
        sendCommand(mControllerCommand.getCenterButton().getLeft());
    }

    public final boolean onRightLongClick(View view) {
        startRepeat(KEY_RIGHT);
        return true;
    }

    public final void onRightClick(View view) {
        if (view == null) {
            return;
        }
        sendCommand(mControllerCommand.getCenterButton().getRight());
    }

    public final boolean onOkLongClick(View view) {
        startRepeat(KEY_OK);
        return true;
    }

    public final void onOkClick(View view) {
        if (view == null) {
            return;
        }
        sendCommand(mControllerCommand.getCenterButton().getOk());
    }

    public final void startRepeat(int key) {
        // The flag is set before posting so the first handleMessage already sends; that first
        // message goes out at once, not after HANDLER_DELAY_MS.
        mKeepSendCommand = true;
        Message msg = Message.obtain();
        msg.what = key;
        mHandler.sendMessage(msg);
    }

    public final void sendCommand(NormalCommand command) {
        // Builds a command model from the command's service id, character id and value, the value
        // passed through Integer.valueOf, and hands it to the base command method.
        command(createCommandModel(command.getServiceId(), command.getCharacterId(),
                Integer.valueOf(command.getValue())));
    }

    public final void updateNameAndStatus() {
        mNameText.setText(mControllerModel.getDeviceName());
        // Only an exact match on the string online shows the online text; any other status, null
        // included, shows offline, because TextUtils.equals returns false for null against a
        // string.
        String status = TextUtils.equals("online", deviceEntity.getStatus()) ? STATUS_ONLINE_TEXT : STATUS_OFFLINE_TEXT;
        mStatusText.setText(status);
    }

    public final void updateButtonImages() {
        // Each corner icon loads from its item model's display URL, with that item's mirror flag
        // passed along.
        DisplayItemUtils.loadImage(mLeftTopImage, DisplayItemUtils.getDisplayIconUrl(mControllerModel.getLeftTopItemModel()),
                mControllerModel.getLeftTopItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(mRightTopImage, DisplayItemUtils.getDisplayIconUrl(mControllerModel.getRightTopItemModel()),
                mControllerModel.getRightTopItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(mLeftBottomImage, DisplayItemUtils.getDisplayIconUrl(mControllerModel.getLeftBottomItemModel()),
                mControllerModel.getLeftBottomItemModel().getIsIconSupportMirror());
        DisplayItemUtils.loadImage(mRightBottomImage, DisplayItemUtils.getDisplayIconUrl(mControllerModel.getRightBottomItemModel()),
                mControllerModel.getRightBottomItemModel().getIsIconSupportMirror());
    }

    public final void updateButtonTexts() {
        mLeftTopText.setText(mControllerModel.getLeftTopItemModel().getText());
        mLeftBottomText.setText(mControllerModel.getLeftBottomItemModel().getText());
        mRightTopText.setText(mControllerModel.getRightTopItemModel().getText());
        mRightBottomText.setText(mControllerModel.getRightBottomItemModel().getText());
    }

    public final void hideMissingButtons() {
        // INVISIBLE keeps the empty corner's space, so the other buttons stay in place; initData
        // still attaches a click listener, but an invisible view receives no touches.
        if (mControllerCommand.getLeftTopButton() == null) {
            mLeftTopButton.setVisibility(View.INVISIBLE);
        }
        if (mControllerCommand.getRightTopButton() == null) {
            mRightTopButton.setVisibility(View.INVISIBLE);
        }
        if (mControllerCommand.getLeftBottomButton() == null) {
            mLeftBottomButton.setVisibility(View.INVISIBLE);
        }
        if (mControllerCommand.getRightBottomButton() == null) {
            mRightBottomButton.setVisibility(View.INVISIBLE);
        }
    }

    public final void refreshEnabledState() {
        if (mControlView == null) {
            Log.warn(TAG, "mControlView is null");
            return;
        }
        // Same online test as updateNameAndStatus: an offline device gets a disabled control view
        // drawn at 40% alpha.
        boolean isOnline = TextUtils.equals("online", deviceEntity.getStatus());
        mControlView.setEnabled(isOnline);
        view.setAlpha(isOnline ? 1.0f : 0.4f);
    }
}
