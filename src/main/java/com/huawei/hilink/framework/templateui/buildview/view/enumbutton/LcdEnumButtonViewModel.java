/*
 * LCD-style enum button area that builds its row once and afterwards only refills the existing
 * item views. The first updateUi call finds itemViews null and runs layoutItemsWithMargins, which
 * creates LCD item views with edge-aware margins and stores them in itemViews. Later calls run
 * refreshItemViews, which updates the same views in place, in the same order. It also differs from
 * the base class in container height, divider view and how a click on a disabled model is handled.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.PanelDividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * LCD样式的枚举按钮
 *
 */
public class LcdEnumButtonViewModel extends EnumButtonViewModel {
    public static final String TAG = "LcdEnumButtonViewModel";

    /**
     * Margin in dp on each inner side of an item on car devices; DEFAULT_ITEM_MARGIN_DP is used on
     * other devices.
     */
    public static final int CAR_ITEM_MARGIN_DP = 4;

    public static final int DEFAULT_ITEM_MARGIN_DP = 6;

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param ownerView 持有者view
     */
    public LcdEnumButtonViewModel(Context context, View ownerView) {
        this(context, null, ownerView);
    }

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param deviceLsId 设备id
     * @param ownerView  持有者view
     */
    public LcdEnumButtonViewModel(Context context, String deviceLsId, View ownerView) {
        super(context, deviceLsId, ownerView);
    }

    @Override
    public DisplayItemView createItemView() {
        LcdDisplayItemView displayItemView = new LcdDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }


    @Override
    public DividerView createDivider() {
        return new PanelDividerView(context);
    }

    @Override
    public void updateContainerHeight() {
        // Same choice as the LCD display area, except that a device that is neither a car nor a
        // 4-inch screen uses 88.
        if (BaseDeviceUtil.isCar()) {
            setContainerHeight(76);
        } else {
            setContainerHeight(DensityUtils.is4InchesScreen(context) ? 96 : 88);
        }
    }

    /**
     * Unlike the base updateUi this does not clear enumContainer, so it only suits the first build
     * while itemViews is null.
     */
    public final void layoutItemsWithMargins() {
        List<DisplayItemModel> uiList = enumButtonModel.getUiList();
        int size;
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        // itemViews is assigned before the loop, so even a list of only null entries marks the row
        // as built.
        itemViews = new ArrayList<>(uiList.size());
        size = uiList.size();

        int margins;
        if (BaseDeviceUtil.isCar()) {
            margins = CAR_ITEM_MARGIN_DP;
        } else {
            margins = DEFAULT_ITEM_MARGIN_DP;
        }
        for (int i = 0; i < size; i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .MATCH_PARENT);
            layoutParams.weight = 1;
            // Outer edges get no margin: the first item has only a right margin, the last only a
            // left one, and middle items both. On a car with three items that gives 4 dp right of
            // the first, 4 dp on each side of the second and 4 dp left of the last, so 8 dp
            // between neighbours. A single item takes the first branch.
            if (i == 0) {
                layoutParams.setMargins(0, 0, DensityUtilsBase.dipToPx(context, margins), 0);
            } else if (i == size - 1) {
                layoutParams.setMargins(DensityUtilsBase.dipToPx(context, margins), 0, 0, 0);
            } else {
                layoutParams.setMargins(DensityUtilsBase.dipToPx(context, margins), 0, DensityUtilsBase.dipToPx
                        (context, margins), 0);
            }


            String target = getItemTarget(i);
            final DisplayItemView itemView = createItemView();
            TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), target);
            itemView.setBackgroundResource(R.drawable.module_lcd_status_bg);
            itemView.setClickable(true);
            enumContainer.addView(itemView, layoutParams);
            // Only non-null items are stored, so the order of itemViews matches the non-null
            // entries of uiList.
            itemViews.add(itemView);

            if (i != size - 1 && TextUtils.equals(enumButtonModel.getGravity(), "centerDivider")) {
                enumContainer.addView(createDivider());
            }
            int finalI = i;
            itemView.setOnClickListener(v -> onItemClick(finalI, v));
        }
    }


    /**
     * Unlike handleItemClick, a click on a disabled model is dropped without a warning.
     */
    public final void onItemClick(int index, View view) {
        Log.info(true, TAG, "onClick()");
        if (enumButtonModel == null) {
            return;
        }
        boolean isDisable = enumButtonModel.getIsDisable();
        if (!isDisable) {
            executeEnumOperation(index);
        }
    }

    /**
     * Walks uiList with a separate counter over itemViews so skipped null entries stay aligned:
     * for [A, null, B], entry 0 refreshes view 0 and entry 2 refreshes view 1. If the list now has
     * more non-null entries than there are views, it stops at the last view and adds none.
     */
    public final void refreshItemViews() {
        List<DisplayItemModel> uiList = enumButtonModel.getUiList();
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        int count = 0;
        for (int i = 0; i < uiList.size(); i++) {
            DisplayItemModel displayItemModel = uiList.get(i);
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }
            if (count >= itemViews.size()) {
                return;
            }
            DisplayItemView itemView = itemViews.get(count);
            count++;

            String target = getItemTarget(i);
            TemplateUtils.fillingItemView(context, displayItemModel, itemView, getIconUrl(), target);
        }
    }

    @Override
    public boolean resizeSingleView() {
        if (hostView == null) {
            return super.resizeSingleView();
        }
        // Both weight layers are made visible before the base resize runs; a layer that is not
        // found is skipped.
        View topLayer = hostView.findViewById(R.id.layout_weight_top);
        if (topLayer != null) {
            topLayer.setVisibility(View.VISIBLE);
        }
        View bottomLayer = hostView.findViewById(R.id.layout_weight_bottom);
        if (bottomLayer != null) {
            bottomLayer.setVisibility(View.VISIBLE);
        }
        return super.resizeSingleView();
    }

    @Override
    public void updateUi() {
        // The container layout and side texts are refreshed on every call, while the row itself is
        // built only once.
        layoutContainer(enumButtonModel, enumContainer);
        updateSideItems();
        // itemViews stays null until a build gets past the empty check, so an empty list on the
        // first call leaves it null and the next call tries the build again.
        if (itemViews == null) {
            Log.info(true, TAG, "mDisplayItemViewList is null");
            layoutItemsWithMargins();
        } else {
            refreshItemViews();
        }
        refreshDisableState();
    }
}
