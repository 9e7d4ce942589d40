/*
 * Binds an enum-function model to a row of clickable item views inside a host layout, and sends
 * the chosen command to the device. initViews takes the model from baseModel, and prepareData
 * looks up the container and the left/right display views; both must run before updateUi, which
 * returns early while the model or container is null. updateUi builds the item views on its first
 * successful call and afterwards only refills them. A click maps the item's position to a command,
 * executeEnumOperation sends it through onOperation, and the callback ends in onControlFinished,
 * which clears the controlling flags and posts notifyOperationDelay to the main thread.
 */
package com.huawei.hilink.framework.templateui.buildview.view.enumfunction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.model.FunctionCommandModel;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 枚举能力模板
 *
 */
public class EnumFunctionViewModel extends BaseViewModel {
    public static final String TAG = "EnumFunctionViewModel";

    /**
     * Row that receives one item view per command that has a display model, plus optional
     * dividers.
     */
    public LinearLayout functionContainer;
    public DisplayItemView rightDisplayItemView;
    public DisplayItemView leftDisplayItemView;
    public EnumFunctionModel enumFunctionModel;
    public EnumFunctionTemplateEntity enumTemplateEntity;

    /**
     * Stays null until createDisplayItemViews adds at least one view; updateUi uses null to choose
     * between building and refilling.
     */
    public List<DisplayItemView> displayItemViews;
    public RelativeLayout topTextLayout;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param hostView 显示的view
     */
    public EnumFunctionViewModel(Context context, View hostView) {
        this(context, null, hostView);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param resourcePath 地址
     * @param hostView 显示的View
     */
    public EnumFunctionViewModel(Context context, String resourcePath, View hostView) {
        super(context, resourcePath, hostView);
    }

    /**
     * 更新界面
     */
    @Override
    public void updateUi() {
        // Any of these returns before layout, so an empty command list leaves earlier views and
        // visibility untouched.
        if (enumFunctionModel == null
                || functionContainer == null
                || enumFunctionModel.getFunctionCommandList().isEmpty()) {
            return;
        }

        layoutContainer(enumFunctionModel, functionContainer);
        updateLeftRightDisplay();

        if (displayItemViews == null) {
            createDisplayItemViews();
        } else {
            refreshDisplayItemViews();
        }
        // Visibility tags are refreshed after updateLeftRightDisplay, because that call may have
        // just shown or hidden these views.
        updateDisplayItemVisibleTag(rightDisplayItemView);
        updateDisplayItemVisibleTag(leftDisplayItemView);
        // Alpha is applied last, so a disabled model dims the whole freshly updated host view.
        refreshDisableState();
    }

    @Override
    public String getViewModeType() {
        return "ENUM_FUNCTION";
    }

    @Override
    public void initViews() {
        // If baseModel is another model type, both fields stay as they were; for a new instance
        // they stay null and updateUi does nothing.
        if (!(baseModel instanceof EnumFunctionModel)) {
            return;
        }
        enumFunctionModel = (EnumFunctionModel) baseModel;
        enumTemplateEntity = enumFunctionModel.getEnumTemplateEntity();
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        rightDisplayItemView = (DisplayItemView) hostView.findViewById(R.id.template_display_right);
        functionContainer = (LinearLayout) hostView.findViewById(R.id.template_enum_container);
        // Tags are set as soon as each view is found, before any model data is applied.
        updateDisplayItemVisibleTag(rightDisplayItemView);

        leftDisplayItemView = (DisplayItemView) hostView.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(leftDisplayItemView);
        topTextLayout = (RelativeLayout) hostView.findViewById(R.id.top_text_layout);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void refreshComponents() {
    }

    /**
     * 处于灰态时所用的控制逻辑
     */
    @Override
    public void refreshDisableState() {
        if (hostView == null || enumFunctionModel == null) {
            return;
        }
        // A disabled model is drawn at 38% opacity; clicks are blocked separately in onItemClick.
        if (!enumFunctionModel.getIsDisable()) {
            hostView.setAlpha(1.0F);
        } else {
            hostView.setAlpha(0.38F);
        }
    }

    /**
     * 分析模板实体，并且设置相关属性及数据、引用相关监听等等初始化操作
     */
    private void createDisplayItemViews() {
        // Commands without a display model are dropped, so positions in displayList can differ
        // from command indexes (see toCommandIndex).
        List<DisplayItemModel> displayList = new ArrayList<DisplayItemModel>(enumFunctionModel.getFunctionCommandList().size());
        for (FunctionCommandModel functionCommandModel : enumFunctionModel.getFunctionCommandList()) {
            if (functionCommandModel.getDisplayItemModel() != null) {
                displayList.add(functionCommandModel.getDisplayItemModel());
            }
        }

        // With nothing to show, displayItemViews stays null, and the next updateUi tries to build
        // again.
        if (displayList.isEmpty()) {
            return;
        }

        displayItemViews = new ArrayList<DisplayItemView>(displayList.size());
        DisplayItemView displayItemView;
        for (int position = 0; position < displayList.size(); position++) {
            DisplayItemModel displayItemModel = displayList.get(position);
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }

            displayItemView = createDisplayItemView();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Weight 1 on every item splits the row width equally between the items.
            params.weight = 1.0F;

            TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl());
            functionContainer.addView(displayItemView, params);
            displayItemViews.add(displayItemView);

            // Dividers go only between items, so three items get two dividers, and only when the
            // gravity is "centerDivider".
            if (position != (displayList.size() - 1)
                    && TextUtils.equals(enumFunctionModel.getGravity(), "centerDivider")) {
                functionContainer.addView(createDividerView());
            }
            // The click maps the item's index in displayList to its command index for executeEnumOperation.
            final int finalPosition = position;
            displayItemView.setOnClickListener(view -> onItemClick(finalPosition, view));
        }
    }

