/*
 * Binds the list entries held by a ListDataManager to RecyclerView cards, picking a layout for
 * each entry's data type and filling device, headset and scene cards from their entities.
 * onCreateViewHolder inflates the layout for a view type and builds a ListViewHolder, which looks
 * up only the child views that layout carries. onBindViewHolder hands each item to updateCard,
 * which branches into device or scene binding. Icons are fetched as byte arrays from an image
 * content provider through ThreadPoolUtil, decoded into a static LRU bitmap cache shared by every
 * holder, and applied on the view's thread only if the view's tag still names the same URL.
 * ItemAnimator and a reset runnable maintain the two flags that isRendering reports.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.executor.Priority;
import com.huawei.hilink.framework.controlcenter.executor.UiCallback;
import com.huawei.hilink.framework.controlcenter.ui.BitmapProcess;
import com.huawei.hilink.framework.controlcenter.ui.DeviceCardStatusProcess;
import com.huawei.hilink.framework.controlcenter.ui.QuickMenuView;
import com.huawei.hilink.framework.controlcenter.ui.SpriteAnimationView;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.DeviceEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Smarthome device adapter, for detailed information display
 *
 */
public abstract class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ListViewHolder> {

    /**
     * Maximum entry count of sIconMap. The LruCache is built without overriding sizeOf, so each
     * bitmap counts as one entry and up to 100 bitmaps are kept whatever their byte size.
     */
    public static final int CACHE_SIZE = 100;

    /**
     * Log tag used by every LogUtil call in this adapter and its holder.
     */
    public static final String TAG = "IotPlayDLA";

    public static final float ICON_ALPHA = 0.38f;

    public static final float NORMAL_ALPHA = 1.0f;

    /**
     * Alpha for the device icon of an offline card, and for PC assistant cards that are not
     * connected.
     */
    public static final float OFFLINE_DEVICE_ICON_ALPHA = 0.5f;

    /**
     * Alpha for the quick-menu switch of an offline card, applied in setBackgroundAlpha.
     */
    public static final float OFFLINE_DEVICE_BUTTON_ALPHA = 0.2f;

    /**
     * Authority of the content provider that serves device and scene images; BASE_URI is built
     * from it.
     */
    public static final String IMAGE_PROVIDER = "com.huawei.hilink.framework.controlcenter.ImageProvider";

    /**
     * Method name passed to ContentResolver.call, with the image URL as its argument.
     */
    public static final String GET_IMAGE_RESOURCE = "getImageResource";

    /**
     * Bundle key under which the provider's reply carries the raw image bytes.
     */
    public static final String IOT_DEVICE_IMAGE = "iotDeviceImage";

    public static final Uri BASE_URI = Uri.parse("content://" + IMAGE_PROVIDER);

    /**
     * Text shown in place of a headset item's level when that level falls outside 0..100.
     */
    public static final String HEADSET_BATTERY_INVALID = "--";

    /**
     * Text size for headset battery values on pads; TextView.setTextSize(float) reads it as scaled
     * pixels.
     */
    public static final float PAINT_SIZE = 9.0f;

