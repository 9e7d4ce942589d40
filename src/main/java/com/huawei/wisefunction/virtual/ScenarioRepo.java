/*
 * Stores, reads and walks scenario scripts kept under the app's files directory at
 * fgc/scenarios/<sid>/, where each flow is an AES-GCM-encrypted <flowId>.js file beside a plain
 * Properties file named scenario.config. saveScenario builds the directory tree, empties an
 * existing scenario, then writes every script through saveScript and the config through
 * saveConfig. The visit methods resolve a directory with getScenarioDir or getScenariosDir,
 * decrypt each .js child in decryptAndVisit and hand the consumer the config Properties plus
 * flowId and scenarioId together with the script. When no local directory exists, some lookups
 * fall back to the ReferenceStore mapping and visit the referenced virtual app instead.
 */
package com.huawei.wisefunction.virtual;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.action.manager.ActionRecordManager;
import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.cache.DeployedStateCache;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.FileUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StorageQuota;
import com.huawei.wisefunction.virtual.exception.VirtualServiceException;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.virtual.utils.JsNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.huawei.fgc.service.ErrorLogger;
import unnamed.PairMapUtil;
import unnamed.TwoStringConcat;

/**
 * 场景脚本仓库，脚本加密存储于应用私有目录
 */
public final class ScenarioRepo {
    /**
     * Suffix that marks a flow script; the substring(0, length - 3) calls elsewhere depend on it
     * being three characters long.
     */
    public static final String JS_SUFFIX = ".js";

    private static final String TAG = "FGC_TAG";

    public ScenarioRepo() {
    }

    /**
     * Writes one encrypted flow script; it returns quietly, without throwing, on any failure, so
     * callers cannot tell whether the script was written.
     */
    public final void saveScript(File dir, String name, String script) {
        File file = new File(dir, TwoStringConcat.concat(name, JS_SUFFIX));
        // Rejects names that resolve outside dir, for example "../x", whose canonical path is no
        // longer under dir.
        if (!isInside(dir, file)) {
            Logger.warn(TAG, "invalid flow name");
            return;
        }
        try {
            // createNewFile returns false when the file already exists, so an existing script is
            // never overwritten; saveScenario deletes the old children first so this succeeds.
            if (!file.createNewFile()) {
                Logger.warn(TAG, "fail to new file");
                return;
            }
        } catch (IOException e) {
            Logger.warn(TAG, "IOException to read write flow");
            return;
        }
        // The script is encrypted with the root key before it reaches disk; decryptAndVisit needs
        // the same key to read it back.
        String encrypted = AesGcm.encrypt(script, RootKeyManager.getInstance().getRootKey());
        if (TextUtils.isEmpty(encrypted)) {
            Logger.error(TAG, "Save Content encrypt error!");
            return;
        }
        StorageQuota.StorageQuotaHolder.getInstance().writeFlowFile(file, encrypted);
    }

    /**
     * 读取脚本的配置文件内容
     *
     * @param sid 场景Id
     * @return Properties
     */
    public Properties loadScenarioConfig(String sid) {
        // Returns null both when the scenario directory is missing or invalid and when its config
        // file is missing or unreadable; isAutoEvent and isVersionMatch treat null differently.
        File scenarioDir;
        try {
            scenarioDir = getScenarioDir(sid);
        } catch (VirtualServiceException e) {
            Logger.warn(TAG, "RepoException.sid#" + StringUtils.maskSensitive(sid));
            return null;
        }
        try {
            return readConfigFile(scenarioDir);
        } catch (VirtualServiceException e) {
            ErrorLogger.logError("RepoException.sid#", sid, TAG);
        }
        return null;
    }

