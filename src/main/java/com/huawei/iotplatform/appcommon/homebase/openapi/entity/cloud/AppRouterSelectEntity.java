/*
 * Holds routing data that fastjson maps to and from JSON: four host names, four port numbers, an
 * expiry value, two cloud URLs, a role number and two remote-help fields. Each private field
 * carries the JSON key it maps to, and most accessors repeat that key so that the getter, the
 * setter and the field all use the same name. There is no logic or checking: every setter stores
 * its argument as given, and every getter returns it unchanged.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AppRouterSelectEntity implements Serializable {
	/**
	 * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7682346162591238410L;

	@JSONField(name = "iothost")
    private String mIotHost;

	@JSONField(name = "smarthomehost")
    private String mSmarthomeHost;

	@JSONField(name = "scenarioHost")
    private String mScenarioHost;

	@JSONField(name = "resourceHost")
    private String mResourceHost;
	
	/**
	 * The four port fields use protocol names as JSON keys ("coaps", "coap", "mqtts", "https").
	 * Keep these keys when renaming the fields or their accessors.
	 */
	@JSONField(name = "coaps")
    private int mCoapsPort;
	
	@JSONField(name = "coap")
    private int mCoapPort;
	
	@JSONField(name = "mqtts")
    private int mMqttPort;
	
	@JSONField(name = "https")
    private int mHttpsPort;

	@JSONField(name = "expires")
    private int mExpires;

	/**
	 * Primary and standby URLs are carried side by side under separate keys. Nothing in this class
	 * chooses between them.
	 */
	@JSONField(name = "cloudPrimaryUrl")
	private String mCloudPrimaryUrl;

	@JSONField(name = "cloudStandbyUrl")
	private String mCloudStandbyUrl;

	@JSONField(name = "role")
	private int mRole;

	/**
	 * When the JSON has no matching key, primitive fields like this one keep their Java default of
	 * 0, or false for mRemoteHelp. A zero therefore cannot be told apart from a missing value.
	 */
	@JSONField(name = "remoteLeftTime")
	private int mRemoteLeftTime;

	@JSONField(name = "remoteHelp")
	private boolean mRemoteHelp;

	@JSONField(name = "cloudPrimaryUrl")
	public String getCloudPrimaryUrl() {
		return mCloudPrimaryUrl;
	}

	@JSONField(name = "cloudStandbyUrl")
	public String getCloudStandbyUrl() {
		return mCloudStandbyUrl;
	}

	@JSONField(name = "coap")
	public int getCoapPort() {
		return mCoapPort;
	}

	@JSONField(name = "coaps")
	public int getCoapsPort() {
		return mCoapsPort;
	}

	public int getExpires() {
		return mExpires;
	}

	@JSONField(name = "https")
	public int getHttpsPort() {
		return mHttpsPort;
	}

	public String getIotHost() {
		return mIotHost;
	}

	@JSONField(name = "mqtts")
	public int getMqttPort() {
		return mMqttPort;
	}

	/**
	 * This boolean getter is named getRemoteHelp rather than isRemoteHelp. The explicit annotation
	 * ties it to the remoteHelp key.
	 */
	@JSONField(name = "remoteHelp")
	public boolean getRemoteHelp() {
		return mRemoteHelp;
	}

	@JSONField(name = "remoteLeftTime")
	public int getRemoteLeftTime() {
		return mRemoteLeftTime;
	}

	public String getResourceHost() {
		return mResourceHost;
	}

	@JSONField(name = "role")
	public int getRole() {
		return mRole;
	}

	public String getScenarioHost() {
		return mScenarioHost;
	}

	public String getSmarthomeHost() {
		return mSmarthomeHost;
	}

	@JSONField(name = "cloudPrimaryUrl")
	public void setCloudPrimaryUrl(String CloudPrimaryUrl) {
		mCloudPrimaryUrl = CloudPrimaryUrl;
	}

	@JSONField(name = "cloudStandbyUrl")
	public void setCloudStandbyUrl(String CloudStandbyUrl) {
		mCloudStandbyUrl = CloudStandbyUrl;
	}

	@JSONField(name = "coap")
	public void setCoapPort(int CoapPort) {
		mCoapPort = CoapPort;
	}

	@JSONField(name = "coaps")
	public void setCoapsPort(int CoapsPort) {
		mCoapsPort = CoapsPort;
	}

	public void setExpires(int Expires) {
		mExpires = Expires;
	}

	@JSONField(name = "https")
	public void setHttpsPort(int HttpsPort) {
		mHttpsPort = HttpsPort;
	}

	/**
	 * The parameter has the same name as the field, so "this." is required. Without it, the
	 * assignment would only overwrite the parameter.
	 */
	public void setIotHost(String mIotHost) {
		this.mIotHost = mIotHost;
	}

	@JSONField(name = "mqtts")
	public void setMqttPort(int MqttPort) {
		mMqttPort = MqttPort;
	}



	@JSONField(name = "remoteHelp")
	public void setRemoteHelp(boolean RemoteHelp) {
		mRemoteHelp = RemoteHelp;
	}

	@JSONField(name = "remoteLeftTime")
	public void setRemoteLeftTime(int RemoteLeftTime) {
		mRemoteLeftTime = RemoteLeftTime;
	}

	public void setResourceHost(String ResourceHost) {
		mResourceHost = ResourceHost;
	}

	@JSONField(name = "role")
	public void setRole(int Role) {
		mRole = Role;
	}

	public void setScenarioHost(String ScenarioHost) {
		mScenarioHost = ScenarioHost;
	}

	public void setSmarthomeHost(String SmarthomeHost) {
		mSmarthomeHost = SmarthomeHost;
	}

}
