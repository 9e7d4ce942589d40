package com.huawei.hiscenario.backend;

import java.util.List;

import unnamed.AsyncResultBase;

/**
 * Passed through getType() so Gson reads the id index as List<String>.
 */
public final class ScenarioIdListType extends AsyncResultBase<List<String>> {
}