    /**
     * 保存场景到仓库
     *
     * @param context 上下文
     * @param sid 场景id
     * @param version 版本
     * @param auto 是否自动
     * @param flowMap 脚本map
     * @throws VirtualServiceException 异常
     */
    public void saveScenario(Context context, String sid, String version, boolean auto, Map<String, String> flowMap)
        throws VirtualServiceException {
        // The fgc and scenarios directories are created on demand here, while getScenariosDir only
        // checks that they exist and throws otherwise.
        File fgcDir = new File(context.getFilesDir(), "fgc");
        if (fgcDir.exists()) {
            if (!fgcDir.isDirectory()) {
                throw new VirtualServiceException("invalid fgc.");
            }
        } else {
            if (!fgcDir.mkdirs()) {
                throw new VirtualServiceException("fail to mkdir fgc.");
            }
        }
        File scenariosDir = new File(fgcDir, "scenarios");
        if (scenariosDir.exists()) {
            if (!scenariosDir.isDirectory()) {
                throw new VirtualServiceException("save scenario failed, invalid scenarios.");
            }
        } else {
            if (!scenariosDir.mkdirs()) {
                throw new VirtualServiceException("fail to mkdir scenarios.");
            }
        }
        // The sid becomes a directory name, so the isInside check stops values such as ".." or an
        // empty sid, whose canonical path equals scenariosDir and so fails the separator test.
        File scenarioDir = new File(scenariosDir, sid);
        if (!isInside(scenariosDir, scenarioDir)) {
            throw new VirtualServiceException("invalid scenario.");
        }
        if (!scenarioDir.exists()) {
            if (!scenarioDir.mkdir()) {
                throw new VirtualServiceException("fail to mkdir scenario.");
            }
        } else {
            // A plain file occupying the scenario name is replaced by a directory; a failed delete
            // is only logged, and the following mkdir then throws.
            if (!scenarioDir.isDirectory()) {
                if (!scenarioDir.delete()) {
                    Logger.warn(TAG, "fail to delete");
                }
                if (!scenarioDir.mkdir()) {
                    throw new VirtualServiceException("fail to mkdir.");
                }
            } else {
                // Redeploying an existing scenario first clears its action records and trigger
                // records, then deletes its old files, so leftover scripts do not survive and
                // createNewFile in saveScript and saveConfig can succeed.
                ActionRecordManager.getInstance().clearScenario(sid);
                TriggerRecordDao.getInstance().deleteByTraceId(sid);
                FileUtil.deleteChildren(scenarioDir);
            }
        }
        // Each map key is a flow id and each value is the plaintext script; failures of single
        // scripts are logged inside saveScript and do not stop the loop.
        for (Map.Entry<String, String> entry : flowMap.entrySet()) {
            saveScript(scenarioDir, entry.getKey(), entry.getValue());
        }
        // The config is written last, after the scripts.
        saveConfig(scenarioDir, version, auto);
    }

