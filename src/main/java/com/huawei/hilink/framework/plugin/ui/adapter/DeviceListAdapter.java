/*
 * Renders the control-center list as a RecyclerView of device cards, scene cards, dividers and
 * placeholders, all read from a ListDataManager. getItemViewType takes each item's data type,
 * onCreateViewHolder maps that type to a layout and builds a ListViewHolder that looks up only the
 * views that layout holds, and onBindViewHolder hands the item to the holder's bind method. For
 * devices, bind then picks one path: headset, surround, default battery card, PC assistant, or
 * quick switch. Theme colors come from the system UI context held by ControlCenterManager. The
 * adapter's renderPending and animating flags, the latter driven by ItemAnimator, together answer
 * isRendering.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.BitmapProcess;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hilink.framework.plugin.ui.QuickMenuView;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationView;
import com.huawei.hilink.framework.plugin.util.ColorUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.core.graphics.ColorUtils;
import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

/**
 * 适配器基类
 */
public abstract class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ListViewHolder> {
    public static final float DIM_ALPHA = 0.38F;

    /**
     * Tag passed to every LogUtil call in the adapter and its holder.
     */
    public static final String LOG_TAG = "IotPlayDLA";

    /**
     * Text that updateBatteryItem shows in place of a percentage when the level falls outside
     * 0..100.
     */
    public static final String EMPTY_VALUE_TEXT = "--";

    public static final int SCENE_CARD_CODE = 77;

    /**
     * Alpha given to ColorUtils.setAlphaComponent for switch backgrounds in the "off" state.
     */
    public static final int OVERLAY_ALPHA = 25;

    /**
     * Alpha that updateOfflineAlpha gives the device icon of an offline device whose switch type
     * is not 0.
     */
    public static final float DISABLED_IMAGE_ALPHA = 0.5F;

    /**
     * Alpha that updateOfflineAlpha gives the quick switch of an offline device, dimmer than the
     * icon.
     */
    public static final float DISABLED_SWITCH_ALPHA = 0.2F;

    /**
     * Alpha restored on rebind, because recycled holders may still carry the dimmed values from an
     * earlier offline device.
     */
    public static final float FULL_ALPHA = 1.0F;

    public static final float DEFAULT_BORDER_WIDTH = 9.0F;

    /**
     * Switch status value read as "on" by the light switch and by the switch-type-3 branch of
     * updateSwitchIcon.
     */
    public static final int ENABLED_FLAG = 1;

    /**
     * Appended to a battery level to build its label, so a level of 80 shows as "80%".
     */
    public static final String PERCENT_SIGN = "%";

