/*
 * Car-screen variant of a control-center card view. It picks a layout by data type and routes taps
 * to a scene handler, a BLE travel-device launcher, a noise animation or a switch-icon handler. It
 * also restyles the card between normal and edit sizes. zoomOutCard shrinks the icon, text and
 * quick switch and sets editMode. zoomInCard restores them and clears editMode. changeCardBg reads
 * editMode to pick the background, so it matches the last zoom call only when it runs after that
 * call. refreshCard and onConfigurationChanged both re-run it. Travel-device taps check Bluetooth
 * first, then start a service with the card's identity and on-screen geometry as extras.
 */
package com.huawei.hilink.framework.plugin.car;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.content.ContextEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.devicecontrol.ControlDispatch;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.ControlDeviceView;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationView;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Card view whose base state (type, layoutId, dataItem and the text, icon and switch views) comes
 * from ControlDeviceView; this class only reads and restyles it.
 */
public class CarDeviceView extends ControlDeviceView {
    public static final String TAG = CarDeviceView.class.getSimpleName();

    /**
     * Fallback returned by pxToDip2 when there is no context or the display density is not
     * positive.
     */
    public static final int DEFAULT_DIP = 14;

    /**
     * Edit-mode text factor: zoom-out multiplies the dip size by it and zoom-in divides by it, so
     * 20 becomes 14 and 14 becomes 20 again.
     */
    public static final float TEXT_SCALE = 0.7f;

    /**
     * Alpha of the quick switch layout while the card is in edit (zoomed-out) size.
     */
    public static final float EDIT_ALPHA = 0.4f;

    /**
     * Alpha restored on the quick switch layout by zoomInDeviceLayout.
     */
    public static final float FULL_ALPHA = 1.0f;

    /**
     * Corner radius set on the dark-mode background drawable when not editing;
     * GradientDrawable.setCornerRadius takes pixels.
     */
    public static final float CARD_RADIUS = 32.0f;

    /**
     * Smaller corner radius used on the dark-mode background while editMode is true.
     */
    public static final float EDIT_CARD_RADIUS = 22.5f;

    /**
     * Alpha passed to doSwitchIconClick when the UI is in dark mode.
     */
    public static final float DARK_MODE_SWITCH_ALPHA = 0.3f;

    /**
     * Alpha passed to doSwitchIconClick in light mode.
     */
    public static final float LIGHT_MODE_SWITCH_ALPHA = 0.15f;

    /**
     * Alpha applied to the scene sprite icon only in light mode.
     */
    public static final float LIGHT_MODE_ALPHA = 0.6f;

    /**
     * Pixels subtracted from the X extra in startTravelDevicePage when the computed X is positive.
     */
    public static final int LEFT_OFFSET = 8;

    /**
     * Pixels subtracted from the X extra when the computed X is zero or negative.
     */
    public static final int TOP_OFFSET = 30;

    /**
     * Intent extra keys for the card geometry sent by startTravelDevicePage.
     */
    public static final String GET_X_KEY = "getX";

    public static final String GET_Y_KEY = "getY";

    public static final String GET_WIDTH_KEY = "getWidth";

    public static final String GET_HEIGHT_KEY = "getHeight";

    /**
     * True after zoomOutCard and false after zoomInCard; changeCardBg uses it to choose the
     * light-mode drawable and the dark-mode corner radius.
     */
    public boolean editMode = false;

    public CarDeviceView(Context context, Context pluginContext, ListDataItem dataItem) {
        super(context, pluginContext, dataItem);
    }

    /**
     * Scene cards only switch their text views to uniform auto-size; no explicit font size is set
     * here.
     */
    @Override
    public void applySceneFont() {
        applyAutoSizeText();
    }

