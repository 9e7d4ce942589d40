/*
 * Drives a color-temperature slider card: a SeekBar whose track is a fixed warm-to-white gradient,
 * plus left and right text views. Device values and SeekBar progress convert both ways through the
 * model's min, max and ratio. Drags, voice hot words and selector phrases all end in
 * onSeekBarStopped, which sends the value and sets updatePending. updateUi then postpones
 * model-driven redraws in one-second steps until refreshRunnable or a failed control result clears
 * that flag. Views come from prepareData and the model from initViews, and updateUi and
 * bindListeners return early until both exist.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.ColorTemperatureModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滑动条展示类
 *
 */
public class ColorTemperaturViewModel extends BaseViewModel {
    public static final String TAG = ColorTemperaturViewModel.class.getSimpleName();

    public ViewGroup containerView;

    public SeekBar seekBar;

    public TextView rightDisplayText;

    public TextView leftDisplayText;

    /**
     * Derived by updateUnit: the right display's down text with its numbers removed, then appended
     * after converted values in formatProgressText.
     */
    public String unitText;

    public ColorTemperatureModel colorTemperatureModel;

    public ProgressTemplateCommand templateCommand;

    public ProgressTemplateEntity templateEntity;

    /**
     * True from the moment a value is sent until refreshRunnable runs or a failing control result
     * arrives; while set, updateUi only reschedules itself.
     */
    public boolean updatePending = false;

    public static final float HALF_FLOAT = 0.5f;

    public static final float LOW_RATIO = 0.45F;

    public static final String KELVIN_UNIT = "K";

    public static final int MAX_COLOR_VALUE = 1000;

    /**
     * Gradient ends for the track, and the two colors blendColor mixes for the thumb layer; index
     * 0 is the progress-zero end.
     */
    public static final int[] COLOR_STOPS = new int[] {
        Color.rgb(255, 211, 81),
        Color.rgb(255, 255, 255)
    };

    /**
     * Places COLOR_STOPS at the left and right edges of the track gradient.
     */
    public static final float[] COLOR_POSITIONS = new float[] {0.0f, 1.0f};

    public static final List<String> COLOR_OPTIONS = Arrays.asList("冷光", "暖光", "中性光");

    public GradientDrawable colorBarDrawable;

    /**
     * Kept as one instance so removeCallbacks in updateUi and onSeekBarStopped can cancel the
     * exact runnable that was posted; it clears the flag before calling updateUi so that call
     * redraws instead of deferring again.
     */
    public final Runnable refreshRunnable = () -> resetPendingAndUpdate();

    public static String getTag() {
        return TAG;
    }

    public ColorTemperaturViewModel(Context context, View parent) {
        this(context, null, parent);
    }

    public ColorTemperaturViewModel(Context context, String panelPlace, View parent) {
        super(context, panelPlace, parent);
    }

    public static int[] getColorStops() {
        return COLOR_STOPS;
    }

    public static float[] getColorPositions() {
        return COLOR_POSITIONS;
    }

