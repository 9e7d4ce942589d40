/*
 * Gives Gson the List<String> type it needs to decode the stored id index.
 */
package com.huawei.hiscenario.backend;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class ScenarioIdListType extends TypeToken<List<String>> {
}
