/*
 * Builds and refreshes one control-center card inside this LinearLayout, either a device card or a
 * scene card. The constructor calls onCreateView, which records ids from the ListDataItem,
 * inflates a layout chosen by data type, looks up child views and then calls refreshCard. Later,
 * updateCard and onConfigurationChanged route back through refreshCard, which fills device cards
 * via updateDeviceCard and scene cards inline. Device cards branch by switch type into a headset
 * or eyewear battery display, a single battery icon, a PC assistant status, or a quick switch
 * button. Icons are fetched off the main thread from a content provider and kept in a static LRU
 * cache shared by every card. They are applied on the view's thread only if the view's tag still
 * names the same URL.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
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
import com.huawei.hilink.framework.controlcenter.executor.Priority;
import com.huawei.hilink.framework.controlcenter.executor.UiCallback;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.DevPlugin;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.core.graphics.ColorUtils;

import unnamed.DeviceEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备与场景卡片的基础 view
 */
public class BaseCardView extends LinearLayout {
    /**
     * 层级-小尺寸
     */
    public static final float PAINT_SIZE = 9.0f;

    public static final String TAG = "IotPlayBCV";

    /**
     * Authority of the content provider that serves icon bytes; BASE_URI is built from it and is
     * the target of every ContentResolver.call in this class.
     */
    public static final String IMAGE_PROVIDER = "com.huawei.hilink.framework.controlcenter.ImageProvider";

    /**
     * Method name passed to ContentResolver.call to ask the provider for one image; the icon URL
     * travels as the call's arg string.
     */
    public static final String GET_IMAGE_RESOURCE = "getImageResource";

    /**
     * Bundle key under which the provider's reply carries the raw image bytes, read by loadImage,
     * loadSpriteAnimationView and loadGif.
     */
    public static final String IOT_DEVICE_IMAGE = "iotDeviceImage";

    public static final Uri BASE_URI = Uri.parse("content://" + IMAGE_PROVIDER);

    /**
     * 缓存大小
     */
    public static final int CACHE_SIZE = 100;

    public static final float NORMAL_ALPHA = 1f;

    /**
     * Alpha for icons of offline devices; setBackgroundAlpha and setAssistantInfo switch between
     * this and NORMAL_ALPHA.
     */
    public static final float OFFLINE_DEVICE_ICON_ALPHA = 0.5f;

    /**
     * 耳机--展示设备在线时，电量信息不可用，展示成“--”
     */
    public static final String HEADSET_BATTERY_INVALID = "--";

    // 低于5%正好使用第一张
    public static final int[] BATTERY_THRESHOLD_ARRAY = new int[]{5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    /**
     * Parallel to BATTERY_THRESHOLD_ARRAY: entry i is the icon for levels up to threshold i, so
     * both arrays must keep the same length (eleven) and order, because getBatteryResourceId walks
     * them with one index.
     */
    public static final int[] BATTERY_DRAWABLE_ARRAY = {R.drawable.ic_me_setup_prower_5_0,
        R.drawable.ic_me_setup_prower_6_10, R.drawable.ic_me_setup_prower_11_20, R.drawable.ic_me_setup_prower_21_30,
        R.drawable.ic_me_setup_prower_31_40, R.drawable.ic_me_setup_prower_41_50, R.drawable.ic_me_setup_prower_51_60,
        R.drawable.ic_me_setup_prower_61_70, R.drawable.ic_me_setup_prower_71_80, R.drawable.ic_me_setup_prower_81_90,
        R.drawable.ic_me_setup_prower_91_100};

    public static final int QUICK_MENU_CLOSE_ALPHA = 77;

    public static final float OFFLINE_DEVICE_BUTTON_ALPHA = 0.2f;

    /**
     * Alpha component on the 0 to 255 scale that getBackground applies to the themed color of the
     * off-state switch background.
     */
    public static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * Static, so bitmaps are shared by every card instance and outlive any single card; LruCache
     * counts entries because sizeOf is not overridden, so at most CACHE_SIZE bitmaps are kept,
     * keyed by icon URL.
     */
    public static LruCache<String, Bitmap> sIconMap = new LruCache<>(CACHE_SIZE);

    /**
     * Margin that hideDelete gives the card on all four sides once the delete area is hidden.
     */
    public static final int MARGIN_NO = 0;

    /**
     * Layout resource chosen by setViewType; 0 means none chosen yet, and any non-zero value
     * already set is inflated as is.
     */
    public int mLayoutId = 0;

    public TextView mDeviceName;

    public TextView mDeviceStatus;

    public TextView mRoomName;

    public ImageView mDeviceIcon;

    public View mRootView;

    public TextView mSceneName;

    public TextView mSpaceTab;

    public SpriteAnimationView mSceneIcon;

    public TextView mSceneStatus;

    public RelativeLayout mQuickMenuView;

    public QuickMenuView mSwitchIcon;

    public RelativeLayout mDeleteLayout;

    public HwAdvancedCardView mDeviceCard;

    public RelativeLayout mCardListLayout;

    public String mScenarioId;

    public String mDeviceId;

    /**
     * Data type of the bound item; it selects the layout (0 inflates scene_card_view, 5
     * dividing_view, 1/3/6/7 device layouts), which child views are looked up, and several
     * visibility rules below.
     */
    public int mType;

    /**
     * Contexts are stored before onCreateView because inflation uses mPluginContext and theme
     * colors use mSystemUiContext. Since onCreateView runs inside the constructor, a subclass
     * override of it runs before that subclass's own field initializers. A null item leaves the
     * card with no layout inflated.
     */
    public BaseCardView(Context systemUIContext, Context pluginContext, ListDataItem item) {
        super(systemUIContext);
        if (item != null) {
            mType = item.getDataType();
        }
        mSystemUiContext = systemUIContext;
        mPluginContext = pluginContext;
        onCreateView(item);
    }

    public ImageView mIsShare;

    /**
     * Last item applied by refreshCard; isNeedUpdateCard compares incoming items against it and
     * onConfigurationChanged re-applies it.
     */
    public ListDataItem mItem;

    public RelativeLayout mClickView;

    public ImageView mBatteryIcon;

    /**
     * 电池容量图标
     */
    public View mBatteryLevelLayout;

    /**
     * Text beside mBatteryIcon holding the single battery percentage, set by setIconVisible.
     */
    public TextView mBatteryLevel;

    /**
     * 耳机--展示 多个电池信息 区域布局
     */
    public LinearLayout mHeadsetPowerDisplayLayout;

    /**
     * Context used for theme colors, system color resources, bitmap resources and the private
     * files that hold GIF sprites.
     */
    public Context mSystemUiContext;

    /**
     * Context used to inflate layouts, load this module's drawables and strings, and reach the
     * image content provider.
     */
    public Context mPluginContext;

    public QuickMenuView getSwitchIcon() {
        return mSwitchIcon;
    }

    public RelativeLayout getCardListLayout() {
        return mCardListLayout;
    }

    public TextView getSceneStatus() {
        return mSceneStatus;
    }

    public TextView getSceneName() {
        return mSceneName;
    }

    public SpriteAnimationView getSceneIcon() {
        return mSceneIcon;
    }

    /**
     * Called from onCreateView to capture the item and its device or scene id; unlike refreshCard
     * it also resets mType from the item.
     */
    private void setLocalIds(ListDataItem item) {
        mItem = item;
        mType = item.getDataType();
        HiPlayDeviceCardEntity deviceEntity = item.getDeviceItem();
        if (deviceEntity != null) {
            mDeviceId = deviceEntity.getDeviceId();
        }
        CardInfo cardInfo = item.getSceneItem();
        if (cardInfo != null) {
            mScenarioId = cardInfo.getScenarioId();
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Entry point for pushing new data into an existing card: items of data type 2 are ignored,
     * and nothing is redrawn unless isNeedUpdateCard finds a shown difference from mItem.
     */
    public void updateCard(ListDataItem item) {
        if (item == null || item.getDataType() == 2) {
            LogUtil.info(TAG, "dataItem is null");
            return;
        }

        // mItem is replaced only when a refresh happens, so the next comparison is against the
        // last applied item, not the last item passed in.
        if (isNeedUpdateCard(item)) {
            refreshCard(item);
        }
    }

    /**
     * Applies an item to the views already looked up and stores it as mItem; it relies on
     * onCreateView having found the views for the item's type.
     */
    private void refreshCard(ListDataItem dataItem) {
        if (dataItem == null || dataItem.getDataType() == 2) {
            LogUtil.info(TAG, "dataItem is null");
            return;
        }

        mItem = dataItem;
        // Device-type items go through updateDeviceCard; this is not an else branch, so the scene
        // check below still runs but only acts for data type 0.
        if (DeviceUtil.isDeviceListDataItem(dataItem)) {
            updateDeviceCard(dataItem);
        }
        if (dataItem.getDataType() == 0) {
            CardInfo cardInfo = dataItem.getSceneItem();
            if (cardInfo != null) {
                // 场景
                mSceneStatus.setVisibility(GONE);
                // Watch builds use the inverse text color attributes, as every themed text in this
                // class does.
                int statusColorId = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                    : android.R.attr.textColorSecondary;
                mSceneStatus.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, statusColorId));
                mSceneName.setText(cardInfo.getTitle());
                int colorId = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                    : android.R.attr.textColorPrimary;
                mSceneName.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, colorId));
                updateImageViewIcon(cardInfo, mSceneIcon);
            }
        }

