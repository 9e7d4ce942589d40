/*
 * Drives a device tile that shows a countdown to a scheduled switch change and opens a dialog to
 * create, modify or delete that delay. initViews copies the DelayModel, its delay template
 * command, text styling, status string and cached delay value out of baseModel, and prepareData
 * looks up the container that updateUi then clears and refills. updateUi adds a DisplayItemView,
 * starts a once-per-second countdown and builds or refreshes the delay dialog. A dialog button
 * turns the chosen UTC time into a DelayCommandValue list with buildCommandList, and sendCommand
 * passes it to onOperation, which sends it with the action code and values from other template
 * commands. A shared ControlStatus busy flag lets only one command be in flight.
 */
package com.huawei.hilink.framework.templateui.buildview.view.delayview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayCommandValue;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.LockEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DelayView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CallbackUtil;
import androidx.annotation.Nullable;

/**
 * DelayViewModel.
 *
 */
public class DelayViewModel extends BaseViewModel {
    /**
     * TAG
     */
    public static final String TAG = DelayViewModel.class.getSimpleName();
    /**
     * Also serves as minutes per hour when getDownText splits minutes into hours.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * 指令值为修改
     */
    public static final int ACTION_MODIFY = 0;
    /**
     * 指令值为创建
     */
    public static final int ACTION_CREATE = 1;
    /**
     * 指令值为删除
     */
    public static final int ACTION_DELETE = 2;

    /**
     * 延时AlertDialog
     */
    public AlertDialog dialog;

    /**
     * 父窗口
     */
    public LinearLayout container;

    /**
     * delayCommandValue
     */
    public DelayCommandValue cacheDelayCommandValue;

    /**
     * 延时时间view
     */
    public DisplayItemView itemView;

    /**
     * DynamicTextEntity
     */
    public DynamicTextEntity dynamicTextEntity;

    /**
     * delayModel
     */
    public DelayModel delayModel;

    /**
     * 状态
     */
    public String statusString;

    /**
     * 延时命令模型
     */
    public DelayTemplateCommand delayTemplateCommand;

    /**
     * 延时View
     */
    public DelayView cacheDelayView;

    /**
     * 指令值
     */
    public int action = ACTION_CREATE;

    /**
     * Ticks the countdown: it redraws the text and posts itself again after one second only while
     * getDownText returns a non-empty text, so the loop ends once the delay expires or is removed.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            String timeText = getDownText(cacheDelayCommandValue);
            if (itemView != null) {
                itemView.setTextIconDownText(!TextUtils.isEmpty(timeText), timeText, getColorTarget());
                if (!TextUtils.isEmpty(timeText)) {
                    itemView.postDelayed(this, MILLIS_PER_SECOND);
                }
            }
        }
    };

    /**
     * DelayViewModel constructor
     *
     * @param context  context
     * @param hostView hostView
     */
    public DelayViewModel(Context context, View hostView) {
        // Delegates with a null tag.
        this(context, null, hostView);
    }

    /**
     * DelayViewModel constructor
     *
     * @param context  context
     * @param tag      tag
     * @param hostView hostView
     */
    public DelayViewModel(Context context, String tag, View hostView) {
        super(context, tag, hostView);
    }

    /**
     * True when the value is non-null and has a non-empty start or end time; a null value gives
     * false.
     */
    public static boolean hasDelayTime(DelayCommandValue delayCommandValue) {
        return delayCommandValue != null && (!TextUtils.isEmpty(delayCommandValue.getEnd())
            || !TextUtils.isEmpty(delayCommandValue.getStart()));
    }

