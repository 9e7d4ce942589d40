/*
 * Shows a slider card that sits between two display items. It maps the slider position (0 to 100)
 * to a device control value and back, using the model's min, max and ratio, and sends the position
 * as a control when the user lets go of the slider. initDataSource binds the views and must run
 * before initModel, because initModel uses the side item views without a null check. initModel and
 * updateProgressModel fill the ProgressModel from the template entity, and refreshUiState redraws
 * the card from the device's reported value. Control results come back through onControlResult,
 * which clears the controlling flag shared through FaTemplateManager and, on error, redraws the
 * card on the main thread.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.template.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.model.BaseModel;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.ProgressModel;
import com.huawei.hilink.framework.template.model.TextDisplayModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.List;

/**
 * Progress页面的View层逻辑处理类
 */
public class ProgressViewModel extends BaseViewModel {
    /**
     * Share of the container item width given to each side item: with a container item width of
     * 500 px, each side gets (int)(500 * 0.2) = 100 px.
     */
    public static final float ITEM_WIDTH_RATIO = 0.2f;

    public static final String TAG = "ProgressViewModel";

    /**
     * Scale used by both conversions, so the slider progress is read as a percentage of the min to
     * max range.
     */
    public static final int MAX_PROGRESS = 100;

    public static final String PERCENT = "%";

    /**
     * 描述最外层容器
     */
    public ViewGroup container;

    /**
     * DisplayItemView 左容器
     */
    public DisplayItemView leftItemView;

    /**
     * DisplayItemView 右容器
     */
    public DisplayItemView rightItemView;

    /**
     * Template progress的进度条
     */
    public SeekBar seekBar;

    /**
     * Set in initModel only when the base model is a ProgressModel; most methods return early
     * while it is null.
     */
    public ProgressModel progressModel;

    public ProgressTemplateEntity progressTemplateEntity;

    /**
     * Main ACTION_PROGRESS command. sendProgressCommand does nothing while it is null, and once it
     * and mCommandList are both set, updateProgressModel stops re-reading the commands.
     */
    public ProgressTemplateCommand progressCommand;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param cardId String
     * @param spanSize int
     * @param rootView View
     */
    public ProgressViewModel(Context context, String cardId, int spanSize, View rootView) {
        super(context, cardId, spanSize, rootView);
    }

    /**
     * 根据进度条当前进度发送控制命令
     */
    public static void dispatchSeekBarProgress(ProgressViewModel progressViewModel, SeekBar seekBar) {
        // Static bridge used by the anonymous slider listener to reach this instance.
        progressViewModel.sendProgressCommand(seekBar);
    }

    /**
     * 更新进度条Enabled状态
     */
    @Override
    public void refreshView() {
        // seekBar itself is not null-checked, so this relies on initDataSource having found the
        // slider whenever mView is set.
        if (mView == null || progressModel == null) {
            return;
        }
        if (!progressModel.getIsDisable()) {
            mView.setAlpha(1);
            seekBar.setEnabled(true);
        } else {
            // A disabled card is dimmed to 38% opacity and the slider stops taking drags.
            mView.setAlpha(0.38f);
            seekBar.setEnabled(false);
        }
    }

