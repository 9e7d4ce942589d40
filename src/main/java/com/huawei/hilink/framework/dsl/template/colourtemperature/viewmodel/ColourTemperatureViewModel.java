/*
 * Drives a colour-temperature card made of a text display and a seek bar whose thumb is tinted
 * along a warm-yellow-to-white gradient. bindEvents copies the card's progress command settings
 * into the model and reads the current value from the device services. loadData attaches the seek
 * bar listener, and setupLayout renders the value with a "K" suffix and positions the bar.
 * Releasing the bar sends a control command and sets the touching flag. While that flag is set,
 * refreshes are deferred through a one-second runnable, so incoming reports do not move the bar
 * under the user.
 */
package com.huawei.hilink.framework.dsl.template.colourtemperature.viewmodel;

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
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ColourTemperatureCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.colourtemperature.model.ColourTemperatureModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayParseEntity;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

public class ColourTemperatureViewModel extends BaseViewModel {
    /**
     * Delay before a deferred refresh clears the touching flag; each deferred setupLayout call
     * restarts it.
     */
    private static final int DELAY_MS = 1000;

    private static final String TAG = "ColourTemperatureViewModel";

    private static final String UNIT = "K";

    private static final float HALF_VALUE = 0.5f;

    /**
     * Left end (progress 0) and right end (progress max) of both the track gradient and the thumb
     * tint blend.
     */
    private static final int[] GRADIENT_COLORS = {Color.rgb(255, 211, 81), Color.rgb(255, 255, 255)};

    private static final float[] GRADIENT_POSITIONS = {0, 1};

    private ColourTemperatureModel model;

    private ProgressCommand progressCommand;

    private NormalCommand perCommand;

    /**
     * Posted on the view by setupLayout while touching is true, so the real refresh runs one
     * second after the last deferred call.
     */
    private Runnable updateRunnable = () -> updateHideState();

    /**
     * Set when a command is sent and cleared only by updateRunnable; while true, setupLayout only
     * reschedules that runnable.
     */
    private boolean touching = false;

    private DisplayItemView displayItemView;

    private SeekBar seekBar;

    /**
     * Thumb layer tinted by updateColor; it is non-null once updateDisableState has done its
     * one-time seek bar setup.
     */
    private GradientDrawable colorBarDrawable;

    /**
     * 构造函数
     *
     * @param context      context
     * @param view         view
     * @param card         card
     * @param deviceEntity deviceEntity
     * @param relations    relations
     */
    public ColourTemperatureViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    /**
     * 构造函数
     *
     * @param param param
     */
    public ColourTemperatureViewModel(ViewModelProduceParam param) {
        super(param);
    }

    private void updateHideState() {
        touching = false;
        setupLayout();
    }

