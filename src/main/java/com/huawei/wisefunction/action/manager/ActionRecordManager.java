/*
 * Keeps action execution records in memory, keyed by scenario id, then flow id, then action id,
 * with each key holding a list of records. Each flow's map is mirrored to an AES-GCM encrypted
 * JSON file under files/fgc/scenarios/<scenario>/action_records/<flow>.json. The single instance
 * reads every existing file when it is first created. addRecord and removeRecord change the map
 * under the instance lock and snapshot the affected flow as JSON while still locked, then hand the
 * encrypted write to a background executor. getValidRecord picks the oldest unexpired,
 * non-reversed record and prunes expired ones from memory as it scans.
 */
package com.huawei.wisefunction.action.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.action.bean.ActionRecord;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.FileUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.TwoStringConcat;

/**
 * Action执行记录
 */
public class ActionRecordManager {
    /**
     * 72 hours is 72*60*60*1000 = 259,200,000 ms; the int product fits below Integer.MAX_VALUE
     * before it is widened to long.
     */
    public static final long RECORD_EXPIRY_MILLIS = 72 * 60 * 60 * 1000;

    /**
     * The innermost map (action id to records) of one flow is exactly what gets serialized into
     * one file; every access below goes through the monitor of this instance.
     */
    public Map<String, Map<String, Map<String, List<ActionRecord>>>> recordsByScenario = new HashMap<>();

    /**
     * Disk state is read once, when the holder class builds the instance.
     */
    public ActionRecordManager() {
        loadAllRecords();
    }

    public static ActionRecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so creation and the load
     * it triggers happen lazily and exactly once.
     */
    public static class InstanceHolder {
        public static final ActionRecordManager INSTANCE = new ActionRecordManager();
    }

    /**
     * 添加记录
     */
    public void addRecord(ActionRecord record) {
        synchronized (this) {
            // Missing levels are created on the way down, so a record is always stored whatever
            // ids it carries.
            Map<String, Map<String, List<ActionRecord>>> map = recordsByScenario.get(record.getScenarioId());
            if (map == null) {
                map = new HashMap<>();
                recordsByScenario.put(record.getScenarioId(), map);
            }

            Map<String, List<ActionRecord>> flowRecords = map.get(record.getFlowId());
            if (flowRecords == null) {
                flowRecords = new HashMap<>();
                map.put(record.getFlowId(), flowRecords);
            }

            List<ActionRecord> records = flowRecords.get(record.getActionId());
            if (records == null) {
                records = new LinkedList<>();
                flowRecords.put(record.getActionId(), records);
            }

            records.add(record);

            // Serializing inside the lock makes the snapshot match the map at this moment; the
            // whole flow, all of its actions, is rewritten, not just this action's list.
            String recordsStr = JSON.toJSONString(flowRecords);
            saveAsync(record.getScenarioId(), record.getFlowId(), recordsStr);
        }
    }

    /**
     * 删除记录
     */
    public void removeRecord(ActionRecord record) {
        synchronized (this) {
            // Each missing level is logged and the method returns without touching disk.
            Map<String, Map<String, List<ActionRecord>>> map = recordsByScenario.get(record.getScenarioId());
            if (map == null) {
                Logger.error("FGC_Action", "[Reverse-Tag]delete error: no scenario record for " + StringUtils.maskSensitive(record.getScenarioId()));
                return;
            }

            Map<String, List<ActionRecord>> flowRecords = map.get(record.getFlowId());
            if (flowRecords == null) {
                Logger.error("FGC_Action", "[Reverse-Tag]delete error: no flow record for " + StringUtils.maskSensitive(record.getFlowId()));
                return;
            }

            List<ActionRecord> records = flowRecords.get(record.getActionId());
            if (records == null) {
                Logger.error("FGC_Action", "[Reverse-Tag]delete error: no action record fro " + record.getActionId());
                return;
            }

            Iterator<ActionRecord> it = records.iterator();
            while (it.hasNext()) {
                ActionRecord r = it.next();
                // Records are matched by record id, and the break means only the first match is
                // removed and saved.
                if (r.getRecordId().equals(record.getRecordId())) {
                    it.remove();
                    // 清除空的列表
                    if (records.isEmpty()) {
                        flowRecords.remove(record.getActionId());
                        if (flowRecords.isEmpty()) {
                            map.remove(record.getFlowId());
                            if ( map.isEmpty() ) {
                                recordsByScenario.remove(record.getScenarioId());
                            }
                        }
                    }
                    String recordsStr = JSON.toJSONString(flowRecords);
                    saveAsync(record.getScenarioId(), record.getFlowId(), recordsStr);
                    break;
                }
            }

        }
    }

