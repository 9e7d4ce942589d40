/*
 * Drives a template card that flips one device characteristic between two values. initViews takes
 * the ReversalModel and its command, bindListeners looks up the child views, and initData and
 * refreshModel then read those fields, so they depend on both running first. refreshModel draws
 * either one combined icon-text item or separate text and icon from the model and the device
 * services. A click, or a call to onChildOperation, picks the value opposite the current one from
 * the command's first two actions and sends it through the base class command methods.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * Holds the model and views of one reversal card; every view field stays null until bindListeners
 * finds it in a non-null inflated view.
 */
public class ReversalViewModel extends BaseViewModel {
    public static final String TAG = "ReversalViewModel";

    /**
     * 开启
     */
    public static final int VIEW_STATUS_ON = 2;

    /**
     * reversal model
     */
    public ReversalModel reversalModel;

    /**
     * command entity
     */
    public ReversalCommand reversalCommand;

    /**
     * display item view
     */
    public DisplayItemView displayItemView;

    /**
     * icon view
     */
    public ImageView iconView;

    /**
     * icon 区域背景
     */
    public RelativeLayout iconLayout;

    /**
     * 容器布局
     */
    public ViewGroup container;

    /**
     * 根布局
     */
    public RelativeLayout rootLayout;

    /**
     * Constructor
     *
     * @param context   context
     * @param card      card
     * @param entity    entity
     * @param relations relations
     */
    public ReversalViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    /**
     * Constructor
     *
     * @param context   context
     * @param card      card
     * @param model     model
     * @param entity    entity
     * @param relations relations
     */
    public ReversalViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity entity,
            Relation[] relations) {
        super(context, card, model, entity, relations);
    }

    /**
     * Constructor
     *
     * @param viewModeProduceParam param
     */
    public ReversalViewModel(@Nullable ViewModeProduceParam viewModeProduceParam) {
        super(viewModeProduceParam);
    }

    /**
     * Only a ReversalModel is accepted; for any other model type reversalModel stays null, which
     * makes initData, refreshModel and onReversalClick return early.
     */
    @Override
    public void initViews() {
        if (!(model instanceof ReversalModel)) {
            return;
        }
        reversalModel = (ReversalModel) model;
        reversalCommand = reversalModel.getCommand();
        updateLayout();
    }

    @Override
    public void initData() {
        if (reversalModel == null) {
            return;
        }
        View.OnClickListener onReversalClick = view -> onReversalClick(view);
        View tempView = null;
        /*
         * label 为空时点击左侧图标，否则点击显示项
         */
        if (TextUtils.isEmpty(reversalModel.getLabel())) {
            tempView = iconView;
        }
        // Falls back to the display item both when the label is set and when bindListeners found
        // no icon view; if neither view exists no click is bound.
        tempView = tempView == null ? displayItemView : tempView;
        if (tempView == null) {
            Log.warn(true, TAG, "ReversalViewModel invalid ");
            return;
        }
        tempView.setOnClickListener(onReversalClick);
    }

    /**
     * Each lookup can leave its field null if the layout lacks that id; updateIconTextDisplay and
     * updateIcon use rootLayout, iconLayout and iconView without null checks.
     */
    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.template_reversal_container);
        displayItemView = view.findViewById(R.id.template_reversal_display);
        iconView = view.findViewById(R.id.template_reversal_icon);
        iconLayout = view.findViewById(R.id.template_reversal_icon_rl);
        rootLayout = view.findViewById(R.id.root_layout);
    }

    @Override
    public void refreshModel() {
        // deviceEntity is required because both display builders resolve their items against its
        // services.
        if (view == null || reversalModel == null || deviceEntity == null) {
            return;
        }
        /*
         * 若label为非空，则渲染图文显示项
         * 若label为空，则渲染text与左侧图标
         */
        if (!TextUtils.isEmpty(model.getLabel())) {
            updateIconTextDisplay();
        } else {
            /* 设置右侧text */
            updateTextDisplay();
            /* 设置左侧icon */
            updateIcon();
        }
    }

    /**
     * Builds one display item from the label, the text JSON and the pic JSON, marks it on or off,
     * lays it out centred and vertical on a big card or start-aligned otherwise, and hides the
     * separate icon area because the icon is drawn inside the item.
     */
    private void updateIconTextDisplay() {
        JSONObject displayItem;
        JSONObject primaryTextItem = null;

        JSONObject textJson = JsonUtil.parseObject(reversalModel.getText());
        if (!TextUtils.isEmpty(reversalModel.getLabel())) {
            primaryTextItem = DisplayItemUtils.createNormalText(reversalModel.getLabel(), "MEDIUM");
        }
        JSONObject picJson = JsonUtil.parseObject(reversalModel.getPic());
        displayItem = DisplayItemUtils.createIconTextDisplayContent(primaryTextItem, textJson, picJson);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(displayItem, deviceEntity.getServices());
        // Status 2 marks the item as on and 1 as off; the on branch sets the background through a
        // post to rootLayout, so it runs after the current UI message, while the off branch sets
        // it at once.
        if (isSwitchOn()) {
            displayItemModel.setViewStatus(VIEW_STATUS_ON);
            rootLayout.post(() -> resetBackground());
        } else {
            displayItemModel.setViewStatus(1);
            rootLayout.setBackgroundResource(R.drawable.lcd_bg_dsl_unselect);
        }
        Log.info(true, TAG, "update() reversal displayItemModel = ", displayItemModel);
        if (bigCard) {
            RenderUtils.setDisplayItemModelGravity(displayItemModel, "center");
            displayItemModel.setDisplayType("iconTextVertical");
        } else {
            RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        }
        DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
        // A non-empty main text makes the display item the hot-word view; an empty one falls back
        // to the device name on the icon view.
        setHotWords(displayItemModel.getText(), displayItemModel.getSecondTex());
        iconLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves the icon URL from the pic JSON against the current services and shows the icon view
     * only when that URL is non-empty; the image subfolder is chosen from the disabled flag, so
     * the icon follows that flag on each call.
     */
    private void updateIcon() {
        if (reversalModel == null) {
            return;
        }
        String iconUrl = ModelParser.getValueByPicJson(reversalModel.getPic(), services);
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        String subDirectory = RenderUtils.getIconSubDirectory(reversalModel.getIsDisable());
        RenderUtils.loadImage(iconView, RenderUtils.getIconUrl(context, subDirectory, iconUrl));
    }

    /**
     * Reached from refreshModel only when the label is empty, so primaryTextItem stays null on
     * this path; with no text JSON the display item is left as it was.
     */
    private void updateTextDisplay() {
        JSONObject displayItem;
        String textJson = reversalModel.getText();
        if (TextUtils.isEmpty(textJson)) {
            Log.warn(true, TAG, "updateText textJson is empty!");
            return;
        }
        JSONObject primaryTextItem = null;
        // 开始创建 displayItemModel 的各个元素
        JSONObject text = JsonUtil.parseObject(textJson);
        if (!TextUtils.isEmpty(reversalModel.getLabel())) {
            primaryTextItem = DisplayItemUtils.createNormalText(reversalModel.getLabel(), "MEDIUM");
        }
        displayItem = DisplayItemUtils.createTextDisplayContent(primaryTextItem, text);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(displayItem, deviceEntity.getServices());
        Log.info(true, TAG, "update() reversal displayItemModel = ", displayItemModel);
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        // Empty values route the hot word to the device name on the icon view instead of the
        // display item.
        setHotWords("", "");
        DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
    }

    /**
     * After the base class handles the disable, the icon is reloaded so its image subfolder
     * matches getIsDisable.
     */
    @Override
    public void onDisable() {
        super.onDisable();
        updateIcon();
    }

    private void onReversalClick(View view) {
        Log.info(true, TAG, "onClick");
        if (reversalModel == null) {
            return;
        }
        // Disabled cards ignore the click and send nothing; the lock flag is only logged here, not
        // checked.
        if (reversalModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", reversalModel.getIsDisable(),
                    " getIsLock = ", reversalModel.getIsLock());
            return;
        }
        sendReversalCommand();
    }

    /**
     * With no network, -3 is passed to handleErrorCode and nothing is sent; a command that cannot
     * be built is logged and dropped.
     */
    private void sendReversalCommand() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "ReversalViewModel isNetworkAvailable: ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        CommandModel commandModel = buildCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    /**
     * Treats the first action as the open state and the second as the close state; a null command,
     * fewer than two actions or a null action yields null.
     */
    private CommandModel buildCommandModel() {
        if (reversalModel == null || reversalCommand == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel == null");
            return null;
        }
        List<Action> actionList = reversalCommand.getReversal();
        if (actionList == null || actionList.size() < 2) {
            Log.warn(true, TAG, "getReversalCommandModel actionList == null");
            return null;
        }
        Action openEntity = actionList.get(0);
        Action closeEntity = actionList.get(1);
        if (openEntity == null || closeEntity == null) {
            Log.warn(true, TAG, "getReversalEntity reversalEntity == null");
            return null;
        }
        // Example: with open value 1 and close value 0, a current value of 1 sends 0, while any
        // other current value, such as 0 or 5, sends 1.
        int paramValue = (reversalModel.getValue() == openEntity.getValue())
                ? closeEntity.getValue() : openEntity.getValue();
        return createCommandModel(reversalModel.getServiceId(), reversalModel.getCharacterId(), paramValue);
    }

    /**
     * Returns without registering anything for SWITCH cards. With a text, that text is the hot
     * word on the display item and is also passed to updateHotWords; without one, the device name
     * is used on the icon view.
     */
    public final void setHotWords(String textValue, String secondTextValue) {
        String uiType = model.getUiType();
        /* switch 类型的卡片不在此设置热词 */
        if (TextUtils.equals(uiType, "SWITCH")) {
            Log.warn(true, TAG, "setHotWords switch not set HotWords here");
            return;
        }
        View view = null;
        ArrayList<String> hotWords = new ArrayList<>();
        if (!TextUtils.isEmpty(textValue)) {
            hotWords.add(textValue);
            view = displayItemView;
            updateHotWords(hotWords);
        } else {
            hotWords.add(reversalModel.getDeviceName());
            view = iconView;
        }
        if (view == null) {
            return;
        }
        // Nothing is registered when no visible adapter is available.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> dataAction = new ArrayList<>(1);
        // A current value of 0 registers the open action; any other value registers close.
        String scene = reversalModel.getValue() == 0 ? "open" : "close";
        dataAction.add(scene);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        // The word is first set uncommitted under the switch scene, then commitHotWord is called
        // with no arguments to apply it.
        builder.tag(getVisibleTag()).view(view).scene("switch")
                .hotWords(hotWords).action(dataAction).isCommit(false);
        visibleAdapter.setHotWord(builder.build());
        HotWordParam.Builder builderCommit = new HotWordParam.Builder();
        builderCommit.tag(getVisibleTag()).hotWords(hotWords).view(view)
                .isCommit(true).scene("page");
        visibleAdapter.commitHotWord();
    }

    /**
     * Run through a post from updateIconTextDisplay; it sets the same unselected drawable that the
     * off branch applies directly.
     */
    public final void resetBackground() {
        rootLayout.setBackgroundResource(R.drawable.lcd_bg_dsl_unselect);
    }

    /**
     * Only a value of exactly 1 counts as on; reversalModel must be non-null when this is called.
     */
    public boolean isSwitchOn() {
        return reversalModel.getValue() == 1;
    }

    /**
     * Sends the same flipped value a click would, but reports the outcome to the caller's callback
     * and skips the network check done on click; a null callback or a command that cannot be built
     * means nothing is sent and the callback is never invoked.
     */
    public void onChildOperation(BaseCallback<ControlResponse> result) {
        if (result == null) {
            return;
        }
        CommandModel commandModel = buildCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        commandAndCallBack(commandModel, (errorCode, message, data) -> onCommandResult(result, errorCode, message, data));
    }

    /**
     * Logs the error code and forwards the code, message and data unchanged to result, which must
     * be non-null.
     */
    public static void onCommandResult(BaseCallback<ControlResponse> result, int errorCode, String message,
                                       ControlResponse data) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        result.onResult(errorCode, message, data);
    }
}
