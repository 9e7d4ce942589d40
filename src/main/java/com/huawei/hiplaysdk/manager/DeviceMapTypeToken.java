package com.huawei.hiplaysdk.manager;

import com.huawei.hiplaysdk.entity.HiPlayDevice;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * 设备列表的反序列化类型
 */
public class DeviceMapTypeToken extends TypeToken<Map<String, HiPlayDevice>> {}