    /**
     * Inverse of valueToProgress: value = round(progress / ratio + min). With min 2700, max 6500
     * and ratio 0.1, progress 130 gives round(1300 + 2700) = 4000. It returns 0 with no model, or
     * when (max - min) * ratio is not positive, so a zero ratio never reaches the division.
     */
    private int progressToValue(int progress) {
        ProgressModel progressModel = colorTemperatureModel;
        if (progressModel == null) {
            return 0;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = colorTemperatureModel.getRatio();
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, "getOperationValue <= 0 return");
            return 0;
        }
        int result = Math.round(progress / ratio + min);
        Log.info(true, TAG, "getOperationValue max = ", max,
            " min = ", min,
            " ratio = ", ratio,
            " progress = ", progress,
            " result = ", result);
        return result;
    }

    /**
     * Runs its setup at most once, because colorBarDrawable stays set afterwards. It silently
     * stops if the thumb is not a LayerDrawable or its colorbar_layer is not a GradientDrawable,
     * and then neither the max nor the track drawable is set.
     */
    private void initColorBar(){
        if(colorBarDrawable!=null){
            return;
        }
        Drawable thumbDrawable = seekBar.getThumb();
        if(!(thumbDrawable instanceof LayerDrawable)){
            return;
        }
        Drawable colorDrawable = ((LayerDrawable)thumbDrawable).findDrawableByLayerId(R.id.colorbar_layer);
        if(!(colorDrawable instanceof GradientDrawable)){
            return;
        }
        colorBarDrawable = (GradientDrawable) colorDrawable;
        // The bar spans (max - min) * ratio steps, the progress of max. This must happen before
        // updateUi calls setProgress, or the progress is clamped to the previous max.
        seekBar.setMax(valueToProgress(colorTemperatureModel.getMax()));
        // The factory is asked again whenever the drawable's size changes, so the gradient always
        // spans the current track width horizontally at mid-height.
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory(){
            @Override
            public Shader resize(int width, int height){
                float halfHeight = height * HALF_FLOAT;
                return new LinearGradient(0, halfHeight, width, halfHeight,
                        ColorTemperaturViewModel.getColorStops(),
                        ColorTemperaturViewModel.getColorPositions(),
                        Shader.TileMode.REPEAT);
            }
        };
        // The rectangle with rounded corners replaces the SeekBar's own progress drawable, so the
        // whole track shows the gradient regardless of progress.
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(getSeekBarRadius());
        paintDrawable.setShaderFactory(shaderFactory);
        seekBar.setProgressDrawable(paintDrawable);
    }

    /**
     * Clears the flag before updateUi, otherwise updateUi would see it still set and only repost
     * this runnable.
     */
    private void resetPendingAndUpdate() {
        updatePending = false;
        updateUi();
    }

    /**
     * Registers the left title as a voice hot word for the setColorTemperature scene; a spoken
     * command comes back through handleVoiceCommand. The local lists are updated even when no
     * visible adapter exists and nothing gets registered.
     */
    private void showHotWords(String hotWord) {
        List<String> hotWords = new ArrayList<>(1);
        hotWords.add(hotWord);
        updateHotWords(hotWords);
        appendHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.isShowClickUi(false)
                .tag(getVisibleTag())
                .isCommit(true)
                .view(seekBar)
                .hotWords(hotWords)
                .scene("setColorTemperature")
                .executor(s -> handleVoiceCommand(s));
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord(builder.build());
    }

    /**
     * Tints the thumb layer with the gradient color at the same position the thumb sits on the
     * track. For example, progress 190 of max 380 gives fraction 0.5 and the blend rgb(255, 233,
     * 168). It depends on initColorBar having set colorBarDrawable.
     */
    private void applyColor(int progress){
        float fraction = (float) progress / seekBar.getMax();
        int bottomColor = blendColor(COLOR_STOPS[0], COLOR_STOPS[1], fraction);
        colorBarDrawable.setColor(bottomColor);
    }

    /**
     * Uses leftDisplayText, so prepareData must already have found the views; an empty title
     * leaves the view untouched and registers no hot words.
     */
    private void bindLeftDisplay(DisplayItemModel leftModel) {
        if(leftModel == null){
            return;
        }
        String leftText = getDisplayText(leftModel);
        if (TextUtils.isEmpty(leftText)) {
            Log.warn(true, TAG, "UpdateTitleDisplayItem : title is empty");
            return;
        }
        leftDisplayText.setText(leftText);
        setHotWords(leftText, leftDisplayText);
    }

    @Override
    public void refreshComponents() {
    }

    /**
     * Disabled cards are dimmed to 38% alpha and the SeekBar stops taking touches; enabled cards
     * return to full alpha.
     */
    @Override
    public void refreshDisableState() {
        if (hostView == null || colorTemperatureModel == null) {
            return;
        }
        if (!colorTemperatureModel.getIsDisable()) {
            hostView.setAlpha(1f);
            seekBar.setEnabled(true);
        } else {
            hostView.setAlpha(0.38f);
            seekBar.setEnabled(false);
        }
    }

    /**
     * Linear interpolation per channel, adding 0.5 before the int cast so results round to the
     * nearest value. With the default stops and fraction 0.5: green = 44 * 0.5 + 0.5 + 211 =
     * 233.5, cast to 233; blue = 174 * 0.5 + 0.5 + 81 = 168.5, cast to 168; red stays 255.
     */
    public final int blendColor(int bottomColor, int topColor, float fraction) {
        int startRed = Color.red(bottomColor);
        int startBlue = Color.blue(bottomColor);
        int startGreen = Color.green(bottomColor);
        int endRed = Color.red(topColor);
        int endGreen = Color.green(topColor);
        int endBlue = Color.blue(topColor);
        int red = (int) ((endRed - startRed) * fraction + HALF_FLOAT + startRed);
        int green = (int) ((endGreen - startGreen) * fraction + HALF_FLOAT + startGreen);
        int blue = (int) ((endBlue - startBlue) * fraction + HALF_FLOAT + startBlue);
        return Color.rgb(red, green, blue);
    }

    public float getSeekBarRadius() {
        return DensityUtils.getDimension(context, R.dimen.panel_seek_bar_radius);
    }

    /**
     * 灯光值转换为显示值
     */
    public final int valueToProgress(int value) {
        // progress = round((value - min) * ratio). With min 2700, max 6500 and ratio 0.1, max maps
        // to 380 (the SeekBar max set in initColorBar) and 4000 maps to 130. A value below min
        // yields a negative progress.
        ProgressModel progressModel = colorTemperatureModel;
        if (progressModel == null) {
            return 0;
        }
        int max = progressModel.getMax();
        int min = progressModel.getMin();
        float ratio = colorTemperatureModel.getRatio();
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, " <= 0 return");
            return 0;
        }
        int progress = Math.round((value - min) * ratio);
        Log.info(true, TAG, "getProgress max = ", max,
                " min = ", min,
                " ratio = ", ratio,
                " progress = ", progress,
                " value = ", value);
        return progress;
    }

    /**
     * For example, with unitText "K", progress 130 gives 4000 plus the unit, "4000K". A null unit
     * is stored as "" so no "null" text appears.
     */
    public String formatProgressText(int progress) {
        if (TextUtils.isEmpty(unitText)) {
            unitText = "";
        }
        int value = progressToValue(progress);
        return value + unitText;
    }

    /**
     * Picks one source in order: an explicit number, then a percent, then an extreme of min or
     * max. For the extreme case the number is empty, so setProgressByValue uses the extreme as its
     * action. With none of these it steps by 0.2 of the range in the given direction. Every
     * non-null object returns true, even when the action is later rejected.
     */
    public final boolean handleLuminance(JSONObject jsonObject) {
        if (jsonObject == null) {
            Log.info(true, TAG, "handleLuminance jsonObject is null");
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
        }
        setProgressByPercent("0.2", action);
        return true;
    }

    /**
     * Routes a hot-word callback by its scene field: the title hot word's scene goes to
     * handleLuminance and the option list's scene goes to handleSelector; any other scene returns
     * false.
     */
    public final boolean handleVoiceCommand(String rawCommand) {
        if (TextUtils.isEmpty(rawCommand)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(rawCommand);
        if (jsonObject == null) {
            return false;
        }
        String scene = jsonObject.getString("scene");
        if (TextUtils.equals(scene, "setColorTemperature")) {
            return handleLuminance(jsonObject);
        }
        if (TextUtils.equals(scene, "selector")) {
            return handleSelector(jsonObject);
        }
        return false;
    }

    /**
     * Each of the three option phrases maps to a fixed device value (3000, 4000 or 5000), which is
     * converted to progress. It is then sent exactly as if the user had let go of the slider;
     * unknown options return false and change nothing.
     */
    public final boolean handleSelector(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        String opt = jsonObject.getString("option");
        if (TextUtils.isEmpty(opt)) {
            return false;
        }
        int targetProgress;
        switch (opt) {
            case "暖光":
                targetProgress = valueToProgress(3000);
                break;
            case "中性光":
                targetProgress = valueToProgress(4000);
                break;
            case "冷光":
                targetProgress = valueToProgress(5000);
                break;
            default:
                return false;
        }
        seekBar.setProgress(targetProgress);
        onSeekBarStopped(seekBar);
        return true;
    }

    /**
     * Executor for the selector hot word; it shares the same scene dispatch as the title hot word.
     */
    public final Boolean onHotWordExecute(String rawCommand) {
        return handleVoiceCommand(rawCommand);
    }

    /**
     * Single exit for drags, voice and selector input. With no network it reports error code -3
     * and sends nothing. Otherwise it cancels any queued refresh, marks an update pending so model
     * echoes don't move the thumb back, and hands the converted value and the command's lock list
     * to onOperation.
     */
    public void onSeekBarStopped(SeekBar seekBar) {
        if (seekBar == null){
            return;
        }
        if (templateCommand == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        int value = progressToValue(seekBar.getProgress());
        hostView.removeCallbacks(refreshRunnable);
        updatePending = true;
        String commandParam = "";
        onOperation(value, commandParam, templateCommand.getLockList());
    }

    /**
     * Delegates to TemplateUtils and needs containerView from prepareData.
     */
    public void setContainerHeight(int heightType) {
        TemplateUtils.setContainerHeightByHeightType(context, containerView, heightType);
    }

    /**
     * 根据语音百分比设置进度
     */
    public void setProgressByPercent(String number, String action) {
        // The text is a fraction of the range, not a whole percent. For example, "0.2" with min
        // 2700, max 6500 and value 4000 gives up 4760, down 3240, and set 2700 + 760 = 3460. An
        // empty number gives a zero step, and unparsable text aborts. A result below 0 is clamped
        // to 0 rather than to min, and SeekBar.setProgress then clamps the resulting progress into
        // its own range.
        float percent = 0f;
        if (!TextUtils.isEmpty(number)) {
            try {
                percent = Float.parseFloat(number);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByPercent NumberFormatException");
                return;
            }
        }
        int changeValue;
        if (TextUtils.equals(action, "down")) {
            changeValue = colorTemperatureModel.getValue()
                    - Math.round(percent * (colorTemperatureModel.getMax()
                    - colorTemperatureModel.getMin()));
        } else if (TextUtils.equals(action, "up")) {
            changeValue = colorTemperatureModel.getValue()
                    + Math.round(percent * (colorTemperatureModel.getMax()
                    - colorTemperatureModel.getMin()));
        } else if (TextUtils.equals(action, "set")) {
            float low = colorTemperatureModel.getMin();
            float percentValue = (percent
                    * (colorTemperatureModel.getMax() - colorTemperatureModel.getMin()));
            changeValue = Math.round(low + percentValue);
        } else {
            Log.error(true, TAG, "setProgressByValue unkonwn acton=", action);
            return;
        }
        if (changeValue < 0) {
            changeValue = 0;
        }
        int seekBarProgress = valueToProgress(changeValue);
        seekBar.setProgress(seekBarProgress);
        onSeekBarStopped(seekBar);
    }

    /**
     * 根据语音结果设置进度条展示值
     */
    public void setProgressByValue(String number, String action) {
        // up and down are relative to the model's current value, set uses the number as is, and
        // max and min ignore the number. A number that fails to parse stays 0, so it still
        // applies, for example set to 0. Any other action returns without sending.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        int value = 0;
        if (!TextUtils.isEmpty(number)) {
            try {
                value = Integer.parseInt(number);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setProgressByValue NumberFormatException");
            }
        }
        int newValue = value;
        if (TextUtils.equals(action, "down")) {
            newValue = colorTemperatureModel.getValue() - value;
        } else if (TextUtils.equals(action, "up")) {
            newValue = colorTemperatureModel.getValue() + value;
        } else if (TextUtils.equals(action, "set")) {
            // 使用默认newValue
        } else if (TextUtils.equals(action, "max")) {
            newValue = colorTemperatureModel.getMax();
        } else if (TextUtils.equals(action, "min")) {
            newValue = colorTemperatureModel.getMin();
        } else {
            Log.warn(true, TAG, "setProgressByValue unkonwn acton:", action);
            return;
        }
        if (newValue < 0) {
            Log.info(true, TAG, "setProgressByValue value < Constants.DEFAULT_INT_ZERO");
            newValue = 0;
        }
        int seekBarProgress = valueToProgress(newValue);
        seekBar.setProgress(seekBarProgress);
        onSeekBarStopped(seekBar);
    }

    /**
     * Registers the same title phrase under the selector scene and passes the three option names
     * as sceneParam, shaped as {"options":[{"name":...},...]}, so a recognized option arrives in
     * handleSelector.
     */
    public final void showSelectorHotWords(String hotWord) {
        List<String> hotWords = new ArrayList<>(1);
        JSONArray jsonArray = new JSONArray();
        for (String phrase : COLOR_OPTIONS) {
            JSONObject option = new JSONObject();
            option.put("name", phrase);
            jsonArray.add(option);
        }
        JSONObject selector = new JSONObject();
        selector.put("options", jsonArray);

        hotWords.add(hotWord);
        updateHotWords(hotWords);
        appendHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.isShowClickUi(false)
                .tag(getVisibleTag())
                .view(seekBar)
                .hotWords(hotWords)
                .isCommit(true)
                .scene("selector")
                .sceneParam(selector.toJSONString())
                .executor(this::onHotWordExecute);

        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setHotWord(builder.build());
        }
    }

    /**
     * 更新单位
     *
     * @param rightModel 右侧展示信息
     */
    public void updateUnit(DisplayItemModel rightModel) {
        // A missing model, text display or down text leaves the previous unit in place.
        if (rightModel == null || rightModel.getTextDisplay() == null
                || rightModel.getTextDisplay().getDown() == null) {
            Log.warn(true, TAG, "displayItemModelRight is invalid!");
            return;
        }
        String displayDown = rightModel.getTextDisplay().getDown();
        // Strips every integer or decimal number, so a display of "4000K" leaves unitText "K" and
        // "3.5 K" leaves " K".
        unitText = displayDown.replaceAll("([1-9]+[0-9]*|0)(\\.[\\d]+)?", "");
        Log.info(true, TAG, "setUnit value:", displayDown, ",mUnit:", unitText);
    }

    @Override
    public String getViewModeType() {
        return "COLOR_TEMPERATURE";
    }

    /**
     * Only failures (non-zero codes) clear updatePending here, and the redraw snaps the slider
     * back to the model value. It is posted to the main looper so the view updates run on the UI
     * thread. A success leaves the flag for refreshRunnable to clear.
     */
    @Override
    public void handleControlResult(int controlCode) {
        super.handleControlResult(controlCode);
        if (controlCode != 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updatePending = false;
                    updateUi();
                }
            });
        }
    }

    /**
     * Returns without setting any field when the base model is not a color-temperature model,
     * which keeps updateUi and bindListeners inert.
     */
    @Override
    public void initViews() {
        if (!(baseModel instanceof ColorTemperatureModel)) {
            return;
        }
        colorTemperatureModel = (ColorTemperatureModel) baseModel;
        templateCommands = colorTemperatureModel.getNormalTemplateCommands();
        templateCommand = colorTemperatureModel.getProgressTemplateCommand();
        templateEntity = colorTemperatureModel.getProgressTemplateEntity();
        DisplayItemModel leftDisplayLeftModel = colorTemperatureModel.getLeftDisplayModel();
        bindLeftDisplay(leftDisplayLeftModel);
    }

    @Override
    public void bindListeners() {
        if (seekBar == null || colorTemperatureModel == null) {
            return;
        }
        // The listener closes over this view model, so applyColor and formatProgressText read the
        // current model and unit on every callback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                Log.info(true, getTag(),
                        "onProgressChanged progress = ",
                        progress, ", isFromUser:", isFromUser);
                // The thumb color follows every progress change, including programmatic ones from
                // updateUi. The right text changes only for user drags, because updateUi already
                // sets it from the model's display text.
                applyColor(progress);
                if (isFromUser && rightDisplayText != null) {
                    rightDisplayText.setText(formatProgressText(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.info(true, getTag(), "onStopTrackingTouch");
                // Sends the value only when the finger lifts, not on every progress step.
                onSeekBarStopped(seekBar);
            }
        });
    }

    @Override
    public void prepareData() {
        // All four views must exist in the host layout; later calls dereference seekBar and
        // rightDisplayText without null checks of their own.
        if (hostView == null) {
            Log.info(true, TAG, "initView() mView is null");
            return;
        }
        rightDisplayText = hostView.findViewById(R.id.template_color_progress_display_right);
        leftDisplayText = hostView.findViewById(R.id.template_color_progress_display_left);
        containerView = hostView.findViewById(R.id.template_color_progress_container);
        seekBar = hostView.findViewById(R.id.template_color_progress_bar);
    }

    @Override
    public void updateUi() {
        if (hostView == null || seekBar == null || colorTemperatureModel == null) {
            return;
        }
        // 修改过程中，不更新Ui
        if (updatePending) {
            hostView.removeCallbacks(refreshRunnable);
            hostView.postDelayed(refreshRunnable, 1000L);
            return;
        }
        // 更新容器
        layoutContainer(colorTemperatureModel, containerView);
        // 刷新右侧区显示
        DisplayItemModel rightDisplayModel = colorTemperatureModel.getRightDisplayModel();
        // The unit must be refreshed before any later formatProgressText call so drag text uses
        // the model's current unit.
        updateUnit(rightDisplayModel);
        rightDisplayText.setText(getDisplayText(rightDisplayModel));
        //绘制底色
        initColorBar();
        //灯泡值转换成滑动条展示进度
        int seekProgress = valueToProgress(colorTemperatureModel.getValue());
        seekBar.setProgress(seekProgress);
        applyColor(seekProgress);
        refreshDisableState();
        //更新热词
        DisplayItemModel leftDisplayModel = colorTemperatureModel.getLeftDisplayModel();
        // Both hot-word registrations reuse the left title's upLeft text, and they are registered
        // again on every full redraw.
        if(leftDisplayModel!=null) {
            TextDisplayModel textDisplayModel = leftDisplayModel.getTextDisplay();
            if(textDisplayModel!=null){
                showHotWords(textDisplayModel.getUpLeft());
                showSelectorHotWords(textDisplayModel.getUpLeft());
            }
        }
    }
}
