/*
 * Drives a curtain-position card. A CurtainView slider shows a 0–100 progress that runs opposite
 * to the device value, and this view model converts between the two using the ProgressModel's min,
 * max and ratio. initViews takes the model and command, bindListeners picks and positions the
 * slider, initData wires user changes, and refreshModel re-syncs position, enabled state and
 * opacity. Slider changes and hot-word payloads both end in sendProgressCommand, which converts
 * the display value back to a device value and sends it. Steps that need the slider return early
 * until bindListeners has assigned curtainView, so it must run before initData and refreshModel
 * have any effect.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.model.ProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd.CurtainView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * 窗帘开合度ViewModel
 */
public class TitleCurtainViewModel extends BaseViewModel {
    /**
     * 日志Tag
     */
    public static final String TAG = "TitleCurtainViewModel";

    /**
     * 最大进度
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * 窗帘seekbar
     */
    public CurtainView curtainView;

    /**
     * 窗帘进度model
     */
    public ProgressModel progressModel;

    /**
     * 窗帘进度下发指令
     */
    public ProgressCommand progressCommand;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param card Card
     * @param entity 设备信息
     * @param relationArray 关联数组
     */
    public TitleCurtainViewModel(Context context, Card card, HiLinkDeviceEntity entity,
                                 Relation[] relationArray) {
        super(context, card, entity, relationArray);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param card Card
     * @param model 窗帘进度model
     * @param entity 设备信息
     * @param relationArray 关联数组
     */
    public TitleCurtainViewModel(Context context, Card card, BaseModel model,
                                 HiLinkDeviceEntity entity, Relation[] relationArray) {
        super(context, card, model, entity, relationArray);
    }

    /**
     * 构造函数
     *
     * @param param 构造参数
     */
    public TitleCurtainViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    /**
     * 获取实际进度
     *
     * @param progress 进度展示值
     * @return 实际进度值
     */
    private int getOperationValue(int progress) {
        // Turns a display progress into the device value to send. It inverts the progress, maps it
        // through the model's min, max and ratio, and clamps the result to [min, max]. With no
        // model, or when (max - min) * ratio is not positive, it returns 0.
        if (progressModel == null) {
            return 0;
        }
        // 展示进度与下发值方向相反，这里取反
        int realProgress = MAX_PROGRESS - progress;
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        int result = 0;
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, "getOperationValue <= 0 return");
            return 0;
        }
        // When max is 100 and the span is at most 100, the inverted progress is used as is and
        // ratio is ignored, so with min 0 a display of 30 sends 70. Otherwise, with min 0, max 200
        // and ratio 0.5, a display of 30 gives 70 / 0.5 + 0 = 140.
        if (progressModel.getMax() == MAX_PROGRESS
                && progressModel.getMax() - progressModel.getMin() <= MAX_PROGRESS) {
            result = realProgress;
        } else {
            result = Math.round(realProgress / ratio + min);
        }
        Log.info(true, TAG, "getOperationValue max = ", max, " min = ", min, " ratio = ",
                ratio, " progress = ", realProgress, " result = ", result);
        // Clamping keeps the result of either branch inside the model range. For example, with min
        // 10 and max 100 a display of 95 gives 5, which is raised to 10.
        result = Math.max(progressModel.getMin(), result);
        result = Math.min(progressModel.getMax(), result);
        return result;
    }

    /**
     * 业务值转换到进度条的值
     *
     * @param value 业务返回的值
     * @return 进度值
     */
    private int convertToProgress(int value) {
        // Inverse of getOperationValue, used for the initial, refreshed and hot-word positions. It
        // maps a device value to display progress and flips it, and returns 0 for a missing model
        // or a degenerate range.
        if (progressModel == null) {
            return 0;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = progressModel.getRatio();
        int result = 0;
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, " <= 0 return");
            return 0;
        }
        if (progressModel.getMax() == MAX_PROGRESS
                && progressModel.getMax() - progressModel.getMin() <= MAX_PROGRESS) {
            result = value;
        } else {
            // With min 0, max 200 and ratio 0.5, a value of 140 gives round(140 * 0.5) = 70 and a
            // display of 30. A value below min yields a negative result, which is floored to 0, so
            // the display becomes 100.
            result = Math.round((value - min) * ratio);
        }
        Log.info(true, TAG, "getProgress max = ", max, " min = ", min, " ratio = ", ratio,
                " progress = ", result, " value = ", value);
        // 进度方向相反，用100减去结果
        return MAX_PROGRESS - (result < 0 ? 0 : result);
    }

    /**
     * 热词执行
     *
     * @param executor 热词执行器
     * @return 是否完成
     */
    private boolean runExecutor(String executor) {
        // Handles one hot-word payload, checked in order. A non-empty number goes to
        // setProgressByValue with the given action. Otherwise a non-empty percent goes to
        // setProgressByPercent. Otherwise an extreme of "min" or "max" is passed as the action, so
        // the model bound is used. Otherwise a step of 0.2 is applied with the given action.
        Log.info(true, TAG, " executor = ", executor);
        JSONObject jsonObject = JSON.parseObject(executor);
        // Only a payload that parses to null reports false. Every other branch reports true,
        // whatever the setter then does with the values.
        if (jsonObject == null) {
            return false;
        }
        String action = jsonObject.getString("action");
        String number = jsonObject.getString("number");
        String percent = jsonObject.getString("percent");
        String extreme = jsonObject.getString("extreme");
        if (!TextUtils.isEmpty(number)) {
            setProgressByValue(number, action);
            return true;
        } else if (!TextUtils.isEmpty(percent)) {
            setProgressByPercent(percent, action);
            return true;
        } else if (TextUtils.equals(extreme, "min") || TextUtils.equals(extreme, "max")) {
            setProgressByValue(number, extreme);
            return true;
        } else {
            setProgressByPercent("0.2", action);
            return true;
        }
    }

    /**
     * 设置热词
     */
    private void setupHotWords() {
        // Builds the curtain hot-word list from the resource array plus any appended words. It
        // registers the list for the curtain view under the "setCurtain" scene with runExecutor as
        // the callback, and registers nothing when no visible adapter is set. Because refreshModel
        // calls this, registration repeats on each refresh.
        List<String> hotWords = BaseVisibleAdapter.getFormatArrays(view, R.array.hotword_curtains);
        appendHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.isShowClickUi(false)
                .tag(getVisibleTag())
                .view(curtainView)
                .hotWords(hotWords)
                .isCommit(true)
                .scene("setCurtain")
                .executor(executor -> runExecutor(executor));

        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setHotWord(builder.build());
        }
    }

    /**
     * Re-syncs the bound slider with the model: enabled state, position through
     * setSeekBarProgress, and hot words. The card is dimmed to 40% opacity while disabled. Does
     * nothing until bindListeners has found the curtain view and initViews has set the model.
     */
    @Override
    public void refreshModel() {
        if (view == null || curtainView == null || progressModel == null) {
            return;
        }
        curtainView.setEnabled(!progressModel.getIsDisable());
        setSeekBarProgress(convertToProgress(progressModel.getValue()));
        setupHotWords();
        view.setAlpha(progressModel.getIsDisable() ? 0.4F : 1.0F);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public View createCardView() {
        return CardBuilder.createTitle(context, card.getUiType());
    }

    /**
     * After the base handling, mirrors the model's disable flag onto the slider's enabled state.
     */
    @Override
    public void onDisable() {
        super.onDisable();
        curtainView.setEnabled(!model.getIsDisable());
    }

    /**
     * The progress model and command are taken only when the card is a ProgressCard and the model
     * is a ProgressModel. Otherwise both stay null, conversions return 0 and sendProgressCommand
     * sends nothing.
     */
    @Override
    public void initViews() {
        if (card instanceof ProgressCard && model instanceof ProgressModel) {
            progressModel = (ProgressModel) model;
            progressCommand = progressModel.getCommand();
        }
    }

    /**
     * Hooks user changes on the slider to onValueChanged. This is a no-op unless bindListeners has
     * already assigned curtainView.
     */
    @Override
    public void initData() {
        if (curtainView == null) {
            return;
        }
        curtainView.setOnValueChangeListener(this::onValueChanged);
    }

    /**
     * Device types "01C" and "2BE" use the dsl_curtain_view layout view, and all others use the
     * vertical one. The chosen view gets the device type, the converted current value when a model
     * exists, and is then made visible.
     */
    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }
        if (TextUtils.equals(getDeviceType(), "01C")
            || TextUtils.equals(getDeviceType(), "2BE")) {
            curtainView = view.findViewById(R.id.dsl_curtain_view);
        } else {
            curtainView = view.findViewById(R.id.dsl_vertical_curtain_view);
        }
        curtainView.setType(getDeviceType());
        if (progressModel != null) {
            curtainView.setToProcess(convertToProgress(progressModel.getValue()), false);
        }
        curtainView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives display progress from the slider and forwards it unchanged; conversion to a device
     * value happens in sendProgressCommand.
     */
    public final void onValueChanged(int value) {
        sendProgressCommand(value);
    }

    public void sendProgressCommand(int value) {
        // Needs progressCommand from initViews. When the network is unavailable, error code -3 is
        // handled instead of sending. Otherwise the display value is converted by
        // getOperationValue and sent with the command's service and characteristic ids.
        if (progressCommand == null) {
            return;
        }

        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }

        int realProcess = getOperationValue(value);

        command(createCommandModel(progressCommand.getServiceId(),
                progressCommand.getCharacterId(), realProcess));
    }

    /**
     * 根据百分比设置进度
     *
     * @param percent 百分比
     * @param action 用户的语意
     */
    public void setProgressByPercent(String percent, String action) {
        // Treats percent as a fraction of the full scale. An empty percent leaves 0, and an
        // unparsable one logs and aborts. For "down" and "up", the step percent * 100 is added to
        // or subtracted from the slider's current display progress. Which action adds depends on
        // BaseDeviceUtil.isCurtain for the device type.
        int progress = 0;
        float percentF = 0F;
        if (!TextUtils.isEmpty(percent)) {
            try {
                percentF = Float.parseFloat(percent);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByPercent setProgressByPercent");
                return;
            }
        }
        if (TextUtils.equals(action, "down")) {
            if (BaseDeviceUtil.isCurtain(getDeviceType())) {
                // For example, a curtain-type device at display 40 with percent 0.2 moves to
                // min(round(20 + 40), 100) = 60.
                progress = Math.min(Math.round(percentF * MAX_PROGRESS + curtainView.getProgress()), 100);
            } else {
                progress = Math.max(Math.round(curtainView.getProgress() - percentF * MAX_PROGRESS), 0);
            }
        } else if (TextUtils.equals(action, "up")) {
            if (!BaseDeviceUtil.isCurtain(getDeviceType())) {
                progress = Math.min(Math.round(percentF * MAX_PROGRESS + curtainView.getProgress()), 100);
            } else {
                progress = Math.max(Math.round(curtainView.getProgress() - percentF * MAX_PROGRESS), 0);
            }
        } else if (TextUtils.equals(action, "set")) {
            // percent is a fraction of the device value and the display runs opposite, so 0.3
            // becomes 70.
            progress = MAX_PROGRESS - Math.round(percentF * MAX_PROGRESS);
        } else {
            Log.error(true, TAG, "setProgressByValue unknown acton: ", action);
            return;
        }
        // Only "set" with a percent above 1 can go negative here. For example, 1.5 gives 100 - 150
        // = -50, which is floored to 0.
        if (progress < 0) {
            progress = 0;
        }
        // The slider is moved first, then the same display value is converted and sent.
        curtainView.setToProcess(progress, false);
        sendProgressCommand(progress);
    }

    /**
     * 根据进度设置窗帘进度条
     *
     * @param result 进度值
     */
    public void setSeekBarProgress(int result) {
        // Floors negative display values to 0. The device's "action" characteristic under the
        // "action" service chooses the second argument to setToProcess: true only when it parses
        // to 0 or 1. A missing or unparsable value keeps the default 2, which gives false.
        if (result < 0) {
            result = 0;
        }
        int actionValue = 2;
        String action = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
                "action", "action", deviceEntity);
        if (!TextUtils.isEmpty(action)) {
            try {
                actionValue = Integer.parseInt(action);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setSeekBarProgress parse action error.");
            }
        }
        Log.info(true, TAG, "actionValue:", actionValue, ", result:", result);

        if (actionValue == 0 || actionValue == 1) {
            curtainView.setToProcess(result, true);
        } else {
            curtainView.setToProcess(result, false);
        }
    }

    /**
     * 根据值设置进度
     *
     * @param number 数字
     * @param action 用户的语意
     */
    public void setProgressByValue(String number, String action) {
        // Works in device units. "down" and "up" move from the model's current value by number,
        // "set" uses number itself, and "max" and "min" take the model bounds regardless of
        // number. A missing action aborts. An unparsable number only logs and leaves 0, so "set"
        // then targets 0 before clamping.
        int progress = 0;
        if (action == null) {
            return;
        }
        if (!TextUtils.isEmpty(number)) {
            try {
                progress = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByValue setProgressByValue");
            }
        }
        if (TextUtils.equals(action, "down")) {
            progress = progressModel.getValue() - progress;
        } else if (TextUtils.equals(action, "up")) {
            progress = progressModel.getValue() + progress;
        } else if (TextUtils.equals(action, "set")) {
            // 直接使用number的值
        } else if (TextUtils.equals(action, "max")) {
            progress = progressModel.getMax();
        } else if (TextUtils.equals(action, "min")) {
            progress = progressModel.getMin();
        } else {
            Log.error(true, TAG, "titleCurtainView setProgressByValue unknown acton:", action);
            return;
        }
        // 转为进度条的值
        if (progress < progressModel.getMin()) {
            progress = progressModel.getMin();
        }
        if (progress > progressModel.getMax()) {
            progress = progressModel.getMax();
        }
        // The value goes through convertToProgress here and back through getOperationValue in
        // sendProgressCommand. With min 0 and max 100, a model value of 50 plus 10 becomes 60, is
        // displayed as 40, and 40 is sent as 60 again.
        int process = convertToProgress(progress);
        curtainView.setToProcess(process, false);
        sendProgressCommand(process);
    }
}
