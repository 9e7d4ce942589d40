/*
 * Drives an enum list card. bindEvents copies the card's pre-command and enum command into the
 * EnumModel, derives the current value from the device services and lays the card out. loadData
 * makes a tap on the SemiEnumListView open a popup of enum labels. Picking an entry sends the
 * pre-command together with that entry's command. Pushes that touch characteristics in
 * uiUpdateTrustList re-resolve the selected action and redraw the text and icon.
 */
package com.huawei.hilink.framework.dsl.template.enumlist.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.EnumCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.view.callback.OnItemClickListener;
import com.huawei.hilink.framework.dsl.template.base.view.manager.PopupManager;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;
import com.huawei.hilink.framework.dsl.template.enumlist.view.semimodal.SemiEnumListView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 描述：ViewModel
 */
public class EnumListViewModel extends BaseViewModel {
    public static final String TAG = "EnumListViewModel";

    public EnumCard enumListCard;

    /**
     * Base model cast in bindEvents; while it is null, updateLiveData, setupLayout and
     * updateUiByChange do nothing, and createTrustList returns an empty list.
     */
    public EnumModel enumListModel;

    //前置命令
    public NormalCommand preCommand;

    //枚举命令
    public EnumCommand command;

    public EnumListViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public EnumListViewModel(ViewModelProduceParam produceParam) {
        super(produceParam);
    }

    /**
     * PopupManager reports a position in this list, and that position goes straight to
     * sendCommandByIndex, which indexes the command field. bindEvents stores that same command in
     * the model, so both methods read the same enum array. Arrays.asList gives a fixed-size list,
     * so entries cannot be added or removed.
     */
    public final List<String> createTrustList() {
        if (enumListModel == null) {
            Log.warn(true, TAG, "getPopDatas command null");
            return new ArrayList<>(10);
        }

        EnumCommand command = enumListModel.getCommand();
        if (command == null) {
            Log.warn(true, TAG, "getPopDatas command null");
            return new ArrayList<>(10);
        }

        EnumAction[] enumJsonOb = command.getEnum();
        String[] enumStringList = MaterialParser.getEnumStringList(enumJsonOb);
        return Arrays.asList(enumStringList);
    }

