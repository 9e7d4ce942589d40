/*
 * Drives a device card with two press icons: touching one sends that side's press command and
 * lifting sends its release command, or, when the left entry has no release target, repeats the
 * press command while the finger stays down. createView finds the three views, bindEvents creates
 * the main-looper handler and reads the command pair, and loadData attaches touch listeners, so
 * createView must run before loadData and bindEvents before any touch. Touch events set or clear
 * per-side pressed flags under LOCK and post handler messages. The handler turns each message into
 * a command call, whose callback clears the controlling state in StateManager and, in loop mode,
 * posts the next press while the side is held.
 */
package com.huawei.hilink.framework.dsl.template.startstoppress.viewmodel;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.StartStopPressCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.startstoppress.model.StartStopPressModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.Arrays;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * Start-stop press view model
 */
public class StartStopPressViewModel extends BaseViewModel {
    public static final String LOG_TAG = "StartStopPressViewModel";

    /**
     * Message what codes handled by StartStopPressHandler; each message carries the side both as
     * obj and as arg1.
     */
    public static final int MSG_PRESS_COMMAND = 0;

    public static final int MSG_PRESS_CYCLE_COMMAND = 1;

    public static final int MSG_RELEASE_COMMAND = 2;

    /**
     * Pause after a loop press result before the next press is posted, so the loop period is the
     * command round trip plus 50 ms.
     */
    public static final long CYCLE_COMMAND_DELAY_MS = 50L;

    /**
     * Side flags; they also act as indexes into commands, 0 for the left entry and 1 for the
     * right.
     */
    public static final int FLAG_LEFT = 0;

    public static final int FLAG_RIGHT = 1;

    /**
     * Edge length, in pixels, of the square that ACTION_MOVE positions are tested against.
     */
    public static final int ICON_SIZE_PX = DensityUtilsBase.dipToPx(40.0F);

    /**
     * Static, so every instance of this view model shares one monitor for the pressed flags and
     * for handler creation.
     */
    public static final Object LOCK = new Object();

    public DisplayItemView displayItemView;

    public ImageView leftIconView;

    public ImageView rightIconView;

    /**
     * Set on ACTION_DOWN and cleared by the first up, cancel or move out; getIconValue reads these
     * to choose icons, and the loop callback reads them to decide whether to continue.
     */
    public boolean isLeftPressed;

    public boolean isRightPressed;

    /**
     * The down and up timestamps of each side are only used to log how long the icon was held.
     */
    public long leftDownStartTime = 0L;

    public long leftDownEndTime = 0L;

    public long rightDownStartTime = 0L;

    public long rightDownEndTime = 0L;

    /**
     * Set in bindEvents when the left release command is missing or has no service id; it then
     * governs both sides, and nothing here clears it.
     */
    public boolean isCycleCommand;

    /**
     * Pair read from the card: index 0 holds the left icon's commands, index 1 the right's.
     */
    public StartStopCommand[] commands;

    /**
     * Created once by initHandler on the main looper, so queued command calls start on the main
     * thread.
     */
    public StartStopPressHandler handler;

    public StartStopPressCard startStopPressCard;

    public StartStopPressModel startStopPressModel;

    public StartStopPressViewModel(Context context, View view, Card model, HiLinkDeviceEntity it,
        Relation[] relations) {
        super(context, view, model, it, relations);
    }

    public StartStopPressViewModel(ViewModelProduceParam viewModelProduceParam) {
        super(viewModelProduceParam);
    }

