/*
 * Plus and minus buttons each send one command per click and, when held, repeat through a Handler
 * that re-posts itself every 200 ms until mKeepSendCommand is cleared. initViews picks the
 * progress or start/stop-press card and model by type. bindListeners finds the two buttons and two
 * text views and fills the labels. initData then attaches listeners to whichever buttons were
 * found. In the progress mode the shown number is set locally on each send, and refreshModel holds
 * back its own text update while a repeat runs.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopPressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd.VolumeControlView;
import com.huawei.hilink.framework.templateui.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Card view model for a volume control with plus and minus keys. With a ProgressModel it sends an
 * absolute volume value. With a StartStopPressModel it sends a press value to the first start/stop
 * command for plus and to the second one for minus.
 */
public class VolumeControlViewModel extends BaseViewModel {
    public static final String TAG = "VolumeControlViewModel";

    /**
     * The first repeat fires at once on the long click, then one fires every 200 ms.
     */
    public static final int REPEAT_DELAY_MS = 200;

    /**
     * ACTION_VOLUME_UP and PRESS_START_VALUE double as the Message.what codes for the plus and
     * minus repeats, so PRESS_START_VALUE is both the minus key code and a press value.
     */
    public static final int ACTION_VOLUME_UP = 0;

    public static final int PRESS_RELEASE_VALUE = 0;

    public static final int PRESS_START_VALUE = 1;

    /**
     * Same value as PRESS_START_VALUE; it is the press value that the plus button sends.
     */
    public static final int PRESS_START_ALT_VALUE = 1;

    /**
     * Volume change per repeat step; a single click changes the volume by 1.
     */
    public static final int LONG_PRESS_STEP = 2;

    public static final String LABEL_VOLUME = "音量";

    public static final String LABEL_MOVIE_VOLUME = "影音音量";

    public TextView mTitleText;

    public TextView mVolumeText;

    public View mAddButton;

    public View mSubButton;

    /**
     * initViews sets at most one of mProgressModel and mStartStopModel, chosen by the model's
     * type; the click handlers null-check each one.
     */
    public ProgressModel mProgressModel;

    public ProgressCard mProgressCard;

    public StartStopPressModel mStartStopModel;

    public StartStopPressCard mStartStopCard;

    /**
     * Set by startRepeat and cleared by onTouch or when onAddClick or onSubClick reaches a limit;
     * refreshModel does nothing while it is true.
     */
    public boolean mKeepSendCommand = false;

