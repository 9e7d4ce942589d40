/*
 * Models a two-part JSON message for fastjson. The header holds a namespace, a message id, a
 * third-party id and a long timestamp; the payload holds a package name and an app signature. Each
 * part is built through its constructor, which sets all of its fields at once, and the parts are
 * attached to the outer object with setHeader and setPayload. All fields here are public, so they
 * can be read or written directly as well as through the annotated accessors.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud;

import com.alibaba.fastjson.annotation.JSONField;

public class SignatureSelectModel {

	/**
	 * Both nested objects are written as JSON objects under the keys "header" and "payload". Each
	 * stays null until its setter is called or the field is assigned.
	 */
	@JSONField(name = "header")
    public SinatureHeader header;

	@JSONField(name = "payload")
    public SinaturePayload payload;

	/**
	 * get header
	 * 
	 * @return SinatureHeader
	 */
	@JSONField(name = "header")
    public SinatureHeader getHeader() {
		return header;
	}

	/**
	 * get payload
	 * 
	 * @return SinaturePayload
	 */
	@JSONField(name = "payload")
    public SinaturePayload getPayload() {
		return payload;
	}

	/**
	 * set SinatureHeader
	 * 
	 * @param header
	 *            : SinatureHeader
	 */
	@JSONField(name = "header")
    public void setHeader(SinatureHeader header) {
		this.header = header;
	}

	/**
	 * set SinaturePayload
	 * 
	 * @param payload
	 *            : SinaturePayload
	 */
	@JSONField(name = "payload")
    public void setPayload(SinaturePayload payload) {
		this.payload = payload;
	}

	public static class SinatureHeader {

		@JSONField(name = "namespace")
        public String namespace;

		@JSONField(name = "messageId")
        public String messageId;

		@JSONField(name = "thirdPartyId")
        public String thirdPartyId;

		/**
		 * The timestamp is held as a long rather than an int. The code fixes no unit; it stores
		 * whatever the constructor or setter is given.
		 */
		@JSONField(name = "timestamp")
        public long timestamp;

		/**
		 * This is the only constructor, and it requires all four header values. A header cannot be
		 * created empty and filled in later.
		 */
		public SinatureHeader(String namespace, String messageId,
				String thirdPartyId, long timestamp) {
			this.namespace = namespace;
			this.messageId = messageId;
			this.thirdPartyId = thirdPartyId;
			this.timestamp = timestamp;
		}

		@JSONField(name = "messageId")
        public String getMessageId() {
			return messageId;
		}

		@JSONField(name = "namespace")
        public String getNamespace() {
			return namespace;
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

		@JSONField(name = "namespace")
        public void setNamespace(String namespace) {
			this.namespace = namespace;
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

	public static class SinaturePayload {

		@JSONField(name = "appSignature")
        public String appSignature;
		@JSONField(name = "packageName")
        public String packageName;
		/**
		 * Arguments come in package-name-then-signature order, the reverse of the field
		 * declarations. Swapping them at a call site would silently store the signature in
		 * packageName.
		 */
		public SinaturePayload(String packageName, String appSignature) {
			this.packageName = packageName;
			this.appSignature = appSignature;
		}

		@JSONField(name = "appSignature")
        public String getAppSignature() {
			return appSignature;
		}

		@JSONField(name = "packageName")
        public String getPackageName() {
			return packageName;
		}

		@JSONField(name = "appSignature")
        public void setAppSignature(String appSignature) {
			this.appSignature = appSignature;
		}

		@JSONField(name = "packageName")
        public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

	}

}
