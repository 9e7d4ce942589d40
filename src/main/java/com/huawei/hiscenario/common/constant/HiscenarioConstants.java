/*
 * Shared string keys and messages for the service interface: extra names, command names, result
 * field names, error texts and code strings.
 */
package com.huawei.hiscenario.common.constant;

public class HiscenarioConstants {

    public interface ServiceConfig {
        /**
         * ARGS and COMMAND equal the extra keys that CommonStrategyUtil reads, so changing either
         * one breaks that lookup.
         */
        String ARGS = "args";
        String CALLBACK_RESULT = "result";
        String COMMAND = "command";
        String CONTENT = "content";
        String QUERY_SCENARIO = "queryScenario";
        String SCENARIO_ID = "scenarioId";
        String VAID_AND_VERSIONS_MAP = "vaIdAndVersionsMap";
        String QUERY_CHANNELINFO = "queryChannelInfo";
        String CARD_VERSION = "cardVersion";
        String QUERY_CITY = "queryCity";
        String ENABLE_TEXT_TO_SPEECH = "enableTextToSpeech";
        String UPDATE_SCENARIO = "updateScenario";
        String DEFAULT_NOT_CONNECTED = "default not connected";
        String ACTION_IS_EMPTY = "action is empty";
        String SERVICE_NOT_FOUND = "service not found";
        String MESSAGE = "message";
        String CODE = "code";
        /**
         * These codes are strings, not ints, so compare them with equals against the received
         * value.
         */
        String CODE_401 = "401";
        String CODE_402 = "402";
        String CODE_403 = "403";
        String CODE_404 = "404";
        String AUDIO_PLUGIN = "AudioPlugin";
        String COMMAND_NOT_EXIST = "command not exist";
        String AIDL_CERTIFICATE_FAILED = "AIDL certificate failed";
        String CALLBACK_FAILED = "callback failed";
    }
}
