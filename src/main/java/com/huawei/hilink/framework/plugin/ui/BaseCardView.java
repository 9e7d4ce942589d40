/*
 * Builds and refreshes one card in a list. It is a LinearLayout that inflates a device, scene,
 * divider or empty layout chosen from the data type of a ListDataItem, binds the child views it
 * needs into public fields, and fills them from the item's device entity or scene CardInfo.
 * Construction runs initViews, which records the ids, inflates the layout through setViewType,
 * binds the views and then calls refreshCard. Later data goes through updateCard, which compares
 * it with the stored dataItem in isNeedUpdateCard; when nothing compared has changed it only
 * reloads images. The device refresh tries the headset display first, then the surround display,
 * and otherwise falls back to the single-battery, PC assistant or quick-switch paths.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.DevPlugin;
import com.huawei.hilink.framework.plugin.util.ColorUtil;
import com.huawei.hilink.framework.plugin.util.ElectricityUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.core.graphics.ColorUtils;
import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.ThreeStringBuilderConcat;
import unnamed.StringResFormatter;

/**
 * 设备卡片UI构建类
 */
public class BaseCardView extends LinearLayout {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    public static final String LOG_TAG = "IotPlayBCV";

    /**
     * Shown by bindBatteryItem instead of a percentage whenever isValidBatteryLevel rejects the
     * value, for example 0, -1 or 120.
     */
    public static final String EMPTY_BATTERY_TEXT = "--";

    public static final String PERCENT_SIGN = "%";

    /**
     * Minimum length of the level and charge arrays for the headset layout. Index 0 is the left
     * item, 1 the right item and 2 the box item; updateChargeIcon also needs this many entries.
     */
    public static final int MIN_HEADSET_BATTERY_COUNT = 3;

    /**
     * With at least this many entries in both arrays, bindHeadsetBatteryItems shows index 3 as one
     * large item and hides the right item.
     */
    public static final int MIN_EARPHONE_BATTERY_COUNT = 4;

    public static final float NORMAL_ALPHA = 1.0f;

    /**
     * Width in dp of a battery item icon in large mode; setBatteryItemSize pairs it with
     * LARGE_ICON_HEIGHT_DP, giving a 20 x 10 dp icon.
     */
    public static final float LARGE_ICON_WIDTH_DP = 20.0f;

    public static final float LARGE_ICON_HEIGHT_DP = 10.0f;

    /**
     * Small mode uses this for both sides, giving a square 12 x 12 dp icon.
     */
    public static final float SMALL_ICON_SIZE_DP = 12.0f;

    public static final float OFFLINE_DEVICE_BUTTON_ALPHA = 0.2f;

    public static final float OFFLINE_DEVICE_ICON_ALPHA = 0.5f;

    public static final int ANIMATION_DURATION_MS = 300;

