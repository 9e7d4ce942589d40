/*
 * bindEvents starts the flow: it copies the DisplayCard's contents, gravity and divider flag into
 * the DisplayModel, builds the item list, then refreshes the layout. Later service changes come in
 * through the inherited updateUiByChange, which runs updateLiveData and setupLayout again. Since
 * displayModel is also the card model, getCardModel stays null until bindEvents succeeds, and
 * every other method returns early.
 */
package com.huawei.hilink.framework.dsl.template.display.viewmodel;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.DisplayCard;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.SemiCardViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayModel;
import com.huawei.hilink.framework.dsl.template.display.view.semimodal.SemiDisplayView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Display card view model: turns each display content of the card into a display item, resolved
 * against the device's current values, and shows them in one row. Display cards send no command.
 */
public class DisplayViewModel extends SemiCardViewModel {
    public static final String TAG = "DisplayViewModel";

    public DisplayCard displayCard;

    /**
     * Stays null when either cast in bindEvents fails, which turns the other methods into no-ops.
     */
    public DisplayModel displayModel;

    public DisplayViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public DisplayViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void bindEvents() {
        // A card of another type leaves both fields null.
        if (!(card instanceof DisplayCard)) {
            return;
        }
        displayCard = (DisplayCard) card;
        // Here displayCard is already set but displayModel stays null, so nothing is shown.
        if (!(baseModel instanceof DisplayModel)) {
            return;
        }
        displayModel = (DisplayModel) baseModel;
        // Later rebuilds and layouts read these settings only from the model.
        displayModel.setContents(displayCard.getContents());
        displayModel.setGravity(displayCard.getGravity());
        displayModel.setIsDivider(displayCard.getIsDivider());
        // The item list is filled before refreshLayout runs.
        updateLiveData(getServices());
        refreshLayout();
    }

    @Override
    public Card getCardModel() {
        // Returning the model makes updateUiByChange skip work until bindEvents has succeeded.
        return displayModel;
    }

    /**
     * Rebuilds the item list from the card contents; contents that give no item are skipped.
     */
    @Override
    public void updateLiveData(List<ServiceEntity> services) {
        if (displayModel == null) {
            return;
        }
        JSONObject[] contents = displayModel.getContents();
        // A fresh list each call, so items from older values never linger; 10 is only the initial
        // capacity.
        List<DisplayItemModel> uiList = new ArrayList<>(10);
        if (contents != null) {
            for (JSONObject content : contents) {
                // Each content is resolved against the given services, in order; e.g. three
                // contents where one yields null give a two-item list.
                DisplayItemModel itemModel = ModelParser.getDisplayItemModel(context, content, services);
                if (itemModel != null) {
                    uiList.add(itemModel);
                }
            }
        }
        displayModel.setUiList(uiList);
        Log.info(true, TAG, "mDisplayModel = ", displayModel);
    }

    @Override
    public void setupLayout() {
        // Another view type or an unbound model leaves the row untouched.
        if (!(view instanceof SemiDisplayView) || displayModel == null) {
            return;
        }
        // The list is copied because the default gravity may insert an empty placeholder item.
        RenderUtils.updateCenterContainer(((SemiDisplayView) view).displayContainer,
            new ArrayList<>(displayModel.getUiList()), displayModel.getGravity(), displayModel.getIsDivider(), null);
    }
}
