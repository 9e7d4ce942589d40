package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;

import java.util.Optional;

public class ConditionHandlerFactory {


    /**
     * get instance
     *
     * @return Factory
     */
    public static ConditionHandlerFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * get condition type
     *
     * @param condition condition json
     * @return condition type
     */
    public static String getType(JSONObject condition) {
        // Requires a non-null condition; returns null when there is no "type".
        return condition.getString("type");
    }


    /**
     * create a condition handler by condition json
     *
     * @param condition condition json
     * @return handler
     * @throws IllegalArgumentException if condition type is blank ,or not support condition type,then throw exception
     */
    public AbstractConditionHandler createHandler(JSONObject condition) {
        // A null condition or missing type becomes "", which reaches the default branch and
        // throws.
        String conditionType = Optional.ofNullable(condition).map(ConditionHandlerFactory::getType).orElse("");

        // Types match exactly and case-sensitively; "LIMIT" maps to CountRangeHandler and "ACTION"
        // to ActionRangeHandler.
        switch (conditionType) {
            case "LIMIT":
                return createLimitHandler(condition);
            case "FULFILLMENT":
                return createFulfillmentHandler(condition);
            case "TIMERANGE":
                return createTimeRangeHandler(condition);
            case "ACTION":
                return createActionHandler(condition);
            default:
                // Thrown for unknown types as well as blank ones.
                throw new IllegalArgumentException("Condition type is blank");
        }
    }

    /**
     * create ActionRangeHandler
     *
     * @param condition condition json
     * @return ActionRangeHandler
     */
    public AbstractConditionHandler createActionHandler(JSONObject condition) {
        ActionRangeHandler conditionHandler = new ActionRangeHandler();
        // setCondition runs init immediately, so the handler is returned with its parameters
        // built.
        conditionHandler.setCondition(condition);
        return conditionHandler;
    }

    /**
     * create CountRangeHandler
     *
     * @param condition condition json
     * @return CountRangeHandler
     */
    public AbstractConditionHandler createLimitHandler(JSONObject condition) {
        CountRangeHandler conditionHandler = new CountRangeHandler();
        conditionHandler.setCondition(condition);
        return conditionHandler;
    }

    /**
     * create FulfillmentRangeHandler
     *
     * @param condition condition json
     * @return FulfillmentRangeHandler
     */
    public AbstractConditionHandler createFulfillmentHandler(JSONObject condition) {
        FulfillmentRangeHandler conditionHandler = new FulfillmentRangeHandler();
        // init resolves the metadata endpoint, so creation itself throws IllegalArgumentException
        // when that endpoint is blank.
        conditionHandler.setCondition(condition);
        return conditionHandler;
    }

    /**
     * create TimeRangeHandler
     *
     * @param condition condition json
     * @return TimeRangeHandler
     */
    public AbstractConditionHandler createTimeRangeHandler(JSONObject condition) {
        TimeRangeHandler conditionHandler = new TimeRangeHandler();
        conditionHandler.setCondition(condition);
        return conditionHandler;
    }

    /**
     * INSTANCE is created when this holder class is first initialized.
     */
    public static final class InstanceHolder {
        public static final ConditionHandlerFactory INSTANCE = new ConditionHandlerFactory();

        /**
         * get instance
         *
         * @return Factory
         */
        public static ConditionHandlerFactory getInstance() {
            return INSTANCE;
        }

    }
}
