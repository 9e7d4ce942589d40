/*
 * Models a message in two parts, a header and a payload, for fastjson to read or write. The header
 * carries messageId, nameSpace, thirdPartyId and a long timestamp. The payload carries the
 * integers code, match, supportAttach and ttl, a list of scopes, and a list of DeviceInfoEntity
 * records that each give devType, manu and prodId. Each field and its accessors share one
 * @JSONField key, and nothing here checks or computes values.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SignatureInfoEntity {
    /**
     * header and payload stay null when their keys are absent, so callers must check them before
     * reading nested fields.
     */
    @JSONField(name = "header")
    public SignatureHeader header;

    @JSONField(name = "payload")
    public SignaturePayloadEntity payload;

    /**
     * The header values are plain strings and one long. messageId and thirdPartyId are stored
     * exactly as given, with no format check.
     */
    public static class SignatureHeader {
        @JSONField(name = "messageId")
        public String messageId;

        @JSONField(name = "nameSpace")
        public String nameSpace;

        @JSONField(name = "thirdPartyId")
        public String thirdPartyId;

        /**
         * timestamp is a long, so values above 2,147,483,647 (the int maximum) are kept without
         * overflow. A missing key reads as 0.
         */
        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "messageId")
        public String getMessageId() {
            return messageId;
        }

        @JSONField(name = "nameSpace")
        public String getNameSpace() {
            return nameSpace;
        }

        @JSONField(name = "thirdPartyId")
        public String getThirdPartyId() {
            return thirdPartyId;
        }

        @JSONField(name = "timestamp")
        public long getTimestamp() {
            return timestamp;
        }

        @JSONField(name = "messageId")
        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        @JSONField(name = "nameSpace")
        public void setNameSpace(String nameSpace) {
            this.nameSpace = nameSpace;
        }

        @JSONField(name = "thirdPartyId")
        public void setThirdPartyId(String thirdPartyId) {
            this.thirdPartyId = thirdPartyId;
        }

        @JSONField(name = "timestamp")
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * All four numeric fields are primitive ints, so each reads as 0 when its key is missing. A
     * reader cannot tell an absent code, match, supportAttach or ttl from an explicit 0.
     */
    public static class SignaturePayloadEntity {
        @JSONField(name = "code")
        public int code;

        /**
         * devices and scopes are null, not empty, when they are absent from the JSON.
         */
        @JSONField(name = "devices")
        public List<DeviceInfoEntity> devices;

        @JSONField(name = "match")
        public int match;

        @JSONField(name = "scopes")
        public List<String> scopes;

        @JSONField(name = "supportAttach")
        public int supportAttach;

        @JSONField(name = "ttl")
        public int ttl;

        @JSONField(name = "code")
        public int getCode() {
            return code;
        }

        @JSONField(name = "devices")
        public List<DeviceInfoEntity> getDevices() {
            return devices;
        }

        @JSONField(name = "match")
        public int getMatch() {
            return match;
        }

        @JSONField(name = "scopes")
        public List<String> getScopes() {
            return scopes;
        }

        @JSONField(name = "supportAttach")
        public int getSupportAttach() {
            return supportAttach;
        }

        @JSONField(name = "ttl")
        public int getTtl() {
            return ttl;
        }

        @JSONField(name = "code")
        public void setCode(int code) {
            this.code = code;
        }

        @JSONField(name = "devices")
        public void setDevices(List<DeviceInfoEntity> devices) {
            this.devices = devices;
        }

        @JSONField(name = "match")
        public void setMatch(int match) {
            this.match = match;
        }

        @JSONField(name = "scopes")
        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        @JSONField(name = "supportAttach")
        public void setSupportAttach(int supportAttach) {
            this.supportAttach = supportAttach;
        }

        @JSONField(name = "ttl")
        public void setTtl(int ttl) {
            this.ttl = ttl;
        }

        /**
         * DeviceInfoEntity is nested inside the payload class, so outside code names it as
         * SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity. Its three strings are
         * stored from their keys unchanged.
         */
        public static class DeviceInfoEntity {
            @JSONField(name = "devType")
            public String devType;

            @JSONField(name = "manu")
            public String manu;

            @JSONField(name = "prodId")
            public String prodId;

            @JSONField(name = "devType")
            public String getDevType() {
                return devType;
            }

            @JSONField(name = "manu")
            public String getManu() {
                return manu;
            }

            @JSONField(name = "prodId")
            public String getProdId() {
                return prodId;
            }

            @JSONField(name = "devType")
            public void setDevType(String devType) {
                this.devType = devType;
            }

            @JSONField(name = "manu")
            public void setManu(String manu) {
                this.manu = manu;
            }

            @JSONField(name = "prodId")
            public void setProdId(String prodId) {
                this.prodId = prodId;
            }
        }
    }

    /**
     * The getters return the held instances directly, so edits made through them change this
     * entity.
     */
    @JSONField(name = "header")
    public SignatureHeader getHeader() {
        return header;
    }

    @JSONField(name = "payload")
    public SignaturePayloadEntity getPayload() {
        return payload;
    }

    @JSONField(name = "header")
    public void setHeader(SignatureHeader header) {
        this.header = header;
    }

    @JSONField(name = "payload")
    public void setPayload(SignaturePayloadEntity payload) {
        this.payload = payload;
    }
}
