package com.huawei.fgc.content;

/**
 * FgcConstants : 常量类
 */
public interface FgcConstants {
    /**
     * result
     */
    String RESULT = "com.huawei.fgc.result";
    /**
     * getActionResult
     */
    String GET_ACTION_RESULT = "com.huawei.fgc.function.getActionResult";
    /**
     * clearActionResult
     */
    String CLEAR_ACTION_RESULT = "com.huawei.fgc.function.clearActionResult";
    /**
     * isPrivacySigned
     */
    String IS_PRIVACY_SIGNED = "com.huawei.fgc.function.isPrivacySigned";
    /**
     * isLearnedLabel
     */
    String IS_LEARNED_LABEL = "com.huawei.fgc.function.isLearnedLabel";
    /**
     * isDeployingVA
     */
    String IS_DEPLOYING_VA = "com.huawei.fgc.function.isDeployingVA";
    /**
     * isDeployedVA
     */
    String IS_DEPLOYED_VA = "com.huawei.fgc.function.isDeployedVA";
    /**
     * isDeployedVAWithVersion
     */
    String IS_DEPLOYED_VA_WITH_VERSION = "com.huawei.fgc.function.isDeployedVAWithVersion";
    /**
     * isExecutingVA
     */
    String IS_EXECUTING_VA = "com.huawei.fgc.function.isExecutingVA";
    /**
     * preDeployVAs
     */
    String PRE_DEPLOY_VAS = "com.huawei.fgc.function.preDeployVAs";
    /**
     * deployVAs
     */
    String DEPLOY_VAS = "com.huawei.fgc.function.deployVAs";
    /**
     * deleteVAs
     */
    String DELETE_VAS = "com.huawei.fgc.function.deleteVAs";
    /**
     * executeVA
     */
    String EXECUTE_VA = "com.huawei.fgc.function.executeVA";
    /**
     * stopExecuteVAs
     */
    String STOP_EXECUTE_VAS = "com.huawei.fgc.function.stopExecuteVAs";
    /**
     * queryBatchStatusVA
     */
    String QUERY_BATCH_STATUS_VA = "com.huawei.fgc.function.queryBatchStatusVA";
    /**
     * queryAllVAs
     */
    String QUERY_ALL_VAS = "com.huawei.fgc.function.queryAllVAs";
    /**
     * queryAllVAsFromCloud
     */
    String QUERY_ALL_VAS_FROM_CLOUD = "com.huawei.fgc.function.queryAllVAsFromCloud";
    /**
     * deployVA
     */
    String DEPLOY_VA = "com.huawei.fgc.function.deployVA";
    /**
     * deployEndpoints
     */
    String DEPLOY_ENDPOINTS = "com.huawei.fgc.function.deployEndpoints";
    /**
     * deployFunction
     */
    String DEPLOY_FUNCTION = "com.huawei.fgc.function.deployFunction";
    /**
     * queryFaScene
     */
    String QUERY_FA_SCENE = "com.huawei.fgc.function.queryFaScene";
    /**
     * executeConfirm
     */
    String EXECUTE_CONFIRM = "com.huawei.fgc.function.execute.confirm";
    /**
     * queryAbility
     */
    String QUERY_ABILITY = "com.huawei.fgc.function.queryAbility";

    /**
     * virtualAppId
     */
    String PARAM_VIRTUAL_APP_ID = "com.huawei.fgc.param.virtualAppId";
    /**
     * extension
     */
    String PARAM_EXTENSION = "com.huawei.fgc.param.extension";
    /**
     * shouldDeploy
     */
    String PARAM_SHOULD_DEPLOY = "com.huawei.fgc.param.shouldDeploy";
    /**
     * scenarioId
     */
    String PARAM_SCENARIO_ID = "com.huawei.fgc.param.scenarioId";
    /**
     * isDeploying
     */
    String IS_DEPLOYING = "com.huawei.fgc.function.isDeploying";
    /**
     * reason
     */
    String PARAM_REASON = "com.huawei.fgc.param.reason";
    /**
     * isDeployed
     */
    String IS_DEPLOYED = "com.huawei.fgc.function.isDeployed";
    /**
     * from
     */
    String PARAM_FROM = "com.huawei.fgc.param.from";
    /**
     * isExecuting
     */
    String IS_EXECUTING = "com.huawei.fgc.function.isExecuting";