    /**
     * Writes the version and autoEvent flag as a Properties file, then marks it read-only; an
     * existing config file makes createNewFile fail and the method returns without writing.
     */
    public final void saveConfig(File dir, String version, boolean auto) {
        File file = new File(dir, "scenario.config");
        try {
            if (!file.createNewFile()) {
                Logger.error(TAG, "create config file#false");
                return;
            }
        } catch (IOException e) {
            Logger.error(TAG, "IOException to create config file");
            return;
        }
        Logger.info(TAG, "ScenarioRepo.saveConfig#" + StringUtils.maskSensitive(dir.getName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Properties properties = new Properties();
            properties.setProperty("version", version);
            // auto is stored as the text "true" or "false", which isAutoEvent later compares
            // against "false".
            properties.setProperty("autoEvent", String.valueOf(auto));
            properties.store(stream, "config");
            stream.flush();
        } catch (IOException e) {
            Logger.warn(TAG, "IOException to read read config");
        }
        if (!file.setReadOnly()) {
            Logger.warn(TAG, "fail to set scenario config readonly.");
        }
    }

    /**
     * Loads scenario.config from dir, turning a missing file or an IOException into
     * VirtualServiceException so callers handle one exception type.
     */
    public final Properties readConfigFile(File dir) throws VirtualServiceException {
        File configFile = new File(dir, "scenario.config");
        if (!configFile.exists() || !configFile.isFile()) {
            throw new VirtualServiceException("no configFile.");
        }
        try (FileInputStream stream = new FileInputStream(configFile)) {
            Properties properties = new Properties();
            properties.load(stream);
            return properties;
        } catch (IOException e) {
            throw new VirtualServiceException("read configFile#IOException.");
        }
    }

    /**
     * 判断指定的场景或引用是否存在
     *
     * @param sid 场景id
     * @return true or false
     */
    public boolean hasScenario(String sid) {
        // Only the existence of the directory matters here; the returned File is discarded.
        try {
            getScenarioDir(sid);
            return true;
        } catch (VirtualServiceException e) {
            // With no local directory, a scenario still counts as present if it is mapped to a
            // virtual app.
            return ReferenceStore.getInstance().hasReference(sid);
        }
    }

    /**
     * 获取sid对应场景下的所有流程id
     *
     * @param sid 场景
     * @return 列表
     */
    public List<String> listFlowIds(String sid) {
        // Lists flow ids from the names of the .js files without decrypting them; an invalid sid
        // or an empty directory yields an empty list rather than null.
        File scenarioDir;
        try {
            scenarioDir = getScenarioDir(sid);
        } catch (VirtualServiceException e) {
            Logger.error(TAG, "RepoException.sid#" + StringUtils.maskSensitive(sid));
            return new ArrayList<>();
        }
        File[] children = scenarioDir.listFiles();
        if (children == null || children.length == 0) {
            Logger.error(TAG, "illegal children.sid#" + StringUtils.maskSensitive(sid));
            return new ArrayList<>();
        }
        List<String> flowIds = new ArrayList<>();
        for (File child : children) {
            String name = child.getName();
            if (name.endsWith(JS_SUFFIX)) {
                // Drops the three-character suffix, so "abc.js" gives "abc".
                flowIds.add(name.substring(0, name.length() - 3));
            }
        }
        return flowIds;
    }

    /**
     * 判断是否有场景
     *
     * @return true or false
     */
    public boolean hasScenarios() {
        // True when the scenarios directory holds at least one entry of any kind, file or
        // directory; a missing directory yields false.
        File scenariosDir;
        try {
            scenariosDir = getScenariosDir();
        } catch (VirtualServiceException e) {
            Logger.warn(TAG, "get scenario dir RepoException#" + e.getTip());
            return false;
        }
        File[] scenarios = scenariosDir.listFiles();
        return scenarios != null && scenarios.length != 0;
    }

    /**
     * 遍历所有脚本
     *
     * @param consumer 消费函数对象
     */
    public void visitAllFlows(DeployedVisitor<Properties, String> consumer) {
        // Walks every scenario directory and every .js file in it; unlike visitScenarioDir it
        // never deletes anything afterwards.
        File scenariosDir;
        try {
            scenariosDir = getScenariosDir();
        } catch (VirtualServiceException e) {
            Logger.warn(TAG, "visit scenario RepoException#" + e.getTip());
            return;
        }
        File[] scenarios = scenariosDir.listFiles();
        if (scenarios == null || scenarios.length == 0) {
            return;
        }
        for (File scenario : scenarios) {
            // listFiles returns null for a plain file, so stray files directly under scenarios are
            // skipped.
            File[] flows = scenario.listFiles();
            if (flows == null || flows.length == 0) {
                continue;
            }
            for (File flow : flows) {
                if (!flow.getName().endsWith(JS_SUFFIX)) {
                    continue;
                }
                decryptAndVisit(scenario, flow, consumer);
            }
        }
    }

    /**
     * 获取场景的目录
     *
     * @return 目录
     * @throws VirtualServiceException 异常
     */
    public File getScenariosDir() throws VirtualServiceException {
        // Resolves the path from the application context, not from a caller-supplied Context as
        // saveScenario does, and never creates missing directories.
        File fgcDir = new File(AndroidUtil.getApplication().getFilesDir(), "fgc");
        if (!fgcDir.exists() || !fgcDir.isDirectory()) {
            throw new VirtualServiceException("invalid fgc.");
        }
        File scenariosDir = new File(fgcDir, "scenarios");
        if (!scenariosDir.exists() || !scenariosDir.isDirectory()) {
            throw new VirtualServiceException("get scenario dir failed, invalid scenarios.");
        }
        return scenariosDir;
    }

    /**
     * 清除场景下各流程的数据，并设置场景到虚拟应用的引用
     *
     * @param sid 场景
     * @param vaid 虚拟应用id
     */
    public void setReference(String sid, String vaid) {
        // The scenario is visited through visitScenario, which ends in visitScenarioDir and so
        // passes the scenario directory to deleteJsFile after each flow's data is cleared; the
        // reference is stored after that, so later lookups for sid go through ReferenceStore.
        visitScenario(sid, (properties, scrip) -> clearFlowData(sid, properties, scrip));
        ReferenceStore.getInstance().putReference(sid, vaid);
    }

    /**
     * 访问场景或引用
     *
     * @param sid 场景
     * @param consumer 消费函数对象
     * @return true or false
     */
    public boolean visitScenarioOrReference(String sid, DeployedVisitor<Properties, String> consumer) {
        // Prefers the local scenario directory; only when getScenarioDir throws is the virtual-app
        // reference used, and returning true then means only that a reference existed.
        File scenarioDir;
        try {
            scenarioDir = getScenarioDir(sid);
        } catch (VirtualServiceException e) {
            Logger.warn(TAG, "visit reference");
            if (!ReferenceStore.getInstance().hasReference(sid)) {
                return false;
            }
            String vaid = ReferenceStore.ReferenceStoreHolder.getInstance().getReference(sid);
            VirtualAppRepo virtualAppRepo = new VirtualAppRepo();
            virtualAppRepo.visitVirtualApp(vaid, consumer);
            return true;
        }
        // A directory with no children returns false, while one with children but no .js files
        // still returns true without calling the consumer.
        File[] files = scenarioDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.error(TAG, "illegal children");
            return false;
        }
        for (File file : files) {
            if (!file.getName().endsWith(JS_SUFFIX)) {
                continue;
            }
            decryptAndVisit(scenarioDir, file, consumer);
        }
        return true;
    }

