/*
 * Stores deployed virtual apps on disk under the app's files directory in "fgc". Each app is a
 * directory named by its id, holding an AES-GCM encrypted .flow script and a virtual_app.config
 * properties file. Apps saved with checkVersionFromCloud=false go under virtual_apps_offline, the
 * rest under virtual_apps. Most id lookups try the online folder first and fall back to the
 * offline one. saveVirtualApp writes the script and config and links the scenario id; readScript
 * decrypts with the RootKeyManager root key and loads the config. Visitors receive each app's
 * properties and script; deletion also drops the scenario reference and leftover JS.
 */
package com.huawei.wisefunction.virtual;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.FileUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.OnceTryUtil;
import com.huawei.wisefunction.util.StorageQuota;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.virtual.exception.VirtualServiceException;
import com.huawei.wisefunction.virtual.network.VirtualAppCodeInfo;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.virtual.utils.RemainingJsCutOver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

import androidx.annotation.NonNull;
import unnamed.StringSlicer;
import unnamed.TwoStringConcat;

/**
 * 一个虚拟应用目前的存储结构是
 * /${virtual_apps}/${virtualAppId}/${flowId}.flow
 * /${virtual_apps}/${virtualAppId}/virtual_app.config
 */
public class VirtualAppRepo {
    /**
     * Flow files are found by this ending; its five characters match the 5 that getFlowId trims,
     * and saveVirtualApp names the file flowId plus this suffix.
     */
    public static final String FLOW_SUFFIX = ".flow";
    public static final String VIRTUAL_APPS_DIR_NAME = "virtual_apps";
    /**
     * Used for apps saved with checkVersionFromCloud not equal to "true"; only reached through
     * getOfflineAppsDir, directly or as the fallback in findVirtualAppDir.
     */
    public static final String VIRTUAL_APPS_OFFLINE_DIR_NAME = "virtual_apps_offline";
    /**
     * Written by saveConfig and then set read-only; readScript recognises it only by this exact
     * name.
     */
    public static final String CONFIG_FILE_NAME = "virtual_app.config";

    /**
     * Optional callback that deleteVirtualAppDir runs with an app's properties and decrypted
     * script before the files are removed; when null, that step is skipped.
     */
    public DeployedVisitor<Properties, String> visitor;

    /**
     * Returns this so the call can be chained after construction.
     */
    public VirtualAppRepo setVisitor(DeployedVisitor<Properties, String> visitor) {
        this.visitor = visitor;
        return this;
    }

    /**
     * Returns an empty string when no folder is found, when the folder is empty or unlistable, or
     * when it has no .flow file, so callers cannot tell these cases apart.
     */
    public String getFlowId(String vaId) {
        File vaDir;
        try {
            vaDir = findVirtualAppDir(vaId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "get fid RepoException#" + e.getTip());
            return "";
        }
        // listFiles gives null on an I/O error, which is handled the same way as an empty folder.
        File[] children = vaDir.listFiles();
        if (children == null || children.length == 0) {
            Logger.error("FGC_TAG", "illegal children.vid#" + vaId);
            return "";
        }
        for (File file : children) {
            String name = file.getName();
            // Returns on the first match; listFiles has no defined order, so if a folder held
            // several flow files, any one could be picked.
            if (name.endsWith(FLOW_SUFFIX)) {
                // 5代表文件名长度多了5个字符
                return StringSlicer.slice(name, 5, 0);
            }
        }
        return "";
    }

    /**
     * If the id exists in both stores, the online copy wins. The method throws only when neither
     * folder exists, and then the exception comes from the offline lookup.
     */
    public final File findVirtualAppDir(String vaId) throws VirtualServiceException {
        File vaDir;
        try {
            vaDir = getVirtualAppDir(vaId);
        } catch (VirtualServiceException e) {
            Logger.warn("FGC_TAG", "get va dir RepoException#" + e.getTip());
            vaDir = getOfflineVirtualAppDir(vaId);
        }
        return vaDir;
    }

