/*
 * Activity that builds a device detail screen from group, card and relation configuration loaded
 * for the product, creates one view model per card, and forwards device data changes to those view
 * models. loadTemplateConfig fills groups and relations, which initTemplateView and
 * createCardViews read, so those two produce nothing until it has run. Each view model gets a
 * relation callback bound to its group and card. The callback records a per-card flag in one of
 * three maps, each keyed by group id and then by card id, and then re-evaluates that group's whole
 * UI state. updateAllUi and updateUi pass data to every stored view model in creation order.
 */
package com.huawei.hilink.framework.dsl.semimodal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.api.CardBuilder;
import com.huawei.hilink.framework.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.dsl.api.GroupBuilder;
import com.huawei.hilink.framework.dsl.manager.BleControlAdapter;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.material.view.Page;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.RelationParser;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.template.activity.BaseTemplateActivity;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.utils.ValueChangeUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.JsonUtils;

public class DeviceDetailActivity extends BaseTemplateActivity {

    public static final String TAG = DeviceDetailActivity.class.getSimpleName();

    /**
     * Null until loadTemplateConfig has run; initTemplateView then returns early.
     */
    public Group[] groups;

    public Page page;

    public Relation[] relations;

    /**
     * Filled in card creation order; only cards whose factory produced a view model are here.
     */
    public List<ViewModelProduct> viewModelProducts = new ArrayList<>(10);

    /**
     * Group id to container view, filled in initTemplateView; groups whose view could not be
     * created are absent, and refreshGroupRelation then passes null to the UI refresh.
     */
    public HashMap<String, ViewGroup> groupViews = new HashMap<>(10);

    /**
     * Outer key is group id, inner key is card id, and the value is whether that card's relation
     * currently holds; lockRelationMap and hideRelationMap have the same shape for the other two
     * relation types.
     */
    public HashMap<String, HashMap<String, Boolean>> disableRelationMap = new HashMap<>(
        10);

    public HashMap<String, HashMap<String, Boolean>> lockRelationMap = new HashMap<>(10);

    public HashMap<String, HashMap<String, Boolean>> hideRelationMap = new HashMap<>(10);

    /**
     * Any relation type other than the three known strings, including null, gives null, which
     * makes the update and refresh no-ops.
     */
    private HashMap<String, HashMap<String, Boolean>> getRelationMap(String relationType) {
        if (TextUtils.equals(relationType, "DISABLE")) {
            return disableRelationMap;
        }
        if (TextUtils.equals(relationType, "LOCK")) {
            return lockRelationMap;
        }
        if (TextUtils.equals(relationType, "HIDE")) {
            return hideRelationMap;
        }
        return null;
    }

    private void updateGroupRelationMap(String relationType, String groupId, String cardId, boolean isRelation) {
        Log.info(
            true, TAG, "updateGroupRelationMap relationType = ", relationType, " groupId = ", groupId, " cardId = ",
            cardId, " isRelation = ", isRelation);
        HashMap<String, HashMap<String, Boolean>> relationMap = getRelationMap(relationType);
        if (relationMap == null) {
            return;
        }
        // The inner map is created on a group's first report; later reports for the same card
        // overwrite its flag.
        HashMap<String, Boolean> map = relationMap.get(groupId);
        if (map != null) {
            map.put(cardId, isRelation);
        } else {
            HashMap<String, Boolean> map1 = new HashMap<>(10);
            map1.put(cardId, isRelation);
            relationMap.put(groupId, map1);
        }
    }

    public final BaseCallback<String> createRelationCallback(String groupId, String cardId) {
        return new BaseCallback<String>() {
            @Override
            public void onResult(int code, String type, String data) {
                // Non-zero result codes and data that is not a JSON object are ignored; a missing
                // or null "relation" value counts as false.
                if (code != 0) {
                    return;
                }
                JSONObject jsonObject = JsonUtil.parseObject(data);
                if (jsonObject == null) {
                    return;
                }
                Boolean relation = JsonUtils.getBoolean(jsonObject, "relation");
                boolean isRelation = relation != null && relation;
                // The map must be updated before the refresh, because the refresh reads the
                // group's flags from it.
                updateGroupRelationMap(type, groupId, cardId, isRelation);
                refreshGroupRelation(type, groupId);
            }
        };
    }