    /**
     * Builds a centred text display from the model name at MEDIUM size, or with null text when the
     * name is empty, resolves it against the device services and fills displayItemView; it needs
     * startStopPressModel, so it is only reached from bindEvents after that cast succeeds.
     */
    private void reloadServices() {
        JSONObject textContent = null;
        if (!TextUtils.isEmpty(startStopPressModel.getName())) {
            textContent = ModelParser.createNormalText(startStopPressModel.getName(), "MEDIUM");
        }
        JSONObject displayContent = ModelParser.createTextDisplayContent(textContent);
        DisplayItemModel displayItemModel =
            ModelParser.getDisplayItemModel(context, displayContent, getServices());
        Log.info(true, LOG_TAG, "update() StartStopPress displayItemModel = ", displayItemModel);
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "center");
        RenderUtils.fillingItemView(context, displayItemModel, displayItemView);
    }

    @Override
    public void createView() {
        // With no root view all three view fields stay null, and loadData then attaches no
        // listeners.
        if (view == null) {
            return;
        }
        displayItemView = view.findViewById(R.id.template_start_stop_press_display);
        leftIconView = view.findViewById(R.id.template_start_stop_press_icon_left);
        rightIconView = view.findViewById(R.id.template_start_stop_press_icon_right);
    }

    @Override
    public void bindEvents() {
        // The handler is created before the type checks, so it exists even when the card or model
        // is of another type and commands stay unset.
        initHandler();
        if (!(card instanceof StartStopPressCard)) {
            return;
        }
        startStopPressCard = (StartStopPressCard) card;
        commands = startStopPressCard.getCommand();
        Log.info(true, LOG_TAG, "mStartStopPressCard = ", startStopPressCard);
        if (!(baseModel instanceof StartStopPressModel)) {
            return;
        }
        startStopPressModel = (StartStopPressModel) baseModel;
        startStopPressModel.setCommand(commands);
        // Example: a left entry with a press but no release, or a release whose service id is
        // empty, turns the left icon into a hold-to-repeat button, and the flag applies to the
        // right icon as well.
        SingleCommand singleCommand = getSingleCommand(getStartStopCommand(true), false);
        if (singleCommand == null || TextUtils.isEmpty(singleCommand.getServiceId())) {
            // 左侧没有释放命令时，循环发送按下命令
            isCycleCommand = true;
        }
        Log.info(true, LOG_TAG, "mIsCycleCommand = ", isCycleCommand);
        refreshLayout();
        reloadServices();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> changeService) {
        super.updateUiByChange(changeService);
    }

    @Override
    public void loadData() {
        // Listeners go only on icons found by createView; each lambda passes its own side to
        // onIconTouch.
        if (leftIconView != null) {
            leftIconView.setOnTouchListener((view, event) -> onIconTouch(event, true));
        }
        if (rightIconView != null) {
            rightIconView.setOnTouchListener((view, event) -> onIconTouch(event, false));
        }
    }

    @Override
    public void setupLayout() {
        // Redraws both icons from the current pressed flags; touch handling calls this after each
        // state change so the icon follows the finger.
        if (startStopPressModel == null) {
            Log.warn(true, LOG_TAG, "update() mStartStopPressModel == null");
            return;
        }
        loadIcon(leftIconView, getIconValue(true));
        loadIcon(rightIconView, getIconValue(false));
    }

    private void loadIcon(ImageView imageView, String picId) {
        // Resolves picId under the icon subdirectory to a URL and loads it into the given view.
        String iconPath = RenderUtils.getIconSubDirectory();
        String iconUrl = RenderUtils.getIconUrl(context, iconPath, picId);
        RenderUtils.loadImage(imageView, iconUrl);
    }

    /**
     * Returns true when the event was consumed; a DOWN refused because control is disabled returns
     * false and sets no flag, so a later up finds the side unpressed and sends nothing.
     */
    public final boolean onIconTouch(MotionEvent event, boolean isLeft) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        Log.info(true, LOG_TAG, "onIconTouch isLeft = ", isLeft, " action = ", action);
        switch (action) {
            // 按下操作
            case MotionEvent.ACTION_DOWN:
                // 如果是展示无法控制的界面就不能执行控制
                if (!isControlEnable()) {
                    Log.warn(true, LOG_TAG, "!isControlEnable return!");
                    return false;
                }
                // The pressed flag is set before the press is posted, since a loop press callback
                // continues only while that flag is set.
                synchronized (LOCK) {
                    if (isLeft) {
                        isLeftPressed = true;
                        leftDownStartTime = System.currentTimeMillis();
                    } else {
                        isRightPressed = true;
                        rightDownStartTime = System.currentTimeMillis();
                    }
                }
                // Posted with no delay; isCycleCommand decides whether it is a single press or the
                // first loop press.
                sendPressMessage(isLeft ? FLAG_LEFT : FLAG_RIGHT, 0);
                setupLayout();
                return true;
            // X and Y are relative to the touched icon. For example, with an edge of 120 px, a
            // move to x = 130 lies outside and ends the press as if the finger had lifted; the
            // later ACTION_UP then returns false because the flag is already clear.
            case MotionEvent.ACTION_MOVE:
                // 按钮大小按固定的40dp，判断当前手指的位置是否还在按钮上
                float padMinHeight = event.getX();
                float padMaxHeight = event.getY();
                if ((int) padMinHeight < 0 || (int) padMaxHeight < 0 || (int) padMinHeight > ICON_SIZE_PX
                    || (int) padMaxHeight > ICON_SIZE_PX) {
                    return handleIconUp(isLeft);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return handleIconUp(isLeft);
            default:
                return false;
        }
    }

    /**
     * Acts at most once per press: the pressed-flag check makes a second end event, such as UP
     * after a move out, return false without sending anything.
     */
    private boolean handleIconUp(boolean isLeft) {
        Log.info(true, LOG_TAG, "iconDownEnd() isLeft = ", isLeft, " mIsCycleCommand = ", isCycleCommand);
        synchronized (LOCK) {
            if (isLeft) {
                if (!isLeftPressed) {
                    Log.warn(true, LOG_TAG, "!mIsLeftPress return!");
                    return false;
                }
                isLeftPressed = false;
                leftDownEndTime = System.currentTimeMillis();
                Log.info(true, LOG_TAG, "mIconLeftDownEndTime - mIconLeftDownStartTime = ",
                    leftDownEndTime - leftDownStartTime);
            } else {
                if (!isRightPressed) {
                    Log.warn(true, LOG_TAG, "!mIsRightPress return!");
                    return false;
                }
                isRightPressed = false;
                rightDownEndTime = System.currentTimeMillis();
                Log.info(true, LOG_TAG, "mIconRightDownEndTime - mIconRightDownStartTime = ",
                    rightDownEndTime - rightDownStartTime);
            }
        }
        // Without a handler nothing can be cancelled or queued, yet the flag is already cleared
        // and the event still counts as handled.
        if (handler == null) {
            return true;
        }
        // removeMessages matches the what code and the side object, so this drops queued presses
        // for this side only. A cycle press whose result is still pending is stopped by the
        // pressed-flag check in its callback.
        Integer side = Integer.valueOf(isLeft ? FLAG_LEFT : FLAG_RIGHT);
        handler.removeMessages(MSG_PRESS_COMMAND, side);
        handler.removeMessages(MSG_PRESS_CYCLE_COMMAND, side);
        // In loop mode no release is sent; the loop stops because the pressed flag is now clear.
        if (!isCycleCommand) {
            sendReleaseMessage(isLeft ? FLAG_LEFT : FLAG_RIGHT);
        }
        // Redraws so the icon goes back to its unpressed picture.
        setupLayout();
        return true;
    }

    /**
     * Sends the side's press command once; flag 0 maps to the left entry and any other value to
     * the right.
     */
    private void onStartStopPress(int flag) {
        CommandModel commandModel = getStartStopCommandModel(flag == FLAG_LEFT, true);
        if (commandModel == null) {
            Log.warn(true, LOG_TAG, "onStartStopPress commandModel == null");
            return;
        }
        // Each command callback reports the error code and then clears the controlling state in
        // StateManager.
        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String errorMessage, @Nullable Object data) {
                Log.info(true, LOG_TAG, "onStartStopPress errorCode = ", errorCode);
                handleErrorCode(errorCode);
                StateManager.getInstance().setIsControlling(false);
            }
        });
    }

    /**
     * Sends one press and schedules the next only from its result, so repeats wait for the
     * previous reply instead of running on a fixed timer.
     */
    private void onStartStopPressCycle(int flag) {
        CommandModel commandModel = getStartStopCommandModel(flag == FLAG_LEFT, true);
        if (commandModel == null) {
            Log.warn(true, LOG_TAG, "onStartStopPressCycle commandModel == null");
            return;
        }
        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String errorMessage, @Nullable Object data) {
                Log.info(true, LOG_TAG, "onStartStopPressCycle errorCode = ", errorCode);
                handleErrorCode(errorCode);
                StateManager.getInstance().setIsControlling(false);
                // A control that is no longer enabled ends the loop even if the icon is still
                // held.
                if (!isControlEnable()) {
                    Log.warn(true, LOG_TAG, "!isControlEnable return!");
                    return;
                }
                // Reads the flag cleared by handleIconUp; once the finger lifts, no further press
                // is posted and the loop ends after the command already in flight.
                if ((flag == FLAG_LEFT && isLeftPressed) || (flag != FLAG_LEFT && isRightPressed)) {
                    sendPressMessage(flag, CYCLE_COMMAND_DELAY_MS);
                }
            }
        });
    }

    /**
     * Sends the side's release command; it is reached through sendReleaseMessage, which only posts
     * in non-loop mode.
     */
    private void onStartStopRelease(int flag) {
        CommandModel commandModel = getStartStopCommandModel(flag == FLAG_LEFT, false);
        if (commandModel == null) {
            Log.warn(true, LOG_TAG, "onStartStopRelease commandModel == null");
            return;
        }
        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String errorMessage, @Nullable Object data) {
                Log.info(true, LOG_TAG, "onStartStopRelease errorCode = ", errorCode);
                handleErrorCode(errorCode);
                StateManager.getInstance().setIsControlling(false);
            }
        });
    }

    private void initHandler() {
        // Runs under LOCK and only when no handler exists, so repeated bindEvents calls reuse the
        // same handler and its queue.
        synchronized (LOCK) {
            if (handler == null) {
                Log.info(true, LOG_TAG, "initHandler");
                handler = new StartStopPressHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Returns null for a missing or empty array; otherwise asks CompatUtil.getListElement for
     * element 0 on the left and element 1 on the right.
     */
    public final StartStopCommand getStartStopCommand(boolean isLeft) {
        if (commands == null || commands.length == 0) {
            Log.warn(true, LOG_TAG, "mStartStopCommands == null || mStartStopCommands.length == 0");
            return null;
        }
        List<StartStopCommand> startStopCommands = Arrays.asList(commands);
        if (isLeft) {
            return CompatUtil.getListElement(startStopCommands, 0);
        } else {
            return CompatUtil.getListElement(startStopCommands, 1);
        }
    }

    /**
     * Picks the press or the release half of the entry; a null entry yields null.
     */
    public final SingleCommand getSingleCommand(StartStopCommand startStopCommand, boolean isPress) {
        if (startStopCommand == null) {
            Log.warn(true, LOG_TAG, "startStopCommand == null");
            return null;
        }
        if (isPress) {
            return startStopCommand.getPress();
        } else {
            return startStopCommand.getRelease();
        }
    }

    /**
     * Builds the command from the half's service id, character id and action value; returns null
     * when the entry, the half or its action is missing, and every caller then logs and sends
     * nothing.
     */
    public final CommandModel getStartStopCommandModel(boolean isLeft, boolean isPress) {
        StartStopCommand startStopCommand = getStartStopCommand(isLeft);
        SingleCommand singleCommand = getSingleCommand(startStopCommand, isPress);
        if (singleCommand == null) {
            Log.warn(true, LOG_TAG, "getStartStopCommandModel singleCommand == null");
            return null;
        }
        Action single = singleCommand.getSingle();
        if (single == null) {
            Log.warn(true, LOG_TAG, "getStartStopCommandModel single == null");
            return null;
        }
        return MaterialParser.createCommandModel(singleCommand.getServiceId(), singleCommand.getCharacterId(),
            single.getValue());
    }

    /**
     * While the side is not pressed, isOff is true and the press half's picture is used; while
     * pressed, the release half's picture is used, falling back to the press picture when empty.
     * Example: left held with an empty release picture gives isOff false, an empty first lookup,
     * then the press picture.
     */
    public final String getIconValue(boolean isLeft) {
        StartStopCommand startStopCommand = getStartStopCommand(isLeft);
        boolean isOff = isLeft ? !isLeftPressed : !isRightPressed;
        SingleCommand singleCommand = getSingleCommand(startStopCommand, isOff);
        String value = getPicValue(singleCommand);
        if (!isOff && TextUtils.isEmpty(value)) {
            singleCommand = getSingleCommand(startStopCommand, true);
            value = getPicValue(singleCommand);
        }
        return value;
    }

    /**
     * Returns an empty string when the half or its action is missing; otherwise reads the action's
     * picture JSON and resolves it against the current services.
     */
    public final String getPicValue(SingleCommand singleCommand) {
        if (singleCommand == null) {
            return "";
        }
        Action single = singleCommand.getSingle();
        if (single == null) {
            return "";
        }
        String picJson = ModelParser.getPicJsonByAction(single);
        return ModelParser.getValueByPicJson(picJson, getServices());
    }

    /**
     * Posts the current mode's press for one side, at once or after delay ms; used for the first
     * press on DOWN and for each loop repeat.
     */
    public final void sendPressMessage(int flag, long delay) {
        Log.info(true, LOG_TAG, "onTouchSendPress flag = ", flag, " delay = ", delay, " mIsCycleCommand = ",
            isCycleCommand);
        if (handler == null) {
            Log.warn(true, LOG_TAG, "mHandler == null");
            return;
        }
        Message msg;
        // Integer.valueOf returns the same cached instance for 0 and 1, so this side object is
        // identical to the one stored in queued messages and passed to removeMessages in
        // handleIconUp.
        Integer side = Integer.valueOf(flag);
        // Removing before posting keeps at most one pending message of this kind per side. A
        // repeated DOWN replaces the queued press instead of adding another.
        if (!isCycleCommand) {
            handler.removeMessages(MSG_PRESS_COMMAND, side);
            msg = handler.obtainMessage(MSG_PRESS_COMMAND, side);
        } else {
            handler.removeMessages(MSG_PRESS_CYCLE_COMMAND, side);
            msg = handler.obtainMessage(MSG_PRESS_CYCLE_COMMAND, side);
        }
        msg.arg1 = flag;
        if (delay == 0) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    private void sendReleaseMessage(int flag) {
        if (handler == null) {
            Log.warn(true, LOG_TAG, "mHandler == null");
            return;
        }
        // The controlling state is cleared before the enable check, so it is reset even when the
        // release is skipped.
        if (!isCycleCommand) {
            StateManager.getInstance().setIsControlling(false);
            if (!isControlEnable()) {
                Log.warn(true, LOG_TAG, "!isControlEnable return!");
                return;
            }
            Integer side = Integer.valueOf(flag);
            // Drops a release for this side that has not been handled yet, so quick taps leave at
            // most one queued.
            handler.removeMessages(MSG_RELEASE_COMMAND, side);
            Message msg = handler.obtainMessage(MSG_RELEASE_COMMAND, side);
            msg.arg1 = flag;
            handler.sendMessage(msg);
        }
    }

    /**
     * StaticHandler hands the view model to handleMessage as its first argument; each what code
     * maps to one command method, with arg1 as the side flag.
     */
    public static class StartStopPressHandler extends StaticHandler<StartStopPressViewModel> {
        /**
         * constructor
         *
         * @param object start stop object
         * @param looper looper
         */
        public StartStopPressHandler(StartStopPressViewModel object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(StartStopPressViewModel object, Message msg) {
            if (object == null || msg == null) {
                Log.error(LOG_TAG, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_PRESS_COMMAND:
                    Log.info(LOG_TAG, "MSG_PRESS_COMMAND msg.arg1 = ", msg.arg1);
                    object.onStartStopPress(msg.arg1);
                    break;
                case MSG_PRESS_CYCLE_COMMAND:
                    Log.info(LOG_TAG, "MSG_PRESS_CYCLE_COMMAND msg.arg1 = ", msg.arg1);
                    object.onStartStopPressCycle(msg.arg1);
                    break;
                case MSG_RELEASE_COMMAND:
                    Log.info(LOG_TAG, "MSG_RELEASE_COMMAND msg.arg1 = ", msg.arg1);
                    object.onStartStopRelease(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
}
