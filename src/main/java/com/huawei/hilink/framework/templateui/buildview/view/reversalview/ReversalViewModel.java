/*
 * Drives a two-state reversal card whose click sends the command for the opposite state.
 * prepareData finds the container, the two display items and the icon inside hostView. initViews
 * then pulls the ReversalModel and its command and template data out of baseModel, and
 * bindListeners attaches the click handler. initViews uses the display items without null checks,
 * so prepareData has to run first. updateUi paints the background, texts, hot words, disabled look
 * and car highlight, and runs again on the main thread after a control result of 0.
 * visibleTargetView is shared by bindListeners, updateUi and refreshHotWords and decides where
 * voice hot words attach.
 */
package com.huawei.hilink.framework.templateui.buildview.view.reversalview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.ReversalModel;
import com.huawei.hilink.framework.templateui.buildview.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关视图模型
 *
 */
public class ReversalViewModel extends BaseViewModel {
    /**
     * 日志TAG
     */
    public static final String LOG_TAG = ReversalViewModel.class.getSimpleName();

    /**
     * 窄屏的span阈值
     */
    public static final float SPAN_THRESHOLD = 0.98f;

    /**
     * 正反转指令个数
     */
    public static final int MIN_ENTITY_COUNT = 2;

    /**
     * 视图中开关的容器
     */
    public ViewGroup container;

    /**
     * 视图中开关的内容显示视图的左上组件
     */
    public DisplayItemView displayItemOne;

    /**
     * 视图中开关的内容显示视图的右上组件
     */
    public DisplayItemView displayItemTwo;

    /**
     * 视图中开关的容器中部的图标
     */
    public ImageView iconView;

    /**
     * 开关的视图模型数据
     */
    public ReversalModel reversalModel;

    /**
     * 开关的视图模型控制数据
     */
    public ReversalTemplateCommand reversalTemplateCommand;

    /**
     * 开关相关的视图模板数据
     */
    public ReversalTemplateEntity reversalTemplateEntity;

    /**
     * Starts null. bindListeners sets it to the container and refreshHotWords may move it to the
     * icon. While it equals the container, updateUi also applies the selected or unselected
     * background on non-car devices.
     */
    public View visibleTargetView; // hot word缓存的View

    /**
     * 开关的viewModule构造函数
     *
     * @param context 上下文
     */
    public ReversalViewModel(Context context, View rootView) {
        // Passes a null viewModelType to the base class. getViewModeType still reports "REVERSAL"
        // because it returns a constant.
        super(context, null, rootView);
    }

    /**
     * 开关的viewModule构造函数
     *
     * @param context       上下文
     * @param viewModelType 父类viewModelType
     * @param rootView      根布局视图
     */
    public ReversalViewModel(Context context, String viewModelType, View rootView) {
        super(context, viewModelType, rootView);
    }

    /**
     * 获取反转模式类型
     *
     * @return 字符串类型
     */
    @Override
    public String getViewModeType() {
        return "REVERSAL";
    }

    /**
     * 刷新主体视图
     */
    @Override
    public void refreshComponents() {
    }

    /**
     * 刷新禁用状态
     */
    @Override
    public void refreshDisableState() {
        // Returns quietly before the views are prepared or a model is bound. Past this point
        // iconView is used without a null check, so prepareData must have found it.
        if (null == hostView || null == reversalModel) {
            return;
        }

        // 如果没有icon，隐藏iconView组件
        if (TextUtils.isEmpty(reversalModel.getIcon())) {
            // INVISIBLE rather than GONE keeps the icon's space reserved, so the text beside it
            // does not shift when the icon is missing.
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }

        // 获取实体的禁用状态设置透明度和图标
        if (!reversalModel.getIsDisable()) {
            hostView.setAlpha(1.0f);
            loadImage(iconView, getIconUrl(), reversalModel.getIcon());
        } else {
            // A disabled card is dimmed to 38% opacity. Its icon falls back to the normal icon
            // when no disabled icon is configured.
            hostView.setAlpha(0.38f);
            String disableUrl = reversalModel.getDisableIcon();
            if (TextUtils.isEmpty(disableUrl)) {
                disableUrl = reversalModel.getIcon();
            }
            loadImage(iconView, getIconUrl(), disableUrl);
        }
    }

