/*
 * Binds the entries held by a ListDataManager to watch-style scene cards in a RecyclerView, using
 * each entry's data type as its view type. Binding fills the nested holder with the scene title
 * and icons, sets a spoken description and, for most types, a click listener on the card. A click
 * checks the network, then for scene entries starts the icon animation and asks
 * ControlDeviceManager to run the scene. The result returns through a binder callback and is shown
 * as a temporary status line and announced for accessibility. The holder also copies an animated
 * icon from a content provider into a private file off the main thread, and applies it only if the
 * holder has not been rebound meanwhile.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ailife.base.executor.Priority;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.ControlDeviceManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationView;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationViewEx;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;
import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import unnamed.StringResFormatter;
import unnamed.TaskRunner;

public class WatchSceneListAdapter extends RecyclerView.Adapter<WatchSceneListAdapter.ListViewHolder> {
    /**
     * Capacity of the holders' shared bitmap cache; with LruCache's default size measure of one
     * per entry, this means 100 bitmaps, not bytes.
     */
    public static final int MAX_CACHE_SIZE = 100;

    /**
     * Minimum gap in milliseconds, passed to ClickUtil, that a card click must keep from the
     * previous one to be handled.
     */
    public static final int CLICK_INTERVAL_MILLIS = 800;

    public static final long DELAY_MILLIS = 2000;

    public static final String TAG = "IotPlayWSLA";

    /**
     * Bundle key under which the content provider result carries the icon bytes read in
     * saveImageToFile.
     */
    public static final String IMAGE_KEY = "iotDeviceImage";

    /**
     * Click views of bound entries of type 1 or 6, keyed by adapter position; a later bind at the
     * same position replaces the earlier view.
     */
    public Map<Integer, View> clickViews = new HashMap<>();

    /**
     * Taken from the parent of the most recently created holder and used for strings and colours
     * in the status and description text; it is null until the first holder is created.
     */
    public Context context;

    /**
     * Created once from the first parent's context and reused for every later inflation.
     */
    public LayoutInflater inflater;

    public ListDataManager dataManager;

    public WatchSceneListAdapter(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent or parent context no holder is made. Every view type inflates the same
        // layout; the type only decides which child views the holder looks up.
        if (parent == null || parent.getContext() == null) {
            return null;
        }
        context = parent.getContext();
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return new ListViewHolder(context, viewType, inflater
                .inflate(R.layout.scene_itme_view_watch, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder viewHolder, int position) {
        ListDataItem item = dataManager.get(position);
        if (item == null) {
            LogUtil.warn(TAG, "onBindViewHolder: item is null");
            return;
        }
        viewHolder.bindItem(item);
        // Types 1 and 6 record their click view so it can be found later by position.
        if (item.getDataType() == 1
                || item.getDataType() == 6) {
            clickViews.put(position, viewHolder.getClickView());
        }
        if (item.getDataType() == 5) {
            View div = viewHolder.itemView.findViewById(R.id.divide_line);
            div.setVisibility(View.GONE);
        }
        // Turns on the press animation that the holder constructor switched off, and squares the
        // corners.
        HwAdvancedCardView cardView = viewHolder.getCardView();
        if (cardView != null) {
            cardView.setClickAnimationEnable(true);
            cardView.setRadius(0);
        }
        // The delete area is never shown in this list, so it is hidden on every bind, including
        // binds of recycled holders.
        viewHolder.hideDelete();
        // Type 2 is also what getItemViewType returns for a missing entry, so such rows and type 4
        // rows get no click listener.
        if (item.getDataType() != 4
                && item.getDataType() != 2) {
            viewClick(viewHolder, position, item);
        }
        // Runs for every row, clickable or not, so each bind resets the content description.
        setDescription(item.getDataType(), item, viewHolder.getClickView());
    }

    private static void restoreViews(TextView sceneStatus, TextView sceneName) {
        sceneStatus.setVisibility(View.GONE);
        sceneName.setVisibility(View.VISIBLE);
    }

    /**
     * Only type 0 entries with a scene get a spoken description: the title plus a comma, handed to
     * the formatter with the voice tip resource. Every other case sets an empty description, which
     * clears any text left from an earlier bind of a recycled view.
     */
    private void setDescription(int dataType, ListDataItem mListDataItem, View clickView) {
        if (clickView == null) {
            return;
        }
        String description = "";
        if (dataType == 0 && mListDataItem.getSceneItem() != null) {
            StringBuilder builder = new StringBuilder().append(mListDataItem.getSceneItem().getTitle()).append(", ");
            description = StringResFormatter.appendString(context, R.string.hiplay_scene_card_voice_tip, builder);
        }
        clickView.setContentDescription(description);
    }

    /**
     * Without network a short toast is shown and nothing runs; a position the data manager no
     * longer holds is ignored.
     */
    public final void onItemClick(ListViewHolder listViewHolder, int position) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hiplay_no_network);
            return;
        }
        ListDataItem listDataItem = dataManager.get(position);
        if (listDataItem != null) {
            startExecution(listViewHolder, listDataItem);
        }
    }

    public List<ListDataItem> getData() {
        return dataManager.getData();
    }

    public ListDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public int getItemCount() {
        // Counts all entries, including those that are not scenes.
        return getData().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's data type doubles as the view type; a missing entry falls back to type 2.
        ListDataItem listDataItem = dataManager.get(position);
        if (listDataItem != null) {
            return listDataItem.getDataType();
        }
        return 2;
    }

    public int getRealSceneSize() {
        return dataManager.getRealSceneSize();
    }

    public final void executeScene(final CardInfo sceneItem, final ListViewHolder listViewHolder) {
        if (sceneItem == null) {
            return;
        }
        // Sends the scenario id under the executeScene action; the error code in the reply decides
        // which status is shown.
        ControlDeviceManager
            .quickControl("executeScene", sceneItem.getScenarioId(), new ICommCallback.Stub() {
                @Override
                public void onResult(String deviceId, int errorCode, String action, String data)
                        throws RemoteException {
                    // Called through the binder stub, so it may run off the main thread;
                    // updateSceneStatus therefore posts its UI work to the status view.
                    updateSceneStatus(sceneItem, errorCode, listViewHolder);
                }
            });
    }

    public final void startExecution(ListViewHolder listViewHolder, ListDataItem listDataItem) {
        if (listDataItem == null) {
            return;
        }
        // Only scene items (type 0) are executed on click
        if (listDataItem.getDataType() == 1
                || listDataItem.getDataType() == 3
                || listDataItem.getDataType() == 6
                || listDataItem.getDataType() == 7
                || listDataItem.getDataType() != 0) {
            return;
        }
        // The sprite animation starts before the request is sent, giving feedback while the result
        // is pending.
        SpriteAnimationView view = listViewHolder.getSceneIcon();
        LogUtil.info(TAG, "view is null?", view == null);
        if (view != null) {
            view.start(true);
        }
        executeScene(listDataItem.getSceneItem(), listViewHolder);
    }

    public final void updateSceneStatus(final CardInfo sceneItem, final int errorCode,
            final ListViewHolder listViewHolder) {
        // Status views exist only in holders created for type 0, so other holders return here
        // unchanged.
        final TextView sceneStatus = listViewHolder.getSceneStatus();
        if (sceneStatus == null) {
            return;
        }
        // Posted so the view changes run on the UI thread, whatever thread delivered the result.
        sceneStatus.post(() -> {
            sceneStatus.setVisibility(View.VISIBLE);
            // Both branches start the spoken text from this prefix; for a scene titled Home it is
            // "Home, " then the voice tip and ", ", which is handed with the status resource to
            // the formatter.
            String cardDescription = sceneItem.getTitle() + ", " + context.getString(R.string.hiplay_scene_voice_tip)
                + ", ";
            final TextView sceneName = listViewHolder.getSceneName();
            if (sceneName != null) {
                sceneName.setVisibility(View.GONE);
            }
            String tts;
            // Error code 0 means success; any other value, negative included, shows the failure
            // text in the failure colour.
            if (errorCode == 0) {
                sceneStatus.setText(R.string.hiplay_ifttt_status_executed);
                sceneStatus.setTextColor(ContextCompat.getColor(context, R.color.emui_primary_inverse));
                tts = StringResFormatter.appendString(context, R.string.hiplay_ifttt_status_executed,
                    new StringBuilder().append(cardDescription));
            } else {
                sceneStatus.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                sceneStatus.setTextColor(ContextCompat.getColor(context, R.color.home_scenes_status_fail));

                tts = StringResFormatter.appendString(context, R.string.hiplay_scenemgr_ui_sdk_executed_fail,
                    new StringBuilder().append(cardDescription));
            }
            View view = listViewHolder.getCardView();
            if (view != null) {
                // Announced on the card so screen readers speak the run result.
                view.announceForAccessibility(tts);
            }
            // After DELAY_MILLIS (2000 ms) the status text is hidden again and the scene name
            // shown. A newer result cancels the pending hide of the earlier one.
            BaseSceneAdapter.scheduleStatusHide(sceneStatus, () -> restoreViews(sceneStatus, sceneName), DELAY_MILLIS);
        });
    }

    /**
     * Only replaces the reference; no change notification is sent here, so the list shows its old
     * rows until the adapter is notified.
     */
    public void setDataManager(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * The position is captured at bind time, so a click acts on whatever entry the data manager
     * holds at that position when the click happens.
     */
    public void viewClick(ListViewHolder listViewHolder, final int position, ListDataItem listDataItem) {
        if (listViewHolder == null) {
            LogUtil.warn(TAG, "holder is null");
            return;
        }

        View layout = listViewHolder.getCardView();
        if (layout == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click that ClickUtil reports as a fast double click within the 800 ms interval
                // is dropped.
                if (!ClickUtil.isFastDoubleClick(CLICK_INTERVAL_MILLIS)) {
                    onItemClick(listViewHolder, position);
                }
            }
        });
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public static LruCache<String, Bitmap> imageCache = new LruCache<>(MAX_CACHE_SIZE);

        public TextView sceneName;

        public SpriteAnimationViewEx sceneIcon;

        public TextView sceneStatus;

        public HwAdvancedCardView cardView;

        public RelativeLayout clickView;

        public RelativeLayout deleteLayout;

        public Context context;

        /**
         * The view type this holder was created for; it decided which child views were looked up.
         */
        public int type;

        /**
         * File name of this holder's newest icon request; the load callback compares against it to
         * drop results of requests made before a rebind.
         */
        private String gifFileName;

        public ListViewHolder(Context context, int type, View itemView, WatchSceneListAdapter adapter) {
            super(itemView);
            this.context = context;
            this.type = type;
            // With no item view only the context and type are set, and every view field stays
            // null.
            if (itemView == null) {
                return;
            }
            // Scene name, icon and status are looked up only for type 0; for other types these
            // fields stay null.
            if (type == 0) {
                sceneName = itemView.findViewById(R.id.scene_name);
                sceneIcon = itemView.findViewById(R.id.scene_icon);
                sceneStatus = itemView.findViewById(R.id.scene_status);
            }
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            clickView = itemView.findViewById(R.id.card_click_view);
            cardView = itemView.findViewById(R.id.advance_card_view);
            if (cardView != null) {
                cardView.setClickAnimationEnable(false);
            }
        }

        public final void loadGifIcon(final SpriteAnimationViewEx sceneIcon, final String url) {
            LogUtil.info(TAG, "loadGif, url=", LogUtil.getPrintNameFromUrl(url));
            // An empty or null url, or a missing application context, ends the load before any
            // work starts.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            final Context context = DeviceEnvironment.getAppContext();
            if (context == null) {
                LogUtil.warn(TAG, "loadGif, context==null");
                return;
            }
            // Removing every path separator gives a flat name usable with openFileOutput, e.g.
            // "icons/home_watchgif.png" becomes "iconshome_watchgif.png".
            final String fileName = url.replaceAll(File.separator, "");
            // Recorded before the background task starts, so a later call after a rebind overrides
            // it.
            gifFileName = fileName;
            // The copy runs on TaskRunner at high priority; its returned value is not used, only
            // the file name it wrote.
            TaskRunner.executeForResultWithPriority(() -> this.saveImageToFile(context, url, fileName),
                new UiCallback() {
                    @Override
                    public void callback(Object result) {
                        // Posted to the icon view's thread; the name check discards the result
                        // when the holder has since started loading another icon.
                        sceneIcon.post(() -> {
                            if (!fileName.equals(gifFileName)) {
                                return;
                            }
                            LogUtil.info(TAG, "watch adapter setSpriteName, url = ",
                                LogUtil.getPrintNameFromUrl(url));
                            sceneIcon.setSpriteName(fileName);
                        });
                    }
                }, Priority.HIGH);
        }

        // Copies the image bytes from the content provider into app-private storage
        public final Object saveImageToFile(Context context, final String url, final String fileName)
                throws Exception {
            // The provider's bundle for the url carries the bytes under IMAGE_KEY; with no bytes
            // nothing is written.
            Bundle bundle = LoadImageUtil.getContentResolverBundle(context, url);
            SafeBundle safeBundle = new SafeBundle(bundle);
            byte[] pic = null;
            pic = safeBundle.getByteArray(IMAGE_KEY);
            if (pic != null) {
                FileOutputStream fos = null;
                try {
                    // MODE_PRIVATE creates or overwrites the file in the app's own files
                    // directory.
                    fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    if (fos != null) {
                        fos.write(pic);
                    }
                } catch (IOException e) {
                    // A failed write or close removes the file, so no partial image is left for
                    // setSpriteName to pick up.
                    deleteCachedFile(context, fileName);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            deleteCachedFile(context, fileName);
                        }
                    }
                }
            }
            // Returns the url whether or not a file was written.
            return url;
        }

        public final void deleteCachedFile(Context context, String fileName) {
            // Logs an error, then deletes the named file from the app's files directory if it
            // exists.
            LogUtil.error(TAG, "loadGif error");
            File file = context.getFileStreamPath(fileName);
            if (file != null && file.exists()) {
                context.deleteFile(fileName);
            }
        }

        public void bindItem(ListDataItem listDataItem) {
            if (listDataItem == null) {
                return;
            }
            // Only type 0 entries with a scene are filled in; other types leave the holder's views
            // as they were.
            switch (listDataItem.getDataType()) {
                case 0:
                    CardInfo cardInfo = listDataItem.getSceneItem();
                    if (cardInfo == null) {
                        return;
                    }
                    sceneName.setText(cardInfo.getTitle());
                    // The title colour comes from the current theme's secondary inverse text
                    // attribute.
                    sceneName.setTextColor(GuiUtil.getThemeColor(context, android.R.attr.textColorSecondaryInverse));
                    updateImageViewIcon(cardInfo, sceneIcon);
                    break;
                default:
                    break;
            }
        }

        public HwAdvancedCardView getCardView() {
            return cardView;
        }

        public RelativeLayout getClickView() {
            return clickView;
        }

        public Context getContext() {
            return context;
        }

        public SpriteAnimationViewEx getSceneIcon() {
            return sceneIcon;
        }

        public TextView getSceneName() {
            return sceneName;
        }

        public TextView getSceneStatus() {
            return sceneStatus;
        }

        public int getType() {
            return type;
        }

        public void hideDelete() {
            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.GONE);
            }
        }

        public final void applyIconColor(SpriteAnimationViewEx sceneIcon, final Drawable drawable) {
            if (sceneIcon != null) {
                // Tints the sprite icon with the primary inverse colour once the static image has
                // loaded.
                sceneIcon.setDrawableColor(context.getColor(R.color.emui_primary_inverse));
            }
        }

        public void updateImageViewIcon(CardInfo sceneItem, SpriteAnimationViewEx sceneIcon) {
            if (sceneItem == null || sceneIcon == null) {
                return;
            }
            // Two icons come from the scene's base path: for base path "p" the static
            // "p_watch.png", tinted on load, and the animated "p_watchgif.png", copied to a file
            // through loadGifIcon.
            LoadImageUtil.loadSpriteAnimationView(sceneIcon, sceneItem.getIconBasePath() + "_watch.png",
                    (drawable) -> applyIconColor(sceneIcon, drawable));
            loadGifIcon(sceneIcon, sceneItem.getIconBasePath() + "_watchgif.png");
        }
    }
}