    /**
     * 遍历所有脚本的id
     *
     * @param consumer 消费函数对象
     */
    public void visitFlowIds(DeployedVisitor<String, String> consumer) {
        // Supplies the consumer with the scenario directory name and the flow id for each .js
        // file, reading only names and skipping decryption and config loading.
        File scenariosDir;
        try {
            scenariosDir = getScenariosDir();
        } catch (VirtualServiceException e) {
            Logger.warn(TAG, "visit properties RepoException#" + e.getTip());
            return;
        }
        File[] scenarios = scenariosDir.listFiles();
        if (scenarios == null || scenarios.length == 0) {
            return;
        }
        for (File scenario : scenarios) {
            File[] children = scenario.listFiles();
            if (children == null || children.length == 0) {
                continue;
            }
            for (File child : children) {
                String name = child.getName();
                if (name.endsWith(JS_SUFFIX)) {
                    // Same three-character suffix strip as in listFlowIds.
                    int length = name.length() - 3;
                    if (consumer != null) {
                        consumer.accept(scenario.getName(), name.substring(0, length));
                    }
                }
            }
        }
    }

    /**
     * 遍历场景
     *
     * @param sid 场景
     * @param consumer  消费函数对象
     */
    public void visitScenario(String sid, DeployedVisitor<Properties, String> consumer) {
        // Unlike visitScenarioOrReference, a missing scenario directory is logged and ignored
        // here, with no reference fallback.
        File scenarioDir;
        try {
            scenarioDir = getScenarioDir(sid);
        } catch (VirtualServiceException e) {
            ErrorLogger.logError("RepoExceptionsid#", sid, TAG);
            return;
        }
        visitScenarioDir(scenarioDir, consumer);
    }

