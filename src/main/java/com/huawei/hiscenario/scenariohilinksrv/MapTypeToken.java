package com.huawei.hiscenario.scenariohilinksrv;

import java.util.Map;

import unnamed.GenericTypeToken;

/**
 * MapTypeToken
 *
 */
public final class MapTypeToken extends GenericTypeToken<Map<String, String>> {
}