    /**
     * Returns null when the UTC string can't be converted, so callers must check before use.
     */
    public static Calendar parseCalendar(String time) {
        Date date = DateFormatUtil.convertUtcToLocal(time);
        if (date == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Builds an "HH:MM:SS" countdown to the delay time, or "" when there is no delay, the time
     * can't be parsed or it has already passed.
     */
    public static String getDownText(DelayCommandValue commandValue) {
        if (!hasDelayTime(commandValue)) {
            return "";
        }
        // The end time wins over the start time when both are set.
        String timeValue = TextUtils.isEmpty(commandValue.getEnd()) ? commandValue.getStart() : commandValue.getEnd();
        Calendar calendar = parseCalendar(timeValue);
        if (calendar == null) {
            Log.warn(true, TAG, "calendar == null");
            return "";
        }
        // Milliseconds left until the target; zero or negative means the delay is due, so no text
        // is shown.
        long spaceTime = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        if (spaceTime <= 0L) {
            Log.info(true, TAG, "spaceTime <= Constants.DEFAULT_INT_ZERO");
            return "";
        }

        // Example: 3,725,000 ms gives ss 3725, second 5, mi 62, minute 2, hour 1, so the text is
        // "01:02:05". Hours are not wrapped at 24, so 90,000 s shows 25 hours.
        long ss = spaceTime / MILLIS_PER_SECOND;
        int second = (int) (ss % SECONDS_PER_MINUTE);
        long mi = (ss / SECONDS_PER_MINUTE);
        int minute = (int) (mi % SECONDS_PER_MINUTE);
        int hour = (int) (mi / SECONDS_PER_MINUTE);

        // The "00" pattern pads each part to two digits; hours of 100 or more print in full.
        NumberFormat format = new DecimalFormat("00");
        return format.format(hour) + ":" + format.format(minute) + ":" + format.format(second);
    }

    /**
     * Only re-reads the status and cached delay value from the model; the view is not redrawn
     * here.
     */
    @Override
    public void refreshComponents() {
        if (delayModel == null) {
            return;
        }
        statusString = delayModel.getStatusString();
        cacheDelayCommandValue = delayModel.getDelayCommandValue();
    }

    @Override
    public void refreshDisableState() {
        if (hostView == null || delayModel == null) {
            return;
        }

        // A disabled model dims the whole host view to 38% opacity.
        hostView.setAlpha(delayModel.getIsDisable() ? 0.38F : 1.0F);
    }

    /**
     * dismissDialog
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * putCommandValues
     *
     * @param entities entities
     */
    public final void putCommandValues(Map<String, Object> entities) {
        // 从其他模板命令中取值
        List<BaseTemplateCommand> commandValues = templateCommands;
        // No template commands means the parameter map gets no extra entries.
        if (commandValues == null || commandValues.isEmpty()) {
            return;
        }

        for (BaseTemplateCommand baseTemplateCommand : commandValues) {
            if (baseTemplateCommand == null) {
                continue;
            }
            String chars = baseTemplateCommand.getServiceId();
            // The string value is preferred, and the plain value is used only when the string is
            // empty.
            Object values = baseTemplateCommand.getValueString();
            if (TextUtils.isEmpty((String) values)) {
                values = baseTemplateCommand.getValue();
            }
            // Keys are service ids, so a later command with the same id overwrites an earlier one.
            entities.put(chars, values);
        }
    }

    /**
     * buildCommandList
     *
     * @param actionValue        指令值
     * @param cacheValue         DelayCommandValue对象
     * @param calendarStringUtcs UTC时间戳
     * @return 延时指令数组
     */
    public final List<DelayCommandValue> buildCommandList(int actionValue, DelayCommandValue cacheValue,
        String calendarStringUtcs) {
        // Starts from the delay entries already stored as a JSON array in the delay template
        // command.
        List<DelayCommandValue> commandValues = JsonUtil.parseArray(
            delayTemplateCommand.getValueString(), DelayCommandValue.class);
        // Stores the action in the field so that onOperation later sends it as the "action"
        // parameter; it must be set before sendCommand runs.
        action = actionValue;
        switch (action) {
            case ACTION_MODIFY:
            case ACTION_CREATE:
                // With no stored entry, a default one is made (id 1, sid "switch", para "on",
                // start "0", end "1") so there is always an entry to edit.
                if (commandValues == null || commandValues.isEmpty()) {
                    commandValues = new ArrayList<>();
                    DelayCommandValue commandValue = new DelayCommandValue();
                    commandValue.setId(1);
                    commandValue.setSid("switch");
                    commandValue.setPara("on");
                    commandValue.setStart("0");
                    commandValue.setEnd("1");
                    commandValues.add(commandValue);
                }
                // Only the first entry is edited; any further entries are sent unchanged.
                DelayCommandValue commandValue = commandValues.get(0);
                // If the current status matches the entry's start value, the new time goes into
                // start and end is cleared; otherwise it goes into end and start is cleared.
                // Example: the default entry has start "0", so a status of "0" fills start.
                if (TextUtils.equals(statusString, commandValue.getStart())) {
                    commandValue.setStart(calendarStringUtcs);
                    commandValue.setEnd(null);
                } else {
                    commandValue.setStart(null);
                    commandValue.setEnd(calendarStringUtcs);
                }
                break;

            case ACTION_DELETE:
                // Delete sends just the cached value that was passed in, not the parsed list.
                commandValues = new ArrayList<>();
                commandValues.add(cacheValue);
                break;

            // An unknown action returns the parsed list as it is.
            default:
                Log.warn(true, TAG, "unknown action");
                break;
        }
        return commandValues;
    }

    /**
     * 创建延时view
     *
     * @return return View
     */
    public DelayView createDelayView() {
        // Public and not final, so a subclass can return its own DelayView for the dialog.
        return new DelayView(context);
    }

    /**
     * Gives "#" plus the target of the first color value entry, or "" when any level of that chain
     * is missing.
     */
    public final String getColorTarget() {
        if (dynamicTextEntity == null || dynamicTextEntity.getColor() == null ||
            dynamicTextEntity.getColor().getValueEntities() == null ||
            dynamicTextEntity.getColor().getValueEntities().isEmpty()) {
            return "";
        }
        if (dynamicTextEntity.getColor().getValueEntities().get(0) == null) {
            return "";
        } else {
            return ("#" +
                dynamicTextEntity.getColor().getValueEntities().get(0).getTarget());
        }
    }

    /**
     * Chooses the icon state for the tile: "" when data is missing, otherwise "disableTarget",
     * "defaultTarget" or "target".
     */
    public final String resolveTargetState(EnumInfoEntity enumInfoEntity) {
        if (delayModel == null || enumInfoEntity == null) {
            return "";
        }
        DisplayItemEntity displayItemEntity = enumInfoEntity.getDisplayItem();
        if (displayItemEntity == null) {
            return "";
        }
        DynamicContentEntity contentEntity = displayItemEntity.getIcon();
        if (contentEntity == null) {
            return "";
        }
        // In dark mode the night entries are used unless they are null or empty, in which case the
        // day entries are used.
        List<ValueEntity> valueNightEntities = TemplateUtils.getIsDarkMode() ?
            contentEntity.getValueNightEntities() : null;
        ValueEntity valueEntity = TemplateUtils.getValueEntityByValue(
            (valueNightEntities == null || valueNightEntities.isEmpty())
                ? contentEntity.getValueEntities() : valueNightEntities, "");
        if (valueEntity == null) {
            return "";
        }
        // A disabled model picks the disabled state only when a disabled target is defined;
        // otherwise it falls through to the normal states.
        if (delayModel.getIsDisable() && !TextUtils.isEmpty(valueEntity.getDisableTarget())) {
            return "disableTarget";
        }

        String targetState;
        // Without a value string the numeric values are compared, otherwise the strings; a match
        // gives "target" and a mismatch "defaultTarget".
        if (TextUtils.isEmpty(delayModel.getValueString())) {
            targetState = (delayModel.getValue() != enumInfoEntity.getValue()) ? "defaultTarget"
                : "target";
        } else {
            targetState = (!TextUtils.equals(delayModel.getValueString(), enumInfoEntity.getValueString()))
                ? "defaultTarget" : "target";
        }

        return targetState;
    }

    /**
     * Opens the delay dialog on a tap unless there is no model or it is disabled.
     */
    public final void onViewClick(View view) {
        Log.info(true, TAG, "onClick()");
        if (delayModel == null) {
            return;
        }
        if (delayModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", delayModel.getIsDisable());
            return;
        }

        // The dialog is set by showDelayDialog, which is also what installs this click handler.
        dialog.show();
    }

    public final void sendCommand(List<DelayCommandValue> delayCommandValues) {
        // The service id and characteristic come from the model and the lock list from the delay
        // template command.
        onOperation(delayModel.getServiceId(), delayModel.getCharacteristic(), delayCommandValues,
            delayTemplateCommand.getLockList(), new BaseCallback<ControlResponse>() {
                @Override
                public void onResult(int resultCode, String message, @Nullable ControlResponse data) {
                    Log.info(true, TAG, "errorCode = ", resultCode);
                    // The busy flag is cleared whatever the result, so the next command is not
                    // blocked by a failed one, unless this command was refused because another
                    // one is still in flight.
                    handleErrorCode(resultCode);
                    if (resultCode != -41) {
                        ControlStatus.getInstance().setIsControlling(false);
                    }
                }
            });
    }

    /**
     * setContainerHeight
     *
     * @param containerHeight containerHeight
     */
    public void setContainerHeight(int containerHeight) {
        // Needs container, which prepareData sets.
        TemplateUtils.setContainerHeightByHeightType(context, container, containerHeight);
    }

    /**
     * getDelayTemplateCommand
     *
     * @return DelayTemplateCommand
     */
    public DelayTemplateCommand getDelayTemplateCommand() {
        return delayTemplateCommand;
    }

    /**
     * getDisplayItemView
     *
     * @param context context
     * @return DisplayItemView
     */
    public DisplayItemView getDisplayItemView(Context context) {
        // Makes a new view on each call, so every updateUi replaces the previous item view.
        return new DisplayItemView(context);
    }

    @Override
    public void initViews() {
        // For any other model type nothing is set, and the methods that check delayModel return
        // early.
        if (!(baseModel instanceof DelayModel)) {
            return;
        }
        delayModel = (DelayModel) baseModel;
        delayTemplateCommand = delayModel.getDelayTemplateCommand();
        dynamicTextEntity = delayModel.getDynamicTextEntity();
        statusString = delayModel.getStatusString();
        cacheDelayCommandValue = delayModel.getDelayCommandValue();
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onOperation(String serviceId, String serviceCharacteristic, Object value,
        List<LockEntity> lockEntityList, BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "onOperation enter serviceId = ", serviceId,
            " characteristic = ", serviceCharacteristic, " value = ", value, " lockEntityList = ", lockEntityList);
        // Without a callback the request is dropped without any result.
        if (callback == null) {
            return;
        }
        if (delayModel == null) {
            // Missing model or empty arguments are reported to the callback with code -1.
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serviceCharacteristic) || value == null) {
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }

        // Another command is in flight: the callback gets -41, and sendCommand then leaves the
        // busy flag set for that other command.
        if (ControlStatus.getInstance().getIsControlling()) {
            Log.warn(true, TAG, "onOperation isControlling");
            callback.onResult(-41, "", new ControlResponse());
            return;
        }

        // The flag set here is cleared in the sendCommand callback when a result arrives.
        ControlStatus.getInstance().setIsControlling(true);
        HashMap<String, Object> para = new HashMap<>(10);
        para.put("action", action);
        // Values from other template commands go in first, so the characteristic written next wins
        // if it shares a key with one of them.
        putCommandValues(para);
        para.put(serviceCharacteristic, value);
        modifyDeviceProperty(delayModel.getDeviceId(), serviceId, para, callback);
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }

        // updateUi and setContainerHeight both work on this container.
        container = hostView.findViewById(R.id.template_delay_container);
    }

