/*
 * Runs a full-screen card editor with two lists: the cards currently shown, in a scrolling list,
 * and the candidate cards, in a bottom sheet the user can drag between collapsed, middle and
 * expanded tops. When the view becomes visible it waits for the IoT service and a privacy check.
 * It then copies the shared lists from DataProcessManager into private ListDataManager copies and
 * binds them to two RecyclerViews. Clicks, deletes and drags move cards between the copies with
 * move and add animations. Finishing or confirming the save dialog writes the copies back to
 * DataProcessManager, stores them in the cloud, reports the edit and plays the exit animation. The
 * isDeleting and pendingSync flags put off a save until a running delete has placed its card in
 * the candidate list.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.BiReportUtil;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.EditDeviceEntity;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.ServiceBoundListener;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeInsetsUtils;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.systemui.DevPlugin;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.ui.adapter.CandidateDeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.adapter.EditDeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.animation.EditAnimationHelper;
import com.huawei.hilink.framework.plugin.ui.animation.ScaleInOutAnimationFactory;
import com.huawei.hilink.framework.plugin.ui.drag.DragManager;
import com.huawei.hilink.framework.plugin.ui.drag.DragViewHelper;
import com.huawei.hilink.framework.plugin.ui.drag.EditDragView;
import com.huawei.hilink.framework.plugin.ui.drag.RecycleTouchCallback;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hiscenario.hiplay.ControlCenterScenario;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import unnamed.CardIdMapper;
import androidx.core.content.ContextCompat;
import unnamed.BaseLocaleUtil;
import androidx.annotation.NonNull;
import unnamed.TaskRunner;

/**
 * Acts as the edit adapter's click listener, the candidate adapter's click listener and
 * device-count source, a DataProcessManager data listener and the DragManager listener. All fields
 * are public and mutable, and most stay null until inflateAndBind and showEditView have run.
 */