    private void onItemClick(int finalPosition, View view) {
        Log.info(true, TAG, "createEnumView displayItemView.setOnClickListener onClick()");
        if (enumFunctionModel == null) {
            return;
        }
        if (enumFunctionModel.getIsDisable()) {
            Log.warn(true, TAG, "createEnumView displayItemView.setOnClickListener getIsDisable = ", enumFunctionModel.getIsDisable());
            return;
        }
        executeEnumOperation(toCommandIndex(finalPosition));
    }

    /**
     * Counts only commands that have a display model until it reaches displayIndex. For commands
     * [A shown, B hidden, C shown], display index 1 returns command index 2. It returns -1 when
     * the list is null or the index is past the last shown command, and getFunctionCommand then
     * yields null.
     */
    public final int toCommandIndex(int displayIndex) {
        List<FunctionCommandModel> commands = enumFunctionModel.getFunctionCommandList();
        if (commands == null) {
            return -1;
        }
        int count = 0;
        for (int index = 0; index < commands.size(); index++) {
            if (commands.get(index).getDisplayItemModel() != null) {
                if (count == displayIndex) {
                    return index;
                }
                count++;
            }
        }
        return -1;
    }

    /**
     * 通知当前控制中的模板延迟后续操作
     */
    public static void notifyOperationDelay() {
        // Acts on whichever view model ControlStatus currently holds, which need not be this
        // instance.
        BaseViewModel viewModel = ControlStatus.getInstance().getViewModel();
        if (viewModel != null) {
            viewModel.operationDelay();
        }
    }

    /**
     * Refills the existing views in order without adding or removing any. If there are now more
     * displayable commands than views, the loop stops at the last view and the extra models get no
     * view.
     */
    private void refreshDisplayItemViews() {
        List<DisplayItemModel> displayList = new ArrayList<DisplayItemModel>(enumFunctionModel.getFunctionCommandList().size());
        for (FunctionCommandModel functionCommandModel : enumFunctionModel.getFunctionCommandList()) {
            if (functionCommandModel.getDisplayItemModel() != null) {
                displayList.add(functionCommandModel.getDisplayItemModel());
            }
        }

        if (displayList.isEmpty()) {
            return;
        }

        int viewIndex = 0;
        for (DisplayItemModel displayItemModel : displayList) {
            if (displayItemModel == null) {
                Log.warn(true, TAG, "displayItemModel == null");
                continue;
            }

            if (viewIndex >= displayItemViews.size()) {
                break;
            }
            DisplayItemView displayItemView = displayItemViews.get(viewIndex++);
            TemplateUtils.fillingItemView(context, displayItemModel, displayItemView, getIconUrl());
        }

    }