    @Override
    public void updateUi() {
        if (delayModel == null) {
            return;
        }
        layoutContainer(delayModel, container);
        // Old children are removed so repeated updates do not stack item views.
        container.removeAllViews();
        EnumInfoEntity enumInfoEntity = delayModel.getEnumInfoEntity();
        if (enumInfoEntity == null) {
            Log.warn(true, TAG, "enumInfoEntity == null");
            return;
        }
        DisplayItemModel displayItemModel = delayModel.getDisplayItemModel();
        itemView = getDisplayItemView(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the item share the container's width with any siblings.
        params.weight = 1;

        String targetState = resolveTargetState(enumInfoEntity);

        TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), targetState);
        // Draws the first countdown text at once; later ticks come from refreshRunnable.
        refreshDownText();
        container.addView(itemView, params);

        // The dialog is built on the first update and only refreshed with the new title and value
        // after that.
        showDelayDialog(delayModel.getDialogTitle(), cacheDelayCommandValue, itemView);
        refreshDisableState();
    }

    /**
     * refreshDownText
     */
    public final void refreshDownText() {
        String timeText = getDownText(cacheDelayCommandValue);
        if (itemView != null) {
            itemView.setTextIconDownText(!TextUtils.isEmpty(timeText), timeText, getColorTarget());
            // The first tick is posted whether or not there is text; refreshRunnable then keeps
            // going only while text remains.
            itemView.postDelayed(refreshRunnable, MILLIS_PER_SECOND);
        }
    }

    /**
     * Must run after the dialog is created; it replaces the dialog's window animations with the
     * NullAnimationDialog style.
     */
    public final void setDialogAnimation() {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.NullAnimationDialog);
    }

    /**
     * showDelayDialog
     *
     * @param title           title
     * @param delayCommand    DelayCommandValue
     * @param itemView        自定义view
     */
    public final void showDelayDialog(String title, DelayCommandValue delayCommand, DisplayItemView itemView) {
        // The first call builds the dialog, choosing a fullscreen theme on OpenHarmony and a
        // floating one elsewhere.
        if (cacheDelayView == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                BaseDeviceUtil.isOpenHarmony() ? R.style.fullscreen_dialog : R.style.floating_dialog);
            cacheDelayView = createDelayView();
            cacheDelayView.initParentViewModel(this, title, delayCommand);
            builder.setView(cacheDelayView);
            dialog = builder.create();
            setDialogAnimation();
            // Each button builds the command list for its action, sends it, then closes the dialog
            // without waiting for the result.
            cacheDelayView.setClickCallback(new DelayView.ButtonClickCallback() {
                @Override
                public void close() {
                    dismissDialog();
                }

                @Override
                public void createDelay(String timeValue) {
                    sendCommand(buildCommandList(ACTION_CREATE, null, timeValue));
                    close();
                }

                @Override
                public void deleteDelay() {
                    // Delete sends the cached delay value as it stands at the time of the click.
                    sendCommand(buildCommandList(ACTION_DELETE, cacheDelayCommandValue, ""));
                    close();
                }

                @Override
                public void modifyDelay(String timeValue) {
                    sendCommand(buildCommandList(ACTION_MODIFY, null, timeValue));
                    close();
                }
            });
        } else {
            // Later calls reuse the existing view and dialog and only pass in the new title and
            // delay value.
            cacheDelayView.refreshParentViewModel(this, title, delayCommand);
        }

        // The click handler is set again on every call, so the tap keeps opening the current
        // dialog.
        container.setOnClickListener(this::onViewClick);
    }
}