    // Battery level thresholds, in percent
    public static final int[] BATTERY_THRESHOLD_ARRAY = new int[] {5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    // Alpha of the close button background
    public static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    // Alpha of the close icon
    public static final int QUICK_MENU_CLOSE_ALPHA = 77;

    // Battery icons matching each threshold
    public static final int[] BATTERY_DRAWABLE_ARRAY = new int[] {
            R.drawable.ic_me_setup_prower_5_0, R.drawable.ic_me_setup_prower_6_10,
            R.drawable.ic_me_setup_prower_11_20, R.drawable.ic_me_setup_prower_21_30,
            R.drawable.ic_me_setup_prower_31_40, R.drawable.ic_me_setup_prower_41_50,
            R.drawable.ic_me_setup_prower_51_60, R.drawable.ic_me_setup_prower_61_70,
            R.drawable.ic_me_setup_prower_71_80, R.drawable.ic_me_setup_prower_81_90,
            R.drawable.ic_me_setup_prower_91_100
    };

    /**
     * Reassigned to the parent's context on every onCreateViewHolder call, so it stays null until
     * the first holder is created.
     */
    public Context mContext;

    /**
     * Created lazily from the first parent's context and reused for every later inflation.
     */
    public LayoutInflater mLayoutInflater;

    /**
     * Set and cleared by ItemAnimator; isRendering combines it with mIsRendering.
     */
    public boolean mIsAnimating;

    /**
     * Cleared by mRenderFlagResetAction and reported through isRendering.
     */
    public boolean mIsRendering;

    public ListDataManager mDataManager;

    /**
     * Runnable that clears mIsRendering, after which isRendering depends only on mIsAnimating.
     */
    public final Runnable mRenderFlagResetAction = () -> this.mIsRendering = false;

    /**
     * Click views of type 1 and type 6 cards, keyed by adapter position; a later bind of the same
     * position overwrites the entry.
     */
    public Map<Integer, View> mViewCache = new HashMap<>();

    /**
     * The manager is held by reference, and every count and lookup below reads it directly, so
     * changes to its data show up on the next count or bind.
     */
    public DeviceListAdapter(ListDataManager manager) {
        mDataManager = manager;
    }

    /**
     * get data list
     *
     * @return list of data
     */
    public List<ListDataItem> getData() {
        // Delegates to the manager, so getItemCount always reflects the manager's current list
        // size.
        return mDataManager.getData();
    }

    public ListDataManager getDataManager() {
        return mDataManager;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an item's id changes whenever it moves in the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no item falls back to type 2. onCreateViewHolder maps type 2 to the
        // empty card layout, and updateCard never blurs it.
        ListDataItem dataType = mDataManager.get(position);
        if (dataType != null) {
            return dataType.getDataType();
        }
        return 2;
    }

    /**
     * get scene number
     *
     * @return scene number
     */
    public int getRealSceneSize() {
        return mDataManager.getRealSceneSize();
    }

    /**
     * get scene card number
     *
     * @return scene card number
     */
    public int getSceneSize() {
        return mDataManager.getSceneSize();
    }

    /**
     * check if is rendering or animating
     *
     * @return rending status
     */
    public boolean isRendering() {
        // True while either a render pass or an item animation is in progress.
        return mIsRendering || mIsAnimating;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }

        ListDataItem item = mDataManager.get(position);
        if (item == null) {
            LogUtil.warn(TAG, "onBindViewHolder: item is null");
            return;
        }

        // Passing whether this adapter is a SceneCardAdapter lets updateCard skip the blur for
        // that adapter's cards.
        holder.updateCard(item, this instanceof SceneCardAdapter);
        // Only types 1 and 6 register their click view in mViewCache. Types 3 and 7 share those
        // layouts but are not cached.
        if (item.getDataType() == 1 || item.getDataType() == 6) {
            mViewCache.put(position, holder.getClickView());
        }
        // Divider rows (type 5) hide their divide line. The view is looked up on each bind because
        // the holder keeps no field for it.
        if (item.getDataType() == 5) {
            holder.itemView.findViewById(R.id.divide_line).setVisibility(View.GONE);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // Any view type not matched below, 2 included, keeps the empty card layout.
        int layoutId = R.layout.empty_card_view;
        // Types 1 and 3 share the device layout, and 6 and 7 share the ANC layout. Scene cards (0)
        // use the home layout in BaseSceneAdapter subclasses and the edit layout elsewhere; on
        // watches the watch layout replaces either of them.
        if (viewType == 1 || viewType == 3) {
            layoutId = R.layout.iot_device_card_view;
        } else if (viewType == 0) {
            if (this instanceof BaseSceneAdapter) {
                layoutId = R.layout.home_scene_card_view;
            } else {
                layoutId = R.layout.scene_card_edit_view;
            }

            if (DeviceEnvironment.isWatchDevice()) {
                layoutId = R.layout.scene_card_view_watch;
            }
        } else if (viewType == 4) {
            layoutId = R.layout.empty_device_card_view;
        } else if (viewType == 5) {
            layoutId = R.layout.dividing_view;
        } else if (viewType == 6 || viewType == 7) {
            layoutId = R.layout.iot_device_card_with_anc_view;
        } else if (viewType == 8) {
            layoutId = R.layout.placeholder_scene_card;
        } else if (viewType == 9) {
            layoutId = R.layout.placeholder_device_card;
        }

        // The layout is chosen before this check, so a null parent or context returns a null
        // holder and nothing is inflated.
        if (parent == null || parent.getContext() == null) {
            return null;
        }
        // The context is refreshed on each call so that new holders get the current parent's
        // context, while the inflater keeps the context it was first created from.
        mContext = parent.getContext();
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so that the layout params resolve against it.
        inflate = mLayoutInflater.inflate(layoutId, parent, false);
        return new DeviceListAdapter.ListViewHolder(mContext, viewType, inflate, this);
    }

    /**
     * set data manager
     *
     * @param manager new data manager
     */
    public void setDataManager(ListDataManager manager) {
        // Swaps the backing manager; counts and binds read the new one from the next call on.
        mDataManager = manager;
    }

    /**
     * view holder object
     *
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public static final int MARGIN_NO = 0;

        /**
         * Map cache for storing data
         */
        public static LruCache<String, Bitmap> sIconMap = new LruCache<>(CACHE_SIZE);

        public RelativeLayout mContentLayout;

        public TextView mDeviceName;

        public TextView mDeviceStatus;

        public TextView mSpaceTab;

        public TextView mRoomName;

        public ImageView mDeviceIcon;

        public ImageView mDelete;

        public QuickMenuView mSwitchIcon;

        public ImageView mAncIcon;

        public ImageView mIsShare;

        public HwAdvancedCardView mCardView;

        public TextView mSceneName;

        public SpriteAnimationView mSceneIcon;

        public TextView mSceneStatus;

        public RelativeLayout mDeleteLayout;

        /**
         * The view type this holder was created for. It decides which child views were looked up
         * and how an idle charging mark is hidden.
         */
        public int mType;

        public RelativeLayout mClickView;

        // Battery Life
        public ImageView mBatteryIcon;

        public TextView mBatteryLevel;

        public TextView mBatteryUnit;

        public View mBatteryLevelLayout;

        public View mListBottomMargin;

        /**
         * Owning adapter, passed in at creation.
         */
        public DeviceListAdapter mAdapter;

        /**
         * Context of the parent at creation. It is used for strings, drawables and loadImage's
         * resolver, while theme colours and sprite loading use the system UI context.
         */
        public Context mContext;

        // Headset power consumption in percent
        public LinearLayout mHeadsetPowerDisplayLayout;

        /**
         * constructor function
         *
         * @param context context
         * @param type view holder type
         * @param view view object
         * @param adapter adapter for tile data list
         */
        public ListViewHolder(Context context, int type, View view, DeviceListAdapter adapter) {
            super(view);
            mContext = context;
            mType = type;
            mAdapter = adapter;

            // Device views are looked up only for device layouts (types 1, 3, 6 and 7). For other
            // types these fields stay null, so device binding must run only for those types.
            if (type == 1 || type == 3 || type == 6 || type == 7) {
                mDeviceName = view.findViewById(R.id.device_name);
                mDeviceStatus = view.findViewById(R.id.device_desc);
                mSpaceTab = view.findViewById(R.id.space_tab);
                mRoomName = view.findViewById(R.id.room_name);
                mDeviceIcon = view.findViewById(R.id.device_icon);
                mSwitchIcon = view.findViewById(R.id.switch_icon);
                mIsShare = view.findViewById(R.id.is_share);
                mBatteryIcon = view.findViewById(R.id.devices_battery_icon);
                mBatteryUnit = view.findViewById(R.id.item_unit);
                mBatteryLevelLayout = view.findViewById(R.id.battery_level_layout);
                mHeadsetPowerDisplayLayout = view.findViewById(R.id.headset_power_display_layout);
                mListBottomMargin = view.findViewById(R.id.list_bottom_margin);
                mBatteryLevel = view.findViewById(R.id.battery_level);
            }

            // Only the ANC layout carries anc_icon. For types 1 and 3, mAncIcon stays null, which
            // updateAnc checks before using it.
            if (mType == 6 || mType == 7) {
                mAncIcon = view.findViewById(R.id.anc_icon);
            }

            // Scene cards (type 0) look up their own name, icon and status views, plus a bottom
            // margin.
            if (mType == 0) {
                mSceneName = view.findViewById(R.id.scene_name);
                mSceneIcon = view.findViewById(R.id.scene_icon);
                mSceneStatus = view.findViewById(R.id.scene_status);
                mListBottomMargin = view.findViewById(R.id.list_bottom_margin);
            }

            // These lookups run for every type and return null when the inflated layout lacks the
            // id, which is why hideDelete and other callers check for null.
            mDelete = view.findViewById(R.id.delete_icon);
            mDeleteLayout = view.findViewById(R.id.delete_layout);
            mClickView = view.findViewById(R.id.card_click_view);
            mContentLayout = view.findViewById(R.id.content_layout);
            mCardView = view.findViewById(R.id.advance_card_view);
            // Turns off the card view's press animation when the layout contains a card view.
            if (mCardView != null) {
                mCardView.setClickAnimationEnable(false);
            }
        }

        /**
         * get the Icon Res by status
         *
         * @param status the status of headset or eyewear
         * @return iconResId
         */
        public int getAncResourceId(int status) {
            // Besides returning the icon id, this sets mAncIcon's background and tints a drawable
            // loaded from the same id. mAncIcon must therefore be non-null, which holds only for
            // types 6 and 7.
            int iconResId;
            // Statuses 1 and 3 both map to the noise-reduction icon and status 2 maps to
            // transmission; any other value, 0 included, falls through to the off icon.
            switch (status) {
                case 1:
                    iconResId = R.drawable.ic_active_noice_reduction;
                    break;

                case 2:
                    iconResId = R.drawable.ic_transmission;
                    break;

                case 3:
                    iconResId = R.drawable.ic_active_noice_reduction;
                    break;

                // Default is Noise Cancellation Off
                default:
                    iconResId = R.drawable.ic_noice_reduction_off;
            }
            Drawable drawable = mContext.getDrawable(iconResId);
            // The off state gets the close background (the watch variant on watches) and a
            // secondary text tint. Any active mode gets the open background, tinted with the
            // theme's primary dark colour.
            if (iconResId == R.drawable.ic_noice_reduction_off) {
                mAncIcon.setBackground(mContext.getDrawable(DeviceEnvironment.isWatchDevice()
                        ? R.drawable.close_button_background_watch : R.drawable.close_button_background));

                // If the drawable cannot be loaded, the background has already been set and the id
                // is returned without a tint.
                if (drawable == null) {
                    return iconResId;
                }
                drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                                : android.R.attr.textColorSecondary));
            } else {
                mAncIcon.setBackground(mContext.getDrawable(R.drawable.open_button_background));
                if (drawable == null) {
                    return iconResId;
                }

                drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorPrimaryDark));
            }
            return iconResId;
        }

        /**
         * get the cardContentLayout
         *
         * @return card content layout
         */
        public RelativeLayout getCardContentLayout() {
            return mContentLayout;
        }

        public HwAdvancedCardView getCardView() {
            return mCardView;
        }

        public RelativeLayout getClickView() {
            return mClickView;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * get the delete icon layout
         *
         * @return delete icon layout
         */
        public RelativeLayout getDeleteLayout() {
            return mDeleteLayout;
        }

        public SpriteAnimationView getSceneIcon() {
            return mSceneIcon;
        }

        public TextView getSceneName() {
            return mSceneName;
        }

        public TextView getSceneStatus() {
            return mSceneStatus;
        }

        public QuickMenuView getSwitchIcon() {
            return mSwitchIcon;
        }

        /**
         * get card type
         *
         * @return card type
         */
        public int getType() {
            return mType;
        }

        /**
         * The null check is needed because only some layouts include the delete layout.
         */
        public void hideDelete() {
            if (mDeleteLayout != null) {
                mDeleteLayout.setVisibility(View.GONE);
            }
        }

        /**
         * GONE, rather than INVISIBLE, removes the margin's space. Layouts without this view
         * ignore the call.
         */
        public void setListBottomMarginVisibility(boolean isVisible) {
            if (mListBottomMargin != null) {
                mListBottomMargin.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * bind the card to a data item
         *
         * @param item data item
         * @param isSceneAdapter whether the owning adapter is a scene card adapter
         */
        public void updateCard(ListDataItem item, boolean isSceneAdapter) {
            // A null item leaves the holder's views as they were last bound.
            if (item == null) {
                return;
            }

            // Device items are detected through DeviceUtil rather than by data type.
            // updateDeviceCard assumes the device views were looked up, so the holder's view type
            // must be a device type.
            if (DeviceUtil.isDeviceListDataItem(item)) {
                updateDeviceCard(item);
            }

            // A scene card needs a scene payload; without one, the recycled views keep their
            // previous content.
            if (item.getDataType() == 0) {
                CardInfo scene = item.getSceneItem();
                if (scene != null) {
                    // The status line is hidden on scene cards, but its colour is still set to the
                    // theme's secondary colour.
                    mSceneStatus.setVisibility(View.GONE);
                    mSceneStatus.setTextColor(GuiUtil.getThemeColor(
                            ControlCenterManager.getInstance().getSystemUiContext(),
                            DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                                    : android.R.attr.textColorSecondary));
                    mSceneName.setText(scene.getTitle());
                    // On watches the name uses the inverse secondary colour; elsewhere it uses the
                    // theme's primary colour.
                    mSceneName.setTextColor(GuiUtil.getThemeColor(
                            ControlCenterManager.getInstance().getSystemUiContext(),
                            DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                                    : android.R.attr.colorPrimary));
                    updateImageViewIcon(scene, mSceneIcon);
                }
            }

            // Every card except the empty type 2 is blurred, unless this adapter is a
            // SceneCardAdapter.
            if (item.getDataType() != 2 && !isSceneAdapter) {
                BitmapProcess.blurCard(mCardView);
            }
        }

        public void updateImageViewIcon(CardInfo scene, SpriteAnimationView imageView) {
            if (scene == null || imageView == null) {
                return;
            }

            String iconUrl;
            String gifImage;
            // Watch icons come from the scene's base path plus fixed suffixes, while dark and
            // light modes use the scene's own icon URLs. For example, a base path ending in
            // /morning gives /morning_watch.png for the still icon and /morning_watchgif.png for
            // the sprite.
            if (DeviceEnvironment.isWatchDevice()) {
                iconUrl = scene.getIconBasePath() + "_watch.png";
                loadSpriteAnimationView(imageView, iconUrl);
                gifImage = scene.getIconBasePath() + "_watchgif.png";
            } else if (AiLifeManager.getInstance().isDarkMode()) {
                iconUrl = scene.getDarkIcon();
                loadSpriteAnimationView(imageView, iconUrl);
                gifImage = scene.getGifDarkIcon();
            } else {
                iconUrl = scene.getLinearIcon();
                loadSpriteAnimationView(imageView, iconUrl);
                gifImage = scene.getGifIcon();
            }

            // The still icon is requested first and the sprite second. Both load asynchronously,
            // so they can finish in either order.
            loadGif(imageView, gifImage);
        }

        /**
         * Called when writing or closing a sprite file fails. Deleting the file ensures that no
         * partial file stays stored under that name.
         */
        private void dealError(Context context, String name) {
            LogUtil.error(TAG, "loadGif error");
            File file = context.getFileStreamPath(name);
            if (file != null && file.exists()) {
                context.deleteFile(name);
            }
        }

        /**
         * Returns null when no system UI context is available, and also when the loaded drawable
         * is not a GradientDrawable; callers get null in both cases.
         */
        private GradientDrawable getBackground(boolean isChecked) {
            int closeBackgroundId = R.drawable.close_button_background;
            if (DeviceEnvironment.isWatchDevice()) {
                closeBackgroundId = R.drawable.close_button_background_watch;
            }
            Drawable item =
                    mContext.getDrawable(isChecked ? R.drawable.open_button_background : closeBackgroundId);
            Context siteContext = ControlCenterManager.getInstance().getSystemUiContext();
            if (siteContext == null) {
                return null;
            }
            GradientDrawable gradientDrawable = null;
            // Only a GradientDrawable can be recoloured through setColor. The checked state takes
            // the open colour as it is; the unchecked state takes the close colour with its alpha
            // replaced by 25 out of 255.
            if (item instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) item;
                // Raw colour resource ids of the system theme
                int openColorId = 33882528;
                // Watch devices use their own colour ids for both the open and the close state.
                if (DeviceEnvironment.isWatchDevice()) {
                    openColorId = 33882618;
                }
                int closeColorId = 33882613;
                if (DeviceEnvironment.isWatchDevice()) {
                    closeColorId = 33882614;
                }
                gradientDrawable.setColor(isChecked
                        ? siteContext.getColor(openColorId)
                        : ColorUtils.setAlphaComponent(siteContext.getColor(closeColorId),
                        QUICK_MENU_CLOSE_BACKGROUND_ALPHA));
            }
            return gradientDrawable;
        }

        // Get the power level and the corresponding loading icon
        private int getBatteryResourceId(int batteryLevel) {
            // Returns the icon of the first threshold not below the level, so index i of the two
            // arrays must pair up and both arrays must stay the same length. For 37 the loop stops
            // at 40 (index 4) and picks the 31-40 icon. Levels of 5 or lower, negatives included,
            // pick index 0; 100 picks the last entry; 101 and above reach the fallback.
            for (int i = 0, length = BATTERY_THRESHOLD_ARRAY.length; i < length; i++) {
                if (batteryLevel <= BATTERY_THRESHOLD_ARRAY[i]) {
                    return BATTERY_DRAWABLE_ARRAY[i];
                }
            }
            // Level above every threshold
            return R.drawable.ic_100_percent_electricity;
        }

        /**
         * Asks the image provider for the resource at url. The loaders read the reply under
         * IOT_DEVICE_IMAGE. Returns null when the context has no resolver.
         */
        private Bundle getContentResolverBundle(Context context, String url) {
            ContentResolver contentResolver = context.getContentResolver();
            return contentResolver == null ? null : contentResolver.call(BASE_URI, GET_IMAGE_RESOURCE, url, null);
        }

        /**
         * Checks the app's private files for a sprite already saved under name. When one exists,
         * it points the view at that file and returns true.
         */
        private boolean isGifExists(Context context, SpriteAnimationView gifView, String name) {
            File file = context.getFileStreamPath(name);
            if (file != null && file.exists()) {
                LogUtil.info(TAG, "has file");
                gifView.setSpriteName(name);
                return true;
            }
            return false;
        }

        /**
         * The range is inclusive: 0 and 100 are valid, while -1 or 101 shows the invalid
         * placeholder.
         */
        private boolean isHeadsetBatteryValid(int battery) {
            return battery >= 0 && battery <= 100;
        }

        /**
         * Saves the sprite sheet at url into a private file, then hands the file name to the view.
         */
        private void loadGif(SpriteAnimationView gifView, String url) {
            LogUtil.info(TAG, "loadGif, url=", LogUtil.getPrintNameFromUrl(url));
            // With an empty URL nothing is fetched, and the view keeps its current sprite.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The system UI context supplies both the resolver for the provider call and the
            // private file store.
            Context context = ControlCenterManager.getInstance().getSystemUiContext();
            if (context == null) {
                LogUtil.warn(TAG, "loadGif, context==null");
                return;
            }

            // The file name is the URL with its path separators removed. On Android the separator
            // is '/', so 'scene/icons/a.png' becomes 'sceneiconsa.png'.
            final String name = url.replaceAll(File.separator, "");

            // Runs on ThreadPoolUtil at high priority, and the task returns the url whatever the
            // outcome.
            ThreadPoolUtil.execute(() -> {
                FileOutputStream fos = null;

                Bundle bundle = getContentResolverBundle(context, url);
                if (bundle == null) {
                    return url;
                }

                byte[] gifByteArray = bundle.getByteArray(IOT_DEVICE_IMAGE);
                // Bytes are written only when the provider supplied them. An existing file of the
                // same name is replaced, because MODE_PRIVATE opens the file without appending.
                if (gifByteArray != null) {
                    try {
                        fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                        if (fos != null) {
                            fos.write(gifByteArray);
                        }
                    } catch (IOException ioException) {
                        // A failed write deletes the file so that no partial sprite remains.
                        dealError(context, name);
                    } finally {
                        // A failure while closing the stream also goes through dealError, which
                        // removes the file.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException ioException) {
                            dealError(context, name);
                        }
                    }
                }

                return url;
            }, new UiCallback() {
                @Override
                public void callback(Object result) {
                    // The callback ignores the task's result and posts setSpriteName(name) to the
                    // view's thread, so the view receives the name even when no bytes were
                    // written.
                    gifView.post(() -> {
                        LogUtil.info(TAG, "setSpriteName, url = ", LogUtil.getPrintNameFromUrl(url));
                        gifView.setSpriteName(name);
                    });
                }
            }, Priority.HIGH);
        }

        /**
         * Shows the bitmap for url in image. It takes the bitmap from sIconMap when cached;
         * otherwise it fetches the provider's bytes and decodes them on the thread pool.
         */
        private void loadImage(ImageView image, String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // Tagging the view with the URL lets the async callback notice that a recycled holder
            // has since been bound to another URL, and drop the stale result.
            image.setTag(url);
            Bitmap bitmap = sIconMap.get(url);
            if (bitmap != null) {
                LogUtil.info(TAG, "loadImage local");
                image.setImageBitmap(bitmap);
            } else {
                LogUtil.info(TAG, "loadImage net");
                ThreadPoolUtil.execute(() -> {
                    // This path gets its resolver from the holder's mContext, whereas the sprite
                    // loaders use the system UI context.
                    ContentResolver resolver = mContext.getContentResolver();
                    if (resolver == null) {
                        LogUtil.warn(TAG, "resolver == null");
                        return url;
                    }

                    Bundle bundle = resolver.call(BASE_URI, GET_IMAGE_RESOURCE, url, null);
                    if (bundle == null) {
                        LogUtil.warn(TAG, "bundle == null");
                        return url;
                    }

                    byte[] iconByteArray = bundle.getByteArray(IOT_DEVICE_IMAGE);
                    if (iconByteArray != null) {
                        // Bytes that cannot be decoded give a null bitmap and nothing is cached,
                        // so the next bind asks the provider again.
                        Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length);
                        if (iconBitmap != null) {
                            sIconMap.put(url, iconBitmap);
                            LogUtil.info(TAG, "sIconMap.put");
                        }
                    }

                    return url;
                }, new UiCallback() {
                    @Override
                    public void callback(Object result) {
                        // 在 UI 线程上更新 UI
                        image.post(() -> {
                            // The bitmap is applied only if the view's tag still equals the URL
                            // this task loaded. For example, a holder rebound from lamp.png to
                            // plug.png ignores the lamp result.
                            if (image.getTag() instanceof String && result instanceof String) {
                                if (TextUtils.equals((String) result, (String) image.getTag())) {
                                    // The bitmap is read back from the cache rather than passed
                                    // through the callback. If LRU eviction has removed it in the
                                    // meantime, the view is left unchanged.
                                    Bitmap bitmap = sIconMap.get(url);
                                    if (bitmap != null) {
                                        LogUtil.info(TAG, "get device bitmap success");
                                        image.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        });
                    }
                }, Priority.HIGH);
            }
        }

        private void loadSpriteAnimationView(SpriteAnimationView imageView, String url) {
            // Clearing the background first keeps a recycled view from showing the previous
            // scene's icon while the new one loads. It also leaves the view blank when the URL is
            // empty.
            imageView.setViewBackgroundDrawable(null);
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Context context = ControlCenterManager.getInstance().getSystemUiContext();
            if (context == null) {
                LogUtil.warn(TAG, "loadGif, context==null");
                return;
            }

            // Uses the same tag guard and the same shared sIconMap keys as loadImage, so a still
            // icon cached by one loader is found by the other.
            imageView.setTag(url);
            Bitmap bitmap = sIconMap.get(url);
            if (bitmap != null) {
                LogUtil.info(TAG, "loadSpriteAnimationView local");
                // The cached bitmap is wrapped with the system UI context's resources, so density
                // scaling follows that context.
                imageView.setViewBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
            } else {
                LogUtil.info(TAG, "loadSpriteAnimationView net");
                ThreadPoolUtil.execute(() -> {
                    Bundle bundle = getContentResolverBundle(context, url);
                    if (bundle == null) {
                        return url;
                    }

                    byte[] iconByteArray = bundle.getByteArray(IOT_DEVICE_IMAGE);
                    if (iconByteArray != null) {
                        Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length);
                        if (iconBitmap != null) {
                            sIconMap.put(url, iconBitmap);
                        }
                    }

                    return url;
                }, new UiCallback() {
                    @Override
                    public void callback(Object result) {
                        // 在 UI 线程上更新 UI
                        imageView.post(() -> {
                            if (imageView.getTag() instanceof String && result instanceof String) {
                                if (TextUtils.equals((String) result, (String) imageView.getTag())) {
                                    Bitmap bitmap = sIconMap.get(url);
                                    if (bitmap != null) {
                                        LogUtil.info(TAG, "loadSpriteAnimationView success");
                                        imageView.setViewBackgroundDrawable(
                                                new BitmapDrawable(context.getResources(), bitmap));
                                    }
                                }
                            }
                        });
                    }
                }, Priority.HIGH);
            }
        }

        /**
         * Binds PC assistant cards. The switch becomes INVISIBLE so its space is kept, the room
         * line is removed, and a status of exactly "1" means connected.
         */
        private void setAssistantInfo(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity == null) {
                LogUtil.warn(TAG, "setAssistantInfo deviceEntity is null");
                return;
            }
            mSwitchIcon.setVisibility(View.INVISIBLE);
            mRoomName.setVisibility(View.GONE);

            String status = deviceEntity.getStatus();
            mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
                            : android.R.attr.textColorPrimary));
            if (TextUtils.equals(status, "1")) {
                mDeviceIcon.setAlpha(NORMAL_ALPHA);
                mDeviceStatus.setText(mContext.getString(R.string.hiplay_devices_device_connected));
            } else {
                // Any other status, null included, shows "not connected" in the tertiary colour,
                // with the icon at half alpha.
                mDeviceStatus.setText(mContext.getString(R.string.hiplay_devices_device_not_connected));
                mDeviceStatus.setTextColor(
                        GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                                DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                                        : android.R.attr.textColorTertiary));
                mDeviceIcon.setAlpha(OFFLINE_DEVICE_ICON_ALPHA);
            }
        }

        private void setBackgroundAlpha(HiPlayDeviceCardEntity deviceEntity) {
            // Only offline cards with a switch type other than 0 are dimmed. A null entity, an
            // online device or switch type 0 restores full alpha on both the icon and the switch.
            if (deviceEntity == null || deviceEntity.isOnline() || deviceEntity.getDeviceSwitchType() == 0) {
                mDeviceIcon.setAlpha(NORMAL_ALPHA);
                mSwitchIcon.setAlpha(NORMAL_ALPHA);
                return;
            }

            // Offline cards get the icon at 0.5 and the switch at 0.2, and both the status and
            // room text take the tertiary colour (inverse on watches).
            mDeviceIcon.setAlpha(OFFLINE_DEVICE_ICON_ALPHA);
            mSwitchIcon.setAlpha(OFFLINE_DEVICE_BUTTON_ALPHA);
            mDeviceStatus.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                            : android.R.attr.textColorTertiary));
            mRoomName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                            : android.R.attr.textColorTertiary));
        }

        /**
         * Returns true when the card was fully handled as a headset or eyewear (switch types 5 and
         * 2), which tells updateDeviceCard to stop. Other types get their battery views hidden and
         * false. deviceEntity must be non-null, since it is read without a check.
         */
        private boolean setHeadSetOrEyeWearInfo(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity.getDeviceSwitchType() == 5 || deviceEntity.getDeviceSwitchType() == 2) {
                mBatteryIcon.setVisibility(View.GONE);
                mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
                                : android.R.attr.textColorPrimary));
                if (mHeadsetPowerDisplayLayout != null) {
                    mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
                }
                // An offline headset shows neither a battery level nor the ANC button.
                if (!deviceEntity.isOnline()) {
                    LogUtil.info(TAG, "headset disconnected");
                    if (mBatteryLevelLayout != null) {
                        mBatteryLevelLayout.setVisibility(View.GONE);
                    }
                    if (mAncIcon != null) {
                        mAncIcon.setVisibility(View.GONE);
                    }
                    // Headsets don't handle other types
                    return true;
                }
                mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
                                : android.R.attr.textColorPrimary));
                LogUtil.info(TAG, "setHeadSetOrEyeWearInfo name =", LogUtil.fuzzy(deviceEntity.getDeviceName()));
                // Three batteries (left, right and case) use the split display. If the level
                // arrays are too short, it falls back to the single battery icon below.
                if (deviceEntity.getBatteryNum() == 3) {
                    if (updateHeadSetBatteryDisplay(deviceEntity)) {
                        return true;
                    }
                }

                // On the single-battery path, the split layout is hidden and setIconVisible shows
                // the first level.
                if (mHeadsetPowerDisplayLayout != null) {
                    mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
                }

                setIconVisible(deviceEntity);
                // Headsets don't handle other types
                return true;
            }

            mBatteryIcon.setVisibility(View.GONE);
            if (mBatteryLevelLayout != null) {
                mBatteryLevelLayout.setVisibility(View.GONE);
            }

            return false;
        }

        /**
         * Fills one of the three headset items (left, right or case) with its icon, charging mark
         * and level, all tinted with the theme's secondary colour (inverse on watches).
         */
        private void setHeadsetItemBatteryDisplay(LinearLayout layout,
                int batteryLevel, int batteryChargeState, int headsetPlayerResId) {
            if (layout == null) {
                return;
            }

            int textColor = android.R.attr.textColorSecondary;
            if (DeviceEnvironment.isWatchDevice()) {
                textColor = android.R.attr.textColorSecondaryInverse;
            }
            int typeTextColor = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    textColor);

            ImageView imageViewItem = layout.findViewById(R.id.item_icon);
            if (imageViewItem != null) {
                imageViewItem.setImageResource(headsetPlayerResId);
                imageViewItem.getDrawable().setTint(typeTextColor);
            }

            ImageView imageIcon = layout.findViewById(R.id.charging_icon);
            if (imageIcon != null) {
                imageIcon.setImageResource(R.drawable.hwic_device_battery_charging);
                // Charge state 1 means charging. ANC layouts (types 6 and 7) remove an idle
                // charging mark entirely, while other layouts keep its space with INVISIBLE.
                boolean isCharging = batteryChargeState == 1;
                int mType = this.mType;
                if (mType == 6 || mType == 7) {
                    imageIcon.setVisibility(isCharging ? View.VISIBLE : View.GONE);
                } else {
                    imageIcon.setVisibility(isCharging ? View.VISIBLE : View.INVISIBLE);
                }
                imageIcon.getDrawable().setTint(typeTextColor);
            }

            TextView textViewPower = layout.findViewById(R.id.item_power);
            TextView imageViewPower = layout.findViewById(R.id.item_unit);
            // When either text view is missing, the icons are still set but the level is skipped.
            if (imageViewPower == null || textViewPower == null) {
                return;
            }

            textViewPower.setTextColor(typeTextColor);
            imageViewPower.setTextColor(typeTextColor);
            LogUtil.info(TAG, "setHeadsetItemBatteryDisplay: battery is ", batteryLevel);
            // For example, 85 shows "85" with its unit. -1 shows "--" and hides the unit while
            // keeping its space.
            if (isHeadsetBatteryValid(batteryLevel)) {
                textViewPower.setText(String.valueOf(batteryLevel));
                imageViewPower.setVisibility(View.VISIBLE);
                // On pads both the value and the unit are shrunk to PAINT_SIZE.
                if (DensityUtils.isPad()) {
                    textViewPower.setTextSize(PAINT_SIZE);
                    imageViewPower.setTextSize(PAINT_SIZE);
                }
            } else {
                textViewPower.setText(HEADSET_BATTERY_INVALID);
                imageViewPower.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Shows the first battery level as an icon plus a number. Empty level arrays, and eyewear
         * identified by DeviceCardStatusProcess, show nothing.
         */
        private void setIconVisible(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity == null) {
                return;
            }
            mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
                            : android.R.attr.textColorPrimary));
            int[] batteryLevels = deviceEntity.getBatteryLevels();
            if (batteryLevels == null || batteryLevels.length < 1 ||
                    DeviceCardStatusProcess.isPerrierEyeWear(deviceEntity.getProductId())) {
                return;
            }
            int batteryLevel = batteryLevels[0];
            // -1 marks an unknown level and leaves the battery views as they were. For example, 73
            // selects the 71-80 icon and sets the text to "73".
            if (batteryLevel != -1) {
                // Set up the battery icon
                mBatteryIcon.setImageResource(getBatteryResourceId(batteryLevel));
                mBatteryIcon.setVisibility(View.VISIBLE);
                int textColor = android.R.attr.textColorSecondary;
                if (DeviceEnvironment.isWatchDevice()) {
                    textColor = android.R.attr.textColorSecondaryInverse;
                }
                int typeTextColor = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        textColor);
                mBatteryIcon.setColorFilter(typeTextColor);

                if (mBatteryLevel != null) {
                    mBatteryLevel.setText(String.valueOf(batteryLevel));
                    mBatteryLevel.setTextColor(typeTextColor);
                }
                // The unit view is looked up from itemView on each call, rather than taken from
                // the mBatteryUnit field.
                TextView imageViewPower = itemView.findViewById(R.id.item_unit);
                if (imageViewPower != null) {
                    imageViewPower.setTextColor(typeTextColor);
                }
                if (mBatteryLevelLayout != null) {
                    mBatteryLevelLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Only switch types 3 and 4 get the quick-menu control; other types and a null entity hide
         * it.
         */
        private void setSwitchIcon(HiPlayDeviceCardEntity deviceEntity) {
            if (deviceEntity == null ||
                    (deviceEntity.getDeviceSwitchType() != 3 && deviceEntity.getDeviceSwitchType() != 4)) {
                mSwitchIcon.setVisibility(View.GONE);
                return;
            }
            mSwitchIcon.setDeviceCardEntity(deviceEntity);
            mSwitchIcon.setVisibility(View.VISIBLE);
            // Type 4 uses the Bluetooth drawable: 1 when the device is online with a non-zero
            // switch status, -1 otherwise.
            if (deviceEntity.getDeviceSwitchType() == 4) {
                if (deviceEntity.isOnline() && deviceEntity.getSwitchStatus() != 0) {
                    mSwitchIcon.setBluetoothDrawable(1);
                } else {
                    mSwitchIcon.setBluetoothDrawable(-1);
                }
            } else {
                // Type 3 with status 1 is drawn as on; any other status, -1 included, is drawn as
                // off.
                if (deviceEntity.getDeviceSwitchType() == 3 && deviceEntity.getSwitchStatus() == 1) {
                    mSwitchIcon.setImageResource(R.drawable.smarthome_device_switch_on, false);
                    // getBackground can return null when no system UI context exists, and that
                    // null is passed straight to the view.
                    mSwitchIcon.setBackgroundForDevice(getBackground(true), true);
                } else {
                    int smartHomeDeviceSwitch = R.drawable.smarthome_device_switch_off;
                    // On watches the off state still uses the on image and differs only by the
                    // close background from getBackground(false).
                    if (DeviceEnvironment.isWatchDevice()) {
                        smartHomeDeviceSwitch = R.drawable.smarthome_device_switch_on;
                    }
                    mSwitchIcon.setImageResource(smartHomeDeviceSwitch, false);
                    mSwitchIcon.setBackgroundForDevice(getBackground(false), false);
                }
            }
        }

        /**
         * Shows the separator between status and room only when both are visible, so it must run
         * after updateDeviceCard has set their visibility.
         */
        private void setTextViewLayout(HiPlayDeviceCardEntity deviceEntity) {
            if (mSpaceTab == null) {
                return;
            }

            if (mDeviceStatus.getVisibility() == View.VISIBLE && mRoomName.getVisibility() == View.VISIBLE) {
                // Online cards use the entity's status colour attribute; offline cards use the
                // tertiary colour (inverse on watches).
                int textColor = deviceEntity.isOnline() ? deviceEntity.getStatusColor()
                        : DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                        : android.R.attr.textColorTertiary;
                mSpaceTab.setVisibility(View.VISIBLE);
                mSpaceTab.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        textColor));
            } else {
                mSpaceTab.setVisibility(View.GONE);
            }
        }

        /**
         * Only switch type 2 shows the ANC button, and only while the device is online. The icon
         * is still refreshed for offline devices unless the status is -1.
         */
        private void updateAnc(HiPlayDeviceCardEntity deviceEntity, ListDataItem item) {
            if (deviceEntity == null || item == null || mAncIcon == null) {
                return;
            }
            if (deviceEntity.getDeviceSwitchType() != 2) {
                mAncIcon.setVisibility(View.GONE);
                return;
            }
            boolean isAncDevice = deviceEntity.getDeviceSwitchType() == 2;
            if (deviceEntity.isOnline() && isAncDevice) {
                mAncIcon.setVisibility(View.VISIBLE);
            } else {
                mAncIcon.setVisibility(View.GONE);
            }

            if (deviceEntity.getSwitchStatus() != -1) {
                // getAncResourceId also sets the button background, so the background and the icon
                // change together.
                mAncIcon.setImageResource(getAncResourceId(deviceEntity.getSwitchStatus()));
            }
        }

        /**
         * Rebinds every device field because holders are recycled. Shared defaults (full icon
         * alpha, hidden switch and separator) are reset first, and a type-specific branch then
         * overrides them.
         */
        private void updateDeviceCard(ListDataItem item) {
            // Expects a non-null device entity, since it is read without a check.
            HiPlayDeviceCardEntity deviceEntity = item.getDeviceItem();
            mDeviceName.setText(deviceEntity.getDeviceName());
            mDeviceName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    deviceEntity.getNameColorId()));

            // An empty room hides the room line, which in turn keeps setTextViewLayout from
            // showing the separator.
            if (!TextUtils.isEmpty(deviceEntity.getDeviceRoom())) {
                mRoomName.setVisibility(View.VISIBLE);
                mRoomName.setText(deviceEntity.getDeviceRoom());
                mRoomName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        deviceEntity.getStatusColor()));
            } else {
                mRoomName.setVisibility(View.GONE);
            }

            if (deviceEntity.isShared()) {
                mIsShare.setVisibility(View.VISIBLE);
            } else {
                mIsShare.setVisibility(View.INVISIBLE);
            }

            mDeviceIcon.setAlpha(NORMAL_ALPHA);
            mSwitchIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deviceEntity.getStatus())) {
                mDeviceStatus.setVisibility(View.VISIBLE);
                mDeviceStatus.setText(deviceEntity.getStatus());
                mDeviceStatus.setTextColor(
                        GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                                deviceEntity.getStatusColor()));
            } else {
                mDeviceStatus.setVisibility(View.GONE);
            }

            // This later assignment wins, so a non-shared card ends up GONE rather than INVISIBLE.
            mIsShare.setVisibility(deviceEntity.isShared() ? View.VISIBLE : View.GONE);
            // The icon loads asynchronously and may arrive after the rest of the card has been
            // bound.
            loadImage(mDeviceIcon, deviceEntity.getIconUrl());
            if (mSpaceTab != null) {
                mSpaceTab.setVisibility(View.GONE);
            }
            // ANC is updated before the headset branch, so it is set even when that branch returns
            // early.
            updateAnc(deviceEntity, item);
            // Headset and eyewear cards stop here; for all other cards, this call has already
            // hidden the battery icon and level.
            if (setHeadSetOrEyeWearInfo(deviceEntity)) {
                return;
            }
            // Cards that are not headsets never show the split battery display.
            mHeadsetPowerDisplayLayout.setVisibility(View.GONE);
            // Switch type 1 shows a battery level, PC assistants show their connection state, and
            // every other card gets the switch, offline dimming and the status-room separator.
            if (deviceEntity.getDeviceSwitchType() == 1) {
                setIconVisible(deviceEntity);
            } else if (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())) {
                setAssistantInfo(deviceEntity);
            } else {
                LogUtil.info(TAG, "updateDeviceCard name =", LogUtil.fuzzy(deviceEntity.getDeviceName()));
                setSwitchIcon(deviceEntity);
                setBackgroundAlpha(deviceEntity);
                setTextViewLayout(deviceEntity);
            }
        }

        // Headset battery updates
        private boolean updateHeadSetBatteryDisplay(HiPlayDeviceCardEntity deviceEntity) {
            // Shows the left, right and case levels from indices 0, 1 and 2 when both arrays hold
            // at least three entries, and hides the single battery layout. Returns false
            // otherwise, so the caller falls back to the single icon.
            if (deviceEntity != null && deviceEntity.getBatteryLevels() != null) {
                int[] batteryLevels = deviceEntity.getBatteryLevels();
                int[] batteryChargeStates = deviceEntity.getBatteryChargeStates();
                if (batteryLevels.length >= 3 && batteryChargeStates.length >= 3) {
                    if (mHeadsetPowerDisplayLayout != null) {
                        LogUtil.info(TAG, "updateHeadSetBatteryDisplay mHeadsetPowerDisplayLayout VISIBLE");
                        mHeadsetPowerDisplayLayout.setVisibility(View.VISIBLE);

                        LinearLayout leftLayout = mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_left);
                        setHeadsetItemBatteryDisplay(leftLayout, batteryLevels[0], batteryChargeStates[0],
                                R.drawable.hwic_device_battery_earphone_left);

                        LinearLayout rightLayout =
                                mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_right);
                        setHeadsetItemBatteryDisplay(rightLayout, batteryLevels[1], batteryChargeStates[1],
                                R.drawable.hwic_device_battery_earphone_right);

                        LinearLayout boxLayout = mHeadsetPowerDisplayLayout.findViewById(R.id.headset_power_item_box);
                        setHeadsetItemBatteryDisplay(boxLayout, batteryLevels[2], batteryChargeStates[2],
                                R.drawable.hwic_device_16643_case);
                    }
                    if (mBatteryLevelLayout != null) {
                        mBatteryLevelLayout.setVisibility(View.GONE);
                    }
                    // Returns true even when this holder's layout has no split battery layout.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Keeps the adapter's mIsAnimating flag in step with RecyclerView item animations, so
     * isRendering can report them.
     */
    public static class ItemAnimator extends DefaultItemAnimator {
        @NonNull
        public final DeviceListAdapter mAdapter;

        public ItemAnimator(@NonNull DeviceListAdapter adapter) {
            // requireNonNull fails at construction rather than on the first animation callback.
            mAdapter = Objects.requireNonNull(adapter);
        }

        @Override
        public void onAddStarting(RecyclerView.ViewHolder item) {
            super.onAddStarting(item);
            // Each starting add, change, move or remove, and each animation start, sets the flag.
            mAdapter.mIsAnimating = true;
        }

        @Override
        public void onAnimationFinished(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onAnimationFinished(viewHolder);
            // Cleared as soon as any single holder's animation finishes.
            mAdapter.mIsAnimating = false;
        }

        @Override
        public void onAnimationStarted(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onAnimationStarted(viewHolder);
            mAdapter.mIsAnimating = true;
        }

        @Override
        public void onChangeStarting(RecyclerView.ViewHolder oldHolder, boolean replaced) {
            super.onChangeStarting(oldHolder, replaced);
            mAdapter.mIsAnimating = true;
        }

        @Override
        public void onMoveStarting(RecyclerView.ViewHolder item) {
            super.onMoveStarting(item);
            mAdapter.mIsAnimating = true;
        }

        @Override
        public void onRemoveStarting(RecyclerView.ViewHolder item) {
            super.onRemoveStarting(item);
            mAdapter.mIsAnimating = true;
        }
    }
}
