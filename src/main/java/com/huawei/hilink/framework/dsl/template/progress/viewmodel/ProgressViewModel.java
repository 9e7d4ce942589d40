/*
 * Drives a progress card: a text display and a seek bar that show and set one numeric
 * characteristic of a device service. bindEvents copies the range, ratio, step, scale, display and
 * default settings from the card's ProgressCommand into the ProgressModel, then loads the current
 * value from the device services. setupLayout draws nothing until createView has found the seek
 * bar. When the user releases the bar, its 0–100 position is mapped back into the value range and
 * sent as a command, and a failed command redraws from the model on the main thread. Device
 * updates to trusted characteristics reload the value and redraw, and a "PROGRESS_CURTAINS" ui
 * type mirrors the bar and its percentage text.
 */
package com.huawei.hilink.framework.dsl.template.progress.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ProgressCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import androidx.annotation.Nullable;

public class ProgressViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = "ProgressViewModel";

    /**
     * Full scale of the seek bar, used by valueToProgress; progressToValue divides by the matching
     * literal 100.0f.
     */
    public static final int MAX_PROGRESS = 100;

    public static final String PERCENT_SIGN = "%";

    /**
     * Set by createView from the inflated layout; null when the view was missing.
     */
    public DisplayItemView displayView;

    public SeekBar seekBar;

    /**
     * progressCard, progressModel and progressCommand stay null until bindEvents finds the
     * matching types, so the methods that use them check for null first.
     */
    public ProgressCard progressCard;

    public ProgressModel progressModel;

    public ProgressCommand progressCommand;

    public ProgressViewModel(ViewModelProduceParam param) {
        super(param);
    }

    public ProgressViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
                             Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        displayView = view.findViewById(R.id.template_progress_display);
        seekBar = view.findViewById(R.id.template_progress_bar);
    }

    @Override
    public void bindEvents() {
        // A card of any other type leaves every field unset, so later refreshes return early.
        if (!(card instanceof ProgressCard)) {
            return;
        }
        progressCard = (ProgressCard) card;
        progressCommand = progressCard.getCommand();
        Log.info(true, TAG, "mProgressCard = ", progressCard);
        if (!(baseModel instanceof ProgressModel)) {
            return;
        }
        progressModel = (ProgressModel) baseModel;
        progressModel.setCommand(progressCommand);
        if (progressCommand != null) {
            progressModel.setServiceId(progressCommand.getServiceId());
            progressModel.setCharacterId(progressCommand.getCharacterId());
            progressModel.setMax(progressCommand.getMax());
            progressModel.setMin(progressCommand.getMin());
            progressModel.setRatio(progressCommand.getRatio());
            // A zero ratio would make the divisions by ratio in valueToProgress and
            // progressToValue infinite, so it falls back to 1.
            if (progressModel.getRatio() == 0) {
                progressModel.setRatio(1.0f);
            }
            progressModel.setStep(progressCommand.getStep());
            progressModel.setScale(progressCommand.getScale());
            // Runs after max, min and scale are set, because the non-curtain scale labels are
            // computed from them.
            updateScaleArray();
            progressModel.setDisplay(progressCommand.getDisplay());
            // The minimum is the fallback default; a numeric defaultValue string replaces it, and
            // a non-numeric one is logged and leaves the minimum in place.
            progressModel.setDefaultValue(progressCommand.getMin());
            if (!TextUtils.isEmpty(progressCommand.getDefaultValue())) {
                try {
                    progressModel.setDefaultValue(Integer.parseInt(progressCommand.getDefaultValue()));
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "setDefaultValue fail");
                }
            }
        }
        // Passing null reads the full service list and allows the default when the device reports
        // no usable value.
        loadValueFromServices(null);
        refreshLayout();
    }

    // Curtain progress runs in the opposite direction of the seek bar.
    private int invertForCurtains(int uiValue) {
        if (TextUtils.equals(progressModel.getUiType(), "PROGRESS_CURTAINS")) {
            uiValue = 100 - uiValue;
            Log.info(true, TAG, "PROGRESS_CURTAINS uiProgressValue = ", uiValue);
        }
        return uiValue;
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> updateServices) {
        super.updateUiByChange(updateServices);
        // Reacts only when the changed services include a characteristic in the trust list; that
        // list is updated in place and then used as the value source, so a missing value keeps the
        // previous one instead of resetting to the default.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, updateServices)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, updateServices);
            loadValueFromServices(uiUpdateTrustList);
            setupLayout();
        }
    }

    @Override
    public void loadData() {
        if (seekBar == null) {
            return;
        }
        // Only releasing the bar sends a command; intermediate progress changes are just logged,
        // so dragging produces one command per gesture.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.info(TAG, "onProgressChanged progress = ", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The returned tag is discarded.
                getTag();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getTag();
                onSeekBarTouchStopped(ProgressViewModel.this, seekBar);
            }
        });

    }

    public static void onSeekBarTouchStopped(ProgressViewModel progressViewModel, SeekBar seekBar) {
        progressViewModel.sendProgressCommand(seekBar);
    }

    private void sendProgressCommand(SeekBar seekBar) {
        // Nothing is sent before bindEvents has set the command, or while isControlEnable reports
        // false.
        if (null == seekBar || null == progressCommand) {
            return;
        }
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }
        // With min 0, max 100, ratio 1 and the bar at 40 on a curtain card, the position is
        // mirrored to 60 and converted to the value 60.
        CommandModel commandModel = createCommandModel(progressToValue(
                invertForCurtains(seekBar.getProgress())));
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String desc, @Nullable Object obj) {
                Log.info(true, TAG, "errorCode = ", errorCode);
                handleErrorCode(errorCode);
                StateManager.getInstance().setIsControlling(false);
                notifyCommandResult(ProgressViewModel.this, errorCode);
            }
        });
    }

    public static void notifyCommandResult(ProgressViewModel progressViewModel, int errorCode) {
        progressViewModel.postRefreshUi(errorCode);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A null list means an initial load from all device services with the default as fallback; a
     * given list means an update that never applies the default.
     */
    private void loadValueFromServices(List<ServiceEntity> serviceList) {
        if (null == progressModel || null == progressCommand) {
            return;
        }
        List<ServiceEntity> updateServices = serviceList;
        boolean isSetDefault = false;
        if (serviceList == null) {
            updateServices = getServices();
            isSetDefault = true;
        }
        applyServiceValue(updateServices, isSetDefault);
        Log.info(true, TAG, "mProgressModel = ", progressModel);
    }

    private void applyServiceValue(List<ServiceEntity> updateServices, boolean isSetDefault) {
        // Builds a temporary device entity from the list so the value can be looked up by the
        // model's service and characteristic ids.
        HiLinkDeviceEntity deviceEntity = ModelParser.createHiLinkDeviceEntity(updateServices);
        String updateValue = ModelParser.getValueBySidAndCharacteristicAndEntity(progressModel.getServiceId(),
                progressModel.getCharacterId(), deviceEntity);

        boolean isSetValue = false;
        if (!TextUtils.isEmpty(updateValue)) {
            try {
                int value = Integer.parseInt(updateValue);
                isSetValue = true;
                progressModel.setValue(value);
                Log.info(true, TAG, " setValue value = ", value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "getStepModel setValue fail value = ", updateValue);
            }
        }
        // The default is applied only on an initial load when no integer was read; the stored
        // default is converted with the ratio before being set.
        if (isSetDefault && !isSetValue) {
            int defaultValue = ModelParser.getValueByUiValue(progressModel.getDefaultValue(),
                    progressModel.getRatio());
            progressModel.setValue(defaultValue);
            Log.info(true, TAG, " setValue defaultValue = ", defaultValue);
        }
    }

    private void updateScaleArray() {
        // Curtains get two fixed localized labels; without a context or resources the scale array
        // is left as it was.
        if (TextUtils.equals(progressModel.getUiType(), "PROGRESS_CURTAINS")) {
            if (context == null || context.getResources() == null) {
                return;
            }
            String curtainState100 = context.getResources().getString(R.string.device_curtain_state_100);
            String curtainState00 = context.getResources().getString(R.string.device_curtain_state_close);
            String[] scaleArray = new String[] {curtainState100, curtainState00};
            progressModel.setScaleArray(scaleArray);
        } else {
            int max = progressModel.getMax();
            int min = progressModel.getMin();
            int scale = progressModel.getScale();
            // Other types get labels computed from max, min and scale.
            progressModel.setScaleArray(RenderUtils.getScaleArray(max, min, scale));
        }
    }

    @Override
    public void setupLayout() {
        if (view == null) {
            return;
        }
        if (seekBar == null) {
            return;
        }
        if (progressModel == null) {
            return;
        }
        JSONObject nameText = null;
        if (!TextUtils.isEmpty(progressModel.getName())) {
            nameText = ModelParser.createNormalText(progressModel.getName(), "MEDIUM");
        }
        // The main text comes from the display content; the name, when present, is added before it
        // as a medium-sized text.
        JSONObject mainText = ModelParser.getMainTextByDisplayContent(progressModel.getDisplay());
        JSONObject textDisplay;
        if (nameText == null) {
            textDisplay = ModelParser.createTextDisplayContent(mainText);
        } else {
            textDisplay = ModelParser.createTextDisplayContent(nameText, mainText);
        }
        // The model value goes to the seek bar as is; the text shows it converted with the ratio
        // and, for curtains, mirrored.
        int uiProgressValue = progressModel.getValue();
        int textProgressValue = ModelParser.getUiValueByValue(uiProgressValue, progressModel.getRatio());
        textProgressValue = invertForCurtains(textProgressValue);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context,
                textDisplay, uiUpdateTrustList, createDisplayParseEntity(Integer.toString(textProgressValue)));
        Log.info(true, TAG, "update() progress displayItemModel = ", displayItemModel);
        // Rounds numbers in the rendered text before it is filled into the display view.
        trimDisplayText(displayItemModel);

        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, displayView);
        updateSeekBarProgress(uiProgressValue);
    }

    /**
     * Rounds numeric text in the icon and the four text slots. When the up-right or down-right
     * slot holds only "%", the number is in the matching left slot and is rounded as a plain
     * integer; otherwise every slot is treated as possibly holding "number%suffix".
     */
    public final void trimDisplayText(DisplayItemModel displayItemModel) {
        if (displayItemModel == null) {
            return;
        }
        displayItemModel.setIconText(trimPercentText(displayItemModel.getIconText()));
        TextDisplayModel layoutModel = displayItemModel.getTextDisplay();
        if (layoutModel != null) {
            String upRight = layoutModel.getUpRight();
            String downRight = layoutModel.getDownRight();
            if (TextUtils.equals(upRight, PERCENT_SIGN)) {
                layoutModel.setUpLeft(trimIntText(layoutModel.getUpLeft()));
            } else if (TextUtils.equals(downRight, PERCENT_SIGN)) {
                layoutModel.setDownLeft(trimIntText(layoutModel.getDownLeft()));
            } else {
                layoutModel.setUpLeft(trimPercentText(layoutModel.getUpLeft()));
                layoutModel.setUpRight(trimPercentText(layoutModel.getUpRight()));
                layoutModel.setDownLeft(trimPercentText(layoutModel.getDownLeft()));
                layoutModel.setDownRight(trimPercentText(layoutModel.getDownRight()));
            }
        }
    }

    /**
     * Rounds the number in front of a percent sign, for example "45.6%" to "46%" and "12.4%abc" to
     * "12%abc". Empty text, a lone "%", text without "%" and text with two or more "%" separators
     * (three or more parts) are returned unchanged.
     */
    public final String trimPercentText(String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }
        if (TextUtils.equals(originalText, PERCENT_SIGN)) {
            return originalText;
        }
        if (!originalText.contains(PERCENT_SIGN)) {
            return originalText;
        }
        String[] splits = originalText.split(PERCENT_SIGN);
        // String.split drops trailing empty strings, so "45.6%" yields the single part "45.6".
        if (splits.length == 1) {
            return trimIntText(splits[0]) + PERCENT_SIGN;
        } else if (splits.length == 2) {
            return trimIntText(splits[0]) + PERCENT_SIGN + splits[1];
        } else {
            Log.warn(TAG, "getTrimPercentText splits.length = ", splits.length);
            return originalText;
        }
    }

    // Rounds a numeric text to an integer text; other text is returned unchanged.
    public final String trimIntText(String value) {
        String result = value;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        try {
            result = Integer.toString(Math.round(Float.parseFloat(result)));
        } catch (NumberFormatException e) {
            Log.error(true, TAG, " getTrimIntText NumberFormat fail");
        }
        return result;
    }

    /**
     * Maps a value to a 0–100 bar position as round((value - min/ratio) * 100 / ((max - min) /
     * ratio)). With min 0, max 1000, ratio 10 and value 25 the denominator is 100 and the position
     * is 25. The result is not clamped to 0–100.
     */
    private int valueToProgress(int uiProgressValue) {
        int progress = 0;
        if (null == progressModel) {
            return progress;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        float denominator = (max - min) / ratio;
        // A range where max is not above min, or a negative ratio, cannot be mapped, so the
        // position falls back to 0.
        if (denominator <= 0) {
            Log.warn(true, TAG, " <= 0 return getProgress max = ", max,
                    " min = ", min,
                    " ratio = ", ratio);
            return progress;
        }
        float offset = ((float) min) / ratio;
        float numerator = (uiProgressValue - offset) * MAX_PROGRESS;
        progress = Math.round(numerator / denominator);
        Log.info(true, TAG, "getProgress max = ", max,
                " min = ", min,
                " ratio = ", ratio,
                " progress = ", progress,
                " value = ", uiProgressValue);
        return progress;
    }

    private void updateSeekBarProgress(int uiProgressValue) {
        int progress = valueToProgress(uiProgressValue);
        progress = invertForCurtains(progress);
        seekBar.setProgress(progress);
    }

    /**
     * Inverse of valueToProgress: (max - min) / ratio * position / 100 + min / ratio, rounded.
     * With min 0, max 1000, ratio 10 and position 25 this gives 25. When max equals min, every
     * position yields min / ratio.
     */
    public final int progressToValue(int seekBarProgress) {
        int uiProgressValue = 0;
        if (null == progressModel) {
            return uiProgressValue;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        float denominator = (max - min) / ratio * seekBarProgress / 100.0f;
        float offset = (float) min / ratio;
        float result = denominator + offset;
        uiProgressValue = Math.round(result);
        Log.info(true, TAG, "getOperationValue max = ", max,
                " min = ", min,
                " ratio = ", ratio,
                " progress = ", seekBarProgress,
                " result = ", uiProgressValue);
        return uiProgressValue;
    }

    /**
     * Returns null before bindEvents has set the model; the command carries the model's service
     * and characteristic ids with the given value.
     */
    public final CommandModel createCommandModel(int uiProgressValue) {
        if (progressModel == null) {
            Log.warn(true, TAG, "getProgressCommandModel == null");
            return null;
        }
        return MaterialParser.createCommandModel(progressModel.getServiceId(), progressModel.getCharacterId(),
                uiProgressValue);
    }

    private void postRefreshUi(final int errorCode) {
        // A successful command leaves the UI alone here. After a failure, setupLayout is posted to
        // the main looper because the callback thread is not fixed, which sets the bar back to the
        // model's value.
        if (0 != errorCode) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupLayout();
                }
            });
        }
    }

}