    @Override
    public void handleCardClick(ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        if (dataItem.getDataType() == 0) {
            doSceneClick();
            return;
        }
        // Returns true even when Bluetooth is off (a toast is shown instead), so the tap is
        // consumed either way.
        if (handleTravelDeviceClick(dataItem)) {
            return;
        }
        // Types 6 and 7 play the noise animation on the switch icon; types 1 and 3 get the
        // switch-icon click; any other type is only logged.
        if (dataItem.getDataType() == 6
                || dataItem.getDataType() == 7) {
            playNoiseAnimation(getSwitchIcon());
        } else if (dataItem.getDataType() == 1
                || dataItem.getDataType() == 3) {
            // The alpha handed to the click handler depends on the current theme.
            doSwitchIconClick(getSwitchIcon(),
                    GuiUtil.isInDarkMode() ? DARK_MODE_SWITCH_ALPHA : LIGHT_MODE_SWITCH_ALPHA);
        } else {
            LogUtil.info(TAG, "invalid click");
        }
    }

    /**
     * 改变卡片背景
     *
     */
    public void changeCardBg() {
        // Drawables come from the plugin context because the R ids belong to the plugin. If it or
        // advanceCardView is null, the background is left as it was.
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        if (pluginContext == null || advanceCardView == null) {
            return;
        }
        // Light mode uses two separate drawables, one for edit size and one for normal size.
        if (!GuiUtil.isInDarkMode()) {
            advanceCardView.setBackground(pluginContext.getDrawable(
                    editMode ? R.drawable.car_edit_card_bg : R.drawable.car_card_bg));
        } else {
            // Dark mode reuses one drawable and only changes its corner radius. If the drawable is
            // not a GradientDrawable, the background is not replaced.
            Drawable cardDrawable = pluginContext.getDrawable(R.drawable.car_card_background);
            if (cardDrawable instanceof GradientDrawable) {
                ((GradientDrawable) cardDrawable).setCornerRadius(editMode ? EDIT_CARD_RADIUS : CARD_RADIUS);
                advanceCardView.setBackground(cardDrawable);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Re-run after a configuration change so a light/dark switch picks the matching drawable
        // and radius.
        changeCardBg();
    }

    /**
     * Returns true when the tap was consumed by the travel-device path and false when the caller
     * should continue with the normal type dispatch. A null item also returns false.
     */
    public final boolean handleTravelDeviceClick(ListDataItem item) {
        if (item == null) {
            return false;
        }
        if (InCarDeviceUtil.isVehicleMountedBleTravelDevice(item.getDeviceItem())) {
            // Without Bluetooth the device page is not started; the user gets a toast instead.
            if (!isBluetoothEnabled()) {
                LogUtil.info(TAG, "bluetooth is not open");
                ToastUtil.showToast(R.string.car_bluetooth_not_open);
                return true;
            }
            return startTravelDevicePage(item.getDeviceItem());
        }
        return false;
    }

    /**
     * Walks context, then BLUETOOTH_SERVICE, then adapter; any missing link is logged and reported
     * as disabled.
     */
    public final boolean isBluetoothEnabled() {
        Context context = getContext();
        if (context == null) {
            Log.warn(TAG, "context is invalid.");
            return false;
        }
        Object localBluetoothService = context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (!(localBluetoothService instanceof BluetoothManager)) {
            Log.warn(TAG, "systemService is invalid.");
            return false;
        }
        BluetoothAdapter adapter = ((BluetoothManager)localBluetoothService).getAdapter();
        if (adapter == null) {
            Log.warn(TAG, "adapter is null.");
            return false;
        }
        return adapter.isEnabled();
    }

    @Override
    public void refreshCard(ListDataItem item) {
        if (item == null) {
            return;
        }
        if (item.getDataType() != 4
                && item.getDataType() != 2) {
            super.refreshCard(item);
            // The background is applied after the base refresh so the edit-mode choice from
            // editMode is set last.
            changeCardBg();
        }
    }

    /**
     * Tints the scene icon with the foreground color. In light mode its alpha drops to 0.6; in
     * dark mode the alpha is not touched. Does nothing when sceneIcon is null.
     */
    public final void applySpriteColor(Context context, Drawable drawable) {
        if (sceneIcon != null) {
            sceneIcon.setDrawableColor(context.getColor(R.color.emui_color_fg));
            if (!GuiUtil.isInDarkMode()) {
                sceneIcon.setAlpha(LIGHT_MODE_ALPHA);
            }
        }
    }

    @Override
    public void setViewType() {
        if (type == 1 || type == 6
                || type == 3 || type == 7) {
            layoutId = R.layout.car_device_card_view;
        } else if (type == 0) {
            layoutId = R.layout.car_scene_card_view;
        } else if (type == 5) {
            layoutId = R.layout.dividing_view;
        } else {
            layoutId = R.layout.car_empty_card_view;
        }
        super.setViewType();
    }

    /**
     * Converts pixels to dip by dividing by display density, e.g. 42 px at density 3.0 gives 14.
     * Returns 14 on a null context or non-positive density.
     */
    public final float pxToDip2(Context context, float pxValue) {
        if (context == null) {
            LogUtil.warn(TAG, "pxToDip() context is null");
            return DEFAULT_DIP;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            return DEFAULT_DIP;
        }
        return pxValue / scale;
    }

    /**
     * Scene texts get auto-size for type 0, and device texts get it whenever a device item exists,
     * so both sets can be switched on for one item.
     */
    public final void applyAutoSizeText() {
        if (dataItem == null) {
            return;
        }
        if (dataItem.getDataType() == 0) {
            sceneNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            sceneStatusText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        if (dataItem.getDeviceItem() != null) {
            deviceNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            deviceStatusText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            roomNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    @Override
    public void updateDeviceCard(ListDataItem listDataItem) {
        if (listDataItem == null) {
            return;
        }
        super.updateDeviceCard(listDataItem);
        HiPlayDeviceCardEntity deviceCardEntity = listDataItem.getDeviceItem();
        // For a shared device the share icon is hidden and the room text is replaced by the shared
        // label.
        if (deviceCardEntity.isShared()) {
            shareIcon.setVisibility(View.GONE);
            roomNameText.setText(R.string.hiplay_share);
        }
        // Example: status "On" and room "Kitchen" become the single status text "On | Kitchen",
        // and the room and space tab views are hidden. A room shown on its own line therefore only
        // survives when the status line is not visible.
        if (deviceStatusText.getVisibility() == View.VISIBLE
                && roomNameText.getVisibility() == View.VISIBLE) {
            CharSequence str = deviceStatusText.getText() + " | " + roomNameText.getText();
            deviceStatusText.setText(str);
            roomNameText.setVisibility(GONE);
            spaceTabText.setVisibility(GONE);
        }
        // With the quick switch gone, the name and status (and a visible room) get the quickmenu
        // end margin. The margin is applied only to LinearLayout params.
        if (quickSwitchLayout.getVisibility() == View.GONE) {
            ViewGroup.LayoutParams statusLayoutParam = deviceStatusText.getLayoutParams();
            Resources pluginResources = ControlCenterManager.getInstance().getPluginContext().getResources();
            int endPadding = pluginResources.getDimensionPixelSize(R.dimen.car_quickmenu_margin);
            if (statusLayoutParam instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)statusLayoutParam).setMarginEnd(endPadding);
                deviceStatusText.setLayoutParams(statusLayoutParam);
            }
            ViewGroup.LayoutParams nameLayoutParam = deviceNameText.getLayoutParams();
            if (nameLayoutParam instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)nameLayoutParam).setMarginEnd(endPadding);
                deviceNameText.setLayoutParams(nameLayoutParam);
            }
            // Reached with a visible room only when the merge above did not happen, i.e. the
            // status line was not visible.
            if (roomNameText.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams roomNameLayoutParam = roomNameText.getLayoutParams();
                if (roomNameLayoutParam instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams)roomNameLayoutParam).setMarginEnd(endPadding);
                    roomNameText.setLayoutParams(roomNameLayoutParam);
                }
                // On a car build, an in-car device shows a connect prompt in the room line instead
                // of the room name.
                if (BaseDeviceUtil.isCar()
                        && InCarDeviceBleConnectMgr.isInCardDevice(deviceCardEntity.getDeviceType())) {
                    roomNameText.setText(R.string.hiplay_click_connect_car);
                }
            }
        }
    }

    @Override
    public void updateImageViewIcon(CardInfo info, SpriteAnimationView view) {
        if (info == null || view == null) {
            return;
        }
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        if (pluginContext == null) {
            return;
        }
        LoadImageUtil.loadSpriteAnimationView(view, info.getIconBasePath() + "_watch.png",
            drawable -> applySpriteColor(pluginContext, drawable));
        LoadImageUtil.loadGif(view, info.getIconBasePath() + "_watchgif.png");
    }

    @Override
    public void applyDeviceFont() {
        applyAutoSizeText();
    }

    /**
     * Starts ControlDispatch as a service for the current user with the device's identity and
     * Bluetooth MAC. Returns false only for a null item or a missing plugin context.
     */
    public final boolean startTravelDevicePage(HiPlayDeviceCardEntity item) {
        if (item == null) {
            return false;
        }
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        if (pluginContext == null) {
            return false;
        }
        LogUtil.info(TAG, "start startVehicleTravelDevicePage");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.hilink.framework", ControlDispatch.class.getName());
        intent.putExtra("deviceId", item.getDeviceId());
        intent.putExtra("prodId", item.getProductId());
        intent.putExtra("deviceType", item.getDeviceType());
        intent.putExtra("btMac", item.getMac());

        // Filled with the card's top-left corner in screen pixels.
        int[] locations = new int[2];
        this.getLocationOnScreen(locations);
        int cardWidth = this.getWidth();
        // X is the left edge minus half the width, then shifted again. For left 400 and width 300
        // it is 250, then 242. For left 100 and width 300 it is -50, then -80.
        int posX = locations[0] - cardWidth / 2;
        if (posX > 0) {
            posX -= LEFT_OFFSET;
        } else {
            posX -= TOP_OFFSET;
        }
        intent.putExtra(GET_X_KEY, posX);
        int cardHeight = this.getHeight();
        // Y is the top edge minus half the card height, with no extra offset.
        intent.putExtra(GET_Y_KEY, locations[1] - cardHeight / 2);
        intent.putExtra(GET_WIDTH_KEY, cardWidth);
        intent.putExtra(GET_HEIGHT_KEY, cardHeight);
        // A failed service start is only logged; the method still returns true, so the tap counts
        // as handled.
        try {
            ContextEx.startServiceAsUser(pluginContext, intent, UserHandleEx.CURRENT);
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "start startVehicleTravelDevicePage exception");
        }
        return true;
    }

    /**
     * Restores normal size: icon and switch sizes and margins from the non-edit dimensions, and
     * text sizes divided by TEXT_SCALE. Margins are set only when the params are RelativeLayout
     * params.
     */
    public final void zoomInDeviceLayout() {
        ViewGroup.LayoutParams iconParam = deviceIcon.getLayoutParams();
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        int iconSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_device_icon_size);
        iconParam.width = iconSize;
        iconParam.height = iconSize;
        if (iconParam instanceof RelativeLayout.LayoutParams) {
            int iconLeftPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_device_left_margin);
            int iconRightPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_device_right_margin);
            ((RelativeLayout.LayoutParams)iconParam).setMarginStart(iconLeftPadding);
            ((RelativeLayout.LayoutParams)iconParam).setMarginEnd(iconRightPadding);
        }
        deviceIcon.setLayoutParams(iconParam);

        // Example: a name at 14 dip becomes 14 / 0.7 = 20 dip.
        float nameTextSize = pxToDip2(pluginContext, deviceNameText.getTextSize()) / TEXT_SCALE;
        float statusTextSize = pxToDip2(pluginContext, deviceStatusText.getTextSize()) / TEXT_SCALE;
        deviceNameText.setTextSize(nameTextSize);
        deviceStatusText.setTextSize(statusTextSize);
        // The room text is rescaled only when visible, unlike zoomOutDeviceLayout, which always
        // rescales it.
        if (roomNameText.getVisibility() == View.VISIBLE) {
            roomNameText.setTextSize(statusTextSize);
        }

        int inSwitchSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_switch_size);
        ViewGroup.LayoutParams switchParam = quickMenuView.getLayoutParams();
        switchParam.width = inSwitchSize;
        switchParam.height = inSwitchSize;

        if (switchParam instanceof RelativeLayout.LayoutParams) {
            int switchRightPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.list_margin);
            int switchLeftPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_device_right_margin);
            ((RelativeLayout.LayoutParams)switchParam).setMarginEnd(switchRightPadding);
            ((RelativeLayout.LayoutParams)switchParam).setMarginStart(switchLeftPadding);
        }

        quickMenuView.setLayoutParams(switchParam);
        int layoutWidth = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_switch_layout_width);
        // The quick switch layout width is changed directly on its existing params.
        quickSwitchLayout.getLayoutParams().width = layoutWidth;
        // Full opacity marks the quick switch as usable again after edit mode.
        quickSwitchLayout.setAlpha(FULL_ALPHA);
    }

    /**
     * Scene counterpart of zoomInDeviceLayout: normal icon size and margins, and both texts
     * enlarged by dividing by TEXT_SCALE.
     */
    public final void zoomInSceneLayout() {
        ViewGroup.LayoutParams iconParam = sceneIcon.getLayoutParams();
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        int iconSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_scene_icon_size);
        iconParam.width = iconSize;
        iconParam.height = iconSize;
        if (iconParam instanceof RelativeLayout.LayoutParams) {
            int iconLeftPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_scene_left_margin);
            int iconRightPadding = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_scene_right_margin);
            ((RelativeLayout.LayoutParams)iconParam).setMarginStart(iconLeftPadding);
            ((RelativeLayout.LayoutParams)iconParam).setMarginEnd(iconRightPadding);
        }
        sceneIcon.setLayoutParams(iconParam);

        float nameTextSize = pxToDip2(pluginContext, sceneNameText.getTextSize()) / TEXT_SCALE;
        float statusTextSize = pxToDip2(pluginContext, sceneStatusText.getTextSize()) / TEXT_SCALE;
        sceneNameText.setTextSize(nameTextSize);
        sceneStatusText.setTextSize(statusTextSize);
    }

    /**
     * Shrinks the device card for edit mode using the car_edit dimensions and scales texts by
     * TEXT_SCALE. The quick switch is dimmed to EDIT_ALPHA.
     */
    public final void zoomOutDeviceLayout() {
        ViewGroup.LayoutParams iconParam = deviceIcon.getLayoutParams();
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        int iconSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_edit_device_icon_size);
        iconParam.width = iconSize;
        iconParam.height = iconSize;
        if (iconParam instanceof RelativeLayout.LayoutParams) {
            int iconLeftPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_device_left_margin);
            int iconRightPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_device_right_margin);
            ((RelativeLayout.LayoutParams)iconParam).setMarginStart(iconLeftPadding);
            ((RelativeLayout.LayoutParams)iconParam).setMarginEnd(iconRightPadding);
        }
        deviceIcon.setLayoutParams(iconParam);
        // Auto-size is turned off first because TextView ignores setTextSize while auto-size is
        // on, so the scaled sizes below would not apply.
        deviceNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        deviceStatusText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        roomNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);

        // Example: a name at 20 dip becomes 20 * 0.7 = 14 dip.
        float nameTextSize = pxToDip2(pluginContext, deviceNameText.getTextSize()) * TEXT_SCALE;
        float statusTextSize = pxToDip2(pluginContext, deviceStatusText.getTextSize()) * TEXT_SCALE;
        deviceNameText.setTextSize(nameTextSize);
        deviceStatusText.setTextSize(statusTextSize);
        roomNameText.setTextSize(statusTextSize);

        int inSwitchSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_edit_switch_size);
        ViewGroup.LayoutParams switchParam = quickMenuView.getLayoutParams();
        switchParam.width = inSwitchSize;
        switchParam.height = inSwitchSize;

        if (switchParam instanceof RelativeLayout.LayoutParams) {
            int switchRightPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_switch_right_margin);
            int switchLeftPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_switch_left_margin);
            ((RelativeLayout.LayoutParams)switchParam).setMarginEnd(switchRightPadding);
            ((RelativeLayout.LayoutParams)switchParam).setMarginStart(switchLeftPadding);
        }

        quickMenuView.setLayoutParams(switchParam);
        int layoutWidth = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_edit_switch_layout_width);
        quickSwitchLayout.getLayoutParams().width = layoutWidth;
        // The dimmed quick switch signals that it is not active while the card is in edit size.
        quickSwitchLayout.setAlpha(EDIT_ALPHA);
    }

    /**
     * Scene counterpart of zoomOutDeviceLayout: edit icon size and margins, auto-size off, and
     * both texts scaled by TEXT_SCALE.
     */
    public final void zoomOutSceneLayout() {
        ViewGroup.LayoutParams iconParam = sceneIcon.getLayoutParams();
        Context pluginContext = ControlCenterManager.getInstance().getPluginContext();
        int iconSize = pluginContext.getResources().getDimensionPixelSize(R.dimen.car_edit_scene_icon_size);
        iconParam.width = iconSize;
        iconParam.height = iconSize;
        if (iconParam instanceof RelativeLayout.LayoutParams) {
            int iconLeftPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_scene_left_margin);
            int iconRightPadding = pluginContext.getResources().getDimensionPixelSize(
                    R.dimen.car_edit_scene_right_margin);
            ((RelativeLayout.LayoutParams)iconParam).setMarginStart(iconLeftPadding);
            ((RelativeLayout.LayoutParams)iconParam).setMarginEnd(iconRightPadding);
        }
        sceneIcon.setLayoutParams(iconParam);
        sceneNameText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        sceneStatusText.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);

        float nameTextSize = pxToDip2(pluginContext, sceneNameText.getTextSize()) * TEXT_SCALE;
        sceneNameText.setTextSize(nameTextSize);
        float statusTextSize = pxToDip2(pluginContext, sceneStatusText.getTextSize()) * TEXT_SCALE;
        sceneStatusText.setTextSize(statusTextSize);
    }

    /**
     * 放大卡片
     *
     */
    public void zoomInCard() {
        // A scene item takes precedence over a device item. With neither, no layout changes, but
        // editMode is still cleared.
        if (dataItem.getSceneItem() != null) {
            zoomInSceneLayout();
        } else if (dataItem.getDeviceItem() != null) {
            zoomInDeviceLayout();
        } else {
            LogUtil.info(TAG, "empty card, do not refresh");
        }
        editMode = false;
    }

    /**
     * 缩小卡片
     */
    public void zoomOutCard() {
        // Same precedence as zoomInCard. editMode is set even for an empty card, so a later
        // changeCardBg shows the edit background.
        if (dataItem.getSceneItem() != null) {
            zoomOutSceneLayout();
        } else if (dataItem.getDeviceItem() != null) {
            zoomOutDeviceLayout();
        } else {
            LogUtil.info(TAG, "empty card, do not refresh");
        }
        editMode = true;
    }
}
