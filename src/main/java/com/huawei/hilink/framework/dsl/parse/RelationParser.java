/*
 * Evaluates a scene's relation rules, which hide, disable or lock cards depending on device
 * values. A Relation names its cards by id in targets or by a cardId field in targetValue objects,
 * and holds conditions that each pair a path with a scope. isConditionMatched reads the integer at
 * a path from a service list and tests it with ModelParser.isMatchScope, and isRelationSatisfied
 * combines conditions with AND or, for any other logic, OR. filterGroupsByHideRelations strips the
 * cards of satisfied HIDE rules from the groups. getRelationResult tells whether a card is under a
 * satisfied rule of a given type and, for LOCK, appends the card's target value as a service,
 * while createRelationUpdateTrustList snapshots the current values at the paths each matching rule
 * watches.
 */
package com.huawei.hilink.framework.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.relation.Condition;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.utils.ConfigUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 约束条件规则解析类
 *
 */
public class RelationParser {
    public static final String TAG = "RelationParser";

    /**
     * 根据约束规则获取隐藏卡片列表
     *
     * @param relations 配成规则
     * @param serviceList 数据
     * @return 卡片ID列表
     */
    public static ArrayList<String> getHideTargetIds(List<Relation> relations, List<ServiceEntity> serviceList) {
        // relations must not be null because it is iterated directly; filterGroupsByHideRelations
        // checks this before calling.
        ArrayList<String> hideTargets = new ArrayList<>(10);
        for (Relation relation : relations) {
            if (relation == null) {
                continue;
            }

            // Only relations whose type is exactly "HIDE" contribute; DISABLE and LOCK rules are
            // ignored here.
            if (!TextUtils.equals(relation.getType(), "HIDE")) {
                continue;
            }

            if (!isRelationSatisfied(relation, serviceList)) {
                continue;
            }

            // Ids from all satisfied rules are pooled into one deduplicated list in first-seen
            // order.
            addRelationTargets(hideTargets, relation);
        }

        return hideTargets;
    }

    /**
     * Always returns a map with the keys DISABLE, LOCK and HIDE, each holding the list passed in,
     * so callers can read any type without a missing key.
     */
    public static Map<String, List<ServiceEntity>> buildTrustServiceMap(
        List<ServiceEntity> disable, List<ServiceEntity> lock, List<ServiceEntity> hide) {
        HashMap<String, List<ServiceEntity>> result = new HashMap<>(10);
        result.put("DISABLE", disable);
        result.put("LOCK", lock);
        result.put("HIDE", hide);
        return result;
    }

    /**
     * Adds ids from targets first, then cardId values from targetValue, skipping empty ids and ids
     * already present; e.g. targets [a, b] plus a targetValue for b adds only a and b. relation
     * must not be null.
     */
    public static void addRelationTargets(ArrayList<String> hideTargets, Relation relation) {
        String[] targets = relation.getTargets();
        if (targets != null) {
            for (String cardId : targets) {
                if (!TextUtils.isEmpty(cardId) && !hideTargets.contains(cardId)) {
                    hideTargets.add(cardId);
                }
            }
        }

        JSONObject[] targetValues = relation.getTargetValue();
        if (targetValues != null) {
            for (JSONObject target : targetValues) {
                if (target == null) {
                    continue;
                }
                String cardId = JsonUtil.getString(target, "cardId");
                if (!TextUtils.isEmpty(cardId) && !hideTargets.contains(cardId)) {
                    hideTargets.add(cardId);
                }
            }
        }
    }

