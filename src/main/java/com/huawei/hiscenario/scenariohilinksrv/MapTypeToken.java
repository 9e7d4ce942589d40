package com.huawei.hiscenario.scenariohilinksrv;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * MapTypeToken
 *
 */
public final class MapTypeToken extends TypeToken<Map<String, String>> {
}