    /**
     * 把progress转换为value
     *
     * @param progress 进度值
     * @return 返回转换后的值
     */
    public final int convertProgressToValue(int progress) {
        if (progressModel == null) {
            return 0;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        int value = min;
        // Computes round(min*ratio + (max-min)*ratio*progress/100) in float math. Example: min 0,
        // max 200, ratio 1, progress 50 gives round(0 + 200*50/100) = 100. Progress 0 maps to
        // min*ratio and progress 100 maps to max*ratio.
        value = Math.round(value * ratio + (max - min) * ratio * progress / MAX_PROGRESS);
        Log.info(true, TAG, "getOperationValue max = ", max, " min = ", min, " ratio = ", ratio, " progress = ",
                progress, " result = ", value);
        return value;
    }

    /**
     * 把value转换为progress
     *
     * @param value 控制值
     * @return 返回转换后的进度
     */
    public final int convertValueToProgress(int value) {
        if (progressModel == null) {
            return 0;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        // The scaled range is the divisor below. If max <= min or ratio <= 0 it is zero or
        // negative, which would divide by zero or flip the mapping, so the method returns progress
        // 0 instead.
        float division = (max - min) * ratio;
        if (division <= 0) {
            Log.warn(true, TAG, " <= 0 return");
            return 0;
        }
        // Reverses convertProgressToValue: with min 0, max 200, ratio 1, value 100 gives
        // round(100*100/200) = 50. A value outside the scaled range gives a result below 0 or
        // above 100, and nothing here clamps it.
        int progress = Math.round((value - min * ratio) * MAX_PROGRESS / division);
        Log.info(true, TAG, "getProgress max = ", max, " min = ", min, " ratio = ", ratio, " progress = ", progress,
                " value = ", value);
        return progress;
    }

    /**
     * 将字符串数字转化为整数
     *
     * @param originalText 字符串、String类型
     * @return 取整后的字符串，无法解析时返回原字符串
     */
    public final String roundToIntText(String originalText) {
        String result = originalText;
        // A null or empty text is returned as is. Text that does not parse is logged and returned
        // unchanged, while "12.6" becomes "13".
        if (TextUtils.isEmpty(originalText)) {
            return result;
        }
        try {
            float number = Float.parseFloat(originalText);
            result = Integer.toString(Math.round(number));
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " getTrimIntText NumberFormat fail");
        }
        return result;
    }

    /**
     * 修剪带百分号的字符串文本
     *
     * @param originasString 原始字符串、String类型
     * @return 数字部分取整后的字符串
     */
    public final String roundPercentText(String originasString) {
        if (TextUtils.isEmpty(originasString)) {
            return originasString;
        }
        // Splitting a lone "%" gives no parts, so it is returned before the split.
        if (TextUtils.equals(originasString, PERCENT)) {
            return originasString;
        }
        if (!originasString.contains(PERCENT)) {
            return originasString;
        }
        // String.split drops trailing empty parts, so "37.6%" gives one part and becomes "38%",
        // and "37.6%/h" gives two parts and becomes "38%/h". Text with two or more percent signs,
        // such as "1%2%3", gives three parts and is returned unchanged.
        String[] splits = originasString.split(PERCENT);
        if (splits.length == 1) {
            return roundToIntText(splits[0]) + PERCENT;
        } else if (splits.length == 2) {
            return roundToIntText(splits[0]) + PERCENT + splits[1];
        } else {
            Log.warn(TAG, "getTrimPercentText splits.length = ", splits.length);
        }
        return originasString;
    }

    public final void refreshOnError() {
        // Redraws from the device's reported value, so the slider goes back to the real state
        // after a rejected or failed control.
        refreshUiState();
    }

    /**
     * 统一处理控制后的结果
     *
     * @param errorCode int
     * @param body String
     * @param writeErrorMap Object
     */
    public final void onControlResult(int errorCode, String body, Object writeErrorMap) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        // Clears the shared flag so the next drag can send a control. On error, the redraw is
        // posted to the main looper so the view update runs on the UI thread whatever thread
        // delivered the result.
        FaTemplateManager.getInstance().setIsControlling(false);
        if (errorCode != 0) {
            new Handler(Looper.getMainLooper()).post(() -> refreshOnError());
        }
    }

