/*
 * Holds one device alarm message as fastjson reads or writes it. It carries the alarm's state and
 * type, the device's id, name, type and product id, the room it is in, a message type and a
 * sequence number. It is a plain holder with no logic, and every JSON key matches its Java field
 * name.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceAlarmEntity
{

	/**
	 * The alarm state and message type are ints, while the alarm type is a string. An absent int
	 * key leaves its field at 0, so 0 cannot be told apart from a missing value.
	 */
	@JSONField(name = "alarmState")
	public int alarmState;

	@JSONField(name = "alarmType")
	public String alarmType;

	@JSONField(name = "deviceId")
	public String deviceId;

	@JSONField(name = "deviceName")
	public String deviceName;

	@JSONField(name = "deviceType")
	public String deviceType;

	@JSONField(name = "messageType")
	public int messageType;

	@JSONField(name = "productId")
	public String productId;

	/**
	 * The only long field; the room id is held as a 64-bit value, while the room name travels with
	 * it as text.
	 */
	@JSONField(name = "roomId")
	public long roomId;

	@JSONField(name = "roomName")
	public String roomName;

	/**
	 * Stored as received; this class neither orders nor checks sequence numbers.
	 */
	@JSONField(name = "seq")
	public int seq;

	@JSONField(name = "alarmState")
	public int getAlarmState()
	{
		return this.alarmState;
	}

	@JSONField(name = "alarmType")
	public String getAlarmType()
	{
		return this.alarmType;
	}

	@JSONField(name = "deviceId")
	public String getDeviceId()
	{
		return this.deviceId;
	}

	@JSONField(name = "deviceName")
	public String getDeviceName()
	{
		return this.deviceName;
	}

	@JSONField(name = "deviceType")
	public String getDeviceType()
	{
		return this.deviceType;
	}

	@JSONField(name = "messageType")
	public int getMessageType()
	{
		return this.messageType;
	}

	@JSONField(name = "productId")
	public String getProductId()
	{
		return this.productId;
	}

	@JSONField(name = "roomId")
	public long getRoomId()
	{
		return this.roomId;
	}

	@JSONField(name = "roomName")
	public String getRoomName()
	{
		return this.roomName;
	}

	@JSONField(name = "seq")
	public int getSeq()
	{
		return this.seq;
	}

	@JSONField(name = "alarmState")
	public void setAlarmState(int alarmState)
	{
		this.alarmState = alarmState;
	}

	@JSONField(name = "alarmType")
	public void setAlarmType(String alarmType)
	{
		this.alarmType = alarmType;
	}

	@JSONField(name = "deviceId")
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	@JSONField(name = "deviceName")
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	@JSONField(name = "deviceType")
	public void setDeviceType(String deviceType)
	{
		this.deviceType = deviceType;
	}

	@JSONField(name = "messageType")
	public void setMessageType(int messageType)
	{
		this.messageType = messageType;
	}

	@JSONField(name = "productId")
	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	@JSONField(name = "roomId")
	public void setRoomId(long roomId)
	{
		this.roomId = roomId;
	}

	@JSONField(name = "roomName")
	public void setRoomName(String roomName)
	{
		this.roomName = roomName;
	}

	@JSONField(name = "seq")
	public void setSeq(int seq)
	{
		this.seq = seq;
	}
}
