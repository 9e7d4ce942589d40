/*
 * Shared constants: a config key for offline scenario logs, distinct message codes for loading,
 * adding, retrying and confirming log uploads, and scenario execution status strings plus a card
 * suffix.
 */
package com.huawei.hiscenario.backend.util;

public class Constants {
    public interface SceneConfig {
        String OFFLINE_SCENARIO_LOG = "OFFLINE_SCENARIO_LOG";
    }

    public interface MessageType {
        public static final int MSG_LOAD_LOG = 1;
        public static final int MSG_NEW_LOG = 2;
        public static final int MSG_RETRY_LOG = 3;
        public static final int MSG_UPLOAD_LOG_OK = 4;
    }

    public interface SceneStatus {
        public static final String BEGIN = "begin";

        public static final String SUCCESS = "success";

        public static final String FAIL = "fail";

        public static final String PARTIAL_SUCCESS = "partialSuccess";

        public static final String CANCEL = "cancel";

        public static final String CARD_SUFFIX = "_card";

    }
}