    private void refreshGroupRelation(String relationType, String groupId) {
        HashMap<String, HashMap<String, Boolean>> relationMap = getRelationMap(relationType);
        if (relationMap == null) {
            return;
        }
        // The group-level state comes from all recorded card flags of this group together with the
        // group's configuration, not from the single card that just reported.
        boolean isGroupRelation = GroupBuilder.isGroupRelation(relationMap.get(groupId),
            ModelParser.getGroup(groups, groupId));
        GroupBuilder.refreshGroupRelationUi(relationType, groupViews.get(groupId), isGroupRelation);
        // Only HIDE changes request a new layout of the content, and only when the group has a
        // view.
        if (TextUtils.equals(relationType, "HIDE") && groupViews.get(groupId) != null) {
            Log.info(true, TAG, " HIDE groupId ", groupId, " isGroupRelation = ", isGroupRelation);

            // 进行重新布局
            mContentViewGroup.requestLayout();
        }
    }

    /**
     * initTemplateData , 子类实现
     */
    @Override
    public void initTemplateView() {
        if (groups == null || groups.length == 0) {
            Log.warn(true, TAG, "initViewModel() mGroup.length == 0");
            return;
        }
        Log.info(true, TAG, "initViewModel() mGroup.length = ", groups.length);

        // A group whose view cannot be created is skipped entirely; a group with no card views is
        // registered in groupViews but is not added to the content view.
        for (Group configGroup : groups) {
            if (configGroup == null) {
                continue;
            }

            ViewGroup groupView = GroupBuilder.create(this, configGroup);
            if (groupView == null) {
                Log.warn(true, TAG, "initViewModel() groupView == null");
                continue;
            }

            groupViews.put(configGroup.getGroupId(), groupView);
            List<View> cardViewList = createCardViews(configGroup);
            if (cardViewList.isEmpty()) {
                Log.warn(
                    true, TAG, "initViewModel() groupId = ", configGroup.getGroupId(), " cardViewList.isEmpty()");
                continue;
            }
            GroupBuilder.addViews(groupView, cardViewList);
            mContentViewGroup.addView(groupView);
        }
    }

    public final List<View> createCardViews(Group configGroup) {
        List<View> cardViewList = new ArrayList<>(10);
        Card[] cards = configGroup.getCards();
        if (cards == null || cards.length == 0) {
            Log.warn(true, TAG, "initViewModel() cards.length == 0");
            return cardViewList;
        }
        Log.info(true, TAG, "initViewModel() cards.length = ", cards.length);

        for (Card configCard : cards) {
            if (configCard == null) {
                Log.warn(true, TAG, "initViewModel() card == null");
                continue;
            }
            // The card view is added to the list even when no factory or view model is available,
            // so it is still shown.
            View view = CardBuilder.create(this, configCard.getUiType());
            cardViewList.add(view);
            TemplateFactory templateFactory = FactoryBuilder.getFactory(configCard.getUiType());
            if (templateFactory == null) {
                Log.warn(true, TAG, "initViewModel() templateFactory == null");
                continue;
            }
            ViewModelProduceParam viewModelProduceParam = new ViewModelProduceParam();
            viewModelProduceParam.setContext(mContext);
            viewModelProduceParam.setView(view);
            viewModelProduceParam.setCard(configCard);
            viewModelProduceParam.setHiLinkDeviceEntity(mDeviceEntity);
            viewModelProduceParam.setRelations(relations);
            viewModelProduceParam.setGroups(groups);
            ViewModelProduct viewModelProduct = templateFactory.produceViewModel(viewModelProduceParam);
            if (viewModelProduct == null) {
                Log.warn(true, TAG, "initViewModel() viewModelProduct == null");
                continue;
            }
            // Bluetooth devices get their MAC address; all other devices get an empty string.
            String blueMacStr = "";
            if (mIsBlueDevice) {
                blueMacStr = mBleMac;
            }
            viewModelProduct.setBleMac(blueMacStr);
            // The callback captures this card's group and card ids, so its reports update only
            // this card's flags.
            viewModelProduct.setRelationCallback(createRelationCallback(configGroup.getGroupId(), configCard.getCardId()));
            viewModelProducts.add(viewModelProduct);
        }
        return cardViewList;
    }