    /**
     * 清除Scenario记录
     */
    public void clearScenario(String scenarioId) {
        synchronized (this) {
            // Only the in-memory entry is dropped; no file is deleted here, so a later load would
            // read this scenario's files back.
            recordsByScenario.remove(scenarioId);
        }
    }

    /**
     * 获得记录
     */
    public final List<ActionRecord> getRecords(String scenarioId, String flowId, String actionId) {
        // Null comes back for an unknown scenario or flow, and from the inner get for an unknown
        // action; otherwise the stored list itself is returned, and getValidRecord modifies it in
        // place.
        synchronized (this) {
            Map<String, Map<String, List<ActionRecord>>> map = recordsByScenario.get(scenarioId);
            if (map == null) {
                Logger.error("FGC_Action", "[Reverse-Tag]get error: no scenario records: " + StringUtils.maskSensitive(scenarioId));
                return null;
            }

            Map<String, List<ActionRecord>> flowRecords = map.get(flowId);
            if (flowRecords == null) {
                Logger.error("FGC_Action", "[Reverse-Tag]get error: no flow records: " + StringUtils.maskSensitive(flowId));
                return null;
            }

            return flowRecords.get(actionId);
        }
    }

    /**
     * 获取缓存的Record
     */
    public synchronized ActionRecord getValidRecord(String scenarioId, String flowId, String actionId) {
        // getRecords locks the same monitor; Java monitors are reentrant, so the nested lock does
        // not block.
        List<ActionRecord> records = getRecords(scenarioId, flowId, actionId);
        if (records == null) {
            Logger.error("FGC_Action", "[Reverse-Tag]get error: illegal record list");
            return null;
        }

        // One clock reading is used for the whole scan, so every record is judged against the same
        // moment.
        long now = System.currentTimeMillis();
        Iterator<ActionRecord> it = records.iterator();
        ActionRecord resultRecord = null;
        while (it.hasNext()) {
            ActionRecord r = it.next();
            // 处理过期的数据
            if (!isWithinExpiry(r, now)) {
                it.remove();
                continue;
            }

            // The first unexpired, non-reversed record seeds the result, and later non-reversed
            // ones replace it only with a strictly smaller timestamp. Example: timestamps 300
            // (reversed), 200, 100 seed at 200, then 100 wins; on a tie the earlier record in the
            // list stays.
            if (resultRecord == null) {
                if (r.isReversed()) {
                    continue;
                }
                resultRecord = r;
            }

            if (r.isReversed()) {
                continue;
            }

            if (r.getTimestamp() < resultRecord.getTimestamp()) {
                resultRecord = r;
            }
        }

        // Null when the list is empty or every remaining record is expired or reversed.
        return resultRecord;
    }

    /**
     * 加载所有记录
     */
    public final void loadAllRecords() {
        // A missing context or folder makes getScenariosDir throw; loading then only logs and
        // leaves the map empty.
        File scenariosDir = null;
        try {
            scenariosDir = getScenariosDir();
        } catch (IllegalStateException e) {
            Logger.error("FGC_TAG", "IllegalStateException");
            return;
        }

        File[] scenarioFiles = scenariosDir.listFiles();
        if (scenarioFiles == null) {
            Logger.error("FGC_TAG", "[Reverse-Tag]load error: no scenario");
            return;
        }

        // Each entry is treated as a scenario directory named by its id; a plain file has no
        // action_records child, so loadScenarioDir skips it.
        for (File scenario : scenarioFiles) {
            loadScenarioDir(scenario);
        }
    }

    /**
     * 加载Scenario目录
     */
    public final void loadScenarioDir(File scenarioDir) {
        // A scenario without an action_records folder adds nothing, not even an empty map entry.
        File actionDir = new File(scenarioDir, "action_records");
        if (!actionDir.exists() || !actionDir.isDirectory()) {
            return;
        }
        File[] flowFiles = actionDir.listFiles();
        if (flowFiles == null) {
            return;
        }
        String scenarioId = scenarioDir.getName();

        Map<String, Map<String, List<ActionRecord>>> flowRecords;
        // Only the lookup-or-create of the scenario map is locked; file reading below runs
        // unlocked, and loadRecordFile locks again just for its put.
        synchronized (this) {
            flowRecords = recordsByScenario.get(scenarioId);
            if (flowRecords == null) {
                flowRecords = new HashMap<>();
                recordsByScenario.put(scenarioId, flowRecords);
            }
        }

        for (File flowFile : flowFiles) {
            loadRecordFile(flowFile, flowRecords);
        }
    }

