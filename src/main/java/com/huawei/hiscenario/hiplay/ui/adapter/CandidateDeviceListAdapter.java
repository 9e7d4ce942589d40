/*
 * Shows the candidate scenes in the control centre and turns taps and long presses into add and
 * drag actions. Each bind resets the row, attaches the touch, long-press and click listeners,
 * tints the card background and sets an accessibility description. A tap goes to
 * ItemClickListener.onItemClickToAdd, after a remove animation unless it is the last item. A long
 * press builds a DragDataHolder and starts a drag through DragManager, so setDragManager must be
 * called before the first long press. setIsEditChange arms a one-time hide of the row at
 * getAddItemPosition: that row becomes transparent, is saved in mLastView and mPosition for
 * EditAnimationHelper, and the notify listener is called.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.edit.drag.DragManager;
import com.huawei.hiscenario.hiplay.ui.edit.helper.EditAnimationHelper;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

import unnamed.AnimationFinishHandler;
import unnamed.StringResFormatter;

/**
 * 控制中心候选场景列表内容展示实现类
 */
public class CandidateDeviceListAdapter extends DeviceListAdapter {
    private static final String TAG = "HiSceneCandidate";

    /**
     * Value meaning that no added data type is pending for the add animation.
     */
    private static final int INVALID_ADD_DATA_TYPE = -1;

    private static final int FIVE_PERCENT_ALPHA = 13;

    /**
     * Alpha 153 of 255 (sixty percent), the normal card background.
     */
    private static final int SIXTY_PERCENT_ALPHA = 153;

    /**
     * Alpha 204 of 255 (eighty percent), used while a card is pressed for dragging.
     */
    private static final int EIGHTY_PERCENT_ALPHA = 204;

    /**
     * Subtracted from a list size to get its last index.
     */
    private static final int LAST_INDEX_DIFFERENCE = 1;

    /**
     * Adapter position of the row hidden for the add animation, read by getLastPosition.
     */
    private int mPosition;

    private View mLastView;

    /**
     * Set by setIsEditChange and cleared once the matching row has been hidden.
     */
    private boolean mIsEditChange = false;

    private int mAddedDataType = INVALID_ADD_DATA_TYPE;

    private DragManager mDragManager;

    /**
     * Last touch coordinates recorded by the touch listener and used as the drag start point.
     */
    private int mPointX;

    private int mPointY;

    /**
     * 拖拽界面数据 packet
     */
    public static class DragDataHolder {
        /**
         * Bundles the dragged row's position, its adapter and its view for DragManager.
         */
        private int mSourceViewPosition;

        private DeviceListAdapter mAdapter;

        private View mSourceView;

        public DragDataHolder(int position, DeviceListAdapter adapter, View sourceView) {
            mSourceViewPosition = position;
            mAdapter = adapter;
            mSourceView = sourceView;
        }

        public DeviceListAdapter getAdapter() {
            return mAdapter;
        }

        public int getSourceViewPosition() {
            return mSourceViewPosition;
        }

        public View getmSourceView() {
            return mSourceView;
        }
    }

    private EditAnimationHelper.NotifyDataSetListener mNotifyDataListener;

    private ItemClickListener mListener;

    /**
     * item点击监听器
     */
    public interface ItemClickListener {
        /**
         * isLastItem is true when the list holds one item or only one real scene remains.
         */
        void onItemClickToAdd(int position, boolean isLastItem);
    }

    /**
     * Arms the hide for the next bind of the row at getAddItemPosition(dataType).
     */
    public void setIsEditChange(boolean editChange, int dataType) {
        mAddedDataType = dataType;
        mIsEditChange = editChange;
    }

