/*
 * Drives a colour card made of a hue seek bar, a text row and a thumb layer tinted with the
 * current colour. bindEvents sets up the card's colour command and per command, seeds a default
 * colour from the preset channel values, then syncs from device services. Service changes pass
 * through syncFromServices, which packs the red, green and blue characteristics into one RGB int,
 * and setupLayout then turns that int into a hue position on the bar. When the user releases the
 * bar, its progress becomes a fully saturated colour that is split into channel commands and sent.
 * The controlling flag holds off redraws until a delayed refresh clears it.
 */
package com.huawei.hilink.framework.dsl.template.colour.viewmodel;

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
import com.huawei.hilink.framework.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ColourCard;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.colour.model.ColourModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 颜色卡片ViewModel，通过色相滑动条控制RGB颜色
 */
public class ColourViewModel extends BaseViewModel {
    public static final String TAG = "ColourViewModel";
    public static final int SPAN_COUNT = 3;
    public static final float HALF_RATIO = 0.5f;
    /**
     * Number of gradient segments; buildHueColours makes HUE_STEPS + 1 = 13 stops, 30 degrees
     * apart.
     */
    public static final int HUE_STEPS = 12;
    public static final int HUE_DEGREES = 360;
    /**
     * Delay in milliseconds before refreshTask redraws while a control is in progress.
     */
    public static final int REFRESH_DELAY_MS = 1000;
    public static final int MAX_CHANNEL_VALUE = 255;
    public static final int MIN_VALUE = 0;

    // 颜色色块
    public static final String RED_KEY = "red";
    public static final String GREEN_KEY = "green";
    public static final String BLUE_KEY = "blue";

    public static final int ZERO_INDEX = 0;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float DEFAULT_ALPHA = 1.0f;
    public static final float MIN_RATIO = 0f;

    public SeekBar seekBar;
    public DisplayItemView itemView;
    public ColourModel colourModel;
    public ColourCard colourCard;
    public ColourCommand colourCommand;
    public NormalCommand perCommand;

    /**
     * True from the moment a colour is sent until refreshTask runs; while it is set, setupLayout
     * defers instead of redrawing, so echoed service values do not move the thumb mid-control.
     */
    public boolean controlling = false;

    /**
     * Posted on the view, so removeCallbacks can cancel a pending copy before a new one is
     * scheduled.
     */
    public Runnable refreshTask = () -> updateHideState();
    /**
     * Colour layer of the seek bar thumb, captured once by reloadServices; it stays null until
     * then, or for good if the thumb lacks that layer.
     */
    public GradientDrawable gradientDrawable;

