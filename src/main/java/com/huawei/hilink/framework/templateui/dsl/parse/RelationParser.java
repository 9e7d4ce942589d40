/*
 * Evaluates relation rules that tie cards to device service data. getRelationList parses a
 * device's relation config strings into Relation objects, and a relation concerns a card when the
 * card ID is in its targets or in the cardId key of a targetValue entry. Each condition reads a
 * value by path from a ServiceEntity list wrapped in a new HiLinkDeviceEntity and tests it against
 * its scope. isRelationSatisfied then combines those results with AND or OR. Satisfied HIDE
 * relations remove cards and emptied groups, LOCK relations append services to a caller-owned
 * list, and ENABLE relations yield value arrays.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Condition;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.utils.ConfigUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationParser {
    public static final String TAG = RelationParser.class.getSimpleName();

    /**
     * 是否存在关系目标列表中的卡片id
     *
     * @param targetValue 关系目标列表
     * @param cardId 需要判断的卡片id
     * @return 是否存在关系目标列表中的卡片id
     */
    public static boolean containsTargetValueCard(List<JSONObject> targetValue, String cardId) {
        // Delegates to findTargetValue. A null or empty list, or one with no entry whose cardId
        // key equals cardId, gives false.
        boolean isFound = false;
        if (findTargetValue(targetValue, cardId) != null) {
            isFound = true;
        }
        return isFound;
    }

    /**
     * 是否存在target列表的卡片id
     *
     * @param targets target列表
     * @param cardId 需要判断的卡片id
     * @return 在targets列表中返回true，否则为false
     */
    public static boolean containsTarget(List<String> targets, String cardId) {
        boolean isFound = false;
        // An empty or null cardId, or a null or empty list, is never found. Otherwise an
        // equals-based contains decides.
        if (!TextUtils.isEmpty(cardId) && targets != null && !targets.isEmpty()) {
            isFound = targets.contains(cardId);
        }
        return isFound;
    }

    /**
     * 查找目标列表中是否存在该卡片
     *
     * @param targetValue 目标列表
     * @param cardId 需要查找的卡片id
     * @return 返回卡片对应的targetvalue数据，若不存在该卡片，则为null
     */
    public static JSONObject findTargetValue(List<JSONObject> targetValue, String cardId) {
        // Returns the first entry whose cardId key equals cardId and skips null entries.
        // TextUtils.equals treats two nulls as equal, so a null cardId matches an entry that lacks
        // the cardId key.
        if (targetValue == null || targetValue.isEmpty()) {
            return null;
        }
        for (JSONObject object : targetValue) {
            if (object == null) {
                continue;
            }
            if (TextUtils.equals(object.getString("cardId"), cardId)) {
                return object;
            }
        }
        return null;
    }

    /**
     * targetvalue中的关联数据是否匹配
     * @param cardId 卡片id
     * @param sId 业务id
     * @param cId 属性id
     * @param target target对象
     * @return true则匹配，否则为false
     */
    public static boolean isTargetValueMatch(String cardId, String sId, String cId, JSONObject target) {
        // target must be non-null because it is read at once. The entry's cardId, sid and cid must
        // all equal the arguments, and a missing key fails the match. Example: {cardId:c1, sid:s,
        // cid:k} matches (c1, s, k) but not (c1, s, k2).
        String targetCardId = target.getString("cardId");
        if (TextUtils.isEmpty(targetCardId)) {
            return false;
        }
        if (!targetCardId.equals(cardId)) {
            return false;
        }
        String targetSId = target.getString("sid");
        String targetCId = target.getString("cid");
        return targetSId != null && targetSId.equals(sId) && targetCId != null && targetCId.equals(cId);
    }

    /**
     * 判断关系的条件是否满足，AND要求全部满足，其他逻辑任一满足即可
     * @param relation 关系对象
     * @param services 关系条件对应的业务list
     * @return true则匹配，否则为false
     */
    public static boolean isRelationSatisfied(Relation relation, List<ServiceEntity> services) {
        // No relation, no services or no conditions give false before any condition is checked.
        if (relation == null || services == null || services.isEmpty()) {
            return false;
        }
        List<Condition> conditionList = relation.getConditions();
        if (conditionList == null || conditionList.isEmpty()) {
            return false;
        }
        // The loop returns early: under AND at the first failed condition, otherwise at the first
        // met one. If it runs to the end, isMatch holds the last result, which is true under AND
        // because every condition passed, and false otherwise because none did. Example: with OR,
        // results false then true stop at the second with true. With AND, results true then false
        // stop at the second with false. A null condition counts as unmatched.
        boolean isMatch = false;
        for (Condition condition : conditionList) {
            isMatch = isConditionMatched(condition, services);

            // AND 全部条件满足，OR 任一满足
            if (TextUtils.equals(relation.getLogic(), "AND")) {
                if (!isMatch) {
                    return false;
                }
            } else {
                if (isMatch) {
                    return true;
                }
            }
        }
        return isMatch;
    }

    /**
     * 判断条件是否被业务数据满足
     *
     * @param condition 条件对象
     * @param lockServices 业务list
     * @return true则匹配，否则为false
     */
    public static boolean isConditionMatched(Condition condition, List<ServiceEntity> lockServices) {
        // A null condition, or one missing its scope or path, is never matched.
        if (condition == null) {
            return false;
        }
        String scope = condition.getScope();
        String path = condition.getPath();
        if (TextUtils.isEmpty(scope) || TextUtils.isEmpty(path)) {
            return false;
        }
        // The services are placed in an otherwise empty device entity because
        // ModelParser.getValueByPath takes a device entity. The path is therefore looked up
        // against these services.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(lockServices);
        String value = ModelParser.getValueByPath(path, deviceEntity);
        boolean isMatch;
        // Type BIT selects the bit-scope test. Any other type, null included, uses the plain scope
        // test.
        if (TextUtils.equals("BIT", condition.getType())) {
            isMatch = ModelParser.isMatchBitScope(scope, value);
        } else {
            isMatch = ModelParser.isMatchScope(scope, value);
        }
        return isMatch;
    }

    /**
     * relation must be non-null. This appends to hiddenCardIds every non-empty card ID from
     * targets, then the cardId of each non-null targetValue entry, skipping IDs already present.
     * The list therefore gains no duplicates. Example: targets [a,b] and targetValue
     * [{cardId:b},{cardId:c}] added to an empty list give [a,b,c].
     */
    public static void collectRelationCardIds(ArrayList<String> hiddenCardIds, Relation relation) {
        List<String> targets = relation.getTargets();
        if (targets != null) {
            for (String cardId : targets) {
                if (TextUtils.isEmpty(cardId) || hiddenCardIds.contains(cardId)) {
                    continue;
                }
                hiddenCardIds.add(cardId);
            }
        }
        List<JSONObject> targetValue = relation.getTargetValue();
        if (targetValue != null) {
            for (JSONObject object : targetValue) {
                if (object == null) {
                    continue;
                }
                String cardId = object.getString("cardId");
                if (TextUtils.isEmpty(cardId) || hiddenCardIds.contains(cardId)) {
                    continue;
                }
                hiddenCardIds.add(cardId);
            }
        }
    }

    /**
     * relations must be non-null. Only relations whose type is exactly HIDE and whose conditions
     * are met by services contribute their card IDs. The result may be empty but is a new list on
     * each call.
     */
    public static ArrayList<String> getHiddenCardIds(List<Relation> relations, List<ServiceEntity> services) {
        ArrayList<String> hiddenCardIds = new ArrayList<>(1);
        for (Relation relation : relations) {
            if (relation == null || !TextUtils.equals(relation.getType(), "HIDE")
                || !isRelationSatisfied(relation, services)) {
                continue;
            }
            collectRelationCardIds(hiddenCardIds, relation);
        }
        return hiddenCardIds;
    }

    /**
     * Returns the very same array when there is nothing to filter, null entries included.
     * Otherwise it builds a new array without null cards and without cards whose ID is in
     * excludeIds, and that array may be empty.
     */
    public static Card[] excludeCards(Card[] cards, List<String> excludeIds) {
        if (cards == null || cards.length == 0 || excludeIds == null || excludeIds.isEmpty()) {
            return cards;
        }
        ArrayList<Card> filteredCards = new ArrayList<>(cards.length);
        for (Card card : cards) {
            if (card == null) {
                continue;
            }
            if (!excludeIds.contains(card.getCardId())) {
                filteredCards.add(card);
            }
        }
        return filteredCards.toArray(new Card[0]);
    }

    /**
     * 根据满足条件的HIDE关系过滤分组中的卡片，过滤后无卡片的分组被移除
     *
     * @param groups 分组集合
     * @param relations 关系集合
     * @param services 缓存业务集
     */
    public static void filterGroupsByHideRelations(List<Group> groups, List<Relation> relations,
            List<ServiceEntity> services) {
        // Nothing is filtered without services or groups. groups is changed in place, so it must
        // be a modifiable list whose iterator supports remove.
        if (services == null || services.isEmpty() || groups == null || groups.isEmpty()) {
            return;
        }
        Log.info(true, TAG, " filterGroupsByHideRelations enter groups size = ", groups.size());
        if (relations == null || relations.isEmpty()) {
            Log.warn(true, TAG, "relations is null");
            return;
        }
        // Hidden IDs are gathered once from all satisfied HIDE relations and then applied to every
        // group.
        ArrayList<String> hiddenCardIds = getHiddenCardIds(relations, services);
        if (hiddenCardIds.isEmpty()) {
            return;
        }
        // An explicit iterator lets groups be removed while looping, which a for-each with
        // groups.remove would reject with ConcurrentModificationException. Null groups are left in
        // the list. A group whose cards are all hidden, or that had no cards, is removed. Any
        // other group gets the filtered array, even when no card was dropped.
        Iterator<Group> iterator = groups.iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            if (group == null) {
                continue;
            }
            Card[] cards = excludeCards(group.getCards(), hiddenCardIds);
            if (cards != null && cards.length != 0) {
                group.setCards(cards);
                continue;
            }
            iterator.remove();
        }
        Log.info(true, TAG, "filterGroupsByHideRelations end groups size = ", groups.size());
    }

    /**
     * 创建缓存关联对象数据集
     *
     * @param deviceEntity 对应的设备实体对象
     * @return Map<String, List < ServiceEntity>> 缓存针对关联视图更新
     *      的存储业务对象集合，key为关联类型，value为对应的业务集
     */
    public static Map<String, List<ServiceEntity>> createRelationUpdateTrustList(String cardId,
            Relation[] relations, HiLinkDeviceEntity deviceEntity) {
        // 关联类型的缓存业务数据集
        List<ServiceEntity> disableList = new ArrayList<>(1);
        // Only relations that name cardId in targets or targetValue count here. For each non-null
        // condition of such a relation, ServiceDataParser.createServiceEntity builds a service
        // from the condition's path and the device's current integer value at that path. That
        // service is then passed to ServiceDataParser.updateService with the list for the
        // relation's type.
        List<ServiceEntity> lockList = new ArrayList<>(1);
        List<ServiceEntity> hideList = new ArrayList<>(1);
        List<ServiceEntity> enableList = new ArrayList<>(1);
        // Empty input still returns a map with all four lists, so each type key maps to a non-null
        // list.
        if (TextUtils.isEmpty(cardId) || relations == null || relations.length == 0) {
            Log.warn(true, TAG, "createTrustServiceList param empty");
            return buildTrustServiceMap(disableList, lockList, hideList, enableList);
        }
        for (Relation relation : relations) {
            if (relation == null) {
                continue;
            }
            // 当前卡片设置的关联类型，如果不存在该卡片ID则进行下一个条件判断
            if (!containsTargetValueCard(relation.getTargetValue(), cardId)
                && !containsTarget(relation.getTargets(), cardId)) {
                continue;
            }
            List<Condition> conditionList = relation.getConditions();
            if (conditionList == null || conditionList.isEmpty()) {
                continue;
            }
            String relationType = relation.getType();
            for (Condition condition : conditionList) {
                if (condition == null) {
                    continue;
                }
                String path = condition.getPath();
                ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(path,
                    ModelParser.getValueIntByPath(path, deviceEntity));
                // Types are compared exactly. A relation of any other type still builds service
                // entities but stores none of them.
                if (TextUtils.equals(relationType, "DISABLE")) {
                    ServiceDataParser.updateService(disableList, serviceEntity);
                } else if (TextUtils.equals(relationType, "LOCK")) {
                    ServiceDataParser.updateService(lockList, serviceEntity);
                } else if (TextUtils.equals(relationType, "HIDE")) {
                    ServiceDataParser.updateService(hideList, serviceEntity);
                } else if (TextUtils.equals(relationType, "ENABLE")) {
                    ServiceDataParser.updateService(enableList, serviceEntity);
                }
            }
        }
        return buildTrustServiceMap(disableList, lockList, hideList, enableList);
    }

    /**
     * 根据条件获取的业务对象组装成map并返回
     *
     * @param disableList DISABLE关系对应的业务集
     * @param lockList LOCK关系对应的业务集
     * @param hideList HIDE关系对应的业务集
     * @param enableList ENABLE关系对应的业务集
     *
     * @return 将不同类型的关系业务对象封装成map返回
     */
    public static Map<String, List<ServiceEntity>> buildTrustServiceMap(List<ServiceEntity> disableList,
            List<ServiceEntity> lockList,
            List<ServiceEntity> hideList,
            List<ServiceEntity> enableList) {
        // Each call builds a new map holding the four given lists themselves under DISABLE, LOCK,
        // HIDE and ENABLE.
        Map<String, List<ServiceEntity>> trustMap = new HashMap<>(1);
        trustMap.put("DISABLE", disableList);
        trustMap.put("LOCK", lockList);
        trustMap.put("HIDE", hideList);
        trustMap.put("ENABLE", enableList);
        return trustMap;
    }

    /**
     * 根据关系对象的条件列表，判断service列表数据是否都满足或者满足一个
     *
     * @param cardId 卡片id
     * @param type 判断的关系类型，LOCK/DISABLE...
     * @param relation 需要判断的卡片对应的关系对象
     * @param services 缓存的业务集合
     * @param lockServices lock类型的缓存业务数据集合
     *
     * @return true则该卡片满足指定类型的关系，否则为false
     */
    public static boolean checkRelationMatch(String cardId, String type, Relation relation,
            List<ServiceEntity> services, List<ServiceEntity> lockServices) {
        // A relation counts only when cardId is among its targets, its type equals type exactly,
        // it has conditions, and those conditions hold for services.
        if (relation == null) {
            Log.warn(true, TAG, "relation is null");
            return false;
        }
        // 卡片不在该关系的目标中则不匹配
        if (!containsTarget(relation.getTargets(), cardId) && !containsTargetValueCard(relation.getTargetValue(),
            cardId)) {
            return false;
        }
        // 关联类型不匹配则判断下一条
        if (!TextUtils.equals(relation.getType(), type)) {
            return false;
        }
        List<Condition> conditionList = relation.getConditions();
        // 无需条件判断时，返回false
        if (conditionList == null || conditionList.isEmpty()) {
            Log.warn(true, TAG, "conditions is null");
            return false;
        }
        // On a LOCK match, the card's targetValue entry, if there is one, becomes a service
        // appended to lockServices. A null lockServices receives nothing.
        boolean isMatch = isRelationSatisfied(relation, services);
        if (isMatch && TextUtils.equals(type, "LOCK")) {
            List<JSONObject> targetValue = relation.getTargetValue();
            addServiceFromCardValue(lockServices, targetValue, cardId);
        }
        return isMatch;
    }

    /**
     * 判断卡片是否满足任一指定类型的关系
     *
     * @param cardId 卡片id
     * @param type 判断的关系类型
     * @param relations 关系集合
     * @param services 卡片对应的缓存业务集
     * @param lockServices lock类型的缓存业务数据集合
     *
     * @return 该卡片满足指定类型的关系则为true，否则为false
     */
    public static boolean getRelationResult(String cardId, String type, Relation[] relations,
            List<ServiceEntity> services, List<ServiceEntity> lockServices) {
        // Returns true at the first matching relation, and a null relation just yields false from
        // checkRelationMatch. With LOCK, only that first match adds to lockServices, because the
        // loop stops there.
        if (TextUtils.isEmpty(cardId) || relations == null || relations.length == 0 || services == null
            || services.isEmpty()) {
            return false;
        }
        boolean result;
        for (Relation relation : relations) {
            // 判断当前卡片是否满足该关系
            result = checkRelationMatch(cardId, type, relation, services, lockServices);
            if (result) {
                return result;
            }
        }
        return false;
    }

    /**
     * 获取对应的relation数据
     *
     * @param cardId 卡片ID
     * @param relations 从远端获得的结果
     * @param services 缓存业务集
     *
     * @return 该卡片对应的指定关系的value值
     */
    public static String[] getCardEnableValues(Relation[] relations, String cardId, String sId,
            String cId, List<ServiceEntity> services) {
        // All five arguments must be non-null. ENABLE relations are tried in order, and the first
        // to yield a non-empty array wins. Otherwise an empty array is returned, never null.
        if (relations != null && cardId != null && sId != null && cId != null && services != null) {
            for (Relation relation : relations) {
                if (relation == null || !"ENABLE".equals(relation.getType())) {
                    continue;
                }
                // 获取当前的关联值
                String[] enableValues = getEnableValuesFromRelation(cardId, sId, cId, relation, services);
                if (enableValues.length != 0) {
                    return enableValues;
                }
            }
            Log.info(true, TAG, "Card " + cardId + " has no enable relations.");
        } else {
            Log.warn(true, TAG, "Invalid param when get card enable values from relations.");
        }
        return new String[0];
    }

    /**
     * 获取对应的enable值并者按照类型转换成指定格式
     *
     * @param cardId 卡片ID
     * @param sId 业务id
     * @param cId 属性id
     * @param relation 关系对象
     * @param services 缓存业务集
     *
     * @return 该卡片对应的指定关系的value值
     */
    public static String[] getEnableValuesFromRelation(String cardId, String sId, String cId, Relation relation,
                                                        List<ServiceEntity> services) {
        // relation must be non-null. The first targetValue entry that matches cardId, sid and cid
        // and has a non-empty value is used, but only if the relation's conditions hold for
        // services. Those conditions are re-checked for each matching entry.
        String[] enableValues;
        List<JSONObject> targetValues = relation.getTargetValue();
        if (targetValues == null) {
            return new String[0];
        }
        boolean isMatch;
        for (JSONObject object : targetValues) {
            if (object == null) {
                continue;
            }
            isMatch = isTargetValueMatch(cardId, sId, cId, object);
            if (!isMatch) {
                continue;
            }
            isMatch = isRelationSatisfied(relation, services);
            if (!isMatch) {
                continue;
            }
            String value = object.getString("value");
            if (value == null || value.isEmpty()) {
                continue;
            }
            Log.info(true, TAG, "Card " + cardId + " has enable values: " + value);
            // A value containing a hyphen is split on hyphens, otherwise on commas. Example: 1-5
            // gives 1 and 5, and 1,2,3 gives 1, 2 and 3. A value with neither separator gives one
            // element. A value like 1-2,3 is split only on the hyphen, giving 1 and 2,3.
            if (value.contains("-")) {
                enableValues = value.split("-");
            } else {
                enableValues = value.split(",");
            }
            return enableValues;
        }
        return new String[0];
    }

    /**
     * 从cardValue中提取上锁业务参数
     *
     * @param services 锁定业务集合
     * @param cardValue 卡片对应的数据
     * @param cardId 卡片id
     */
    public static void addServiceFromCardValue(List<ServiceEntity> services, List<JSONObject> cardValue,
        String cardId) {
        // Adds at most one service, built from the first targetValue entry whose cardId matches.
        // Its sid becomes both the service ID and the service type. Its value is stored under its
        // cid key as JSON data. Example: {cardId:c1, sid:lock, cid:state, value:1} yields data
        // {"state":1}.
        if (services == null) {
            return;
        }
        JSONObject jsonObject = findTargetValue(cardValue, cardId);
        if (jsonObject == null) {
            return;
        }
        ServiceEntity serviceEntity = new ServiceEntity();
        String sId = jsonObject.getString("sid");
        String cId = jsonObject.getString("cid");
        Object vId = jsonObject.get("value");
        serviceEntity.setServiceId(sId);
        serviceEntity.setServiceType(sId);
        JSONObject data = new JSONObject();
        data.put(cId, vId);
        serviceEntity.setData(data.toJSONString());
        services.add(serviceEntity);
    }

    /**
     * 根据产品ID从配置中解析关系列表
     *
     * @param sDeviceId 产品ID
     *
     * @return 解析得到的关系对象列表
     */
    public static List<Relation> getRelationList(String sDeviceId) {
        // Always returns a new modifiable list, empty for an empty ID or when there are no
        // configs. Each config string is parsed into a Relation with JsonUtil, and strings that
        // parse to null are skipped. The result keeps config order.
        List<Relation> relations = new ArrayList<>(1);
        if (TextUtils.isEmpty(sDeviceId)) {
            Log.warn(true, TAG, "productId isEmpty");
            return relations;
        }
        List<String> configList = ConfigUtils.getRelationConfigList(sDeviceId);
        if (configList.isEmpty()) {
            Log.warn(true, TAG, "getRelationList() configList isEmpty");
            return relations;
        }
        for (String config : configList) {
            Log.info(true, TAG, "getRelationList() configList config : ", config);
            Relation relation = JsonUtil.parseObject(config, Relation.class);
            if (relation == null) {
                continue;
            }
            relations.add(relation);
        }
        return relations;
    }
}