    /**
     * 获取约束规则的信任规则列表集合
     *
     * @param cardId cardId
     * @param relations relations
     * @param entity 设备属性
     * @return 信任服务列表
     */
    public static Map<String, List<ServiceEntity>> createRelationUpdateTrustList(
        String cardId, Relation[] relations, HiLinkDeviceEntity entity) {
        List<ServiceEntity> disable = new ArrayList<>(10);
        List<ServiceEntity> lock = new ArrayList<>(10);
        List<ServiceEntity> hide = new ArrayList<>(10);
        // Bad input still returns the full map, with three empty lists.
        if (TextUtils.isEmpty(cardId) || relations == null || relations.length == 0) {
            Log.warn(true, TAG, "createTrustServiceList param empty!");
            return buildTrustServiceMap(disable, lock, hide);
        }

        for (Relation relation : relations) {
            if (relation == null) {
                continue;
            }
            // A relation applies to the card if the card is named either in targets or in
            // targetValue.
            boolean containsTarget = containsTarget(relation.getTargets(), cardId);
            boolean hasTargetValue = hasTargetValue(relation.getTargetValue(), cardId);
            if (!containsTarget && !hasTargetValue) {
                continue;
            }
            // A relation without conditions has no paths to snapshot and is skipped.
            Condition[] conditions = relation.getConditions();
            if (conditions == null || conditions.length == 0) {
                continue;
            }
            String type = relation.getType();
            for (Condition condition : conditions) {
                if (condition == null) {
                    continue;
                }
                String sid = condition.getPath();
                // The current int value at the condition's path is read from entity and stored in
                // a service entity keyed by that path.
                int value = ModelParser.getValueIntByPath(sid, entity);
                ServiceEntity trustServiceEntity = ServiceDataParser.createServiceEntity(sid, value);
                // The entity goes to the list for the relation's type; a type other than DISABLE,
                // LOCK or HIDE is read but added nowhere.
                if (TextUtils.equals(type, "DISABLE")) {
                    ServiceDataParser.updateService(disable, trustServiceEntity);
                } else if (TextUtils.equals(type, "LOCK")) {
                    ServiceDataParser.updateService(lock, trustServiceEntity);
                } else if (TextUtils.equals(type, "HIDE")) {
                    ServiceDataParser.updateService(hide, trustServiceEntity);
                }
            }
        }

        return buildTrustServiceMap(disable, lock, hide);
    }

    /**
     * 增加目标卡片的下发指令
     *
     * @param serviceListResult serviceListResult
     * @param targetValues targetValues
     * @param cardId 卡片ID
     */
    public static void addServiceFromTargetValue(
        List<ServiceEntity> serviceListResult, JSONObject[] targetValues, String cardId) {
        // With no list to append to, nothing is built.
        if (serviceListResult == null) {
            return;
        }

        JSONObject targetValueJson = findTargetValue(targetValues, cardId);
        if (targetValueJson == null) {
            return;
        }
        // The target value becomes one service whose id and type are both sid and whose data is a
        // JSON object with the single key cid, e.g. {"cardId":"c1","sid":"s","cid":"k","value":1}
        // gives service s with data {"k":1}.
        ServiceEntity entity = new ServiceEntity();
        String sid = JsonUtil.getString(targetValueJson, "sid");
        String cid = JsonUtil.getString(targetValueJson, "cid");
        Object value = targetValueJson.get("value");
        entity.setServiceId(sid);
        entity.setServiceType(sid);
        JSONObject data = new JSONObject();
        data.put(cid, value);
        entity.setData(data.toJSONString());

        // The entity is appended rather than merged, so repeated calls for the same card add
        // repeated entries.
        serviceListResult.add(entity);
    }

    /**
     * 根据卡片ID查找targetValue中对应的数据
     *
     * @param targetValues targetValue 数据
     * @param cardId 卡片id
     * @return 对应的数据，不存在时为null
     */
    public static JSONObject findTargetValue(JSONObject[] targetValues, String cardId) {
        if (TextUtils.isEmpty(cardId) || targetValues == null || targetValues.length == 0) {
            return null;
        }

        for (JSONObject value : targetValues) {
            if (value == null) {
                continue;
            }
            // The first entry whose "cardId" equals the card id wins; null entries are skipped.
            if (TextUtils.equals(JsonUtil.getString(value, "cardId"), cardId)) {
                return value;
            }
        }
        return null;
    }

    /**
     * 判断属性和值是否满足条件
     *
     * @param condition 规则配置
     * @param serviceList 服务列表
     * @return 满足/不满足
     */
    public static boolean isConditionMatched(Condition condition, List<ServiceEntity> serviceList) {
        if (condition == null) {
            return false;
        }

        String sid = condition.getPath();
        String scope = condition.getScope();

        // A condition missing its path or scope never matches.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(scope)) {
            return false;
        }