    public ColourViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceInfoEntity,
        Relation[] trustByDevice) {
        super(context, view, card, deviceInfoEntity, trustByDevice);
    }

    public ColourViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        itemView = view.findViewById(R.id.template_color_progress_display);
        seekBar = view.findViewById(R.id.template_color_progress_bar);
    }

    @Override
    public void bindEvents() {
        // Both subtypes are required; otherwise these fields stay null and the later methods
        // return early on their null checks.
        if (!(card instanceof ColourCard) || !(baseModel instanceof ColourModel)) {
            return;
        }
        Log.info(TAG, new Object[] {"initData mCard = ", card});
        colourModel = (ColourModel) baseModel;
        colourCard = (ColourCard) card;
        colourCommand = colourCard.getCommand();
        perCommand = colourCard.getPerCommand();
        if (colourCommand != null) {
            colourModel.setDisplay(colourCommand.getDisplay());
            // The default colour is the RGB built from the values preset on the command's channel
            // entries; it is shown only when services carry no colour.
            colourModel.setDefaultValue(getColourFromCommands());
        }
        // Passing null reads all device services and allows the default fallback.
        syncFromServices(null);

        // 数据初始化之后再刷新布局
        refreshLayout();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceList) {
        super.updateUiByChange(serviceList);
        // Only reacts when the changed services touch characteristics this view tracks; the new
        // values are copied into uiUpdateTrustList first, so the sync reads fresh data.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, serviceList);
            syncFromServices(uiUpdateTrustList);
            setupLayout();
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
    }

    @Override
    public void loadData() {
        if (seekBar == null || colourModel == null) {
            return;
        }

        // The thumb is retinted on every progress change, including setProgress calls from
        // setupLayout, but a command is sent only on release.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateHue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onStopTracking(seekBar);
            }
        });
    }

    @Override
    public void setupLayout() {
        if (view == null || seekBar == null || colourModel == null) {
            return;
        }
        // Removing before posting keeps a single pending refresh, so a burst of updates pushes it
        // back instead of stacking copies.
        if (controlling) {
            view.removeCallbacks(refreshTask);
            view.postDelayed(refreshTask, REFRESH_DELAY_MS);
            return;
        }
        JSONObject nameText = null;
        if (!TextUtils.isEmpty(colourModel.getName())) {
            nameText = ModelParser.createNormalText(colourModel.getName(), "MEDIUM");
        }

        JSONObject descriptionText = ModelParser.getMainTextByDisplayContent(colourModel.getDisplay());
        Log.info(true, TAG, new Object[] {"update() progress descriptionText = ", descriptionText});

        JSONObject displayContent;
        if (nameText == null) {
            displayContent = ModelParser.createTextDisplayContent(descriptionText);
        } else {
            displayContent = ModelParser.createTextDisplayContent(nameText, descriptionText);
        }
        // An opaque colour prints as eight hex digits with the alpha first, so dropping two leaves
        // RRGGBB; for example 0xFF3366CC gives "ff3366cc", then "3366cc".
        String hexStr = Integer.toHexString(colourModel.getValue()).substring(2);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, displayContent, uiUpdateTrustList,
            createDisplayParseEntity(hexStr));
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, itemView);

        int value = colourModel.getValue();
        // This must run before setProgress, because it sets the bar maximum to 359 and captures
        // gradientDrawable, which updateHue and setColor below use.
        reloadServices();
        Log.info(true, TAG, new Object[] {"updateUi value = ", value});
        // Rounds the hue to the nearest degree; for example 119.6 + 0.5 = 120.1, which truncates
        // to 120.
        int hueDegrees = (int) (colourToHue(value) + HALF_RATIO);
        seekBar.setProgress(hueDegrees);

        // White and black have no hue and map to progress 0, so the thumb shows the pure colour
        // for that position; any other colour tints the thumb with the exact reported value, which
        // may be less saturated than the bar.
        if (value == Color.rgb(MAX_CHANNEL_VALUE, MAX_CHANNEL_VALUE, MAX_CHANNEL_VALUE)
            || value == Color.rgb(MIN_VALUE, MIN_VALUE, MIN_VALUE)) {
            updateHue(hueDegrees);
        } else {
            gradientDrawable.setColor(value);
        }
    }

    /**
     * Converts the final position into a colour, cancels any pending refresh and sets controlling
     * before sending, so service updates that arrive meanwhile only reschedule the refresh.
     */
    public void onStopTracking(SeekBar seekBar) {
        if (seekBar == null || colourCommand == null) {
            return;
        }
        if (!isControlEnable()) {
            Log.warn(true, TAG, new Object[] {"!isControlEnable return!"});
            return;
        }
        // For example, progress 120 gives pure green, 0xFF00FF00.
        int value = progressToColour(seekBar.getProgress());
        view.removeCallbacks(refreshTask);
        controlling = true;
        sendColour(value);
    }

    public final void syncFromServices(List<ServiceEntity> services) {
        if (colourModel == null || colourCommand == null) {
            return;
        }
        // An explicit list only overwrites the model and never falls back; null reads all services
        // and allows the default.
        applyServiceValues(services == null ? getServices() : services, services == null);
        Log.info(true, TAG, new Object[] {"mColourModel = ", colourModel});
    }

    /**
     * Wraps the list in a temporary entity so the lookup helper can search it. The map is keyed by
     * characteristic id, so only the "red", "green" and "blue" entries are read into the colour.
     */
    public final void applyServiceValues(List<ServiceEntity> services, boolean applyDefaultWhenMissing) {
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(services);
        if (colourCommand == null) {
            return;
        }
        HashMap<String, String> mapValueBySid = new HashMap<>();
        NormalCommand[] commands = colourCommand.getColour();
        boolean flag = false;
        for (NormalCommand mNormalCommand : commands) {
            if (mNormalCommand == null) {
                continue;
            }
            String value = ModelParser.getValueBySidAndCharacteristicAndEntity(mNormalCommand.getServiceId(),
                mNormalCommand.getCharacterId(), deviceEntity);
            if (!TextUtils.isEmpty(value)) {
                mapValueBySid.put(mNormalCommand.getCharacterId(), value);
            }
        }
        // Only commands whose service value is present add an entry, so this runs when any colour
        // value exists. Missing or non-numeric channels become 0.
        if (!mapValueBySid.isEmpty()) {
            flag = true;
            int red = parseMapValue(RED_KEY, mapValueBySid);
            int green = parseMapValue(GREEN_KEY, mapValueBySid);
            int blue = parseMapValue(BLUE_KEY, mapValueBySid);
            int colour = Color.rgb(red, green, blue);
            colourModel.setValue(colour);
        }

        // 以defaultValue进行展示
        if (applyDefaultWhenMissing && !flag) {
            int value = ModelParser.getValueByUiValue(colourModel.getDefaultValue(), MIN_RATIO);
            colourModel.setValue(value);
            Log.info(true, TAG, new Object[] {" setValue defaultValue = ", value});
        }
    }

    /**
     * Returns 0 when the key is missing or its text is not numeric; for example "128" gives 128
     * and "abc" gives 0.
     */
    public final int parseMapValue(String key, HashMap<String, String> map) {
        if (map == null || map.get(key) == null) {
            return 0;
        }
        int value;
        try {
            value = Integer.parseInt(map.get(key));
        } catch (NumberFormatException e) {
            Log.error(true, TAG, new Object[] {"getStepModel getValue fail"});
            return 0;
        }
        return value;
    }

    /**
     * Only the HSV hue, in the range [0, 360), is kept, so dark red 0xFF800000 and pure red
     * 0xFFFF0000 both give 0.
     */
    public final float colourToHue(int colour) {
        int red = Color.red(colour);
        int green = Color.green(colour);
        int blue = Color.blue(colour);
        float[] colorHsv = new float[3];
        Color.RGBToHSV(red, green, blue, colorHsv);
        return colorHsv[0];
    }

    public final void sendColour(int value) {
        command(buildCommandModel(value), (errorCode, tag, realServiceData) -> onControlResult(errorCode, tag,
            realServiceData));
    }

    /**
     * Slot 0 is kept for the per command and the channel commands follow from index 1; with a per
     * command and three channels the result is [per, red, green, blue]. fillChannel writes the
     * sent value into the card's own command objects before they are copied.
     */
    public final CommandModel buildCommandModel(int value) {
        CommandModel model = new CommandModel();
        NormalCommand[] commands = colourCommand.getColour();
        if (colourCommand == null || commands == null) {
            return model;
        }
        int add = 1;
        CommandModel.Command[] model2Commands = new CommandModel.Command[add + commands.length];
        if (perCommand != null) {
            model2Commands[ZERO_INDEX] = buildCommand(perCommand);
        }
        for (NormalCommand mNormalCommand : commands) {
            if (mNormalCommand == null) {
                continue;
            }
            fillChannel(value, mNormalCommand);
            model2Commands[add] = buildCommand(mNormalCommand);
            add++;
        }
        model.setCommands(model2Commands);
        return model;
    }

    /**
     * Copies ids and value into a new command, so later edits to the source object do not change
     * the model being sent.
     */
    public final CommandModel.Command buildCommand(NormalCommand command) {
        CommandModel.Command mCommand = new CommandModel.Command();
        mCommand.setServiceId(command.getServiceId());
        mCommand.setCharacterId(command.getCharacterId());
        mCommand.setValue(command.getValue());
        return mCommand;
    }

    /**
     * The characteristic id picks the channel; for example 0xFF00FF00 gives red 0, green 255 and
     * blue 0. Commands with other ids keep their value.
     */
    public final void fillChannel(int value, NormalCommand command) {
        if (command == null) {
            return;
        }
        int colorValue;
        if (TextUtils.equals(RED_KEY, command.getCharacterId())) {
            colorValue = Color.red(value);
        } else if (TextUtils.equals(GREEN_KEY, command.getCharacterId())) {
            colorValue = Color.green(value);
        } else if (TextUtils.equals(BLUE_KEY, command.getCharacterId())) {
            colorValue = Color.blue(value);
        } else {
            Log.info(TAG, new Object[] {"invalid colour"});
            return;
        }
        command.setValue(colorValue);
    }

    /**
     * Success returns without a redraw, and the model is refreshed later through service updates.
     * On failure, setupLayout is posted to the main looper so view calls run on the UI thread;
     * with controlling still set, it schedules refreshTask, which redraws from the unchanged model
     * and moves the bar back.
     */
    public final void onControlResult(int errorCode, String tag, Object realServiceData) {
        Log.info(true, TAG, new Object[] {"errorCode = ", errorCode});
        handleErrorCode(errorCode);
        StateManager.getInstance().setIsControlling(false);
        if (errorCode == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setupLayout();
            }
        });
    }

    /**
     * One-time setup, since a non-null gradientDrawable marks it as done. The thumb must be a
     * LayerDrawable whose colorbar_layer is a GradientDrawable; otherwise nothing changes.
     */
    public final void reloadServices() {
        if (gradientDrawable != null) {
            return;
        }
        Drawable progressDrawable = seekBar.getThumb();
        if (!(progressDrawable instanceof LayerDrawable)) {
            return;
        }
        Drawable layer = ((LayerDrawable) progressDrawable).findDrawableByLayerId(R.id.colorbar_layer);
        if (!(layer instanceof GradientDrawable)) {
            return;
        }
        gradientDrawable = (GradientDrawable) layer;
        final int[] hueColors = buildHueColours();
        // A maximum of 359 makes each progress value equal a hue in degrees; 360 would repeat 0.
        seekBar.setMax(HUE_DEGREES - 1);
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // A horizontal gradient at mid-height across the full width; the factory rebuilds
                // it on each resize, so the stops always span the bar.
                return new LinearGradient(0, height * HALF_RATIO, width, height * HALF_RATIO,
                    hueColors, null, Shader.TileMode.MIRROR);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(getCornerRadius());
        paintDrawable.setShaderFactory(shaderFactory);
        seekBar.setProgressDrawable(paintDrawable);
    }

    public final float getCornerRadius() {
        return DensityUtils.getDimension(context, R.dimen.semi_seek_bar_radius);
    }

    /**
     * Full saturation and value, matching progressToColour, so the thumb shows the same colour
     * that would be sent for that position.
     */
    public final void updateHue(int hue) {
        float[] hsv = new float[3];
        hsv[ZERO_INDEX] = hue;
        hsv[1] = DEFAULT_SCALE;
        hsv[2] = DEFAULT_SCALE;
        gradientDrawable.setColor(Color.HSVToColor(hsv));
    }

    public final int progressToColour(int progress) {
        Log.info(true, TAG, new Object[] {"getOperationValue progress = ", progress});
        float[] hsv = new float[3];
        hsv[ZERO_INDEX] = progress;
        hsv[1] = DEFAULT_SCALE;
        hsv[2] = DEFAULT_SCALE;
        return Color.HSVToColor(hsv);
    }

    public final int[] buildHueColours() {
        int[] hueColors = new int[HUE_STEPS + 1];
        float[] hsv = new float[3];
        hsv[0] = MIN_RATIO;
        hsv[1] = DEFAULT_SCALE;
        hsv[2] = DEFAULT_SCALE;
        for (int i = 0; i < hueColors.length; i++) {
            // With i from 0 to 12 this gives 0, 30, … 360; the last stop is lowered to 359 to
            // match the seek bar maximum.
            hsv[0] = i * (HUE_DEGREES / HUE_STEPS);
            if (hsv[0] == HUE_DEGREES) {
                hsv[0] = HUE_DEGREES - 1;
            }
            hueColors[i] = Color.HSVToColor(hsv);
        }
        return hueColors;
    }

    /**
     * A channel without a command stays 0, and a later duplicate id overwrites an earlier one.
     * colourCommand must be non-null, as bindEvents checks before calling.
     */
    public final int getColourFromCommands() {
        int red = MIN_VALUE;
        int green = MIN_VALUE;
        int blue = MIN_VALUE;
        NormalCommand[] commands = colourCommand.getColour();

        for (NormalCommand mNormalCommand : commands) {
            if (mNormalCommand == null) {
                continue;
            }
            String characteristicId = mNormalCommand.getCharacterId();
            if (TextUtils.equals(RED_KEY, characteristicId)) {
                red = mNormalCommand.getValue();
            }
            if (TextUtils.equals(GREEN_KEY, characteristicId)) {
                green = mNormalCommand.getValue();
            }
            if (TextUtils.equals(BLUE_KEY, characteristicId)) {
                blue = mNormalCommand.getValue();
            }
        }
        return Color.rgb(red, green, blue);
    }

    /**
     * Run by refreshTask: clearing the flag first lets setupLayout redraw instead of deferring
     * again.
     */
    public final void updateHideState() {
        controlling = false;
        setupLayout();
    }
}