    /**
     * 找到与当前状态相反的开关实体
     *
     * @return 响应操作
     */
    public final ReversalEntity findOppositeEntity() {
        // Needs both the current state on the model and the command list; either missing yields
        // null, and the click then sends nothing.
        if (null == reversalModel || null == reversalTemplateCommand) {
            Log.warn(true, LOG_TAG, "getReversalEntity mReversalModel == null");
            return null;
        }
        List<ReversalEntity> reversalEntityList = reversalTemplateCommand.getReversalEntityList();
        if (null == reversalEntityList || reversalEntityList.size() < MIN_ENTITY_COUNT) {
            Log.warn(true, LOG_TAG, "getReversalEntity reversalEntityList == null");
            return null;
        }
        ReversalEntity reversalEntity = reversalModel.getReversalEntity();
        // A current entity without an icon is treated like having no known state, so no opposite
        // is chosen.
        if (null == reversalEntity || TextUtils.isEmpty(reversalEntity.getIcon())) {
            return null;
        }
        // Only the first two entries are used as the two states; any further entries are ignored.
        ReversalEntity entityOne = reversalEntityList.get(0);
        ReversalEntity entityTwo = reversalEntityList.get(1);
        if (null == entityOne || null == entityTwo) {
            Log.warn(true, LOG_TAG, "getReversalEntity reversalEntity == null");
            return null;
        }

        // 如果反转指令中有字符串类型的指令值，使用字符串类型的值进行匹配
        String strValue = reversalEntity.getValueString();
        // A non-empty string value takes precedence over the int value. If it matches neither
        // entity, the result is null and the int values are never compared. Example: current "on"
        // with entities "on" and "off" returns the "off" entity.
        if (!TextUtils.isEmpty(strValue)) {
            if (TextUtils.equals(strValue, entityOne.getValueString())) {
                return entityTwo;
            } else if (TextUtils.equals(strValue, entityTwo.getValueString())) {
                return entityOne;
            } else {
                return null;
            }
        }

        // 如果反转指令中是int类型的指令值，使用int类型的值进行匹配
        int value = reversalEntity.getValue();
        // Int matching example: current value 0, entityOne 0, entityTwo 1 returns entityTwo. A
        // current value of 1 returns entityOne, and a value of 2 returns null.
        if (value == entityOne.getValue()) {
            return entityTwo;
        } else if (value == entityTwo.getValue()) {
            return entityOne;
        } else {
            return null;
        }
    }