    /**
     * Upper bounds paired by index with BATTERY_LEVEL_ICONS, so both arrays must stay the same
     * length and the bounds must stay ascending. getBatteryIconRes returns the icon of the first
     * bound that is not below the level: a level of 35 passes 5, 10, 20 and 30, stops at 40 (index
     * 4), and gets ic_me_setup_prower_31_40.
     */
    public static final int[] BATTERY_LEVEL_THRESHOLDS =
            new int[]{5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    /**
     * Icon i covers the levels above bound i-1 and up to bound i. Index 0 takes every level up to
     * 5, including negatives other than -1, which updateBatteryDisplay filters out first.
     */
    public static final int[] BATTERY_LEVEL_ICONS = new int[]{R.drawable.ic_me_setup_prower_5_0,
            R.drawable.ic_me_setup_prower_6_10, R.drawable.ic_me_setup_prower_11_20,
            R.drawable.ic_me_setup_prower_21_30, R.drawable.ic_me_setup_prower_31_40,
            R.drawable.ic_me_setup_prower_41_50, R.drawable.ic_me_setup_prower_51_60,
            R.drawable.ic_me_setup_prower_61_70, R.drawable.ic_me_setup_prower_71_80,
            R.drawable.ic_me_setup_prower_81_90, R.drawable.ic_me_setup_prower_91_100};

    /**
     * Set from the parent in each onCreateViewHolder call, so it always holds the context of the
     * most recent creation.
     */
    public Context context;

    // 是否处于渲染中
    public boolean renderPending;

    // 是否处于动画播放过程
    public boolean animating;

    /**
     * Built lazily from the first context seen and then reused for every later inflation.
     */
    public LayoutInflater inflater;

    // 重置渲染状态的任务
    public final Runnable resetRenderingTask = () -> this.renderPending = false;

    // 数据管理类
    public ListDataManager dataManager;

    // 有点击事件的视图容器
    public Map<Integer, View> clickViews = new HashMap<>();

    /**
     * 获取电量图标阈值
     *
     * @return 电量阈值集合
     */
    public static int[] getBatteryThresholds() {
        // Returns the static array itself, so a caller that writes into it changes icon selection
        // for every holder.
        return BATTERY_LEVEL_THRESHOLDS;
    }

    /**
     * 获取电量图标集合
     *
     * @return 电量图标集合
     */
    public static int[] getBatteryIcons() {
        // Returns the static array itself, not a copy. Entries must line up with
        // BATTERY_LEVEL_THRESHOLDS.
        return BATTERY_LEVEL_ICONS;
    }

    /**
     * <br>方法描述:获取添加项的位置</br>
     *
     * @param type 类型
     * @return 位置
     */
    public int getAddItemPosition(int type) {
        // Type 0 counts only the scene items, and any other type counts the whole list. The result
        // is the index of the last item in that count: four scene items give 3, and an empty list
        // gives -1.
        int position;
        if (type == 0) {
            position = getDataManager().getSceneItems().size();
        } else {
            position = getDataManager().getData().size();
        }
        return position - 1;
    }

    public List<ListDataItem> getData() {
        // Reads through to the current data manager, so getItemCount follows a manager swapped in
        // with setDataManager.
        return dataManager.getData();
    }

    public ListDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public int getItemCount() {
        // Counts every row of the list, including scene cards, dividers and placeholders, not only
        // devices.
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item gets a new id whenever something is inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own data type, which onCreateViewHolder turns into a layout.
        // When the manager has no item at the position, 2 is returned, and that falls into the
        // empty_card_view branch.
        ListDataItem item = dataManager.get(position);
        if (item != null) {
            return item.getDataType();
        }
        return 2;
    }

    /**
     * 获取scene栏目下的所有数据
     *
     * @return 数量
     */
    public int getRealSceneSize() {
        // Delegates to the data manager, which may count scene entries differently from
        // getSceneSize.
        return dataManager.getRealSceneSize();
    }

    /**
     * 获取场景数量
     *
     * @return 数量
     */
    public int getSceneSize() {
        return dataManager.getSceneSize();
    }

    /**
     * 控制中心是否处于动态过程
     *
     * @return 是渲染为true
     */
    public boolean isRendering() {
        // True while a render is pending, until resetRenderingTask clears it, or while any
        // ItemAnimator callback has marked an animation as running.
        return renderPending || animating;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // A null holder is logged and the bind is skipped.
        if (holder == null) {
            LogUtil.error(LOG_TAG, "onBindViewHolder: holder == null");
            return;
        }
        // When the item is missing, the recycled view keeps whatever it showed before.
        ListDataItem item = dataManager.get(position);
        if (item == null) {
            LogUtil.warn(LOG_TAG, "onBindViewHolder: item is null");
            return;
        }
        // The flag is true only for SceneCardAdapter instances. It makes bind use the base scene
        // font sizing and skip the card blur.
        holder.bind(item, this instanceof SceneCardAdapter);
        // Only data types 1 and 6 record their click layer, keyed by position, and a later bind at
        // the same position replaces the earlier view. Types 3 and 7 use the same device layouts
        // but are not recorded.
        if (item.getDataType() == 1
                || item.getDataType() == 6) {
            clickViews.put(position, holder.getClickView());
        }
        // Type 5 is the divider row, which uses dividing_view; its divide_line child is hidden
        // every time it is bound.
        if (item.getDataType() == 5) {
            holder.itemView.findViewById(R.id.divide_line).setVisibility(View.GONE);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen before the parent is checked, so even the fallback type gets a
        // layout id.
        int layout;
        // Types 1 and 3 share the plain device card.
        if (viewType == 1 || viewType == 3) {
            layout = R.layout.plugin_iot_device_card_view;
        } else if (viewType == 6 || viewType == 7) {
            layout = R.layout.plugin_iot_device_card_with_anc_view;
        } else if (viewType == 0 || viewType == 10) {
            layout = R.layout.plugin_scene_card_edit_view;
            if (this instanceof BaseSceneAdapter) {
                layout = R.layout.plugin_home_scene_card_view;
            }
            if (DeviceEnvironment.isWatchDevice()) {
                layout = R.layout.plugin_scene_card_view_watch;
            }
        } else if (viewType == 5) {
            layout = R.layout.dividing_view;
        } else if (viewType == 4) {
            layout = R.layout.empty_device_card_view;
        } else if (viewType == 8) {
            layout = R.layout.placeholder_scene_card;
        } else if (viewType == 9) {
            layout = R.layout.placeholder_device_card;
        } else {
            layout = R.layout.empty_card_view;
        }
        // With no parent or parent context, null is returned and no view is inflated.
        if (parent == null || parent.getContext() == null) {
            return null;
        }
        // The adapter context is replaced on every creation, and the same context is handed to the
        // new holder.
        context = parent.getContext();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // attachToRoot is false because RecyclerView attaches the item view itself. The holder
        // keeps the view type to decide which child views to look up.
        return new ListViewHolder(context, viewType, inflater.inflate(layout, parent, false), this);
    }

    /**
     * The manager is the only source of rows; getData and getItemViewType read it with no null
     * check.
     */
    public DeviceListAdapter(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * 设置数据管理者
     *
     * @param dataManager 数据管理者
     */
    public void setDataManager(ListDataManager dataManager) {
        // Only swaps the reference and calls no notify method, so the RecyclerView keeps showing
        // the old rows until it is told of the change.
        this.dataManager = dataManager;
    }

    /**
     * 控制中心适配器ViewHolder
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_PLACEHOLDER = 3;

        public static final int TYPE_SCENE_CARD = 4;

        /**
         * Icon width in dp when applyBatteryItemSize shows a single large combined battery icon.
         * The large icon is 20 by 10 dp.
         */
        public static final float ICON_WIDTH_LARGE_DP = 20;

        public static final float ICON_HEIGHT_LARGE_DP = 10;

        /**
         * Width and height in dp of a normal battery icon, so small icons are 12 by 12 dp.
         */
        public static final float ICON_SIZE_SMALL_DP = 12;

        public static final int MARGIN_NO = 0;

        // 上下文
        public Context context;

        // 卡片点击背景
        public RelativeLayout clickView;

        // 卡片最外层布局
        public RelativeLayout contentLayout;

        // 阴影
        public HwAdvancedCardView cardView;

        // 设备图标
        public ImageView deviceIcon;

        // 设备名称
        public TextView deviceName;

        // 设备状态
        public TextView deviceDesc;

        // 设备状态与房间名之间的分隔符
        public TextView spaceTab;

        // 房间名称
        public TextView roomName;

        // 快捷开关按钮
        public QuickMenuView switchIcon;

        // 电量图标
        public ImageView batteryIcon;

        // 电量背景
        public View batteryLayout;

        // 电量显示线性布局
        public LinearLayout headsetPowerLayout;

        // 设备卡片列表底部距离底部边距
        public View bottomMargin;

        // 电量文字
        public TextView batteryLevelText;

        // 充电图标
        public ImageView chargeIcon;

        // 环绕音线性布局
        public LinearLayout surroundLayout;

        // 场景名称
        public TextView sceneName;

        // 场景状态
        public TextView sceneStatus;

        // 场景动图
        public SpriteAnimationView sceneIcon;

        // 分享图标
        public ImageView shareIcon;

        // 删除图标
        public ImageView deleteIcon;

        // 删除按钮布局
        public RelativeLayout deleteLayout;

        // 凌霄路由器图标
        public ImageView lingxiaoIcon;

        // 降噪图标
        public ImageView ancIcon;

        // 场景是否运行
        public boolean sceneRunning;

        // viewholder类型设备卡片还是场景卡片
        public int type;

        /**
         * 所属适配器
         */
        public DeviceListAdapter adapter;

        /**
         * 获取卡片类型
         *
         * @return 类型
         */
        public int getType() {
            // The view type passed in at creation, the same data-type code that chose the layout.
            return type;
        }

        /**
         * 获取场景图标
         *
         * @return 场景图标
         */
        public SpriteAnimationView getSceneIcon() {
            return sceneIcon;
        }

        /**
         * 获取场景名字
         *
         * @return 场景名字
         */
        public TextView getSceneName() {
            return sceneName;
        }

        /**
         * 获取场景状态
         *
         * @return 场景状态
         */
        public TextView getSceneStatus() {
            return sceneStatus;
        }

        /**
         * 获取设备开关
         *
         * @return 设备开关
         */
        public QuickMenuView getSwitchIcon() {
            return switchIcon;
        }

        /**
         * 获取消噪图标
         *
         * @return 消噪图标
         */
        public ImageView getmAncIcon() {
            // Null for holders created with types other than 6 and 7, because only those layouts
            // get the icon looked up.
            return ancIcon;
        }

        /**
         * 获取上下文
         *
         * @return 上下文
         */
        public Context getContext() {
            return context;
        }

        /**
         * 布局构造方法
         *
         * @param context 上下文
         * @param type    卡片类型
         * @param view    卡片布局
         * @param adapter 适配器
         */
        public ListViewHolder(Context context, int type, View view, DeviceListAdapter adapter) {
            // The view is handed to the base class first, and a null view leaves every child
            // reference null.
            super(view);
            this.context = context;
            this.type = type;
            this.adapter = adapter;
            if (view == null) {
                return;
            }
            // Device types 1, 3, 6 and 7 look up the card's text, icon and battery views.
            // findViewById returns null for ids the layout lacks, which is why later code checks
            // the optional views (spaceTab, batteryLayout, chargeIcon and others) before use.
            if (type == 1 || type == 3
                    || type == 6
                    || type == 7) {
                deviceName = view.findViewById(R.id.device_name);
                deviceDesc = view.findViewById(R.id.device_desc);
                spaceTab = view.findViewById(R.id.space_tab);
                roomName = view.findViewById(R.id.room_name);
                deviceIcon = view.findViewById(R.id.device_icon);
                switchIcon = view.findViewById(R.id.switch_icon);
                lingxiaoIcon = view.findViewById(R.id.router_lingxiao_icon);
                shareIcon = view.findViewById(R.id.is_share);
                batteryIcon = view.findViewById(R.id.devices_battery_icon);
                batteryLayout = view.findViewById(R.id.battery_level_layout);
                headsetPowerLayout = view.findViewById(R.id.headset_power_display_layout);
                bottomMargin = view.findViewById(R.id.list_bottom_margin);
                batteryLevelText = view.findViewById(R.id.battery_level);
                chargeIcon = view.findViewById(R.id.devices_charge_icon);
                surroundLayout = view.findViewById(R.id.surround_display_layout);
            }
            // The noise-control icon is looked up only for types 6 and 7, the layout that includes
            // it.
            if (this.type == 6 || this.type == 7) {
                ancIcon = view.findViewById(R.id.anc_icon);
            }
            // Scene types look up name, sprite icon and status. bottomMargin is shared with the
            // device branch under the same id.
            if (this.type == 0 || this.type == 10) {
                sceneName = view.findViewById(R.id.scene_name);
                sceneIcon = view.findViewById(R.id.scene_icon);
                sceneStatus = view.findViewById(R.id.scene_status);
                bottomMargin = view.findViewById(R.id.list_bottom_margin);
            }
            // These common views are looked up for every type and stay null when the inflated
            // layout has no such id.
            deleteIcon = view.findViewById(R.id.delete_icon);
            deleteLayout = view.findViewById(R.id.delete_layout);
            clickView = view.findViewById(R.id.card_click_view);
            contentLayout = view.findViewById(R.id.content_layout);
            cardView = view.findViewById(R.id.advance_card_view);
            // Turns off the card view's own press animation whenever the layout has one.
            if (cardView != null) {
                cardView.setClickAnimationEnable(false);
            }
        }

        /**
         * 获取卡片视图
         *
         * @return 卡片视图
         */
        public HwAdvancedCardView getCardView() {
            return cardView;
        }

        /**
         * 获取卡片点击视图
         *
         * @return 点击层
         */
        public RelativeLayout getClickView() {
            return clickView;
        }

        /**
         * 隐藏删除按钮
         */
        public void hideDelete() {
            // Does nothing for layouts without a delete layout.
            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定设置属性
         *
         * @param item           当前绑定数据
         * @param isSceneAdapter 是否是场景适配器
         */
        public void bind(ListDataItem item, boolean isSceneAdapter) {
            // Device binding and scene binding are separate checks, so an item passes through
            // whichever of them match its type.
            if (item == null) {
                return;
            }
            // 绑定设备
            if (DeviceUtil.isDeviceListDataItem(item)) {
                // Fonts and card height are applied before the content, so text set afterwards is
                // laid out at the final size.
                applyDeviceFont();
                bindDeviceItem(item);
            }
            // 绑定场景
            if (item.getDataType() == 0
                    || item.getDataType() == 10) {
                // 编辑场景和主界面场景的框高不一样
                if (isSceneAdapter) {
                    // The scene adapter sizes the outer card view. Every other adapter uses the
                    // edit sizing, which sets both the click layer and the content layout.
                    setBaseSceneFont();
                } else {
                    setEditViewSceneFont();
                }
                // Without a scene item, nothing is set, and the recycled holder keeps its earlier
                // name and icon.
                CardInfo sceneItem = item.getSceneItem();
                if (sceneItem != null) {
                    // While sceneRunning is false, the status line is hidden and given the
                    // secondary text color. When it is true, this bind leaves status visibility
                    // and color as they were.
                    if (!sceneRunning) {
                        sceneStatus.setVisibility(View.GONE);
                        // A watch uses the inverse secondary color because its card palette is
                        // reversed.
                        int statusColor = GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                                .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                                ? android.R.attr.textColorSecondaryInverse : android.R.attr.textColorSecondary);
                        sceneStatus.setTextColor(statusColor);
                    }
                    sceneName.setText(sceneItem.getTitle());
                    int nameColor = GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                            .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                            ? android.R.attr.textColorSecondaryInverse : android.R.attr.colorPrimary);
                    sceneName.setTextColor(nameColor);
                    // Type 0 loads the scene's own icon. Type 10 is the "more" card, which always
                    // shows the fixed scene_card_more drawable.
                    if (item.getDataType() == 0) {
                        updateImageViewIcon(sceneItem, sceneIcon);
                    } else {
                        // 更多图标
                        sceneIcon.setBackgroundResource(R.drawable.scene_card_more);
                    }
                }
            }
            // 绑定场景占位
            if (item.getDataType() == 8) {
                // Type 8 is the scene placeholder; only its height is set.
                setPlaceSceneHeight();
            }
            // 绑定设备占位
            if (item.getDataType() == 9) {
                // Type 9 is the device placeholder; only its height is set.
                applyPlaceCardHeight();
            }
            // Every item type except 2 gets the blur in non-scene adapters, placeholders and
            // dividers included. BitmapProcess receives the card view, which may be null for
            // layouts without one.
            if (item.getDataType() != 2 && !isSceneAdapter) {
                BitmapProcess.blurCard(cardView);
            }
        }

        /**
         * 绑定设备列表项的展示内容
         */
        public final void bindDeviceItem(ListDataItem item) {
            // The order below matters. Shared defaults are reset first, then the headset and
            // surround handlers may end the bind early, and the generic switch path runs last, so
            // updateSpaceTab sees the final visibility of status and room.
            HiPlayDeviceCardEntity deviceEntity = item.getDeviceItem();

            // The name color is set here and may be overwritten by the headset, default-card or
            // assistant handlers below.
            deviceName.setText(deviceEntity.getDeviceName());
            deviceName.setTextColor(getDeviceNameColor(deviceEntity));

            // The room name is shown only when it is non-empty. An empty room leaves the separator
            // hidden in updateSpaceTab.
            if (!TextUtils.isEmpty(deviceEntity.getDeviceRoom())) {
                roomName.setVisibility(View.VISIBLE);
                roomName.setText(deviceEntity.getDeviceRoom());
                roomName.setTextColor(getDeviceStatusColor(deviceEntity));
            } else {
                roomName.setVisibility(View.GONE);
            }

            shareIcon.setVisibility(deviceEntity.isShared() ? View.VISIBLE : View.INVISIBLE);
            // Resets icon alpha because a recycled holder may still carry DISABLED_IMAGE_ALPHA
            // from an offline device.
            deviceIcon.setAlpha(FULL_ALPHA);
            // The switch starts hidden, and only the switch paths below make it visible again.
            switchIcon.setVisibility(View.GONE);

            // An empty status hides the description, which also keeps the separator hidden.
            if (!TextUtils.isEmpty(deviceEntity.getStatus())) {
                deviceDesc.setVisibility(View.VISIBLE);
                deviceDesc.setText(deviceEntity.getStatus());
                deviceDesc.setTextColor(getDeviceStatusColor(deviceEntity));
            } else {
                deviceDesc.setVisibility(View.GONE);
            }
            shareIcon.setVisibility(deviceEntity.isShared() ? View.VISIBLE : View.GONE);
            // The icon is loaded from the entity's URL through LoadImageUtil, separately from the
            // text updates.
            LoadImageUtil.loadImage(deviceIcon, deviceEntity.getIconUrl());
            // The separator is hidden up front; only updateSpaceTab shows it again, and only on
            // the generic path.
            if (spaceTab != null) {
                spaceTab.setVisibility(View.GONE);
            }
            // The router badge and the noise-control icon are decided before the early-return
            // handlers, so every device type gets them.
            updateRouterIcon(deviceEntity);
            updateAncIcon(deviceEntity, item);

            // Headset switch types 2 and 5 finish here. For any other type the handler hides the
            // battery views and lets binding continue.
            if (updateHeadsetCard(deviceEntity)) {
                return;
            }
            // Surround switch types 8 and 11 finish here; any other type continues.
            if (updateSurroundLayout(deviceEntity)) {
                return;
            }

            // Remaining types never show the three-part headset battery or the surround layout, so
            // both are hidden.
            hideHeadsetLayouts();

            // Switch types 1 and 9 show only the battery and get no quick switch, because
            // updateDefaultCard never makes the switch visible.
            if (deviceEntity.getDeviceSwitchType() == 1
                    || deviceEntity.getDeviceSwitchType() == 9) {
                updateDefaultCard(deviceEntity);

            } else if (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())) {
                // PC assistant devices get their own status text. Switch type 6 is sent back
                // through the generic switch path inside updateAssistantInfo.
                updateAssistantInfo(deviceEntity);

            } else if (DeviceUtil.isShowMbbBattery(deviceEntity)) {
                // Devices that DeviceUtil says show a single battery also get the default card
                // with no switch.
                updateDefaultCard(deviceEntity);

            } else {
                // The device name is passed through LogUtil.fuzzy before it is logged.
                LogUtil.info(LOG_TAG, "updateDeviceCard name =",
                        LogUtil.fuzzy(deviceEntity.getDeviceName()));
                // The generic path sets the switch, then dims offline cards, then places the
                // separator. The separator copies the description color, so it must come after the
                // offline recolor.
                updateSwitchIcon(deviceEntity);
                updateOfflineAlpha(deviceEntity);
                updateSpaceTab(deviceEntity);
            }
        }

        /**
         * Null checks are needed because only some device layouts hold these two containers.
         */
        public final void hideHeadsetLayouts() {
            if (headsetPowerLayout != null) {
                headsetPowerLayout.setVisibility(View.GONE);
            }
            if (surroundLayout != null) {
                surroundLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Counts a device as a PC assistant by its type, except when its switch type is 6, which
         * binds like an ordinary switch device.
         */
        public final boolean isPcAssistant(HiPlayDeviceCardEntity info) {
            return ProfileSdkUtil.isPcAssistantDevice(info.getDeviceType())
                    && info.getDeviceSwitchType() != 6;
        }

        /**
         * Switch types 1, 2 and 5 are the audio group whose name color ignores the online state.
         */
        public final boolean isAudioSwitchType(@NonNull HiPlayDeviceCardEntity info) {
            return info.getDeviceSwitchType() == 5
                    || info.getDeviceSwitchType() == 2
                    || info.getDeviceSwitchType() == 1;
        }

        /**
         * Audio devices, switch type 0 and PC assistants always get primary text. Any other device
         * gets primary only while online and tertiary when offline, so a switch-type-3 lamp that
         * drops offline turns grey.
         */
        public int getDeviceNameColor(@NonNull HiPlayDeviceCardEntity info) {
            Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
            if (isAudioSwitchType(info) || info.getDeviceSwitchType() == 0
                    || isPcAssistant(info)) {
                return GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorPrimary);
            } else {
                return info.isOnline()
                        ? GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorPrimary)
                        : GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorTertiary);
            }
        }