    /**
     * 创建DisplayItemView 并且设置数据，公开该接口用于子类根据不同的场景的创建不同的DisplayItemView
     *
     * @return DisplayItemView
     */
    public DisplayItemView createDisplayItemView() {
        return new DisplayItemView(context);
    }

    /**
     * 创建ItemDividerView 如果后期不同场景需要创建不同的DividerView请复写该函数
     *
     * @return DividerView
     */
    public DividerView createDividerView() {
        return new DividerView(context);
    }

    /**
     * 执行枚舉操作
     *
     * @param point position
     */
    @Override
    public void executeEnumOperation(int point) {
        // Without network the command is not sent, and error code -3 is reported instead.
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }

        FunctionCommandModel functionCommand = getFunctionCommand(point);
        // A negative or out-of-range point, including -1 from toCommandIndex, ends here with error
        // code -1.
        if (functionCommand == null) {
            handleErrorCode(-1);
            return;
        }
        BaseCallback<ControlResponse> callback = new BaseCallback<ControlResponse>() {
            @Override
            public void onResult(int errorCode, String errorMsg, @Nullable ControlResponse controlResponse) {
                handleOperationResult(EnumFunctionViewModel.this, errorCode);
            }
        };
        // A non-empty string value takes priority, and the plain value is sent only when the
        // string is empty.
        onOperation(functionCommand.getServiceId(), functionCommand.getCharacteristic(), TextUtils.isEmpty(functionCommand.getValueString()) ? functionCommand.getValue() : functionCommand.getValueString(), functionCommand.getLockList(), callback);
    }

    /**
     * Static so that the anonymous callback above can route any result, success or failure, into
     * onControlFinished.
     */
    public static void handleOperationResult(final EnumFunctionViewModel enumFunctionViewModel, int errorCode) {
        enumFunctionViewModel.onControlFinished(errorCode);
    }

    /**
     * 获取枚举模型功能命令列表中“点”位置元素的FunctionCommandModel数据结构
     *
     * @param position 点下标
     * @return 对应点的数据结构，如果获取失败返回null
     */
    public final FunctionCommandModel getFunctionCommand(final int position) {
        List<FunctionCommandModel> functionCommandList = enumFunctionModel.getFunctionCommandList();
        if (functionCommandList == null || functionCommandList.isEmpty() || position < 0 || position >= functionCommandList.size()) {
            return null;
        }
        return functionCommandList.get(position);
    }

    /**
     * 枚举界面操作完成后的处理
     *
     * @param errorCode 操作错误码
     */
    public final void onControlFinished(final int errorCode) {
        // The error is handled first. Both the global and the local controlling flags are cleared
        // before handleControlResult runs, and the delay notice is posted to the main thread
        // whatever thread the callback runs on.
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;

        handleControlResult(errorCode);

        ThreadPoolUtil.executeInMainThread(() -> notifyOperationDelay());
    }

    /**
     * Resizes the item row according to the given height type.
     */
    public void applyContainerHeight(int templateHeightType) {
        TemplateUtils.setContainerHeightByHeightType(context, functionContainer, templateHeightType);
    }

    public void updateLeftRightDisplay() {
        // The whole top row is hidden only when there is a right model but no left one. When both
        // are missing, the row stays visible with both item views gone.
        if (enumFunctionModel.getLeftDisplayModel() == null && enumFunctionModel.getRightDisplayModel() != null) {
            topTextLayout.setVisibility(View.GONE);
            return;
        } else {
            topTextLayout.setVisibility(View.VISIBLE);
            if (enumFunctionModel.getLeftDisplayModel() != null) {
                leftDisplayItemView.setVisibility(View.VISIBLE);
                // Left and right items are filled with the "defaultTarget" option, whereas the row
                // items use the call without it.
                TemplateUtils.fillingItemView(context, enumFunctionModel.getLeftDisplayModel(), leftDisplayItemView, getIconUrl(), "defaultTarget");
            } else {
                leftDisplayItemView.setVisibility(View.GONE);
            }
            if (enumFunctionModel.getRightDisplayModel() == null) {
                rightDisplayItemView.setVisibility(View.GONE);
            } else {
                rightDisplayItemView.setVisibility(View.VISIBLE);
                TemplateUtils.fillingItemView(context, enumFunctionModel.getRightDisplayModel(), rightDisplayItemView, getIconUrl(), "defaultTarget");
            }
        }
    }
}