    /**
     * 加载记录文件
     */
    public final void loadRecordFile(File recordFile, Map<String, Map<String, List<ActionRecord>>> flowRecords) {
        // Files without the .json suffix are ignored.
        String flowName = recordFile.getName();
        if ( !flowName.endsWith(".json") ) {
            return;
        }

        String encryptContent = FileUtil.readFromFile(recordFile);
        if (TextUtils.isEmpty(encryptContent)) {
            Logger.warn("FGC_TAG", "[Reverse-Tag]load error: illegal encrypted");
            return;
        }

        // The content is decrypted with the current root key; an empty result skips this file.
        String decryptContent = AesGcm.decrypt(encryptContent, RootKeyManager.getInstance().getRootKey());
        if (TextUtils.isEmpty(decryptContent)) {
            Logger.error("FGC_TAG", "[Reverse-Tag]load error: illegal decrypted");
            return;
        }

        Map<String, List<Object>> listMap = null;
        try {
            // The file holds a JSON object whose keys are action ids and whose values are record
            // arrays, the shape addRecord serializes.
            listMap = JSON.parseObject(decryptContent, Map.class);
        } catch (JSONException e) {
            Logger.error("FGC_TAG", "[Reverse-Tag]load JSONException");
            return;
        }
        if (listMap == null) {
            Logger.error("FGC_TAG", "[Reverse-Tag]load error: illegal map");
            return;
        }

        Map<String, List<ActionRecord>> loadedRecords = new HashMap<>();
        Iterator<Map.Entry<String, List<Object>>> it = listMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<Object>> entry = it.next();

            // Each action's list is rebuilt as ActionRecord objects; elements that fail are
            // dropped inside parseRecords.
            List<ActionRecord> records = parseRecords(entry.getValue());
            Logger.info("FGC_TAG", "[Reverse-Tag]load record#" + loadedRecords);
            loadedRecords.put(entry.getKey(), records);
        }

        // The derived key must equal the flowId that getRecordFile turned into flowId + ".json",
        // or reloaded records would sit under a different flow key.
        flowName = unnamed.SubstringRangeUtil.substringRange(flowName, 5, 0);

