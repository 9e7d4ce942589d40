/*
 * Keeps scenario JSON strings in DataStore, one entry per scenario card id under SCENARIO_ID_KEY
 * plus that id, and a Gson-encoded list of ids under SCENARIO_ID_LIST_KEY as an index.
 * createScenario writes the entry and then the index; deleteScenario removes the entry and then
 * the id; updateScenario rewrites only the entry. queryScenario() walks the index to collect every
 * entry, while queryScenario(id) reads one entry directly. A single shared instance is reached
 * through getInstance.
 */
package com.huawei.hiscenario.backend;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.DataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessData {
    private static final String SCENARIO_ID_LIST_KEY = "scenario_toyota_list";
    private static final String SCENARIO_ID_KEY = "scenario_toyota_";
    private static final String TAG = "ProcessData";
    /**
     * Eagerly created single instance; the constructor is private.
     */
    private static final ProcessData INSTANCE = new ProcessData();

    public String queryScenario() {
        List<String> scenarioIdList = getScenarioIdList();
        List<String> scenarioList = new ArrayList<>();
        for (String scenarioId : scenarioIdList) {
            scenarioList.add(DataStore.getInstance().getString(SCENARIO_ID_KEY + scenarioId));
        }
        // Arrays.toString joins the stored strings inside brackets with a comma and space, as "[a,
        // b]"; an empty index gives "[]".
        return Arrays.toString(scenarioList.toArray());
    }

    public String queryScenario(String scenarioId) {
        if (TextUtils.isEmpty(scenarioId)) {
            return null;
        }
        // Reads the entry directly, so it also finds scenarios written by updateScenario but never
        // added to the index.
        return DataStore.getInstance().getString(SCENARIO_ID_KEY + scenarioId);
    }

    private ProcessData() {
    }

    private void addScenarioIdToList(String scenarioId) {
        // Read-modify-write of the whole index: the list is reloaded, changed and stored back as
        // JSON.
        List<String> scenarioIdList = getScenarioIdList();
        // Duplicates are ignored, so the index holds each id once.
        if (scenarioIdList.contains(scenarioId)) {
            return;
        }
        scenarioIdList.add(scenarioId);
        Gson gson = new Gson();
        DataStore.getInstance().putString(SCENARIO_ID_LIST_KEY, gson.toJson(scenarioIdList));
    }

    private void deleteScenarioIdFromList(String scenarioId) {
        List<String> scenarioIdList = getScenarioIdList();
        // Removing an absent id leaves the list unchanged, but the list is still rewritten.
        scenarioIdList.remove(scenarioId);
        Gson gson = new Gson();
        DataStore.getInstance().putString(SCENARIO_ID_LIST_KEY, gson.toJson(scenarioIdList));
    }

    public static ProcessData getInstance() {
        return INSTANCE;
    }

    private String getScenarioIdFromJson(String scenarioString) {
        try {
            JSONObject jsonObject = new JSONObject(scenarioString);
            // Expects {"scenarioCard":{"scenarioCardId":...}}; invalid JSON or any missing level
            // gives null.
            JSONObject scenarioCard = jsonObject.getJSONObject("scenarioCard");
            return scenarioCard.getString("scenarioCardId");
        } catch (JSONException e) {
            FastLogger.eTag("Hiscenario_Backend", "JSONException");
            return null;
        }
    }

    private List<String> getScenarioIdList() {
        List<String> scenarioList = new ArrayList<>();
        String stringScenarioList = DataStore.getInstance().getString(SCENARIO_ID_LIST_KEY);
        // With no stored index a new empty list is returned, so callers can always add to the
        // result.
        if (TextUtils.isEmpty(stringScenarioList)) {
            return scenarioList;
        }
        Gson gson = new Gson();
        scenarioList = gson.fromJson(stringScenarioList, new ScenarioIdListType().getType());
        // Gson returns null for a stored JSON null; that case is mapped to an empty list.
        if (scenarioList == null) {
            scenarioList = new ArrayList<>();
        }
        return scenarioList;
    }

    public String createScenario(String scenarioString) {
        if (TextUtils.isEmpty(scenarioString)) {
            return null;
        }
        String scenarioId = getScenarioIdFromJson(scenarioString);
        if (TextUtils.isEmpty(scenarioId)) {
            FastLogger.wTag(TAG, "scenarioId is empty");
            return null;
        }
        // Example: {"scenarioCard":{"scenarioCardId":"42"}} is stored under SCENARIO_ID_KEY +
        // "42", and "42" is added to the index only after that write succeeds.
        boolean ret = DataStore.getInstance().putString(SCENARIO_ID_KEY + scenarioId, scenarioString);
        if (ret) {
            addScenarioIdToList(scenarioId);
            FastLogger.iTag(TAG, "create scenario success");
            return scenarioString;
        }
        return null;
    }

    public String deleteScenario(String scenarioIdKey) {
        if (TextUtils.isEmpty(scenarioIdKey)) {
            return null;
        }
        // Takes the bare id, not the prefixed key; the index changes only if the entry removal
        // reports success.
        boolean ret = DataStore.getInstance().removeString(SCENARIO_ID_KEY + scenarioIdKey);
        if (ret) {
            deleteScenarioIdFromList(scenarioIdKey);
            FastLogger.iTag(TAG, "delete scenario success");
            return scenarioIdKey;
        }
        return null;
    }

    /**
     * Only the first context is kept; an existing AppContext is never replaced.
     */
    public void init(Context context) {
        if (AppContext.getContext() == null) {
            AppContext.setContext(context);
        }
    }

    public String updateScenario(String scenarioString) {
        if (TextUtils.isEmpty(scenarioString)) {
            return null;
        }
        String scenarioId = getScenarioIdFromJson(scenarioString);
        if (TextUtils.isEmpty(scenarioId)) {
            return null;
        }
        // Overwrites or creates the entry but never touches the index, so an id first seen here is
        // missing from queryScenario().
        boolean ret = DataStore.getInstance().putString(SCENARIO_ID_KEY + scenarioId, scenarioString);
        if (ret) {
            FastLogger.iTag(TAG, "update scenario success");
            return scenarioString;
        }
        return null;
    }
}