    /**
     * Alpha, out of 255, that getSwitchIconBackgroundColor forces onto the off-state background
     * color, whatever alpha the color resource has.
     */
    public static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * Ascending upper bounds matched by index to BATTERY_LEVEL_ICONS. getBatteryLevelIcon returns
     * the icon of the first bound that is at least the level, so both arrays must keep the same
     * length and this one must stay sorted. Example: level 15 fails 5 and 10 and matches 20 at
     * index 2.
     */
    public static final int[] BATTERY_LEVEL_THRESHOLDS = {5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    /**
     * Eleven icons, one per threshold above; each name spells out the level range its threshold
     * closes.
     */
    public static final int[] BATTERY_LEVEL_ICONS = {
        R.drawable.ic_me_setup_prower_5_0, R.drawable.ic_me_setup_prower_6_10, R.drawable.ic_me_setup_prower_11_20,
        R.drawable.ic_me_setup_prower_21_30, R.drawable.ic_me_setup_prower_31_40, R.drawable.ic_me_setup_prower_41_50,
        R.drawable.ic_me_setup_prower_51_60, R.drawable.ic_me_setup_prower_61_70, R.drawable.ic_me_setup_prower_71_80,
        R.drawable.ic_me_setup_prower_81_90, R.drawable.ic_me_setup_prower_91_100
    };

    /**
     * Product id whose device icon is always the fixed drawable icon_22yz, both in updateCard and
     * in updateDeviceOrSceneImage, instead of the image loaded from the icon URL.
     */
    public static final String SPECIAL_PRODUCT_ID = "22YZ";

    /**
     * deviceId
     */
    public String deviceId;

    /**
     * sceneId
     */
    public String sceneId;

    /**
     * 设备名称
     */
    public TextView deviceNameText;

    /**
     * 设备状态描述
     */
    public TextView deviceStatusText;

    /**
     * 设备按钮
     */
    public QuickMenuView quickMenuView;

    /**
     * 设备图片
     */
    public ImageView deviceIcon;

    /**
     * 设备图片背景
     * */
    public View deviceIconLayout;

    /**
     * Single-level battery icon filled by setDeviceBatteryIcon and tinted with the same theme
     * color as batteryLevelText. It has no null check there, so it must be bound for cards that
     * reach that path.
     */
    public ImageView batteryIcon;

    /**
     * Percentage text next to batteryIcon. It gets the description font in applyDeviceFont.
     */
    public TextView batteryLevelText;

    /**
     * Holds the left, right and box battery items of the headset display. hideBatteryLayouts hides
     * it and bindHeadsetBatteryItems shows it.
     */
    public LinearLayout headsetPowerLayout;

    /**
     * 房间描述
     */
    public TextView roomNameText;

    /*
     *通用卡片模式，显示卡片
     * TextView 分割线
     * */
    public TextView spaceTabText;

    /**
     * 电量布局
     */
    public View batteryLevelLayout;

    /**
     * 充电布局
     */
    public ImageView chargeIcon;

    /**
     * 自定义卡片view
     */
    public HwAdvancedCardView advanceCardView;

    /**
     * share标识
     */
    public ImageView shareIcon;

    /**
     * 删除layout
     */
    public RelativeLayout deleteLayout;

    /**
     * 删除图标
     */
    public ImageView deleteIcon;

    /**
     * cardview里itemview的引用
     */
    public RelativeLayout cardClickView;

    /**
     * Bound for every card type in initViews. setSceneViewMiddle and setSceneViewNormal change its
     * horizontal gravity, and applyDeviceFont raises its height for big fonts on type 1 and 6
     * cards.
     */
    public RelativeLayout contentLayout;

    /**
     * content view中quickswitch view
     */
    public RelativeLayout quickSwitchLayout;

    /**
     * 场景名称
     */
    public TextView sceneNameText;

    /**
     * 场景描述
     */
    public TextView sceneStatusText;

    /**
     * 场景房间
     */
    public TextView sceneRoomText;

    /**
     * 场景图片
     */
    public SpriteAnimationView sceneIcon;

    /**
     * layoutId
     */
    public int layoutId = 0;

    /**
     * rootView
     */
    public View rootView;

    /**
     * 数据model
     */
    public ListDataItem dataItem;

    /**
     * type
     */
    public int type;

    /**
     * Holds the left and right battery items used by updateSurroundDisplay for switch types 8 and
     * 11.
     */
    public LinearLayout surroundLayout;

    /**
     * Only touched by updateLingXiaoRouterIcon, which assumes that it is present whenever
     * routerLingxiaoLayout is.
     */
    public ImageView routerLingxiaoIcon;

    /**
     * A null value means the inflated layout lacks this view, and updateLingXiaoRouterIcon then
     * does nothing.
     */
    public View routerLingxiaoLayout;

    /**
     * Context handed to the super constructor. Used for theme colors through GuiUtil and for the
     * switch background colors; when it is null those colors become 0.
     */
    public Context context;

    /**
     * Context used for inflating, strings, dimensions, drawables and pixel conversions, kept
     * separate from the context the view itself is created with.
     */
    public Context viewContext;

    /**
     * 构造器
     *
     * @param context 系统
     * @param viewContext viewContext
     * @param item item
     */
    public BaseCardView(Context context, Context viewContext, ListDataItem item) {
        // The view is created with context, while setViewType inflates its children with
        // viewContext.
        super(context);
        LogUtil.info(LOG_TAG, "new BaseCardView");
        // A null item leaves type at its default of 0, and initViews then returns at once, so the
        // card stays empty and every view field stays null.
        if (item != null) {
            type = item.getDataType();
        }
        // Both contexts must be stored before initViews, because inflation, string lookups and
        // theme colors during the first refresh read them.
        this.context = context;
        this.viewContext = viewContext;
        initViews(item);
    }

    /**
     * Linear scan over BATTERY_LEVEL_THRESHOLDS. Zero or a negative level matches the first bound
     * and gives the lowest icon, 95 matches index 10, and anything above 100 falls through to
     * ic_100_percent_electricity.
     */
    public final int getBatteryLevelIcon(int level) {
        int thresholdCount = BATTERY_LEVEL_THRESHOLDS.length;
        for (int i = 0; i < thresholdCount; i++) {
            if (level <= BATTERY_LEVEL_THRESHOLDS[i]) {
                return BATTERY_LEVEL_ICONS[i];
            }
        }
        return R.drawable.ic_100_percent_electricity;
    }

    /**
     * Accepts 1 to 100 inclusive; 0 counts as invalid, so an empty battery shows the placeholder
     * text, not 0%.
     */
    public final boolean isValidBatteryLevel(int level) {
        return level > 0 && level <= 100;
    }

    /**
     * Fills one battery item: the icon, the charge indicator and the percentage text, all tinted
     * with getHeadsetBatteryItemColor. A state of 1 means charging and any other value means not
     * charging. Children missing from itemLayout are skipped one by one.
     */
    public void bindBatteryItem(HiPlayDeviceCardEntity entity, LinearLayout itemLayout, int percent, int state,
        int iconResId) {
        if (itemLayout == null) {
            return;
        }
        int textColor = getHeadsetBatteryItemColor(entity);

        ImageView iconView = (ImageView) itemLayout.findViewById(R.id.item_icon);
        if (iconView != null) {
            iconView.setImageResource(iconResId);
            // The tint goes onto the drawable produced by the setImageResource call just above, so
            // the two lines must stay in this order.
            iconView.getDrawable().setTint(textColor);
        }

        ImageView chargingIcon = (ImageView) itemLayout.findViewById(R.id.charging_icon);
        if (chargingIcon != null) {
            // The new control center UI never shows the charge indicator, whatever the state.
            if (NextUtil.isNewControlCenterUi()) {
                chargingIcon.setVisibility(View.GONE);
            } else {
                chargingIcon.setImageResource(R.drawable.hwic_device_battery_charging);
                boolean isCharging = state == 1;
                // Type 6 and 7 cards drop the indicator's space when not charging (GONE). Other
                // cards keep its space (INVISIBLE), so the text keeps the same position whether
                // charging or not.
                if (type == 6 || type == 7) {
                    chargingIcon.setVisibility(isCharging ? View.VISIBLE : View.GONE);
                } else {
                    chargingIcon.setVisibility(isCharging ? View.VISIBLE : View.INVISIBLE);
                }
                chargingIcon.getDrawable().setTint(textColor);
            }
        }

        TextView powerText = (TextView) itemLayout.findViewById(R.id.item_power);
        if (powerText != null) {
            setHeadsetBatteryFont(powerText);
            powerText.setTextColor(textColor);
            LogUtil.info(LOG_TAG, "setHeadsetItemBatteryDisplay: battery is ", percent);
            // Example: 85 shows "85%", while 0 or -1 shows EMPTY_BATTERY_TEXT.
            if (isValidBatteryLevel(percent)) {
                powerText.setText(String.valueOf(percent) + PERCENT_SIGN);
            } else {
                powerText.setText(EMPTY_BATTERY_TEXT);
            }
        }
    }

    /**
     * Resizes only the icon of the item, in dp converted through viewContext. The icon is left
     * untouched when its layout params are not LinearLayout params.
     */
    public final void setBatteryItemSize(LinearLayout itemLayout, boolean largeSize) {
        if (itemLayout == null) {
            return;
        }
        ImageView iconView = (ImageView) itemLayout.findViewById(R.id.item_icon);
        if (iconView != null && iconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // Inside a LinearLayout subclass the bare name LayoutParams refers to
            // LinearLayout.LayoutParams, so this cast matches the instanceof check above.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
            layoutParams.width = DensityUtils.dipToPx(viewContext, (largeSize ? LARGE_ICON_WIDTH_DP : SMALL_ICON_SIZE_DP));
            layoutParams.height = DensityUtils.dipToPx(viewContext, (largeSize ? LARGE_ICON_HEIGHT_DP : SMALL_ICON_SIZE_DP));
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The order of choice is the new UI large text, then the description font, then a fixed pixel
     * size from a dimension resource.
     */
    private void setHeadsetBatteryFont(TextView textView) {
        if (NextUtil.isNewControlCenterUi()) {
            NextUtil.setLargeText(textView, R.dimen.next_power_font_size);
        } else if (DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(getContext())
                || DensityUtils.isPhoneLandscape(getContext())) {
            DensityUtils.setDescriptionFont(textView);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtils.getDimension(viewContext, R.dimen.headset_battery_text_size));
        }
    }

    /**
     * The entity is not read; the result is the theme's secondary text color of context. The
     * method is public and not final, so a subclass can override it.
     */
    public int getHeadsetBatteryItemColor(HiPlayDeviceCardEntity entity) {
        return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondary);
    }

    /**
     * Has an effect only in the new UI. It gives the icon layout the off-state switch background;
     * setDeviceIconVisibility clears that background again.
     */
    private void setDeviceIconEarWearVisibility(int visibility) {
        if (NextUtil.isNewControlCenterUi()) {
            if (deviceIconLayout != null) {
                GradientDrawable backgroundDrawable = getSwitchBackgroundDrawable(false);
                deviceIconLayout.setBackground(backgroundDrawable);
                deviceIcon.setVisibility(visibility);
            }
        }
    }

    /**
     * Used by the saga path: the icon is shown without a background when the switch status cannot
     * be shown, and hidden when the ANC button takes its place.
     */
    private void setDeviceIconVisibility(int visibility) {
        if (NextUtil.isNewControlCenterUi()) {
            if (deviceIconLayout != null) {
                deviceIconLayout.setBackground(null);
                deviceIcon.setVisibility(visibility);
            }
        }
    }

    /**
     * Called only from initViews. The later refreshCard and updateDeviceCard calls replace
     * dataItem without touching deviceId, sceneId or type. A missing device or scene item sets its
     * id to null.
     */
    private void setLocalIds(ListDataItem dataItem) {
        this.dataItem = dataItem;
        type = dataItem.getDataType();
        HiPlayDeviceCardEntity deviceItem = dataItem.getDeviceItem();
        if (deviceItem != null) {
            deviceId = deviceItem.getDeviceId();
        } else {
            deviceId = null;
        }
        CardInfo sceneItem = dataItem.getSceneItem();
        if (sceneItem != null) {
            sceneId = sceneItem.getScenarioId();
        } else {
            sceneId = null;
        }
    }

    /**
     * Hides both multi-item battery layouts but not batteryLevelLayout, which callers handle
     * themselves.
     */
    public void hideBatteryLayouts() {
        if (headsetPowerLayout != null) {
            headsetPowerLayout.setVisibility(View.GONE);
        }
        if (surroundLayout != null) {
            surroundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置场景内容view mid显示
     */
    public void setSceneViewMiddle() {
        if (contentLayout != null) {
            contentLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 设置场景内容view normal显示
     */
    public void setSceneViewNormal() {
        if (contentLayout != null) {
            contentLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * setContentView
     * 设置卡片View内容
     */
    public void setViewType() {
        // The layout is chosen only while layoutId is 0, so a later call keeps the first layout
        // even if type has changed. For example, type 3 or 7 inflates the first-device layout, and
        // an unlisted type such as 2 gets the empty card layout.
        if (layoutId == 0) {
            if (type == 1 || type == 6) {
                layoutId = R.layout.plugin_iot_device_base_card_view;
            } else if (type == 3 || type == 7) {
                layoutId = R.layout.plugin_first_device_base_card_view;
            } else if (type == 0) {
                layoutId = R.layout.plugin_scene_card_view;
            } else if (type == 5) {
                layoutId = R.layout.dividing_view;
            } else {
                layoutId = R.layout.empty_device_card_view;
            }
        }
        if (NextUtil.isNewControlCenterUi()) {
            // Because inflate attaches to this view, rootView is this card itself. In the new UI
            // the earlier children are removed, so inflating again does not add a second copy; on
            // the first call rootView is still null and nothing is removed.
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeAllViews();
                LogUtil.info(LOG_TAG, "setViewType card type changed removeAllViews");
            }
        }
        rootView = LayoutInflater.from(viewContext).inflate(layoutId, this);
    }

    /**
     * setSceneFont
     * 屏保模式下显示字体适配
     */
    public void applySceneFont() {
        // Watch devices keep the layout's own height and fonts for scene cards.
        if (DeviceEnvironment.isWatchDevice()) {
            return;
        }
        LogUtil.info(LOG_TAG, "setSceneFont");
        if (DensityUtils.isBigFont()) {
            // advanceCardView must be bound here, since it is read without a null check.
            ViewGroup.LayoutParams layoutParams = advanceCardView.getLayoutParams();
            layoutParams.height = viewContext.getResources().getDimensionPixelSize(R.dimen.scene_card_big_font_height);
            advanceCardView.setLayoutParams(layoutParams);
        }
        DensityUtils.setNameFont(sceneNameText);
        DensityUtils.setDescriptionFont(sceneStatusText);
    }

    /**
     * setDeviceFont
     * 设备卡片字体适配
     */
    public void applyDeviceFont() {
        LogUtil.info(LOG_TAG, "setDeviceFont");
        if (DensityUtils.isBigFont()) {
            // Only type 1 and 6 cards, which use the base device layout, get the taller content
            // area and a two-line name for big fonts.
            if (type == 1 || type == 6) {
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.height =
                        viewContext.getResources().getDimensionPixelSize(R.dimen.device_card_big_font_height);
                contentLayout.setLayoutParams(layoutParams);
                deviceNameText.setMaxLines(2);
            }
        }
        // These helpers get the bound fields directly, so this is meant for device cards after
        // initViews has bound them.
        DensityUtils.setNameFont(deviceNameText);
        DensityUtils.setDescriptionFont(deviceStatusText);
        DensityUtils.setDescriptionFont(spaceTabText);
        DensityUtils.setDescriptionFont(roomNameText);
        DensityUtils.setDescriptionFont(batteryLevelText);
        DensityUtils.setDeviceIconSize(deviceIcon);
    }

    /**
     * hideDelete
     * 隐藏删除按钮并清除卡片边距
     */
    public void hideDelete() {
        // Hiding the delete control also removes every margin of the card, but only when it sits
        // in a RelativeLayout.
        if (deleteLayout != null) {
            deleteLayout.setVisibility(View.GONE);
        }
        if (advanceCardView != null) {
            ViewGroup.LayoutParams layoutParams = advanceCardView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置删除/添加图标及无障碍描述
     *
     * @param isRemoveMode 是否显示删除图标
     */
    public void setDeleteIcon(boolean isRemoveMode) {
        // The spoken text starts with a prefix describing the card and ends with ", " plus the
        // delete or add phrase. The prefix stays empty when there is no data item or the relevant
        // sub-item is missing.
        String cardDescription = "";
        if (dataItem != null) {
            if (type == 0) {
                CardInfo sceneItem = dataItem.getSceneItem();
                if (sceneItem != null) {
                    // Example: a scene titled Home gives a builder holding "Home, ", which
                    // StringResFormatter combines with the scene voice tip string.
                    StringBuilder builder = new StringBuilder().append(sceneItem.getTitle()).append(", ");
                    cardDescription =
                            StringResFormatter.appendString(viewContext, R.string.hiplay_scene_card_voice_tip, builder);
                }
            } else {
                HiPlayDeviceCardEntity deviceItem = dataItem.getDeviceItem();
                if (deviceItem != null) {
                    // Device cards start the prefix from the electricity text for the device.
                    StringBuilder builder =
                            new StringBuilder().append(ElectricityUtil.electricityText(viewContext, deviceItem));
                    cardDescription =
                            StringResFormatter.appendString(viewContext, R.string.hiplay_device_card_voice_tip, builder);
                }
            }
        }
        // The icon and its layout get the same description, so it is the same whichever of the two
        // is focused.
        if (deleteIcon != null) {
            if (isRemoveMode) {
                deleteIcon.setImageResource(R.drawable.ic_remove);
                deleteIcon.setContentDescription(ThreeStringBuilderConcat.builderOf(cardDescription, ", ")
                        .append(viewContext.getString(R.string.hiplay_delete_button_voice)).toString());
            } else {
                deleteIcon.setImageResource(R.drawable.ic_add);
                deleteIcon.setContentDescription(ThreeStringBuilderConcat.builderOf(cardDescription, ", ")
                        .append(viewContext.getString(R.string.hiplay_long_click_add_voice)).toString());
            }
        }
        if (deleteLayout != null) {
            if (isRemoveMode) {
                deleteLayout.setContentDescription(ThreeStringBuilderConcat.builderOf(cardDescription, ", ")
                        .append(viewContext.getString(R.string.hiplay_delete_button_voice)).toString());
            } else {
                deleteLayout.setContentDescription(ThreeStringBuilderConcat.builderOf(cardDescription, ", ")
                        .append(viewContext.getString(R.string.hiplay_long_click_add_voice)).toString());
            }
        }
    }

    /**
     * 更新设备卡片或者场景卡片
     *
     * @param dataItem 设备对象
     */
    public void updateCard(ListDataItem dataItem) {
        // Type 2 items are ignored in the same way as null.
        if (dataItem == null || dataItem.getDataType() == 2) {
            LogUtil.info(LOG_TAG, "dataItem is null");
            return;
        }
        // isNeedUpdateCard reads the stored dataItem without a null check, so this works only on a
        // card built from a non-null item.
        boolean needUpdateCard = isNeedUpdateCard(dataItem);
        if (!needUpdateCard) {
            LogUtil.info(LOG_TAG, "updateCard refresh imgview");
            // With no change found, smart panel devices skip even the image reload.
            if (DeviceEnvironment.isSmartPanelDevice()) {
                return;
            }
            // The special product keeps its fixed drawable and never loads from a URL.
            if (deviceIcon != null && dataItem.getDeviceItem() != null
                    && TextUtils.equals(dataItem.getDeviceItem().getProductId(), SPECIAL_PRODUCT_ID)) {
                deviceIcon.setImageResource(R.drawable.icon_22yz);
                return;
            }
            // The device image is reloaded only when its URL is present in the URL set of
            // LoadImageUtil.
            if (deviceIcon != null && dataItem.getDeviceItem() != null
                    && LoadImageUtil.getUrlSet().contains(dataItem.getDeviceItem().getIconUrl())) {
                LogUtil.info(LOG_TAG, "updateCard device image need download:",
                        dataItem.getDeviceItem().getProductId());
                LoadImageUtil.loadImage(deviceIcon, dataItem.getDeviceItem().getIconUrl());
                return;
            }
            // A scene image is reloaded only while the icon still has no background, that is,
            // before any earlier load has set one.
            if (sceneIcon != null && sceneIcon.getBackground() == null && dataItem.getSceneItem() != null) {
                LogUtil.info(LOG_TAG, "updateCard scene image need download");
                updateImageViewIcon(dataItem.getSceneItem(), sceneIcon);
            }
            // On this path the stored dataItem is not replaced, so later comparisons still use the
            // older item.
            return;
        }
        // refreshCard stores the new item and rebinds the views before the hook is called.
        refreshCard(dataItem);
        onDataItemChanged(dataItem.getDataType(), dataItem);
        LogUtil.info(LOG_TAG, "need updateCard");
    }

    /**
     * Empty hook for subclasses. It is called only from updateCard after a real refresh, not at
     * construction.
     */
    public void onDataItemChanged(int type, ListDataItem dataItem) {
    }

    /**
     * refresh
     *
     * @param dataItem dataItem
     */
    public void refreshCard(ListDataItem dataItem) {
        // Same guard as updateCard, because initViews calls this directly.
        if (dataItem == null || dataItem.getDataType() == 2) {
            LogUtil.info(LOG_TAG, "dataItem is null");
            return;
        }
        LogUtil.info(LOG_TAG, "refreshCard");
        this.dataItem = dataItem;
        // The device and scene checks are independent; an item passing both would be refreshed
        // both ways.
        if (DeviceUtil.isDeviceListDataItem(dataItem)) {
            applyDeviceFont();
            updateDeviceCard(dataItem);
        }
        if (dataItem.getDataType() == 0) {
            applySceneFont();
            updateSceneCard(dataItem);
        }
    }

    /**
     * Decides whether a new item differs from the stored one in anything the card shows. Anything
     * not checked below, such as the icon URL of a device, does not by itself trigger a refresh.
     */
    public boolean isNeedUpdateCard(ListDataItem dataItem) {
        boolean isNeedUpdate = false;
        if (dataItem == null) {
            return isNeedUpdate;
        }
        // For a scene it is true only when both items have a CardInfo and the title or the linear
        // icon differs; a missing CardInfo on either side gives false.
        if (dataItem.getDataType() == 0) {
            CardInfo sceneItem = this.dataItem.getSceneItem();
            CardInfo sceneItem2 = dataItem.getSceneItem();
            isNeedUpdate = sceneItem != null && sceneItem2 != null
                    && (!TextUtils.equals(sceneItem2.getTitle(), sceneItem.getTitle())
                            || !TextUtils.equals(sceneItem2.getLinearIcon(), sceneItem.getLinearIcon()));
            return isNeedUpdate;
        } else {
            HiPlayDeviceCardEntity deviceItem = dataItem.getDeviceItem();
            HiPlayDeviceCardEntity deviceItem2 = this.dataItem.getDeviceItem();
            // Checks run in order: name, room, status text and switch status, then online state,
            // then battery data. The first difference found decides the result.
            if (deviceItem == null || deviceItem2 == null) {
                isNeedUpdate = false;
            } else if (!TextUtils.equals(deviceItem.getDeviceName(), deviceItem2.getDeviceName())
                    || !TextUtils.equals(deviceItem.getDeviceRoom(), deviceItem2.getDeviceRoom())
                    || !TextUtils.equals(deviceItem.getStatus(), deviceItem2.getStatus())
                    || deviceItem.getSwitchStatus() != deviceItem2.getSwitchStatus()) {
                isNeedUpdate = true;
            } else if (deviceItem.isOnline() != deviceItem2.isOnline()) {
                isNeedUpdate = true;
            } else if (DeviceUtil.isShowMbbBattery(deviceItem)) {
                isNeedUpdate = isBatteryLevelChanged(deviceItem.getBatteryLevels(), deviceItem2.getBatteryLevels());
            } else if (deviceItem.getDeviceSwitchType() == 5
                    || deviceItem.getDeviceSwitchType() == 1
                    || deviceItem.getDeviceSwitchType() == 2
                    || !isNotSurroundType(deviceItem.getDeviceSwitchType())) {
                int[] batteryLevel1 = deviceItem.getBatteryLevels();
                int[] batteryState1 = deviceItem.getBatteryChargeStates();
                int[] batteryLevel2 = deviceItem2.getBatteryLevels();
                int[] batteryState2 = deviceItem2.getBatteryChargeStates();
                isNeedUpdate = isBatteryLevelChanged(batteryLevel1, batteryLevel2)
                        || isChargeStateChanged(batteryState1, batteryState2);
            }
            return isNeedUpdate;
        }
    }

    /**
     * Returns false only for switch types 8, 9 and 11.
     */
    public final boolean isNotSurroundType(int type) {
        return type != 8
                && type != 9
                && type != 11;
    }

    /**
     * Only the first four entries are compared; index 3 is the combined earbud level. For example,
     * {50, 60, 70, 10, 5} against {50, 60, 70, 10, 6} gives false. Two null arrays count as
     * unchanged. One null array, or a difference in length, counts as changed.
     */
    public final boolean isBatteryLevelChanged(int[] batteryInfo1, int[] batteryInfo2) {
        if (batteryInfo2 == null && batteryInfo1 == null) {
            return false;
        }
        boolean isNeedUpdate = false;
        if (batteryInfo2 == null || batteryInfo1 == null || batteryInfo1.length != batteryInfo2.length) {
            isNeedUpdate = true;
        } else if (batteryInfo1.length == 1) {
            isNeedUpdate = batteryInfo1[0] != batteryInfo2[0];
        } else if (batteryInfo1.length == 2) {
            isNeedUpdate = batteryInfo1[0] != batteryInfo2[0] || batteryInfo1[1] != batteryInfo2[1];
        } else {
            isNeedUpdate = batteryInfo1[0] != batteryInfo2[0]
                    || batteryInfo1[1] != batteryInfo2[1]
                    || batteryInfo1[2] != batteryInfo2[2]
                    || batteryInfo1.length > 3 && batteryInfo1[3] != batteryInfo2[3];
        }
        return isNeedUpdate;
    }

    /**
     * Uses the same rules as isBatteryLevelChanged: both null means unchanged, one null or a
     * length difference means changed, and otherwise only indices 0 to 3 are compared.
     */
    public final boolean isChargeStateChanged(int[] chargeState1, int[] chargeState2) {
        if (chargeState2 == null && chargeState1 == null) {
            return false;
        }
        boolean isNeedUpdate = false;
        if (chargeState2 == null || chargeState1 == null || chargeState1.length != chargeState2.length) {
            isNeedUpdate = true;
        } else if (chargeState1.length == 1) {
            isNeedUpdate = chargeState1[0] != chargeState2[0];
        } else if (chargeState1.length == 2) {
            isNeedUpdate = chargeState1[0] != chargeState2[0] || chargeState1[1] != chargeState2[1];
        } else {
            isNeedUpdate = chargeState1[0] != chargeState2[0]
                    || chargeState1[1] != chargeState2[1]
                    || chargeState1[2] != chargeState2[2]
                    || chargeState1.length > 3 && chargeState1[3] != chargeState2[3];
        }
        return isNeedUpdate;
    }

    /*
     * 点亮屏幕时更新页面背景
     */
    private void setCardBackgroundAlpha(float alpha) {
        // Does nothing when LightUpUtil reports the light switch off, and also when any of the
        // three text views is not bound.
        if (LightUpUtil.isLightSwitchOff()) {
            return;
        }
        if (deviceStatusText != null && deviceNameText != null && roomNameText != null) {
            deviceStatusText.setAlpha(alpha);
            deviceNameText.setAlpha(alpha);
            roomNameText.setAlpha(alpha);
        }
    }

    public void setBackgroundAlpha(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        // Offline devices of any switch type except 0 are dimmed to half alpha and their status
        // and room text recolored. The online branch restores only the alpha; the text colors are
        // reset by updateDeviceCard.
        if (!deviceEntity.isOnline() && deviceEntity.getDeviceSwitchType() != 0) {
            setCardBackgroundAlpha(0.5f);
            deviceIcon.setAlpha(0.5f);
            quickMenuView.setAlpha(0.5f);
            deviceStatusText.setTextColor(getDeviceStatusColor(deviceEntity));
            roomNameText.setTextColor(getDeviceStatusColor(deviceEntity));
        } else {
            deviceIcon.setAlpha(NORMAL_ALPHA);
            quickMenuView.setAlpha(NORMAL_ALPHA);
            setCardBackgroundAlpha(NORMAL_ALPHA);
        }
    }

    /**
     * setAssistantInfo
     *
     * @param deviceEntity deviceEntity
     */
    public void setAssistantInfo(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            LogUtil.warn(LOG_TAG, "setAssistantInfo deviceEntity is null");
            return;
        }
        LogUtil.info(LOG_TAG, "deviceEntity.getDeviceSwitchType() is ", deviceEntity.getDeviceSwitchType());
        // Switch type 6 goes through the normal quick-switch path; every other switch type gets a
        // connected or not-connected line with no quick button and no room.
        if (deviceEntity.getDeviceSwitchType() == 6) {
            setSwitchIcon(deviceEntity);
            setBackgroundAlpha(deviceEntity);
            setTextViewLayout(deviceEntity);
        } else {
            quickMenuSetVisibility(View.GONE);
            roomNameText.setVisibility(View.GONE);
            String status = deviceEntity.getStatus();
            deviceNameText.setTextColor(getDeviceNameColor(deviceEntity));
            deviceIcon.setAlpha(NORMAL_ALPHA);
            // A status of exactly "1" counts as connected; anything else, including null, shows
            // not connected.
            if (TextUtils.equals(status, "1")) {
                deviceStatusText.setText(viewContext.getString(R.string.hiplay_devices_device_connected));
            } else {
                deviceStatusText.setText(viewContext.getString(R.string.hiplay_devices_device_not_connected));
                // Only the not-connected case recolors the status. The connected case keeps the
                // color that updateDeviceCard gave it, which getDeviceStatusColor also gives when
                // the status is "1".
                deviceStatusText.setTextColor(getDeviceStatusColor(deviceEntity));
            }
        }
    }

    /**
     * setSwitchIcon
     *
     * @param deviceEntity deviceEntity
     */
    public void setSwitchIcon(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            LogUtil.warn(LOG_TAG, "setSwitchIcon entity is null");
            return;
        }
        // The gates come first: with no quick menu support, or for a sensitive device, the button
        // is hidden and no icon is set.
        if (!DeviceUtil.isSwitchSupportQuickMenu(deviceEntity)) {
            quickMenuSetVisibility(View.GONE);
            return;
        }
        if (deviceEntity.isSensitiveDevice()) {
            LogUtil.info(LOG_TAG, "setSwitchIcon isSensitiveDevice");
            quickMenuSetVisibility(View.GONE);
            return;
        }
        LogUtil.info(LOG_TAG, "refreshstatus setSwitchIcon");
        // The entity must be handed over before the icon is picked, and the accessibility delegate
        // from setDescription captures this same entity.
        quickMenuView.setDeviceCardEntity(deviceEntity);
        quickMenuSetVisibility(View.VISIBLE);
        setDescription(deviceEntity);
        // Speakers are checked before the switch-type branches, so a speaker menu type is never
        // handled by them.
        if (SpeakerUtil.isSpeakerMenuType(deviceEntity)) {
            updateBatteryAndSpeaker(deviceEntity);
        } else if (deviceEntity.getDeviceSwitchType() == 7) {
            setSweepRobotQuickIcon(deviceEntity);
        } else if (deviceEntity.getDeviceSwitchType() == 10) {
            updateSwitchImage(deviceEntity);
        } else if ((deviceEntity.getDeviceSwitchType() == 3)
                && deviceEntity.getSwitchStatus() == 1) {
            int backgroundColor = getSwitchIconBackgroundColor(true);
            boolean isWhite = ColorUtil.isCloseTo(backgroundColor, Color.WHITE);
            int iconColor =
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            android.R.attr.textColorPrimary);
            // The icon filter color is the theme's primary text color only when the on-background
            // is close to white; otherwise an empty string is passed.
            String iconFilterColor = isWhite ? ColorUtil.toColorString(iconColor) : "";
            LogUtil.info(LOG_TAG, "setSwitchImageResource switchIconBackgroundColor:",
                    ColorUtil.toColorString(backgroundColor), ",iconFilterColor:", iconFilterColor, ",isWhiteBg:",
                    isWhite);
            quickMenuView.setImageResource(iconFilterColor, getSwitchIcon(true), false);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), backgroundColor);
        } else {
            quickMenuView.setImageResource(getSwitchIcon(false), false);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(false), false);
        }
    }

    /**
     * The on image needs both status 1 and online; an offline device always shows off.
     */
    public void updateSwitchImage(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity.getSwitchStatus() == 1 && deviceEntity.isOnline()) {
            quickMenuView.setImageResource(R.drawable.ic_btn_on_light, false);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), true);
        } else {
            quickMenuView.setImageResource(R.drawable.ic_btn_off_light, false);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(false), false);
        }
    }

    /**
     * getSwitchBackgroundDrawable
     *
     * @param state state
     * @return GradientDrawable
     */
    public GradientDrawable getSwitchBackgroundDrawable(boolean state) {
        // The drawable comes from getSwitchBackgroundIcon and is recolored with
        // getSwitchIconBackgroundColor. Null is returned when it is not a GradientDrawable, and
        // callers pass that null on as the background.
        Drawable drawable = viewContext.getDrawable(getSwitchBackgroundIcon(state));
        if (!(drawable instanceof GradientDrawable)) {
            return null;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) drawable;
        gradientDrawable.setColor(getSwitchIconBackgroundColor(state));
        return gradientDrawable;
    }

    /**
     * setBatteryView
     *
     * @param visibility visibility
     */
    private void setBatteryView(int visibility) {
        if (batteryLevelLayout != null) {
            batteryLevelLayout.setVisibility(visibility);
        }
    }

    /**
     * setSagaSwitchStatus
     *
     * @param deviceEntity deviceEntity
     */
    private void setSagaSwitchStatus(HiPlayDeviceCardEntity deviceEntity) {
        // Only switch type 2 is handled. A status of -99 hides the button and shows the plain
        // icon, -1 leaves every view as it is, and any other value shows the ANC animation.
        if (deviceEntity.getDeviceSwitchType() != 2) {
            return;
        }
        LogUtil.info(LOG_TAG, "refreshstatus setSagaSwitchStatus", CommonLibUtil
            .fuzzyHalfData(deviceEntity.getDeviceName()));
        if (deviceEntity.getSwitchStatus() == -99) {
            LogUtil.warn(LOG_TAG, "saga device switch status -99");
            quickMenuSetVisibility(View.GONE);
            setDeviceIconVisibility(View.VISIBLE);
            return;
        }
        if (deviceEntity.getSwitchStatus() == -1) {
            LogUtil.warn(LOG_TAG, "saga device default value,not process");
            return;
        }
        LogUtil.info(LOG_TAG, "saga device switch status is show");
        quickMenuView.setDeviceCardEntity(deviceEntity);
        setDeviceIconVisibility(View.GONE);
        quickMenuSetVisibility(View.VISIBLE);
        quickMenuView.setAlpha(NORMAL_ALPHA);
        quickMenuView.setLottieResource(getAncIcon(deviceEntity.getSwitchStatus()));
    }

    /**
     * The icon is shown only when there are at least three charge entries and both index 0 and
     * index 1 equal 1. Example: {1, 1, 0} shows it, while {1, 0, 1} or a two-entry array hides it.
     */
    public final void updateChargeIcon(HiPlayDeviceCardEntity deviceEntity, int textColor) {
        int[] batteryChargeState = deviceEntity.getBatteryChargeStates();
        if (batteryChargeState == null || batteryChargeState.length < MIN_HEADSET_BATTERY_COUNT
                || batteryChargeState[0] != 1 || batteryChargeState[1] != 1
                || chargeIcon == null) {
            // 防护get返回值空指针
            if (chargeIcon != null) {
                chargeIcon.setVisibility(View.GONE);
            }
            return;
        }
        chargeIcon.setColorFilter(textColor);
        chargeIcon.setVisibility(View.VISIBLE);
    }

    private void setDeviceBatteryIcon(HiPlayDeviceCardEntity deviceEntity) {
        int[] deviceInfo = deviceEntity.getBatteryLevels();
        // Perrier eyewear products and empty or null level arrays leave the battery views
        // untouched.
        if (deviceInfo == null || deviceInfo.length < 1 || DeviceCardStatusProcess.isPerrierEyeWear(deviceEntity.getProductId())) {
            // 防护get返回值空指针
            return;
        }
        int battery = deviceInfo[0];
        // A first level of -1 also leaves the views as they are, so an earlier reading stays on
        // screen.
        if (battery == -1) {
            return;
        }
        batteryIcon.setImageResource(getBatteryLevelIcon(battery));
        int textColor = getHeadsetBatteryItemColor(deviceEntity);
        batteryIcon.setColorFilter(textColor);
        if (batteryLevelText != null) {
            batteryLevelText.setText(String.valueOf(battery) + PERCENT_SIGN);
            batteryLevelText.setTextColor(textColor);
        }
        // Showing the single battery layout hides both multi-item layouts and the status text, so
        // only one battery presentation is visible at a time.
        hideBatteryLayouts();
        if (batteryLevelLayout != null) {
            batteryLevelLayout.setVisibility(View.VISIBLE);
        }
        if (deviceStatusText != null) {
            deviceStatusText.setVisibility(View.GONE);
        }
        updateChargeIcon(deviceEntity, textColor);
    }

    public final void updateLingXiaoRouterIcon(HiPlayDeviceCardEntity deviceEntity) {
        if (routerLingxiaoLayout == null) {
            return;
        }
        if (deviceEntity.isLingXiaoRouter()) {
            routerLingxiaoLayout.setVisibility(View.VISIBLE);
            routerLingxiaoIcon.setImageResource(R.drawable.lingxiao_logo);
        } else {
            routerLingxiaoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * updateSurroundDisplay
     *
     * @param deviceEntity deviceEntity
     * @return true or false
     */
    public boolean updateSurroundDisplay(HiPlayDeviceCardEntity deviceEntity) {
        // Returns true when this card has been rendered as a surround device (switch types 8 and
        // 11), so updateDeviceCard stops there. Any other type hides the layout and returns false.
        if (surroundLayout == null) {
            return false;
        }
        if (deviceEntity.getDeviceSwitchType() != 8
                && deviceEntity.getDeviceSwitchType() != 11) {
            if (surroundLayout != null) {
                surroundLayout.setVisibility(View.GONE);
            }
            return false;
        }
        LogUtil.info(LOG_TAG, "isSurroundLayout name:",
                CommonLibUtil.fuzzyData(deviceEntity.getDeviceName()), ",surroundType:",
                deviceEntity.getDeviceSwitchType());
        surroundLayout.setVisibility(View.VISIBLE);
        // The share icon is always hidden in the new UI; otherwise it shows only for devices this
        // user does not own.
        if (NextUtil.isNewControlCenterUi()) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(deviceEntity.isOwner() ? View.GONE : View.VISIBLE);
        }
        if (headsetPowerLayout != null) {
            headsetPowerLayout.setVisibility(View.GONE);
        }
        deviceNameText.setTextColor(getDeviceNameColor(deviceEntity));
        if (batteryLevelLayout != null) {
            batteryLevelLayout.setVisibility(View.GONE);
        }
        if (deviceStatusText != null) {
            deviceStatusText.setVisibility(View.GONE);
        }
        roomNameText.setVisibility(View.GONE);
        // Called after the status and room views are hidden, so the separator ends up hidden as
        // well.
        setTextViewLayout(deviceEntity);
        // Switch type 11 loses its quick button here; type 8 gets the speaker play/pause button.
        bindQuickMenu(deviceEntity);
        LinearLayout leftLayout = (LinearLayout) surroundLayout.findViewById(R.id.surround_item_left);
        LinearLayout rightLayout = (LinearLayout) surroundLayout.findViewById(R.id.surround_item_right);
        int[] batteryInfo = deviceEntity.getBatteryLevels();
        // With fewer than two levels both items are hidden, but true is still returned because the
        // surround layout has taken over the card.
        if (batteryInfo == null || batteryInfo.length < 2) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            return true;
        }
        // The charge state is fixed at 0, so surround items never show a charge indicator.
        // Example: levels {60, 45} show 60% on the left and 45% on the right.
        bindBatteryItem(deviceEntity, leftLayout, batteryInfo[0], 0,
                NextUtil.isNewControlCenterUi() ? R.drawable.device_battery_earphone_left
                        : R.drawable.hwic_device_battery_earphone_left);
        bindBatteryItem(deviceEntity, rightLayout, batteryInfo[1], 0,
                NextUtil.isNewControlCenterUi() ? R.drawable.device_battery_earphone_right
                        : R.drawable.hwic_device_battery_earphone_right);
        return true;
    }

    /**
     * updateHeadsetDisplay
     *
     * @param deviceEntity deviceEntity
     * @return boolean
     */
    public boolean updateHeadsetDisplay(HiPlayDeviceCardEntity deviceEntity) {
        // Handles switch types 5 and 2 and returns true for them; any other type only hides the
        // single battery layout and returns false.
        if (deviceEntity.getDeviceSwitchType() != 5
                && deviceEntity.getDeviceSwitchType() != 2) {
            setBatteryView(View.GONE);
            return false;
        }
        LogUtil.info(LOG_TAG, "setHeadSetOrEyeWearInfo name:",
                CommonLibUtil.fuzzyData(deviceEntity.getDeviceName()));
        shareIcon.setVisibility(View.GONE);
        if (surroundLayout != null) {
            surroundLayout.setVisibility(View.GONE);
        }
        deviceNameText.setTextColor(getDeviceNameColor(deviceEntity));
        // 离线展示
        if (!deviceEntity.isOnline()) {
            LogUtil.info(LOG_TAG, "headset disconnected");
            deviceStatusText.setTextColor(getDeviceStatusColor(deviceEntity));
            setDeviceStatusDisconnectedText(deviceStatusText);
            setBatteryView(View.GONE);
            hideBatteryLayouts();
            quickMenuSetVisibility(View.GONE);
            setDeviceIconEarWearVisibility(View.VISIBLE);
            return true;
        }
        // Saga watches take the saga path before the generic ANC check, which may hide the button
        // or leave it untouched depending on the status value.
        if (DeviceCardStatusProcess.isSagaWatch(deviceEntity.getProductId())) {
            setSagaSwitchStatus(deviceEntity);
        } else if (deviceEntity.getDeviceSwitchType() == 2 && deviceEntity.getSwitchStatus() != -1) {
            LogUtil.info(LOG_TAG, "refreshstatus setHeadSetOrEyeWearInfo", deviceEntity
                .getSwitchStatus());
            quickMenuView.setDeviceCardEntity(deviceEntity);
            quickMenuSetVisibility(View.VISIBLE);
            setDeviceIconEarWearVisibility(View.GONE);
            quickMenuView.setAlpha(NORMAL_ALPHA);
            quickMenuView.setLottieResource(getAncIcon(deviceEntity.getSwitchStatus()));
        } else if (deviceEntity.getDeviceSwitchType() != 2
                || (deviceEntity.getDeviceSwitchType() == 2 && deviceEntity.getBatteryNum() < 1)) {
            quickMenuSetVisibility(View.GONE);
        } else {
            LogUtil.warn(LOG_TAG, "anc device switch status is not open");
        }
        // The three-item battery display is tried only when exactly three batteries are reported,
        // and the single battery icon is the fallback when it is not used or fails. Example:
        // batteryNum 3 with three levels and three charge states shows left, right and box items.
        if (deviceEntity.getBatteryNum() != MIN_HEADSET_BATTERY_COUNT
                || !updateHeadsetBatteryDisplay(deviceEntity)) {
            setIconVisible(deviceEntity);
        }
        return true;
    }

    /**
     * Returns false, without touching any view, when either array is null or shorter than three,
     * so the caller can fall back to setIconVisible.
     */
    public final boolean updateHeadsetBatteryDisplay(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            LogUtil.warn(LOG_TAG, "updateHeadSetBatteryDisplay entity is null");
            return false;
        }
        int[] powerInfo = deviceEntity.getBatteryLevels();
        int[] chargeStateInfo = deviceEntity.getBatteryChargeStates();
        LogUtil.info(LOG_TAG, "updateHeadSetBatteryDisplay");
        if (powerInfo == null || chargeStateInfo == null) {
            LogUtil.warn(LOG_TAG, "updateHeadSetBatteryDisplay batteryInfo or chargeState is null");
            return false;
        }
        if (powerInfo.length >= MIN_HEADSET_BATTERY_COUNT
                && chargeStateInfo.length >= MIN_HEADSET_BATTERY_COUNT) {
            bindHeadsetBatteryItems(deviceEntity, headsetPowerLayout, powerInfo, chargeStateInfo);
        } else {
            LogUtil.warn(LOG_TAG, "updateHeadSetBatteryDisplay length < 3");
            return false;
        }
        // On success the single battery layout and the status line are hidden, so only the three
        // items are shown.
        if (batteryLevelLayout != null) {
            batteryLevelLayout.setVisibility(View.GONE);
        }
        if (deviceStatusText != null) {
            deviceStatusText.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * bindHeadsetBatteryItems
     *
     * @param deviceEntity deviceEntity
     * @param headSetPowerLayout headSetPowerLayout
     * @param powerInfo powerInfo
     * @param chargeStateInfo chargeStateInfo
     */
    public void bindHeadsetBatteryItems(HiPlayDeviceCardEntity deviceEntity, LinearLayout headSetPowerLayout,
        int[] powerInfo, int[] chargeStateInfo) {
        // Reads indexes 0 to 2 of both arrays without checking their length, so callers must pass
        // at least MIN_HEADSET_BATTERY_COUNT entries in each, as updateHeadsetBatteryDisplay does.
        if (deviceEntity == null || headSetPowerLayout == null) {
            return;
        }
        if (powerInfo == null || chargeStateInfo == null) {
            return;
        }
        LogUtil.info(LOG_TAG, "setHeadsetBatteryDisplay: battery info length: ", powerInfo.length,
            ", charge state length: ", chargeStateInfo.length);
        headSetPowerLayout.setVisibility(View.VISIBLE);
        LinearLayout leftLayout = (LinearLayout) headSetPowerLayout.findViewById(R.id.headset_power_item_left);
        LinearLayout rightLayout = (LinearLayout) headSetPowerLayout.findViewById(R.id.headset_power_item_right);
        // Four or more entries in both arrays collapse left and right into one large item fed from
        // index 3; otherwise index 0 feeds the left item and index 1 the right item.
        if (powerInfo.length >= MIN_EARPHONE_BATTERY_COUNT
                && chargeStateInfo.length >= MIN_EARPHONE_BATTERY_COUNT) {
            setBatteryItemSize(leftLayout, true);
            bindBatteryItem(deviceEntity, leftLayout, powerInfo[3], chargeStateInfo[3],
                    R.drawable.ic_device_battery_earphone_left_right);
            rightLayout.setVisibility(View.GONE);
        } else {
            setBatteryItemSize(leftLayout, false);
            bindBatteryItem(deviceEntity, leftLayout, powerInfo[0], chargeStateInfo[0],
                    R.drawable.hwic_device_battery_earphone_left);
            bindBatteryItem(deviceEntity, rightLayout, powerInfo[1], chargeStateInfo[1],
                    R.drawable.hwic_device_battery_earphone_right);
            rightLayout.setVisibility(View.VISIBLE);
        }
        // The box item is found through the headsetPowerLayout field, and it always uses index 2;
        // saga watches get a watch icon in place of the case icon.
        LinearLayout boxLayout = (LinearLayout) headsetPowerLayout.findViewById(R.id.headset_power_item_box);
        bindBatteryItem(deviceEntity, boxLayout, powerInfo[2],
                chargeStateInfo[2],
                DeviceCardStatusProcess.isSagaWatch(deviceEntity.getProductId())
                        ? R.drawable.hwic_device_watch_filled
                        : R.drawable.hwic_device_16643_case);
    }

    /**
     * quickMenuSetVisibility
     *
     * @param visibility visibility
     */
    public void quickMenuSetVisibility(int visibility) {
        // The switch container and the button inside it always change visibility together, and
        // either may be absent.
        if (quickSwitchLayout != null) {
            quickSwitchLayout.setVisibility(visibility);
        }
        if (quickMenuView != null) {
            quickMenuView.setVisibility(visibility);
        }
    }

    /**
     * 初始化卡片控件并刷新内容
     *
     * @param dataItem dataItem
     */
    public void initViews(ListDataItem dataItem) {
        // A null item leaves the card without a layout or view fields. Otherwise the order
        // matters: the ids and type are set first, the layout is inflated from that type, and the
        // views are bound before refreshCard reads them.
        if (dataItem == null) {
            LogUtil.warn(LOG_TAG, "item or context is null");
            return;
        }
        LogUtil.info(LOG_TAG, "onCreateView");
        setLocalIds(dataItem);
        setViewType();
        // Device fields are bound only for types 1, 3, 6 and 7, and scene fields only for type 0;
        // other types bind just the common views, which may be null if their layout lacks them.
        if (type == 1 || type == 3 || type == 6 || type == 7) {
            deviceNameText = rootView.findViewById(R.id.device_name);
            deviceStatusText = rootView.findViewById(R.id.device_desc);
            spaceTabText = rootView.findViewById(R.id.space_tab);
            roomNameText = rootView.findViewById(R.id.room_name);
            deviceIcon = rootView.findViewById(R.id.device_icon);
            deviceIconLayout = rootView.findViewById(R.id.device_icon_layout);
            quickMenuView = rootView.findViewById(R.id.switch_icon);
            quickSwitchLayout = rootView.findViewById(R.id.quick_switch_layout);
            shareIcon = rootView.findViewById(R.id.is_share);
            batteryIcon = rootView.findViewById(R.id.devices_battery_icon);
            batteryLevelLayout = rootView.findViewById(R.id.battery_level_layout);
            chargeIcon = rootView.findViewById(R.id.devices_charge_icon);
            deleteLayout = rootView.findViewById(R.id.delete_layout);
            deleteIcon = rootView.findViewById(R.id.delete_icon);
            headsetPowerLayout = rootView.findViewById(R.id.headset_power_display_layout);
            batteryLevelText = rootView.findViewById(R.id.battery_level);
            surroundLayout = rootView.findViewById(R.id.surround_display_layout);
            routerLingxiaoLayout = rootView.findViewById(R.id.router_lingxiao_icon_layout);
            routerLingxiaoIcon = rootView.findViewById(R.id.router_lingxiao_icon);
        }
        if (type == 0) {
            sceneNameText = rootView.findViewById(R.id.scene_name);
            sceneIcon = rootView.findViewById(R.id.scene_icon);
            sceneStatusText = rootView.findViewById(R.id.scene_status);
            deleteLayout = rootView.findViewById(R.id.delete_layout);
            deleteIcon = rootView.findViewById(R.id.delete_icon);
            sceneRoomText = rootView.findViewById(R.id.scene_room);
        }
        cardClickView = rootView.findViewById(R.id.card_click_view);
        contentLayout = rootView.findViewById(R.id.content_layout);
        advanceCardView = rootView.findViewById(R.id.advance_card_view);
        if (advanceCardView != null) {
            // Turns on the press animation of the card container when the layout has one.
            advanceCardView.setClickAnimationEnable(true);
        }
        refreshCard(dataItem);
    }

    /**
     * 刷新卡片图标
     *
     * @param state state
     * @return iconId
     */
    public int getSwitchIcon(boolean state) {
        int iconId;
        if (state) {
            iconId = R.drawable.smarthome_device_switch_on;
        } else {
            iconId = R.drawable.smarthome_device_switch_off;
        }
        return iconId;
    }

    /**
     * getSwitchIconBackgroundColor
     *
     * @param state state
     * @return color
     */
    public int getSwitchIconBackgroundColor(boolean state) {
        // A null context gives 0, which is fully transparent. The on color is used as it is, while
        // the off color keeps its RGB and has its alpha forced to
        // QUICK_MENU_CLOSE_BACKGROUND_ALPHA.
        int iconBgColor;
        if (context == null) {
            iconBgColor = 0;
        } else if (state) {
            iconBgColor = context.getColor(33882528);
        } else {
            iconBgColor = ColorUtils.setAlphaComponent(context.getColor(33882613),
                QUICK_MENU_CLOSE_BACKGROUND_ALPHA);
        }
        return iconBgColor;
    }

    /**
     * getSwitchBackgroundIcon
     *
     * @param state state
     * @return int
     */
    public int getSwitchBackgroundIcon(boolean state) {
        int iconId;
        if (state) {
            iconId = R.drawable.open_button_background;
        } else {
            iconId = R.drawable.close_button_background;
        }
        return iconId;
    }

    /**
     * getAncIcon
     *
     * @param switchStatus switchStatus
     * @return int
     */
    public int getAncIcon(int switchStatus) {
        // Besides returning the icon, this installs the ANC accessibility description and sets the
        // Lottie background of quickMenuView, so quickMenuView must be bound. Statuses 1 and 3
        // share an icon, 2 has its own, and any other value, including 0 and -1, counts as off.
        int iconId;
        switch (switchStatus) {
            case 1:
            case 3:
                iconId = R.drawable.ic_active_noice_reduction;
                break;
            case 2:
                iconId = R.drawable.ic_transmission;
                break;
            default:
                iconId = R.drawable.ic_noice_reduction_off;
                break;
        }
        setAncDescription(switchStatus);
        // The off icon gets a Lottie background only in the new UI; active modes always get one.
        if (iconId == R.drawable.ic_noice_reduction_off) {
            if (NextUtil.isNewControlCenterUi()) {
                quickMenuView.setLottieBackground(true);
            } else {
                quickMenuView.setLottieBackground(false);
            }
        } else {
            quickMenuView.setLottieBackground(true);
        }
        return iconId;
    }

    /**
     * Setting a new delegate replaces any delegate set before, such as the one from
     * setDescription. The status is captured now, and the description is applied each time
     * accessibility node info is built.
     */
    private void setAncDescription(int switchStatus) {
        if (quickMenuView == null || viewContext == null) {
            return;
        }
        quickMenuView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // The button is announced to accessibility services as a Button.
                info.setClassName(Button.class.getName());
                quickMenuView.setContentDescription(getAncDescription(switchStatus));
            }
        });
    }

    /**
     * Uses the same status mapping as getAncIcon: 1 and 3 give noise reduction, 2 the penetrate
     * phrase, and anything else the switch-off phrase.
     */
    public final String getAncDescription(int switchStatus) {
        switch (switchStatus) {
            case 1:
            case 3:
                return viewContext.getString(R.string.hiplay_anc_reduction_voice);
            case 2:
                return viewContext.getString(R.string.hiplay_anc_penetrate_add_voice);
            default:
                return viewContext.getString(R.string.hiplay_device_card_switch_off);
        }
    }

    /**
     * Despite its name, returns the quick menu view itself, not an icon resource id like the
     * overload above.
     */
    public QuickMenuView getSwitchIcon() {
        return quickMenuView;
    }

    /**
     * setDeviceStatusDisconnectedText 离线场景文字设置
     *
     * @param statusText statusText
     */
    public void setDeviceStatusDisconnectedText(TextView statusText) {
        if (statusText == null) {
            return;
        }
        // Forces the view visible, because earlier battery displays may have hidden the status
        // line.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.hiplay_devices_device_not_connected);
    }

    /**
     * getDeviceNameColor
     *
     * @param deviceEntity deviceEntity
     * @return color
     */
    public int getDeviceNameColor(@NonNull HiPlayDeviceCardEntity deviceEntity) {
        // Only offline devices outside switch types 5, 2, 1 and 0, and not PC assistants, get the
        // tertiary color; every other case gets the primary text color of the system UI context.
        // Example: type 7 offline gives tertiary, type 5 offline gives primary.
        if (deviceEntity.getDeviceSwitchType() != 5 && deviceEntity.getDeviceSwitchType() != 2
                && deviceEntity.getDeviceSwitchType() != 1 && deviceEntity.getDeviceSwitchType() != 0
                && !isPcAssistant(deviceEntity)) {
            if (!deviceEntity.isOnline()) {
                return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.textColorTertiary);
            }
            return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.textColorPrimary);
        }
        return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorPrimary);
    }

    /**
     * getDeviceStatusColor
     *
     * @param deviceEntity deviceEntity
     * @return color
     */
    public int getDeviceStatusColor(@NonNull HiPlayDeviceCardEntity deviceEntity) {
        int color;
        // A connected PC assistant (status "1") keeps the secondary color even when offline.
        // Unlike the name color, these colors come from this card's own context.
        if (isPcAssistant(deviceEntity) && TextUtils.equals(deviceEntity.getStatus(), "1") ) {
            return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondary);
        }
        if (!deviceEntity.isOnline() && deviceEntity.getDeviceSwitchType() != 0) {
            color = GuiUtil.getThemeColor(context, android.R.attr.textColorTertiary);
        } else {
            color = GuiUtil.getThemeColor(context, android.R.attr.textColorSecondary);
        }
        return color;
    }

    /**
     * isErrorCode
     *
     * @param errCode errCode
     * @return is or not
     */
    public boolean isErrorCode(int errCode) {
        // Logs the code on every call and returns true only for the codes listed; any other value,
        // including 0, gives false.
        LogUtil.info(LOG_TAG, "control device errCode is ", errCode);
        return errCode == -101 || errCode == 1
            || errCode == 106 || errCode == 401
            || errCode == 408 || errCode == 5002
            || errCode == 9999
            || errCode == 100003
            || errCode == 500000500
            || errCode == -42
            || errCode == -41
            || errCode == -4
            || errCode == -3
            || errCode == -2
            || errCode == -1
            || errCode == 10
            || errCode == 11
            || errCode == 101
            || errCode == 102;
    }

    /**
     * Replaces the button's accessibility delegate with one that captures this entity. Offline
     * gives the closed text and a disabled node; online gives closed for switch status 0 and open
     * for any other status.
     */
    public void setDescription(HiPlayDeviceCardEntity entity) {
        quickMenuView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                info.setClassName(Button.class.getName());
                if (!entity.isOnline()) {
                    quickMenuView.setContentDescription(viewContext.getString(R.string.hiplay_already_closed));
                    info.setEnabled(false);
                } else {
                    quickMenuView.setContentDescription(entity.getSwitchStatus() == 0
                        ? viewContext.getString(R.string.hiplay_already_closed) : viewContext.getString(
                            R.string.hiplay_already_open));
                }
            }
        });
    }

    /**
     * getSceneStatusColor
     *
     * @param isEnabled 场景卡片是否置灰
     * @return color
     */
    public int getSceneStatusColor(boolean isEnabled) {
        // False gives a fixed color resource read through viewContext in place of the secondary
        // theme color.
        int color;
        if (isEnabled) {
            color = GuiUtil.getThemeColor(context, android.R.attr.textColorSecondary);
        } else {
            color = ContextCompat.getColor(viewContext, R.color.home_scenes_status_fail);
        }
        return color;
    }

    /**
     * getDeviceStatus
     *
     * @return DeviceStatusTextView
     */
    public TextView getDeviceStatus() {
        return deviceStatusText;
    }

    /**
     * getRoomName
     *
     * @return RoomNameView
     */
    public TextView getRoomName() {
        return roomNameText;
    }

    /**
     * getCardClickView
     *
     * @return card
     */
    public HwAdvancedCardView getCardClickView() {
        return advanceCardView;
    }

    /**
     * getCardListLayout
     *
     * @return cardListLayout
     */
    public RelativeLayout getCardListLayout() {
        return contentLayout;
    }

    /**
     * getSceneName
     *
     * @return scene name view
     */
    public TextView getSceneName() {
        return sceneNameText;
    }

    /**
     * getSceneStatus
     *
     * @return scene status view
     */
    public TextView getSceneStatus() {
        return sceneStatusText;
    }

    /**
     * getSceneIcon
     *
     * @return sceneIcon
     */
    public SpriteAnimationView getSceneIcon() {
        return sceneIcon;
    }

    /**
     * getSceneNameColor
     *
     * @param info info
     * @return color
     */
    public int getSceneNameColor(@NonNull CardInfo info) {
        return GuiUtil.getThemeColor(context, android.R.attr.textColorPrimary);
    }

    /**
     * getType
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * The separator is shown only when both the status and the room text are visible, so this must
     * run after those visibilities are settled. deviceStatusText and roomNameText must be bound
     * whenever spaceTabText is.
     */
    public void setTextViewLayout(HiPlayDeviceCardEntity deviceEntity) {
        if (spaceTabText == null) {
            return;
        }
        if (deviceStatusText.getVisibility() == View.VISIBLE && roomNameText.getVisibility() == View.VISIBLE) {
            spaceTabText.setVisibility(View.VISIBLE);
            spaceTabText.setTextColor(getDeviceStatusColor(deviceEntity));
        } else {
            spaceTabText.setVisibility(View.GONE);
        }
    }

    public void setSpeakerIcon(HiPlayDeviceCardEntity deviceEntity) {
        // The pause icon is shown only when online with a non-zero switch status; offline or
        // status 0 shows play.
        if (deviceEntity.isOnline() && deviceEntity.getSwitchStatus() != 0) {
            quickMenuView.setImageResource(R.drawable.ic_speaker_pause, true);
        } else {
            quickMenuView.setImageResource(R.drawable.ic_speaker_play, true);
        }
        if (viewContext != null) {
            quickMenuView.setBackgroundForSpeaker(viewContext.getDrawable(R.drawable.ic_speaker_bg));
        }
        // Offline speakers keep whatever alpha they had; dimming is left to setBackgroundAlpha.
        if (deviceEntity.isOnline()) {
            deviceIcon.setAlpha(NORMAL_ALPHA);
            quickMenuView.setAlpha(NORMAL_ALPHA);
        }
    }

    public void setSweepRobotQuickIcon(HiPlayDeviceCardEntity dataEntity) {
        // Only switch type 7 is handled. Offline or status 2 shows the offline icon on the off
        // background, status 1 the clean icon, and any other status the recharge icon, both on the
        // on background.
        if (dataEntity == null || dataEntity.getDeviceSwitchType() != 7) {
            return;
        }
        if (!dataEntity.isOnline() || dataEntity.getSwitchStatus() == 2) {
            quickMenuView.setImageResource(R.drawable.sweep_robot_offline, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(false), true);
        } else if (dataEntity.getSwitchStatus() == 1) {
            quickMenuView.setImageResource(R.drawable.sweep_robot_clean, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), true);
        } else {
            quickMenuView.setImageResource(R.drawable.sweep_robot_recharge, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), true);
        }
    }

    public void setIconVisible(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        deviceNameText.setTextColor(getDeviceNameColor(deviceEntity));
        // Switch type 2 keeps its ANC button, which updateHeadsetDisplay has set just before this
        // call.
        if (deviceEntity.getDeviceSwitchType() != 2) {
            quickMenuSetVisibility(View.GONE);
        }
        setDeviceBatteryIcon(deviceEntity);
    }

    /**
     * updateDeviceCard
     *
     * @param dataItem dataItem
     */
    public void updateDeviceCard(ListDataItem dataItem) {
        if (dataItem == null || dataItem.getDeviceItem() == null) {
            return;
        }
        // Every device refresh stores the item, so isNeedUpdateCard compares later items against
        // it.
        this.dataItem = dataItem;
        HiPlayDeviceCardEntity deviceEntity = dataItem.getDeviceItem();
        deviceNameText.setText(deviceEntity.getDeviceName());
        deviceNameText.setTextColor(getDeviceNameColor(deviceEntity));
        if (!TextUtils.isEmpty(deviceEntity.getDeviceRoom())) {
            roomNameText.setVisibility(View.VISIBLE);
            roomNameText.setText(deviceEntity.getDeviceRoom());
            roomNameText.setTextColor(getDeviceStatusColor(deviceEntity));
        } else {
            roomNameText.setVisibility(View.GONE);
        }
        shareIcon.setVisibility(deviceEntity.isShared() ? View.VISIBLE : View.GONE);
        deviceIcon.setAlpha(NORMAL_ALPHA);
        if (!TextUtils.isEmpty(deviceEntity.getStatus())) {
            deviceStatusText.setVisibility(View.VISIBLE);
            deviceStatusText.setText(deviceEntity.getStatus());
            deviceStatusText.setTextColor(getDeviceStatusColor(deviceEntity));
        } else {
            deviceStatusText.setVisibility(View.GONE);
        }
        // Passes no image name; for device cards the image comes from the icon URL, or from the
        // fixed drawable for SPECIAL_PRODUCT_ID.
        updateDeviceOrSceneImage(deviceEntity.getIconUrl(), null);
        if (spaceTabText != null) {
            // The separator starts hidden, and only the paths that call setTextViewLayout can show
            // it again.
            spaceTabText.setVisibility(View.GONE);
        }
        updateLingXiaoRouterIcon(deviceEntity);
        // The surround check runs only when the headset check returns false. A true result from
        // either means that method has already laid out the card.
        if (updateHeadsetDisplay(deviceEntity) || updateSurroundDisplay(deviceEntity)) {
            return;
        }
        // The remaining paths use at most the single battery layout, so both multi-item layouts
        // are hidden first.
        hideBatteryLayouts();
        // Switch type 9 is not handled by updateSurroundDisplay, so it joins type 1 on the single
        // battery icon path.
        if (deviceEntity.getDeviceSwitchType() == 1
                || deviceEntity.getDeviceSwitchType() == 9) {
            setIconVisible(deviceEntity);
        } else if (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())) {
            setAssistantInfo(deviceEntity);
        } else if (DeviceUtil.isShowMbbBattery(deviceEntity)) {
            setIconVisible(deviceEntity);
        } else {
            LogUtil.info(LOG_TAG,"updateDeviceCard name =", CommonLibUtil.fuzzyData(deviceEntity.getDeviceName())," type is ",deviceEntity.getDeviceSwitchType());
            setSwitchIcon(deviceEntity);
            setBackgroundAlpha(deviceEntity);
            setTextViewLayout(deviceEntity);
        }
    }

    /**
     * 更新场景卡片内容
     *
     * @param item item
     */
    public void updateSceneCard(ListDataItem item) {
        if (item == null) {
            return;
        }
        CardInfo sceneItem = item.getSceneItem();
        if (sceneItem != null) {
            // The scene status line is always hidden, although its color is still reset.
            sceneStatusText.setVisibility(View.GONE);
            sceneStatusText.setTextColor(getSceneStatusColor(true));
            sceneNameText.setText(sceneItem.getTitle());
            sceneNameText.setTextColor(getSceneNameColor(sceneItem));
            updateImageViewIcon(sceneItem, sceneIcon);
            String roomName = sceneItem.getRoomName();
            // The early return skips only the room line; the name and icon are already set by
            // then. An item without a scene does nothing.
            if (sceneRoomText == null) {
                return;
            }
            if (TextUtils.isEmpty(roomName)) {
                sceneRoomText.setVisibility(View.GONE);
            } else {
                sceneRoomText.setVisibility(View.VISIBLE);
                sceneRoomText.setText(roomName);
            }
        }
    }

    /**
     * 更新电量图标与音箱按钮
     *
     * @param deviceEntity deviceEntity
     */
    public void updateBatteryAndSpeaker(HiPlayDeviceCardEntity deviceEntity) {
        // The battery icon is set before the speaker button, which then restores full alpha when
        // online.
        setDeviceBatteryIcon(deviceEntity);
        setSpeakerIcon(deviceEntity);
    }

    /**
     * 根据设备类型显示快捷按钮
     *
     * @param deviceEntity deviceEntity
     */
    public void bindQuickMenu(HiPlayDeviceCardEntity deviceEntity) {
        // Switch type 11 has no quick button; every other surround device gets the speaker
        // play/pause button.
        if (deviceEntity.getDeviceSwitchType() == 11) {
            quickMenuSetVisibility(View.GONE);
        } else {
            quickMenuSetVisibility(View.VISIBLE);
            if (quickMenuView != null) {
                quickMenuView.setDeviceCardEntity(deviceEntity);
            }
            setSpeakerIcon(deviceEntity);
        }
    }

    /**
     * True for switch types 5 and 2, the same types updateHeadsetDisplay handles.
     */
    public final boolean isHeadsetOrEarWear(HiPlayDeviceCardEntity dataEntity) {
        return dataEntity.getDeviceSwitchType() == 5
            || dataEntity.getDeviceSwitchType() == 2;
    }

    /**
     * Switch type 6 is left out because setAssistantInfo renders it as a normal quick-switch
     * device.
     */
    public final boolean isPcAssistant(HiPlayDeviceCardEntity dataEntity) {
        return ProfileSdkUtil.isPcAssistantDevice(dataEntity.getDeviceType())
                && dataEntity.getDeviceSwitchType() != 6;
    }

    /**
     * updateDeviceOrSceneImage
     *
     * @param imgUrl 图片url
     * @param imgName 图片名称
     */
    public void updateDeviceOrSceneImage(String imgUrl, String imgName) {
        // The device icon takes priority whenever it is bound. The scene branch ignores imgUrl and
        // reloads from the scene CardInfo of the stored dataItem.
        if (deviceIcon != null) {
            if (dataItem != null && dataItem.getDeviceItem() != null
                    && TextUtils.equals(dataItem.getDeviceItem().getProductId(), SPECIAL_PRODUCT_ID)) {
                // 明确指定对应ProductId的图片
                deviceIcon.setImageResource(R.drawable.icon_22yz);
            } else {
                LoadImageUtil.loadImage(deviceIcon, imgUrl);
            }
        } else if (sceneIcon != null) {
            if (dataItem != null) {
                CardInfo card = dataItem.getSceneItem();
                if (card != null) {
                    updateImageViewIcon(card, sceneIcon);
                }
            }
        }
    }

    /**
     * Dark mode loads the dark static icon and the dark GIF, and light mode the linear icon and
     * the normal GIF, both onto the same view. The loaded static drawable is passed to a callback
     * that tints it.
     */
    public void updateImageViewIcon(CardInfo card, SpriteAnimationView icon) {
        LogUtil.info(LOG_TAG, "updateImageViewIcon");
        if (card == null || icon == null) {
            return;
        }
        if (AiLifeManager.getInstance().isDarkMode()) {
            LoadImageUtil.loadSpriteAnimationView(icon, card.getDarkIcon(),
                                        drawable -> applyDarkIcon(icon, drawable));
            LoadImageUtil.loadGif(icon, card.getGifDarkIcon());
        } else {
            LoadImageUtil.loadSpriteAnimationView(icon, card.getLinearIcon(),
                                        drawable -> applyLightIcon(icon, drawable));
            LoadImageUtil.loadGif(icon, card.getGifIcon());
        }
    }

    /**
     * Dark and light callbacks do the same thing, so both modes get the same colorPrimary tint.
     */
    public final void applyDarkIcon(SpriteAnimationView icon, Drawable darkDrawable) {
        applyIconDrawable(darkDrawable, icon);
    }

    public final void applyLightIcon(SpriteAnimationView icon, Drawable lightDrawable) {
        applyIconDrawable(lightDrawable, icon);
    }

    /**
     * When the load gives no drawable, the view itself is colored with colorPrimary; otherwise the
     * drawable is tinted with that color and set as the view's background.
     */
    public final void applyIconDrawable(Drawable drawable, SpriteAnimationView icon) {
        if (drawable == null) {
            icon.setDrawableColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                .getSystemUiContext(), android.R.attr.colorPrimary));
        } else {
            DrawableCompat.setTintList(drawable,
                    ColorStateList.valueOf(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                            .getSystemUiContext(), android.R.attr.colorPrimary)));
            icon.setViewBackgroundDrawable(drawable);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first. Then, while DevPlugin holds a blur bitmap, every draw pass of
        // this card also requests a redraw of advanceCardView.
        super.dispatchDraw(canvas);
        if (DevPlugin.getBlurBitMap() != null && advanceCardView != null) {
            advanceCardView.invalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only headset and ear wear cards redo their display, since setHeadsetBatteryFont chooses
        // the battery font from orientation and spread state.
        super.onConfigurationChanged(newConfig);
        LogUtil.info(LOG_TAG, "onConfigurationChanged");
        if (dataItem != null) {
            if (dataItem.getDeviceItem() != null && isHeadsetOrEarWear(dataItem.getDeviceItem())) {
                updateHeadsetDisplay(dataItem.getDeviceItem());
            }
        }
    }
}