        // Each refresh reapplies the card blur, except for data types 2 and 4.
        if (dataItem.getDataType() != 2 && dataItem.getDataType() != 4) {
            BitmapProcess.blurCard(mDeviceCard);
        }
    }

    /**
     * Returns whether the new item differs in anything the card shows. For scenes only the title
     * counts. For devices it checks name, room, status text, switch status and online state, plus
     * battery levels and charge states for switch types 5, 1 and 2. If either side lacks the
     * entity, the answer is false. mItem must be non-null here.
     */
    private boolean isNeedUpdateCard(ListDataItem item) {
        if (item.getDataType() == 0) {
            // cardInfoNew comes from the stored mItem and cardInfoOld from the incoming item;
            // TextUtils.equals is symmetric, so the order does not change the result.
            CardInfo cardInfoNew = mItem.getSceneItem();
            CardInfo cardInfoOld = item.getSceneItem();

            if (cardInfoNew == null || cardInfoOld == null) {
                return false;
            }

            // 场景布局取title属性即可判断
            return !TextUtils.equals(cardInfoOld.getTitle(), cardInfoNew.getTitle());
        } else {
            HiPlayDeviceCardEntity deviceEntityNew = item.getDeviceItem();
            HiPlayDeviceCardEntity deviceEntityOld = mItem.getDeviceItem();

            if (deviceEntityNew == null || deviceEntityOld == null) {
                return false;
            }

            // 设备布局取以下属性判断，电力信息只有耳机、眼镜需要获取
            if (!TextUtils.equals(deviceEntityOld.getDeviceName(), deviceEntityNew.getDeviceName())
                || !TextUtils.equals(deviceEntityOld.getDeviceRoom(), deviceEntityNew.getDeviceRoom())
                || !TextUtils.equals(deviceEntityOld.getStatus(), deviceEntityNew.getStatus())
                || deviceEntityOld.getSwitchStatus() != deviceEntityNew.getSwitchStatus()) {
                return true;
            }

            if (deviceEntityOld.isOnline() != deviceEntityNew.isOnline()) {
                return true;
            }

            // Switch types 5, 1 and 2 are the ones whose battery is drawn, by
            // setHeadSetOrEyeWearInfo or setIconVisible, so only their battery changes trigger a
            // refresh.
            if (deviceEntityNew.getDeviceSwitchType() == 5
                || deviceEntityNew.getDeviceSwitchType() == 1
                || deviceEntityNew.getDeviceSwitchType() == 2) {
                int[] batteryNew = deviceEntityNew.getBatteryLevels();
                int[] chargeStateNew = deviceEntityNew.getBatteryChargeStates();
                int[] batteryOld = deviceEntityOld.getBatteryLevels();
                int[] chargeStateOld = deviceEntityOld.getBatteryChargeStates();

                return isBatteryInfoUpdate(batteryOld, batteryNew) || isChargeStateUpdate(chargeStateOld, chargeStateNew);
            }
            return false;
        }
    }

    /**
     * 电池信息是否更新
     *
     * @param batteryOld 旧电池信息
     * @param batteryNew 新电池信息
     * @return { @code true}表示需要更新{ @code false}表示不需要更新
     */
    private boolean isBatteryInfoUpdate(int[] batteryOld, int[] batteryNew) {
        // Both null means no battery data before or after, so no change. Example: old {80} and new
        // {80} give false; old {80} and new {80, 70, 60} differ in length and give true.
        if (batteryNew == null && batteryOld == null) {
            return false;
        }

        // Arrays of any length other than 1 are compared on their first three entries only, so
        // such arrays must hold at least three values.
        if (batteryOld == null || batteryNew == null || batteryOld.length != batteryNew.length) {
            return true;
        }

        return (batteryOld.length == 1) ? (batteryOld[0] != batteryNew[0]) : (batteryOld[0] != batteryNew[0]
            || batteryOld[1] != batteryNew[1] || batteryOld[2] != batteryNew[2]);
    }

    /**
     * 充电信息是否更新
     *
     * @param chargeStateOld 旧充电信息
     * @param chargeStateNew 新充电信息
     * @return { @code true}表示需要更新{ @code false}表示不需要更新
     */
    private boolean isChargeStateUpdate(int[] chargeStateOld, int[] chargeStateNew) {
        // Same rule as isBatteryInfoUpdate applied to charge states: both null is no change, a
        // null side or a length change is a change, and single-entry arrays compare only that
        // entry.
        if (chargeStateNew == null && chargeStateOld == null) {
            return false;
        }

        if (chargeStateOld == null || chargeStateNew == null || chargeStateOld.length != chargeStateNew.length) {
            return true;
        }

        return (chargeStateOld.length == 1) ? (chargeStateOld[0] != chargeStateNew[0])
            : (chargeStateOld[0] != chargeStateNew[0] || chargeStateOld[1] != chargeStateNew[1]
                || chargeStateOld[2] != chargeStateNew[2]);
    }

    /**
     * Returns true only for the fixed set of codes listed here; any other value, including 0, is
     * not treated as an error.
     */
    public boolean isErrorCode(int errorCode) {
        return errorCode == -101 || errorCode == 1 || errorCode == 106 || errorCode == 401 || errorCode == 408
            || errorCode == 5002 || errorCode == 9999 || errorCode == 100003 || errorCode == 500000500
            || errorCode == -42 || errorCode == -41 || errorCode == -4 || errorCode == -3 || errorCode == -2
            || errorCode == -1 || errorCode == 10 || errorCode == 11 || errorCode == 101 || errorCode == 102;
    }

    /**
     * Hides the delete area and zeroes the card's margins when it sits in a RelativeLayout; layout
     * params of other parent types are left untouched.
     */
    public void hideDelete() {
        if (mDeleteLayout != null) {
            mDeleteLayout.setVisibility(GONE);
        }

        if (mDeviceCard != null) {
            ViewGroup.LayoutParams params = mDeviceCard.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).setMargins(MARGIN_NO, MARGIN_NO, MARGIN_NO, MARGIN_NO);
            }
        }
    }

    /**
     * Removes the horizontal centering that setSceneViewMiddle applies to the content layout.
     */
    public void setSceneViewNormal() {
        if (mCardListLayout != null) {
            mCardListLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * Centers the content layout's children horizontally; setSceneViewNormal undoes it.
     */
    public void setSceneViewMiddle() {
        if (mCardListLayout != null) {
            mCardListLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 绘制子 view 后，存在模糊背景时刷新卡片
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first; the card is then invalidated whenever DevPlugin holds a blur
        // bitmap, so the card redraws against the current blur.
        super.dispatchDraw(canvas);
        if (DevPlugin.getBlurBitMap() != null && mDeviceCard != null) {
            mDeviceCard.invalidate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mItem is null only when the card was built without an item, in which case refreshCard
        // logs and returns.
        LogUtil.info(TAG, "onConfigurationChanged");
        // The card is re-applied through refreshCard, so themed colors and dark or light icons are
        // reloaded on every configuration change.
        refreshCard(mItem);
    }

    /**
     * 创建界面
     *
     * @param item 列表数据
     */
    public void onCreateView(ListDataItem item) {
        // A null item leaves the view empty; every lookup below depends on mRootView, which only
        // setViewType assigns.
        if (item == null) {
            LogUtil.info(TAG, "item or context is null");
            return;
        }

        // setLocalIds must run first because setViewType picks the layout from mType.
        setLocalIds(item);
        setViewType();
        // Device layouts (types 1, 3, 6, 7) share the same child ids; views absent from a layout
        // come back null, which is why several later methods null-check them.
        if (mType == 1 || mType == 3 || mType == 6 || mType == 7) {
            mDeviceName = mRootView.findViewById(R.id.device_name);
            mDeviceStatus = mRootView.findViewById(R.id.device_desc);
            mSpaceTab = mRootView.findViewById(R.id.space_tab);
            mRoomName = mRootView.findViewById(R.id.room_name);
            mDeviceIcon = mRootView.findViewById(R.id.device_icon);
            mSwitchIcon = mRootView.findViewById(R.id.switch_icon);
            mQuickMenuView = mRootView.findViewById(R.id.quick_switch_layout);
            mIsShare = mRootView.findViewById(R.id.is_share);
            mBatteryIcon = mRootView.findViewById(R.id.devices_battery_icon);
            mBatteryLevelLayout = mRootView.findViewById(R.id.battery_level_layout);
            mDeleteLayout = mRootView.findViewById(R.id.delete_layout);
            mHeadsetPowerDisplayLayout = mRootView.findViewById(R.id.headset_power_display_layout);
            mBatteryLevel = mRootView.findViewById(R.id.battery_level);
        }

        // Scene layouts only supply name, icon, status and delete views; the device fields stay
        // null for type 0.
        if (mType == 0) {
            mSceneName = mRootView.findViewById(R.id.scene_name);
            mSceneIcon = mRootView.findViewById(R.id.scene_icon);
            mSceneStatus = mRootView.findViewById(R.id.scene_status);
            mDeleteLayout = mRootView.findViewById(R.id.delete_layout);
        }

        // These ids are looked up for every type, including divider and empty layouts, where they
        // may be null.
        mClickView = mRootView.findViewById(R.id.card_click_view);
        mCardListLayout = mRootView.findViewById(R.id.content_layout);

        mDeviceCard = mRootView.findViewById(R.id.advance_card_view);
        if (mDeviceCard != null) {
            mDeviceCard.setClickAnimationEnable(true);
        }

        // Fills the freshly found views with the item's data.
        refreshCard(item);
    }

    /**
     * Builds the quick switch background: the open drawable when on, otherwise the close drawable
     * (the watch variant on watches). Its fill is replaced with a system color, and the off color
     * gets alpha 25 of 255. Returns null if the drawable is not a GradientDrawable.
     */
    private GradientDrawable getBackground(boolean switchStatus) {
        Drawable drawable;
        if (switchStatus) {
            drawable = mPluginContext.getDrawable(R.drawable.open_button_background);
        } else {

            if (DeviceEnvironment.isWatchDevice()) {
                drawable = mPluginContext.getDrawable(R.drawable.close_button_background_watch);
            } else {
                drawable = mPluginContext.getDrawable(R.drawable.close_button_background);
            }
        }
        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            // 颜色取自系统资源
            gradientDrawable.setColor(switchStatus
                ? mSystemUiContext.getColor(DeviceEnvironment.isWatchDevice()
                    ? 33882618
                    : 33882528)
                : ColorUtils.setAlphaComponent(mSystemUiContext.getColor(DeviceEnvironment.isWatchDevice()
                    ? 33882488
                    : 33882613), QUICK_MENU_CLOSE_BACKGROUND_ALPHA));
        }
        return gradientDrawable;
    }

    /**
     * 根据不同模板类型设置子布局
     */
    public void setViewType() {
        // A layout is chosen only while mLayoutId is 0: types 1 and 6 use the IoT card, 3 and 7
        // the first-device card, 0 the scene card, 5 the divider, and any other type the empty
        // card.
        if (mLayoutId == 0) {
            if (mType == 1 || mType == 6) {
                mLayoutId = R.layout.iot_device_base_card_view;
            } else if (mType == 3 || mType == 7) {
                mLayoutId = R.layout.first_device_base_card_view;
            } else {
                if (mType == 0) {
                    mLayoutId = R.layout.scene_card_view;
                } else if (mType == 5) {
                    mLayoutId = R.layout.dividing_view;
                } else {
                    mLayoutId = R.layout.empty_device_card_view;
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(mPluginContext);
        // Inflating with this as root attaches the layout to this card and returns this view, so
        // mRootView is the card itself; each call adds another copy, and onCreateView calls it
        // once.
        mRootView = inflater.inflate(mLayoutId, this);
    }

    /**
     * Device cards load the given URL into mDeviceIcon; scene cards ignore imageUrl and recompute
     * the icon from mItem's CardInfo for the current device and mode.
     */
    public void updateDeviceOrSceneImage(String imageUrl) {
        if (mDeviceIcon != null) {
            loadImage(mDeviceIcon, imageUrl);
        } else if (mSceneIcon != null) {
            if (mItem == null) {
                return;
            }
            CardInfo cardInfo = mItem.getSceneItem();
            if (cardInfo != null) {
                updateImageViewIcon(cardInfo, mSceneIcon);
            }
        }
    }

    /**
     * Chooses static and animated icon URLs: watches derive both from the icon base path with
     * fixed suffixes, dark mode uses the dark icons, otherwise the light ones. The static icon
     * loads through the bitmap cache and the animation through loadGif's file.
     */
    private void updateImageViewIcon(CardInfo cardInfo, final SpriteAnimationView imageView) {
        String url;
        String gifUrl;
        // 切深色浅色判断需要对图片进行同步
        if (DeviceEnvironment.isWatchDevice()) {
            url = cardInfo.getIconBasePath() + "_watch.png";
            gifUrl = cardInfo.getIconBasePath() + "_watchgif.png";
            loadSpriteAnimationView(imageView, url);
        } else if (AiLifeManager.getInstance().isDarkMode()) {
            url = cardInfo.getDarkIcon();
            gifUrl = cardInfo.getGifDarkIcon();
            loadSpriteAnimationView(imageView, url);
        } else {
            // 浅色模式
            url = cardInfo.getLinearIcon();
            gifUrl = cardInfo.getGifIcon();
            loadSpriteAnimationView(imageView, url);
        }
        loadGif(imageView, gifUrl);
    }

    /**
     * Clears the old background first, so the view never keeps showing a previous icon while
     * loading; an empty URL leaves it blank.
     */
    private void loadSpriteAnimationView(final SpriteAnimationView imageView, final String url) {
        imageView.setViewBackgroundDrawable(null);
        if (TextUtils.isEmpty(url)) {
            LogUtil.warn(TAG, "url is empty");
            return;
        }
        // The tag marks which URL this view now wants; the callback below applies a result only
        // when its URL still equals the tag.
        imageView.setTag(url);
        Bitmap bitmap = sIconMap.get(url);
        if (bitmap != null) {
            LogUtil.info(TAG, "loadSpriteAnimationView local");
            // 本地缓存拿出来直接设置
            Drawable drawable = new BitmapDrawable(mSystemUiContext.getResources(), bitmap);
            imageView.setViewBackgroundDrawable(drawable);
        } else {
            LogUtil.info(TAG, "loadSpriteAnimationView net");
            // 本地没有，去拿，拿到后，再取出来设置
            ThreadPoolUtil.execute(() -> {
                ContentResolver contentResolver = mPluginContext.getContentResolver();
                if (contentResolver == null) {
                    return url;
                }
                Bundle call = contentResolver.call(BASE_URI, GET_IMAGE_RESOURCE, url, null);
                if (call == null) {
                    return url;
                }
                byte[] byteArray = call.getByteArray(IOT_DEVICE_IMAGE);
                if (byteArray != null) {
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // Only a non-null byte array is decoded, and a failed decode is not cached,
                    // as in loadImage.
                    if (mBitmap != null) {
                        sIconMap.put(url, mBitmap);
                    }
                }
                return url;
            }, new UiCallback() {
                @Override
                public void callback(Object data) {
                    // 子线程取到图片，放在缓存，重新切回主线程，拿出来设置
                    imageView.post(() -> {
                        Object tag = imageView.getTag();
                        if (tag instanceof String && data instanceof String
                            && TextUtils.equals((String) data, (String) tag)) {
                            Bitmap bitmap1 = sIconMap.get(url);
                            if (bitmap1 != null) {
                                LogUtil.info(TAG, "loadSpriteAnimationView success");
                                Drawable drawable = new BitmapDrawable(mSystemUiContext.getResources(), bitmap1);
                                imageView.setViewBackgroundDrawable(drawable);
                            }
                        }
                    });
                }
            }, Priority.HIGH);
        }
    }

    /**
     * Fetches animation sprite bytes and saves them as a private file named after the URL with
     * path separators removed, then hands that name to the view. Example: with separator '/',
     * "a/b.png" becomes "ab.png".
     */
    private void loadGif(final SpriteAnimationView imageView, final String url) {
        LogUtil.info(TAG, "loadGif, url=", LogUtil.getPrintNameFromUrl(url));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String name = url.replaceAll(File.separator, "");
        // Unlike the bitmap loaders there is no cache check: the file is fetched and rewritten on
        // every call.
        ThreadPoolUtil.execute(() -> {
            ContentResolver contentResolver = mPluginContext.getContentResolver();
            if (contentResolver == null) {
                return url;
            }

            Bundle call = contentResolver.call(BASE_URI, GET_IMAGE_RESOURCE, url, null);
            if (call == null) {
                return url;
            }
            byte[] bytes = call.getByteArray(IOT_DEVICE_IMAGE);
            if (bytes != null) {
                FileOutputStream fos = null;
                try {
                    // MODE_PRIVATE overwrites any existing file of that name, so the newest bytes
                    // replace older ones.
                    fos = mSystemUiContext.openFileOutput(name, Context.MODE_PRIVATE);
                    if (fos != null) {
                        fos.write(bytes);
                    }
                } catch (IOException e) {
                    // A failed write or close deletes the partial file through dealError, so a
                    // truncated sprite is not left in storage.
                    dealError(mSystemUiContext, name);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        dealError(mSystemUiContext, name);
                    }
                }
            }

            return url;
        }, new UiCallback() {
            @Override
            public void callback(Object data) {
                // 子线程写入文件后，切回主线程设置
                imageView.post(() -> {
                    // The name is handed to the view on every completion, whether or not the
                    // provider returned bytes.
                    LogUtil.info(TAG, "setSpriteName, name = ", LogUtil.getPrintNameFromUrl(url));
                    imageView.setSpriteName(name);
                });
            }
        }, Priority.HIGH);
    }

    /**
     * Sets the sprite name only when the file is already in private storage, and reports whether
     * it did.
     */
    private boolean isGifExists(SpriteAnimationView imageView, String name) {
        File filePath = mSystemUiContext.getFileStreamPath(name);
        // 文件夹不为空时才能图片，否则就会报错
        if (filePath != null && filePath.exists()) {
            LogUtil.info(TAG, "has file");
            imageView.setSpriteName(name);
            return true;
        }
        return false;
    }

    /**
     * Logs, then removes the named file from the given context's private storage if it exists.
     */
    private void dealError(Context context, String name) {
        LogUtil.error(TAG, "loadGif error");
        File filePath = context.getFileStreamPath(name);
        // 文件存在时才删除
        if (filePath != null && filePath.exists()) {
            context.deleteFile(name);
        }
    }

    /**
     * Same cache and tag protocol as loadSpriteAnimationView, but for a plain ImageView; an empty
     * URL returns early without clearing the current image or tag.
     */
    private void loadImage(final ImageView imageView, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageView.setTag(url);
        Bitmap bitmap = sIconMap.get(url);
        if (bitmap != null) {
            LogUtil.info(TAG, "loadImage local");
            // 本地缓存拿出来直接设置
            imageView.setImageBitmap(bitmap);
            imageView.postInvalidate();
        } else {
            LogUtil.info(TAG, "loadImage net");
            // 本地没有
            ThreadPoolUtil.execute(() -> {
                ContentResolver contentResolver = mPluginContext.getContentResolver();
                if (contentResolver == null) {
                    return url;
                }
                Bundle call = contentResolver.call(BASE_URI, GET_IMAGE_RESOURCE, url, null);
                if (call == null) {
                    return url;
                }
                byte[] byteArray = call.getByteArray(IOT_DEVICE_IMAGE);
                Bitmap mBitmap = null;
                // Empty byte arrays are skipped as well as null ones, and a failed decode is not
                // cached, so a later call asks the provider again.
                if (byteArray != null && byteArray.length > 0) {
                    mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                }

                if (mBitmap != null) {
                    sIconMap.put(url, mBitmap);
                }
                return url;
            }, new UiCallback() {
                @Override
                public void callback(Object data) {
                    // 子线程取到图片，放在缓存，重新切回主线程，拿出来设置
                    imageView.post(() -> {
                        Object tag = imageView.getTag();
                        if (tag instanceof String && data instanceof String
                            && TextUtils.equals((String) data, (String) tag)) {
                            // 拿到刚刚加载的图片
                            Bitmap bitmap1 = sIconMap.get(url);
                            if (bitmap1 != null) {
                                LogUtil.info(TAG, "get device bitmap success");
                                imageView.setImageBitmap(bitmap1);
                                imageView.postInvalidate();
                            }
                        }
                    });
                }
            }, Priority.HIGH);
        }
    }

    // 更新设备卡片
    public void updateDeviceCard(ListDataItem item) {
        // Requires the device views that onCreateView looks up for types 1, 3, 6 and 7; name,
        // room, share, icon and status views are used without null checks.
        if (item == null || item.getDeviceItem() == null) {
            return;
        }

        HiPlayDeviceCardEntity deviceEntity = item.getDeviceItem();
        mDeviceName.setText(deviceEntity.getDeviceName());
        mDeviceName.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, deviceEntity.getNameColorId()));
        if (!TextUtils.isEmpty(deviceEntity.getDeviceRoom())) {
            mRoomName.setVisibility(View.VISIBLE);
            mRoomName.setText(deviceEntity.getDeviceRoom());
            mRoomName.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, deviceEntity.getStatusColor()));
        } else {
            mRoomName.setVisibility(View.GONE);
        }

        mIsShare.setVisibility(deviceEntity.isShared() ? View.VISIBLE : View.GONE);
        // Icon alpha is reset to full here; later branches dim it again for offline devices.
        mDeviceIcon.setAlpha(NORMAL_ALPHA);
        if (!TextUtils.isEmpty(deviceEntity.getStatus())) {
            mDeviceStatus.setVisibility(View.VISIBLE);
            mDeviceStatus.setText(deviceEntity.getStatus());
            mDeviceStatus.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, deviceEntity.getStatusColor()));
        } else {
            mDeviceStatus.setVisibility(View.GONE);
        }

        loadImage(mDeviceIcon, deviceEntity.getIconUrl());

        // The separator is hidden first; only setTextViewLayout, on the generic switch path, may
        // show it again.
        if (mSpaceTab != null) {
            mSpaceTab.setVisibility(View.GONE);
        }

        // Headset and eyewear cards (switch types 5 and 2) are fully handled there, and their
        // multi-battery layout keeps whatever visibility that method set.
        if (setHeadSetOrEyeWearInfo(deviceEntity)) {
            return;
        }
        // From here on the multi-battery layout is hidden. Switch type 1 shows a single battery,
        // PC assistant devices show connection status, and the rest get the quick switch, offline
        // dimming and separator.
        mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
        if (deviceEntity.getDeviceSwitchType() == 1) {
            setIconVisible(deviceEntity);
        } else if (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())) {
            setAssistantInfo(deviceEntity);
        } else {
            LogUtil.info(TAG, "updateDeviceCard name =", LogUtil.fuzzy(deviceEntity.getDeviceName()), " type is ",
                deviceEntity.getDeviceSwitchType());
            setSwitchIcon(deviceEntity);
            setBackgroundAlpha(deviceEntity);
            // setTextViewLayout must come after the status and room visibility set above, since it
            // reads both.
            setTextViewLayout(deviceEntity);
        }
    }

    /**
     * 设置耳机或眼镜卡片信息
     *
     * @param entity 耳机卡片实体
     * @return {@code true}数据有设置{@code false}数据无设置
     */
    private boolean setHeadSetOrEyeWearInfo(HiPlayDeviceCardEntity entity) {
        // Returns true for switch types 5 and 2 in every case, so updateDeviceCard stops after
        // this; any other type hides the single battery layout and returns false.
        if (entity.getDeviceSwitchType() == 5
            || entity.getDeviceSwitchType() == 2) {
            LogUtil.info(TAG, "setHeadSetOrEyeWearInfo name:", LogUtil.fuzzy(entity.getDeviceName()));
            mIsShare.setVisibility(View.GONE);
            mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
            // 设备断开
            if (!entity.isOnline()) {
                // 置灰处理
                LogUtil.info(TAG, "headset disconnected");
                // Offline headsets and glasses get tertiary status text, a not-connected label,
                // and no battery or quick menu.
                mDeviceStatus.setTextColor(GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                        : android.R.attr.textColorTertiary));
                mDeviceStatus.setText(R.string.hiplay_devices_device_not_connected);
                // 不在线时，不展示 电力信息
                if (mBatteryLevelLayout != null) {
                    mBatteryLevelLayout.setVisibility(View.GONE);
                }
                mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
                quickMenuSetVisibility(View.GONE);
                return true;
            }

            // 耳机设备降噪开关为开，并设置降噪模式
            if (entity.getDeviceSwitchType() == 2
                && entity.getSwitchStatus() != -1) {
                // Type 2 with a known switch status shows the noise-control button, and
                // getAncResourceId also sets its background. With status -1 the button's
                // visibility is left as it was; type 5 always hides it.
                mSwitchIcon.setDeviceCardEntity(entity);
                quickMenuSetVisibility(VISIBLE);
                mSwitchIcon.setAlpha(NORMAL_ALPHA);
                mSwitchIcon.setLottieResource(getAncResourceId(entity.getSwitchStatus()));
            } else if (entity.getDeviceSwitchType() != 2) {
                quickMenuSetVisibility(View.GONE);
            } else {
                LogUtil.warn(TAG, "anc device switch status is not open");
            }

            // 耳机设备有多个电池信息，显示多个电池容量
            if (entity.getBatteryNum() == 3) {
                // Three batteries means left bud, right bud and case; if that display cannot be
                // filled, the single battery path below is used instead.
                if (updateHeadSetBatteryDisplay(entity)) {
                    return true;
                }
            }

            // 设置电池容量
            setIconVisible(entity);
            return true;
        } else {
            if (mBatteryLevelLayout != null) {
                mBatteryLevelLayout.setVisibility(View.GONE);
            }
            return false;
        }
    }

    /**
     * 耳机--根据电池容量，获取容量图片id
     *
     * @param batteryLevel 电池电量
     * @return 容量图片id
     */
    private int getBatteryResourceId(int batteryLevel) {
        // Returns the icon for the first threshold not below the level. Example: 35 stops at
        // threshold 40 (index 4) and gives the 31 to 40 icon; 3 or 0 gives the first icon; above
        // 100 nothing matches and the full-charge icon is returned.
        int result = R.drawable.ic_100_percent_electricity;
        for (int i = 0, len = BATTERY_THRESHOLD_ARRAY.length; i < len; i++) {
            if (batteryLevel <= BATTERY_THRESHOLD_ARRAY[i]) {
                return BATTERY_DRAWABLE_ARRAY[i];
            }
        }
        return result;
    }

    /**
     * 设置耳机电量信息
     *
     * @param root layout
     * @param battery 电量信息
     * @param isCharging 是否充电 0未充 1充电
     * @param leftIconResId 图标id
     */
    private void setHeadsetItemBatteryDisplay(LinearLayout root, int battery, int isCharging, int leftIconResId) {
        if (root == null) {
            return;
        }
        int colorId = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
            : android.R.attr.textColorSecondary;
        int col = GuiUtil.getThemeColor(mSystemUiContext, colorId);
        ImageView icon = root.findViewById(R.id.item_icon);
        if (icon != null) {
            icon.setImageResource(leftIconResId);
            icon.getDrawable().setTint(col);
        }

        ImageView chargingIcon = root.findViewById(R.id.charging_icon);
        if (chargingIcon != null) {
            chargingIcon.setImageResource(R.drawable.hwic_device_battery_charging);
            // Any value other than 1 counts as not charging.
            if (isCharging == 1) {
                isCharging = 1;
            } else {
                isCharging = 0;
            }
            int visibility = View.INVISIBLE;
            // Types 6 and 7 collapse the charging icon when idle, while other types keep its space
            // with INVISIBLE.
            if (mType == 6 || mType == 7) {
                if (isCharging == 0) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
            } else if (isCharging == 0) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            chargingIcon.setVisibility(visibility);
            chargingIcon.getDrawable().setTint(col);
        }
        TextView powerTv = root.findViewById(R.id.item_power);
        TextView unitTv = root.findViewById(R.id.item_unit);
        if (powerTv == null || unitTv == null) {
            return;
        }
        powerTv.setTextColor(col);
        unitTv.setTextColor(col);
        LogUtil.info(TAG, "setHeadsetItemBatteryDisplay: battery is ", battery);
        // Levels 1 to 100 show the number and unit, with the small PAINT_SIZE text on pads. A
        // level of 0, a negative level or one above 100 shows "--" and hides the unit while
        // keeping its space.
        if (isHeadsetBatteryValid(battery)) {
            powerTv.setText(String.valueOf(battery));
            unitTv.setVisibility(View.VISIBLE);
            if (DensityUtils.isPad()) {
                powerTv.setTextSize(PAINT_SIZE);
                unitTv.setTextSize(PAINT_SIZE);
            }
        } else {
            // 无电量信息时，显示 --
            powerTv.setText(HEADSET_BATTERY_INVALID);
            unitTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断耳机电量信息是否可用
     *
     * @param battery 电量信息
     * @return {@code true}电量有效 {@code false}电量无效
     */
    private boolean isHeadsetBatteryValid(int battery) {
        return battery > 0 && battery <= 100;
    }

    /**
     * 显示多个电池容量-左、右耳机，充电仓
     *
     * @param entity 耳机设备实体
     * @return {@code true}更新成功{@code false}更新失败
     */
    private boolean updateHeadSetBatteryDisplay(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            LogUtil.warn(TAG, "updateHeadSetBatteryDisplay entity is null");
            return false;
        }
        int[] batteryInfo = entity.getBatteryLevels();
        int[] chargeState = entity.getBatteryChargeStates();
        LogUtil.info(TAG, "updateHeadSetBatteryDisplay");
        if (batteryInfo == null || chargeState == null) {
            LogUtil.warn(TAG, "updateHeadSetBatteryDisplay batteryInfo or chargeState is null");
            return false;
        }
        // Indexes 0, 1 and 2 feed the left, right and case items below, so both arrays need at
        // least three entries.
        if (batteryInfo.length < 3 || chargeState.length < 3) {
            LogUtil.warn(TAG, "updateHeadSetBatteryDisplay length < 3");
            return false;
        }

        // If the multi-battery layout is absent, the items are skipped, yet true is still returned
        // and the single battery and status views are still hidden.
        if (mHeadsetPowerDisplayLayout != null) {
            mHeadsetPowerDisplayLayout.setVisibility(View.VISIBLE);
            LinearLayout leftItem = mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_left);
            setHeadsetItemBatteryDisplay(leftItem, batteryInfo[0], chargeState[0],
                R.drawable.hwic_device_battery_earphone_left);

            LinearLayout rightItem = mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_right);
            setHeadsetItemBatteryDisplay(rightItem, batteryInfo[1], chargeState[1],
                R.drawable.hwic_device_battery_earphone_right);

            LinearLayout boxItem = mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_box);
            setHeadsetItemBatteryDisplay(boxItem, batteryInfo[2], chargeState[2],
                R.drawable.hwic_device_16643_case);
        }

        // 多电池展示，不展示这两个布局
        if (mBatteryLevelLayout != null) {
            mBatteryLevelLayout.setVisibility(View.GONE);
        }
        if (mDeviceStatus != null) {
            mDeviceStatus.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Shows one battery reading from index 0 and hides the multi-battery layout and status. A
     * level of -1, an empty array, or a product accepted by
     * DeviceCardStatusProcess.isPerrierEyeWear leave the battery views untouched.
     */
    private void setIconVisible(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
        // The quick menu is hidden here for every switch type except 2, whose noise-control button
        // setHeadSetOrEyeWearInfo manages.
        if (deviceEntity.getDeviceSwitchType() != 2) {
            quickMenuSetVisibility(View.GONE);
        }
        int[] batteryLevel = deviceEntity.getBatteryLevels();

        // 眼镜设备（isPerrierEyeWear）不显示电池电量
        if (batteryLevel != null && batteryLevel.length >= 1
            && !DeviceCardStatusProcess.isPerrierEyeWear(deviceEntity.getProductId())) {
            int power = batteryLevel[0];
            if (power != -1) {
                mBatteryIcon.setImageResource(getBatteryResourceId(power));
                int col = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                        : android.R.attr.textColorSecondary);
                mBatteryIcon.setColorFilter(col);
                if (mBatteryLevel != null) {
                    mBatteryLevel.setText(String.valueOf(power));
                    mBatteryLevel.setTextColor(col);
                }

                // The unit label is looked up from the root view on every call rather than kept in
                // a field.
                TextView titleView = mRootView.findViewById(R.id.item_unit);
                if (titleView != null) {
                    titleView.setTextColor(col);
                }
                if (mHeadsetPowerDisplayLayout != null) {
                    mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
                }
                if (mBatteryLevelLayout != null) {
                    mBatteryLevelLayout.setVisibility(View.VISIBLE);
                }

                if (mDeviceStatus != null) {
                    // 设备状态不使用
                    mDeviceStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Installs an accessibility delegate that reports the switch as a Button and sets its content
     * description each time node info is built, from the entity captured here. Offline gives the
     * closed label and a disabled node; otherwise status 0 gives closed and any other status open.
     */
    private void setDescription(HiPlayDeviceCardEntity entity) {
        mSwitchIcon.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, accessibilityNodeInfo);
                if (accessibilityNodeInfo == null) {
                    return;
                }
                accessibilityNodeInfo.setClassName(Button.class.getName());
                if (!entity.isOnline()) {
                    mSwitchIcon.setContentDescription(mPluginContext.getString(R.string.hiplay_already_closed));
                    accessibilityNodeInfo.setEnabled(false);
                } else {
                    mSwitchIcon.setContentDescription(
                        entity.getSwitchStatus() == 0 ? mPluginContext.getString(
                            R.string.hiplay_already_closed) : mPluginContext.getString(R.string.hiplay_already_open));
                }
            }
        });
    }

    /**
     * 设置卡片开关
     *
     * @param entity 设备卡片实体类
     */
    @SuppressWarnings("deprecation")
    private void setSwitchIcon(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            LogUtil.warn(TAG, "setSwitchIcon entity is null");
            return;
        }

        // Only switch types 3 and 4 get a quick switch; all other types, and sensitive devices
        // below, have it hidden.
        if (entity.getDeviceSwitchType() != 3
            && entity.getDeviceSwitchType() != 4) {
            LogUtil.info(TAG, "setSwitchIcon entity.getDeviceSwitchType() = ", entity.getDeviceSwitchType());
            quickMenuSetVisibility(View.GONE);
            return;
        }

        if (entity.isSensitiveDevice()) {
            LogUtil.info(TAG, "setSwitchIcon isSensitiveDevice");
            quickMenuSetVisibility(View.GONE);
            return;
        }

        mSwitchIcon.setDeviceCardEntity(entity);
        quickMenuSetVisibility(VISIBLE);
        setDescription(entity);
        // Bluetooth state passed to setBluetoothDrawable: -1 when offline, 0 when online but off,
        // 1 when on.
        if (entity.getDeviceSwitchType() == 4) {
            // 蓝牙
            if (!entity.isOnline() || entity.getSwitchStatus() == 0) {
                mSwitchIcon.setBluetoothDrawable(!entity.isOnline() ? -1 : 0);
            } else {
                mSwitchIcon.setBluetoothDrawable(1);
            }
        } else if (entity.getDeviceSwitchType() == 3
            && entity.getSwitchStatus() == 1) {
            mSwitchIcon.setImageResource(R.drawable.smarthome_device_switch_on, false);
            mSwitchIcon.setBackgroundForDevice(getBackground(true), true);
        } else {
            // Off state for type 3 with any status other than 1; watches use the on drawable
            // together with the off background.
            mSwitchIcon.setImageResource(
                DeviceEnvironment.isWatchDevice() ? R.drawable.smarthome_device_switch_on
                    : R.drawable.smarthome_device_switch_off,
                false);
            mSwitchIcon.setBackgroundForDevice(getBackground(false), false);
        }
    }

    /**
     * Maps a noise-control status to its icon: 1 and 3 give active noise reduction, 2 the
     * transmission icon, anything else the off icon. It also sets mSwitchIcon's lottie background,
     * open for the first two icons and close otherwise, so calling it changes the view.
     */
    public int getAncResourceId(int switchStatus) {
        int resourceId;
        switch (switchStatus) {
            case 1:
                resourceId = R.drawable.ic_active_noice_reduction;
                break;
            case 3:
                resourceId = R.drawable.ic_active_noice_reduction;
                break;
            case 2:
                resourceId = R.drawable.ic_transmission;
                break;
            default:
                resourceId = R.drawable.ic_noice_reduction_off;
                break;
        }

        Drawable background;
        if (resourceId == R.drawable.ic_noice_reduction_off) {
            background = mPluginContext.getDrawable( DeviceEnvironment.isWatchDevice() ?
                    R.drawable.close_button_background_watch :R.drawable.close_button_background);
        } else {
            background = mPluginContext.getDrawable(R.drawable.open_button_background);
        }
        mSwitchIcon.setLottieBackground(background);
        return resourceId;
    }

    /**
     * mSwitchIcon is null for layouts without a switch, so visibility changes go through this
     * guard.
     */
    public void quickMenuSetVisibility(int visibility) {
        if (mSwitchIcon != null) {
            mSwitchIcon.setVisibility(visibility);
        }
    }

    public HwAdvancedCardView getCardClickView() {
        return mDeviceCard;
    }

    public TextView getDeviceStatus() {
        return mDeviceStatus;
    }

    public TextView getRoomName() {
        return mRoomName;
    }

    /**
     * Online devices and switch type 0 keep full alpha. Others get icon and switch dimmed to 0.5
     * and status and room tinted with tertiary colors, which updateDeviceCard resets on the next
     * refresh when those texts are non-empty.
     */
    public void setBackgroundAlpha(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.isOnline() || entity.getDeviceSwitchType() == 0) {
            mDeviceIcon.setAlpha(NORMAL_ALPHA);
            mSwitchIcon.setAlpha(NORMAL_ALPHA);
        } else {
            mDeviceIcon.setAlpha(OFFLINE_DEVICE_ICON_ALPHA);
            mSwitchIcon.setAlpha(OFFLINE_DEVICE_ICON_ALPHA);
            mDeviceStatus.setTextColor(
                GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                        : android.R.attr.textColorTertiary));
            mRoomName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
        }
    }

    // 设备状态与房间名同时显示时，显示分隔符
    private void setTextViewLayout(HiPlayDeviceCardEntity entity) {
        // The separator is shown only when both status and room are visible; online devices use
        // the entity's status color, offline ones tertiary.
        if (mSpaceTab == null) {
            return;
        }

        if (mDeviceStatus.getVisibility() == View.VISIBLE && mRoomName.getVisibility() == View.VISIBLE) {
            mSpaceTab.setVisibility(View.VISIBLE);
            int defaultColor = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                : android.R.attr.textColorTertiary;
            int color = entity.isOnline() ? entity.getStatusColor() : defaultColor;
            mSpaceTab.setTextColor(
                GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), color));
        } else {
            mSpaceTab.setVisibility(View.GONE);
        }
    }

    /**
     * PC assistant cards hide room and quick switch and take their status text from the entity's
     * status: "1" shows connected at full alpha, and anything else, including null, shows not
     * connected, dimmed.
     */
    private void setAssistantInfo(HiPlayDeviceCardEntity entity) {
        if (entity == null) {
            LogUtil.warn(TAG, "setAssistantInfo deviceEntity is null");
            return;
        }

        quickMenuSetVisibility(View.GONE);
        mRoomName.setVisibility(View.GONE);

        String status = entity.getStatus();
        mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
        if (TextUtils.equals(status, "1")) {
            mDeviceIcon.setAlpha(NORMAL_ALPHA);
            mDeviceStatus.setText(mPluginContext.getString(R.string.hiplay_devices_device_connected));
        } else {
            mDeviceStatus.setText(mPluginContext.getString(R.string.hiplay_devices_device_not_connected));
            mDeviceStatus.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
            mDeviceIcon.setAlpha(OFFLINE_DEVICE_ICON_ALPHA);
        }
    }
}