    public CandidateDeviceListAdapter(ListDataManager listDataManager) {
        super(listDataManager, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ListViewHolder listViewHolder, int position) {
        if (listViewHolder == null) {
            return;
        }
        // A row hidden when its drag started may be bound again, so it is made visible here.
        if (listViewHolder.itemView.getVisibility() == View.INVISIBLE) {
            listViewHolder.itemView.setVisibility(View.VISIBLE);
        }
        super.onBindViewHolder(listViewHolder, position);
        listViewHolder.hideDelete();
        setEventListener(listViewHolder, position);
        EditAnimationHelper.getInstance().recoveryViewStatus(listViewHolder.itemView);
        // The tag stores the bound position, which longClick reads back.
        listViewHolder.itemView.setTag(position);

        // Empty-card rows keep their own look. If the drawable is missing the method returns here,
        // which also skips the description and the animation check.
        if (!SceneUtil.isEmptyCardView(listViewHolder.getType())) {
            final Drawable background =
                    mContext.getDrawable(R.drawable.iot_round_corner_drag_bg);
            if (background == null) {
                return;
            }

            // The tint is a theme colour looked up in the system UI context.
            background.setTint(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                            33620219));
            background.setAlpha(SIXTY_PERCENT_ALPHA);
            if (listViewHolder.getCardContentLayout() != null) {
                listViewHolder.getCardContentLayout().setBackground(background);
            }

            setDescription(listViewHolder, position);
        }

        // Rows of type 5 are also excluded from the add-animation check.
        if (!SceneUtil.isEmptyCardView(listViewHolder.getType())
                && listViewHolder.getType() != 5) {
            EditAnimationHelper.getInstance().recoveryViewStatus(listViewHolder.itemView);

            // 判断当前view是否需要播放动画,如果播放则设置透明度0
            if (mIsEditChange && isNeedPlayAnimation(mAddedDataType, position)) {
                // Cleared at once so only one row is hidden for each arming.
                mIsEditChange = false;
                mLastView = listViewHolder.itemView;
                mPosition = listViewHolder.getAdapterPosition();
                listViewHolder.itemView.setAlpha(0.0f);
                LogUtil.info("HiSceneEditAnimationHelper", "position:",
                        position, ",is setAlpha(0)");
                if (mNotifyDataListener != null) {
                    mNotifyDataListener.notifyFinish();
                }
            }
        }
    }

    private void clickView(ListViewHolder listViewHolder, int position, View view) {
        if (isClickBan(listViewHolder)) {
            return;
        }

        boolean isLastScene = false;
        // With one real scene left, the tap counts as the last item even if other rows are shown.
        if (getDataManager().getRealSceneSize() == 1) {
            isLastScene = true;
        }
        LogUtil.info("HiSceneEditAnimationHelper", "getItemCount():", getItemCount(),
                ",position:", position, ",isLastScene:", isLastScene);
        // The last item gets no remove animation before it is reported.
        if (getItemCount() == 1 || isLastScene) {
            mListener.onItemClickToAdd(position, true);
        } else {

            // 播放item移除动画
            EditAnimationHelper.getInstance().startItemRemoveAnimation(view,
                    new AnimationFinishHandler(0));

            mListener.onItemClickToAdd(position, false);
        }
    }