    /**
     * Never creates folders: throws if fgc, virtual_apps_offline or the app folder itself is
     * missing. The id is masked in the message.
     */
    public final File getOfflineVirtualAppDir(String vaId) throws VirtualServiceException {
        File offlineAppsDir = getOfflineAppsDir();
        File virtualAppDir = new File(offlineAppsDir, vaId);
        if (!virtualAppDir.exists() || !virtualAppDir.isDirectory()) {
            throw new VirtualServiceException("no folder 'virtual_app_offline' #" + StringUtils.maskSensitive(vaId));
        }
        return virtualAppDir;
    }

    /**
     * Unlike listVirtualAppDirs, this creates fgc and virtual_apps when they are missing and
     * returns the listing as is, so an empty folder gives an empty array rather than an exception.
     */
    public final File[] listVirtualAppFiles() throws VirtualServiceException {
        File fgcDir = new File(AndroidUtil.getApplication().getFilesDir(), "fgc");
        if (!fgcDir.exists() || !fgcDir.isDirectory()) {
            if (!fgcDir.mkdirs()) {
                Logger.error("FGC_TAG", "fail to mkdir fgc");
                throw new VirtualServiceException("fail to mkdir fgc");
            }
        }
        File virtualAppsDir = new File(fgcDir, VIRTUAL_APPS_DIR_NAME);
        if (!virtualAppsDir.exists() || !virtualAppsDir.isDirectory()) {
            // mkdir is enough here because fgc exists by this point.
            if (!virtualAppsDir.mkdir()) {
                Logger.error("FGC_TAG", "fail to mkdir virtualAppsDir");
                throw new VirtualServiceException("fail to mkdir virtualAppsDir");
            }
        }
        return virtualAppsDir.listFiles();
    }

    /**
     * listVirtualAppDirs throws when fgc or virtual_apps is missing and also when virtual_apps has
     * no entries, so each case returns true. Offline apps are not counted.
     */
    public boolean isEmpty() {
        File[] virtualAppDirs;
        try {
            virtualAppDirs = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to isEmpty");
            return true;
        }
        return virtualAppDirs.length == 0;
    }

    /**
     * True only when the offline folder for this id exists and lists at least one entry; the
     * online store is not checked.
     */
    public boolean hasOfflineChildren(String vaId) {
        File vaDir;
        try {
            vaDir = getOfflineVirtualAppDir(vaId);
        } catch (VirtualServiceException e) {
            return false;
        }
        File[] children = vaDir.listFiles();
        return !(children == null || children.length == 0);
    }

    /**
     * Static and read-only: throws rather than creating fgc or virtual_apps.
     */
    public static File getVirtualAppsDir() throws VirtualServiceException {
        File fgcDir = getFgcDir();
        File virtualAppsDir = new File(fgcDir, VIRTUAL_APPS_DIR_NAME);
        if (!virtualAppsDir.exists() || !virtualAppsDir.isDirectory()) {
            throw new VirtualServiceException("no folder 'virtualApps'.");
        }
        return virtualAppsDir;
    }

