/*
 * Shows enum choices as a panel: grouped enum data is flattened into ItemData rows, listed in a
 * vertical RecyclerView under an app bar title. The constructor inflates the layout, looks up the
 * card, list and app bar, and uses the instance hash code as the visible tag. initParentViewModel
 * is the entry point: it clears itemDataList, rebuilds it through buildItems, sets the centered
 * title and creates a new adapter that shares itemDataList. updateParentViewModel later only
 * changes which row is checked, and onAttachedToWindow plays the open animation.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.MoreEnumModel.GroupEnumData;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于 LCD Enum类型 列表面板
 */
public class MoreEnumListView extends LinearLayout {
    public static final String TAG = "MoreEnumListView";

    public HwAdvancedCardView cardView;
    public HwRecyclerView recyclerView;
    public HwAppBar appBar;
    public DisplayItemModel displayItemModel;
    public MoreEnumListAdapter adapter;
    /**
     * This list is handed to the adapter by reference. It is cleared and refilled on every
     * initParentViewModel call.
     */
    public List<ItemData> itemDataList = new ArrayList<>();
    /**
     * buildItems sets this, and the app bar setters replace it with the default text when it is
     * empty. setClickCallback reads it for the back hot words.
     */
    public String title;
    public String visibleTag;
    public View rootView;
    public Context context;

    // 用于管理子视图控制事件
    public BaseViewModel parentViewModel;

    public MoreEnumListView(Context context) {
        this(context, null);
    }

    public MoreEnumListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreEnumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * data item click listener
     */
    public interface ItemClickListener {
        /**
         * click
         *
         * @param item item
         */
        void onClick(ItemData item);
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        cardView = rootView.findViewById(R.id.mode_view_layout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        appBar = findViewById(R.id.activity_app_bar);
        setVisibleTag(Integer.toString(hashCode()));
    }

    /**
     * add item
     *
     * @param data data
     * @param value value
     * @param content content
     * @param type type
     */
    public final void addItem(GroupEnumData data, String value, String content, int type) {
        // Rows are appended, so list order follows call order.
        ItemData item = new ItemData();
        item.value = value;
        item.groupEnumData = data;
        item.content = content;
        item.type = type;
        itemDataList.add(item);
    }

    /**
     * add contained item
     *
     * @param data data
     */
    public final void addContainedItems(GroupEnumData data) {
        Map<String, DisplayItemModel> containMap = data.getContainMap();
        // Each map key becomes the row value. The row shows the entry's down text, or its icon
        // text when the down text is empty. Every map value must be non-null, and row order
        // follows the map's iteration order.
        for (String key : containMap.keySet()) {
            addItem(data, key, TextUtils.isEmpty(containMap.get(key).getDownText())
                    ? containMap.get(key).getIconText()
                    : containMap.get(key).getDownText(), MoreEnumListAdapter.SUB_TYPE);
        }
    }

