/*
 * Drives a hue seek bar that shows and sets a device color. updateUi reads the model's red, green
 * and blue values, turns them into a hue from 0 to 359 that becomes the bar's progress, and tints
 * the thumb's color layer. When the user releases the thumb, or a hot-word executor names a color,
 * the hue is turned back into RGB, written into each command whose characteristic is red, green or
 * blue, and sent through onOperation. The updatePending flag and refreshRunnable hold back
 * model-driven redraws while that operation is in flight, and ColorProgressRestoreTask clears the
 * flag after a failed result. prepareData must run before the other methods, because several of
 * them use the views it looks up without null checks.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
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
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.ColorProgressModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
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
import java.util.Locale;

/**
 * Color progress view model.
 */
public class ColorProgressViewModel extends BaseViewModel {
    public static final String TAG = "ColorProgressViewModel";

    public static final int HSV_COMPONENT_COUNT = 3;

    public static final float HALF_FLOAT = 0.5f;

    public static final float FORTY_FIVE_PERCENT = 0.45f;

    /**
     * Alpha applied to the whole host view while the model reports the control as disabled;
     * refreshDisableState sets it back to 1 otherwise.
     */
    private static final float DISABLED_ALPHA_RATIO = 0.38f;

    /**
     * Options offered in showHotWords; every entry has a matching case in executeColorCommand's
     * switch, so any option picked there maps to a color.
     */
    public static final List<String> COLOR_NAMES = Arrays
            .asList("白色", "红色", "橙色", "黄色", "绿色", "青色", "天青色", "蓝色", "天蓝色", "紫色");

    /**
     * Number of 30-degree steps in the gradient; buildHueGradientColors makes one more stop than
     * this so that both ends of the hue circle get a stop.
     */
    public static final int COLOR_STEP_COUNT = 12;

    /**
     * The seek bar max is this minus one, so progress runs 0..359 and each step is exactly one HSV
     * hue degree.
     */
    public static final int FULL_HUE_DEGREES = 360;

    /**
     * Delay of each deferred redraw while updatePending is set; every updateUi call in that state
     * cancels and restarts it.
     */
    public static final int REFRESH_DELAY_MS = 1000;

    public static final int MAX_COLOR_VALUE = 255;

    public static final String CHARACTERISTIC_RED = "red";

    public static final String CHARACTERISTIC_GREEN = "green";

    public static final String CHARACTERISTIC_BLUE = "blue";

    public SeekBar seekBar;

    public TextView leftDisplayText;

    public TextView rightDisplayText;

    public ViewGroup containerView;

    /**
     * Color layer inside the seek bar thumb, cached by initColorBar on its first successful call;
     * it stays null if the thumb does not have that layer.
     */
    public GradientDrawable colorBarDrawable;

    public ColorProgressModel colorProgressModel;

    public ColorProgressTemplateEntity templateEntity4;

    public ColorProgressTemplateCommand templateCommand;

    /**
     * True from the moment a color is sent until refreshRunnable or ColorProgressRestoreTask
     * clears it; while it is true, updateUi only schedules a redraw instead of drawing, so stale
     * model values do not overwrite the color just chosen.
     */
    public boolean updatePending = false;

    /**
     * Stored once so that removeCallbacks can cancel a delayed redraw posted earlier; a fresh
     * lambda per call would not match the posted one.
     */
    public Runnable refreshRunnable = this::resetPendingAndRefresh;

    /**
     * Color progress view model.
     *
     * @param appContext context
     * @param view view
     */
    public ColorProgressViewModel(Context appContext, View view) {
        this(appContext, null, view);
    }

    /**
     * Color progress view model.
     *
     * @param appContext context
     * @param tag tag
     * @param view view
     */
    public ColorProgressViewModel(Context appContext, String tag, View view) {
        super(appContext, tag, view);
    }

    /**
     * Static entry point used by ColorSeekBarChangeListener on every progress change.
     */
    public static void updateDisplayFromProgress(ColorProgressViewModel viewModel, int progress) {
        viewModel.updateColorDisplay(progress);
    }