    /**
     * 更新labelItem视图的图标和文字尺寸
     */
    public void updateIconSize() {
        BaseModel baseModel = reversalModel;
        // 检查必要条件：BaseModel不为空
        if (null == baseModel) {
            return;
        }

        // 如果是低行高，改变image的默认尺寸
        int iconWidth = 0;
        int iconHeight = 0;
        // A "low" height type starts from a 24x24 dp default and a 24 dp end margin. Other height
        // types start at 0x0, meaning the XML size is kept.
        if (TextUtils.equals(baseModel.getHeightType(), "low")) {
            iconWidth = 24;
            iconHeight = 24;
            setIconMarginEnd(24);
        }

        ReversalEntity reversalEntity = reversalModel.getReversalEntity();
        if (null != reversalEntity) {
            // 从实体中获取配置的图标尺寸
            int width = reversalEntity.getIconWidth();
            int height = reversalEntity.getIconHeight();
            // A configured size replaces the default only when both width and height are positive.
            if (width > 0 && height > 0) {
                iconWidth = width;
                iconHeight = height;
                Log.info(true, LOG_TAG, "reversalEntity iconWidth = ", width, " iconHeight = ", height);
            }
            // 如果尺寸处理后还是小尺寸，放大尺寸并给默认的小图加一个padding
            if (TextUtils.equals(baseModel.getHeightType(), "low")
                && iconWidth == 24 && iconHeight == 24) {
                // Worked case: a low row with no configured size grows to 32x32 dp with 4 dp
                // padding on each side. That leaves the same 24 dp image area, and the margin
                // shrinks to 20 dp. This only runs when the model has a current entity.
                iconWidth += 8;
                iconHeight += 8;
                int padding = DensityUtilsBase.dipToPx(context, 4.0f);
                iconView.setPadding(padding, padding, padding, padding);
                setIconMarginEnd(20);
            }
        }

        // 设置icon的尺寸
        if (iconWidth > 0 && iconHeight > 0) {
            // Skipped when the size is still 0x0, leaving the layout's own icon size untouched.
            // Values are in dp and are converted to pixels here.
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.width = DensityUtilsBase.dipToPx(context, iconWidth);
            layoutParams.height = DensityUtilsBase.dipToPx(context, iconHeight);
            iconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 执行当前控制反转指令的操作
     */
    public final void sendOperation() {
        // 网络检查
        if (!isNetworkAvailable()) {
            // Without a network the operation is reported through the base error handler with code
            // -3 and no command is sent.
            handleErrorCode(-3);
            return;
        }
        ReversalEntity entity = findOppositeEntity();
        if (null == entity) {
            return;
        }
        // Sends the opposite entity's int value, string value and lock list. The view is not
        // changed here; it refreshes only after handleControlResult sees a 0 result.
        onOperation(entity.getValue(), entity.getValueString(), entity.getLockList());
    }

    /**
     * 设置开关自定义容器高度，用于小屏幕下的样式控制
     *
     * @param defaultSize 默认尺寸
     */
    public void setContainerHeight(int defaultSize) {
        TemplateUtils.setContainerHeightByHeightType(context, container, defaultSize);
    }

    /**
     * 响应控制返回状态
     *
     * @param result 控制指令返回的操作码
     */
    @Override
    public void handleControlResult(int result) {
        super.handleControlResult(result);
        // Only a result of 0 triggers a repaint; the base handler still sees every result first.
        if (result == 0) {
            // 到主线程刷新视图
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                }
            });
        }
    }

    /**
     * 初始化模板相关数据，主要设置模板的指令以及显示组件和图标的文字
     */
    @Override
    public void initViews() {
        // 检查数据非空
        if (!(baseModel instanceof ReversalModel)) {
            return;
        }

        // 设置模型数据和模板指令
        reversalModel = (ReversalModel) baseModel;
        reversalTemplateCommand = reversalModel.getReversalTemplateCommand();
        reversalTemplateEntity = reversalModel.getReversalTemplateEntity();
        // templateCommands is the base class's field, filled from the model's normal commands
        // alongside the reversal-specific data.
        templateCommands = reversalModel.getNormalTemplateCommands();
        if (null == reversalTemplateEntity) {
            // Without template data, the display items keep their layout visibility, and the icon
            // and text sizes below are not applied.
            return;
        }
        Log.info(true, LOG_TAG, "mReversalTemplateEntity = ", reversalTemplateEntity);

        // 设置组件显示的文字
        DisplayItemEntity displayItemEntityOne = reversalTemplateEntity.getDisplayItemOne();
        if (null == displayItemEntityOne) {
            // A missing display entry hides that item entirely (GONE), so it takes no space.
            displayItemOne.setVisibility(View.GONE);
        } else {
            displayItemOne.setSubType(displayItemEntityOne.getSubType());
        }
        DisplayItemEntity displayItemEntityTwo = reversalTemplateEntity.getDisplayItemTwo();
        if (null == displayItemEntityTwo) {
            displayItemTwo.setVisibility(View.GONE);
        } else {
            displayItemTwo.setSubType(displayItemEntityTwo.getSubType());
        }

        // 设置图标尺寸
        updateIconSize();

        // 窄屏span小卡片：UpLeft字体18号，Down字体14号
        if (!BaseDeviceUtil.isCar() && baseModel.getSpan() < SPAN_THRESHOLD) {
            displayItemOne.setUpLeftTextSize(18);
            displayItemOne.setDownTextSize(14);
            displayItemTwo.setUpLeftTextSize(18);
            displayItemTwo.setDownTextSize(14);
        }
    }

    /**
     * 设置监听器，响应操作
     */
    @Override
    public void bindListeners() {
        if (null == baseModel || null == container) {
            return;
        }
        // Making the container the initial hot-word target also enables the selected and
        // unselected backgrounds in updateUi.
        visibleTargetView = container; // Hot Word设置
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, LOG_TAG, "onClick()");
                // 检查视图对应的实体存在
                if (null == reversalModel) {
                    return;
                }

                // 判断disabled开关状态，disable状态不能操作
                if (reversalModel.getIsDisable()) {
                    Log.warn(true, LOG_TAG, "getIsDisable = ", reversalModel.getIsDisable());
                    return;
                }

                // 发送反转指令
                sendOperation();
            }
        });
    }

    /**
     * 数据准备，初步设置控制指令的显示隐藏
     */
    @Override
    public void prepareData() {
        if (null == hostView) {
            return;
        }
        container = hostView.findViewById(R.id.template_reversal_container);
        displayItemOne = hostView.findViewById(R.id.template_reversal_display_one);
        displayItemTwo = hostView.findViewById(R.id.template_reversal_display_two);
        // Only the second display item gets its visible tag updated at this point.
        updateDisplayItemVisibleTag(displayItemTwo);
        iconView = hostView.findViewById(R.id.template_reversal_icon);
    }

    /**
     * 更新容器的背景高亮状态
     *
     * @param isHighlight 背景高亮
     */
    public void updateContainerHighlight(boolean isHighlight) {
        if (null == container) {
            return;
        }
        // Switches between the car active and status backgrounds. Only displayItemOne's text
        // highlight follows; displayItemTwo is left unchanged.
        container.setBackgroundResource(isHighlight
            ? R.drawable.module_car_active_bg : R.drawable.module_car_status_bg);
        if (displayItemOne != null) {
            displayItemOne.updateHighlight(isHighlight);
        }
    }

    /**
     * 更新开关视图
     */
    @Override
    public void updateUi() {
        // 检查model和实体
        if (null == hostView || null == reversalModel) {
            return;
        }

        // 设置组件显示
        layoutContainer(reversalModel, container);

        // 获取模型对应的模板信息
        DisplayItemModel displayItemModelOne = reversalModel.getDisplayItemModelOne();

        if(!BaseDeviceUtil.isCar() && visibleTargetView == container) {
            // The card counts as selected when the int value is 1 or the string value is "1".
            // Selected uses the selected background and theme colors for the first item's text.
            // Otherwise it uses the unselected background and clears the colors to null.
            if(reversalModel.getValue() == 1 || TextUtils.equals(reversalModel.getValueString(),String.valueOf(1))) {
                container.setBackgroundResource(R.drawable.lcd_bg_dsl_select);
                TextDisplayModel textDisplay = displayItemModelOne == null ? null : displayItemModelOne.getTextDisplay();
                if (null != textDisplay) {
                    // The colors are written into the model before fillingItemView runs below, so
                    // they take effect in this same pass.
                    textDisplay.setUpLeftColor(RenderUtils.getString(context,R.color.reversal_view_up_left_color));
                    textDisplay.setDownColor(RenderUtils.getString(context,R.color.reversal_view_down_color));
                }
            }else{
                container.setBackgroundResource(R.drawable.lcd_bg_dsl_unselect);
                TextDisplayModel textDisplay = displayItemModelOne == null ? null : displayItemModelOne.getTextDisplay();
                if (null != textDisplay) {
                    textDisplay.setUpLeftColor(null);
                    textDisplay.setDownColor(null);
                }
            }
        }

        // 设置组件显示的文字
        TemplateUtils.setDisplayItemModelGravity(displayItemModelOne, bigCard ? "center" : "start");
        TemplateUtils.fillingItemView(context, displayItemModelOne, displayItemOne, getIconUrl());
        DisplayItemModel displayItemModelTwo = reversalModel.getDisplayItemModelTwo();
        TemplateUtils.setDisplayItemModelGravity(displayItemModelTwo, bigCard ? "center" : "start");
        TemplateUtils.fillingItemView(context, displayItemModelTwo, displayItemTwo, getIconUrl());
        if (bigCard) {
            displayItemOne.setTextDownLayoutCenter();
            displayItemTwo.setTextDownLayoutCenter();
        }

        // 刷新语音注册和禁用
        refreshHotWords();
        refreshDisableState();
        updateCarHighlight();
    }

    /**
     * Registers the first item's top-left text as a voice hot word on the current target view. The
     * action is chosen from the model's int value.
     */
    public final void refreshHotWords() {
        // 焦点视图已是容器或窄屏span时，整个卡片显示焦点；否则图标显示焦点
        ArrayList<String> hotWords = new ArrayList<>(1);
        DisplayItemModel displayItemModelOne = reversalModel.getDisplayItemModelOne();
        // Without a text display there is no word to register, so the previous hot words are left
        // in place.
        if(displayItemModelOne == null || displayItemModelOne.getTextDisplay() == null){
            return;
        }
        TextDisplayModel textDisplay = displayItemModelOne.getTextDisplay();
        if(textDisplay == null){
            return;
        }
        // Once the container is the target it stays the target. Otherwise a narrow span (below
        // 0.98) picks the container and a wider one picks the icon.
        if(visibleTargetView == container || baseModel.getSpan() < SPAN_THRESHOLD){
            visibleTargetView = container;
            hotWords.add(textDisplay.getUpLeft());
            updateHotWords(hotWords);

        } else{
            visibleTargetView = iconView;
            hotWords.add(textDisplay.getUpLeft());
            updateHotWords(hotWords);
            hotWords.add(reversalModel.getDeviceName());
        }

        if(visibleTargetView == null){
            return;
        }

        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> action = new ArrayList<String>(1);
        // A value of 0 maps to "open"; any other value maps to "close".
        action.add(reversalModel.getValue() == 0 ? "open" : "close");

        HotWordParam.Builder builder = new HotWordParam.Builder();
        // The same words are set twice under one tag: first for the "switch" scene uncommitted,
        // then for the "page" scene committed. After that commitHotWord flushes both.
        builder.tag(getVisibleTag()).view(visibleTargetView).hotWords(hotWords)
            .isCommit(false).scene("switch").action(action);
        // 设置开关场景的热词
        visibleAdapter.setHotWord(builder.build());

        HotWordParam.Builder builder2 = new HotWordParam.Builder();
        builder2.tag(getVisibleTag()).view(visibleTargetView).hotWords(hotWords)
            .isCommit(true).scene("page").action(action);
        // 设置页面场景的热词
        visibleAdapter.setHotWord(builder2.build());
        // 提交热词
        visibleAdapter.commitHotWord();
    }

    /**
     * Takes the margin in dp. It only applies when the icon sits in a LinearLayout; other layout
     * params are left unchanged.
     */
    public final void setIconMarginEnd(int marginEnd) {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if(layoutParams instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMarginEnd(DensityUtilsBase.dipToPx(context, marginEnd));
            iconView.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Car devices only. The card is highlighted when the current entity's highlight equals 1,
     * and is not highlighted when the model holds no reversal entity.
     */
    public final void updateCarHighlight() {
        if (!BaseDeviceUtil.isCar()) {
            return;
        }
        ReversalEntity reversalEntity = reversalModel.getReversalEntity();
        updateContainerHighlight(null != reversalEntity && reversalEntity.getHighlight() == 1);
    }
}
