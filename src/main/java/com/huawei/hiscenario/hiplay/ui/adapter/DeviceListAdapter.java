/*
 * Binds the entries of a ListDataManager to a RecyclerView as scene cards, placeholders, divider
 * tips, plain dividers and an empty-scene tip. getItemViewType reads each item's data type,
 * onCreateViewHolder maps that type to a layout, and ListViewHolder looks up the sub-views that
 * layout holds. On bind, updateCard styles the holder by the item's type. The panel flag set at
 * construction picks the home or edit card layout and its sizing, decides full-span centring, and
 * turns card blur off. The rendering and animating flags are package-visible so related code can
 * set them, and isRendering reports either one.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.animation.SpriteAnimationView;
import com.huawei.hiscenario.hiplay.ui.animation.SwitchAnimationView;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.jump.CustomColorAndClickSpan;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LoadImageUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.ColorResolver;

/**
 * Device list adapter
 *
 */
public abstract class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ListViewHolder> {
    private static final String TAG = "HiSceneDLA";

    /**
     * Replaced by each parent's context in onCreateViewHolder, so it is null until the first
     * holder is created.
     */
    Context mContext;

    /**
     * Read only by isRendering, together with mIsRendering; nothing in this class sets it.
     */
    boolean mIsAnimating;

    boolean mIsRendering;

    ListDataManager mDataManager;

    /**
     * Clears only the rendering flag, so isRendering still returns true while mIsAnimating is set.
     */
    final Runnable mRenderFlagResetAction = () -> mIsRendering = false;

    /**
     * Created lazily from the first context seen and then reused for every later parent.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Picks the scene-card layout and its sizing routine, allows full-span centring of scene
     * cards, and skips blurring when true.
     */
    private boolean mIsPanelScene;

    /**
     * Stays false with the two-argument constructor, so manual scene cards then get only their
     * static sprite icon and no GIF.
     */
    private boolean mNeedLoadGif;

    public DeviceListAdapter(ListDataManager dataManager, boolean isPanelScene) {
        mDataManager = dataManager;
        mIsPanelScene = isPanelScene;
    }

    public DeviceListAdapter(ListDataManager dataManager, boolean isPanelScene, boolean needLoadGif) {
        mDataManager = dataManager;
        mIsPanelScene = isPanelScene;
        mNeedLoadGif = needLoadGif;
    }

