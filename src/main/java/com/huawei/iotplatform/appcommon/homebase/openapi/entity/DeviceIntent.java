/*
 * Pairs a list of device strings with a list of intent strings and an int standard, mapped by
 * fastjson under keys with the same names.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceIntent
{

	@JSONField(name = "devices")
	public List<String> devices;

	@JSONField(name = "intents")
	public List<String> intents;

	/**
	 * An int, so it reads as 0 when the key is absent.
	 */
	@JSONField(name = "standard")
	public int standard;

	@JSONField(name = "devices")
	public List<String> getDevices()
	{
		return this.devices;
	}

	@JSONField(name = "intents")
	public List<String> getIntents()
	{
		return this.intents;
	}

	@JSONField(name = "standard")
	public int getStandard()
	{
		return this.standard;
	}

	@JSONField(name = "devices")
	public void setDevices(List<String> devices)
	{
		this.devices = devices;
	}

	@JSONField(name = "intents")
	public void setIntents(List<String> intents)
	{
		this.intents = intents;
	}

	@JSONField(name = "standard")
	public void setStandard(int standard)
	{
		this.standard = standard;
	}
}
