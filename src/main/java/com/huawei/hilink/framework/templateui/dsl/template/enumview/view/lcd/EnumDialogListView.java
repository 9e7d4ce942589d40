/*
 * Dialog panel that lists enum actions in a vertical recycler view under an app bar title.
 * Construction inflates the layout, sizes the card for car, 4-inch or other screens and sets a
 * default visible tag. initParentViewModel then supplies the view model, model, selected action
 * and title and builds the list adapter. After that, updateParentViewModel only refreshes the
 * adapter's data. setClickCallback reads the title when it is called, so calling it before
 * initParentViewModel passes a null title.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.view.lcd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel.EnumListAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class EnumDialogListView extends LinearLayout {
    public static final String TAG = EnumDialogListView.class.getSimpleName();

    // 4英寸屏幕上枚举列表的高度，单位dp
    public static final int LIST_MAX_HEIGHT_DP = 296;
    public HwRecyclerView recyclerView;
    public EnumListAdapter adapter;
    public Context context;
    public View rootView;
    public HwAdvancedCardView cardView;

    public BaseViewModel viewModel;
    public BaseModel model;
    public EnumAction selectedAction;
    /**
     * Defaults to this view's hash code as text and is handed to the adapter and the back hot
     * words when those are set up, so later changes do not reach them.
     */
    public String visibleTag;
    public HwAppBar appBar;
    public String title;

    public EnumDialogListView(Context context) {
        this(context, null);
    }

    public EnumDialogListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnumDialogListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs here, so every constructor inflates and sizes the layout before any setter
        // can be called.
        this.initView();
    }

    public int getLayoutId() {
        return R.layout.view_lcd_enum_list_dsl;
    }

    /**
     * Needs recyclerView from initView. The adapter gets the model, the selected action and the
     * visible tag as they are at creation time.
     */
    public final void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EnumListAdapter(context, viewModel);
        adapter.setEnumDataList(model, selectedAction);
        adapter.setVisibleTag(getVisibleTag());
        recyclerView.setAdapter(adapter);
    }

    public final void initView() {
        // Inflating with this view as parent attaches the layout to it and returns this view, so
        // rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        cardView = rootView.findViewById(R.id.mode_view_layout);
        // Car screens get the car width and background. Only non-car 4-inch screens use the full
        // 4-inch dialog setup, while the height override below applies to every 4-inch screen.
        if (BaseDeviceUtil.isCar()) {
            ViewGroup.LayoutParams cardViewParams = cardView.getLayoutParams();
            cardViewParams.width = TemplateUtils.getCarViewWidth(context);
            cardView.setLayoutParams(cardViewParams);
            cardView.setBackgroundResource(R.drawable.background_car_dialog);
        } else if (DensityUtils.is4InchesScreen(context)) {
            GuiUtil.setDialogFull4Inch(context, cardView);
        } else {
            cardView.setBackgroundResource(R.drawable.background_lcd_dialog);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        if (DensityUtils.is4InchesScreen(context)) {
            cardView.getLayoutParams().height = getResources()
                    .getDimensionPixelSize(R.dimen.lcd_enum_dialog_width);
            // The list height is capped at 296 dp, converted to pixels for the current density.
            recyclerView.getLayoutParams().height = DensityUtilsBase.dipToPx(context, (float) LIST_MAX_HEIGHT_DP);
        }
        appBar = findViewById(R.id.activity_app_bar);
        // Must follow the findViewById calls, because it uses both appBar and recyclerView.
        applyCarPadding();
        setVisibleTag(hashCode() + "");
    }

    public void setCenterTitle() {
        if (appBar != null) {
            appBar.setTitleLayoutCenter();
            appBar.setCenterTitle(title);
        }
    }

    public void setAppBarTitle() {
        if (appBar != null) {
            appBar.setTitle(title);
        }
    }

    public void refreshTitle() {
        setCenterTitle();
    }

    /**
     * Only on car devices: sets an 8 dp top margin on the app bar while keeping its other margins,
     * and adds 16 dp to the list's existing bottom padding.
     */
    public final void applyCarPadding() {
        if (!BaseDeviceUtil.isCar()) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = appBar.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).setMargins(((LinearLayout.LayoutParams)
                    layoutParams).leftMargin, DensityUtilsBase.dipToPx(8.0F),
                    ((LinearLayout.LayoutParams) layoutParams).rightMargin,
                    ((LinearLayout.LayoutParams) layoutParams).bottomMargin);
        }
        recyclerView.setPadding(recyclerView.getPaddingStart(),
                recyclerView.getPaddingTop(), recyclerView.getPaddingEnd(),
                recyclerView.getPaddingBottom() + DensityUtilsBase.dipToPx(16.0F));
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    /**
     * 初始化父ViewModel。
     *
     * @param viewModel BaseViewModel
     * @param model BaseModel
     * @param selectedAction EnumAction
     * @param title 标题
     */
    public void initParentViewModel(BaseViewModel viewModel, BaseModel model, EnumAction selectedAction, String title) {
        // The fields are stored even for a null model, but then no title or adapter is set up, and
        // updateParentViewModel only stores the model afterwards.
        this.viewModel = viewModel;
        this.model = model;
        this.selectedAction = selectedAction;
        this.title = title;
        if (model == null) {
            return;
        }
        refreshTitle();
        setupList();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 4-inch screens show the dialog without the open animation.
        if (DensityUtils.is4InchesScreen(context)) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_open_enter);
        startAnimation(animation);
    }

    /**
     * 设置View被点击的回调函数。
     *
     * @param callback BaseCallback
     */
    public void setClickCallback(BaseCallback<Object> callback) {
        // Replaces the app bar listener; a tap on the left icon reports result code 0 with empty
        // strings to the callback, if one was given.
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                if (callback != null) {
                    callback.onResult(0, "", "");
                }
            }
        });
        appBar.setBackHotWords(getVisibleTag(), title);
        Log.info(true, TAG, "setClickCallback");
    }

    /**
     * setViewDialog
     */
    public void setViewDialog() {
        // The corner-radius dimension also serves as the left and right margin. If the layout
        // params are not LinearLayout params, the margins are skipped but the radius is still set.
        cardView.setRadius(DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius));
        ViewGroup.LayoutParams layoutParamss = cardView.getLayoutParams();
        if (!(layoutParamss instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams layoutParamsNew = ((LinearLayout.LayoutParams) layoutParamss);
        layoutParamsNew.leftMargin = (int) DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius);
        layoutParamsNew.rightMargin = (int) DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius);
        cardView.setLayoutParams(layoutParamsNew);
    }

    /**
     * 设置可见的Tag。
     *
     * @param visibleTag 可见的Tag
     */
    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * 更新父ViewModel。
     *
     * @param model BaseModel
     */
    public void updateParentViewModel(BaseModel model) {
        // Keeps the selected action given at init; until setupList has created the adapter, this
        // only stores the model.
        this.model = model;
        if (adapter != null) {
            adapter.setEnumDataList(model, selectedAction);
            adapter.notifyDataSetChanged();
        }
    }
}