    /**
     * On bind view holder
     *
     * @param listViewHolder List view holder
     * @param position       Position
     */
    @Override
    public void onBindViewHolder(ListViewHolder listViewHolder, int position) {
        if (listViewHolder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        // When the manager has no item here, the holder is left showing whatever it was last bound
        // to.
        SceneListDataItem sceneListData = mDataManager.get(position);
        if (sceneListData == null) {
            LogUtil.warn(TAG, "onBindViewHolder: item is null");
            return;
        }
        listViewHolder.updateCard(sceneListData, mIsPanelScene, mNeedLoadGif);
    }

    /**
     * On create view holder
     *
     * @param viewGroup View group
     * @param viewType  View type
     * @return List view holder
     */
    @Override
    public DeviceListAdapter.ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is a scene card (home or edit variant), 1 a placeholder, 3 and 4 the manual and
        // auto divider tips, 5 a dividing view and 6 the empty-scene tip. Type 2, returned by
        // getItemViewType for a missing item, and any other value get the empty card layout.
        int viewId;
        switch (viewType) {
            case 0:
                viewId = mIsPanelScene ? R.layout.hiscene_home_scene_card_view : R.layout.hiscene_scene_card_edit_view;
                break;
            case 1:
                viewId = R.layout.hiscene_placeholder_scene_card;
                break;
            case 3:
                viewId = R.layout.hiscene_divider_manual_tip_item;
                break;
            case 4:
                viewId = R.layout.hiscene_divider_auto_tip_item;
                break;
            case 5:
                viewId = R.layout.hiscene_dividing_view;
                break;
            case 6: // Empty scene tip
                viewId = R.layout.hiscene_empty_scene_content_view;
                break;
            default:
                viewId = R.layout.hiscene_empty_card_view;
                break;
        }
        // The layout is chosen first but unused here: with no parent or context the method returns
        // null instead of a holder.
        if (viewGroup == null || viewGroup.getContext() == null) {
            return null;
        }
        mContext = viewGroup.getContext();
        if (mLayoutInflater == null){
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so its layout params are applied.
        View view = mLayoutInflater.inflate(viewId, viewGroup, false);
        return new ListViewHolder(mContext, viewType, view);
    }

    public List<SceneListDataItem> getData() {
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
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 2 when no item exists at the position. onCreateViewHolder then uses
        // the empty card layout, and updateCard leaves such a card unblurred.
        SceneListDataItem sceneListData = mDataManager.get(position);
        if (sceneListData != null) {
            return sceneListData.getDataType();
        }
        LogUtil.warn(TAG, "getItemViewType" + " SceneListData size is " + getData().size());
        return 2;
    }

    public int getRealSceneSize() {
        return mDataManager.getRealSceneSize();
    }

    public int getSceneSize() {
        return mDataManager.getSceneSize();
    }

    public boolean isRendering() {
        return mIsRendering || mIsAnimating;
    }

    /**
     * Only swaps the reference. The adapter is not notified here, so a notify call is needed
     * before RecyclerView re-reads the count and items.
     */
    public void setDataManager(ListDataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * List view holder
     *
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;

        private int mType;

        private TextView mSceneName;

        private TextView mSceneStatus;

        private TextView mEmptySceneTip;

        private RelativeLayout mDeleteLayout;

        private RelativeLayout mContentLayout;

        private RelativeLayout mClickView;

        private HwAdvancedCardView mCardView;

        private SpriteAnimationView mSceneIcon;

        private SwitchAnimationView mAutoSceneIcon;

        /**
         * List view holder constructor
         *
         * @param context  Context
         * @param viewType View type
         * @param view     View
         */
        public ListViewHolder(Context context, int viewType, View view) {
            super(view);
            mContext = context;
            mType = viewType;
            if (view == null) {
                return;
            }

            if (mType == 0) {
                mSceneName = view.findViewById(R.id.scene_name);
                mSceneIcon = view.findViewById(R.id.empty_scene_icon);
                mSceneStatus = view.findViewById(R.id.scene_status);
                mAutoSceneIcon = view.findViewById(R.id.empty_auto_scene_icon);
            }

            if (mType == 6) {
                mEmptySceneTip = view.findViewById(R.id.empty_scene_content_text);
            }

            mDeleteLayout = view.findViewById(R.id.delete_layout);
            mClickView = view.findViewById(R.id.card_click_view);
            mContentLayout = view.findViewById(R.id.content_layout);
            mCardView = view.findViewById(R.id.advance_card_view);
            if (mCardView != null) {
                // Turns off the card view's click animation, but only when the layout actually
                // contains that card.
                mCardView.setClickAnimationEnable(false);
            }
        }

        public SwitchAnimationView getAutoSceneIcon() {
            return mAutoSceneIcon;
        }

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

        public int getType() {
            return mType;
        }

        public void hideDelete() {
            if (mDeleteLayout != null) {
                mDeleteLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The type checks are separate ifs, but each data type matches at most one styling block.
         * A type 0 item whose CardInfo is null still gets its fonts and heights set and is blurred
         * in edit mode.
         */
        public void updateCard(SceneListDataItem sceneListData, boolean isPanelScene, boolean needLoadGif) {
            if (sceneListData == null) {
                return;
            }
            if (sceneListData.getDataType() == 0) {
                if (isPanelScene) {
                    // The two routines size different views: the panel version sets the card
                    // height, the edit version sets the click view and content layout heights.
                    setBaseSceneFont();
                } else {
                    setEditViewSceneFont();
                }
                CardInfo cardInfo = sceneListData.getSceneItem();
                if (cardInfo != null) {
                    // The status line is hidden on every bind, yet its colour is still refreshed
                    // from the theme.
                    mSceneStatus.setVisibility(View.GONE);
                    mSceneStatus.setTextColor(GuiUtil.getThemeColor(
                        ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.textColorSecondary));
                    mSceneName.setText(cardInfo.getTitle());
                    mSceneName.setTextColor(GuiUtil.getThemeColor(
                        ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
                    updateImageViewIcon(cardInfo, needLoadGif);
                    // Both branches set span and gravity explicitly because recycled holders keep
                    // the values from their previous item. Example: a centred full-width panel
                    // card reused for a normal card is reset to one column with no gravity.
                    if (isPanelScene && sceneListData.isFullSpan()) {
                        setFullSpan(this, true);
                        getCardContentLayout().setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        setFullSpan(this, false);
                        getCardContentLayout().setGravity(Gravity.NO_GRAVITY);
                    }
                }
            }

            if (sceneListData.getDataType() == 1) {
                // Gives the placeholder the same height as a real card, using the taller value
                // under big font.
                setPlaceSceneHeight();
            }

            if (sceneListData.getDataType() == 3
                || sceneListData.getDataType() == 4) {
                // The divider text is looked up on each bind without a null check, so both divider
                // layouts must contain dividerTxtView.
                HwTextView dividerTipText = itemView.findViewById(R.id.dividerTxtView);
                dividerTipText.setTextColor(
                    ColorResolver.getColor(getContext(), R.color.hiscene_edit_title_color));
                setFullSpan(this, true);
            }

            // The empty-scene tip spans all columns and is centred. setBaseSceneFont reads
            // mCardView's layout params, so this layout must contain advance_card_view.
            // mEmptySceneTip and emptySceneText are two lookups of the same id.
            if (sceneListData.getDataType() == 6) {
                setFullSpan(this, true);
                getCardContentLayout().setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView linkedImg = itemView.findViewById(R.id.empty_scene_icon);
                linkedImg.setColorFilter(GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
                TextView emptySceneText = itemView.findViewById(R.id.empty_scene_content_text);
                setBaseSceneFont();
                DensityUtil.setEmptySceneTipFont(mEmptySceneTip);
                emptySceneText.setTextColor(GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.textColorSecondary));
                initLinkedAction(emptySceneText);
            }
            // In edit mode, blur applies to every card except the empty card (type 2) and the
            // empty-scene tip (type 6).
            if (sceneListData.getDataType() != 2
                && sceneListData.getDataType() != 6 && !isPanelScene) {
                BitmapProcess.blurCard(mCardView);
            }
        }

        /**
         * Auto scenes show the switch icon, drawn on or off from the card status. Manual scenes
         * show the sprite icon, loaded from the dark or linear icon depending on dark mode. The
         * sprite is then tinted with the theme's primary colour, and its GIF is optionally loaded.
         */
        public void updateImageViewIcon(CardInfo cardInfo, boolean needLoadGif) {
            if (cardInfo == null) {
                return;
            }
            if (SceneUtil.isAutoScene(cardInfo.getType())) {
                // Shows the switch icon and hides the sprite; nothing changes unless both icons
                // exist.
                setSceneIconVisible(true);
                if (mAutoSceneIcon != null) {
                    mAutoSceneIcon.setSceneEnable(cardInfo.getStatus());
                    mAutoSceneIcon.setImageResource(
                        cardInfo.getStatus() ? R.drawable.hiscene_btn_on : R.drawable.hiscene_btn_off, false);
                    mAutoSceneIcon.setBackgroundForAutoSceneIcon(mContext, cardInfo.getStatus());
                } else {
                    LogUtil.error(TAG, "set auto scene icon is null");
                }
            } else {
                if (mSceneIcon == null) {
                    LogUtil.error(TAG, "manual icon imageView is null");
                    // Returns before changing visibility, so a card missing its sprite view keeps
                    // its current icon state.
                    return;
                }
                setSceneIconVisible(false);
                // Clears the drawable so a recycled holder does not keep the previous scene's icon
                // while the new one loads.
                mSceneIcon.setImageDrawable(null);
                if (GuiUtil.isInDarkMode()) {
                    // The tint is applied in the load callback so it lands on the newly loaded
                    // image and is not replaced by it.
                    LoadImageUtil.loadSpriteAnimationView(mSceneIcon, cardInfo.getDarkIcon(), () -> {
                        mSceneIcon.setDrawableColor(GuiUtil.getThemeColor(
                            ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
                    });
                    loadSceneGifIcon(mSceneIcon, cardInfo.getGifDarkIcon(), needLoadGif);
                } else {
                    LoadImageUtil.loadSpriteAnimationView(mSceneIcon, cardInfo.getLinearIcon(), () -> {
                        mSceneIcon.setDrawableColor(GuiUtil.getThemeColor(
                            ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
                    });
                    loadSceneGifIcon(mSceneIcon, cardInfo.getGifIcon(), needLoadGif);
                }
            }
        }

        /**
         * For CN accounts, puts the link phrase into the tip text with a format string, finds
         * where it landed and marks it with a coloured, clickable span. Other accounts get a plain
         * message. If the formatted tip does not contain the phrase (indexOf gives -1), nothing is
         * set and the text keeps its layout value.
         */
        private void initLinkedAction(TextView actionTextView) {
            Context context = getContext();
            if (context == null || actionTextView == null) {
                return;
            }
            if (ControlCenterManager.getInstance().isCnAccount()) {
                // Trimmed so the indexOf search below looks for the phrase without surrounding
                // spaces.
                String linkedText = context.getString(R.string.hiplay_long_click_add_voice).trim();
                String sceneTipText = context.getString(R.string.hiscene_jump_scene_discovery, linkedText);
                SpannableString spannableString = new SpannableString(sceneTipText);
                int titleColor = GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.textColorLink);
                int start = spannableString.toString().indexOf(linkedText);
                if (start >= 0 && start < spannableString.length()) {
                    CustomColorAndClickSpan span =
                        new CustomColorAndClickSpan(CustomColorAndClickSpan.JumpType.FROM_BASE_VIEW, titleColor);
                    // Example: a phrase found at index 10 with length 4 is spanned over 10 to 14.
                    // EXCLUSIVE_EXCLUSIVE keeps text added at either edge unstyled.
                    spannableString.setSpan(span, start, start + linkedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionTextView.setText(spannableString);
                    // Without LinkMovementMethod the TextView passes no touches to the span, so
                    // the link would show but not respond.
                    actionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                actionTextView.setText(R.string.hiscene_no_scene_to_support_control);
            }
        }

        /**
         * The GIF load is skipped unless the adapter was built with needLoadGif true; the static
         * sprite load runs either way.
         */
        private void loadSceneGifIcon(SpriteAnimationView sceneIcon, String gifIconPath, boolean needLoadGif) {
            if (!needLoadGif) {
                return;
            }
            LoadImageUtil.loadGif(sceneIcon, gifIconPath);
        }

        /**
         * Sets the whole card's height, using the taller big-font dimension when large fonts are
         * on. It then applies name and description fonts to views that are only looked up for type
         * 0.
         */
        private void setBaseSceneFont() {
            ViewGroup.LayoutParams layoutParams;
            if (DensityUtil.isBigFont()) {
                layoutParams = mCardView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_font_height_big);
            } else {
                layoutParams = mCardView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_height);
            }
            mCardView.setLayoutParams(layoutParams);
            DensityUtil.setNameFont(mSceneName);
            DensityUtil.setDescriptionFont(mSceneStatus);
        }

        /**
         * The edit layout sizes two views: the click view takes the edit card height, and the
         * content layout takes the same height as a panel card.
         */
        private void setEditViewSceneFont() {
            ViewGroup.LayoutParams layoutParams;
            if (DensityUtil.isBigFont()) {
                layoutParams = mClickView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_scene_font_height_big);
                mClickView.setLayoutParams(layoutParams);

                layoutParams = mContentLayout.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_font_height_big);
            } else {
                layoutParams = mClickView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_edit_scene_card_height);
                mClickView.setLayoutParams(layoutParams);

                layoutParams = mContentLayout.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_height);
            }
            mContentLayout.setLayoutParams(layoutParams);
            DensityUtil.setNameFont(mSceneName);
            DensityUtil.setDescriptionFont(mSceneStatus);
        }

        /**
         * Full span takes effect only under StaggeredGridLayoutManager params; with any other
         * layout manager the call just logs and changes nothing.
         */
        private void setFullSpan(ListViewHolder viewHolder, boolean isFullSpan) {
            if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(isFullSpan);
            } else {
                LogUtil.info(TAG, "not staggeredGridLayoutManager layoutParams");
            }
        }

        private void setPlaceSceneHeight() {
            ViewGroup.LayoutParams layoutParams;
            if (DensityUtil.isBigFont()) {
                layoutParams = mClickView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_font_height_big);
            } else {
                layoutParams = mClickView.getLayoutParams();
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.hiscene_scene_card_height);
            }
            mClickView.setLayoutParams(layoutParams);
        }

        /**
         * The argument picks which icon shows: true shows the auto switch and hides the sprite,
         * false the reverse. Both views must exist, or nothing changes.
         */
        private void setSceneIconVisible(boolean isAutoScene) {
            if (mAutoSceneIcon == null || mSceneIcon == null) {
                LogUtil.error(TAG, "start animation fail auto icon is null");
                return;
            }
            mAutoSceneIcon.setVisibility(isAutoScene ? View.VISIBLE : View.GONE);
            mSceneIcon.setVisibility(isAutoScene ? View.GONE : View.VISIBLE);
        }
    }
}