    /**
     * Combines the chosen entry's command with preCommand into one CommandModel and sends it; if
     * no CommandModel can be built, nothing is sent and error code -1 goes to handleErrorCode.
     */
    private void sendCommandByIndex(int position) {
        EnumAction clickAction = MaterialParser.getEnumActionByIndex(command, position);
        CommandModel.Command clickCommand = MaterialParser.createCommandModelItem(command, clickAction);
        CommandModel commandModel = MaterialParser.createCommandModel(preCommand, clickCommand);
        if (commandModel == null) {
            Log.warn(true, TAG, "EnumList commandModel == null");
            handleErrorCode(-1);
            return;
        }

        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String errorMsg, @Nullable Object obj) {
                Log.info(true, TAG, "EnumList errorCode = ", errorCode);
                // The error code is handled before the controlling flag is cleared; the -1 path
                // above returns without clearing it.
                handleErrorCode(errorCode);
                StateManager.getInstance().setIsControlling(false);
            }
        });
    }

    @Override
    public void createView() {
    }

    @Override
    public void bindEvents() {
        if (!(card instanceof EnumCard)) {
            return;
        }
        enumListCard = (EnumCard) card;
        preCommand = enumListCard.getPreCommand();
        command = enumListCard.getCommand();
        Log.info(true, TAG, "mEnumListCard = ", enumListCard);

        // 赋值死数据
        if (!(baseModel instanceof EnumModel)) {
            return;
        }
        // The commands are copied into the model so that createTrustList reads them from there.
        // The service and characteristic IDs come from the enum command, and updateLiveData uses
        // them to look up the current value.
        enumListModel = (EnumModel) baseModel;
        enumListModel.setPreCommand(preCommand);
        enumListModel.setCommand(command);
        if (command != null) {
            enumListModel.setServiceId(command.getServiceId());
            enumListModel.setCharacterId(command.getCharacterId());
        }

        // 赋值活数据
        updateLiveData(null);

        // 刷新布局
        refreshLayout();
    }

    /**
     * 更新活数据
     */
    private void updateLiveData(List<ServiceEntity> newValues) {
        // A null list means the initial bind, so the device's current services are read; on pushes
        // the caller passes the updated trust list.
        if (enumListModel == null || command == null) {
            return;
        }

        if (newValues == null) {
            newValues = getServices();
        }
        HiLinkDeviceEntity deviceEntity = ModelParser.createHiLinkDeviceEntity(newValues);
        String characteristicValue = ModelParser
            .getValueBySidAndCharacteristicAndEntity(enumListModel.getServiceId(), enumListModel.getCharacterId(),
                deviceEntity);
        // With no matching action, for example a value the enum does not list, the model value
        // becomes -1 and setupLayout shows no action text and the default icon.
        EnumAction findAction = MaterialParser.getEnumActionByValue(command, characteristicValue);
        enumListModel.setEnumAction(findAction);
        enumListModel.setValue((findAction != null) ? findAction.getValue() : -1);
        Log.info(true, TAG, "mEnumListModel = ", enumListModel);
    }

    /**
     * 更新卡片交互 数据刷新
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> serviceEntities) {
        // Returning here also skips the base class update, so an unbound card ignores pushes.
        if (enumListModel == null) {
            Log.warn(true, TAG, "updateUiByChange mEnumListModel == null");
            return;
        }

        super.updateUiByChange(serviceEntities);
        // Redraws only when the push touches a characteristic in uiUpdateTrustList; the new values
        // are copied into that list first, so updateLiveData and setupLayout read them from it.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, serviceEntities)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, serviceEntities);
            updateLiveData(uiUpdateTrustList);
            setupLayout();
        }
    }

    @Override
    public void loadData() {
        if (!(view instanceof SemiEnumListView)) {
            return;
        }
        SemiEnumListView semiEnumListView = (SemiEnumListView) view;
        bindClickListener(semiEnumListView);
    }

    public final void bindClickListener(SemiEnumListView semiEnumListView) {
        semiEnumListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "semiEnumListView onClick()");

                // Also checked again in showPopup when an entry is chosen.
                if (!isControlEnable()) {
                    Log.warn(true, TAG, "!isControlEnable return!");
                    return;
                }

                showPopup(view);
            }
        });
    }

    @Override
    public void setupLayout() {
        if (view == null || enumListModel == null) {
            return;
        }

        // 设置名词
        JSONObject nounTextJson;
        // With no model name, only the action's text is shown; otherwise the name, in MEDIUM
        // style, is combined with the action text in updateTextDisplay.
        if (TextUtils.isEmpty(enumListModel.getName())) {
            nounTextJson = null;
        } else {
            nounTextJson = ModelParser.createNormalText(enumListModel.getName(), "MEDIUM");
        }

        // 获取枚举动作
        JSONObject clientTypePhoneTextJson = null;
        JSONObject clientTypePhoneIconJson = null;
        // Stays empty when there is no action or icon, which makes SemiEnumListView show its
        // default icon.
        String iconUrl = "";
        Action enumAction = enumListModel.getEnumAction();
        if (enumAction != null) {
            // 获取显示
            JSONObject displayContent = enumAction.getDisplayContent();
            if (displayContent != null) {
                clientTypePhoneTextJson = displayContent.getJSONObject("text");
                clientTypePhoneIconJson = displayContent.getJSONObject("icon");
            }

            if (clientTypePhoneIconJson != null) {
                // The icon JSON is resolved against uiUpdateTrustList into an icon name, which is
                // then turned into a URL under the current icon subdirectory.
                String jsonKey = clientTypePhoneIconJson.toJSONString();
                String icon = ModelParser.getValueByPicJson(jsonKey, uiUpdateTrustList);
                String subDirectory = RenderUtils.getIconSubDirectory();
                Log.info(true, TAG, "update() icon = ", icon, " subDirectory = ", subDirectory);
                iconUrl = RenderUtils.getIconUrl(context, subDirectory, icon);
            }
        }

        // 校验不同客户端
        if (RenderUtils.isClientTypePhone()) {
            // Only phone clients are refreshed; other client types keep what the view already
            // shows.
            updateTextDisplay(nounTextJson, clientTypePhoneTextJson, iconUrl);
        }
    }

    /**
     * Builds one start-aligned display item from the optional noun and the action text and passes
     * it, with the icon URL, to the SemiEnumListView; for any other view the item is built but not
     * shown.
     */
    public final void updateTextDisplay(JSONObject nounTextJson, JSONObject clientTypePhoneTextJson,
        String iconUrl) {
        // 文本显示
        JSONObject textDisplayContent;
        if (nounTextJson == null) {
            textDisplayContent = ModelParser.createTextDisplayContent(clientTypePhoneTextJson);
        } else {
            textDisplayContent = ModelParser.createTextDisplayContent(nounTextJson, clientTypePhoneTextJson);
        }
        DisplayItemModel textDisplayItemModel = ModelParser.getDisplayItemModel(context,
            textDisplayContent,
            uiUpdateTrustList);
        RenderUtils.setDisplayItemModelGravity(textDisplayItemModel, "start");
        Log.info(true, TAG, "updateClientTypePhone() textDisplayItemModel = ", textDisplayItemModel);

        // 静态图标展示
        if (view instanceof SemiEnumListView) {
            SemiEnumListView semiEnumListView = (SemiEnumListView) view;
            semiEnumListView.updateTextIcon(textDisplayItemModel, iconUrl);
        }
    }

    private void showPopup(View view) {
        // The labels are rebuilt from the model each time the popup opens.
        PopupManager.getInstance().showPopupWindow(context, view, createTrustList(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.info(true, TAG, "onItemClick() index = ", position);

                if (!isControlEnable()) {
                    Log.warn(true, TAG, "!isControlEnable return!");
                    return;
                }

                sendCommandByIndex(position);
            }
        });
    }
}
