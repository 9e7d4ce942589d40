package com.huawei.hiplaysdk.manager;

import com.huawei.hiplaysdk.entity.HiPlayDevice;

import java.util.Map;

import unnamed.AsyncResultBase;

/**
 * 设备列表的反序列化类型
 */
public class DeviceMapTypeToken extends AsyncResultBase<Map<String, HiPlayDevice>> {}