    /**
     * Used by ColorProgressRestoreTask; returns the value it was given.
     */
    public static boolean setUpdatePending(ColorProgressViewModel viewModel, boolean pending) {
        viewModel.updatePending = pending;
        return pending;
    }

    /**
     * initViews
     */
    @Override
    public void initViews() {
        // Any other model type leaves every field unset, and later methods then return early on
        // their colorProgressModel null checks.
        if (!(baseModel instanceof ColorProgressModel)) {
            return;
        }
        colorProgressModel = (ColorProgressModel) baseModel;
        templateCommands = colorProgressModel.getNormalTemplateCommands();
        templateCommand = colorProgressModel.getTemplateCommand();
        templateEntity4 = colorProgressModel.getTemplateEntity();
        // leftDisplayText is assigned only in prepareData, so that must already have run if the
        // left display has a non-empty title.
        bindLeftDisplay(colorProgressModel.getLeftDisplayModel());
    }

    @Override
    public void refreshComponents() {
        // do nothing
    }

    @Override
    public void refreshDisableState() {
        // seekBar is used without a check here, so this relies on prepareData having found it.
        if (hostView == null || colorProgressModel == null) {
            return;
        }
        if (!colorProgressModel.getIsDisable()) {
            hostView.setAlpha(1f); // recover background alpha
            seekBar.setEnabled(true);
        } else {
            hostView.setAlpha(DISABLED_ALPHA_RATIO);
            seekBar.setEnabled(false);
        }
    }

    /**
     * get seekBar radius
     *
     * @return float
     */
    public float getSeekBarRadius() {
        // Corner radius applied to the gradient progress drawable built in initColorBar.
        return DensityUtils.getDimension(context, R.dimen.panel_seek_bar_radius);
    }

    /**
     * bindListeners
     */
    @Override
    public void bindListeners() {
        if (seekBar == null || colorProgressModel == null) {
            return;
        }
        // One listener handles both live repainting while the thumb moves and sending the color
        // when it is released.
        seekBar.setOnSeekBarChangeListener(new ColorSeekBarChangeListener(this));
    }

    /**
     * Treats progress as a hue in degrees; for example, progress 120 gives HSV (120, 1, 1), which
     * is 0xFF00FF00.
     */
    public final int progressToColor(int progress) {
        Log.info(true, TAG, "getOperationValue progress = ", progress);
        // keep saturation and brightness at maximum
        return Color.HSVToColor(new float[] { progress, 1f, 1f});
    }

