/*
 * Binds a progress-template card to a SeekBar, a name label, a value label and an optional
 * vertical thumb marker, and turns bar positions into device commands. Device values are mapped to
 * a 0–100 bar position by getProgress and back by getValue, with the scale flipped for curtains.
 * initViews picks the typed model, the command and the UI type, and bindListeners looks up the
 * views; refreshModel, sendCommand and the display updaters dereference these fields. The bar
 * changes in three ways: from the device in refreshModel, from a drag that ends in sendCommand, or
 * from a voice hot word parsed in executeHotWordJson.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.anim.LcdSeekBarProgressAnimController;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.CurtainProgressBigCardView;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.ProgressBigCardView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class ProgressViewModel extends BaseViewModel {
    public static final String TAG = "ProgressViewModel";

    public static final int MAX_PROGRESS = 100;

    public static final int DEFAULT_HEIGHT_DP = 72;

    public static final int THUMB_OFFSET_DP = 12;

    public static final int MIN_THUMB_DP = 10;

    public static final float DISABLED_ALPHA = 0.45F;

    public static final String PERCENT_SYMBOL = "%";

    /**
     * Typed copy of super.model, set only by initViews when the card and model are progress types;
     * it stays null otherwise, so the value mapping returns 0 and refreshModel does nothing.
     */
    public ProgressModel model;

    public ProgressCommand command;

    public TextView displayLeft;

    public TextView displayRight;

    public ViewGroup container;

    public SeekBar seekBar;

    public View vertical;

    /**
     * Width in pixels of the bar, cached after layout; while it is 0, setProgress posts the thumb
     * move instead of running it at once.
     */
    public int seekBarWidth = 0;

    /**
     * Either "PROGRESS_CURTAINS" for curtain devices or the model's own UI type; the curtain value
     * turns on the inverted mapping below.
     */
    public String mUyType;

    /**
     * Created only for curtain devices in initData, so every non-curtain path sees null here.
     */
    public LcdSeekBarProgressAnimController animController;

    public ProgressViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    public ProgressViewModel(
            final Context context, final Card card, final HiLinkDeviceEntity entity, final Relation[] relations) {
        super(context, card, entity, relations);
    }

    public ProgressViewModel(final Context context, final Card card, final BaseModel model,
            final HiLinkDeviceEntity entity, final Relation[] relations) {
        super(context, card, model, entity, relations);
    }

    /**
     * Maps a 0–100 bar position to a device value. With max 200, min 0 and ratio 0.5, progress 50
     * gives round(50 / 0.5) + 0 = 100. When max is 100 and the range is at most 100, the progress
     * is used unchanged. For curtains the progress is flipped first, so 30 is treated as 70.
     */
    private int getValue(final int progress) {
        if (model == null) {
            return 0;
        }

        int operationProgress = progress;
        if (TextUtils.equals(mUyType, "PROGRESS_CURTAINS")) {
            operationProgress = MAX_PROGRESS - progress;
        }
        int max = model.getMax();
        int min = model.getMin();
        float ratio = model.getRatio();
        int result = 0;
        // An empty or reversed range, or a ratio of zero or less, gives 0 here, which also keeps
        // the division by ratio away from zero.
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, "getOperationValue <= 0 return");
            return result;
        }

        if (max != MAX_PROGRESS || max - min > MAX_PROGRESS) {
            result = Math.round((operationProgress / ratio)) + min;
        } else {
            result = operationProgress;
        }

        Log.info(true, TAG, "getOperationValue max = ", max, " min = ", min, " ratio = ", ratio,
                " progress = ", operationProgress, " result = ", result);
        // The result is clamped into [min, max], so rounding can never push it past the model's
        // limits.
        return Math.min(Math.max(result, model.getMin()), model.getMax());
    }

    /**
     * Inverse of getValue. With min 0 and ratio 0.5, a value of 100 gives round(100 * 0.5) = 50.
     * Only negative results are clamped, and the curtain flip comes after that clamp, so a curtain
     * value at min becomes progress 100.
     */
    private int getProgress(final int value) {
        if (model == null) {
            return 0;
        }

        int max = model.getMax();
        int min = model.getMin();
        float ratio = model.getRatio();
        int result = 0;
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, "(max - min) * ratio) <= 0 return");
            return result;
        }

        if (model.getMax() != MAX_PROGRESS || model.getMax() - model.getMin() > MAX_PROGRESS) {
            result = Math.round((value - min) * ratio);
        } else {
            result = value;
        }

        Log.info(true, TAG, "getProgress max = ", max, " min = ", min, " ratio = ", ratio, " progress = ",
                result, " value = ", value);

        if (result < 0) {
            result = 0;
        }

        if (TextUtils.equals(mUyType, "PROGRESS_CURTAINS")) {
            result = MAX_PROGRESS - result;
        }
        return result;
    }

    /**
     * Picks one hot-word form in priority order: an absolute or relative number, then a fraction,
     * then a max/min extreme, and otherwise a step of 0.2 in the given action's direction. Once
     * the JSON parses to an object, it returns true.
     */
    private boolean executeHotWordJson(String json) {
        Log.info(true, TAG, " executor = ", json);
        boolean executeFlag = true;
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject == null) {
            Log.warn(true, TAG, "jsonObject is null");
            return false;
        }
        String number = jsonObject.getString("number");
        String action = jsonObject.getString("action");
        String percent = jsonObject.getString("percent");
        String extreme = jsonObject.getString("extreme");

        if (!TextUtils.isEmpty(number)) {
            setProgressByValue(number, action);
        } else if (!TextUtils.isEmpty(percent)) {
            setProgressByPercent(percent, action);
        } else if (TextUtils.equals(extreme, "max") || TextUtils.equals(extreme, "min")) {
            // Here number is empty, so setProgressByValue parses it as 0 and uses the extreme
            // string as its action, which jumps to the model's max or min.
            setProgressByValue(number, extreme);
        } else {
            setProgressByPercent("0.2", action);
        }
        return executeFlag;
    }

    private void cacheSeekBarWidth() {
        // Run through seekBar.post so it reads the width after layout; earlier the width may still
        // be 0.
        seekBarWidth = seekBar.getWidth();
    }

    private void showHotWords() {
        List<String> wordList = null;
        // Curtains use a fixed word list from resources. Other types use the card name, which is
        // also passed to updateHotWords.
        if (TextUtils.equals("PROGRESS_CURTAINS", mUyType)) {
            wordList = BaseVisibleAdapter.getFormatArrays(view, R.array.hotword_curtains);
        } else {
            wordList = new ArrayList<>(1);
            wordList.add(model.getName());
            updateHotWords(wordList);
        }

        appendHotWords(wordList);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        // The executor lambda sends recognised speech back into executeHotWordJson, so voice
        // control goes through the same setProgress paths as the UI.
        builder.isShowClickUi(false)
                .tag(getVisibleTag())
                .view(seekBar)
                .hotWords(wordList)
                .isCommit(true)
                .scene(TextUtils.equals("PROGRESS_CURTAINS", mUyType) ? "setCurtain" : "setLuminance")
                .executor(json -> executeHotWordJson(json));

        // Without a registered visible adapter the hot words are built but never registered.
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        if (adapter != null) {
            adapter.setHotWord(builder.build());
        }
    }

    private void initLeftDisplay() {
        // Reads the base model rather than the typed field, so the name shows even when initViews
        // did not set the typed model.
        if (super.model == null) {
            return;
        }
        String name = super.model.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }

        displayLeft.setText(name);
        setPageHotWord(name, displayLeft);
    }

    @Override
    public void refreshModel() {
        // Needs the inflated view, the bound bar and the typed model. Without them a refresh does
        // nothing.
        if (view == null || seekBar == null || model == null) {
            return;
        }
        this.seekBar.setEnabled(!model.getIsDisable());
        DisplayItemModel itemModel = model.getCardInfo();
        // updateDisplayValue below always sets displayRight again, so this card-info text is
        // replaced in the same call.
        displayRight.setText(getDisplayText(itemModel));
        int newValue = model.getValue();
        updateDisplayValue(newValue);
        // The device value becomes a bar position before it is applied; for curtains this goes
        // through the animation controller.
        setProgress(getProgress(newValue));
        showHotWords();

        float alphaValue = model.getIsDisable() ? 0.4F : 1.0f;
        this.view.setAlpha(alphaValue);
    }

    /**
     * Treats value as a fraction of the full bar, so "0.2" moves 20 steps. Starting at 50, "down"
     * gives 30 on a normal device and 70 on a curtain, because the curtain bar runs the other way.
     * "set" with 0.3 gives 30, or 70 for curtains. An empty value counts as 0, and a value that
     * does not parse aborts without changing anything.
     */
    public void setProgressByPercent(String value, String action) {
        float fPercent = 0f;
        if (!TextUtils.isEmpty(value)) {
            try {
                fPercent = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByPercent exception");
                return;
            }
        }

        int progress = 0;
        if (TextUtils.equals(action, "down")) {
            if (BaseDeviceUtil.isCurtain(getDeviceType())) {
                progress = Math.min(Math.round(fPercent * MAX_PROGRESS + seekBar.getProgress()), MAX_PROGRESS);
            } else {
                progress = Math.max(Math.round(seekBar.getProgress() - fPercent * MAX_PROGRESS), 0);
            }
        } else if (TextUtils.equals(action, "up")) {
            // 窗帘控制是反转的
            if (!BaseDeviceUtil.isCurtain(getDeviceType())) {
                progress = Math.min(Math.round(fPercent * MAX_PROGRESS + seekBar.getProgress()), MAX_PROGRESS);
            } else {
                progress = Math.max(Math.round(seekBar.getProgress() - fPercent * MAX_PROGRESS), 0);
            }
        } else if (TextUtils.equals(action, "set")) {
            progress = Math.round(fPercent * MAX_PROGRESS);
            // "set" checks the UI type, while up/down check the device type. A card whose UI type
            // alone is curtains is flipped only here.
            if (TextUtils.equals(mUyType, "PROGRESS_CURTAINS")) {
                progress = MAX_PROGRESS - progress;
            }
        } else {
            Log.error(true, TAG, "setProgressByValue unknown acton = ", action);
            return;
        }

        if (progress < 0) {
            progress = 0;
        }
        // The bar and thumb move before sendCommand reads the bar's progress, so the command
        // carries the new position.
        seekBar.setProgress(progress);
        moveThumb(progress);
        sendCommand(seekBar);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    /**
     * For curtain devices, the device's "action" value (2 when it is absent or does not parse)
     * decides whether the controller animates. Values 0 and 1 always hand the position to the
     * controller and stop. Other values fall through to a direct set unless the controller reports
     * that it took the move.
     */
    public void setProgress(int progress) {
        int validProgress = progress < 0 ? 0 : progress;

        if (animController != null) {
            String action = TemplateUtils.getValueBySidAndCharacteristicAndEntity("action", "action", deviceEntity);
            int actionInt = 2;
            if (!TextUtils.isEmpty(action)) {
                try {
                    actionInt = Integer.parseInt(action);
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "setProgressByValue parse action NumberFormatException");
                }
            }

            if (actionInt == 0 || actionInt == 1) {
                animController.isAnimateToProcess(progress, true);
                return;
            }
            if (animController.isAnimateToProcess(progress, false)) {
                return;
            }
        }

        seekBar.setProgress(validProgress);
        // If the width is not cached yet, the thumb move is posted to the marker view so it runs
        // after layout and sees a real width.
        if (vertical == null || seekBarWidth != 0) {
            moveThumb(validProgress);
        } else {
            vertical.post(() -> updateThumbPosition(validProgress));
        }
    }

    /**
     * Works in device units, not fractions. With a model value of 40, ("10", "up") gives 50 and
     * ("10", "down") gives 30. A number that does not parse leaves 0, so "set" then means 0.
     * Results below min are raised to min; the upper end is left to the progress mapping.
     */
    public void setProgressByValue(String value, String action) {
        if (action == null) {
            return;
        }

        int newVal = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                newVal = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByValue setProgressByValue");
            }
        }

        // 先计算值
        if (TextUtils.equals(action, "down")) {
            // Relative steps start from the model's stored value, not from the bar's current
            // position.
            newVal = model.getValue() - newVal;
        } else if (TextUtils.equals(action, "up")) {
            newVal += model.getValue();
        } else if (TextUtils.equals(action, "set")) {
        } else if (TextUtils.equals(action, "max")) {
            newVal = model.getMax();
        } else if (TextUtils.equals(action, "min")) {
            newVal = model.getMin();
        } else {
            Log.error(true, TAG, "setProgressByValue unknown acton:", action);
            return;
        }

        if (newVal < model.getMin()) {
            newVal = model.getMin();
        }
        int progress = getProgress(newVal);
        seekBar.setProgress(progress);
        moveThumb(progress);
        sendCommand(seekBar);
    }

    /**
     * @param progress 拖动后的progress
     */
    public void moveThumb(int progress) {
        if (vertical == null) {
            return;
        }
        // The marker is placed at progress percent of the cached width. With width 600 px and
        // progress 50 this is 300 px; the 12 dp cap adds to the width, so it never binds for
        // progress up to 100. The start is then raised to at least 10 dp so the marker stays
        // visible near zero.
        int textWith = seekBarWidth;
        int thumbStartX = Math.min(DensityUtilsBase.dipToPx(context, THUMB_OFFSET_DP) + textWith,
                (int)(progress * 1.0f / 100 * textWith));

        int maxThumbStart = Math.max(DensityUtilsBase.dipToPx(context, MIN_THUMB_DP), thumbStartX);

        // In right-to-left layouts the position is mirrored from the right edge, with an extra 7
        // dp offset.
        float thumbPosX =
                DensityUtils.isRtl() ? (seekBarWidth + DensityUtilsBase.dipToPx(context, 7) - maxThumbStart)
                        : maxThumbStart;

        vertical.setX(thumbPosX);
    }

    /**
     * 根据进度来设置显示时的文本，数字
     * 
     * @param value 设备当前值
     */
    public void updateDisplayValue(int value) {
        //根据value转progress
        int progress = getProgress(value);
        List<ServiceEntity> serviceList = new ArrayList<>(1);
        // The service entity carries the mapped bar position, not the raw device value, so display
        // rules in the command format the 0–100 figure.
        ServiceEntity serviceEntity =
                ServiceDataParser.createServiceEntity(command.getServiceId(), command.getCharacterId(), progress);
        serviceList.add(serviceEntity);
        DisplayItemModel displayModel = ModelParser.getDisplayItemModel(command.getDisplay(), serviceList);
        if (displayModel != null) {
            displayRight.setText(getDisplayText(displayModel));
        } else {
            // With no display rule, the bare bar position is shown.
            displayRight.setText(String.valueOf(progress));
        }
    }

    /**
     * 当用户调整progress时，显示的UI要更新
     * 
     * @param progress 当前progress
     */
    public void updateDisplayFromUser(int progress) {
        // The bar position is turned into a device value so the command's display rule can format
        // what would be sent.
        int value = getValue(progress);
        ServiceEntity serviceEntity =
                ServiceDataParser.createServiceEntity(command.getServiceId(), command.getCharacterId(), value);

        List<ServiceEntity> serviceList = new ArrayList<>(1);
        serviceList.add(serviceEntity);
        DisplayItemModel displayModel = ModelParser.getDisplayItemModel(command.getDisplay(), serviceList);
        if (displayModel != null) {
            String displayText = getDisplayText(displayModel);
            // Percent-style labels show the bar position itself, so the label follows the thumb
            // rather than the rounded device value.
            if (!TextUtils.isEmpty(displayText) && displayText.endsWith(PERCENT_SYMBOL)) {
                displayRight.setText(progress + PERCENT_SYMBOL);
            } else {
                displayRight.setText(displayText);
            }
        } else {
            displayRight.setText(progress + PERCENT_SYMBOL);
        }
    }

    @Override
    public View createCardView() {
        if (bigCard) {
            // Curtain big cards are chosen by either the card's UI type or the device type, the
            // same two sources that set mUyType.
            if (TextUtils.equals(card.getUiType(), "PROGRESS_CURTAINS") || BaseDeviceUtil.isCurtain(getDeviceType())) {
                return new CurtainProgressBigCardView(context);
            }
            return new ProgressBigCardView(context);
        }
        return super.createCardView();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Requires the base model and seekBar to be set.
        seekBar.setEnabled(!super.model.getIsDisable());
    }

    @Override
    public void initViews() {
        // Both type checks must pass. Otherwise model, command and mUyType keep their previous
        // values, which are null on first use.
        if (card instanceof ProgressCard && super.model instanceof ProgressModel) {
            model = (ProgressModel) super.model;
            command = model.getCommand();
            mUyType = BaseDeviceUtil.isCurtain(getDeviceType()) ? "PROGRESS_CURTAINS" : model.getUiType();
        }
    }

    @Override
    public void initData() {
        if (seekBar == null) {
            return;
        }

        // Only curtains get the animation controller, and it shares the right-hand label so it can
        // update it while animating.
        if (BaseDeviceUtil.isCurtain(getDeviceType())) {
            animController = new LcdSeekBarProgressAnimController();
            animController.setSeekBar(seekBar);
            animController.setDisplayItemViewRight(displayRight);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 监听进度条进度的改变
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                Log.info(true, TAG, "onProgressChanged progress = ", progress, ", isFromUser:", isFromUser);
                // Negative progress is pushed back to 0 on the bar itself, which fires this
                // listener again with 0.
                if (progress < 0) {
                    progress = 0;
                    ProgressViewModel.this.seekBar.setProgress(progress);
                }

                // Only user drags update the label here; programmatic changes set it via
                // updateDisplayValue or the animation controller.
                if (isFromUser && displayRight != null) {
                    updateDisplayFromUser(progress);
                }
                moveThumb(progress);
            }

            // 监听进度条开始拖动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops a running curtain animation so it does not fight the user's drag.
                if (animController != null) {
                    animController.stopAnim();
                }
            }

            // 监听进度条停止拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Commands go out only when the drag ends, not on every change, so one drag sends
                // a single value.
                sendCommand(seekBar);
            }
        });
    }

    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }

        // These lookups must run before initData and refreshModel, which read seekBar and
        // displayRight.
        container = view.findViewById(R.id.template_progress_container);
        displayLeft = view.findViewById(R.id.template_progress_display_left);
        displayRight = view.findViewById(R.id.template_progress_display_right);
        seekBar = view.findViewById(R.id.template_progress_bar);
        vertical = view.findViewById(R.id.vertical_bar);
        if (vertical != null) {
            // The width is cached only when a marker exists, since moveThumb is the only reader
            // and returns early without one.
            seekBar.post(() -> cacheSeekBarWidth());
        }
        initLeftDisplay();
    }

    public void sendCommand(SeekBar seek) {
        if (seek == null || command == null) {
            return;
        }

        // When offline, an error code is reported, nothing is sent and the bar goes back to the
        // device's value.
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            refreshModel();
            return;
        }

        // The bar position is mapped back to device units here, so curtain inversion and the ratio
        // apply to every command path.
        int value = getValue(seek.getProgress());
        command(createCommandModel(command.getServiceId(), command.getCharacterId(), value));
    }

    /**
     * 控制的时候moveThumb
     * 
     * @param progress 进度
     */
    public final void updateThumbPosition(int progress) {
        // Final wrapper called from the posted runnable in setProgress once layout has produced a
        // width.
        moveThumb(progress);
    }
}
