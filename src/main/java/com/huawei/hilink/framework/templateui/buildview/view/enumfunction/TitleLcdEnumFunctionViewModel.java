/*
 * LCD-style variant of the enum template that shows titled items. Every updateUi clears the
 * container and rebuilds one LcdDisplayItemView per command that has a display model, with fixed
 * icon sizes and a left margin. A click goes through toCommandIndex to the inherited
 * executeEnumOperation, so sending a command and finishing the control work the same as in the
 * base class.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.FunctionCommandModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 有显示名称样式的Lcd模板
 *
 */
public class TitleLcdEnumFunctionViewModel extends PanelEnumFunctionViewModel {
    public static final String TAG = "PanelEnumFunctionViewModel";

    // 标题图标的尺寸
    public static final int ICON_SIZE = 48;

    // 标题图标的左侧间隔
    public static final int ICON_MARGIN = 8;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param hostView 内容信息
     */
    public TitleLcdEnumFunctionViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param resourcePath 地址
     * @param hostView 内容信息
     */
    public TitleLcdEnumFunctionViewModel(Context context, String resourcePath, View hostView) {
        super(context, resourcePath, hostView);
    }

    @Override
    public void updateUi() {
        // A null command list returns here. An empty list returns below, once displayList turns
        // out empty.
        if (enumFunctionModel == null
                || functionContainer == null
                || enumFunctionModel.getFunctionCommandList() == null) {
            return;
        }

        List<DisplayItemModel> displayList = new ArrayList<DisplayItemModel>(enumFunctionModel.getFunctionCommandList().size());
        for (FunctionCommandModel functionCommandModel : enumFunctionModel.getFunctionCommandList()) {
            if (functionCommandModel.getDisplayItemModel() != null) {
                displayList.add(functionCommandModel.getDisplayItemModel());
            }
        }

        if (displayList.isEmpty()) {
            return;
        }

        // Views are rebuilt from scratch each time, so repeated updates do not stack duplicates.
        // The new views are not stored in displayItemViews.
        functionContainer.removeAllViews();
        int marginLeft = DensityUtilsBase.dipToPx(context, (float) ICON_MARGIN);
        for (int position = 0; position < displayList.size(); position++) {
            DisplayItemModel displayItemModel = displayList.get(position);
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }

            DisplayItemView displayItemView = createDisplayItemView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only a left margin is set, and no weight, so items keep their own width instead of
            // sharing the row equally.
            params.setMargins(marginLeft, 0, 0, 0);

            displayItemView.setIconWidth(ICON_SIZE);
            displayItemView.setIconHeight(ICON_SIZE);

            TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl());
            functionContainer.addView(displayItemView, params);
            final int finalPosition = position;
            displayItemView.setOnClickListener(view -> onTitleItemClick(finalPosition, view));
        }
        // Called after the rebuild so the disabled alpha also covers the new views.
        refreshDisableState();
    }

    /**
     * Blocks clicks while the model is disabled, then maps the display position to its command
     * index. For example, if the second command has no display model, position 1 maps to command
     * 2.
     */
    private void onTitleItemClick(final int position, View view) {
        Log.info(true, TAG, "onClick()");
        if (enumFunctionModel == null) {
            return;
        }
        if (enumFunctionModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", enumFunctionModel.getIsDisable());
            return;
        }
        // The same base operation runs, with the item's index in displayList mapped to its command.
        executeEnumOperation(toCommandIndex(position));
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        // Because the base class creates items through this method, LCD-style items are used here.
        return new LcdDisplayItemView(context);
    }
}