        // The list is wrapped in a fresh entity only so ModelParser can resolve the path against
        // it.
        HiLinkDeviceEntity thirdDeviceEntity = new HiLinkDeviceEntity();
        thirdDeviceEntity.setServices(serviceList);
        String value = ModelParser.getValueByPath(sid, thirdDeviceEntity);

        int valueInt;
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-integer string, so a
            // missing or non-numeric value makes the condition false instead of failing.
            valueInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.warn(true, TAG, "parseInt fail");
            return false;
        }
        return ModelParser.isMatchScope(scope, valueInt);
    }

    /**
     * 判断当前规则的属性列表是否满足条件
     *
     * @param relation 规则
     * @param serviceList 第三方属性
     * @return 满足/不满足条件
     */
    public static boolean isRelationSatisfied(Relation relation, List<ServiceEntity> serviceList) {
        if (relation == null || serviceList == null || serviceList.isEmpty()) {
            return false;
        }

        Condition[] conditions = relation.getConditions();
        if (conditions == null || conditions.length == 0) {
            return false;
        }

        // lastResult is only set on the AND branch, so it ends true only when every condition
        // matched under AND.
        boolean lastResult = false;
        for (Condition condition : conditions) {
            // AND时需全部满足，否则任一满足即成立
            boolean currentResult = isConditionMatched(condition, serviceList);
            // Logic is compared exactly with "AND"; null or any other string is treated as OR.
            // E.g. conditions evaluating [true, false] give false at the second one under AND, and
            // true at the first one under OR.
            if (TextUtils.equals(relation.getLogic(), "AND")) {
                if (!currentResult) {
                    return false;
                }
                lastResult = currentResult;
            } else {
                if (currentResult) {
                    return true;
                }
            }
        }

        // Reached after every condition: true if all matched under AND, false if none matched
        // under OR.
        return lastResult;
    }

    /**
     * 根据规则隐藏卡片
     *
     * @param groups 分组
     * @param relations 配置规则
     * @param serviceList 第三方数据
     */
    public static void filterGroupsByHideRelations(
        List<Group> groups, List<Relation> relations, List<ServiceEntity> serviceList) {
        // Without groups or service data, nothing is filtered and the groups are left untouched.
        if (groups == null || groups.isEmpty() || serviceList == null || serviceList.isEmpty()) {
            return;
        }
        Log.info(true, TAG, " filterGroupsByHideRelations enter groups size = ", groups.size());
        if (relations == null || relations.isEmpty()) {
            return;
        }
        // If no HIDE rule is satisfied there is no card to drop, so the groups stay as they are,
        // including any empty ones.
        ArrayList<String> hideTargets = getHideTargetIds(relations, serviceList);
        if (hideTargets.isEmpty()) {
            return;
        }
        // An iterator is used so groups can be removed while walking the list; the list must
        // support remove.
        Iterator<Group> iterator = groups.iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            if (group == null) {
                continue;
            }
            Card[] filteredCards = filterCardsByIds(group.getCards(), hideTargets);
            // A group is dropped when all its cards are hidden. It is also dropped when its card
            // array was already null or empty, because filterCardsByIds returns that array
            // unchanged.
            if (filteredCards == null || filteredCards.length == 0) {
                iterator.remove();
            } else {
                // Otherwise the group keeps only its remaining cards, and the group object is
                // changed in place.
                group.setCards(filteredCards);
            }
        }
        Log.info(true, TAG, " filterGroupsByHideRelations end groups size = ", groups.size());
    }

    /**
     * 判断规则是否成立，类型为锁定且成立时会添加信任列表
     *
     * @param cardId 卡片ID
     * @param type 类型
     * @param relation 规则
     * @param serviceList 第三方数据
     * @param serviceListResult 信任规则
     * @return 成立/不成立
     */
    public static boolean checkRelationResult(String cardId, String type, Relation relation,
        List<ServiceEntity> serviceList, List<ServiceEntity> serviceListResult) {
        if (relation == null) {
            return false;
        }
        // The card must be a target and the type must match before any condition is evaluated.
        boolean containsTarget = containsTarget(relation.getTargets(), cardId);
        boolean hasTargetValue = hasTargetValue(relation.getTargetValue(), cardId);
        if (!containsTarget && !hasTargetValue) {
            return false;
        }
        if (!TextUtils.equals(relation.getType(), type)) {
            return false;
        }

        boolean result = isRelationSatisfied(relation, serviceList);
        // Only a satisfied LOCK rule records a trust entry; for other types serviceListResult is
        // left alone.
        if (result && TextUtils.equals(type, "LOCK")) {
            addServiceFromTargetValue(serviceListResult, relation.getTargetValue(), cardId);
        }

        return result;
    }

    /**
     * 获取当前场景下所有型规则
     *
     * @param sceneId 场景ID
     * @return 规则
     */
    public static List<Relation> getRelationList(String sceneId) {
        // Always returns a list, which is empty when sceneId is empty or no configs exist.
        List<Relation> relations = new ArrayList<>(10);
        if (TextUtils.isEmpty(sceneId)) {
            return relations;
        }
        List<String> configList = ConfigUtils.getRelationConfigList(sceneId);
        if (configList.isEmpty()) {
            Log.warn(true, TAG, "getRelationList() configList.isEmpty");
            return relations;
        }
        for (String config : configList) {
            Log.info(true, TAG, "getRelationList() configList config = ", config);
            // Each config string is parsed into a Relation; strings that parse to null are
            // skipped, and order is kept.
            Relation relation = JsonUtil.parseObject(config, Relation.class);
            if (relation == null) {
                continue;
            }

            relations.add(relation);
        }

        return relations;
    }

    /**
     * 获取规则结果
     *
     * @param cardId 卡片ID
     * @param type 规则类型
     * @param relations 规则
     * @param serviceList 第三方数据
     * @param serviceListResult 信任服务列表
     * @return 判断结果
     */
    public static boolean getRelationResult(String cardId, String type, Relation[] relations,
        List<ServiceEntity> serviceList, List<ServiceEntity> serviceListResult) {
        // A card id, at least one relation and non-empty service data are all needed; otherwise
        // this returns false without touching serviceListResult.
        if (TextUtils.isEmpty(cardId) || relations == null || relations.length == 0 || serviceList == null
            || serviceList.isEmpty()) {
            return false;
        }

        // Stops at the first relation that holds, so for LOCK at most one target value is appended
        // per call; a null relation gives false in checkRelationResult.
        for (Relation relation : relations) {
            boolean result = checkRelationResult(cardId, type, relation, serviceList, serviceListResult);
            if (result) {
                return true;
            }
        }

        return false;
    }

    /**
     * targetValue是否存在卡片数据
     *
     * @param targetValues targetValue 数据
     * @param cardId 卡片id
     * @return true(存在)/false（不存在）
     */
    public static boolean hasTargetValue(JSONObject[] targetValues, String cardId) {
        return findTargetValue(targetValues, cardId) != null;
    }

    /**
     * 数组中包含当前cardid
     *
     * @param targets 被对比的数据
     * @param cardId cardid
     * @return true(包含)/false（不包含）
     */
    public static boolean containsTarget(String[] targets, String cardId) {
        if (TextUtils.isEmpty(cardId) || targets == null || targets.length == 0) {
            return false;
        }

        // Exact, case-sensitive match against the array entries.
        return Arrays.asList(targets).contains(cardId);
    }

    /**
     * 过滤掉一些卡片，返回过滤之后的卡片
     */
    public static Card[] filterCardsByIds(Card[] cards, List<String> cardIds) {
        // When there is nothing to filter, the same array comes back, which may be null or empty.
        if (cards == null || cards.length == 0 || cardIds == null || cardIds.isEmpty()) {
            return cards;
        }

        List<Card> retCards = new ArrayList<>(cards.length);
        for (Card card : cards) {
            // Null cards are dropped along with cards whose id is listed, so the result can be
            // shorter than the input even if no id matched.
            if (card == null || cardIds.contains(card.getCardId())) {
                continue;
            }
            retCards.add(card);
        }

        // Always a new array, possibly empty.
        return retCards.toArray(new Card[0]);
    }
}