        /**
         * A PC assistant whose status string is exactly "1" is shown in tertiary. Otherwise
         * tertiary marks an offline device with a non-zero switch type, and everything else gets
         * secondary.
         */
        public int getDeviceStatusColor(@NonNull HiPlayDeviceCardEntity info) {
            Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
            // PC助手设备状态为"1"时为三级文字
            if (isPcAssistant(info) && TextUtils.equals(info.getStatus(), "1")) {
                return GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorTertiary);
            }

            if (!info.isOnline() && info.getDeviceSwitchType() != 0) {
                return GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorTertiary);
            } else {
                return GuiUtil.getThemeColor(systemUiContext, android.R.attr.textColorSecondary);
            }
        }

        /**
         * Returns 0 when there is no system UI context. The "off" color gets OVERLAY_ALPHA through
         * ColorUtils, the same way as createSwitchBackground.
         */
        public final int getSwitchColor(boolean isSwitchOn) {
            // Returns 0, a fully transparent color, when there is no system UI context yet.
            Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
            if (systemUiContext == null) {
                return 0;
            }
            int background;
            // 颜色资源id
            if (isSwitchOn) {
                // The number is used as a color resource id resolved in the system UI context,
                // with separate ids for watch and other devices. The same ids appear in
                // createSwitchBackground.
                background = systemUiContext
                        .getColor(DeviceEnvironment.isWatchDevice() ? 33882618
                                : 33882528);
            } else {
                background = systemUiContext.getColor(DeviceEnvironment.isWatchDevice()
                        ? 33882614 : 33882613);
                // The off color keeps its RGB but gets alpha 25 out of 255, about ten percent
                // opacity.
                background = ColorUtils.setAlphaComponent(background, OVERLAY_ALPHA);
            }
            return background;
        }

        /**
         * Returns false, so the caller can fall back to a single battery, when either array is
         * missing or shorter than three entries.
         */
        public final boolean updateHeadsetBattery(HiPlayDeviceCardEntity info) {
            if (info == null || info.getBatteryLevels() == null || info.getBatteryChargeStates() == null) {
                return false;
            }
            int[] batteries = info.getBatteryLevels();
            int[] charges = info.getBatteryChargeStates();
            // Three entries are the minimum for left, right and case. Once shown, the single
            // battery and the description are hidden so they do not appear beside the earbud
            // items.
            if (batteries.length >= 3 && charges.length >= 3) {
                updateHeadsetBatteryDisplay(headsetPowerLayout, batteries, charges);
                if (batteryLayout != null) {
                    batteryLayout.setVisibility(View.GONE);
                }
                if (deviceDesc != null) {
                    deviceDesc.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }

        /**
         * The layout argument is the headset power container. Its left, right and case children
         * are looked up and filled.
         */
        public final void updateHeadsetBatteryDisplay(LinearLayout batteryLayout, int[] batteries, int[] charges) {
            if (batteryLayout == null) {
                return;
            }
            LogUtil.info(LOG_TAG, "setHeadsetBatteryDisplay: battery length: ", batteries.length,
                    ", charge length: ", charges.length);
            batteryLayout.setVisibility(View.VISIBLE);
            LinearLayout left = batteryLayout.findViewById(R.id.headset_power_item_left);
            LinearLayout right = batteryLayout.findViewById(R.id.headset_power_item_right);
            // With four or more entries, index 3 is shown alone on the left item with the large
            // combined icon and the right item is hidden. Otherwise indexes 0 and 1 go to left and
            // right with small icons. For levels [80, 75, 50] the card shows left 80%, right 75%
            // and case 50%.
            if (batteries.length >= 4 && charges.length >= 4) {
                applyBatteryItemSize(left, true);
                updateBatteryItem(left, batteries[3], charges[3],
                        R.drawable.ic_device_battery_earphone_left_right);
                right.setVisibility(View.GONE);
            } else {
                applyBatteryItemSize(left, false);
                updateBatteryItem(left, batteries[0], charges[0],
                        R.drawable.hwic_device_battery_earphone_left);
                updateBatteryItem(right, batteries[1], charges[1],
                        R.drawable.hwic_device_battery_earphone_right);
                right.setVisibility(View.VISIBLE);
            }
            // The case item always takes index 2, in both layouts.
            updateBatteryItem(batteryLayout.findViewById(R.id.headset_power_item_box),
                    batteries[2], charges[2], R.drawable.hwic_device_16643_case);
        }

        /**
         * The router badge is shown only when the entity says isLingXiaoRouter, and hidden
         * otherwise, so recycled holders do not keep a stale badge.
         */
        public final void updateRouterIcon(HiPlayDeviceCardEntity info) {
            if (lingxiaoIcon == null) {
                return;
            }
            if (info.isLingXiaoRouter()) {
                lingxiaoIcon.setVisibility(View.VISIBLE);
                lingxiaoIcon.setImageResource(R.drawable.lingxiao_logo);
            } else {
                lingxiaoIcon.setVisibility(View.GONE);
            }
        }

        /**
         * The light shows as on only when its status equals ENABLED_FLAG and it is online. Any
         * other state, including an online light with status 0, shows the off icon and background.
         */
        public final void updateLightSwitch(HiPlayDeviceCardEntity entity) {
            if (entity.getSwitchStatus() == ENABLED_FLAG && entity.isOnline()) {
                switchIcon.setImageResource(R.drawable.ic_btn_on_light, false);
                switchIcon.setBackgroundForDevice(createSwitchBackground(true), true);
            } else {
                switchIcon.setImageResource(R.drawable.ic_btn_off_light, false);
                switchIcon.setBackgroundForDevice(createSwitchBackground(false), false);
            }
        }

        /**
         * Status 2 is treated like offline. Status 1 shows the cleaning icon, and any other online
         * status shows the recharge icon on an "on" background.
         */
        public final void updateRobotSwitch(HiPlayDeviceCardEntity entity) {
            // 离线或状态为2时显示离线图标
            if (!entity.isOnline() || entity.getSwitchStatus() == 2) {
                switchIcon.setImageResource(R.drawable.sweep_robot_offline, true);
                switchIcon.setBackgroundForDevice(createSwitchBackground(false), true);
            } else {
                // 清扫
                if (entity.getSwitchStatus() == 1) {
                    switchIcon.setImageResource(R.drawable.sweep_robot_clean, true);
                    switchIcon.setBackgroundForDevice(createSwitchBackground(true), true);
                } else {
                    // 返航充电
                    switchIcon.setImageResource(R.drawable.sweep_robot_recharge, true);
                    switchIcon.setBackgroundForDevice(createSwitchBackground(true), true);
                }
            }
        }

        /**
         * Picks the on or off background drawable and the matching color resource id. Returns null
         * when there is no system UI context or when the drawable is not a GradientDrawable; only
         * a GradientDrawable is recolored.
         */
        public final GradientDrawable createSwitchBackground(boolean isSwitchOn) {
            int newColor;
            Drawable background;
            // 颜色资源id
            if (isSwitchOn) {
                background = context.getDrawable(R.drawable.open_button_background);
                newColor = DeviceEnvironment.isWatchDevice() ? 33882618
                        : 33882528;
            } else {
                background = context.getDrawable(DeviceEnvironment.isWatchDevice()
                        ? R.drawable.close_button_background_watch : R.drawable.close_button_background);
                newColor = DeviceEnvironment.isWatchDevice() ? 33882614
                        : 33882613;
            }
            // The drawable is loaded from the holder context, but the color is resolved later from
            // the system UI context, so both contexts are needed.
            Context systemCxt = ControlCenterManager.getInstance().getSystemUiContext();
            if (systemCxt == null) {
                return null;
            }
            GradientDrawable result = null;
            if (background instanceof GradientDrawable) {
                result = (GradientDrawable) background;
                // The off color gets OVERLAY_ALPHA after it is resolved, the same way as in
                // getSwitchColor.
                if (!isSwitchOn) {
                    newColor = systemCxt.getColor(newColor);
                    newColor = ColorUtils.setAlphaComponent(newColor, OVERLAY_ALPHA);
                } else {
                    newColor = systemCxt.getColor(newColor);
                }
                // Sets the fill color on the drawable returned by getDrawable and hands that same
                // object back.
                result.setColor(newColor);
            }
            return result;
        }

        /**
         * Devices the quick menu does not support, and sensitive devices, keep the switch hidden
         * and return before the entity is attached to it.
         */
        public final void updateSwitchIcon(HiPlayDeviceCardEntity entity) {
            if (!DeviceUtil.isSwitchSupportQuickMenu(entity)) {
                LogUtil.info(LOG_TAG, "switch not support quick menu.");
                switchIcon.setVisibility(View.GONE);
                return;
            }
            // 隐私设备隐藏开关按钮
            if (entity.isSensitiveDevice()) {
                LogUtil.info(LOG_TAG, "setSwitchIcon isSensitiveDevice");
                switchIcon.setVisibility(View.GONE);
                return;
            }

            // The entity is attached to the quick menu view before it is shown, so the view works
            // with the current device.
            switchIcon.setDeviceCardEntity(entity);
            switchIcon.setVisibility(View.VISIBLE);

            // 播放按钮
            if (entity.getDeviceSwitchType() == 4) {
                // Switch type 4 shows its battery and a play or pause button.
                updateBatteryDisplay(entity);
                updatePlaySwitchIcon(entity);
            } else if (entity.getDeviceSwitchType() == 7) {
                updateRobotSwitch(entity);
            } else if (entity.getDeviceSwitchType() == 10) {
                updateLightSwitch(entity);
            } else if (entity.getDeviceSwitchType() == 3
                    && entity.getSwitchStatus() == ENABLED_FLAG) {
                // A switch-type-3 device that is on gets the resolved "on" color. When that color
                // is close to white, the icon is tinted with the primary text color, given as a
                // color string. Otherwise the string is empty.
                int color = getSwitchColor(true);
                boolean isWhiteBg = ColorUtil.isCloseTo(color, Color.WHITE);
                int themeColor =
                        GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                                android.R.attr.textColorPrimary);
                String colorStr = isWhiteBg ? ColorUtil.toColorString(themeColor) : "";
                LogUtil.info(LOG_TAG, "setSwitchImageResource switchIconBackgroundColor:",
                        ColorUtil.toColorString(color), ",iconFilterColor:", colorStr,
                        ",isWhiteBg:", isWhiteBg);
                // The tint string is passed along with the icon, so an empty string goes through
                // when the background is not white.
                switchIcon.setImageResource(colorStr, R.drawable.smarthome_device_switch_on,
                        false);
                // The "on" drawable and the resolved color are passed together to the switch view.
                switchIcon.setBackgroundForDevice(createSwitchBackground(true), color);
            } else {
                // All remaining cases, including switch type 3 while off, get the off background.
                // A watch uses the "on" glyph here and other devices use the "off" glyph.
                switchIcon.setImageResource(DeviceEnvironment.isWatchDevice() ? R.drawable.smarthome_device_switch_on
                        : R.drawable.smarthome_device_switch_off, false);
                switchIcon.setBackgroundForDevice(createSwitchBackground(false), false);
            }
        }

        /**
         * An offline device or switch status 0 shows play, and any other online status shows
         * pause.
         */
        public final void updatePlaySwitchIcon(HiPlayDeviceCardEntity entity) {
            // 播放按钮
            if (!entity.isOnline()
                    || entity.getSwitchStatus() == 0) {
                switchIcon.setImageResource(R.drawable.ic_speaker_play, false);
            } else {
                switchIcon.setImageResource(R.drawable.ic_speaker_pause, false);
            }
            // The speaker background needs the holder context and is skipped when it is null.
            if (context != null) {
                switchIcon.setBackgroundForSpeaker(context.getDrawable(R.drawable.ic_speaker_bg));
            }
        }

        /**
         * The separator appears only when both status and room are visible, and it copies the
         * status color. Callers must run this after setting those two views.
         */
        public final void updateSpaceTab(HiPlayDeviceCardEntity info) {
            if (spaceTab == null) {
                return;
            }
            if (deviceDesc.getVisibility() == View.VISIBLE
                    && roomName.getVisibility() == View.VISIBLE) {
                spaceTab.setVisibility(View.VISIBLE);
                spaceTab.setTextColor(deviceDesc.getCurrentTextColor());
            } else {
                spaceTab.setVisibility(View.GONE);
            }
        }

        /**
         * Dims the card only when the device is offline and its switch type is not 0. The status
         * and room text turn tertiary, inverse on a watch. Every other case restores full alpha
         * but leaves the text colors alone.
         */
        public final void updateOfflineAlpha(HiPlayDeviceCardEntity entity) {
            if (entity != null && !entity.isOnline() && entity.getDeviceSwitchType()
                    != 0) {
                deviceIcon.setAlpha(DISABLED_IMAGE_ALPHA);
                switchIcon.setAlpha(DISABLED_SWITCH_ALPHA);
                deviceDesc.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                        .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                        ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
                roomName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                        .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                        ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
            } else {
                deviceIcon.setAlpha(FULL_ALPHA);
                switchIcon.setAlpha(FULL_ALPHA);
            }
        }

        /**
         * Inclusive range: 0 and 100 are valid, while -1, 101 and larger fall back to
         * EMPTY_VALUE_TEXT.
         */
        public final boolean isValidBatteryLevel(int batteryLevel) {
            return batteryLevel >= 0 && batteryLevel <= 100;
        }

        /**
         * The charge icon appears only when the state array has exactly three entries and the
         * first two are 1. Any other shape, including null, hides it.
         */
        public final void updateChargingIcon(HiPlayDeviceCardEntity entity, int iconTintColor) {
            int[] charges = entity.getBatteryChargeStates();
            if (charges != null && charges.length == 3 && charges[0] == 1 && charges[1] == 1) {
                if (chargeIcon != null) {
                    chargeIcon.setColorFilter(iconTintColor);
                    chargeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (chargeIcon != null) {
                    chargeIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Only the first battery entry is used. A missing array, an empty array, or a product
         * matched by isPerrierEyeWear leaves the battery views untouched.
         */
        public final void updateBatteryDisplay(HiPlayDeviceCardEntity entity) {
            int[] batteries = entity.getBatteryLevels();
            if (batteries == null || batteries.length < 1
                    || DeviceCardStatusProcess.isPerrierEyeWear(entity.getProductId())) {
                return;
            }
            int batteryLevel = batteries[0];
            // -1 means no reading, so the views keep their current state.
            if (batteryLevel != -1) {
                // The level is not range-checked here. A level of 150 maps to the fallback full
                // icon and shows as "150%".
                batteryIcon.setImageResource(getBatteryIconRes(batteryLevel));
                batteryIcon.setVisibility(View.VISIBLE);
                int iconTintColor =
                        GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                                DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                                        : android.R.attr.textColorSecondary);
                batteryIcon.setColorFilter(iconTintColor);
                if (batteryLevelText != null) {
                    batteryLevelText.setText(batteryLevel + PERCENT_SIGN);
                    batteryLevelText.setTextColor(iconTintColor);
                }
                // A single battery replaces the headset and surround layouts and the status line,
                // so all three are hidden before the battery layout is shown.
                hideHeadsetLayouts();
                if (batteryLayout != null) {
                    batteryLayout.setVisibility(View.VISIBLE);
                }
                if (deviceDesc != null) {
                    deviceDesc.setVisibility(View.GONE);
                }
                updateChargingIcon(entity, iconTintColor);
            }
        }

        /**
         * Scans the bounds in order and returns the icon of the first bound at or above the level.
         * A level of 5 gives ic_me_setup_prower_5_0, 100 gives the 91_100 icon, and anything above
         * 100 gives ic_100_percent_electricity.
         */
        public final int getBatteryIconRes(int batteryLevel) {
            int len = getBatteryThresholds().length;
            for (int i = 0; i < len; i++) {
                if (batteryLevel <= BATTERY_LEVEL_THRESHOLDS[i]) {
                    return BATTERY_LEVEL_ICONS[i];
                }
            }
            return R.drawable.ic_100_percent_electricity;
        }

        /**
         * 更新电量条目显示
         *
         * @param item         布局
         * @param batteryLevel 电量
         * @param charge       是否充电
         * @param iconRes      图标资源id
         */
        public final void updateBatteryItem(LinearLayout item, int batteryLevel, int charge, int iconRes) {
            // Returns early when the item is null, which happens when the parent layout lacks that
            // child.
            if (item == null) {
                return;
            }
            // One tint is shared by the item's icon, charge marker and text.
            int iconTintColor =
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                                    : android.R.attr.textColorSecondary);
            ImageView powerIcon = item.findViewById(R.id.item_icon);
            if (powerIcon != null) {
                powerIcon.setImageResource(iconRes);
                // The tint is applied to the drawable that setImageResource just installed.
                powerIcon.getDrawable().setTint(iconTintColor);
            }
            ImageView chargeIcon = item.findViewById(R.id.charging_icon);
            if (chargeIcon != null) {
                chargeIcon.setImageResource(R.drawable.hwic_device_battery_charging);
                // Only charge state 1 counts as charging; the surround layout always passes 0.
                boolean isCharging = (charge == 1);
                // In types 6 and 7 the marker is GONE so it takes no room. In other layouts it is
                // INVISIBLE and keeps its space, so the items stay aligned.
                if (type == 6 || type == 7) {
                    chargeIcon.setVisibility(isCharging ? View.VISIBLE : View.GONE);
                } else {
                    chargeIcon.setVisibility(isCharging ? View.VISIBLE : View.INVISIBLE);
                }
                chargeIcon.getDrawable().setTint(iconTintColor);
            }
            TextView powerText = item.findViewById(R.id.item_power);
            if (powerText != null) {
                applyBatteryTextSize(powerText);
                powerText.setTextColor(iconTintColor);
                LogUtil.info(LOG_TAG, "setHeadsetItemBatteryDisplay: battery is ",
                        batteryLevel);
                // Out-of-range levels show "--" instead of a percentage.
                if (isValidBatteryLevel(batteryLevel)) {
                    powerText.setText(batteryLevel + PERCENT_SIGN);
                } else {
                    powerText.setText(EMPTY_VALUE_TEXT);
                }
            }
        }

        /**
         * A watch keeps the layout's own text size.
         */
        public final void applyBatteryTextSize(TextView batteryText) {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            // A spread screen (DensityUtils.isMateX and isScreenSpreaded) or a phone in landscape
            // uses the shared description font. Everything else uses the headset_battery_text_size
            // dimension in pixels.
            if ((DensityUtils.isMateX() && DensityUtils.isScreenSpreaded(getContext()))
                    || DensityUtils.isPhoneLandscape(getContext())) {
                DensityUtils.setDescriptionFont(batteryText);
            } else {
                float size = DensityUtils.getDimension(batteryText.getContext(),
                        R.dimen.headset_battery_text_size);
                batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }

        /**
         * 设置电量图标尺寸
         *
         * @param layout 布局
         * @param big    电池图标是否很大
         */
        public final void applyBatteryItemSize(LinearLayout layout, boolean big) {
            // Only icons with LinearLayout parameters are resized; anything else is left as
            // inflated.
            if (layout == null) {
                return;
            }
            ImageView powerIcon = layout.findViewById(R.id.item_icon);
            if (powerIcon != null && powerIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) powerIcon.getLayoutParams();
                // Large icons are 20 dp wide and 10 dp high, and small ones are 12 by 12 dp,
                // converted to pixels with the holder context.
                layoutParams.width =
                        DensityUtils.dipToPx(context, big ? ICON_WIDTH_LARGE_DP : ICON_SIZE_SMALL_DP);
                layoutParams.height =
                        DensityUtils.dipToPx(context, big ? ICON_HEIGHT_LARGE_DP : ICON_SIZE_SMALL_DP);
                powerIcon.setLayoutParams(layoutParams);
            }
        }

        /**
         * Sets the name to primary text, inverse on a watch, then shows the single battery. A null
         * entity changes nothing.
         */
        public final void updateDefaultCard(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity == null) {
                return;
            }
            deviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                    .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                    ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
            updateBatteryDisplay(deviceEntity);
        }

        /**
         * For types other than 2 and 5 the single battery views are hidden and false is returned,
         * so bindDeviceItem carries on. For types 2 and 5 the result is always true, online or
         * not.
         */
        public final boolean updateHeadsetCard(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity.getDeviceSwitchType() != 5
                    && deviceEntity.getDeviceSwitchType() != 2) {
                batteryIcon.setVisibility(View.GONE);
                if (batteryLayout != null) {
                    batteryLayout.setVisibility(View.GONE);
                }
                return false;
            }
            if (surroundLayout != null) {
                surroundLayout.setVisibility(View.GONE);
            }

            // The single battery icon and the headset layout are hidden first; the branches below
            // show whichever battery view applies.
            batteryIcon.setVisibility(View.GONE);
            deviceName.setTextColor(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            DeviceEnvironment.isWatchDevice()
                                    ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));

            if (headsetPowerLayout != null) {
                headsetPowerLayout.setVisibility(View.GONE);
            }
            // An online headset reporting three batteries tries the three-part display. When that
            // fails, or the count differs, it falls back to the default single-battery card.
            if (deviceEntity.isOnline()) {
                deviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                        .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                        ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
                LogUtil.info(LOG_TAG, "setHeadSetOrEyeWearInfo name =",
                        LogUtil.fuzzy(deviceEntity.getDeviceName()));
                if (deviceEntity.getBatteryNum() == 3 && updateHeadsetBattery(deviceEntity)) {
                    return true;
                }
                updateDefaultCard(deviceEntity);
            } else {
                // An offline headset hides its battery and its noise-control icon. The icon is
                // hidden here even if updateAncIcon showed it earlier in the same bind.
                LogUtil.info(LOG_TAG, "headset disconnected");
                if (batteryLayout != null) {
                    batteryLayout.setVisibility(View.GONE);
                }
                if (ancIcon != null) {
                    ancIcon.setVisibility(View.GONE);
                }
            }
            return true;
        }

        /**
         * Returns false for layouts without the surround container and for switch types other than
         * 8 and 11. Otherwise it fills the card and returns true.
         */
        public final boolean updateSurroundLayout(HiPlayDeviceCardEntity deviceEntity) {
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
                    LogUtil.fuzzy(deviceEntity.getDeviceName()), ",surroundType:",
                    deviceEntity.getDeviceSwitchType());

            surroundLayout.setVisibility(View.VISIBLE);
            // Here the share badge follows isOwner rather than isShared, which bindDeviceItem
            // used.
            shareIcon.setVisibility(deviceEntity.isOwner() ? View.GONE : View.VISIBLE);
            if (headsetPowerLayout != null) {
                headsetPowerLayout.setVisibility(View.GONE);
            }
            deviceName.setTextColor(getDeviceNameColor(deviceEntity));

            // Type 11 has no switch. Type 8 gets the play or pause button.
            if (deviceEntity.getDeviceSwitchType()
                    == 11) {
                switchIcon.setVisibility(View.GONE);
            } else {
                updatePlaySwitchIcon(deviceEntity);
                switchIcon.setVisibility(View.VISIBLE);
            }

            // 隐藏电量、状态和房间名
            if (batteryLayout != null) {
                batteryLayout.setVisibility(View.GONE);
            }
            if (deviceDesc != null) {
                deviceDesc.setVisibility(View.GONE);
            }
            roomName.setVisibility(View.GONE);
            // Status and room are hidden just above, so this call always hides the separator.
            updateSpaceTab(deviceEntity);

            // 环绕音箱左右电量显示
            LinearLayout batteryLeftLayout = surroundLayout.findViewById(R.id.surround_item_left);
            LinearLayout batteryRightLayout = surroundLayout.findViewById(R.id.surround_item_right);
            // Needs at least two levels, for left and right, and hides both items otherwise.
            // Charge is passed as 0, so no charging marker is shown.
            int[] batteries = deviceEntity.getBatteryLevels();
            if (batteries == null || batteries.length < 2) {
                batteryLeftLayout.setVisibility(View.GONE);
                batteryRightLayout.setVisibility(View.GONE);
                return true;
            }

            updateBatteryItem(batteryLeftLayout, batteries[0], 0,
                    R.drawable.hwic_device_battery_earphone_left);
            updateBatteryItem(batteryRightLayout, batteries[1], 0,
                    R.drawable.hwic_device_battery_earphone_right);
            return true;
        }

        /**
         * A null entity is logged and the card stays as it was.
         */
        public final void updateAssistantInfo(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity == null) {
                LogUtil.warn(LOG_TAG, "setAssistantInfo deviceEntity is null");
                return;
            }
            // Switch type 6 binds like any switch device. All other assistant types show
            // connection text instead of a switch.
            if (deviceEntity.getDeviceSwitchType()
                    == 6) {
                updateSwitchIcon(deviceEntity);
                updateOfflineAlpha(deviceEntity);
                updateSpaceTab(deviceEntity);
            } else {
                // INVISIBLE keeps the switch's space in the row, and the room name is dropped.
                switchIcon.setVisibility(View.INVISIBLE);
                roomName.setVisibility(View.GONE);
                String status = deviceEntity.getStatus();
                deviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                                .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                                ? android.R.attr.textColorPrimaryInverse : android.R.attr.textColorPrimary));
                deviceIcon.setAlpha(FULL_ALPHA);
                //副屏未连接灰色显示
                if (TextUtils.equals(status, "1")) {
                    deviceDesc.setText(context.getString(R.string.hiplay_devices_device_connected));
                } else {
                    deviceDesc.setText(context.getString(R.string.hiplay_devices_device_not_connected));
                    deviceDesc.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                                    .getSystemUiContext(),
                            DeviceEnvironment.isWatchDevice()
                                    ? android.R.attr.textColorTertiaryInverse
                                    : android.R.attr.textColorTertiary));
                }
            }
        }

        /**
         * Type 10 keeps the fixed "more" drawable. A watch builds both image paths from the icon
         * base path with fixed suffixes. Other devices choose dark or light icons from the
         * dark-mode setting, and each static load gets a callback that tints the view.
         */
        public void updateImageViewIcon(CardInfo sceneItem, SpriteAnimationView sceneIcon) {
            if (sceneItem == null || sceneIcon == null) {
                return;
            }
            if (type == 10) {
                return;
            }
            if (DeviceEnvironment.isWatchDevice()) {
                LoadImageUtil.loadSpriteAnimationView(sceneIcon, sceneItem.getIconBasePath() + "_watch.png", drawable ->
                        applyInverseIconTint(drawable));
                LoadImageUtil.loadGif(sceneIcon, sceneItem.getIconBasePath() + "_watchgif.png");
                return;
            }
            if (AiLifeManager.getInstance().isDarkMode()) {
                LoadImageUtil.loadSpriteAnimationView(sceneIcon, sceneItem.getDarkIcon(), drawable -> applyDarkIconTint(sceneIcon, drawable));
                LoadImageUtil.loadGif(sceneIcon, sceneItem.getGifDarkIcon());
            } else {
                LoadImageUtil.loadSpriteAnimationView(sceneIcon, sceneItem.getLinearIcon(), drawable -> applyLightIconTint(sceneIcon, drawable));
                LoadImageUtil.loadGif(sceneIcon, sceneItem.getGifIcon());
            }
        }

        /**
         * Tints the holder's own sceneIcon with the inverse primary color, using the holder
         * context.
         */
        public final void applyInverseIconTint(Drawable spriteAnimation) {
            if (sceneIcon != null) {
                sceneIcon.setDrawableColor(context.getColor(R.color.emui_primary_inverse));
            }
        }

        /**
         * The tint is colorPrimary from the system UI theme.
         */
        public static void applyDarkIconTint(SpriteAnimationView imageView, Drawable spriteAnimation) {
            imageView.setDrawableColor(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            android.R.attr.colorPrimary));
        }

        /**
         * Uses the same colorPrimary as the dark variant, so light and dark icons get the same
         * tint.
         */
        public static void applyLightIconTint(SpriteAnimationView imageView, Drawable spriteAnimation) {
            imageView.setDrawableColor(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            android.R.attr.colorPrimary));
        }

        /**
         * Statuses 1 and 3 share the active icon, 2 is the transmission icon, and any other value
         * is off. As a side effect, the off case gets the close background and a secondary tint,
         * and the others get the open background and a colorPrimaryDark tint. Only the id is
         * returned for the caller to install.
         */
        public int resolveAncIcon(int iconId) {
            int id;
            switch (iconId) {
                case 1:
                    id = R.drawable.ic_active_noice_reduction;
                    break;
                case 2:
                    id = R.drawable.ic_transmission;
                    break;
                case 3:
                    id = R.drawable.ic_active_noice_reduction;
                    break;
                default:
                    id = R.drawable.ic_noice_reduction_off;
                    break;
            }
            // The drawable is loaded from the holder context, and the tints below are applied to
            // it.
            Drawable drawable = context.getDrawable(id);
            if (id == R.drawable.ic_noice_reduction_off) {
                ancIcon.setBackground(context.getDrawable(DeviceEnvironment.isWatchDevice()
                        ? R.drawable.close_button_background_watch
                        : R.drawable.close_button_background));
                if (drawable != null) {
                    drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                            .getSystemUiContext(), DeviceEnvironment.isWatchDevice()
                            ? android.R.attr.textColorSecondaryInverse
                            : android.R.attr.textColorSecondary));
                }
            } else {
                ancIcon.setBackground(context.getDrawable(R.drawable.open_button_background));
                if (drawable != null) {
                    drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
                            .getSystemUiContext(), android.R.attr.colorPrimaryDark));
                }
            }
            return id;
        }

        /**
         * Returns early without touching the icon when the entity or item is null, or when the
         * layout has no noise-control icon.
         */
        public final void updateAncIcon(HiPlayDeviceCardEntity deviceEntity, ListDataItem item) {
            if (deviceEntity == null || item == null) {
                return;
            }
            if (ancIcon == null) {
                return;
            }
            // Only switch type 2 shows the icon. Every other type hides it and stops.
            if (deviceEntity.getDeviceSwitchType()
                    != 2) {
                ancIcon.setVisibility(View.GONE);
                return;
            }
            boolean iconVisible = deviceEntity.getDeviceSwitchType() == 2;
            // The icon is hidden while offline, but its image is still updated below.
            if (!deviceEntity.isOnline() || !iconVisible) {
                ancIcon.setVisibility(View.GONE);
            } else {
                ancIcon.setVisibility(View.VISIBLE);
            }
            // Status -1 means no mode is known, so the icon is hidden whatever the online state.
            if (deviceEntity.getSwitchStatus() != -1) {
                ancIcon.setImageResource(resolveAncIcon(deviceEntity.getSwitchStatus()));
            } else {
                ancIcon.setVisibility(View.GONE);
            }
        }

        /**
         * A watch keeps its layout sizes. Elsewhere a big font gives a taller card and a two-line
         * name, and the normal font gives the standard height and one line.
         */
        public final void applyDeviceFont() {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            LogUtil.info(LOG_TAG, "setDeviceFont");
            if (DensityUtils.isBigFont()) {
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.device_card_big_font_height);
                contentLayout.setLayoutParams(params);
                deviceName.setMaxLines(2);
            } else {
                ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                params.height = context.getResources().getDimensionPixelSize(R.dimen.device_card_height);
                contentLayout.setLayoutParams(params);
                deviceName.setMaxLines(1);
            }
            // Fonts are applied after the height so the text fits the new card size. Null text
            // views come from layouts that lack them.
            DensityUtils.setNameFont(deviceName);
            DensityUtils.setDescriptionFont(deviceDesc);
            DensityUtils.setDescriptionFont(spaceTab);
            DensityUtils.setDescriptionFont(roomName);
            DensityUtils.setDescriptionFont(batteryLevelText);
            DensityUtils.setDeviceIconSize(deviceIcon);
        }

        /**
         * Resizes the card view itself, which only the scene adapter's layouts are sized by.
         */
        public final void setBaseSceneFont() {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            LogUtil.info(LOG_TAG, "setSceneFont");
            if (DensityUtils.isBigFont()) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.scene_card_big_font_height);
                cardView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.height = context.getResources().getDimensionPixelSize(R.dimen.scene_card_height);
                cardView.setLayoutParams(params);
            }
            DensityUtils.setNameFont(sceneName);
            DensityUtils.setDescriptionFont(sceneStatus);
        }

        /**
         * The scene placeholder gets the scene card height on its click layer, taller with a big
         * font.
         */
        public final void setPlaceSceneHeight() {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            if (DensityUtils.isBigFont()) {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.scene_card_big_font_height);
                clickView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height = context.getResources().getDimensionPixelSize(R.dimen.scene_card_height);
                clickView.setLayoutParams(params);
            }
        }

        /**
         * The edit layout needs two heights: the click layer uses the edit height and the inner
         * content keeps the plain scene card height.
         */
        public final void setEditViewSceneFont() {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            LogUtil.info(LOG_TAG, "setSceneFont");
            if (DensityUtils.isBigFont()) {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.edit_scene_big_font_height);
                clickView.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = contentLayout.getLayoutParams();
                params1.height =
                        context.getResources().getDimensionPixelSize(R.dimen.scene_card_big_font_height);
                contentLayout.setLayoutParams(params1);
            } else {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.edit_scene_card_height);
                clickView.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = contentLayout.getLayoutParams();
                params1.height = context.getResources().getDimensionPixelSize(R.dimen.scene_card_height);
                contentLayout.setLayoutParams(params1);
            }
            DensityUtils.setNameFont(sceneName);
            DensityUtils.setDescriptionFont(sceneStatus);
        }

        /**
         * 设置场景和设备列表项下边距
         *
         * @param visibility 可见性
         */
        public void setListBottomMarginVisibility(boolean visibility) {
            // Does nothing for layouts without the bottom margin view.
            if (bottomMargin != null) {
                bottomMargin.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * 设置场景是否正在运行
         *
         * @param running 是否运行
         */
        public void setSceneRunning(boolean running) {
            // Read by the next bind call, so callers must set it before binding for the status
            // line to stay visible.
            this.sceneRunning = running;
        }

        /**
         * 获取卡片内容布局
         *
         * @return 卡片内容布局
         */
        public RelativeLayout getCardContentLayout() {
            return contentLayout;
        }

        /**
         * 获取删除图标布局
         *
         * @return 删除按钮布局
         */
        public RelativeLayout getDeleteLayout() {
            return deleteLayout;
        }

        /**
         * The device placeholder uses the big-font device height, or the edit placeholder height
         * at normal size.
         */
        public final void applyPlaceCardHeight() {
            if (DeviceEnvironment.isWatchDevice()) {
                return;
            }
            if (DensityUtils.isBigFont()) {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.device_card_big_font_height);
                clickView.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = clickView.getLayoutParams();
                params.height =
                        context.getResources().getDimensionPixelSize(R.dimen.edit_device_place_card_height);
                clickView.setLayoutParams(params);
            }
        }
    }

    /**
     * 动画效果
     */
    public static class ItemAnimator extends DefaultItemAnimator {
        /**
         * The adapter whose animating flag these callbacks toggle.
         */
        @NonNull
        public final DeviceListAdapter adapter;

        public ItemAnimator(@NonNull DeviceListAdapter adapter) {
            // A null adapter throws at construction rather than on the first animation.
            this.adapter = Objects.requireNonNull(adapter);
        }

        @Override
        public void onAddStarting(RecyclerView.ViewHolder item) {
            // Each start callback sets animating after the base class runs, so isRendering reports
            // true during add, change, move and remove animations.
            super.onAddStarting(item);
            adapter.animating = true;
        }

        @Override
        public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onAnimationFinished(viewHolder);
            // Any single holder finishing clears the flag, even while other holders are still
            // animating.
            adapter.animating = false;
        }

        @Override
        public void onAnimationStarted(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onAnimationStarted(viewHolder);
            adapter.animating = true;
        }

        @Override
        public void onChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
            super.onChangeStarting(item, oldItem);
            adapter.animating = true;
        }

        @Override
        public void onMoveStarting(RecyclerView.ViewHolder item) {
            super.onMoveStarting(item);
            adapter.animating = true;
        }

        @Override
        public void onRemoveStarting(RecyclerView.ViewHolder item) {
            super.onRemoveStarting(item);
            adapter.animating = true;
        }
    }
}