    public final void setupRecyclerView() {
        // 构建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 构建adapter
        adapter = new MoreEnumListAdapter(parentViewModel, displayItemModel);
        // The adapter keeps this same list object, so later clear and add calls change what it
        // shows once it is notified. Each call replaces any earlier adapter, and a click listener
        // set on the old one goes with it.
        adapter.setEnumDataList(itemDataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns false only for a null or empty group list, or for a single group with no contained
     * entries. With two or more groups it always returns true.
     */
    public final boolean buildItems(List<GroupEnumData> groupEnumDataList) {
        if (groupEnumDataList == null || groupEnumDataList.isEmpty()) {
            return false;
        }

        // 只有一组模式时特殊处理
        if (groupEnumDataList.size() == 1) {
            // A single group shows only its contained entries, without a title row, and its icon
            // text becomes the title.
            GroupEnumData data = groupEnumDataList.get(0);
            if (data.getContainMap() == null || data.getContainMap().isEmpty()) {
                return false;
            }

            if (data.getDisplayItemModel() != null) {
                title = data.getDisplayItemModel().getIconText();
            }

            // 添加子项
            addContainedItems(data);
            return true;
        }

        // previousValue is re-read while it is null, so groups with a null icon text before the
        // first non-null one do not clear isSame. Every group in this loop must have a display
        // item model.
        String previousValue = null;
        boolean isSame = true;

        // Example: group A (icon text "Mode", no entries) and group B (icon text "Mode", entries
        // k1 and k2) give rows A as selectable, B as a title, then k1 and k2 as selectable. Both
        // icon texts match, so the title becomes "Mode".
        for (GroupEnumData groupEnumData: groupEnumDataList) {
            if (previousValue == null) {
                previousValue = groupEnumData.getDisplayItemModel().getIconText();
            }

            if (!TextUtils.equals(previousValue, groupEnumData.getDisplayItemModel().getIconText())) {
                isSame = false;
            }

            // A group without contained entries becomes a single selectable row whose value is the
            // group's own value.
            if (groupEnumData.getContainMap() == null || groupEnumData.getContainMap().isEmpty()) {
                addItem(groupEnumData, groupEnumData.getValue(),
                        TextUtils.isEmpty(groupEnumData.getDisplayItemModel().getDownText()) ?
                            groupEnumData.getDisplayItemModel().getIconText() :
                            groupEnumData.getDisplayItemModel().getDownText(),
                        MoreEnumListAdapter.SUB_TYPE);
                continue;
            }

            // 添加标题项目
            addItem(groupEnumData, groupEnumData.getValue(),
                    TextUtils.isEmpty(groupEnumData.getDisplayItemModel().getDownText()) ?
                        groupEnumData.getDisplayItemModel().getIconText() :
                        groupEnumData.getDisplayItemModel().getDownText(),
                    MoreEnumListAdapter.TITLE_TYPE);

            // 添加子项
            addContainedItems(groupEnumData);
        }

        // 若各组图标文字相同，则作为标题展示
        if (isSame) {
            title = previousValue;
        }
        return true;
    }

    /**
     * 设置appbar的中间标题
     */
    public void setAppBarCenterTitle() {
        // The fallback text is written back into title, so later readers such as setClickCallback
        // see it too.
        if (this.appBar != null) {
            this.appBar.setTitleLayoutCenter();
            // 标题为空时使用默认标题
            if (TextUtils.isEmpty(title)) {
                title = this.context.getString(R.string.text_more);
            }
            this.appBar.setCenterTitle(title);
        }
    }

    /**
     * 设置APPBAR的标题
     */
    public void setAppBarTitle() {
        if (this.appBar != null) {
            // 标题为空时使用默认标题
            if (TextUtils.isEmpty(title)) {
                title = this.context.getString(R.string.text_more);
            }
            this.appBar.setTitle(title);
        }
    }

    /**
     * 获取布局ID
     *
     * @return layout id
     */
    public int getLayoutId() {
        return R.layout.view_lcd_enum_list;
    }

    /**
     * 获取可见tag
     *
     * @return Visible tag
     */
    public String getVisibleTag() {
        return visibleTag;
    }

    /**
     * 更新标题
     */
    public void updateTitle() {
        setAppBarCenterTitle();
    }

    /**
     * 播放动画
     */
    public void playOpenAnimation() {
        // 加载并应用动画
        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_open_enter);
        this.startAnimation(enterAnimation);
    }

    /**
     * 初始化parentviewmodel
     *
     * @param parentViewModel parentviewmodel
     * @param groupEnumDataList 分组数据
     * @param displayItemModel display item model
     */
    public void initParentViewModel(BaseViewModel parentViewModel, List<GroupEnumData> groupEnumDataList,
            DisplayItemModel displayItemModel) {
        // Both fields must be set before setupRecyclerView, which passes them into the new
        // adapter.
        this.parentViewModel = parentViewModel;
        this.displayItemModel = displayItemModel;
        // The title field is not cleared here, so an earlier title survives when the new groups
        // give none. When building fails, the title is not touched and an existing adapter is
        // only told that its rows changed.
        itemDataList.clear();
        if (!buildItems(groupEnumDataList)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // buildItems has already decided the title, and the title is set before the adapter is
        // built.
        updateTitle();
        setupRecyclerView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        playOpenAnimation();
    }

    /**
     * 设置标题栏左侧按钮点击回调
     *
     * @param callback callback
     */
    public void setClickCallback(BaseCallback<Object> callback) {
        // appBar must be present here. A left-icon tap reports result 0 with two empty strings.
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                if (callback != null) {
                    callback.onResult(0, "", "");
                }
            }
        });

        // 设置back热词
        appBar.setBackHotWords(this.getVisibleTag(), this.title);
        Log.info(true, TAG, "setClickCallback");
    }

    /**
     * 设置列表项点击事件
     *
     * @param clickListener click listener
     */
    public void setItemClickListener(MoreEnumListView.ItemClickListener clickListener) {
        // This has no effect before an adapter exists. It must be called again after each
        // successful initParentViewModel, because that call replaces the adapter.
        if (adapter != null) {
            adapter.setItemClickListener(clickListener);
        }
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * 更新parentViewModel数据
     *
     * @param displayItemModel displayItemModel
     */
    public void updateParentViewModel(DisplayItemModel displayItemModel) {
        if (adapter == null) {
            // 视图未初始化时不刷新
            return;
        }
        // Only the adapter's display model changes, and this view's displayItemModel keeps the
        // value from initParentViewModel. Rebinding recomputes every row's check state from the
        // new model.
        adapter.setDisplayItemModel(displayItemModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表数据类
     */
    public static class ItemData {
        /**
         * Holds a contain-map key for child rows, or the group's own value for group rows.
         */
        public String value;
        public GroupEnumData groupEnumData;
        public String content;
        /**
         * Holds MoreEnumListAdapter.TITLE_TYPE or SUB_TYPE, which picks the row layout and whether
         * the row can be selected.
         */
        public int type;

        /**
         * get value
         *
         * @return value
         */
        public String getValue() {
            return value;
        }

        /**
         * get groupEnumData
         *
         * @return groupEnumData
         */
        public GroupEnumData getGroupEnumData() {
            return groupEnumData;
        }

        /**
         * get content
         *
         * @return content
         */
        public String getContent() {
            return content;
        }

        /**
         * type
         *
         * @return type
         */
        public int getType() {
            return type;
        }
    }
}