public class HiPlayDeviceEditView extends RelativeLayout implements EditDeviceListAdapter.ClickListener,
    CandidateDeviceListAdapter.ItemClickListener, CandidateDeviceListAdapter.DeviceCountCallback,
    DataChangeListener, DragManager.DragChangeListener {
    public static final int MIN_VISIBLE_INDEX = 0;
    public static final String LOG_TAG = "IotPlayHPDEV";

    /**
     * Data type value compared with ListDataItem.getDataType() to spot scene cards, which take the
     * row-shifting move animations when added or deleted.
     */
    public static final int ITEM_TYPE_SCENE = 0;

    /**
     * Column count used by the edit list on every device, and by the phone branch of the row-fill
     * checks (count % columns == 0).
     */
    public static final int COLUMN_COUNT_PHONE = 2;

    /**
     * Column count of the candidate list on large pads; also used in the pad branch of the
     * row-fill checks.
     */
    public static final int COLUMN_COUNT_PAD = 3;

    /**
     * One-position step: createAnimationHolder looks at targetPosition - 1, and the row checks use
     * (count - 1) % columns to ask whether one fewer card would also leave one fewer row.
     */
    public static final int SPAN_SINGLE = 1;

    public static final int TIP_TEXT_MAX_SIZE = 12;

    public static final int AUTO_SIZE_MIN_STEP = 2;

    /**
     * Gap in dp added to a card's height to get one row's move distance; if dipToPx maps 4 dp to
     * 12 px, a 200 px card gives a 212 px row step.
     */
    public static final int ITEM_GAP_DP = 4;

    /**
     * Used as a 10 ms delay before scrolling to a newly added card in onCandidateAnimationDone and
     * onCurrentAnimationDone.
     */
    public static final int AUTO_SIZE_STEP = 10;

    /**
     * Delay between a spoken add or delete announcement and the focus event on the affected card,
     * and before showMaxDeviceTip restores the normal tip.
     */
    public static final int VOICE_ANNOUNCE_DELAY_MS = 1500;

    public static final int MAX_DEVICE_TIP_ID = 17;

    /**
     * Delay before the adapter is told of a removal when no neighbouring card needs a move
     * animation.
     */
    public static final int REMOVE_DELAY_MS = 450;

    /**
     * Upper sp bound for the tip text's uniform auto-size (see updateTipAutoSize).
     */
    public static final int TEXT_SIZE_MAX = 12;

    /**
     * Lower sp bound for the tip text's uniform auto-size, stepping by 1 sp up to TEXT_SIZE_MAX.
     */
    public static final int TEXT_SIZE_MIN = 9;

    public static final int AUTO_SIZE_UNIFORM = 1;
    /**
     * Context passed to the constructor; every constructor sets it, and it is used for strings,
     * drawables and dp conversion.
     */
    public Context context;

    /**
     * State the drag icon currently shows. updateDragIcon changes it live while the sheet moves,
     * whereas savedDragViewState changes only when a scroll ends, on a click or on a reset.
     */
    public DragViewHelper.DragViewState dragViewState = DragViewHelper.DragViewState.COLLAPSED;

    // 屏幕高度
    public int windowHeight;

    /**
     * Built once by confirmExit and reused on later back presses; dismissDialog closes it if
     * showing.
     */
    public AlertDialog saveDialog;

    /**
     * List of cards currently shown, backed by currentDataManager through EditDeviceListAdapter.
     */
    public RecyclerView currentRecyclerView;

    /**
     * Scroll container of the edit list; its scroll offset and content height drive the vertical
     * offsets in computeTopOffset and computeItemScrollOffset.
     */
    public NestedScrollView scrollView;

    /**
     * Created in initEditLayout and attached through an ItemTouchHelper; dispatchTouchEvent checks
     * for null because touches can arrive before the edit layout exists.
     */
    public RecycleTouchCallback recycleTouchCallback;
    /**
     * List of hidden (candidate) cards shown in the bottom sheet and backed by
     * candidateDataManager.
     */
    public RecyclerView candidateRecyclerView;

    public RelativeLayout rootView;

    /**
     * Bottom-sheet container; its top decides the drag state, and its height is changed together
     * with its top so its bottom stays put.
     */
    public RelativeLayout candidateRootView;

    public RelativeLayout titleView;

    public RelativeLayout editArea;

    public RelativeLayout emptyPageTip;

    public RelativeLayout recycleViewWrap;

    public RelativeLayout currentTitleRoot;

    public ImageView emptyImage;

    public EditDragView dragView;

    public ImageView dragIcon;

    public TextView tipTextView;

    public TextView noDeviceText;

    public TextView skipLinkText;

    /**
     * Bottom bar holding the finish button; hidden or shown together with the lists.
     */
    public RelativeLayout finishLayout;

    public RelativeLayout finishButtonBg;

    public RelativeLayout candidateBg;

    /**
     * Private editable copy of the shown cards. refreshCurrentData replaces it, and only
     * syncAndSaveEdits writes it back to DataProcessManager.
     */
    public ListDataManager currentDataManager;

    /**
     * Private editable copy of the candidate cards, replaced by refreshCandidateData and written
     * back by syncAndSaveEdits.
     */
    public ListDataManager candidateDataManager;

    /**
     * Scene items of the shared list taken at refresh time, reported next to the edited scene
     * items when the edit is saved.
     */
    public List<CardInfo> originalSceneItems;

    /**
     * Device items of the shared list taken at refresh time, reported next to the edited device
     * items when the edit is saved.
     */
    public List<HiPlayDeviceCardEntity> originalDeviceItems;

    public TextView titleTextView;

    public TextView finishButton;

    /**
     * True after showEditView; set back to false when the window or this view stops being visible.
     * While false, onDataRefresh only sets dataChangedWhileHidden and onConfigurationChanged skips
     * relayout.
     */
    public boolean isEntry = false;

    /**
     * A non-null value marks the edit list as set up, so initEditLayout builds adapter, decoration
     * and touch helper once.
     */
    public HiPlayLayoutManager editLayoutManager;

    /**
     * A non-null value marks the candidate list as set up, so initCandidateList runs its setup
     * once.
     */
    public HiPlayLayoutManager candidateLayoutManager;

    /**
     * Created in inflateAndBind and fed every touch event by dispatchTouchEvent, so inflateAndBind
     * must run before the view gets touches.
     */
    public DragManager dragManager;

    /**
     * Saved by onItemClickToAdd so a slide-mode removal from the candidate list can run later in
     * scrollToAddedItem, after the card is in the edit list.
     */
    public ListDataManager pendingDataManager;

    /**
     * Candidate position of the card whose removal may be deferred; pairs with pendingDataManager
     * and pendingAdapter.
     */
    public int pendingPosition = 0;

    /**
     * Candidate adapter to refresh when the deferred removal runs.
     */
    public RecyclerView.Adapter<?> pendingAdapter;

    /**
     * Last safe-area padding from onApplyWindowInsets; applied to the finish bar, title and
     * candidate background.
     */
    public Rect safePadding;

    /**
     * Sheet state when the last drag or click settled. computeReleaseTop and onMoveListener branch
     * on it, and onConfigurationChanged turns any non-collapsed value into EXPANDED.
     */
    public DragViewHelper.DragViewState savedDragViewState = DragViewHelper.DragViewState.COLLAPSED;

    /**
     * Set on every click-add from the isSlide flag. When true, removeCandidateItem uses the slide
     * animation and scrollToAddedItem does the candidate removal after the add.
     */
    public boolean removeWithSlide = false;

    /**
     * Refreshed by updateNoDeviceTip from CustUtil.isCnAccount and used to choose between the two
     * sets of empty-list tip strings.
     */
    public boolean isCnAccount = true;

    /**
     * Adds a 6 dp horizontal gap between two columns by adapter-position parity. In left-to-right
     * layouts even positions (left column) get right padding and odd positions get left padding,
     * so position 3 gets 6 dp on its left.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // 2:列数
            if (!DensityUtils.isRtl()) {
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = DensityUtils.dipToPx(context, 6f);
                    outRect.left = 0;
                } else {
                    outRect.left = DensityUtils.dipToPx(context, 6f);
                    outRect.right = 0;
                }
            } else {
                // Right-to-left layouts mirror the columns: even positions sit on the right, so
                // they take the gap on their left.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = DensityUtils.dipToPx(context, 6f);
                    outRect.right = 0;
                } else {
                    outRect.right = DensityUtils.dipToPx(context, 6f);
                    outRect.left = 0;
                }
            }
        }
    };

    // 标记是否正在执行删除
    public boolean isDeleting = false;

    /**
     * Set when a save is asked for while a delete is still running. addItemToCandidate runs the
     * save once the deleted card reaches the candidate list, and hideEditPanel clears it.
     */
    public boolean pendingSync = false;

    /**
     * Set only while it is 0, so the first non-zero left safe inset is kept for later
     * getLeftEdgeWidth calls.
     */
    public int leftEdgeWidth = 0;

    /**
     * 是否已自动展开拖拽视图
     */
    public boolean dragIconEnabled = true;

    /**
     * Held in a field so that the same instance can be posted and later removed in
     * showMaxDeviceTip.
     */
    public Runnable showDragIconRunnable = () -> showDragIcon();

    /**
     * 视图隐藏时数据是否发生变化
     */
    public boolean dataChangedWhileHidden = false;

    /**
     * Stays null on big pads because initDragView returns before creating it; showDragIcon checks
     * it before simulating a click.
     */
    public DragHelperCallback dragHelperCallback;

    /**
     * Fields stay null until inflateAndBind is called with a layout; only this constructor logs
     * the instance hash.
     */
    public HiPlayDeviceEditView(Context context) {
        super(context);
        this.context = context;
        LogUtil.info(LOG_TAG, "new HiPlayDeviceEditView,", hashCode());
    }

    public HiPlayDeviceEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HiPlayDeviceEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Empty here and not final; called after the data refresh in showEditView and after relayout
     * in onConfigurationChanged, so a subclass can add its own refresh step.
     */
    public void onRefreshHook() {
    }

    private void refreshEmptyState() {
        updateEmptyViews();
    }

    /**
     * The action string picks the list: "currentData" or "candidateData"; any other value does
     * nothing. onDataUpdate posts this, so it runs on the view's thread.
     */
    public final void notifyItemUpdated(String action, int index) {
        if ("currentData".equals(action) && currentRecyclerView != null
            && currentRecyclerView.getAdapter() != null) {
            currentRecyclerView.getAdapter().notifyItemChanged(index);
        }
        if ("candidateData".equals(action) && candidateRecyclerView != null
            && candidateRecyclerView.getAdapter() != null) {
            candidateRecyclerView.getAdapter().notifyItemChanged(index);
        }
    }

    /**
     * Rebinds the whole list named by the action, then always recomputes the empty views and tip
     * text, even for an unknown action.
     */
    public final void refreshAdapters(String action) {
        if ("currentData".equals(action) && currentRecyclerView != null
            && currentRecyclerView.getAdapter() != null) {
            currentRecyclerView.getAdapter().notifyDataSetChanged();
        }
        if ("candidateData".equals(action) && candidateRecyclerView != null
            && candidateRecyclerView.getAdapter() != null) {
            candidateRecyclerView.getAdapter().notifyDataSetChanged();
        }
        updateEmptyViews();
    }

    /**
     * Aims at the candidate list at the position the added card left, which after removal holds
     * the next candidate card.
     */
    public final void announceItemAdded(int position) {
        announceItemAt(position, true);
    }

    /**
     * If the position is past the last attached child, focus goes to the first card instead.
     * A missing holder, or one that is not a ListViewHolder, sends nothing.
     */
    public final void announceItemAt(int position, boolean isCandidate) {
        RecyclerView.ViewHolder target;
        if (isCandidate) {
            if (position >= candidateRecyclerView.getChildCount()) {
                target = candidateRecyclerView.findViewHolderForAdapterPosition(0);
            } else {
                target = candidateRecyclerView.findViewHolderForAdapterPosition(position);
            }
        } else {
            if (position >= currentRecyclerView.getChildCount()) {
                target = currentRecyclerView.findViewHolderForAdapterPosition(0);
            } else {
                target = currentRecyclerView.findViewHolderForAdapterPosition(position);
            }
        }
        // Only a DeviceListAdapter.ListViewHolder is used; the focus event comes from its click
        // view rather than the item root.
        if (target instanceof DeviceListAdapter.ListViewHolder) {
            View clickView = ((DeviceListAdapter.ListViewHolder) target).getClickView();
            if (clickView != null) {
                clickView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    /**
     * Aims at the edit list at the deleted position, which by then holds the card that moved up
     * into the slot.
     */
    public final void announceDeleteDone(int position) {
        announceItemAt(position, false);
    }

    /**
     * Completion step of the candidate move animation: the item stays in the data until the
     * animation ends, then is removed, and an emptied list switches the tip to the empty hint.
     */
    public final void removeAfterMove(ListDataManager dataManager, int position, RecyclerView.Adapter<?> adapter) {
        LogUtil.info("EditAnimationHelper", "startItemMoveAnimation finish");
        dataManager.removeData(position);
        adapter.notifyDataSetChanged();
        if (dataManager.getData().size() == 0) {
            showEmptyHint();
        }
    }

    /**
     * Posted REMOVE_DELAY_MS after startRemoveAnimation has already removed the data, so the list
     * is rebound only after the fade time.
     */
    public final void notifyRemovedAndRefresh(RecyclerView.Adapter<?> adapter) {
        adapter.notifyDataSetChanged();
        updateEmptyViews();
    }

    /**
     * Completion step of the slide removal. It calls showEmptyHint unconditionally, which shrinks
     * the sheet to tip height and resets both states to COLLAPSED; updateEmptyViews then sets the
     * tip text from the real candidate count.
     */
    public final void removeAfterSlide(ListDataManager dataManager, int position, RecyclerView.Adapter<?> adapter) {
        LogUtil.info("EditAnimationHelper", "last card remove animation finish");
        dataManager.removeData(position);
        adapter.notifyDataSetChanged();
        showEmptyHint();
        updateEmptyViews();
    }

    /**
     * Completion step of the edit-list move animation; the data was removed before the animation
     * started, so only a rebind and empty-state update remain.
     */
    public final void notifyMoveFinished(RecyclerView.Adapter<?> adapter) {
        LogUtil.info("EditAnimationHelper", "startItemMoveAnimation finish");
        adapter.notifyDataSetChanged();
        updateEmptyViews();
    }

    /**
     * init
     *
     * @param context Context
     * @param layout layout id
     */
    public void inflateAndBind(Context context, int layout) {
        // Inflates the layout into this view, so every later findViewById call searches this
        // layout.
        LayoutInflater.from(context).inflate(layout, this);
        rootView = findViewById(R.id.activity_root_view);
        titleTextView = findViewById(R.id.title_text_view);
        editArea = findViewById(R.id.edit_area);
        emptyPageTip = findViewById(R.id.empty_page_tip);
        emptyImage = findViewById(R.id.image);
        titleView = findViewById(R.id.title_view);
        candidateRootView = findViewById(R.id.candidate_root_view);
        scrollView = findViewById(R.id.scroll_view);
        recycleViewWrap = findViewById(R.id.recycle_view_wrap);
        currentRecyclerView = findViewById(R.id.device_list_recycle);
        currentTitleRoot = findViewById(R.id.current_title_root);
        finishButtonBg = findViewById(R.id.finish_button_bg);
        candidateBg = findViewById(R.id.candidate_bg);
        // Turning off change animations on both lists stops notifyItemChanged and
        // notifyDataSetChanged from cross-fading cards while the custom animations run.
        RecyclerView.ItemAnimator mCurrentItemAnimator = currentRecyclerView.getItemAnimator();
        if (mCurrentItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mCurrentItemAnimator).setSupportsChangeAnimations(false);
        }
        currentRecyclerView.setTag(Integer.valueOf(-1));
        candidateRecyclerView = findViewById(R.id.edit_list_recycle);
        RecyclerView.ItemAnimator mEditItemAnimator = candidateRecyclerView.getItemAnimator();
        if (mEditItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mEditItemAnimator).setSupportsChangeAnimations(false);
        }
        dragManager = new DragManager();
        finishLayout = findViewById(R.id.button_edit_finish_layout);
        // initButtons must come before the first updateFinishButtonFont call it makes, since that
        // reads finishButton, which initButtons looks up.
        initButtons();
        dragIcon = findViewById(R.id.drag_icon);
        tipTextView = findViewById(R.id.tip_text);
        updateTipAutoSize();
        // noDeviceText is looked up before setupSkipLink because that method sets its color.
        noDeviceText = emptyPageTip.findViewById(R.id.no_device_txt);
        skipLinkText = emptyPageTip.findViewById(R.id.skip_link_txt);
        setupSkipLink(skipLinkText);
        // initDragView must precede updateFonts, which reads dragView's layout params.
        initDragView();
        updateWindowHeight();
        updateFonts();
        // All edit content starts hidden; showEditView makes it visible once the service is bound
        // and privacy needs no signing.
        scrollView.setVisibility(View.GONE);
        candidateRootView.setVisibility(GONE);
        currentTitleRoot.setVisibility(View.GONE);
    }

    /**
     * Builds the skip notice with the trimmed app name inserted and colors only that name with a
     * clickable CustomColorAndClickSpan. If the name is not found in the notice, neither the text
     * nor the movement method is set, so the layout text stays.
     */
    public final void setupSkipLink(TextView skipLink) {
        Context skipContext = getContext();
        if (skipContext == null) {
            return;
        }
        noDeviceText.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
            .getSystemUiContext(), android.R.attr.colorPrimaryDark));
        // Trimmed once so the same string is both formatted into the notice and searched for,
        // keeping the span indices aligned.
        String deviceManger = skipContext.getString(R.string.hiplay_ailife_name).trim();
        String skipNotice = skipContext.getString(R.string.hiplay_skip_ailife_notice, deviceManger);
        SpannableString ss = new SpannableString(skipNotice);
        int activate = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorControlActivated);
        int start = ss.toString().indexOf(deviceManger);
        if (start >= 0 && start < ss.length()) {
            ss.setSpan(new CustomColorAndClickSpan(activate), start, start + deviceManger.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipLink.setText(ss);
            // LinkMovementMethod lets taps on the TextView reach the clickable span.
            skipLink.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Loads the empty picture only while the empty tip is visible; resource 0 clears the image
     * when it is hidden.
     */
    private void updateEmptyImage() {
        if (emptyPageTip.getVisibility() == View.VISIBLE) {
            emptyImage.setImageResource(R.drawable.edit_empty_view);
        } else {
            emptyImage.setImageResource(0);
        }
    }

    /**
     * Chooses the pad, phone-landscape or phone size and writes it into the existing layout params
     * object; setLayoutParams is not called here.
     */
    public void updateEmptyImageSize() {
        ViewGroup.LayoutParams lp = emptyImage.getLayoutParams();
        int imageSize;
        if (DensityUtils.isBigPad(context)) {
            imageSize = getResources().getDimensionPixelSize(R.dimen.pad_empty_image_size);
        } else if (DensityUtils.isPhoneLandscape(context)) {
            imageSize = getResources().getDimensionPixelSize(R.dimen.phone_horizontal_empty_image_size);
        } else {
            imageSize = getResources().getDimensionPixelSize(R.dimen.phone_empty_image_size);
        }
        lp.height = imageSize;
        lp.width = imageSize;
    }

    /**
     * Outside big pads, the drag handle view is resized to the current tip height before fonts are
     * applied. The candidate empty tip is optional in the layout, hence the null checks.
     */
    public final void updateFonts() {
        if (!DensityUtils.isBigPad(getContext())) {
            ViewGroup.LayoutParams lp = dragView.getLayoutParams();
            lp.height = DensityUtils.getEditTipHeight();
            dragView.setLayoutParams(lp);
        }
        DensityUtils.setEditTextFont(tipTextView);
        DensityUtils.setEditTextFont(noDeviceText);
        DensityUtils.setEditTextFont(skipLinkText);
        TextView addCardTip = findViewById(R.id.added_card_tip);
        DensityUtils.setEditTextFont(addCardTip);
        View candidateTip = findViewById(R.id.empty_candidate_tip);
        if (candidateTip != null) {
            TextView candidateNoDevice = candidateTip.findViewById(R.id.no_device_txt);
            if (candidateNoDevice != null) {
                DensityUtils.setEditTextFont(candidateNoDevice);
            }
        }
    }

    /**
     * Top of the sheet when expanded. Phone landscape puts it just under the title (title height
     * plus margin), or half a window from the bottom when DensityUtils.isMateX() is true; other
     * cases use three quarters of a window. With measured and window height both 2400, portrait
     * gives 2400 - 1800 = 600.
     */
    private int getDragViewExpandTop() {
        int dragViewTop;
        if (DensityUtils.isPhoneLandscape(getContext())) {
            if (!DensityUtils.isMateX()) {
                int titleHeight = getResources().getDimensionPixelOffset(R.dimen.edit_title_height);
                int marginTop = getResources().getDimensionPixelOffset(R.dimen.edit_title_margin_top);
                dragViewTop = titleHeight + marginTop;
            } else {
                dragViewTop = getMeasuredHeight() - windowHeight / 2;
            }
        } else {
            dragViewTop = getMeasuredHeight() - windowHeight * 3 / 4;
        }
        return dragViewTop;
    }

    /**
     * Half a window above the bottom; with 2400 px for both heights this is 1200.
     */
    private int getDragViewMiddleTop() {
        return getMeasuredHeight() - windowHeight / 2;
    }

    /**
     * Leaves only the finish bar and tip strip visible; with 2400 measured, a 150 finish bar and a
     * 100 tip this is 2150.
     */
    private int getDragViewCollapseTop() {
        return getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.finish_button_height)
            - DensityUtils.getEditTipHeight();
    }

    /**
     * Runs once. It creates the edit adapter, a two-column layout manager, the decoration (only if
     * none is attached), and the RecycleTouchCallback tied to the scroll view and this view. The
     * adapter is set last, after the touch helper is attached.
     */
    private void initEditLayout() {
        if (editLayoutManager != null) {
            return;
        }
        EditDeviceListAdapter editDeviceListAdapter = new EditDeviceListAdapter(currentDataManager);
        editDeviceListAdapter.setLongClickListener(this);
        editLayoutManager = new HiPlayLayoutManager(getContext(), COLUMN_COUNT_PHONE,
            COLUMN_COUNT_PHONE);
        editLayoutManager.setDataManager(currentDataManager);
        currentRecyclerView.setLayoutManager(editLayoutManager);
        if (currentRecyclerView.getItemDecorationCount() <= 0) {
            currentRecyclerView.addItemDecoration(itemDecoration);
        }
        recycleTouchCallback =
            new RecycleTouchCallback(editDeviceListAdapter, recycleViewWrap);
        recycleTouchCallback.setNestedScrollView(scrollView);
        recycleTouchCallback.setHiPlayDeviceEditView(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(recycleTouchCallback);
        itemTouchHelper.attachToRecyclerView(currentRecyclerView);
        currentRecyclerView.setAdapter(editDeviceListAdapter);
        LogUtil.info(LOG_TAG, "initCurrentDataManager finish");
    }

    /**
     * Uses exact equality with the anchors, so any top between them, including mid-drag positions,
     * reports MIDDLE.
     */
    public final DragViewHelper.DragViewState currentDragViewState() {
        DragViewHelper.DragViewState dragViewState;
        if (candidateRootView.getTop() == getDragViewExpandTop()) {
            dragViewState = DragViewHelper.DragViewState.EXPANDED;
        } else if (candidateRootView.getTop() == getDragViewCollapseTop()) {
            dragViewState = DragViewHelper.DragViewState.COLLAPSED;
        } else {
            dragViewState = DragViewHelper.DragViewState.MIDDLE;
        }
        return dragViewState;
    }

    /**
     * Chooses the no-card tip: one string for accounts where CustUtil.isCnAccount() is true and
     * isHarmonyVersionS() is false, the other string otherwise.
     */
    private void updateNoDeviceTip() {
        isCnAccount = CustUtil.isCnAccount();
        if (isCnAccount && !DensityUtils.isHarmonyVersionS()) {
            noDeviceText.setText(R.string.hiplay_no_scene_and_device_tip);
        } else {
            noDeviceText.setText(R.string.hiplay_oversea_no_scene_and_device_tip);
        }
    }

    public void updateTitle() {
        titleTextView.setText(R.string.hiplay_edit);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.emui_primary_inverse));
    }

    public final void updateFinishButtonFont() {
        LogUtil.info(LOG_TAG, "setSaveButton");
        DensityUtils.setEditViewFinishFont(finishButton);
    }

    /**
     * Runs once, like initEditLayout. The candidate layout manager uses COLUMN_COUNT_PAD for its
     * pad column count, and the adapter also gets the DragManager so drags can start from it.
     */
    public void initCandidateList() {
        if (candidateLayoutManager != null) {
            return;
        }
        CandidateDeviceListAdapter candidateDeviceListAdapter =
            new CandidateDeviceListAdapter(candidateDataManager);
        candidateDeviceListAdapter.setItemClickListener(this);
        candidateDeviceListAdapter.setDeviceCountCallback(this);
        candidateDeviceListAdapter.setDragManager(dragManager);
        candidateLayoutManager = new HiPlayLayoutManager(getContext(),
            COLUMN_COUNT_PHONE, COLUMN_COUNT_PAD);
        candidateLayoutManager.setDataManager(candidateDataManager);
        candidateRecyclerView.setLayoutManager(candidateLayoutManager);
        if (candidateRecyclerView.getItemDecorationCount() <= 0) {
            candidateRecyclerView.addItemDecoration(itemDecoration);
        }
        candidateRecyclerView.setAdapter(candidateDeviceListAdapter);
        LogUtil.info(LOG_TAG, "initCandidateData finish");
    }

    /**
     * 鸿蒙S版本不展示场景卡片，清除场景数据
     *
     * @param listDataManager listDataManager
     */
    public final void clearSceneIfNeeded(ListDataManager listDataManager) {
        // Changes the manager passed in; refreshCurrentData, refreshCandidateData and
        // hasDataChanged pass the shared manager from DataProcessManager, so that manager also
        // loses its scenes.
        if (DensityUtils.isHarmonyVersionS()) {
            listDataManager.clearSceneData();
            LogUtil.info(LOG_TAG, "clear scene, scene size is ", listDataManager.getSceneItems().size(),
                ", data size is ", listDataManager.getData().size());
        }
    }

    /**
     * initEditLayout runs first and builds the adapter with whatever currentDataManager held. A
     * fresh copy of the shared list then replaces it in both layout manager and adapter. The
     * originals are taken from the shared manager after scene clearing, so the saved report
     * compares like with like.
     */
    public final void refreshCurrentData() {
        initEditLayout();
        ListDataManager listDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        clearSceneIfNeeded(listDataManager);
        currentDataManager = new ListDataManager();
        currentDataManager.copyData(listDataManager);
        editLayoutManager.setDataManager(currentDataManager);
        currentRecyclerView.setLayoutManager(editLayoutManager);
        // Passing null gives the list back its default accessibility delegate.
        currentRecyclerView.setAccessibilityDelegate(null);
        if (currentRecyclerView.getAdapter() instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter editDeviceListAdapter = (EditDeviceListAdapter) currentRecyclerView.getAdapter();
            editDeviceListAdapter.setDataManager(currentDataManager);
            editDeviceListAdapter.notifyDataSetChanged();
        }
        originalSceneItems = listDataManager.getSceneItems();
        originalDeviceItems = listDataManager.getDeviceItems();
    }

    /**
     * Same flow as refreshCurrentData for the candidate list, but the copy is created with the
     * phone column count and the list scrolls back to its first card.
     */
    public final void refreshCandidateData() {
        initCandidateList();
        ListDataManager listDataManager = DataProcessManager.getInstance().getCandidateDataManager();
        clearSceneIfNeeded(listDataManager);
        candidateDataManager = new ListDataManager(COLUMN_COUNT_PHONE);
        candidateDataManager.copyData(listDataManager);
        candidateLayoutManager.setDataManager(candidateDataManager);
        candidateRecyclerView.setLayoutManager(candidateLayoutManager);
        candidateRecyclerView.setAccessibilityDelegate(null);
        if (candidateRecyclerView.getAdapter() instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter candidateDeviceListAdapter =
                (CandidateDeviceListAdapter) candidateRecyclerView.getAdapter();
            candidateDeviceListAdapter.setDataManager(candidateDataManager);
            candidateDeviceListAdapter.notifyDataSetChanged();
        }
        candidateRecyclerView.scrollToPosition(0);
    }

    /**
     * update visibility
     *
     * @param hasShowDevice hasShowDevice
     * @param hasHideDevice hasHideDevice
     */
    public void updateVisibility(boolean hasShowDevice, boolean hasHideDevice) {
        if (hasHideDevice || hasShowDevice) {
            if (hasHideDevice && !hasShowDevice) {
                currentRecyclerView.setVisibility(VISIBLE);
                candidateRootView.setVisibility(VISIBLE);
                finishLayout.setVisibility(VISIBLE);
                emptyPageTip.setVisibility(VISIBLE);
                skipLinkText.setVisibility(GONE);
                noDeviceText.setVisibility(VISIBLE);
                updateEmptyImageSize();
            } else {
                currentRecyclerView.setVisibility(VISIBLE);
                candidateRootView.setVisibility(VISIBLE);
                finishLayout.setVisibility(VISIBLE);
                emptyPageTip.setVisibility(GONE);
                skipLinkText.setVisibility(GONE);
                noDeviceText.setVisibility(GONE);
                dragView.getDragViewHelper().setShouldTop(candidateRootView.getTop());
            }
        } else { // 两列表都无卡片
            currentRecyclerView.setVisibility(INVISIBLE);
            candidateRootView.setVisibility(INVISIBLE);
            finishLayout.setVisibility(INVISIBLE);
            emptyPageTip.setVisibility(VISIBLE);
            skipLinkText.setVisibility(VISIBLE);
            noDeviceText.setVisibility(GONE);
            updateEmptyImageSize();
        }
        updateEmptyImage();
    }

    /**
     * Picks the tip by pad orientation and hides the drag arrow on big pads. On phones, if
     * updateEmptyViews earlier disabled the icon because the candidate list was empty, the first
     * call after that re-enables it and simulates a click, which opens the sheet from its current
     * state.
     */
    public void showDragIcon() {
        int tipId;
        if (DensityUtils.isBigPadLandscape(context)) {
            tipId = R.string.hiplay_pad_candidate_card_tip;
        } else if (DensityUtils.isBigPadPort(context)) {
            tipId = R.string.hiplay_pad_port_card_tip;
        } else {
            tipId = R.string.hiplay_click_tip;
        }
        tipTextView.setText(tipId);
        dragIcon.setVisibility(DensityUtils.isBigPad(context) ? GONE : VISIBLE);
        if (tipId == R.string.hiplay_click_tip && !dragIconEnabled) {
            if (dragHelperCallback != null) {
                dragIconEnabled = true;
                dragHelperCallback.performClick();
            }
        }
    }

    /**
     * Collapses the sheet to the tip strip. It resets both the shown and saved states to COLLAPSED
     * so later drags and clicks start from there. The arrow is hidden, but it gets the up image
     * and its spoken label.
     */
    public void showEmptyHint() {
        if (isCnAccount) {
            tipTextView.setText(R.string.hiplay_drag_no_card_new);
        } else {
            tipTextView.setText(R.string.hiplay_oversea_drag_no_card_new);
        }
        dragIcon.setVisibility(View.INVISIBLE);
        dragIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        dragIcon.setContentDescription(
            context.getString(R.string.hiplay_control_button_voice) + ", "
                + context.getString(R.string.hiplay_edit_up_voice));
        savedDragViewState = DragViewHelper.DragViewState.COLLAPSED;
        dragViewState = DragViewHelper.DragViewState.COLLAPSED;
        candidateRootView.getLayoutParams().height = DensityUtils.getEditTipHeight();
        candidateRootView.requestLayout();
    }

    /**
     * When the service reports that privacy must be signed, all edit content is hidden and
     * ClickUtil.foldPanel is called instead of opening the editor.
     */
    public final void onServiceBound(IIotService iotService) {
        if (checkPrivacyRequired(iotService)) {
            LogUtil.info(LOG_TAG, "isNeedSignPrivacy ");
            scrollView.setVisibility(View.GONE);
            candidateRootView.setVisibility(GONE);
            currentTitleRoot.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
            ClickUtil.foldPanel(context);
        } else {
            showEditView();
        }
    }

    /**
     * Registered by onVisibilityChanged when the service is not yet available. Each event with a
     * bound service runs the handler through TaskRunner.executeSerial, then the listener
     * unregisters itself; an event with no service leaves it registered for the next one.
     */
    public class OnServiceBindListener implements ServiceBoundListener {
        /**
         * A false isBound skips the privacy check and opens the editor directly.
         */
        public final void handleServiceBound(boolean isBound, IIotService iotService) {
            if (isBound) {
                onServiceBound(iotService);
            } else {
                showEditView();
            }
        }

        @Override
        public void onEvent(boolean isBound) {
            IIotService service = ControlCenterManager.getInstance().getIotDeviceService();
            if (service == null) {
                LogUtil.info(LOG_TAG, "service is null, bind service");
                return;
            }
            TaskRunner.executeSerial(() -> handleServiceBound(isBound, service));
            ControlCenterManager.getInstance().removeServiceListener(this);
        }
    }

    /**
     * 检查是否需要签署隐私声明
     *
     * @param iotService iotService
     * @return true or false
     */
    private boolean checkPrivacyRequired(IIotService iotService) {
        // A null service or a RemoteException counts as no signing needed, so the editor opens.
        if (iotService == null) {
            return false;
        }
        try {
            return iotService.isNeedSignPrivacy();
        } catch (RemoteException e) {
            LogUtil.error(LOG_TAG, "isNeedSignPrivacy RemoteException");
            return false;
        }
    }

    /**
     * 显示编辑视图界面
     */
    public final void showEditView() {
        // Order matters: both data copies must be bound before updateEmptyViews reads the
        // adapters' managers. resetAlpha makes the lists, title and bars fully transparent, and
        // isEntry turns true only after everything is bound.
        updateNoDeviceTip();
        scrollView.setVisibility(View.VISIBLE);
        candidateRootView.setVisibility(VISIBLE);
        currentTitleRoot.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        announceForAccessibility(context.getString(R.string.hiplay_edit));
        refreshCurrentData();
        refreshCandidateData();
        onRefreshHook();
        updateFinishButtonFont();
        updateFonts();
        updateTitle();
        resetAlpha();
        updateEmptyViews();
        isEntry = true;
        dragManager.setCurrentRecycleView(currentRecyclerView);
        dragManager.setHiPlayDeviceEditView(this);
        updateEmptyImage();
    }

    /**
     * 根据条件判断是否刷新空白视图内容
     */
    public void updateEmptyViews() {
        int deviceCount = 0;
        boolean isShowDeviceView = true;
        int candidateItemCount = 0;
        boolean isHideDeviceView = true;
        RecyclerView.Adapter<?> adapter = currentRecyclerView.getAdapter();
        if (adapter instanceof EditDeviceListAdapter) {
            ListDataManager listDataManager = ((EditDeviceListAdapter) adapter).getDataManager();
            if (listDataManager != null) {
                deviceCount = listDataManager.getDeviceSize();
                isShowDeviceView = listDataManager.getData().size() > 0;
            }
        }
        adapter = candidateRecyclerView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            ListDataManager listDataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (listDataManager != null) {
                candidateItemCount = listDataManager.getData().size();
                isHideDeviceView = candidateItemCount > 0;
            }
        }

        LogUtil.info(LOG_TAG, "deviceCount: ", deviceCount, " candidateItemCount : ", candidateItemCount);
        if (candidateItemCount == 0) {
            if (isCnAccount) {
                tipTextView.setText(R.string.hiplay_drag_no_card_new);
            } else {
                tipTextView.setText(R.string.hiplay_oversea_drag_no_card_new);
            }
            dragIconEnabled = false;
        } else {
            int tipId = DensityUtils.isBigPadLandscape(context) ? R.string.hiplay_pad_candidate_card_tip
                : DensityUtils.isBigPadPort(context) ? R.string.hiplay_pad_port_card_tip : R.string.hiplay_click_tip;
            tipTextView.setText(tipId);
        }
        LogUtil.info(LOG_TAG, "is need show empty view hasShowDevice : ", isShowDeviceView, " hasHideDevice : ",
            isHideDeviceView);
        updateVisibility(isShowDeviceView, isHideDeviceView);
        if (dragView != null) {
            dragView.setIsDrag(isHideDeviceView);
        }
    }

    /**
     * Sets alpha to 0 on the sheet, finish bar, edit area and title.
     */
    public void resetAlpha() {
        candidateRootView.setAlpha(0f);
        finishLayout.setAlpha(0f);
        editArea.setAlpha(0f);
        titleView.setAlpha(0f);
    }

    /**
     * 初始化编辑模式拖拽视图
     */
    public void initDragView() {
        dragView = findViewById(R.id.visible_tip);
        if (DensityUtils.isBigPad(context)) {
            return;
        }
        dragView.setDragView(candidateRootView);
        dragView.setClickable(true);
        dragView.setFocusable(false);
        dragView.setFocusableInTouchMode(false);
        dragHelperCallback = new DragHelperCallback();
        dragView.setCallback(dragHelperCallback);
    }

    /**
     * Turns DragViewHelper events into sheet geometry and state. The private constructor means
     * only initDragView creates it.
     */
    public class DragHelperCallback extends DragViewHelper.Callback {
        private DragHelperCallback() {
        }

        /**
         * Keeps the top between the expand and collapse anchors; with anchors 600 and 2150, a
         * requested 300 becomes 600 and 2500 becomes 2150.
         */
        @Override
        public int clampViewPositionVertical(int top) {
            int expandScrollTop = getDragViewExpandTop();
            int collapseScrollTop = getDragViewCollapseTop();
            return Math.min(Math.max(top, expandScrollTop), collapseScrollTop);
        }

        /**
         * Syncs both states to where the sheet stopped and sets the arrow's spoken label to the
         * action a tap would take from there.
         */
        @Override
        public void onScrollFinish() {
            savedDragViewState = currentDragViewState();
            dragViewState = savedDragViewState;
            switch (dragViewState) {
                case COLLAPSED:
                    dragIcon.setContentDescription(
                        context.getString(R.string.hiplay_control_button_voice) + ", "
                            + context.getString(R.string.hiplay_edit_up_voice));
                    break;
                case EXPANDED:
                    dragIcon.setContentDescription(
                        context.getString(R.string.hiplay_control_button_voice) + ", "
                            + context.getString(R.string.hiplay_edit_down_voice));
                    break;
                case MIDDLE:
                    dragIcon.setContentDescription(
                        context.getString(R.string.hiplay_control_button_voice) + ", "
                            + context.getString(R.string.hiplay_edit_normal_voice) + ", "
                            + context.getString(R.string.hiplay_normal_explanation_voice));
                    break;
                default:
                    break;
            }
        }

        /**
         * A positive dy moves the sheet down, so its height shrinks by the same dy and its bottom
         * stays anchored. The helper is given the top after this step, then the arrow image is
         * updated.
         */
        @Override
        public void onViewPositionChanged(int dy) {
            if (dragView != null && dragView.getDragViewHelper() != null) {
                dragView.getDragViewHelper().setShouldTop(candidateRootView.getTop() + dy);
            }
            candidateRootView.getLayoutParams().height -= dy;
            updateDragIcon();
            candidateRootView.requestLayout();
        }

        /**
         * Chooses the settling top from the fling speed and then starts the settle. invalidate
         * triggers computeScroll, which keeps the animation running.
         */
        @Override
        public void onViewReleased(float velY) {
            int releaseTop = computeReleaseTop(velY);
            LogUtil.info(LOG_TAG, "onViewReleased endTop:", releaseTop, ", velY=", velY);
            dragView.setDragViewAt(releaseTop, velY);
            invalidate();
        }

        /**
         * Acts only when the arrow is visible, which excludes big pads and the empty state.
         * smoothSlideToState takes the state the sheet is leaving and picks the target from it.
         */
        @Override
        public void performClick() {
            savedDragViewState = currentDragViewState();
            dragViewState = savedDragViewState;
            if (dragView.getDragViewHelper() != null && dragIcon.getVisibility() == VISIBLE) {
                smoothSlideToState(savedDragViewState, dragView.getDragViewHelper());
                invalidate();
            } else {
                LogUtil.warn(LOG_TAG, "performClick, return");
            }
        }
    }

    /**
     * Snaps the live top to the nearest anchor to find the state. When that state changes, the
     * transition drawable is chosen from the old and new states before dragViewState is
     * overwritten, and it plays if it is an Animatable2.
     */
    public final void updateDragIcon() {
        int top = snapToNearestTop(candidateRootView.getTop());
        final DragViewHelper.DragViewState newState;
        if (top == getDragViewExpandTop()) {
            newState = DragViewHelper.DragViewState.EXPANDED;
        } else if (top == getDragViewCollapseTop()) {
            newState = DragViewHelper.DragViewState.COLLAPSED;
        } else {
            newState = DragViewHelper.DragViewState.MIDDLE;
        }
        if (newState == dragViewState) {
            return;
        }
        Drawable drawable = getTransitionDrawable(dragViewState, newState);
        dragViewState = newState;
        dragIcon.setImageDrawable(drawable);
        if (drawable instanceof Animatable2) {
            ((Animatable2) drawable).start();
        }
    }

    /**
     * Maps each old and new state pair to a transition drawable. Same-state pairs return the
     * static arrow for that state; updateDragIcon returns early on equal states, so it never asks
     * for them.
     */
    public final Drawable getTransitionDrawable(DragViewHelper.DragViewState oldState,
                                                DragViewHelper.DragViewState newState) {
        if (oldState == DragViewHelper.DragViewState.EXPANDED) {
            if (newState == DragViewHelper.DragViewState.MIDDLE) {
                return context.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
            } else if (newState == DragViewHelper.DragViewState.COLLAPSED) {
                return context.getDrawable(R.drawable.hwbottomsheet_down_up_anim);
            }
            return context.getDrawable(R.drawable.hwbottomsheet_indicate_down);
        } else if (oldState == DragViewHelper.DragViewState.MIDDLE) {
            if (newState == DragViewHelper.DragViewState.MIDDLE) {
                return context.getDrawable(R.drawable.hwbottomsheet_indicate_middle);
            } else if (newState == DragViewHelper.DragViewState.COLLAPSED) {
                return context.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
            }
            return context.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
        } else {
            if (newState == DragViewHelper.DragViewState.MIDDLE) {
                return context.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
            } else if (newState == DragViewHelper.DragViewState.COLLAPSED) {
                return context.getDrawable(R.drawable.hwbottomsheet_indicate_up);
            }
            return context.getDrawable(R.drawable.hwbottomsheet_up_down_anim);
        }
    }

    /**
     * 计算拖拽释放后视图的顶部位置
     *
     * @param velY velY
     * @return 顶部位置
     */
    public final int computeReleaseTop(float velY) {
        int endTop = candidateRootView.getTop();
        if (velY > 0) {
            // Phone landscape has only two anchors, so any fling goes straight to the far end.
            if (DensityUtils.isPhoneLandscape(getContext())) {
                endTop = getDragViewCollapseTop();
            } else if (savedDragViewState == DragViewHelper.DragViewState.MIDDLE) {
                endTop = getDragViewCollapseTop();
            } else {
                if (endTop > getDragViewMiddleTop()) {
                    endTop = snapToNearestTop(endTop);
                } else {
                    endTop = getDragViewMiddleTop();
                }
            }
        } else if (velY < 0) {
            if (DensityUtils.isPhoneLandscape(getContext())) {
                endTop = getDragViewExpandTop();
            } else if (savedDragViewState == DragViewHelper.DragViewState.MIDDLE) {
                endTop = getDragViewExpandTop();
            } else {
                if (endTop < getDragViewMiddleTop()) {
                    endTop = snapToNearestTop(endTop);
                } else {
                    endTop = getDragViewMiddleTop();
                }
            }
        } else {
            endTop = snapToNearestTop(endTop);
        }
        return endTop;
    }

    /**
     * Phone landscape splits at the half-way point between expand and collapse. Otherwise each
     * band reaches half-way to the next anchor: with 600/1200/2150, tops up to 900 go to 600, up
     * to 1675 go to 1200, and lower ones go to 2150.
     */
    public final int snapToNearestTop(int top) {
        int nearestTop = top;
        if (DensityUtils.isPhoneLandscape(getContext())) {
            int half = (getDragViewCollapseTop() - getDragViewExpandTop()) / 2;
            if (top - getDragViewExpandTop() >= half) {
                nearestTop = getDragViewCollapseTop();
            } else {
                nearestTop = getDragViewExpandTop();
            }
        } else {
            int upperRange = (getDragViewMiddleTop() - getDragViewExpandTop()) / 2;
            int lowerRange = (getDragViewCollapseTop() - getDragViewMiddleTop()) / 2;
            int sub = top - getDragViewExpandTop();
            if (sub <= upperRange) {
                nearestTop = getDragViewExpandTop();
            } else if (sub <= getDragViewMiddleTop() - getDragViewExpandTop() + lowerRange) {
                nearestTop = getDragViewMiddleTop();
            } else {
                nearestTop = getDragViewCollapseTop();
            }
        }
        return nearestTop;
    }

    /**
     * Blocks programmatic slides when there is no handle view, the arrow is hidden (big pads or
     * empty state), or the sheet is already moving.
     */
    public final boolean canSlideDragView() {
        if (dragView == null || dragIcon.getVisibility() != VISIBLE) {
            return false;
        }
        if (dragView.getDragViewHelper() == null) {
            return false;
        }
        return !dragView.getDragViewHelper().isDragViewMoving();
    }

    /**
     * The argument is the state being left, unlike slideToState. COLLAPSED goes up and EXPANDED
     * goes down: to the far anchor in phone landscape, otherwise to the middle. MIDDLE does
     * nothing.
     */
    public final void smoothSlideToState(DragViewHelper.DragViewState state, DragViewHelper dragViewHelper) {
        switch (state) {
            case COLLAPSED:
                if (DensityUtils.isPhoneLandscape(context)) {
                    dragViewHelper.smoothSlideViewTo(getDragViewExpandTop());
                } else {
                    dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                }
                break;
            case EXPANDED:
                if (DensityUtils.isPhoneLandscape(context)) {
                    dragViewHelper.smoothSlideViewTo(getDragViewCollapseTop());
                } else {
                    dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 滑动编辑模式拖拽视图到指定状态
     *
     * @param state state
     */
    public final void slideToState(DragViewHelper.DragViewState state) {
        if (!canSlideDragView()) {
            LogUtil.info(LOG_TAG, "smoothSlideTo return");
            return;
        }
        DragViewHelper dragViewHelper = dragView.getDragViewHelper();
        switch (state) {
            case COLLAPSED:
                LogUtil.info(LOG_TAG, "smoothSlideTo COLLAPSED");
                dragViewHelper.smoothSlideViewTo(getDragViewCollapseTop());
                break;
            case MIDDLE:
                dragViewHelper.smoothSlideViewTo(getDragViewMiddleTop());
                break;
            case EXPANDED:
                dragViewHelper.smoothSlideViewTo(getDragViewExpandTop());
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // 继续平滑动画操作
        if (dragView != null && dragView.getDragViewHelper() != null
            && dragView.getDragViewHelper().continueSettling()) {
            postInvalidate();
        }
    }

    /**
     * 收起拖拽视图
     */
    public final void collapseDragView() {
        if (dragView == null) {
            return;
        }
        DragViewHelper dragViewHelper = dragView.getDragViewHelper();
        if (dragViewHelper == null) {
            return;
        }
        dragViewHelper.smoothSlideViewToCollapsed(getDragViewCollapseTop());
    }

    @Override
    public void deleting() {
        isDeleting = true;
    }

    public void dismissDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
    }

    public int getLeftEdgeWidth() {
        return leftEdgeWidth;
    }

    /**
     * 从候选列表移除卡片并执行动画
     *
     * @param dataManager    dataManger
     * @param removePosition removePosition
     * @param adapter        adapter
     * @param listDataItem   listDataItem
     * @return 是否为滑动移除
     */
    public final boolean removeCandidateItem(ListDataManager dataManager, int removePosition,
                                             RecyclerView.Adapter<?> adapter, ListDataItem listDataItem) {
        RecyclerView.ViewHolder candidateView =
            candidateRecyclerView.findViewHolderForAdapterPosition(removePosition);
        boolean isRefresh = true;
        if (removeWithSlide) {
            if (candidateView != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimationWithSlide(candidateView.itemView,
                    candidateRootView, () -> removeAfterSlide(dataManager, removePosition, adapter));
            }
        } else {
            List<EditAnimationHelper.AnimationViewHolder> animationViewHolders = collectAnimationHolders(
                candidateRecyclerView, listDataItem, removePosition, dataManager);
            // Only the last card fades itself out; removals elsewhere are shown by the following
            // cards moving into the gap.
            if (removePosition == dataManager.getData().size() - 1 && candidateView != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(candidateView.itemView, () -> {
                });
            }
            if (animationViewHolders == null || animationViewHolders.isEmpty()) {
                // With no neighbours to animate, the removal waits REMOVE_DELAY_MS so the fade
                // above can finish before the rebind.
                candidateRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataManager.removeData(removePosition);
                        adapter.notifyDataSetChanged();
                        if (dataManager.getData().size() == 0) {
                            showEmptyHint();
                        }
                    }
                }, REMOVE_DELAY_MS);
            } else {
                EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders,
                    () -> removeAfterMove(dataManager, removePosition, adapter));
                if (dataManager.getData().size() == 0) {
                    showEmptyHint();
                }
            }
            isRefresh = false;
        }
        return isRefresh;
    }

    /**
     * item remove listener
     *
     * @param position position
     */
    @Override
    public void deleteClickListener(int position) {
        int titleHeight = 0;
        ListDataItem current = null;
        RecyclerView.Adapter<?> adapter = currentRecyclerView.getAdapter();
        if (adapter instanceof EditDeviceListAdapter) {
            ListDataManager dataManager = ((EditDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                current = dataManager.get(position);
                RecyclerView.ViewHolder currentView =
                    currentRecyclerView.findViewHolderForAdapterPosition(position);
                if (currentView != null && currentView.itemView != null) {
                    titleHeight = currentView.itemView.getHeight();
                }
                startRemoveAnimation(current, position, dataManager, adapter);
            }
        }
        adapter = candidateRecyclerView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            CandidateDeviceListAdapter candidateDeviceListAdapter = (CandidateDeviceListAdapter) adapter;
            ListDataManager dataManager = candidateDeviceListAdapter.getDataManager();
            if (dataManager != null) {
                // If the candidate scenes fill whole rows, an added scene opens a new row, so the
                // candidate device cards first shift down one row. With 4 scenes on a phone, 4 % 2
                // == 0 and the shift runs; with 3 the scene fills the open slot and the card is
                // added directly.
                if (dataManager.getRealSceneSize() % (DensityUtils.isBigPad(context)
                    ? COLUMN_COUNT_PAD : COLUMN_COUNT_PHONE) == 0
                    && current != null && current.getDataType() == ITEM_TYPE_SCENE) {
                    startCandidateMoveAnimation(current, candidateDeviceListAdapter, titleHeight);
                } else {
                    addItemToCandidate(current, candidateDeviceListAdapter);
                }
            }
        }
        // The spoken confirmation comes first; the focus event on the card now at that position
        // follows VOICE_ANNOUNCE_DELAY_MS later.
        announceForAccessibility(context.getString(R.string.hiplay_delete_finish_voice));
        postDelayed(() -> announceDeleteDone(position), VOICE_ANNOUNCE_DELAY_MS);
        updateEmptyViews();
    }

    /**
     * Both branches remove the data at once. Without move holders the adapter is told
     * REMOVE_DELAY_MS later; with holders it is told when the move animation ends. The last card
     * also plays its own remove animation.
     */
    public final void startRemoveAnimation(ListDataItem listDataItem, int position, ListDataManager dataManager,
                                           RecyclerView.Adapter<?> adapter) {
        List<EditAnimationHelper.AnimationViewHolder> animationViewHolders = collectAnimationHolders(
            currentRecyclerView, listDataItem, position, dataManager);
        if (animationViewHolders == null || animationViewHolders.isEmpty()) {
            RecyclerView.ViewHolder currentView = currentRecyclerView.findViewHolderForAdapterPosition(position);
            if (position == dataManager.getData().size() - 1 && currentView != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(currentView.itemView, () -> {
                });
            }
            dataManager.removeData(position);
            postDelayed(() -> notifyRemovedAndRefresh(adapter), REMOVE_DELAY_MS);
        } else {
            RecyclerView.ViewHolder currentView = currentRecyclerView.findViewHolderForAdapterPosition(position);
            if (position == dataManager.getData().size() - 1 && currentView != null) {
                EditAnimationHelper.getInstance().startItemRemoveAnimation(currentView.itemView, () -> {
                });
            }
            dataManager.removeData(position);
            EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders,
                () -> notifyMoveFinished(adapter));
        }
    }

    /**
     * A null item gives an empty list, so callers take their no-animation path. Otherwise cards
     * before the removed position are collected first, then cards after it.
     */
    public final List<EditAnimationHelper.AnimationViewHolder> collectAnimationHolders(RecyclerView recyclerView,
        ListDataItem listDataItem, int movePosition, ListDataManager dataManager) {
        List<EditAnimationHelper.AnimationViewHolder> resultHolders = new ArrayList<>();
        if (listDataItem == null) {
            return resultHolders;
        }
        collectPreviousMoves(recyclerView, movePosition, dataManager, resultHolders);
        collectFollowingMoves(recyclerView, movePosition, dataManager, resultHolders);
        return resultHolders;
    }

    /**
     * Every attached candidate card from the first non-scene position to the end is shifted down
     * by one row (gap plus the moved card's height), and the item is added when that ends. With
     * nothing attached, the item is added at once.
     */
    public final void startCandidateMoveAnimation(ListDataItem listDataItem,
                                                  CandidateDeviceListAdapter candidateDeviceListAdapter, int height) {
        int startPosition = candidateDeviceListAdapter.getDataManager().getData().size();
        LogUtil.info("EditAnimationHelper", "andCandidateViewMoveAnimation : distance : ",
            DensityUtils.dipToPx(context, ITEM_GAP_DP) + height);
        List<EditAnimationHelper.AnimationViewHolder> animationViewHolders = new ArrayList<>();
        for (int i = candidateDeviceListAdapter.getDataManager().getRealSceneSize(); i < startPosition; i++) {
            RecyclerView.ViewHolder eTemp = candidateRecyclerView.findViewHolderForAdapterPosition(i);
            if (eTemp != null && eTemp.itemView != null) {
                EditAnimationHelper.AnimationViewHolder o = new EditAnimationHelper.AnimationViewHolder(
                    eTemp.itemView, 0, DensityUtils.dipToPx(context, ITEM_GAP_DP) + height);
                animationViewHolders.add(o);
            }
        }
        if (animationViewHolders.isEmpty()) {
            addItemToCandidate(listDataItem, candidateDeviceListAdapter);
        } else {
            EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders,
                () -> addItemAfterAnimation(listDataItem, candidateDeviceListAdapter), 200);
        }
    }

    /**
     * Animates only if the sheet leaves room for a new row: the vertical window distance from the
     * last edit card to the sheet top must exceed one row step. For example, 2150 - 1500 = 650 >
     * 212, so the device cards after the scenes slide down before the add.
     */
    public final void startCurrentMoveAnimation(ListDataItem listDataItem,
                                                EditDeviceListAdapter editDeviceListAdapter, int moveViewHeight) {
        int startPosition = editDeviceListAdapter.getDataManager().getData().size();
        RecyclerView.ViewHolder eTemp = currentRecyclerView.findViewHolderForAdapterPosition(startPosition - 1);
        if (eTemp != null && eTemp.itemView != null) {
            int firstX = EditAnimationHelper.getInstance().getViewWindowLocationY(eTemp.itemView);
            int scrollX = EditAnimationHelper.getInstance().getViewWindowLocationY(candidateRootView);
            int interval = scrollX - firstX;
            LogUtil.info("EditAnimationHelper", "andCurrentViewMoveAnimation : ", interval,
                " distance : ", DensityUtils.dipToPx(context, ITEM_GAP_DP) + moveViewHeight);
            if (interval > DensityUtils.dipToPx(context, ITEM_GAP_DP) + moveViewHeight) {
                List<EditAnimationHelper.AnimationViewHolder> animationViewHolders = new ArrayList<>();
                for (int i = editDeviceListAdapter.getDataManager().getRealSceneSize();
                     i < startPosition; i++) {
                    RecyclerView.ViewHolder e = currentRecyclerView.findViewHolderForAdapterPosition(i);
                    if (e != null && e.itemView != null) {
                        EditAnimationHelper.AnimationViewHolder o = new EditAnimationHelper.AnimationViewHolder(
                            e.itemView, 0, DensityUtils.dipToPx(context, ITEM_GAP_DP) + moveViewHeight);
                        animationViewHolders.add(o);
                    }
                }
                EditAnimationHelper.getInstance().startItemMoveAnimation(animationViewHolders,
                    () -> addToCurrentAfterAnimation(listDataItem, editDeviceListAdapter), 200);
            } else {
                addItemToCurrent(listDataItem, editDeviceListAdapter);
            }
        } else {
            addItemToCurrent(listDataItem, editDeviceListAdapter);
        }
    }

    /**
     * 收集移除位置之前的场景卡片的移动动画
     */
    public final void collectPreviousMoves(RecyclerView recyclerView, int itemPosition, ListDataManager dataManager,
                                           List<EditAnimationHelper.AnimationViewHolder> holderList) {
        View itemView = recyclerView.findViewHolderForAdapterPosition(itemPosition) == null
            ? null : recyclerView.findViewHolderForAdapterPosition(itemPosition).itemView;
        if (itemView == null) {
            return;
        }

        // A positive offset means the list will scroll, so every scene card from position 0 moves.
        // Otherwise only the scene cards after the removed slot move.
        int scrollPosition = computeTopOffset(recyclerView, dataManager, itemPosition);
        final int zero = 0;
        int moveStart;
        if (scrollPosition <= zero) {
            moveStart = itemPosition + 1;
        } else {
            moveStart = zero;
        }

        // Bounded by the real scene count, so only scene cards are collected here; device cards
        // are handled by collectFollowingMoves.
        for (int i = moveStart; i <= dataManager.getRealSceneSize() - 1; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View previousView = holder.itemView;
            // Cards before the removed slot only shift vertically by the scroll offset. Later
            // cards slide into their left neighbour's place.
            if (i < itemPosition) {
                EditAnimationHelper.AnimationViewHolder animationViewHolder =
                    new EditAnimationHelper.AnimationViewHolder(previousView, zero, scrollPosition);
                holderList.add(animationViewHolder);
            } else {
                EditAnimationHelper.AnimationViewHolder animationViewHolder = createAnimationHolder(i, recyclerView,
                    previousView, scrollPosition);
                if (animationViewHolder != null) {
                    holderList.add(animationViewHolder);
                }
            }
        }
    }

    /**
     * 收集移除位置之后的卡片的移动动画
     */
    public final void collectFollowingMoves(RecyclerView recyclerView, int itemPosition, ListDataManager dataManager,
                                            List<EditAnimationHelper.AnimationViewHolder> holderList) {
        View itemView = recyclerView.findViewHolderForAdapterPosition(itemPosition) == null
            ? null : recyclerView.findViewHolderForAdapterPosition(itemPosition).itemView;
        if (itemView == null) {
            return;
        }
        int realSceneSize = dataManager.getRealSceneSize();
        int columnCount = DensityUtils.isPad() && recyclerView == candidateRecyclerView
            ? COLUMN_COUNT_PAD : COLUMN_COUNT_PHONE;
        int scrollPosition = computeItemScrollOffset(recyclerView, dataManager, itemPosition);
        final int zero = 0;
        // A removed scene leaves device cards in place when the scene rows do not shrink. With 4
        // scenes on two columns, (4 - 1) % 2 = 1, since 3 scenes still take 2 rows, so nothing
        // below moves. With 3 scenes, (3 - 1) % 2 = 0, a row disappears, and the devices move.
        if (scrollPosition == zero && (realSceneSize - SPAN_SINGLE) % columnCount != zero
            && itemPosition < dataManager.getSceneSize()) {
            return;
        }

        int moveStart;
        // With no offset, moves start right after the removed card when it is a device or when the
        // scene rows stay the same. Otherwise they start at the first device position.
        if (scrollPosition == zero && (itemPosition >= realSceneSize
            || (realSceneSize - SPAN_SINGLE) % columnCount != zero)) {
            moveStart = itemPosition + 1;
        } else {
            moveStart = (dataManager.getSceneSize());
        }

        int end = dataManager.getData().size() - 1;
        for (int i = moveStart; i <= end; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            View nextView = (holder).itemView;
            // Device cards after a removed device slide into the previous slot. All other cards
            // move only vertically by the offset, for example up one row (negative height plus
            // gap) when a scene row disappears and the list cannot scroll.
            if (itemPosition >= realSceneSize && i > itemPosition) {
                EditAnimationHelper.AnimationViewHolder animationViewHolder =
                    createAnimationHolder(i, recyclerView, nextView, scrollPosition);
                if (animationViewHolder != null) {
                    holderList.add(animationViewHolder);
                }
            } else {
                EditAnimationHelper.AnimationViewHolder animationViewHolder =
                    new EditAnimationHelper.AnimationViewHolder(nextView, zero, scrollPosition);
                holderList.add(animationViewHolder);
            }
        }

    }

    /**
     * Translation that carries the target view onto the position of the view one slot earlier,
     * plus the vertical offset. A target at x 540 with its neighbour at x 0 on the same row and
     * offset 0 gives (-540, 0). Returns null if that neighbour is not attached.
     */
    public final EditAnimationHelper.AnimationViewHolder createAnimationHolder(int targetPosition,
        RecyclerView recyclerView, View targetView, int scrollPosition) {
        View originalView;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(targetPosition - SPAN_SINGLE);
        if (holder == null) {
            return null;
        }
        originalView = holder.itemView;
        float translateXAxis = originalView.getX() - targetView.getX();
        float translateYAxis = originalView.getY() - targetView.getY() + scrollPosition;
        return new EditAnimationHelper.AnimationViewHolder(targetView, translateXAxis, translateYAxis);
    }

    /**
     * 场景卡片移除时，根据滚动区域计算需要的纵向偏移
     */
    public final int computeSceneScrollOffset(int scrollRange, NestedScrollView nestedScrollView, int position,
                                              RecyclerView recyclerView, ListDataManager dataManager) {
        // Scroll distance still left below the current scroll position.
        int remaining = scrollRange - nestedScrollView.getScrollY();
        int height = recyclerView.getChildAt(position).getHeight();
        int moveHeight = DensityUtils.dipToPx(context, ITEM_GAP_DP) + height;
        int columnCount = DensityUtils.isPad() && recyclerView == candidateRecyclerView
            ? COLUMN_COUNT_PAD : COLUMN_COUNT_PHONE;
        int remainder = (dataManager.getRealSceneSize() - 1) % columnCount;
        int zero = 0;
        if (remainder != 0) {
            return 0;
        }
        if (nestedScrollView.getScrollY() == 0) {
            return -moveHeight;
        }
        if (nestedScrollView.getScrollY() == remaining) {
            return remaining == 0 ? -moveHeight : -Math.min(moveHeight, nestedScrollView.getScrollY());
        }
        if (moveHeight <= remaining) {
            return -Math.min(moveHeight, nestedScrollView.getScrollY());
        }
        // The part of the row step not covered by the current scroll offset, or the full step when
        // the scroll offset is larger.
        int overflow = moveHeight > nestedScrollView.getScrollY()
            ? moveHeight - nestedScrollView.getScrollY() : moveHeight;
        if (remaining == 0) {
            return nestedScrollView.getScrollY() <= moveHeight ? -overflow : zero;
        }
        return -remaining;
    }

    /**
     * 计算移除位置之前的卡片需要的纵向偏移
     */
    public final int computeTopOffset(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        NestedScrollView nestedScrollView = scrollView;
        int measuredHeight = nestedScrollView.getChildAt(0).getMeasuredHeight();
        Rect rect = new Rect();
        nestedScrollView.getGlobalVisibleRect(rect);
        View childAt = recyclerView.getChildAt(position);
        if (childAt == null) {
            return 0;
        }
        int scrollRange = measuredHeight - rect.height();
        if (scrollRange > 0 && scrollRange - nestedScrollView.getScrollY() - childAt.getHeight() <= 0) {
            int absRange = Math.abs(scrollRange);
            int columnCount = DensityUtils.isPad() && recyclerView == candidateRecyclerView
                ? COLUMN_COUNT_PAD : COLUMN_COUNT_PHONE;
            int height = recyclerView.getChildAt(position).getHeight();
            int moveHeight = DensityUtils.dipToPx(context, ITEM_GAP_DP) + height;
            if (position < dataManager.getRealSceneSize()) {
                if ((dataManager.getRealSceneSize() - 1) % columnCount != 0) {
                    return 0;
                }
                // Continuing that example, the remaining room is 100 and a 212 step exceeds it, so
                // the offset is min(900, 212 - 100) = 112.
                if (nestedScrollView.getScrollY() != 0 && absRange - nestedScrollView.getScrollY() <= moveHeight) {
                    int remaining = absRange - nestedScrollView.getScrollY();
                    return moveHeight > remaining
                        ? Math.min(nestedScrollView.getScrollY(), moveHeight - remaining) : moveHeight;
                }
                return 0;
            }
            return computeItemScrollOffset(recyclerView, dataManager, position);
        }
        return 0;
    }

    /**
     * 计算移除位置之后的卡片需要的纵向偏移
     */
    public final int computeItemScrollOffset(RecyclerView recyclerView, ListDataManager dataManager, int position) {
        int childCount = recyclerView.getChildCount();
        int columnCount = COLUMN_COUNT_PHONE;
        if (childCount >= 2 && recyclerView.getChildAt(position) != null) {
            View childAt = recyclerView.getChildAt(position);
            NestedScrollView nestedScrollView = scrollView;
            int measuredHeight = nestedScrollView.getChildAt(0).getMeasuredHeight();
            Rect rect = new Rect();
            nestedScrollView.getGlobalVisibleRect(rect);
            int scrollRange = measuredHeight - rect.height();
            if (DensityUtils.isPad() && recyclerView == candidateRecyclerView) {
                columnCount = COLUMN_COUNT_PAD;
            }
            if (scrollRange > 0 && scrollRange - nestedScrollView.getScrollY() - childAt.getHeight() <= 0) {
                if (position < dataManager.getSceneSize()
                    && (dataManager.getRealSceneSize() - 1) % columnCount == 0) {
                    return computeSceneScrollOffset(scrollRange, nestedScrollView, position, recyclerView,
                        dataManager);
                }
                if (position >= dataManager.getSceneSize()
                    && (dataManager.getDeviceSize() - 1) % columnCount == 0) {
                    int remaining = scrollRange - nestedScrollView.getScrollY();
                    int height = recyclerView.getChildAt(position).getHeight();
                    if (remaining == 0) {
                        // At the very bottom the shift is the card height, capped by how far the
                        // list is scrolled.
                        return Math.min(nestedScrollView.getScrollY(), recyclerView.getChildAt(position).getHeight());
                    }
                    if (nestedScrollView.getScrollY() >= remaining) {
                        return Math.min(height - remaining, height);
                    }
                    return Math.min(nestedScrollView.getScrollY(), height - remaining);
                }
                return 0;
            }
            if (position < dataManager.getRealSceneSize()
                && (dataManager.getRealSceneSize() - 1) % columnCount == 0) {
                return -childAt.getHeight() - DensityUtils.dipToPx(context, ITEM_GAP_DP);
            }
        }
        return 0;
    }

    /**
     * Completion step of startCandidateMoveAnimation; adds the card once the shift animation ends.
     */
    public final void addItemAfterAnimation(ListDataItem listDataItem,
                                            CandidateDeviceListAdapter candidateDeviceListAdapter) {
        addItemToCandidate(listDataItem, candidateDeviceListAdapter);
    }

    /**
     * 滚动到候选列表最后一项并执行添加动画
     *
     * @param candidateDeviceListAdapter candidateDeviceListAdapter
     */
    public final void scrollCandidateToLast(CandidateDeviceListAdapter candidateDeviceListAdapter) {
        // Scrolls only when the adapter's last view is attached to a valid position; the add
        // animation is started either way.
        View lastView = candidateDeviceListAdapter.getLastView();
        if (lastView != null) {
            candidateRecyclerView.setNestedScrollingEnabled(true);
            int lastPosition = candidateRecyclerView.getChildAdapterPosition(lastView);
            if (lastPosition != RecyclerView.NO_POSITION) {
                candidateRecyclerView.smoothScrollToPosition(lastPosition);
            }
        } else {
            LogUtil.info("EditAnimationHelper", "-scroll view is null");
        }
        EditAnimationHelper.getInstance().startItemAddAnimation(lastView, () -> {
        });
    }

    public final void addToCurrentAfterAnimation(ListDataItem listDataItem,
                                                  EditDeviceListAdapter editDeviceListAdapter) {
        addItemToCurrent(listDataItem, editDeviceListAdapter);
    }

    /**
     * isDeleting is cleared as soon as the card is in the candidate data, so a save that was put
     * off while deleting runs here and includes the card. The adapter then gets a one-shot
     * listener that scrolls to the new card after the rebind, and the tip and empty views are
     * refreshed.
     */
    public final void addItemToCandidate(ListDataItem listDataItem,
                                         CandidateDeviceListAdapter candidateDeviceListAdapter) {
        if (listDataItem == null) {
            return;
        }
        candidateDeviceListAdapter.getDataManager().addData(listDataItem);
        isDeleting = false;
        if (pendingSync) {
            syncAndSaveEdits();
        }
        candidateDeviceListAdapter.setIsEditChange(true, listDataItem.getDataType());
        LogUtil.info("EditAnimationHelper", "scroll view position : ",
            candidateDeviceListAdapter.getAddItemPosition(listDataItem.getDataType()));
        candidateDeviceListAdapter.setNotifyDataListener(() -> onCandidateAnimationDone(candidateDeviceListAdapter));
        candidateDeviceListAdapter.notifyDataSetChanged();
        showDragIcon();
        updateEmptyViews();
    }

    /**
     * The listener removes itself first so later rebinds do not scroll again, then scrolls after a
     * short delay.
     */
    public final void onCandidateAnimationDone(CandidateDeviceListAdapter candidateDeviceListAdapter) {
        candidateDeviceListAdapter.setNotifyDataListener(null);
        postDelayed(() -> scrollCandidateToLast(candidateDeviceListAdapter), AUTO_SIZE_STEP);
    }

    /**
     * The add position is read after addData so it reflects where the adapter placed the item, and
     * the one-shot listener captures it for the scroll.
     */
    public final void addItemToCurrent(ListDataItem listDataItem, EditDeviceListAdapter editDeviceListAdapter) {
        if (listDataItem == null) {
            return;
        }
        editDeviceListAdapter.getDataManager().addData(listDataItem);
        editDeviceListAdapter.setIsEditChange(true, listDataItem.getDataType());
        int addPosition = editDeviceListAdapter.getAddItemPosition(listDataItem.getDataType());
        editDeviceListAdapter.setNotifyDataListener(() ->
            onCurrentAnimationDone(editDeviceListAdapter, listDataItem, addPosition));
        editDeviceListAdapter.notifyDataSetChanged();
        updateEmptyViews();
        LogUtil.info("EditAnimationHelper", "scroll view position : ", addPosition);
    }

    public final void onCurrentAnimationDone(EditDeviceListAdapter editDeviceListAdapter, ListDataItem listDataItem,
                                             int addPosition) {
        editDeviceListAdapter.setNotifyDataListener(null);
        postDelayed(() -> scrollToAddedItem(listDataItem, addPosition), AUTO_SIZE_STEP);
    }

    /**
     * In slide mode the candidate card is removed only now, using the position, manager and
     * adapter saved by onItemClickToAdd. The scroll target uses the attached child at index
     * addPosition.
     */
    public final void scrollToAddedItem(ListDataItem listDataItem, int addPosition) {
        if (removeWithSlide) {
            removeCandidateItem(pendingDataManager, pendingPosition, pendingAdapter, listDataItem);
        }
        View childView = currentRecyclerView.getChildAt(addPosition);
        if (childView != null) {
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.smoothScrollTo(0, childView.getTop());
        } else {
            LogUtil.info("EditAnimationHelper", "scroll view is null");
        }
        EditAnimationHelper.getInstance().startItemAddAnimation(childView, () -> {
        });
    }

    /**
     * The back arrow is tinted with the inverse primary color and opens the save prompt. The
     * finish button takes the theme's activated color and saves directly.
     */
    public void initButtons() {
        ImageView back = findViewById(R.id.back);
        if (context != null) {
            Drawable backImageDrawable = context.getDrawable(33751078);
            if (backImageDrawable != null) {
                backImageDrawable.setTint(ContextCompat.getColor(getContext(), R.color.emui_primary_inverse));
            }
            back.setImageDrawable(backImageDrawable);
        }
        back.setOnClickListener(v -> onBackClick(v));

        finishButton = findViewById(R.id.button_edit_finish);
        finishButton.setOnClickListener(v -> onFinishClick(v));
        finishButton.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance()
            .getSystemUiContext(), android.R.attr.colorControlActivated));
        updateFinishButtonFont();
    }

    /**
     * With no changes the editor closes at once. Otherwise the same dialog is shown each time:
     * Save writes the edits, Not save discards them, and touching outside cancels it and leaves
     * the editor open.
     */
    public final void confirmExit() {
        if (!hasDataChanged()) {
            hideEditPanel();
            return;
        }
        if (saveDialog != null) {
            saveDialog.show();
            return;
        }
        saveDialog = new AlertDialog.Builder(context, 33947691)
            .setMessage(R.string.hiplay_confirm_save_edit)
            .setPositiveButton(context.getString(R.string.hiplay_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    syncAndSaveEdits();
                }
            })
            .setNegativeButton(context.getString(R.string.hiplay_not_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    hideEditPanel();
                }
            })
            .create();
        Window window = saveDialog.getWindow();
        if (window != null) {
            window.setType(2017);
            window.setGravity(Gravity.BOTTOM);
        }
        saveDialog.setCanceledOnTouchOutside(true);
        saveDialog.show();
    }

    /**
     * Clears any deferred save and resets the drag manager before animating out. Without a
     * DevAdapter it returns after the reset and no exit animation plays.
     */
    private void hideEditPanel() {
        pendingSync = false;
        dragManager.reset();
        emptyImage.setImageResource(0);
        ControlCenterPlugin.DevAdapter devAdapter = DevPlugin.getDevAdapter();
        if (devAdapter == null) {
            LogUtil.warn(LOG_TAG, "devAdapter is null");
            return;
        }
        ScaleInOutAnimationFactory.AnimationTargetHolder holder =
            new ScaleInOutAnimationFactory.AnimationTargetHolder();
        holder.setmCandidateView(candidateRootView)
            .setmBottomFinishView(finishLayout)
            .setmCurrentRecyclerView(editArea)
            .setmCurrScrollView(scrollView)
            .setmTitleView(titleView);
        new ScaleInOutAnimationFactory(holder).startScaleOutNormal(devAdapter);
    }

    /**
     * A null manager gives "". Otherwise the JSON holds the device id list and the scene id list,
     * each in the manager's order.
     */
    public final String buildStoreJson(ListDataManager data) {
        if (data == null) {
            return "";
        }
        EditDeviceEntity editDeviceEntity = new EditDeviceEntity();
        editDeviceEntity.setDeviceIdList(DeviceUtil.collectDeviceIdList(data.getDeviceItems()));
        editDeviceEntity.setSceneIdList(DeviceUtil.collectSceneIdList(data.getSceneItems()));
        return JsonUtil.toJsonString(editDeviceEntity);
    }

    public final void onFinishClick(View view) {
        syncAndSaveEdits();
    }

    public final void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Missing or completely empty copies close the editor without saving. While a delete is
     * running the save is only flagged, and addItemToCandidate repeats this call.
     */
    public final void syncAndSaveEdits() {
        if (currentDataManager == null || candidateDataManager == null) {
            hideEditPanel();
            return;
        }
        if (currentDataManager.isEmpty() && candidateDataManager.isEmpty()) {
            hideEditPanel();
            return;
        }
        if (isDeleting) {
            pendingSync = true;
            return;
        }
        // Every item held by the shared current and candidate managers goes to updateData on both
        // edited copies before their sequences are copied and scenes cleared.
        List<ListDataItem> listDataItems = new ArrayList<>(10);
        listDataItems.addAll(DataProcessManager.getInstance().getCurrentListDataManager().getData());
        listDataItems.addAll(DataProcessManager.getInstance().getCandidateDataManager().getData());
        currentDataManager.updateData(listDataItems);
        candidateDataManager.updateData(listDataItems);
        currentDataManager.copySequence();
        candidateDataManager.copySequence();
        clearSceneIfNeeded(currentDataManager);
        clearSceneIfNeeded(candidateDataManager);
        LogUtil.info(LOG_TAG, "syncData, store sequence data");
        // The edited copies become the shared managers, so later refreshCurrentData calls start
        // from them.
        DataProcessManager.getInstance().setDataManager(currentDataManager, candidateDataManager);
        DataProcessManager.getInstance().refreshAllData();
        if (!DensityUtils.isHarmonyVersionS()) {
            ControlCenterScenario.INSTANCE.refreshCurrentSceneData(currentDataManager.getSceneItems());
        }
        storeDataToCloud();
        BiReportUtil.reportEditEvent(false, currentDataManager.getDeviceItems(),
            currentDataManager.getSceneItems());
        ControlCenterHiEventManager.reportEditEvent(ControlCenterManager.getInstance().getSystemUiContext(),
            originalSceneItems, originalDeviceItems, currentDataManager.getSceneItems(),
            currentDataManager.getDeviceItems());
        hideEditPanel();
    }

    /**
     * send data to cloud
     */
    public final void storeDataToCloud() {
        // With no service the cloud store is skipped. The service gets the candidate JSON first
        // and the current JSON second, and the callback only logs.
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.info(LOG_TAG, "storeDataToCloud fail");
            return;
        }
        try {
            ICommCallback.Stub commCallback = new ICommCallback.Stub() {
                @Override
                public void onResult(String serviceId, int code, String name, String key)
                    throws RemoteException {
                    LogUtil.info(LOG_TAG, "storeDataToCloud finish");
                }
            };
            iotService.storeDataToCloud(buildStoreJson(candidateDataManager), buildStoreJson(currentDataManager),
                commCallback);
        } catch (RemoteException e) {
            LogUtil.error(LOG_TAG, "store device sequence fail");
        }
    }

    /**
     * 判断数据是否有变更
     *
     * @return true or false
     */
    public final boolean hasDataChanged() {
        ListDataManager localDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (localDataManager == null || currentDataManager == null) {
            return true;
        }

        clearSceneIfNeeded(localDataManager);
        if (localDataManager.getSceneSize() != currentDataManager.getSceneSize()
            || localDataManager.getDeviceSize() != currentDataManager.getDeviceSize()) {
            return true;
        }

        // 比较卡片顺序是否变化
        Collection<ListDataItem> localData = localDataManager.getData();
        if (localData == null) {
            return false;
        }
        List<?> localDataIdListPairs = localData.stream().map(new CardIdMapper(0))
            .collect(Collectors.toList());
        List<?> currentDataIdListPairs = new ArrayList<>();
        Collection<ListDataItem> currentData = currentDataManager.getData();
        if (currentData != null) {
            currentDataIdListPairs = currentData
                .stream().map(new CardIdMapper(0)).collect(Collectors.toList());
        }
        return !localDataIdListPairs.equals(currentDataIdListPairs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return true;
        }
        boolean isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (!isKeyDown) {
                    LogUtil.info(LOG_TAG, "keycode back, close edit view");
                    confirmExit();
                }
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dragManager.dispatchTouchEvent(event);
        if (recycleTouchCallback != null) {
            recycleTouchCallback.scrollTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * set candidate view bottom height
     *
     * @param dragViewState dragViewState
     */
    public void setBottomHeight(DragViewHelper.DragViewState dragViewState) {
        int bottomViewHeight = computeBottomHeight(dragViewState);
        candidateRootView.getLayoutParams().height = bottomViewHeight
            + DensityUtils.getEditTipHeight();
    }

    /**
     *  computeBottomHeight
     *
     * @param dragViewState dragViewState
     * @return bottom entry height
     */
    public int computeBottomHeight(DragViewHelper.DragViewState dragViewState) {
        int bottomViewHeight;
        if (DensityUtils.isPhoneLandscape(getContext())) {
            if (DensityUtils.isMateX()) {
                bottomViewHeight = windowHeight / 2;
            } else {
                bottomViewHeight = windowHeight - DensityUtils.getEditTipHeight()
                    - DensityUtils.dipToPx(getContext(), 12f)
                    - getResources().getDimensionPixelSize(R.dimen.edit_title_margin_top);
            }
        } else {
            bottomViewHeight = windowHeight * 3 / 4;
        }
        bottomViewHeight -= getResources().getDimensionPixelSize(R.dimen.finish_button_height);
        bottomViewHeight -= DensityUtils.getEditTipHeight();
        if (dragViewState == DragViewHelper.DragViewState.MIDDLE) {
            bottomViewHeight -= windowHeight / 4;
        } else if (dragViewState == DragViewHelper.DragViewState.COLLAPSED) {
            bottomViewHeight = 0;
        }
        return bottomViewHeight;
    }

    /**
     * Uses the real screen size; if no metrics are available, the previous height is kept.
     */
    public final void updateWindowHeight() {
        DisplayMetrics mDisplayMetrics = DensityUtils.getRealScreenInfo(context);
        if (mDisplayMetrics == null) {
            LogUtil.warn(LOG_TAG, "displayMetrics is null");
            return;
        }
        windowHeight = mDisplayMetrics.heightPixels;
        LogUtil.info(LOG_TAG, "mWindowHeight:", windowHeight);
    }

    /**
     * Auto-size is off when BaseLocaleUtil.isTraditionalChinese() is true; otherwise the tip
     * shrinks uniformly between 9 and 12 sp in 1 sp steps.
     */
    public final void updateTipAutoSize() {
        if (BaseLocaleUtil.isTraditionalChinese()) {
            tipTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        } else {
            tipTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            tipTextView.setAutoSizeTextTypeUniformWithConfiguration(TEXT_SIZE_MIN, TEXT_SIZE_MAX,
                1, TypedValue.COMPLEX_UNIT_SP);
        }
    }

    @Override
    public void onMoveListener(boolean toCandidate) {
        if (dragView != null && dragView.getDragViewHelper() != null) {
            dragView.getDragViewHelper().setShouldTop(candidateRootView.getTop());
        }
        switch (savedDragViewState) {
            case COLLAPSED:
                if (toCandidate) {
                    slideToState(DragViewHelper.DragViewState.MIDDLE);
                }
                break;
            case EXPANDED:
            case MIDDLE:
                slideToState(DragViewHelper.DragViewState.COLLAPSED);
                break;
            default:
                break;
        }
    }

    @Override
    public void itemLongClickListener() {
        LogUtil.info(LOG_TAG, "itemLongClickListener");
        if (dragView != null && dragView.getDragViewHelper() != null) {
            dragView.getDragViewHelper().setShouldTop(candidateRootView.getTop());
        }
        slideToState(DragViewHelper.DragViewState.COLLAPSED);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        safePadding = SafeInsetsUtils.getSafePadding(insets);
        if (safePadding != null && leftEdgeWidth == 0) {
            leftEdgeWidth = safePadding.left;
            LogUtil.info(LOG_TAG, "mLeftEdgeWidth:", leftEdgeWidth);
        }
        applyAllInsetPadding();
        return super.onApplyWindowInsets(insets);
    }

    public final void applyAllInsetPadding() {
        applyInsetPadding(finishButtonBg, safePadding);
        applyInsetPadding(titleView, safePadding);
        applyInsetPadding(candidateBg, safePadding);
    }

    /**
     * Zero left and right insets with zero current padding change nothing. Otherwise padding is applied
     * on the next layout pass, and the listener removes itself so each call applies only once.
     */
    public final void applyInsetPadding(View view, Rect padding) {
        if (view == null || padding == null) {
            LogUtil.warn(LOG_TAG, "parameter is null");
            return;
        }
        int padLeft = padding.left;
        int padRight = padding.right;
        LogUtil.info(LOG_TAG, "current padding left : ", view.getPaddingLeft(),
            " right ", view.getPaddingRight());
        if (padLeft == 0 && padRight == 0 && view.getPaddingLeft() == 0 && view.getPaddingRight() == 0) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only left and right padding change; top and bottom keep their current values.
                view.setPadding(padLeft, view.getPaddingTop(), padRight, view.getPaddingBottom());
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onItemClickToAdd(int itemPosition, boolean isSlide) {
        int subHeight = 0;
        ListDataItem listDataItem = null;
        RecyclerView.Adapter<?> adapter = candidateRecyclerView.getAdapter();
        removeWithSlide = isSlide;
        if (adapter instanceof CandidateDeviceListAdapter) {
            ListDataManager dataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                listDataItem = dataManager.get(itemPosition);
                RecyclerView.ViewHolder candidateView =
                    candidateRecyclerView.findViewHolderForAdapterPosition(itemPosition);
                if (candidateView != null && candidateView.itemView != null) {
                    subHeight = candidateView.itemView.getHeight();
                }
                pendingDataManager = dataManager;
                pendingPosition = itemPosition;
                pendingAdapter = adapter;
                if (!isSlide) {
                    removeCandidateItem(dataManager, itemPosition, adapter, listDataItem);
                }
            }
        }
        adapter = currentRecyclerView.getAdapter();
        if (adapter instanceof EditDeviceListAdapter) {
            EditDeviceListAdapter editDeviceListAdapter = (EditDeviceListAdapter) adapter;
            if (editDeviceListAdapter.getDataManager().getRealSceneSize()
                % COLUMN_COUNT_PHONE == 0
                && listDataItem != null && listDataItem.getDataType() == ITEM_TYPE_SCENE) {
                startCurrentMoveAnimation(listDataItem, editDeviceListAdapter, subHeight);
            } else {
                addItemToCurrent(listDataItem, editDeviceListAdapter);
            }
        }
        announceForAccessibility(context.getString(R.string.hiplay_add_finish_voice));
        // The focus event goes to the candidate list at the vacated position after the spoken
        // confirmation.
        postDelayed(() -> announceItemAdded(itemPosition), VOICE_ANNOUNCE_DELAY_MS);
        // Slide adds skip this refresh because their removal and refresh happen later.
        if (!isSlide) {
            updateEmptyViews();
        }
    }

    @Override
    public void onImageReady(String deviceId, String action, String path) {

    }

    /**
     * 编辑界面拖拽添加卡片,把item对应position在候选列表移除
     *
     * @param itemPosition 选中所在列表的下标
     */
    public void onItemDragToAdd(int itemPosition) {
        RecyclerView.Adapter<?> adapter = candidateRecyclerView.getAdapter();
        if (adapter instanceof CandidateDeviceListAdapter) {
            ListDataManager dataManager = ((CandidateDeviceListAdapter) adapter).getDataManager();
            if (dataManager != null) {
                ListDataItem listDataItem = dataManager.get(itemPosition);
                boolean isRefresh = removeCandidateItem(dataManager, itemPosition, adapter, listDataItem);
                if (!isRefresh) {
                    updateEmptyViews();
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        finishLayout.invalidate();
        candidateRootView.invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.info(LOG_TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
        DataProcessManager.getInstance().addDataChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(LOG_TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        DataProcessManager.getInstance().removeDataChangeListener(this);
    }

    @Override
    public void onDataChangeListener() {
        if (candidateDataManager != null && candidateDataManager.getData().size() > 0) {
            showDragIcon();
        } else {
            showEmptyHint();
        }
        updateEmptyViews();
    }

    @Override
    public void onDataRemove(String companyKey, String deviceId, int position) {
        LogUtil.info(LOG_TAG, "onDataAdd index =", position);
    }

    @Override
    public void onDataAdd(String deviceId, ListDataItem listDataItem) {

    }

    @Override
    public void onDataUpdate(String name, int position, ListDataItem listDataItem) {
        post(() -> notifyItemUpdated(name, position));
    }

    @Override
    public void onDataRefresh(String name) {
        if (!isEntry) {
            LogUtil.info(LOG_TAG, "view is invisible, do not refresh");
            dataChangedWhileHidden = true;
            return;
        }
        post(() -> refreshAdapters(name));
    }

    @Override
    public void onDataLoading() {
        LogUtil.info(LOG_TAG, "do not handle loading");
    }

    @Override
    public void onSequenceChanged() {
    }

    @Override
    public void onPluginLoadFailed(int stageCode) {
        LogUtil.info(LOG_TAG, "onPluginLoadFailed：", stageCode);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        LogUtil.info(LOG_TAG, "onWindowVisibilityChanged start");
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && isEntry) {
            LogUtil.info(LOG_TAG, "onWindowVisibilityChanged, not VISIBLE, IsEntry is true");
            isEntry = false;
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        LogUtil.info(LOG_TAG, "onVisibilityChanged,", hashCode(), ",", getClass().getClassLoader().hashCode());
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this) {
            return;
        }
        LogUtil.info(LOG_TAG, "onVisibilityChanged, visibility:", visibility, ",mIsEntry:", isEntry);
        // The hidden-change flag is consumed on a non-visible change: both lists are rebound and
        // the empty views recomputed.
        if (dataChangedWhileHidden && visibility != VISIBLE) {
            LogUtil.info(LOG_TAG, "data has change");
            dataChangedWhileHidden = false;
            if (currentRecyclerView != null && currentRecyclerView.getAdapter() != null) {
                currentRecyclerView.getAdapter().notifyDataSetChanged();
            }
            if (candidateRecyclerView != null && candidateRecyclerView.getAdapter() != null) {
                candidateRecyclerView.getAdapter().notifyDataSetChanged();
            }
            updateEmptyViews();
        }
        if (visibility == VISIBLE) {
            IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
            if (iotService == null) {
                LogUtil.info(LOG_TAG, "service is null, bind service");
                if (!ControlCenterManager.getInstance().isUnbound()) {
                    ControlCenterManager.getInstance().startIotService();
                }
                scrollView.setVisibility(View.GONE);
                candidateRootView.setVisibility(GONE);
                currentTitleRoot.setVisibility(View.GONE);
                finishLayout.setVisibility(View.GONE);
                updateEmptyImage();
                OnServiceBindListener listener = new OnServiceBindListener();
                ControlCenterManager.getInstance().addServiceListener(listener);
                return;
            }
            onServiceBound(iotService);
        } else if (isEntry) {
            isEntry = false;
            scrollView.setVisibility(View.GONE);
            candidateRootView.setVisibility(GONE);
            currentTitleRoot.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
            emptyImage.setImageResource(0);
        }
        requestLayout();
        postInvalidate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowHeight();
        if (!isEntry) {
            LogUtil.info(LOG_TAG, "edit view is invisible, do not onConfigurationChanged");
            return;
        }
        final int phoneColumnCount = 2;
        HiPlayLayoutManager editLayoutManager = new HiPlayLayoutManager(getContext(), phoneColumnCount,
            phoneColumnCount);
        editLayoutManager.setDataManager(currentDataManager);
        currentRecyclerView.setLayoutManager(editLayoutManager);
        if (currentRecyclerView.getItemDecorationCount() <= 0) {
            currentRecyclerView.addItemDecoration(itemDecoration);
        }
        HiPlayLayoutManager candidateLayoutManager = new HiPlayLayoutManager(getContext(),
            phoneColumnCount, COLUMN_COUNT_PAD);
        candidateLayoutManager.setDataManager(candidateDataManager);
        candidateRecyclerView.setLayoutManager(candidateLayoutManager);
        if (candidateRecyclerView.getItemDecorationCount() <= 0) {
            candidateRecyclerView.addItemDecoration(itemDecoration);
        }
        onRefreshHook();
        updateFinishButtonFont();
        updateFonts();
        updateTitle();
        // Any open sheet becomes EXPANDED after the change, and its height is reset for the new
        // window height.
        if (savedDragViewState != DragViewHelper.DragViewState.COLLAPSED) {
            savedDragViewState = DragViewHelper.DragViewState.EXPANDED;
            dragViewState = savedDragViewState;
            setBottomHeight(savedDragViewState);
        }
    }

    @Override
    public int getDeviceCount() {
        if (currentDataManager == null) {
            return 0;
        }
        return currentDataManager.getDeviceSize();
    }

    @Override
    public void showMaxDeviceTip(boolean isReset) {
        if (isReset) {
            tipTextView.removeCallbacks(showDragIconRunnable);
        } else {
            tipTextView.postDelayed(showDragIconRunnable, VOICE_ANNOUNCE_DELAY_MS);
        }
        tipTextView.setText(getMaxDeviceTipString());
    }

    /**
     * Formats the limit 18 into the tip string, using an Arabic locale when the language tag
     * starts with "ar" and Locale.ENGLISH otherwise; with no context it returns "".
     */
    private String getMaxDeviceTipString() {
        final int maxDeviceTip = 18;
        if (getContext() == null) {
            LogUtil.warn(LOG_TAG, "getMaxDeviceTipString, context is null");
            return "";
        }
        if (BaseLocaleUtil.getLanguageTag() != null && BaseLocaleUtil.getLanguageTag().startsWith("ar")) {
            return String.format(new Locale("ar"), getContext().getString(R.string.hiplay_device_show_max),
                maxDeviceTip);
        }
        return String.format(Locale.ENGLISH, getContext().getString(R.string.hiplay_device_show_max), maxDeviceTip);
    }
}