    /**
     * 保存虚拟job 虚拟app和场景
     *
     * @param vaCodeInfo 虚拟app入参信息
     * @param property   虚拟app配置信息
     * @return true or false
     */
    public boolean saveVirtualApp(VirtualAppCodeInfo vaCodeInfo, Properties property) {
        File fgcDir = new File(AndroidUtil.getApplication().getFilesDir(), "fgc");
        if (!fgcDir.exists() || !fgcDir.isDirectory()) {
            if (!fgcDir.mkdirs()) {
                Logger.error("FGC_TAG", "fail to mkdir fgc");
                return false;
            }
        }
        File validDir;
        // Defaults to "true" when the key is absent. Boolean.parseBoolean is true only for "true"
        // in any case, so "TRUE" selects virtual_apps while "yes" or "1" selects
        // virtual_apps_offline.
        String containVersionFlag = property.getProperty("checkVersionFromCloud",
            String.valueOf(true));
        if (Boolean.parseBoolean(containVersionFlag)) {
            validDir = new File(fgcDir, VIRTUAL_APPS_DIR_NAME);
        } else {
            validDir = new File(fgcDir, VIRTUAL_APPS_OFFLINE_DIR_NAME);
        }

        if (!validDir.exists() || !validDir.isDirectory()) {
            if (!validDir.mkdirs()) {
                Logger.error("FGC_TAG", "fail to mkdir virtual_apps");
                return false;
            }
        }
        // The parsed id, not the raw string, names the folder.
        Optional<String> virtualAppIdOpt = StringUtils.parseUuid(vaCodeInfo.getVirtualAppId());
        if (!virtualAppIdOpt.isPresent()) {
            Logger.error("FGC_TAG", "virtualAppId is illegal");
            return false;
        }
        String virtualAppId = virtualAppIdOpt.get();
        File virtualAppDir = new File(validDir, virtualAppId);
        // A previous copy is removed through deleteVirtualAppDir, which also runs the visitor and
        // drops its scenario reference. mkdir below returns false if the folder is still there,
        // and the save then fails.
        if (virtualAppDir.exists() && virtualAppDir.isDirectory()) {
            deleteVirtualAppDir(virtualAppDir);
        }
        if (!virtualAppDir.mkdir()) {
            Logger.error("FGC_TAG", "fail to mkdir VirtualApp");
            return false;
        }
        Optional<String> flowIdOpt = StringUtils.parseUuid(vaCodeInfo.getFlowId());
        if (!flowIdOpt.isPresent()) {
            Logger.error("FGC_TAG", "flowId is illegal");
            return false;
        }
        String flowId = flowIdOpt.get();
        // The script file is named after the parsed flow id, which is what getFlowId later reads
        // back.
        File flowFile = new File(virtualAppDir, TwoStringConcat.concat(flowId, FLOW_SUFFIX));
        try {
            // createNewFile returns false when the file already exists; the folder was just made,
            // so the file is expected to be new.
            if (!flowFile.createNewFile()) {
                Logger.error("FGC_TAG", "fail to mkdir Flow");
                return false;
            }
        } catch (IOException e) {
            Logger.error("FGC_TAG", "IOException to mkdir Flow");
            return false;
        }
        // readScript decrypts with the root key fetched the same way, so scripts stay readable
        // only while RootKeyManager returns the same key.
        final String rootKey = RootKeyManager.getInstance().getRootKey();
        // 加密脚本文本
        String encryptedCode = AesGcm.encrypt(vaCodeInfo.getCode(), rootKey);
        // A false result from StorageQuota returns before the config and scenario link are
        // written.
        boolean flowFileResult =
            StorageQuota.getInstance().writeFlowFile(flowFile, encryptedCode);
        if (!flowFileResult) {
            return false;
        }
        // 写入任务配置信息
        saveConfig(virtualAppDir, property);
        // 写入job和场景id映射
        String scenarioId = property.getProperty("scenarioId");
        ScenarioRepo.getInstance().setReference(scenarioId, vaCodeInfo.getVirtualAppId());
        return true;
    }

    /**
     * Only the online store is listed, and an empty folder is raised as an exception, so callers
     * treat "no apps" as their early-return path. Entries are not filtered to directories here.
     */
    public final File[] listVirtualAppDirs() throws VirtualServiceException {
        File[] children = getVirtualAppsDir().listFiles();
        if (children == null || children.length == 0) {
            throw new VirtualServiceException("virtualApps dir is empty");
        }
        return children;
    }

    /**
     * Throws rather than creating fgc or virtual_apps_offline.
     */
    public File getOfflineAppsDir() throws VirtualServiceException {
        File fgcDir = getFgcDir();
        File virtualAppsDir = new File(fgcDir, VIRTUAL_APPS_OFFLINE_DIR_NAME);
        if (!virtualAppsDir.exists() || !virtualAppsDir.isDirectory()) {
            throw new VirtualServiceException("no folder 'virtual_apps_offline'.");
        }
        return virtualAppsDir;
    }

