/*
 * Holds one historical record of a device service as fastjson maps it: the device and gateway ids,
 * the service id, a payload and two time values. Every field is a string, both time values
 * included.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceHistoryEntity
{

	/**
	 * The payload stays a raw string here, whereas DeviceServiceEntity keeps its data as a map.
	 */
	@JSONField(name = "data")
	public String data;
	/**
	 * The JSON key devId maps to the longer Java name deviceId.
	 */
	@JSONField(name = "devId")
	public String deviceId;
	@JSONField(name = "gatewayId")
	public String gatewayId;
	@JSONField(name = "sid")
	public String serviceId;
	/**
	 * Stored apart from timestamp; this class neither converts nor compares the two.
	 */
	@JSONField(name = "timeMills")
	public String timeMills;
	@JSONField(name = "timestamp")
	public String timestamp;

	@JSONField(name = "data")
	public String getData()
	{
		return this.data;
	}

	@JSONField(name = "devId")
	public String getDeviceId()
	{
		return this.deviceId;
	}

	@JSONField(name = "gatewayId")
	public String getGatewayId()
	{
		return this.gatewayId;
	}

	@JSONField(name = "sid")
	public String getServiceId()
	{
		return this.serviceId;
	}

	@JSONField(name = "timeMills")
	public String getTimeMills()
	{
		return this.timeMills;
	}

	@JSONField(name = "timestamp")
	public String getTimestamp()
	{
		return this.timestamp;
	}

	@JSONField(name = "data")
	public void setData(String data)
	{
		this.data = data;
	}

	@JSONField(name = "devId")
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	@JSONField(name = "gatewayId")
	public void setGatewayId(String gatewayId)
	{
		this.gatewayId = gatewayId;
	}

	@JSONField(name = "sid")
	public void setServiceId(String serviceId)
	{
		this.serviceId = serviceId;
	}

	@JSONField(name = "timeMills")
	public void setTimeMills(String timeMills)
	{
		this.timeMills = timeMills;
	}

	@JSONField(name = "timestamp")
	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}
}