    /**
     * autoEvent
     */
    String PARAM_AUTO_EVENT = "com.huawei.fgc.param.autoEvent";
    /**
     * preDeployScenario
     */
    String PRE_DEPLOY_SCENARIO = "com.huawei.fgc.function.preDeployScenario";
    /**
     * manualEvent
     */
    String PARAM_MANUAL_EVENT = "com.huawei.fgc.param.manualEvent";
    /**
     * deployScenarios
     */
    String DEPLOY_SCENARIOS = "com.huawei.fgc.function.deployScenarios";
    /**
     * version
     */
    String PARAM_VERSION = "com.huawei.fgc.param.version";
    /**
     * deployScenario
     */
    String DEPLOY_SCENARIO = "com.huawei.fgc.function.deployScenario";
    /**
     * message
     */
    String PARAM_MESSAGE = "com.huawei.fgc.param.message";
    /**
     * deleteScenarios
     */
    String DELETE_SCENARIOS = "com.huawei.fgc.function.deleteScenarios";
    /**
     * code
     */
    String PARAM_CODE = "com.huawei.fgc.param.code";
    /**
     * deleteScenario
     */
    String DELETE_SCENARIO = "com.huawei.fgc.function.deleteScenario";
    /**
     * language
     */
    String PARAM_LANGUAGE = "com.huawei.fgc.param.language";
    /**
     * registerAutoEvents
     */
    String REGISTER_AUTO_EVENTS = "com.huawei.fgc.function.registerAutoEvents";
    /**
     * country
     */
    String PARAM_COUNTRY = "com.huawei.fgc.param.country";
    /**
     * unRegisterAutoEvents
     */
    String UNREGISTER_AUTO_EVENTS = "com.huawei.fgc.function.unRegisterAutoEvents";
    /**
     * eventPara
     */
    String PARAM_EVENT_PARA = "com.huawei.fgc.param.eventPara";
    /**
     * executeScenario
     */
    String EXECUTE_SCENARIO = "com.huawei.fgc.function.executeScenario";
    /**
     * detail
     */
    String PARAM_DETAIL = "com.huawei.fgc.param.detail";
    /**
     * deployAndExecuteScenario
     */
    String DEPLOY_AND_EXECUTE_SCENARIO = "com.huawei.fgc.function.deployAndExecuteScenario";
    /**
     * class
     */
    String PARAM_CLASS = "com.huawei.fgc.param.class";
    /**
     * queryExecuteProgress
     */
    String QUERY_EXECUTE_PROGRESS = "com.huawei.fgc.function.queryExecuteProgress";
    /**
     * method
     */
    String PARAM_METHOD = "com.huawei.fgc.param.method";
    /**
     * stopExecuting
     */
    String STOP_EXECUTING = "com.huawei.fgc.function.stopExecuting";
    /**
     * params
     */
    String PARAM_PARAMS = "com.huawei.fgc.param.params";
    /**
     * queryAllScenarios
     */
    String QUERY_ALL_SCENARIOS = "com.huawei.fgc.function.queryAllScenarios";
    /**
     * pkg
     */
    String PARAM_PKG = "com.huawei.fgc.param.pkg";
    /**
     * queryAllScenariosFromCloud
     */
    String QUERY_ALL_SCENARIOS_FROM_CLOUD = "com.huawei.fgc.function.queryAllScenariosFromCloud";
    /**
     * type
     */
    String PARAM_TYPE = "com.huawei.fgc.param.type";
    /**
     * notifyPushMessage
     */
    String NOTIFY_PUSH_MESSAGE = "com.huawei.fgc.function.notifyPushMessage";
    /**
     * endpoints
     */
    String PARAM_ENDPOINTS = "com.huawei.fgc.param.endpoints";
    /**
     * executeAction
     */
    String EXECUTE_ACTION = "com.huawei.fgc.function.executeAction";
    /**
     * urn
     */
    String PARAM_URN = "com.huawei.fgc.param.urn";
    /**
     * getServiceVersion
     */
    String GET_SERVICE_VERSION = "com.huawei.fgc.function.getServiceVersion";
    /**
     * function
     */
    String PARAM_FUNCTION = "com.huawei.fgc.param.function";
    /**
     * getServiceVersionName
     */
    String GET_SERVICE_VERSION_NAME = "com.huawei.fgc.function.getServiceVersionName";

    /**
     * label
     */
    String PARAM_LABEL = "com.huawei.fgc.param.label";
    /**
     * setActionConnectDomain
     */
    String SET_ACTION_CONNECT_DOMAIN = "com.huawei.fgc.function.setActionConnectDomain";

    /**
     * setAppVersion
     */
    String SET_APP_VERSION = "com.huawei.fgc.function.setAppVersion";
    /**
     * setAppLocale
     */
    String SET_APP_LOCALE = "com.huawei.fgc.function.setAppLocale";
    /**
     * queryBatchStatus
     */
    String QUERY_BATCH_STATUS = "com.huawei.fgc.function.queryBatchStatus";

    /**
     * getDeviceId
     */
    String GET_DEVICE_ID = "com.huawei.fgc.function.getDeviceId";

    /**
     * getCAVersionCode
     */
    String GET_CA_VERSION_CODE = "com.huawei.fgc.function.getCAVersionCode";
}