    /**
     * Clears the global controlling flag for any result. Only failures force a refresh, which
     * returns the bar to the last known device value.
     */
    private void onCommandResult(int errorCode, String errorDesc, Object userData) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        StateManager.getInstance().setIsControlling(false);
        if (errorCode != 0) {
            // 控制失败立即刷新
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(this::setupLayout);
        }
    }

    private void onStopProgressTouch(SeekBar seekBar) {
        if (seekBar == null || progressCommand == null) {
            return;
        }
        // Control is refused before touching is set, so a refused drag leaves later refreshes
        // undeferred.
        if (!isControlEnable()) {
            Log.warn(true, TAG, "onStopProgressTouch return!");
            return;
        }
        int progress = seekBar.getProgress();
        int value = progressToValue(progress);
        // Drops any pending deferred refresh so the one-second window restarts from this command.
        view.removeCallbacks(updateRunnable);
        touching = true;
        command(MaterialParser.createCommandModel(perCommand, progressCommand.getServiceId(),
            progressCommand.getCharacterId(), value), (errorCode, errorDesc, userData) -> {
            onCommandResult(errorCode, errorDesc, userData);
        });
    }

    /**
     * A null list means an initial read from getServices() with fallback to the model default. A
     * supplied list keeps the previous model value when it lacks a usable entry.
     */
    private void refreshColourInfo(List<ServiceEntity> uiData) {
        if (model == null || progressCommand == null) {
            return;
        }
        boolean useDefault = true;
        if (uiData == null) {
            uiData = getServices();
        } else {
            useDefault = false;
        }
        updateColourInfo(uiData, useDefault);
    }

    private void updateColourInfo(List<ServiceEntity> uiData, boolean useDefault) {
        String serviceId = model.getServiceId();
        String characteristic = model.getCharacterId();
        Log.info(true, TAG, " updateColourInfo serviceId", serviceId, " characteristic", characteristic);

        // The list is wrapped in a throwaway entity only so the ModelParser lookup by service and
        // characteristic can be reused.
        HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
        entity.setServices(uiData);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characteristic, entity);
        boolean setValueSuccess = false;
        // An empty or non-integer value leaves the model value unchanged, apart from the default
        // fallback below.
        if (!TextUtils.isEmpty(value)) {
            try {
                int valueUi = Integer.parseInt(value);
                model.setValue(valueUi);
                setValueSuccess = true;
            } catch (NumberFormatException exception) {
                setValueSuccess = false;
                Log.error(true, TAG, "getStepModel setValue fail value = ", value);
            }
        }
        if (useDefault && !setValueSuccess) {
            int defualtValue = ModelParser.getValueByUiValue(model.getDefaultValue(), 0.0F);
            model.setValue(defualtValue);
            Log.info(true, TAG, " setValue defaultValue = ", defualtValue);
        }
    }

    /**
     * Converts a device value to bar progress as value / ratio - min, rounded. For example, with
     * min 27 and ratio 100, a value of 4000 gives 40 - 27 = 13.
     */
    private int valueToProgress(int value) {
        if (model == null) {
            return 0;
        }
        int max = model.getMax();
        int min = model.getMin();
        float ratio = model.getRatio();
        // A zero or negative range or ratio maps every value to progress 0, which also avoids
        // dividing by a zero ratio.
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, " <= 0 return");
            return 0;
        }
        int progress = Math.round(value / ratio - min);
        Log.info(true, TAG, "getProgress max = ", max, " min = ", min, " ratio = ", ratio, " progress = ", progress,
            " value = ", value);
        return progress;
    }

    /**
     * Inverse of valueToProgress: (progress + min) * ratio, rounded. For example, progress 13 with
     * min 27 and ratio 100 gives 1300 + 2700 = 4000.
     */
    private int progressToValue(int progress) {
        if (model == null) {
            return 0;
        }
        int max = model.getMax();
        int min = model.getMin();
        float ratio = model.getRatio();
        return Math.round(progress * ratio + ratio * min);
    }

    /**
     * Linearly interpolates each RGB channel, and adding 0.5 before truncation rounds to nearest.
     * At ratio 0.5 between the gradient colours, green is 211 + 44 * 0.5 + 0.5 = 233.5, giving
     * 233, and blue is 81 + 174 * 0.5 + 0.5 = 168.5, giving 168.
     */
    private int blendColor(int colorStart, int colorEnd, float ratio) {
        // 获取起始颜色的三个分量
        int decompositeRedStart = Color.red(colorStart);
        int decompositeBlueStart = Color.blue(colorStart);
        int decompositeGreenStart = Color.green(colorStart);
        // 获取结束颜色的三个分量
        int decompositeRedEnd = Color.red(colorEnd);
        int decompositeBlueEnd = Color.blue(colorEnd);
        int decompositeGreenEnd = Color.green(colorEnd);
        // 计算混合后的颜色的三个分量
        int mixtureRed = (int) (decompositeRedStart + (decompositeRedEnd - decompositeRedStart) * ratio + 0.5f);
        int mixtureBlue = (int) (decompositeBlueStart + (decompositeBlueEnd - decompositeBlueStart) * ratio + 0.5f);
        int mixtureGreen = (int) (decompositeGreenStart + (decompositeGreenEnd - decompositeGreenStart) * ratio + 0.5f);
        // 返回混合后的颜色
        return Color.rgb(mixtureRed, mixtureGreen, mixtureBlue);
    }

    /**
     * Tints the thumb to match the gradient point under it, so progress 0 gives the yellow end and
     * progress max gives white.
     */
    private void updateColor(int progress) {
        // A zero max would divide by zero in the ratio below.
        if (seekBar.getMax() == 0) {
            return;
        }
        float ratio = (float) progress / seekBar.getMax();
        int blendColor = blendColor(GRADIENT_COLORS[0], GRADIENT_COLORS[1], ratio);
        colorBarDrawable.setColor(blendColor);
    }

    private float getCornerRadius() {
        return DensityUtils.getDimension(context, R.dimen.semi_seek_bar_radius);
    }

    /**
     * Does its one-time setup only on the first call that finds a GradientDrawable layer in the
     * thumb. After that, the non-null colorBarDrawable makes every later call return at once.
     */
    private void updateDisableState() {
        if (colorBarDrawable != null) {
            return;
        }
        Drawable drawable = seekBar.getThumb();
        if (!(drawable instanceof LayerDrawable)) {
            return;
        }
        Drawable drawable1 = ((LayerDrawable) drawable).findDrawableByLayerId(R.id.colorbar_layer);
        if (!(drawable1 instanceof GradientDrawable)) {
            return;
        }
        colorBarDrawable = (GradientDrawable) drawable1;

        // The bar spans max - min steps, matching the offset used by valueToProgress.
        seekBar.setMax(model.getMax() - model.getMin());
        ShapeDrawable.ShaderFactory factory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // A horizontal gradient across the vertical middle, rebuilt from the shared colour
                // array whenever the drawable is resized.
                return new LinearGradient(0, height * HALF_VALUE, width, height * HALF_VALUE, getGradientColors(),
                    GRADIENT_POSITIONS, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable drawable2 = new PaintDrawable();
        drawable2.setShape(new RectShape());// 这里用的形状是RectShape，还有一些其它已经写好的形状，详见API文档
        drawable2.setCornerRadius(getCornerRadius());
        drawable2.setShaderFactory(factory);
        seekBar.setProgressDrawable(drawable2);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static int[] getGradientColors() {
        return GRADIENT_COLORS;
    }

    public static float[] getGradientPositions() {
        return GRADIENT_POSITIONS;
    }

    @Override
    public void createView() {
        if (view != null) {
            // 找到进度显示的view
            displayItemView = (DisplayItemView) view.findViewById(R.id.template_color_progress_display);
            // 找到进度控制的view
            seekBar = (SeekBar) view.findViewById(R.id.template_color_progress_bar);
        }
    }

    @Override
    public void bindEvents() {
        // Nothing is bound unless both the card and the base model have the colour-temperature
        // types; model stays null otherwise, and the other methods then return early.
        if (card instanceof ColourTemperatureCard && baseModel instanceof ColourTemperatureModel) {
            Log.info(TAG, "initData mColourTemperatureCard = ", card);
            model = (ColourTemperatureModel) baseModel;
            ColourTemperatureCard colourTemperatureCard = (ColourTemperatureCard) card;
            progressCommand = colourTemperatureCard.getCommand();
            perCommand = colourTemperatureCard.getPerCommand();
            if (progressCommand != null) {
                model.setDisplay(progressCommand.getDisplay());
                model.setMax(progressCommand.getMax());
                model.setMin(progressCommand.getMin());
                model.setServiceId(progressCommand.getServiceId());
                model.setCharacterId(progressCommand.getCharacterId());
                model.setCommand(progressCommand);
                model.setPerCommand(perCommand);
                // A ratio of 0 becomes 1 so the value/progress conversions keep a usable scale.
                if (progressCommand.getRatio() == 0) {
                    model.setRatio(1);
                } else {
                    model.setRatio(progressCommand.getRatio());
                }
            }
            // Passing null reads from the device services, falling back to the model default when
            // no value is found.
            refreshColourInfo(null);
            refreshLayout();
        }
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> services) {
        super.updateUiByChange(services);
        // Only changes touching characteristics in uiUpdateTrustList trigger work. The merged list
        // is then read without default fallback, so a missing value keeps the current one.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, services)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, services);
            refreshColourInfo(uiUpdateTrustList);
            setupLayout();
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
    }

    @Override
    public void loadData() {
        if (seekBar == null || null == model) {
            return;
        }
        // The listener only recolours the thumb while dragging; a command is sent just once, when
        // the touch ends.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.info(getLogTag(), "onProgressChanged progress = ", progress);
                updateColor(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 滚动停止时记录progress
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onStopProgressTouch(seekBar);
            }
        });
    }

    @Override
    public void setupLayout() {
        if (view == null || seekBar == null || model == null) {
            return;
        }
        // Incoming reports during or right after a drag are ignored. Each one pushes the real
        // refresh another second later.
        if (touching) {
            view.removeCallbacks(updateRunnable);
            view.postDelayed(updateRunnable, DELAY_MS);
            // 直接通过控制结果刷新
            return;
        }

        // 显示内容
        JSONObject nameText = null;
        // The name line is added only when the model has a name; otherwise the display holds just
        // the description.
        if (!TextUtils.isEmpty(model.getName())) {
            nameText = ModelParser.createNormalText(model.getName(), "MEDIUM");
        }
        JSONObject descriptionText = ModelParser.getMainTextByDisplayContent(model.getDisplay());
        Log.info(true, TAG, "update() progress descriptionText = ", descriptionText);
        JSONObject displayContent;
        if (nameText == null) {
            displayContent = ModelParser.createTextDisplayContent(descriptionText);
        } else {
            displayContent = ModelParser.createTextDisplayContent(nameText, descriptionText);
        }
        // For example, a model value of 4000 is shown as "4000K".
        String displayInfo = model.getValue() + UNIT;
        DisplayParseEntity entity = createDisplayParseEntity(displayInfo);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, displayContent, uiUpdateTrustList,
            entity);
        Log.info(true, TAG, "update() progress displayItemModel = ", displayItemModel);
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, displayItemView);

        int value = model.getValue();
        // Must precede setProgress so the bar range and thumb layer are set up before the first
        // position and tint.
        updateDisableState();
        Log.info(true, TAG, "updateUi value = ", value);
        int progress = valueToProgress(value);
        seekBar.setProgress(progress);
        updateColor(progress);
    }
}