    private void setEventListener(ListViewHolder listViewHolder, int position) {
        listViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view == null || motionEvent == null) {
                    return false;
                }
                // Coordinates are stored for every event, and false is returned, so long-press and
                // click still fire.
                CandidateDeviceListAdapter.this.mPointX = (int) motionEvent.getX();
                CandidateDeviceListAdapter.this.mPointY = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                        || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Ending or cancelling the touch restores the normal shadow set by longClick.
                    enableDeviceCardBackgroundShadow(view, false);
                }
                return false;
            }
        });

        listViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return longClick(view, listViewHolder);
            }
        });
        listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickView(listViewHolder, position, view);
            }
        });
    }

    /**
     * Always returns true, even for a null view, so the long press is consumed. The position falls
     * back to 0 when the tag is not an Integer.
     */
    private boolean longClick(View view, ListViewHolder listViewHolder) {
        if (view == null) {
            LogUtil.error(TAG, "longClick view is null");
            return true;
        }

        enableDeviceCardBackgroundShadow(view, true);
        mDragManager.setIsMaxDevice(false);
        Object tagPosition = view.getTag();
        int position = 0;
        if (tagPosition instanceof Integer) {
            position = ((Integer) tagPosition).intValue();
        }
        DragDataHolder dragDataHolder = new DragDataHolder(position, this, view);

        mDragManager.setDragDataHolder(dragDataHolder);
        // The view is hidden one millisecond later, and only if the drag actually started.
        if (mDragManager.startDrag(view, mPointX, mPointY)) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 拖拽开始后将原视图隐藏
                    view.setVisibility(View.INVISIBLE);
                }
            }, 1);
        }
        return true;
    }

    /**
     * item 增大遮罩
     *
     * @param view 视图布局
     * @param enable 是否增大遮罩
     */
    private void enableDeviceCardBackgroundShadow(View view, boolean enable) {
        // Raises the card while it is pressed, with an eighty percent background and 2 dp of
        // elevation, and lowers it again with sixty percent and zero elevation. It does nothing
        // when either child view is missing.
        final View contentLayout = view.findViewById(R.id.content_layout);
        if (contentLayout == null) {
            return;
        }

        final HwAdvancedCardView cardView = view.findViewById(R.id.advance_card_view);
        if (cardView == null) {
            return;
        }
        float value = 0;
        if (enable) {
            contentLayout.getBackground().setAlpha(EIGHTY_PERCENT_ALPHA);
            value = DensityUtil.dipToPx(mContext, 2.0f);
        } else {
            contentLayout.getBackground().setAlpha(SIXTY_PERCENT_ALPHA);
        }
        cardView.setCardElevation(value);
    }

    /**
     * 各种点击时的判断条件
     *
     * @return true or false
     */
    private boolean isClickBan(ListViewHolder listViewHolder) {
        // Blocks a tap that ClickUtil reports as a fast repeat within the 400 interval.
        if (ClickUtil.isFastDoubleClick(400)) {
            LogUtil.warn("HiSceneEditAnimationHelper", "click too fast");
            return true;
        }

        // Without a listener a tap has nowhere to go, so it is blocked.
        if (mListener == null) {
            return true;
        }

        if (SceneUtil.isEmptyCardView(listViewHolder.getType())) {
            LogUtil.warn("HiSceneEditAnimationHelper", "click empty card");
            return true;
        }

        return false;
    }

    private void setDescription(ListViewHolder listViewHolder, int position) {
        // Stays empty for rows that are not scene cards, which clears any description left on a
        // reused view.
        String description = "";
        SceneListDataItem item = getDataManager().get(position);
        View view = listViewHolder.getClickView();
        if (item == null || view == null) {
            return;
        }

        if (item.getDataType() == 0) {
            CardInfo cardInfo = item.getSceneItem();

            if (cardInfo != null) {
                // The title plus a comma and space is formatted into the candidate-scene voice
                // string.
                StringBuilder content = new StringBuilder().append(cardInfo.getTitle());
                content.append(", ");
                description = StringResFormatter.format(mContext,
                        R.string.hiplay_candidate_scene_voice, content);
            }
        }
        view.setContentDescription(description);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view,
                AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                if (accessibilityNodeInfo == null) {
                    return;
                }
                // Replaces the click action with one labelled by the long-click-add text and marks
                // the node as not long-clickable.
                accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
                accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        mContext.getString(R.string.hiplay_long_click_add_voice)));
                accessibilityNodeInfo.setLongClickable(false);
            }
        });
    }

    public void setDragManager(DragManager manager) {
        mDragManager = manager;
    }

    @Override
    public void setDataManager(ListDataManager listData) {
        super.setDataManager(listData);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    private boolean isNeedPlayAnimation(int addType, int positionIndex) {
        // Type 5 never plays the add animation; any other type animates only the row at the last
        // index.
        if (addType == 5) {
            return false;
        }
        int addPosition = getAddItemPosition(addType);
        return addPosition == positionIndex;
    }

    /**
     * 获取添加后需要移除卡片的角标
     */
    public int getAddItemPosition(int dataType) {
        List<?> list;
        if (dataType == 0) {
            list = getDataManager().getSceneItems();
        } else {
            list = getDataManager().getData();
        }

        return list.size() - LAST_INDEX_DIFFERENCE;
    }

    public void setNotifyDataListener(EditAnimationHelper.NotifyDataSetListener notifyDataListener) {
        this.mNotifyDataListener = notifyDataListener;
    }

    /**
     * 返回用于判断动画播放时机的标记
     *
     * @return position
     */
    public int getLastPosition() {
        return mPosition;
    }

    /**
     * 返回需要播放添加动画的视图
     *
     * @return default null
     */
    public View getLastView() {
        return mLastView;
    }

    /**
     * Logs the end of a remove animation; it touches no adapter state.
     */
    public static void logRemoveAnimationFinish() {
        LogUtil.info("HiSceneEditAnimationHelper", "candidate adapter remove animation finish");
    }
}