    /**
     * True as soon as any .flow file is found, even a zero-length one, which is only logged as a
     * warning.
     */
    public boolean hasFlowFile(String vaId) {
        File vaDir;
        try {
            vaDir = findVirtualAppDir(vaId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "exception to has");
            return false;
        }
        File[] files = vaDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.error("FGC_TAG", "illegal children#" + StringUtils.maskSensitive(vaDir.getName()));
            return false;
        }
        for (File child : files) {
            if (child.getName().endsWith(FLOW_SUFFIX)) {
                if (child.length() == 0L) {
                    Logger.warn("FGC_TAG", "empty flow file! vaId#" + StringUtils.maskSensitive(vaId));
                }
                return true;
            }
        }
        Logger.error("FGC_TAG", "flow not exist#" + StringUtils.maskSensitive(vaDir.getName()));
        return false;
    }

    /**
     * Any entry counts, so a folder holding only a config file still reports the app as existing.
     */
    public boolean existsVirtualApp(String virtualAppId) {
        File vaDir;
        try {
            vaDir = findVirtualAppDir(virtualAppId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "is va exists RepoException#" + e.getTip());
            return false;
        }
        File[] files = vaDir.listFiles();
        return !(files == null || files.length == 0);
    }

    /**
     * Rebuilds ReferenceStore from every online app's config. Apps with a missing or unreadable
     * config, or an empty scenarioId, are skipped. Existing references are not cleared first.
     */
    public void updateRef() {
        File[] virtualAppsDir;
        try {
            virtualAppsDir = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to updateRef");
            return;
        }
        for (File file : virtualAppsDir) {
            Properties properties;
            try {
                properties = readConfig(file);
            } catch (VirtualServiceException e) {
                continue;
            }
            String scenarioId = properties.getProperty("scenarioId");
            // 写入任务和场景id映射
            if (!TextUtils.isEmpty(scenarioId)) {
                ReferenceStore.getInstance().putReference(scenarioId, file.getName());
            }
        }
    }

    /**
     * Lenient counterpart of readConfig: a missing or unreadable file is only logged. The result
     * is then empty, or holds whatever loaded before the error.
     */
    public final Properties readProperties(File vaDir) {
        Properties properties = new Properties();
        String configPath = vaDir.getPath() + File.separator + CONFIG_FILE_NAME;
        try (FileInputStream inputStream = new FileInputStream(configPath)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Logger.error("FGC_TAG", "IOException to readProperties");
        }
        return properties;
    }

    /**
     * Covers online apps only; visitVirtualAppDir skips entries that are not directories, have no
     * files, or yield an empty script.
     */
    public void visitAllVirtualApps(@NonNull DeployedVisitor<Properties, String> visitor) {
        File[] virtualAppsDir;
        try {
            virtualAppsDir = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to visitVApps");
            return;
        }
        for (File file : virtualAppsDir) {
            visitVirtualAppDir(file, visitor);
        }
    }

    /**
     * 某个虚拟App是否已经发布
     *
     * @param virtualAppIds 要判断发布的虚拟App比如[a, b, c]
     * @return 尚未发布的虚拟App比如[b, c]
     */
    public List<String> findNotDeployed(List<String> virtualAppIds) {
        List<String> notDeployed = new ArrayList<>();
        List<String> deployed = new ArrayList<>();
        File[] virtualAppDirs;
        try {
            virtualAppDirs = listVirtualAppFiles();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "findVasNotDeploy failed#" + e.getTip());
            return notDeployed;
        }
        for (File file : virtualAppDirs) {
            deployed.add(file.getName());
        }
        for (String id : virtualAppIds) {
            if (deployed.contains(id)) {
                continue;
            }
            notDeployed.add(id);
        }
        return notDeployed;
    }

    /**
     * Strict counterpart of readProperties: throws when the config is missing, is not a regular
     * file, or cannot be read.
     */
    public final Properties readConfig(File virtualAppDir) throws VirtualServiceException {
        File configFile = new File(virtualAppDir, CONFIG_FILE_NAME);
        if (!configFile.exists() || !configFile.isFile()) {
            throw new VirtualServiceException("no configFile.");
        }

        Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(configFile)) {
            properties.load(inputStream);
        } catch (IOException e) {
            throw new VirtualServiceException("read configFile#IOException.");
        }
        return properties;
    }

    /**
     * Checks existence only, not whether the path is a directory, and never creates it.
     */
    public static File getFgcDir() throws VirtualServiceException {
        File fgcDir = new File(AndroidUtil.getApplication().getFilesDir(), "fgc");
        if (!fgcDir.exists()) {
            throw new VirtualServiceException("no folder 'fgc'.");
        }
        return fgcDir;
    }

    /**
     * 获取虚拟App配置信息.
     */

    public void visitAllProperties(@NonNull DeployedVisitor<String, Properties> visitor) {
        File[] virtualAppsDir;
        try {
            virtualAppsDir = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to visitPro");
            return;
        }
        for (File file : virtualAppsDir) {
            Properties properties;
            try {
                properties = readConfig(file);
            } catch (VirtualServiceException e) {
                continue;
            }
            visitor.accept(file.getName(), properties);
        }
    }

    /**
     * 删除单个部署的虚拟App.
     */
    public final void deleteVirtualAppDir(File vaDir) {
        try {
            File[] files = vaDir.listFiles();
            if (files == null || files.length == 0) {
                Logger.error("FGC_TAG", "no virtualApp info files");
                return;
            }
            // 解析文件内容
            Properties properties = new Properties();
            String script = readScript(properties, files);
            if (TextUtils.isEmpty(script)) {
                Logger.error("FGC_TAG", "illegal script to delete.vid#" + StringUtils.maskSensitive(vaDir.getName()));
                return;
            }
            // Set after readScript loads the config, so the folder name overrides any virtualAppId
            // key stored there.
            properties.setProperty("virtualAppId", vaDir.getName());
            DeployedVisitor<Properties, String> visitor = this.visitor;
            if (visitor != null) {
                visitor.accept(properties, script);
            }
            // scenarioId is null when the config lacks it and is passed on as is.
            String scenarioId = properties.getProperty("scenarioId");
            // 删除任务和场景id映射
            ReferenceStore.getInstance().removeReference(scenarioId);
            // 删除剩余的js文件
            RemainingJsCutOver.removeRemainingJs(vaDir.getName());
        } finally {
            StorageQuota.getInstance().deleteFlowFile(vaDir);
        }
    }

    /**
     * 删除单个部署的虚拟App.
     *
     * @param virtualAppId 要删除的virtualAppId.
     */
    public void deleteVirtualApp(String virtualAppId) {
        // Empty or null ids are rejected before any lookup; otherwise the online folder is tried
        // before the offline one.
        if (TextUtils.isEmpty(virtualAppId)) {
            Logger.error("FGC_TAG", "illegal vaId");
            return;
        }
        File vaDir;
        try {
            vaDir = findVirtualAppDir(virtualAppId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "va delete RepoException#" + e.getTip());
            return;
        }
        deleteVirtualAppDir(vaDir);
    }

    /**
     * 删除所有部署的虚拟App.
     */
    public void deleteAll() {
        // Only online apps are deleted; virtual_apps_offline is left as it is.
        File[] allVirtualApps;
        try {
            allVirtualApps = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to delete All");
            return;
        }
        for (File file : allVirtualApps) {
            deleteVirtualAppDir(file);
        }
    }

    /**
     * 删除除了指定虚拟app之外的所有虚拟app.
     *
     * @param exceptions 需要存留下面的虚拟app.
     * @return 删除的虚拟app列表.
     */
    public List<String> deleteExcept(List<String> exceptions) {
        // An app not listed by OnceTryUtil is deleted. A once-try app is deleted only when
        // isOnceTryExpired returns false for its config. With exceptions [a], entries a, b and c,
        // and c a once-try app whose check returns true, only b is deleted and [b] is returned.
        List<String> deleted = new ArrayList<>();
        File[] allVirtualApps;
        try {
            allVirtualApps = listVirtualAppDirs();
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "Exception to delete But");
            return deleted;
        }
        for (File file : allVirtualApps) {
            String fileName = file.getName();
            if (exceptions.contains(fileName)) {
                continue;
            }
            // 非执行一次的虚拟app，删除
            if (!OnceTryUtil.containsOnceTryValue(file.getName())) {
                deleteVirtualAppDir(file);
                deleted.add(fileName);
                continue;
            }
            // 执行一次的虚拟app，按其配置校验结果删除
            Properties properties = readVirtualAppProperties(file.getName());
            if (!OnceTryUtil.isOnceTryExpired(properties)) {
                deleteVirtualAppDir(file);
                deleted.add(fileName);
            }
        }
        return deleted;
    }

    /**
     * 按虚拟App VaId查对应文件夹, 并校验当前版本号是否已经下载.
     */
    public boolean isVersionMatch(String vaId, String version) {
        // Looks only at the offline copy and returns false when it is missing or empty. version
        // must be non-null because equals is called on it.
        File vaDir;
        try {
            vaDir = getOfflineVirtualAppDir(vaId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "is va version exists RepoException#" + e.getTip());
            return false;
        }
        File[] files = vaDir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        Properties properties = readProperties(vaDir);
        return version.equals(properties.getProperty("version"));
    }

    /**
     * verify version.
     */
    public boolean verifyVersion(Properties property, String version) {
        // A null config, or a missing or empty version, gives false. Otherwise the match is exact
        // string equality, so "1.0" against "1.0.0" is false.
        if (Objects.isNull(property)) {
            return false;
        }

        String currentVersion = property.getProperty("version");
        if (TextUtils.isEmpty(currentVersion)) {
            Logger.warn("FGC_TAG", "version is not exist");
            return false;
        }

        if (version.equals(currentVersion)) {
            return true;
        }
        Logger.warn("FGC_TAG", "version is not match");
        return false;
    }

    /**
     * A single pass decrypts every .flow file, so with several the last one listed wins, and loads
     * the config into the caller's properties. It returns null when there is no flow file. A
     * config read error returns at once with the script found so far, so a flow file listed after
     * the config is not read.
     */
    public final String readScript(Properties properties, File[] files) {
        String script = null;
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.endsWith(FLOW_SUFFIX)) {
                String key = RootKeyManager.getInstance().getRootKey();
                script = AesGcm.decrypt(FileUtil.readFromFile(file), key);
            } else if (CONFIG_FILE_NAME.equals(fileName)) {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    properties.load(inputStream);
                } catch (IOException e) {
                    return script;
                }
            }
        }
        return script;
    }

    /**
     * createNewFile returns false if a config already exists, and nothing is written then. A write
     * error is only logged, and the file is still set read-only even if it is empty.
     */
    public final void saveConfig(File virtualAppDir, Properties property) {
        File configFile = new File(virtualAppDir, CONFIG_FILE_NAME);
        try {
            if (!configFile.createNewFile()) {
                Logger.error("FGC_TAG", "fail to createNewFile config");
                return;
            }
        } catch (IOException e) {
            Logger.error("FGC_TAG", "exception to createNewFile config");
            return;
        }
        Logger.info("FGC_TAG", "VirtualAppRepo.saveConfig#" + StringUtils.maskSensitive(virtualAppDir.getName()));
        try (FileOutputStream out = new FileOutputStream(configFile)) {
            property.store(out, "config");
            out.flush();
        } catch (IOException e) {
            Logger.warn("FGC_TAG", "exception to write config");
        }
        boolean readOnly = configFile.setReadOnly();
        if (!readOnly) {
            Logger.warn("FGC_TAG", "fail to set va config readonly.");
        }
    }

    /**
     * 指定virtualAppId状态对外回调.
     */
    public void visitVirtualApp(String virtualAppId, @NonNull DeployedVisitor<Properties, String> visitor) {
        // Resolves the online folder first, then the offline one. The script may be null here and
        // is still passed to the visitor, unlike in visitVirtualAppDir.
        File vaDir;
        try {
            vaDir = findVirtualAppDir(virtualAppId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "va visit RepoException#" + e.getTip());
            return;
        }
        File[] files = vaDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.error("FGC_TAG", "illegal virtualApp");
            return;
        }
        Properties properties = new Properties();
        try {
            // Matching paths mean the folder came from the offline store. If the offline lookup
            // throws, there is no offline copy, so the online one was used.
            if (vaDir.getPath().equals(getOfflineVirtualAppDir(virtualAppId).getPath())) {
                properties.setProperty("checkVersionFromCloud", String.valueOf(false));
            }
        } catch (VirtualServiceException e) {
            // do nothing
        }
        // Both keys are set before readScript loads the config, and Properties.load replaces
        // existing keys, so stored values for them take precedence.
        properties.setProperty("virtualAppId", virtualAppId);
        visitor.accept(properties, readScript(properties, files));
    }

    /**
     * Entries that are not directories, folders without files, and empty scripts are skipped.
     * virtualAppId is set after loading, so the folder name wins.
     */
    public final void visitVirtualAppDir(File dir, @NonNull DeployedVisitor<Properties, String> visitor) {
        if (!dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            Logger.error("FGC_TAG", "no virtualAppDir info files");
            return;
        }

        Properties properties = new Properties();
        String script = readScript(properties, files);
        if (TextUtils.isEmpty(script)) {
            Logger.error("FGC_TAG", "illegal script to visit by File.vid#"
                + StringUtils.maskSensitive(dir.getName()));
            return;
        }
        properties.setProperty("virtualAppId", dir.getName());
        visitor.accept(properties, script);
    }

    /**
     * get properties.
     */
    public Properties readVirtualAppProperties(String virtualAppId) {
        // Online store only; any failure to find the folder or read its config gives an empty
        // Properties instead of an exception.
        File vaDir;
        try {
            vaDir = getVirtualAppDir(virtualAppId);
        } catch (VirtualServiceException e) {
            Logger.warn("FGC_TAG", "read properties, get va dir RepoException#" + e.getTip());
            return new Properties();
        }

        Properties properties;
        try {
            properties = readConfig(vaDir);
        } catch (VirtualServiceException e) {
            Logger.warn("FGC_TAG", "read properties, get cfg properties RepoException#" + e.getTip());
            return new Properties();
        }
        return properties;
    }

    /**
     * 按虚拟App VaId查对应文件夹
     */
    public Map<?, ?> readVirtualAppAttributes(String virtualAppId) throws VirtualServiceException {
        // Throws only when the online folder is missing; an empty folder returns an empty
        // Properties, which is also a Map.
        File vaDir = getVirtualAppDir(virtualAppId);
        File[] files = vaDir.listFiles();
        if (files == null || files.length == 0) {
            Logger.error("FGC_TAG", "no virtualApp info files");
            return new Properties();
        }
        // 解析文件内容
        getFlowId(virtualAppId);
        new HashMap<>();
        Properties properties = new Properties();
        String script = readScript(properties, files);

        String vaType = properties.getProperty("virtualAppModelType");
        // Only DSL apps are parsed. Any other type, including a missing one, is reported to
        // HiAnalytics and gets an empty map.
        if (!"DSL".equals(vaType)) {
            HiAnalyticsReporter.getInstance().logError("readVirtualAppAttributes not support JS");
            return new HashMap<>();
        }

        // The script is parsed as a JSON object and its underlying map is returned. A null parse
        // result becomes an empty map.
        JSONObject jsonObject = JSON.parseObject(script);
        Map<String, Object> attrDict = Objects.isNull(jsonObject) ? null : jsonObject.getInnerMap();
        return Objects.isNull(attrDict) ? new HashMap<>() : attrDict;
    }

    /**
     * Static and read-only: throws when virtual_apps or the app folder is missing, masking the id
     * in the message.
     */
    public static File getVirtualAppDir(String vaId) throws VirtualServiceException {
        File validDir = getVirtualAppsDir();
        File virtualAppDir = new File(validDir, vaId);
        if (!virtualAppDir.exists() || !virtualAppDir.isDirectory()) {
            throw new VirtualServiceException("no folder 'virtualApp' #" + StringUtils.maskSensitive(vaId));
        }
        return virtualAppDir;
    }
}