    /**
     * 遍历指定的脚本
     *
     * @param sid 场景id
     * @param flowId 流程id
     * @param consumer 消费函数对象
     */
    public void visitFlow(String sid, String flowId, DeployedVisitor<Properties, String> consumer) {
        // A missing directory falls back to the whole referenced virtual app rather than a single
        // flow, so flowId is ignored on that path.
        File scenarioDir;
        try {
            scenarioDir = getScenarioDir(sid);
        } catch (VirtualServiceException e) {
            if (!ReferenceStore.getInstance().hasReference(sid)) {
                return;
            }
            String vaid = ReferenceStore.ReferenceStoreHolder.getInstance().getReference(sid);
            VirtualAppRepo virtualAppRepo = new VirtualAppRepo();
            virtualAppRepo.visitVirtualApp(vaid, consumer);
            return;
        }
        // flowId becomes part of a file name, so it gets the same containment check as saveScript.
        File file = new File(scenarioDir, TwoStringConcat.concat(flowId, JS_SUFFIX));
        if (!isInside(scenarioDir, file)) {
            return;
        }
        if (!file.exists() || !file.isFile()) {
            return;
        }
        decryptAndVisit(scenarioDir, file, consumer);
    }

    /**
     * Builds a new Properties object for each file by reading the config again, so the flowId and
     * scenarioId set below never carry over from one flow to the next.
     */
    public final void decryptAndVisit(File scenarioDir, File file, DeployedVisitor<Properties, String> consumer) {
        String encrypted = FileUtil.readFromFile(file);
        if (TextUtils.isEmpty(encrypted)) {
            Logger.error(TAG, "illegal encrypted");
            return;
        }
        // A wrong key or damaged content makes decryption return null, and that file is skipped;
        // an empty decrypted string is still passed on.
        String decrypted = AesGcm.decrypt(encrypted, RootKeyManager.getInstance().getRootKey());
        if (decrypted == null) {
            Logger.error(TAG, "illegal decrypted");
            return;
        }
        Properties properties;
        try {
            properties = readConfigFile(scenarioDir);
        } catch (VirtualServiceException e) {
            // 配置文件缺失或不可读时使用空配置
            properties = new Properties();
        }
        String name = file.getName();
        String flowId = JsNameUtil.stripJsSuffix(name);
        // These two keys are added over the loaded config; clearFlowData reads flowId back from
        // them.
        properties.setProperty("flowId", flowId);
        properties.setProperty("scenarioId", scenarioDir.getName());
        if (consumer != null) {
            consumer.accept(properties, decrypted);
        }
    }

    /**
     * Resolves sid to an existing directory under scenarios, throwing when the scenarios tree is
     * missing, when sid escapes it, or when the target is absent or not a directory.
     */
    public final File getScenarioDir(String sid) throws VirtualServiceException {
        File scenariosDir = getScenariosDir();
        File scenarioDir = new File(scenariosDir, sid);
        if (!isInside(scenariosDir, scenarioDir)) {
            throw new VirtualServiceException("invalid scenario.");
        }
        if (!scenarioDir.exists() || !scenarioDir.isDirectory()) {
            throw new VirtualServiceException("invalid scenario.");
        }
        return scenarioDir;
    }

    /**
     * Compares canonical paths, so "." and ".." parts and symbolic links are resolved first; the
     * appended separator keeps a sibling such as scenariosX from matching the prefix scenarios.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            // Any failure to resolve a canonical path is treated as outside.
            return false;
        }
    }

    /**
     * 是否自动触发
     *
     * @param sid 场景id
     * @return true or false
     */
    public boolean isAutoEvent(String sid) {
        // Defaults to true when the config is missing or has no autoEvent value; only the exact
        // text "false" turns it off.
        Properties properties = loadScenarioConfig(sid);
        if (properties == null) {
            return true;
        }
        String value = properties.getProperty("autoEvent");
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !"false".equals(value);
    }

    /**
     * 判断版本是否匹配
     *
     * @param sid     场景Id
     * @param version 版本
     * @return true or false
     */
    public boolean isVersionMatch(String sid, String version) {
        // Unlike isAutoEvent, a missing config or empty version counts as a mismatch, so the
        // result is false.
        Properties properties = loadScenarioConfig(sid);
        if (properties == null) {
            return false;
        }
        String versionCode = properties.getProperty("version");
        if (TextUtils.isEmpty(versionCode)) {
            return false;
        }
        if (version.equals(versionCode)) {
            return true;
        }
        Logger.warn(TAG, "version is not match");
        return false;
    }