        synchronized (this) {
            // put replaces any flow map already held under this name, so the file content wins
            // over memory.
            flowRecords.put(flowName, loadedRecords);
        }
    }

    /**
     * Json串解析为记录列表
     */
    public final List<ActionRecord> parseRecords(List<Object> jsonObjects) {
        // Elements arrive as generic fastjson values, so each is written back to a string and
        // parsed as a JSONObject before toJavaObject binds it to ActionRecord; an element that
        // yields an empty string or null at any step is skipped.
        List<ActionRecord> records = new ArrayList<>();
        for (Object o : jsonObjects) {
            String record = JSON.toJSONString(o);
            if (TextUtils.isEmpty(record)) {
                Logger.error("FGC_TAG", "[Reverse-Tag]parse error: illegal json");
                continue;
            }

            JSONObject obj = JSON.parseObject(record);
            if (obj == null) {
                Logger.error("FGC_TAG", "[Reverse-Tag]parse error: illegal body");
                continue;
            }

            ActionRecord actionRecord = JSON.toJavaObject(obj, ActionRecord.class);
            if (actionRecord == null) {
                Logger.error("FGC_TAG", "[Reverse-Tag]parse error: illegal record");
                continue;
            }
            records.add(actionRecord);
        }
        return records;
    }

    /**
     * 保存加密结果
     */
    public final void saveEncrypted(String scenarioId, String flowId, String recordsStr) {
        // The scenario folder is never created here: if it is gone the write is dropped with a
        // warning, while the action_records folder and the flow file are created when missing.
        File scenariosDir = null;
        try {
            scenariosDir = getScenariosDir();
        } catch (IllegalStateException e) {
            Logger.error("FGC_TAG", "IllegalStateException");
            return;
        }

        File scenarioDir = new File(scenariosDir, scenarioId);
        if (!scenarioDir.exists() || !scenarioDir.isDirectory()) {
            Logger.warn("FGC_TAG", "[Reverse-Tag]save error: no scenario for " + StringUtils.maskSensitive(scenarioId));
            return;
        }

        File actionDir = null;
        try {
            actionDir = getActionRecordsDir(scenarioDir);
        } catch (IllegalStateException e) {
            Logger.error("FGC_TAG", "IllegalStateException");
            return;
        }

        File recordFile = null;
        try {
            recordFile = getRecordFile(actionDir, flowId);
        } catch (IllegalStateException e) {
            Logger.error("FGC_TAG", "IllegalStateException");
            return;
        }

        // An empty encryption result aborts the save rather than writing an empty file.
        String encryptContent = AesGcm.encrypt(recordsStr, RootKeyManager.getInstance().getRootKey());
        if (TextUtils.isEmpty(encryptContent)) {
            Logger.error("FGC_TAG", "[Reverse-Tag]save error: illegal encrypted content");
            return;
        }

        // The write replaces the whole file, matching the full-flow snapshot taken by the caller.
        writeToFile(recordFile, encryptContent);
    }   // saveEncrypted

    /**
     * 保存结果
     */
    public final void saveAsync(String scenarioId, String flowId, String flowRecords) {
        // Runs on the shared default executor, so callers holding the lock do not wait on
        // encryption and disk I/O; the string passed in is already a snapshot.
        ThreadPools.defaultExecutor.execute(() -> {
            saveEncrypted(scenarioId, flowId, flowRecords);
        });
    }

    /**
     * Resolves <app files dir>/fgc/scenarios and throws IllegalStateException instead of creating
     * folders, so nothing is loaded or saved until both folders exist.
     */
    public static File getScenariosDir() throws IllegalStateException {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            throw new IllegalStateException("[Reverse-Tag]no context for reverse");
        }

        File fgcDir = new File(context.getFilesDir(), "fgc");
        if (!fgcDir.exists() || !fgcDir.isDirectory()) {
            throw new IllegalStateException("[Reverse-Tag]no folder 'fgc' for reverse");
        }
        File scenariosDir = new File(fgcDir, "scenarios");
        if (!scenariosDir.exists() || !scenariosDir.isDirectory()) {
            throw new IllegalStateException("[Reverse-Tag]no folder 'scenarios' for reverse");
        }
        return scenariosDir;
    }   // getScenariosDir

    public static File getActionRecordsDir(File scenarioDir) throws IllegalStateException {
        final String recordsFolder = "action_records";
        File dir = new File(scenarioDir, recordsFolder);
        // A plain file occupying the folder name is deleted and replaced by a directory; any
        // failure surfaces as IllegalStateException, which saveEncrypted catches.
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            if (!result) {
                throw new IllegalStateException("[Reverse-Tag]fail to mkdirs");
            }
        } else if (!dir.isDirectory()) {
            boolean result = dir.delete();
            if (!result) {
                throw new IllegalStateException("[Reverse-Tag]fail to delete");
            }
            result = dir.mkdirs();
            if (!result) {
                throw new IllegalStateException("[Reverse-Tag]fail to mkdirs");
            }
        }
        return dir;
    }

    public static File getRecordFile(File dir, String flowId) throws IllegalStateException {
        // The same repair at file level: a directory with this name is deleted and an empty file
        // created; delete fails on a non-empty directory, which then throws.
        File file = new File(dir, TwoStringConcat.concat(flowId, ".json"));
        if (!file.exists()) {
            try {
                boolean result = file.createNewFile();
                if (!result) {
                    throw new IllegalStateException("[Reverse-Tag]fail to createNewFile");
                }
            } catch (IOException e) {
                throw new IllegalStateException("[Reverse-Tag]IOException to createNewFile");
            }
        } else if (!file.isFile()) {
            boolean result = file.delete();
            if (!result) {
                throw new IllegalStateException("[Reverse-Tag]fail to delete");
            }
            try {
                result = file.createNewFile();
                if (!result) {
                    throw new IllegalStateException("[Reverse-Tag]fail to createNewFile");
                }
            } catch (IOException e) {
                throw new IllegalStateException("[Reverse-Tag]IOException to createNewFile");
            }
        }
        return file;
    }

    public static boolean isWithinExpiry(ActionRecord record, long now) {
        // Strictly less than: a record with timestamp 1,000 checked at now 259,201,000 is exactly
        // 259,200,000 ms old and so already expired.
        return now - record.getTimestamp() < RECORD_EXPIRY_MILLIS;
    }

    public static void writeToFile(File file, String content) {
        // append=false truncates the file first; an IOException is only logged, so the caller
        // never learns that the write failed.
        try (FileWriter fileWriter = new FileWriter(file, false);
             BufferedWriter writer = new BufferedWriter(fileWriter)) {
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            Logger.warn("FGC_TAG", "writeToFile fail, IOException");
        }
    }
}
