/*
 * Two-part JSON envelope as fastjson maps it. The header object holds namespace, granteeId and
 * messageId, and the payload object holds code, description, devices and response. The outer class
 * only holds the two parts; the nested static classes need no outer instance and carry the values.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class IotCloudOpenApiRspEntity {
    /**
     * Either part is null when the JSON lacks that object, so callers must check it before reading
     * nested values.
     */
    @JSONField(name = "header")
    private Header mHeader;

    @JSONField(name = "payload")
    private Payload mPayload;

    @JSONField(name = "header")
    public Header getHeader() {
        return mHeader;
    }

    @JSONField(name = "payload")
    public Payload getPayload() {
        return mPayload;
    }

    @JSONField(name = "header")
    public void setHeader(Header header) {
        mHeader = header;
    }

    @JSONField(name = "payload")
    public void setPayload(Payload payload) {
        mPayload = payload;
    }


    /**
     * Nested fields are public and also have annotated accessors naming the same keys, so keep
     * field and accessor key names in step when changing either.
     */
    public static class Header {
        @JSONField(name = "namespace")
        public String namespace;

        @JSONField(name = "granteeId")
        public String granteeId;

        @JSONField(name = "messageId")
        public String messageId;

        @JSONField(name = "granteeId")
        public String getGranteeId() {
            return granteeId;
        }

        @JSONField(name = "messageId")
        public String getMessageId() {
            return messageId;
        }

        @JSONField(name = "namespace")
        public String getNamespace() {
            return namespace;
        }

        @JSONField(name = "granteeId")
        public void setGranteeId(String granteeId) {
            this.granteeId = granteeId;
        }

        @JSONField(name = "messageId")
        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @JSONField(name = "namespace")
        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }
    }

    public static class Payload {
        /**
         * A primitive int, so a payload without code reads as 0.
         */
        @JSONField(name = "code")
        public int code;

        @JSONField(name = "description")
        public String description;

        /**
         * devices and response stay plain strings; this class does not parse them further.
         */
        @JSONField(name = "devices")
        public String devices;

        @JSONField(name = "response")
        public String response;

        @JSONField(name = "code")
        public int getCode() {
            return code;
        }

        @JSONField(name = "description")
        public String getDescription() {
            return description;
        }

        @JSONField(name = "devices")
        public String getDevices() {
            return devices;
        }

        @JSONField(name = "response")
        public String getResponse() {
            return response;
        }

        @JSONField(name = "code")
        public void setCode(int code) {
            this.code = code;
        }

        @JSONField(name = "description")
        public void setDescription(String description) {
            this.description = description;
        }

        @JSONField(name = "devices")
        public void setDevices(String devices) {
            this.devices = devices;
        }

        @JSONField(name = "response")
        public void setResponse(String response) {
            this.response = response;
        }
    }
}