    /**
     * 遍历所有已部署场景
     *
     * @param consumer 消费函数对象
     */
    public void visitAllScenarios(DeployedVisitor<Properties, String> consumer) {
        // Every entry under scenarios goes through visitScenarioDir, which ends each visit with
        // deleteJsFile on that entry.
        File scenariosDir;
        try {
            scenariosDir = getScenariosDir();
        } catch (VirtualServiceException e) {
            return;
        }
        File[] files = scenariosDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            visitScenarioDir(file, consumer);
        }
    }

    /**
     * All three exits call deleteJsFile on the directory: when it has no children, when consumer
     * is null, and after the .js children have been visited.
     */
    public final void visitScenarioDir(File file, DeployedVisitor<Properties, String> consumer) {
        String sid = file.getName();
        File[] files = file.listFiles();
        // A plain file also reaches this branch, since listFiles returns null for it.
        if (files == null || files.length == 0) {
            Logger.error(TAG, "illegal children.sid#" + StringUtils.maskSensitive(sid));
            StorageQuota.StorageQuotaHolder.getInstance().deleteJsFile(file);
            return;
        }
        if (consumer == null) {
            StorageQuota.StorageQuotaHolder.getInstance().deleteJsFile(file);
            return;
        }
        // Non-script children such as scenario.config are skipped here; decryptAndVisit reads the
        // config on its own for each script.
        for (File child : files) {
            if (!child.getName().endsWith(JS_SUFFIX)) {
                continue;
            }
            decryptAndVisit(file, child, consumer);
        }
        // 遍历完成后删除场景目录
        StorageQuota.StorageQuotaHolder.getInstance().deleteJsFile(file);
    }

    /**
     * 遍历不在列表中的场景
     *
     * @param sidList  场景id列表
     * @param consumer 消费函数对象
     */
    public void visitScenariosExcept(List<String> sidList, DeployedVisitor<Properties, String> consumer) {
        // Behaves like visitAllScenarios, except that directory names listed in sidList are
        // skipped and left untouched.
        File scenariosDir;
        try {
            scenariosDir = getScenariosDir();
        } catch (VirtualServiceException e) {
            return;
        }
        File[] files = scenariosDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            String sid = file.getName();
            if (sidList.contains(sid)) {
                continue;
            }
            visitScenarioDir(file, consumer);
        }
    }

    /**
     * Clears the runtime state of one flow: the DSL unregister is queued on the serial executor,
     * while the trigger records, caches and stored valid code are removed at once on the calling
     * thread, so these may finish before the unregister runs.
     */
    public static void clearFlowData(String sid, Properties properties, String scrip) {
        String flowId = properties.getProperty("flowId");
        ThreadPools.serialExecutor.execute(() -> {
            // The map pairs flowId and scenarioId with their values, matching the keys
            // decryptAndVisit puts into Properties.
            Map<String, String> params = PairMapUtil.newPairMap("flowId", flowId, "scenarioId", sid);
            EventManager.getInstance().unregisterDsl(flowId, scrip, params);
        });
        TriggerRecordDao.getInstance().deleteByTraceId(sid);
        CameraEventCache.getInstance().removeScenario(sid);
        DeployedStateCache.getInstance().removeDeployed(sid);
        // Mode 0 is Context.MODE_PRIVATE; the entry key is the flow id followed by "-validCode",
        // for example "f1-validCode".
        SharedPreferences sharedPreferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String validCodeKey = flowId + "-validCode";
        // apply() updates memory at once and writes to disk asynchronously.
        editor.remove(validCodeKey).apply();
    }

    /**
     * 单例
     *
     * @return 实例
     */
    public static ScenarioRepo getInstance() {
        // Delegates to the holder class, so the instance is built when ScenarioRepoHolder is first
        // loaded.
        return ScenarioRepoHolder.getInstance();
    }

    /**
     * Holds the single shared repository; the JVM initialises instance once, when the class is
     * loaded.
     */
    public static class ScenarioRepoHolder {
        public static final ScenarioRepo instance = new ScenarioRepo();

        public static ScenarioRepo getInstance() {
            return instance;
        }
    }
}
