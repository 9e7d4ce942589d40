/*
 * Wraps one page of device history for fastjson. The page holds the records under the key list,
 * plus the total count, page number, page size and a time value, all as longs. The records are
 * DeviceHistoryEntity objects.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceHistoryListEntity
{

	/**
	 * This timeMills is a long, while each DeviceHistoryEntity keeps its own timeMills as a
	 * string.
	 */
	@JSONField(name = "timeMills")
	public long timeMills;

	@JSONField(name = "totalCount")
	public long totalCount;

	@JSONField(name = "pageNo")
	public long pageNo;

	@JSONField(name = "pageSize")
	public long pageSize;

	/**
	 * Named list on the wire but deviceHistoryEntities in Java.
	 */
	@JSONField(name = "list")
	public List<DeviceHistoryEntity> deviceHistoryEntities;

	@JSONField(name = "list")
	public List<DeviceHistoryEntity> getDeviceHistoryEntities()
	{
		return this.deviceHistoryEntities;
	}

	@JSONField(name = "pageNo")
	public long getPageNo()
	{
		return this.pageNo;
	}

	@JSONField(name = "pageSize")
	public long getPageSize()
	{
		return this.pageSize;
	}

	@JSONField(name = "timeMills")
	public long getTimeMills()
	{
		return this.timeMills;
	}

	@JSONField(name = "totalCount")
	public long getTotalCount()
	{
		return this.totalCount;
	}

	@JSONField(name = "list")
	public void setDeviceHistoryEntities(List<DeviceHistoryEntity> deviceHistoryEntities)
	{
		this.deviceHistoryEntities = deviceHistoryEntities;
	}

	@JSONField(name = "pageNo")
	public void setPageNo(long pageNo)
	{
		this.pageNo = pageNo;
	}

	@JSONField(name = "pageSize")
	public void setPageSize(long pageSize)
	{
		this.pageSize = pageSize;
	}

	@JSONField(name = "timeMills")
	public void setTimeMills(long timeMills)
	{
		this.timeMills = timeMills;
	}

	@JSONField(name = "totalCount")
	public void setTotalCount(long totalCount)
	{
		this.totalCount = totalCount;
	}

	@Override
	public String toString()
	{
		// Prints every field and wraps each numeric value in quotes. The records print through
		// List.toString, and because DeviceHistoryEntity defines no toString, each element appears
		// in Object's default form.
		return "DeviceHistoryListEntity{totalCount='"
				+ this.totalCount
				+ '\''
				+ ", pageNo='"
				+ this.pageNo
				+ '\''
				+ ", pageSize='"
				+ this.pageSize
				+ '\''
				+ ", list='"
				+ this.deviceHistoryEntities
				+ '\''
				+ ", timeMills='"
				+ this.timeMills
				+ '\''
				+ '}';
	}
}
