/*
 * Builds a dialog-style card with an app bar title and a vertical list of enum options, and hands
 * the list to an EnumListAdapter. The constructor chain ends in initView, which inflates the
 * layout into this view, styles the card for car, 4-inch or other screens, applies car spacing and
 * sets a visible tag from the hash code. initParentViewModel then stores the view model and model,
 * sets the centred title and creates the adapter, passing it the same visible tag.
 * updateParentViewModel gives new data to that adapter, and setClickCallback wires the back icon
 * and its hot words, using the model name only if a model has already been set.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 枚举列表视图
 *
 */
public class EnumListView extends LinearLayout {
    public static final String TAG = EnumListView.class.getSimpleName();

    /**
     * inflate with this as the root attaches the layout and returns this view, so this field
     * refers to the EnumListView itself.
     */
    public View rootView;

    public String visibleTag;

    public BaseViewModel viewModel;

    public HwRecyclerView recyclerView;

    public EnumListAdapter adapter;

    public EnumModeModel enumMode;

    /**
     * Card around the list whose width, background or full-screen treatment depends on the device
     * in initView.
     */
    public HwAdvancedCardView cardView;

    public HwAppBar appBar;

    public Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public EnumListView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public EnumListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式
     */
    public EnumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor path ends here, so the layout is inflated and styled before any setter
        // can run.
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Creates a new adapter on each call from the current viewModel and enumMode, so both must be
     * stored first; the rows get the same visible tag as the back button.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EnumListAdapter(this.context, viewModel);
        adapter.setEnumDataList(enumMode);
        adapter.setVisibleTag(getVisibleTag());
        recyclerView.setAdapter(adapter);
    }

    public final void initView() {
        rootView = LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        cardView = rootView.findViewById(R.id.mode_view_layout);
        // Car: fixed car width and car background; 4-inch screen: full-screen dialog via GuiUtil;
        // any other device: LCD dialog background.
        if (BaseDeviceUtil.isCar()) {
            ViewGroup.LayoutParams viewGroupLayoutParams = cardView.getLayoutParams();
            viewGroupLayoutParams.width = TemplateUtils.getCarViewWidth(this.context);
            cardView.setLayoutParams(viewGroupLayoutParams);
            cardView.setBackgroundResource(R.drawable.background_car_dialog);
        } else if (DensityUtils.is4InchesScreen(this.context)) {
            GuiUtil.setDialogFull4Inch(this.context, cardView);
        } else {
            cardView.setBackgroundResource(R.drawable.background_lcd_dialog);
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        appBar = findViewById(R.id.activity_app_bar);
        // Runs after recyclerView and appBar are looked up, because it changes their margins and
        // padding.
        adjustCarLayout();
        // The tag is this instance's hash code as a decimal string, and the adapter and back hot
        // words both use it.
        setVisibleTag(hashCode() + "");
    }

    /**
     * 更新标题居中
     */
    public void updateCenterTitle() {
        // Reads enumMode's name without a null check; through refreshTitle it is only reached
        // after initParentViewModel has seen a non-null model.
        if (appBar != null) {
            appBar.setTitleLayoutCenter();
            appBar.setCenterTitle(enumMode.getName());
        }
    }

    /**
     * Left-aligned title variant; it needs a non-null enumMode just like updateCenterTitle.
     */
    public void updateTitle() {
        if (appBar != null) {
            appBar.setTitle(enumMode.getName());
        }
    }

    /**
     * 显示标题
     */
    public void refreshTitle() {
        // The title shown by initParentViewModel is always the centred one.
        updateCenterTitle();
    }

    /**
     * Car only: sets the app bar's top margin to 8 dp when its params are LinearLayout params and
     * adds 16 dp to the list's bottom padding; each call adds another 16 dp.
     */
    public final void adjustCarLayout() {
        if (!BaseDeviceUtil.isCar()) {
            return;
        }
        ViewGroup.LayoutParams lp = appBar.getLayoutParams();
        if (lp instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams) lp;
            layoutParams.setMargins(
                    layoutParams.leftMargin,
                    DensityUtilsBase.dipToPx(8.0F),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin);
        }
        HwRecyclerView recyclerView1 = recyclerView;
        recyclerView1.setPadding(
                recyclerView1.getPaddingStart(),
                recyclerView1.getPaddingTop(),
                recyclerView1.getPaddingEnd(),
                recyclerView1.getPaddingBottom()
                        + DensityUtilsBase.dipToPx(16.0F));
    }

    /**
     * Subclasses may return another layout, which must still contain mode_view_layout,
     * recyclerView and activity_app_bar.
     */
    public int getLayoutId() {
        return R.layout.view_enum_list;
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    /**
     * Fields are stored even when the model is null, but then no title is set and no adapter is
     * created, so the list stays empty.
     */
    public void initParentViewModel(BaseViewModel viewModel, EnumModeModel model) {
        this.viewModel = viewModel;
        this.enumMode = model;
        if (model == null) {
            return;
        }

        refreshTitle();

        setupRecyclerView();
    }

    /**
     * 设置标题栏结果回调
     *
     * @param callback 标题栏点击回调
     */
    public void setClickCallback(final BaseCallback<Object> callback) {
        // A left-icon tap reports code 0 with empty strings; a null callback makes the tap do
        // nothing.
        HwAppBar.HwAppBarListener appBarListener =
                new HwAppBar.HwAppBarListener() {
                    @Override
                    public void onLeftIconClick() {
                        if (callback != null) {
                            callback.onResult(0, "", "");
                        }
                    }
                };
        appBar.setAppBarListener(appBarListener);
        // Without a model the back hot words are registered with an empty text.
        String backWords = "";
        if (enumMode != null) {
            backWords = enumMode.getName();
        }
        appBar.setBackHotWords(getVisibleTag(), backWords);

        Log.info(true, TAG, "setClickCallback");
    }

    /**
     * 设置dialog
     */
    public void setViewDialog() {
        // The corner radius and both side margins come from the same dimension; if the params are
        // not LinearLayout margin params, only the radius is applied.
        cardView.setRadius(DensityUtils.getDimension(this.context, R.dimen.panel_dialog_bg_radius));
        ViewGroup.LayoutParams modeViewLayoutParams = cardView.getLayoutParams();

        if (!(modeViewLayoutParams instanceof LayoutParams)) {
            return;
        }

        LayoutParams layoutParams = (LayoutParams) modeViewLayoutParams;
        layoutParams.leftMargin =
                (int) DensityUtils.getDimension(this.context, R.dimen.panel_dialog_bg_radius);
        layoutParams.rightMargin =
                (int) DensityUtils.getDimension(this.context, R.dimen.panel_dialog_bg_radius);
        cardView.setLayoutParams(layoutParams);
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * Before initParentViewModel has created an adapter, only the field changes; a null model
     * leaves the adapter's earlier lists but still refreshes every row.
     */
    public void updateParentViewModel(EnumModeModel model) {
        this.enumMode = model;
        if (adapter != null) {
            adapter.setEnumDataList(model);
            adapter.notifyDataSetChanged();
        }
    }
}