    /**
     * Returns the hue in degrees, 0 up to but not including 360; saturation and brightness are
     * computed but ignored.
     */
    public final float colorToHue(int colorValue) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(colorValue),
                Color.green(colorValue), Color.blue(colorValue), hsv);
        return hsv[0];
    }

    /**
     * Example: progress 30 gives RGB (255, 128, 0), and the text shows "FF8000" after
     * upper-casing.
     */
    public final void updateColorDisplay(int progress) {
        int colorValue = Color.HSVToColor(new float[] { progress, 1f, 1f});
        colorBarDrawable.setColor(colorValue);
        rightDisplayText.setText(formatRgbHex(Color.red(colorValue),
                Color.green(colorValue), Color.blue(colorValue)).toUpperCase(Locale.ENGLISH));
    }

    public final String formatRgbHex(int red, int green, int blue) {
        return toHexPair(red) + toHexPair(green) + toHexPair(blue);
    }

    /**
     * Pads single-digit values so each channel takes exactly two characters, for example 10 gives
     * "a", then "0a"; callers pass channel values 0..255.
     */
    public final String toHexPair(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Sends the color under the thumb when a drag ends. The order matters: command values are
     * filled first, then any pending deferred redraw is cancelled and updatePending is raised
     * before onOperation, so updateUi calls made while the operation runs are postponed.
     */
    public void onSeekBarStopped(SeekBar seekBar) {
        if (seekBar == null || templateCommand == null) {
            Log.warn(true, TAG, "seekBar or mProgressTemplateCommand is null");
            return;
        }
        if (!isNetworkAvailable()) {
            Log.warn(true, TAG, "no network");
            // The error code is passed unchanged to the base class handler.
            handleErrorCode(-3);
            return;
        }
        setCommandValues(progressToColor(seekBar.getProgress()));
        hostView.removeCallbacks(refreshRunnable);
        updatePending = true;
        onOperation(templateCommand.getValue(), "", templateCommand.getLockList());
    }

    /**
     * The main command is updated first, then each command in templateCommands; null entries and
     * commands whose characteristic is not red, green or blue are skipped inside
     * setCommandColorComponent.
     */
    public final void setCommandValues(int colorValue) {
        setCommandColorComponent(colorValue, templateCommand);

        if (templateCommands == null) {
            return;
        }

        for (BaseTemplateCommand command : templateCommands) {
            setCommandColorComponent(colorValue, command);
        }
    }

    /**
     * Only failures trigger a restore here. On success, updatePending is cleared only when a
     * deferred refreshRunnable runs, which needs a later updateUi call.
     */
    @Override
    public void handleControlResult(int errorCode) {
        super.handleControlResult(errorCode);
        if (errorCode != 0) {
            Log.info(true, TAG, "handleControlResult errorCode != TemplateConstants.COMMON_SUCCESS");
            // Posting to the main looper keeps the flag change and the view updates in updateUi on
            // the UI thread, whatever thread delivered the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ColorProgressRestoreTask(this));
        }
    }

    /**
     * prepareData
     */
    @Override
    public void prepareData() {
        // This is the only place the views are looked up; without a host view they all stay null.
        if (hostView == null) {
            return;
        }
        containerView = hostView.findViewById(R.id.template_color_progress_container);
        seekBar = hostView.findViewById(R.id.template_color_progress_bar);
        leftDisplayText = hostView.findViewById(R.id.template_color_progress_display_left);
        rightDisplayText = hostView.findViewById(R.id.template_color_progress_display_right);
    }

    /**
     * updateUi
     */
    @Override
    public void updateUi() {
        if (hostView == null || seekBar == null) {
            return;
        }

        if (colorProgressModel == null) {
            return;
        }

        // A pending operation turns this call into a delayed retry. Repeated calls keep pushing
        // the redraw back by REFRESH_DELAY_MS, so it runs once, a second after the last call.
        if (updatePending) {
            hostView.removeCallbacks(refreshRunnable);
            hostView.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
            return;
        }

        layoutContainer(colorProgressModel, containerView);

        int colorValue = Color.rgb(colorProgressModel.getColorRed(),
                colorProgressModel.getColorGreen(), colorProgressModel.getColorBlue());

        initColorBar();
        Log.info(true, TAG, "updateUi value = ", colorValue);
        // Adding 0.5 before truncation rounds to the nearest degree: RGB (255, 128, 0) has hue
        // about 30.1, giving progress 30, and #FFA500 has hue about 38.8, giving 39.
        int progress = (int) (colorToHue(colorValue) + HALF_FLOAT);
        Log.info(true, TAG, "updateUi progress = ", progress);
        // setProgress may call back into updateColorDisplay through the listener, which paints the
        // fully saturated hue.
        seekBar.setProgress(progress);
        // White and black have no hue, so they land on progress 0 and the bar shows that hue
        // through updateColorDisplay. Any other color is then repainted exactly as the model gives
        // it, which can differ from the saturated hue when saturation or brightness is below full.
        if (colorValue == Color.rgb(MAX_COLOR_VALUE, MAX_COLOR_VALUE, MAX_COLOR_VALUE)
                || colorValue == Color.rgb(0, 0, 0)) {
            updateColorDisplay(progress);
        } else {
            colorBarDrawable.setColor(colorValue);
        }
        // DISABLE
        refreshDisableState();
        // hot word
        DisplayItemModel leftModel = colorProgressModel.getLeftDisplayModel();
        if (leftModel != null && leftModel.getTextDisplay() != null) {
            TextDisplayModel textDisplayModel = leftModel.getTextDisplay();
            // The upper-left text is preferred as the hot-word title and the lower text is the
            // fallback when it is empty.
            String title = !TextUtils.isEmpty(textDisplayModel.getUpLeft())
                    ? textDisplayModel.getUpLeft()
                    : textDisplayModel.getDown();
            showHotWords(title);
        }
    }

    /**
     * Target of refreshRunnable; the flag must be cleared first, or updateUi would just schedule
     * itself again.
     */
    public final void resetPendingAndRefresh() {
        updatePending = false;
        updateUi();
    }

    /**
     * Skips binding when the display text is empty, so no hot word is registered for an empty
     * title.
     */
    public final void bindLeftDisplay(DisplayItemModel displayItemModel) {
        if (displayItemModel == null) {
            return;
        }
        String title = getDisplayText(displayItemModel);
        if (TextUtils.isEmpty(title)) {
            Log.warn(true, TAG, "title is empty");
            return;
        }
        leftDisplayText.setText(title);
        setHotWords(title, leftDisplayText);
    }

    public final int[] buildHueGradientColors() {
        int[] colors = new int[COLOR_STEP_COUNT + 1];
        float hue;
        // 13 stops, one every 30 degrees; the last one (360) is clamped to 359
        for (int i = 0; i < colors.length; i++) {
            hue = 30f * i;
            // Only the last stop reaches 360, since the stops are 30 * i for i from 0 to 12.
            if (hue == 360f) {
                hue = 359f;
            }
            colors[i] = Color.HSVToColor(new float[] { hue, 1f, 1f});
        }
        return colors;
    }

    /**
     * Runs its setup at most once, because the cached drawable makes later calls return
     * immediately; seekBar must be non-null.
     */
    public final void initColorBar() {
        if (colorBarDrawable != null) {
            return;
        }
        Drawable thumb = seekBar.getThumb();
        if (!(thumb instanceof LayerDrawable)) {
            return;
        }
        Drawable layerDrawable = ((LayerDrawable) thumb).findDrawableByLayerId(R.id.colorbar_layer);
        if (!(layerDrawable instanceof GradientDrawable)) {
            return;
        }
        colorBarDrawable = (GradientDrawable) layerDrawable;

        final int[] gradientColors = buildHueGradientColors();
        seekBar.setMax(FULL_HUE_DEGREES - 1); // displayed between 0-359
        // The shader factory stretches the stops across whatever size the progress drawable is
        // given, so the track always shows the full hue circle.
        HueGradientShaderFactory sf = new HueGradientShaderFactory(this, gradientColors);
        PaintDrawable progressDrawable = new PaintDrawable();
        progressDrawable.setShape(new RectShape());
        progressDrawable.setCornerRadius(getSeekBarRadius());
        progressDrawable.setShaderFactory(sf);
        seekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Picks the channel named by the command's characteristic; for 0xFFFFA500 a "red" command gets
     * 255, "green" gets 165 and "blue" gets 0. Commands with any other characteristic keep their
     * value.
     */
    public final void setCommandColorComponent(int colorValue, BaseTemplateCommand command) {
        int component;
        if (command == null) {
            return;
        }
        if (TextUtils.equals(CHARACTERISTIC_RED, command.getCharacteristic())) {
            component = Color.red(colorValue);
        } else if (TextUtils.equals(CHARACTERISTIC_GREEN, command.getCharacteristic())) {
            component = Color.green(colorValue);
        } else if (TextUtils.equals(CHARACTERISTIC_BLUE, command.getCharacteristic())) {
            component = Color.blue(colorValue);
        } else {
            return;
        }
        command.setValue(component);
    }

    /**
     * Same drawing steps as the tail of updateUi, used when a color comes from a hot word rather
     * than from the model.
     */
    public final void applyColor(int colorValue) {
        initColorBar();
        Log.info(true, TAG, "updateUi value = ", colorValue);
        int progress = (int) (colorToHue(colorValue) + HALF_FLOAT);
        Log.info(true, TAG, "updateUi progress = ", progress);
        seekBar.setProgress(progress);
        if (colorValue == Color.rgb(MAX_COLOR_VALUE, MAX_COLOR_VALUE, MAX_COLOR_VALUE)
                || colorValue == Color.rgb(0, 0, 0)) {
            updateColorDisplay(progress);
        } else {
            colorBarDrawable.setColor(colorValue);
        }
    }

    /**
     * Returns false when parsing yields no object, when "option" is missing or empty, or when the
     * option is not one of the listed names, and changes nothing in those cases.
     */
    public final boolean executeColorCommand(String executor) {
        Log.info(true, TAG, " executor = ", executor);
        JSONObject executorObj = JSON.parseObject(executor);
        if (executorObj == null) {
            return false;
        }
        String option = executorObj.getString("option");
        if (TextUtils.isEmpty(option)) {
            return false;
        }

        String color;
        // Each name maps to a fixed hex string; two pairs of names map to the same string.
        switch (option) {
            case "白色":
                color = "#FFFFFF";
                break;
            case "红色":
                color = "#FF0000";
                break;
            case "橙色":
                color = "#FFA500";
                break;
            case "黄色":
                color = "#FFFF00";
                break;
            case "绿色":
                color = "#00FF00";
                break;
            case "青色":
                color = "#00FFFF";
                break;
            case "天青色":
                color = "#00FFFF";
                break;
            case "蓝色":
                color = "#0000FF";
                break;
            case "天蓝色":
                color = "#0000FF";
                break;
            case "紫色":
                color = "#A020F0";
                break;
            default:
                return false;
        }

        int colorValue = Color.parseColor(color);
        // The bar is updated locally first, so it shows the chosen color before any device
        // response.
        applyColor(colorValue);
        // With no main command, the color is only shown and nothing is sent. Otherwise the sending
        // steps mirror onSeekBarStopped, including raising updatePending.
        if (templateCommand != null) {
            setCommandValues(colorValue);
            hostView.removeCallbacks(refreshRunnable);
            updatePending = true;
            onOperation(templateCommand.getValue(), "", templateCommand.getLockList());
        }
        return true;
    }

    /**
     * Adapts the boolean result to the Boolean the hot-word executor lambda returns.
     */
    public final Boolean onHotWordExecute(String executor) {
        return executeColorCommand(executor);
    }

    public final void showHotWords(String title) {
        List<String> hotWords = new ArrayList<>(1);
        JSONArray optionsArray = new JSONArray();
        // Builds {"options": [{"name": ...}, ...]} with one object per entry in COLOR_NAMES, in
        // list order.
        for (String color : COLOR_NAMES) {
            JSONObject colorObj = new JSONObject();
            colorObj.put("name", color);
            optionsArray.add(colorObj);
        }
        JSONObject sceneParam = new JSONObject();
        sceneParam.put("options", optionsArray);
        // The list holds only the display title; the color names travel separately in sceneParam.
        hotWords.add(title);
        updateHotWords(hotWords);
        appendHotWords(hotWords);

        HotWordParam.Builder builder = new HotWordParam.Builder();
        // Registers the seek bar as a "selector" scene whose chosen option comes back as a JSON
        // string to onHotWordExecute.
        builder.isShowClickUi(false).tag(getVisibleTag()).view(seekBar).hotWords(hotWords).isCommit(true)
                .scene("selector")
                .sceneParam(sceneParam.toJSONString())
                .executor((executor) -> onHotWordExecute(executor));

        // Without a visible adapter the hot word is built but never registered.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setHotWord(builder.build());
        }
    }

    @Override
    public String getViewModeType() {
        return "COLOUR";
    }

    public void setContainerHeight(int height) {
        TemplateUtils.setContainerHeightByHeightType(context, containerView, height);
    }
}