    /**
     * 发送ProgressCommand
     *
     * @param seekBar SeekBar
     */
    public final void sendProgressCommand(SeekBar seekBar) {
        if (seekBar == null || progressCommand == null) {
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(TAG, "ProgressViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            // Offline: error code -3 is handled and the slider is reset without sending anything.
            handleErrorCode(-3);
            refreshOnError();
            return;
        }
        // While the flag shared through FaTemplateManager says a control is in flight, the drag is
        // rejected with -41 and the slider is reset.
        boolean isControlling = FaTemplateManager.getInstance().getIsControlling();
        if (isControlling) {
            Log.warn(TAG, "ProgressViewModel isControlling");
            handleErrorCode(-41);
            refreshOnError();
            return;
        }
        int progress = seekBar.getProgress();
        int operationValue = convertProgressToValue(progress);
        // Sends the converted value with the command's lock list. The result comes back through
        // onControlResult.
        executeOperation(operationValue, "", progressCommand.getLockList(),
                (code, body, map) -> onControlResult(code, body, map));
    }

    /**
     * 调整左右DisplayItemView的宽度
     */
    public final void adjustItemWidths() {
        if (container == null) {
            return;
        }
        // The width depends on the card span. A non-positive width leaves both layout params as
        // they are. The side views are not null-checked, so the id lookups must have found them.
        int containerItemWidth = TemplateUtils.getContainerItemWidthBySpan(mContext, mBaseModel);
        if (containerItemWidth > 0) {
            int textViewItemWidth = (int) (containerItemWidth * ITEM_WIDTH_RATIO);
            ViewGroup.LayoutParams layoutParamsLeft = leftItemView.getLayoutParams();
            layoutParamsLeft.width = textViewItemWidth;
            leftItemView.setLayoutParams(layoutParamsLeft);
            ViewGroup.LayoutParams layoutParamsRight = rightItemView.getLayoutParams();
            layoutParamsRight.width = textViewItemWidth;
            rightItemView.setLayoutParams(layoutParamsRight);
        }
    }

    /**
     * 修剪文本model的文本
     *
     * @param displayItemModel DisplayItemModel
     */
    public final void trimDisplayItemText(DisplayItemModel displayItemModel) {
        if (displayItemModel == null) {
            return;
        }
        // The icon text is rounded even when it has no percent sign; roundPercentText then returns
        // it unchanged.
        String trimIconText = roundPercentText(displayItemModel.getIconText());
        displayItemModel.setIconText(trimIconText);
        TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
        if (textDisplayModel != null) {
            String newUpRight = textDisplayModel.getUpRight();
            // When "%" sits alone in upRight, only the number in upLeft needs rounding. Otherwise
            // any of the three texts may carry an inline percent, so each one goes through
            // roundPercentText.
            if (TextUtils.equals(newUpRight, PERCENT)) {
                textDisplayModel.setUpLeft(roundToIntText(textDisplayModel.getUpLeft()));
            } else {
                textDisplayModel.setUpLeft(roundPercentText(textDisplayModel.getUpLeft()));
                textDisplayModel.setUpRight(roundPercentText(newUpRight));
                textDisplayModel.setDown(roundPercentText(textDisplayModel.getDown()));
            }
        }
    }

    /**
     * 初始化Model的各种数据
     */
    public final void updateProgressModel() {
        Log.info(true, TAG, "updateProgressModel mIsBleDevice = ", mIsBleDevice);
        // Expects progressTemplateEntity and progressModel to be set, as initModel and refreshData
        // ensure. The display items are rebuilt and rounded on every call, while the command
        // fields below are copied only once.
        DisplayItemModel displayItemModelLeft = createDisplayItemModel(
            progressTemplateEntity.getDisplayItemLeft());
        trimDisplayItemText(displayItemModelLeft);
        progressModel.setDisplayItemModelLeft(displayItemModelLeft);
        DisplayItemModel displayItemModelRight = createDisplayItemModel(
            progressTemplateEntity.getDisplayItemRight());
        trimDisplayItemText(displayItemModelRight);
        progressModel.setDisplayItemModelRight(displayItemModelRight);
        if (mCommandList != null && progressCommand != null) {
            // The commands were already resolved on an earlier call, so device limits and the lock
            // list are not copied again.
            return;
        }
        List<ProgressTemplateCommand> commandList = progressTemplateEntity.getProgressTemplateCommandList();
        if (commandList == null || commandList.isEmpty()) {
            Log.warn(TAG, "progressTemplateCommandList == null");
            return;
        }
        // mCommandList is set before the main command is checked. If no ProgressTemplateCommand is
        // found, progressCommand stays null and the next call tries again.
        mCommandList = TemplateUtils.getNormalTemplateCommandList(commandList);
        BaseTemplateCommand mainCommand = TemplateUtils.getMainTemplateCommand(commandList,
            "ACTION_PROGRESS");
        if (!(mainCommand instanceof ProgressTemplateCommand)) {
            return;
        }
        progressCommand = (ProgressTemplateCommand) mainCommand;
        progressModel.setServiceId(progressCommand.getServiceId());
        progressModel.setCharacteristic(progressCommand.getCharacteristic());
        // These limits and the ratio feed both progress/value conversions.
        progressModel.setMax(progressCommand.getMax());
        progressModel.setMin(progressCommand.getMin());
        progressModel.setRatio(progressCommand.getRatio());
        progressModel.setDefaultValue(progressCommand.getDefaultValue());
        progressModel.setDisable(progressCommand.getDisable());
        progressModel.setLockList(progressCommand.getLockList());
    }

    /**
     * 绑定数据
     */
    @Override
    public void initModel() {
        BaseTemplateEntity entity = mTemplateEntity;
        // A template of another type leaves every field unset, so later refreshes return early.
        if (!(entity instanceof ProgressTemplateEntity)) {
            return;
        }
        progressTemplateEntity = (ProgressTemplateEntity) entity;
        Log.info(true, TAG, "mProgressTemplateEntity = ", progressTemplateEntity);
        DisplayItemEntity displayItemLeft = progressTemplateEntity.getDisplayItemLeft();
        if (displayItemLeft == null) {
            // A missing side item is hidden entirely rather than drawn empty.
            leftItemView.setVisibility(View.GONE);
        } else {
            leftItemView.setSubType(displayItemLeft.getSubType());
        }
        DisplayItemEntity displayItemRight = progressTemplateEntity.getDisplayItemRight();
        if (displayItemRight == null) {
            rightItemView.setVisibility(View.GONE);
        } else {
            rightItemView.setSubType(displayItemRight.getSubType());
        }
        BaseModel baseModel = this.mBaseModel;
        if (!(baseModel instanceof ProgressModel)) {
            return;
        }
        progressModel = (ProgressModel) baseModel;
        updateProgressModel();
    }

    /**
     * 绑定进度条的拖动监听
     */
    @Override
    public void initListeners() {
        if (seekBar == null) {
            return;
        }
        // A command is sent only on release, so each drag sends one control rather than one per
        // progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.info(getTag(), "onProgressChanged progress = ", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getTag();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getTag();
                dispatchSeekBarProgress(ProgressViewModel.this, seekBar);
            }
        });
    }

    /**
     * 找到对应的view控件id
     */
    @Override
    public void initDataSource() {
        if (mView == null) {
            return;
        }
        // These ids come from the progress card layout. adjustItemWidths needs the container and
        // both side views bound first.
        container = mView.findViewById(R.id.template_progress_container);
        leftItemView = mView.findViewById(R.id.template_progress_display_left);
        rightItemView = mView.findViewById(R.id.template_progress_display_right);
        seekBar = mView.findViewById(R.id.template_progress_bar);
        adjustItemWidths();
    }

    /**
     * 刷新progress model
     */
    @Override
    public void refreshData() {
        // Guards against refreshes that come before initModel has succeeded.
        if (progressTemplateEntity == null || progressModel == null) {
            return;
        }
        updateProgressModel();
    }

    /**
     * 更新页面数据
     */
    @Override
    public void refreshUiState() {
        if (mView == null || seekBar == null || progressModel == null) {
            return;
        }
        // Container size is set from the model before the side items are filled.
        TemplateUtils.setContainerWidthBySpan(mContext, progressModel, container);
        TemplateUtils.setContainerHeightByHeightType(mContext, progressModel, container);
        DisplayItemModel leftDisplayItemModel = progressModel.getDisplayItemModelLeft();
        // The left item is aligned to the start and the right item to the end, so the texts frame
        // the slider.
        TemplateUtils.setDisplayItemModelGravity(leftDisplayItemModel, "start");
        TemplateUtils.fillingItemView(mContext, leftDisplayItemModel, leftItemView, getProductId());
        DisplayItemModel rightDisplayItemModel = progressModel.getDisplayItemModelRight();
        TemplateUtils.setDisplayItemModelGravity(rightDisplayItemModel, "end");
        TemplateUtils.fillingItemView(mContext, rightDisplayItemModel, rightItemView, getProductId());
        int value;
        // Reads the device's current value for the model's service id and characteristic. An empty
        // or non-integer value falls back to the default value scaled by the ratio through
        // getValueByUiValue.
        String valueString = TemplateUtils.getValueBySidAndCharacteristicAndEntity(progressModel.getServiceId(),
                progressModel.getCharacteristic(), mDeviceEntity);
        if (!TextUtils.isEmpty(valueString)) {
            Integer integer = null;
            try {
                integer = Integer.valueOf(valueString);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, " NumberFormat fail valueString = ", valueString);
            }
            if (integer != null) {
                value = integer;
            } else {
                value = TemplateUtils.getValueByUiValue(progressModel.getDefaultValue(), progressModel.getRatio());
            }
        } else {
            value = TemplateUtils.getValueByUiValue(progressModel.getDefaultValue(), progressModel.getRatio());
        }
        // The value becomes a slider position, and refreshView is called last so the enabled state
        // and alpha match the model.
        int progress = convertValueToProgress(value);
        seekBar.setProgress(progress);
        refreshView();
    }

    public static String getTag() {
        return TAG;
    }
}