    /*
     * 用于长按事件的handler
     */
    public final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A false flag ends the loop: the message is dropped instead of re-posted.
            if (!mKeepSendCommand) {
                return;
            }
            switch (msg.what) {
                case ACTION_VOLUME_UP:
                    onAddClick(mAddButton);
                    break;
                case PRESS_START_VALUE:
                    onSubClick(mSubButton);
                    break;
                default:
                    break;
            }
            // Posts a copy because the handled message is recycled after handleMessage returns.
            mHandler.sendMessageDelayed(Message.obtain(msg), REPEAT_DELAY_MS);
        }
    };

    /**
     * @param context          The context
     * @param card             The card
     * @param relations        The relations
     * @param hiLinkDeviceInfo The device info
     */
    public VolumeControlViewModel(Context context, Card card, HiLinkDeviceEntity hiLinkDeviceInfo,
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
    public VolumeControlViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity hiLinkDeviceInfo,
            Relation[] relations) {
        super(context, card, baseModel, hiLinkDeviceInfo, relations);
    }

    public VolumeControlViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public View createCardView() {
        return new VolumeControlView(context);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Enables or disables the whole card view from the model's flag; alpha is left unchanged
        // here, unlike in refreshModel.
        view.setEnabled(!model.getIsDisable());
    }

    @Override
    public void initViews() {
        // Card and model are checked separately, so their types need not match; a model of neither
        // type leaves both model fields null, and then clicks send nothing.
        if (card instanceof ProgressCard) {
            mProgressCard = (ProgressCard) card;
        } else if (card instanceof StartStopPressCard) {
            mStartStopCard = (StartStopPressCard) card;
        }
        if (model instanceof ProgressModel) {
            mProgressModel = (ProgressModel) model;
        } else if (model instanceof StartStopPressModel) {
            mStartStopModel = (StartStopPressModel) model;
        }
    }

    @Override
    public void initData() {
        // The buttons are non-null only after bindListeners, so listeners are attached only when
        // bindListeners ran first.
        if (view == null) {
            Log.warn(TAG, "mView is null");
            return;
        }
        if (mAddButton != null) {
            mAddButton.setOnClickListener(v -> onAddClick(v));
            mAddButton.setOnLongClickListener(v -> onAddLongClick(v));
            mAddButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
        if (mSubButton != null) {
            mSubButton.setOnClickListener(v -> onSubClick(v));
            mSubButton.setOnLongClickListener(v -> onSubLongClick(v));
            mSubButton.setOnTouchListener((v, event) -> onTouch(v, event));
        }
    }

    /**
     * Returns false so click and long-click detection still run. Release or cancel only stops the
     * repeat loop.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_BUTTON_RELEASE ||
                motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            mKeepSendCommand = false;
        }
        return false;
    }

    @Override
    public void bindListeners() {
        if (view != null && view instanceof VolumeControlView) {
            mAddButton = view.findViewById(R.id.volume_add_button);
            mSubButton = view.findViewById(R.id.volume_sub_button);
            mTitleText = view.findViewById(R.id.tv_title);
            mVolumeText = view.findViewById(R.id.tv_volume);
            // updateLabels needs the text views just found and the models from initViews.
            updateLabels();
        } else {
            Log.warn(TAG, "mView is null or type error");
        }
    }

    @Override
    public void refreshModel() {
        // While a repeat runs the refresh is skipped, so the volume text set during the press is
        // not replaced by updateVolumeText.
        if (view == null || model == null || mKeepSendCommand) {
            Log.warn(TAG, "mView or mBaseModel is null, or keepSendCommand is true");
            return;
        }
        view.setEnabled(!model.getIsDisable());
        view.setAlpha(model.getIsDisable() ? 0.4f : 1.0f);
        // The text update is posted to the main looper, so it runs on the UI thread after the
        // current work.
        new Handler(Looper.getMainLooper()).post(() -> updateVolumeText());
    }

    public final void onAddClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        if (mProgressModel != null) {
            // At the maximum or above the repeat stops and nothing is sent.
            if (mProgressModel.getValue() >= mProgressModel.getMax()) {
                mKeepSendCommand = false;
                return;
            }
            // Repeat steps move the volume by 2 and single clicks by 1, clamped to max. Example:
            // value 9, max 10, repeating gives min(11, 10) = 10. This method does not change the
            // model's value, so each call computes from whatever value the model holds at that
            // moment.
            int step = mKeepSendCommand ? LONG_PRESS_STEP : 1;
            int newVolume = Math.min(mProgressModel.getValue() + step, mProgressModel.getMax());
            command(createCommandModel(mProgressModel.getServiceId(),
                    mProgressModel.getCharacterId(), newVolume));
            // The shown number comes from the value just sent, not from the model.
            mVolumeText.setText(newVolume + "");
        }
        if (mStartStopModel != null) {
            List<StartStopCommand> startStopCommands = mStartStopModel.getStartStopCommands();
            // Sent only when the model holds more than one start/stop command: the first one is
            // used for plus and the second one for minus, each with press value 1.
            if (startStopCommands.size() > 1) {
                StartStopCommand startStopCommand = startStopCommands.get(0);
                command(createCommandModel(startStopCommand.getPress().getServiceId(),
                        startStopCommand.getPress().getCharacterId(), PRESS_START_ALT_VALUE));
            }
        }
    }

    public final boolean onAddLongClick(View view) {
        // Returning false leaves the long click unconsumed, so the view can still report a click
        // when the finger lifts, after onTouch has cleared the flag.
        startRepeat(ACTION_VOLUME_UP);
        return false;
    }

    public final void onSubClick(View view) {
        if (view == null) {
            Log.warn(TAG, "view is null");
            return;
        }
        if (mProgressModel != null) {
            // At the minimum the repeat stops and nothing is sent. Example with min 0: value 1 on
            // a repeat gives max(-1, 0) = 0.
            if (mProgressModel.getValue() <= mProgressModel.getMin()) {
                mKeepSendCommand = false;
                return;
            }
            // Mirrors onAddClick: a step of 2 while repeating and 1 for a click, clamped to min.
            int step = mKeepSendCommand ? LONG_PRESS_STEP : 1;
            int newVolume = Math.max(mProgressModel.getValue() - step, mProgressModel.getMin());
            command(createCommandModel(mProgressModel.getServiceId(),
                    mProgressModel.getCharacterId(), newVolume));
            mVolumeText.setText(String.valueOf(newVolume));
        }
        if (mStartStopModel != null) {
            List<StartStopCommand> startStopCommands = mStartStopModel.getStartStopCommands();
            if (startStopCommands.size() > 1) {
                // Index 1 exists because of the size check above.
                StartStopCommand startStopCommand = startStopCommands.get(1);
                command(createCommandModel(startStopCommand.getPress().getServiceId(),
                        startStopCommand.getPress().getCharacterId(), PRESS_START_VALUE));
            }
        }
    }

    public final boolean onSubLongClick(View view) {
        startRepeat(PRESS_START_VALUE);
        return false;
    }

    private void startRepeat(int key) {
        // The flag is set before the message is sent, so the first handleMessage already sends a
        // command.
        mKeepSendCommand = true;
        Message msg = Message.obtain();
        msg.what = key;
        mHandler.sendMessage(msg);
    }

    public final void updateLabels() {
        // A progress model shows its number only when it has card info.
        if (mProgressModel != null && mProgressModel.getCardInfo() != null) {
            mTitleText.setText(LABEL_VOLUME);
            mVolumeText.setText(mProgressModel.getValue() + "");
        }
        if (mStartStopModel != null) {
            DisplayItemModel infoDisplayItemModel = mStartStopModel.getInfoDisplayItemModel();
            // For a start/stop model the text is the info item's up-left text, and its size is
            // overridden in pixels from a dimension resource.
            if (infoDisplayItemModel != null) {
                mTitleText.setText(LABEL_MOVIE_VOLUME);
                mVolumeText.setText(infoDisplayItemModel.getTextDisplay().getUpLeft());
                mVolumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.lcd_device_control_margin));
            }
        }
    }

    /**
     * mProgressModel was set from this same model in initViews, so the type check covers it
     * too.
     */
    public final void updateVolumeText() {
        if (model instanceof ProgressModel &&
                mProgressModel.getCardInfo() != null) {
            mVolumeText.setText(mProgressModel.getValue() + "");
        }
    }
}
