/*
 * Drives a hue-slider card that shows and sets a device's RGB colour. bindListeners looks up the
 * views, initViews captures the colour model and its commands, and initData attaches the slider
 * listener. refreshModel turns the model's red, green and blue into a hue that positions the
 * slider, and builds the rainbow track from the thumb's layers the first time it succeeds.
 * Releasing the slider turns the hue into a fully saturated colour and writes its channels into
 * the colour commands after an optional pre-command. It sends them while suppressUpdate holds
 * model refreshes back, and voice options parsed from JSON move only the slider and text.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colour.viewmodel;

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
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ColourCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.colour.model.ColourModel;
import com.huawei.hilink.framework.templateui.dsl.template.colour.view.lcd.ColourBigCardView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import androidx.annotation.Nullable;

public class ColourViewModel extends BaseViewModel {

    public static final String TAG = ColourViewModel.class.getSimpleName();

    public static final int RGB_CHANNEL_COUNT = 3;

    public static final float ROUNDING_OFFSET = 0.5F;

    public static final int HUE_SEGMENTS = 12;

    public static final int MIN_CHANNEL_VALUE = 0;

    public static final int MAX_CHANNEL_VALUE = 255;

    public static final int HUE_MAX = 360;

    public static final int HEX_RADIX = 16;

    public static final int REFRESH_DELAY_MS = 1000;

    public static final String RED_CHANNEL = "red";

    public static final String GREEN_CHANNEL = "green";

    public static final String BLUE_CHANNEL = "blue";

    // 拖动条
    public SeekBar progressBar;

    // 拖动条上的颜色块
    public GradientDrawable colorDrawable;

    public TextView leftDisplay;
    public TextView rightDisplay;
    public ColourModel colourModel;
    public ColourCommand command;
    public NormalCommand preCommand;
    public ViewGroup progressContainer;
    /**
     * True from the moment a slider command is sent until a one-second quiet period passes or a
     * control failure is handled; while set, refreshModel only reschedules itself so incoming
     * model values cannot jump the slider.
     */
    public boolean suppressUpdate = false;

    /**
     * Held in a field so the same instance can be removed with removeCallbacks before being posted
     * again, which keeps at most one pending delayed refresh on the view.
     */
    public Runnable refreshTask = this::onDelayedRefresh;

    /**
      * 颜色常量（支持语音颜色）
      */
    public static final List<String> COLOUR_NAMES =
         Arrays.asList("白色", "红色", "橙色", "黄色", "绿色", "青色", "天青色", "蓝色", "天蓝色", "紫色");

    public ColourViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    public ColourViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        super(context, card, model, deviceInfo, relations);
    }

    public ColourViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    @Override
    public void initViews() {
        // Both checks must pass, otherwise colourModel, command and preCommand stay null and
        // initData, refreshModel and sendProgressCommand return early.
        if (card instanceof ColourCard
                && model instanceof ColourModel) {
            colourModel = (ColourModel) model;
            command = colourModel.getCommand();
            preCommand = colourModel.getPreCommand();
        }
    }

    @Override
    public void initData() {
        // Relies on bindListeners having found the slider and initViews having set colourModel; if
        // either is missing no listener is attached.
        if (progressBar == null || colourModel == null) {
            return;
        }

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateColorPreview(progress,true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only on release, so dragging updates just the local preview
                // and does not flood the device.
                sendProgressCommand(seekBar);
            }
        });
    }

    /**
     * 处理控制结果（控制失败时重新刷新界面）
     *
     * @param result 控制结果码
     */
    @Override
    public void handleControlResult(int result) {
        super.handleControlResult(result);
        // Zero is treated as success and leaves the UI alone; any other code clears suppression on
        // the main thread and re-reads the model so the slider snaps back to the device's actual
        // colour.
        if (result == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                suppressUpdate = false;
                refreshModel();
            }
        });

    }

    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }
        // The title setter below writes to leftDisplay, so these lookups must happen before
        // updateTitle.
        progressBar = view.findViewById(R.id.template_color_progress_bar);
        progressContainer = view.findViewById(R.id.template_color_progress_container);
        leftDisplay = view.findViewById(R.id.template_color_progress_display_left);
        rightDisplay = view.findViewById(R.id.template_color_progress_display_right);

        // 设置标题
        updateTitle();
    }

    /**
     * 设置标题
     */
    private void updateTitle() {
        if (model == null) {
            return;
        }
        String title = model.getName();
        if (TextUtils.isEmpty(title)) {
            return;
        }
        leftDisplay.setText(title);

        // 语音相关
        setPageHotWord(title, leftDisplay);
    }

    @Override
    public View createCardView() {
        if (bigCard) {
            return new ColourBigCardView(context);
        } else {
            return super.createCardView();
        }
    }

    @Override
    public void refreshModel() {
        if (view == null || progressBar == null || colourModel == null) {
            return;
        }
        // Each call while suppressed pushes the refresh one second further out, so a burst of
        // model updates results in a single refresh after they stop.
        if (suppressUpdate) {
            view.removeCallbacks(refreshTask);
            view.postDelayed(refreshTask, REFRESH_DELAY_MS);
            return;
        }
        int rgb = Color.rgb(colourModel.getRed(), colourModel.getGreen(), colourModel.getBlue());
        initProgressDrawable();
        Log.info(true, TAG, "updateView value = ", rgb);
        // The hue is rounded to the nearest degree; for orange FFA500 the hue is 60 × 165/255 ≈
        // 38.82, plus 0.5 gives 39.32, truncated to 39.
        int progress = (int) (colorToHue(rgb) + 0.5F);
        Log.info(true, TAG, "updateView progress = ", progress);
        progressBar.setProgress(progress);
        // Pure white and black both have hue 0, so the preview would show red FF0000; the label is
        // then overwritten with the model's own hex value, such as FFFFFF or 000000. For other
        // colours only the swatch gets the exact model colour and the label is left as set before.
        if (rgb == Color.rgb(255, 255, 255) || rgb == Color.rgb(0, 0, 0)) {
            updateColorPreview(progress, false);
            rightDisplay.setText(toHexString(colourModel.getRed(), colourModel.getGreen(), colourModel.getBlue())
                    .toUpperCase(Locale.ENGLISH));
        } else {
            colorDrawable.setColor(rgb);
        }
        refreshHotWord(colourModel.getName());
    }

    /**
     * 刷新语音词条
     *
     * @param name 当前控制属性名称
     */
    private void refreshHotWord(String name) {
        // 语音相关
        ArrayList<String> hotWords = new ArrayList<>(1);
        // Builds the selector options as an array of objects each with a single name key, one per
        // entry of COLOUR_NAMES.
        JSONArray names = new JSONArray();
        for (String colourName : COLOUR_NAMES) {
            JSONObject jsonName = new JSONObject();
            jsonName.put("name", colourName);
            names.add(jsonName);
        }
        JSONObject jsonSceneParam = new JSONObject();
        jsonSceneParam.put("options", names);
        hotWords.add(name);
        updateHotWords(hotWords);
        appendHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        // The property name is the only hot word; the scene parameter carries the option list, and
        // a chosen option comes back to onExecutorOption as a JSON string.
        builder.isShowClickUi(false).tag(getVisibleTag()).view(progressBar).hotWords(hotWords).isCommit(true)
                .scene("selector").sceneParam(jsonSceneParam.toJSONString())
                .executor(this::onExecutorOption);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        // Without a registered adapter the hot word is silently not set.
        if (visibleAdapter != null) {
            visibleAdapter.setHotWord(builder.build());
        }
    }

    /**
     * 执行控制
     *
     * @param executor executor
     * @return Boolean
     */
    private Boolean onExecutorOption(String executor) {
        return applyColourOption(executor);
    }

    /**
     * 语音选择颜色后同步刷新进度条及文字
     *
     */
    private void updateColourUi(int value) {
        // Same steps as refreshModel but driven by a voice-chosen colour instead of the model;
        // nothing is sent to the device here.
        initProgressDrawable();
        Log.info(true, TAG, "updateUi value = ", value);
        int progress = (int) (colorToHue(value) + 0.5F);
        Log.info(true, TAG, "updateUi progress = ", progress);
        progressBar.setProgress(progress);
        if (value == Color.rgb(255, 255, 255) || value == Color.rgb(0, 0, 0)) {
            updateColorPreview(progress, true);
            rightDisplay.setText(toHexString(Color.red(value), Color.green(value), Color.blue(value))
                    .toUpperCase(Locale.ENGLISH));
        } else {
            colorDrawable.setColor(value);
        }
    }

    private int progressToColor(int progress) {
        Log.info(true, TAG, "getOperationValue progress = ", progress);
        // Maps a slider position in degrees to a colour with full saturation and value, for
        // example 240 to 0000FF; the slider maximum is 359, so every position is a valid hue.
        return Color.HSVToColor(new float[] {progress, 1.0F, 1.0F});
    }

    public final void updateColorPreview(int progress, boolean hex) {
        // Recomputes the colour from the hue, so the swatch and the hex label, for example 00FF00
        // at 120, always show the fully saturated colour for that position.
        int rgb = Color.HSVToColor(new float[] {progress, 1.0F, 1.0F});
        colorDrawable.setColor(rgb);
        int red = Color.red(rgb);
        int green = Color.green(rgb);
        int blue = Color.blue(rgb);
        rightDisplay.setText(toHexString(red, green, blue).toUpperCase(Locale.ENGLISH));
    }

    /**
     * 设置拖动条背景色
     */
    private void initProgressDrawable() {
        // Once colorDrawable is found, later calls return at once, so the track is built only
        // once; if the thumb lacks the expected layers, colorDrawable stays null and the next call
        // tries again.
        if (colorDrawable != null) {
            return;
        }
        Drawable progressDrawable = progressBar.getThumb();
        if (!(progressDrawable instanceof LayerDrawable)) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
        Drawable drawable = layerDrawable.findDrawableByLayerId(R.id.colorbar_layer);
        if (!(drawable instanceof GradientDrawable)) {
            return;
        }
        colorDrawable = (GradientDrawable) drawable;
        final int[] hueColors = buildHueColors();
        // A maximum of 359 keeps every position below 360, matching the clamp in buildHueColors.
        progressBar.setMax(HUE_MAX - 1);

        final ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // A horizontal gradient through the vertical middle; with null positions the 13
                // colours are spread evenly across the width, so each step spans one twelfth of
                // the track.
                return new LinearGradient(0, height * 0.5f, width, height * 0.5f, hueColors, null, Shader.TileMode.MIRROR);
            }
        };

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(getRadius());
        paintDrawable.setShaderFactory(shaderFactory);
        progressBar.setProgressDrawable(paintDrawable);
    }

    public float getRadius() {
        return DensityUtils.getDimension(context, R.dimen.panel_seek_bar_radius);
    }

    /**
     * 应用语音
     *
     */
    private boolean applyColourOption(String executor) {
        Log.info(true, TAG, " executor = ", executor);
        // A null parse result or a missing or empty option string makes the voice action report
        // failure.
        JSONObject hotJson = JSON.parseObject(executor);
        if (hotJson == null) {
            return false;
        }
        String option = hotJson.getString("option");
        if (TextUtils.isEmpty(option)) {
            return false;
        }
        final int color;
        // Two pairs of names share a colour, so either name in such a pair places the slider at
        // the same hue; any name not listed here returns false without touching the UI.
        switch (option) {
            case "白色":
                color = Color.parseColor("#FFFFFF");
                break;
            case "红色":
                color = Color.parseColor("#FF0000");
                break;
            case "橙色":
                color = Color.parseColor("#FFA500");
                break;
            case "黄色":
                color = Color.parseColor("#FFFF00");
                break;
            case "绿色":
                color = Color.parseColor("#00FF00");
                break;
            case "青色":
            case "天青色":
                color = Color.parseColor("#00FFFF");
                break;
            case "蓝色":
            case "天蓝色":
                color = Color.parseColor("#0000FF");
                break;
            case "紫色":
                color = Color.parseColor("#A020F0");
                break;
            default:
                return false;
        }
        updateColourUi(color);
        return true;
    }

    /**
     * 构建色环数组，30°一个颜色梯度
     *
     * @return 色环颜色数组
     */
    private int[] buildHueColors() {
        float[] hsv = new float[] {0, 1, 1};
        final int[] hueColors = new int[13];
        // Integer arithmetic gives hues 0, 30, 60 up to 360 for indices 0 to 12; the last is
        // clamped to 359, so the strip begins and ends on nearly the same red.
        for (int i = 0; i < hueColors.length; i++){
            hsv[0] = i * 360 / 12;
            if (hsv[0] == HUE_MAX) {
                hsv[0] = HUE_MAX - 1;
            }
            hueColors[i] = Color.HSVToColor(hsv);
        }
        return hueColors;
    }

    /**
     * 创建发送进度条命令实例
     *
     * @param view 进度条
     */
    public void sendProgressCommand(SeekBar view) {
        // The parameter shadows the card's view field, which is why this.view is used below for
        // the callback removal.
        if (view == null || command == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            // With no network nothing is sent and suppression is not switched on, so model
            // refreshes continue normally.
            handleErrorCode(-3);
            return;
        }
        int value = progressToColor(view.getProgress());
        // Any delayed refresh pending from an earlier send is dropped before suppression is turned
        // on for this one.
        this.view.removeCallbacks(refreshTask);
        suppressUpdate = true;
        command(buildCommandModel(value));
    }

    public final CommandModel.Command toCommand(NormalCommand source) {
        // Builds a new command carrying only the service id, character id and value, so the
        // returned object does not share state with the source command.
        CommandModel.Command command = new CommandModel.Command();
        command.setServiceId(source.getServiceId());
        command.setCharacterId(source.getCharacterId());
        command.setValue(source.getValue());
        return command;
    }

    private void onDelayedRefresh() {
        suppressUpdate = false;
        refreshModel();
    }

    /**
     * Each colour command is changed in place with its channel value before it is copied, so the
     * stored commands keep the last value that was sent.
     */
    public final void appendColourCommands(int value, List<CommandModel.Command> commands) {
        if (command == null || command.getColour() == null) {
            return;
        }
        for (NormalCommand normalCommand : command.getColour()) {
            setCommandChannelValue(value, normalCommand);
            commands.add(toCommand(normalCommand));
        }
    }

    private String toHexString(int red, int green, int blue) {
        // Each channel becomes two lowercase hex digits, for example 10, 165, 0 giving 0aa500;
        // callers uppercase it.
        String hexRed = toHexByte(red);
        String hexGreen = toHexByte(green);
        String hexBlue = toHexByte(blue);
        return hexRed + hexGreen + hexBlue;
    }

    private String toHexByte(int channelValue) {
        String value = Integer.toHexString(channelValue);
        // Pads single-digit values so every channel takes exactly two characters and the full
        // string is six long for values from 0 to 255.
        if (value.length() == 1) {
            value = "0" + value;
        }
        return value;
    }

    public final CommandModel buildCommandModel(int value) {
        ArrayList<CommandModel.Command> commands = new ArrayList<>();
        // The pre-command, if present, always comes first, ahead of the channel commands in the
        // order they appear in the colour list.
        if (preCommand != null) {
            commands.add(toCommand(preCommand));
        }
        appendColourCommands(value, commands);
        CommandModel commandModel = new CommandModel();
        commandModel.setCommands(commands);
        return commandModel;
    }

    public final void setCommandChannelValue(int value, NormalCommand command) {
        if (command == null) {
            return;
        }
        // Only character ids red, green and blue receive a value; a command with any other id is
        // passed on with its existing value.
        if (TextUtils.equals(RED_CHANNEL, command.getCharacterId())) {
            command.setValue(Color.red(value));
        } else if (TextUtils.equals(GREEN_CHANNEL, command.getCharacterId())) {
            command.setValue(Color.green(value));
        } else if (TextUtils.equals(BLUE_CHANNEL, command.getCharacterId())) {
            command.setValue(Color.blue(value));
        }
    }

    private float colorToHue(int color) {
        float[] color2HSV = new float[3];
        // Returns the hue in degrees from 0 up to below 360; greys, white and black give 0, which
        // is why callers treat white and black separately.
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), color2HSV);
        return color2HSV[0];
    }
}