    /**
     * refreshTemplate ，子类实现
     */
    @Override
    public void refreshUiAfterNetworkFail() {
    }

    /**
     * loadTemplateConfigs , 子类实现
     */
    @Override
    public void loadTemplateConfig() {
        TemplateUtil.initNewTemplateManager(this, mProductId);

        // When Bluetooth is off, the adapter only asks for it to be enabled; a reconnect is
        // attempted only when it is already on.
        ConfigManager.setBleControlAdapter(new BleControlAdapter() {
            @Override
            public void connectBle(String bleMac) {
                boolean isBluetoothEnabled = BluetoothApiUtil.isBluetoothEnabled();
                Log.info(true, TAG, "reconnectBle() isBluetoothEnabled = ", isBluetoothEnabled);
                if (!isBluetoothEnabled) {
                    BluetoothApiUtil.reflectEnableNoAutoConnect();
                } else {
                    reconnectBle();
                }
            }
        });

        List<Group> groupList = ModelParser.getGroupList(mProductId);
        List<Relation> relationList = RelationParser.getRelationList(mProductId);
        List<ServiceEntity> services = mDeviceEntity != null ? mDeviceEntity.getServices() : null;
        // Current services, or null when there is no device entity, go to the hide-relation filter
        // before the lists are copied into arrays, so the arrays hold whatever the filter leaves
        // in groupList.
        RelationParser.filterGroupsByHideRelations(groupList, relationList, services);

        groups = groupList.toArray(new Group[0]);
        relations = relationList.toArray(new Relation[0]);
        Log.info(
            true, TAG, "loadConfig() mGroup.length = ", groups != null ? groups.length : 0, " | mRelation.length = ",
            relations != null ? relations.length : 0);
    }

    /**
     * onTemplateConfigChanged ,子类实现
     */
    @Override
    public void updateAllUi() {
        // Each view model receives the whole device entity rather than a change list.
        if (mDeviceEntity == null) {
            Log.warn(true, TAG, "updateUi() mDeviceEntity == null");
            return;
        }
        for (ViewModelProduct baseViewModel : viewModelProducts) {
            if (baseViewModel == null) {
                Log.warn(true, TAG, "updateUi() baseViewModel == null");
                continue;
            }
            baseViewModel.updateUiByChange(mDeviceEntity);
        }
    }

    /**
     * loadValueChangeEntities , 子类实现
     *
     * @return List<ValueChangeEntity>
     */
    @Override
    public List<ValueChangeEntity> getInitValueChangeEntities() {
        return ValueChangeUtils.getInitValueChangeEntities(groups);
    }

    /**
     * onValueChangeServices ，子类实现
     *
     * @param serviceEntityList List<ServiceEntity>
     */
    @Override
    public void onValueChange(List<ServiceEntity> serviceEntityList) {
        // Value changes take the same path as updateUi.
        updateUi(serviceEntityList);
    }

    /**
     * updateUi ，子类实现
     *
     * @param changedServiceEntityList List<ServiceEntity>
     */
    @Override
    public void updateUi(List<ServiceEntity> changedServiceEntityList) {
        // Every view model receives the full changed list and picks out what concerns it; an empty
        // or null list is ignored.
        if (changedServiceEntityList == null || changedServiceEntityList.isEmpty()) {
            return;
        }

        for (ViewModelProduct baseViewModel : viewModelProducts) {
            if (baseViewModel == null) {
                Log.warn(true, TAG, "updateUi() baseViewModel == null");
                continue;
            }
            baseViewModel.updateUiByChange(changedServiceEntityList);
        }
    }
}
