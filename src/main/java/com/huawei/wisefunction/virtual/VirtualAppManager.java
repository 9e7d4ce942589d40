/*
 * Keeps a local store of scripted cards, each identified by a vaId and holding Base64-delivered
 * code plus registration Properties. It refreshes that code from a cloud service through
 * RestClient (a getDetail call per id batch, and a getBrief call for the full list), then saves
 * each script and registers its flow with EventManager. It also runs cards on command or on
 * incoming events. The executingVaIds map, guarded by the manager's monitor, records which cards
 * have a fetch in flight: buildCutOverMap marks them before a request, and handleDetailResponse,
 * the failure callbacks or clearExecuting unmark them. RegIdCache holds ids added by removeVas,
 * and every cut-over path removes those ids again when it ends. Slow work is queued on
 * ThreadPools.defaultExecutor, while flow registration goes through ThreadPools.serialExecutor.
 */
package com.huawei.wisefunction.virtual;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.bean.ExecuteCmd;
import com.huawei.wisefunction.cache.CameraEventCache;
import com.huawei.wisefunction.cache.RegIdCache;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.EventManager;
import com.huawei.wisefunction.engine.EventTriggerRule;
import com.huawei.wisefunction.framework.invoker.CloudActionInvoker;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.network.NetworkManager;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.trigger.proxy.EventHandler;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.FileUtil;
import com.huawei.wisefunction.util.HolidayInfoManager;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.OnceTryUtil;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.ThreadNamer;
import com.huawei.wisefunction.virtual.exception.VirtualServiceException;
import com.huawei.wisefunction.virtual.network.VirtualAppBody;
import com.huawei.wisefunction.virtual.network.VirtualAppBriefRes;
import com.huawei.wisefunction.virtual.network.VirtualAppCodeInfo;
import com.huawei.wisefunction.virtual.network.VirtualAppDetailReq;
import com.huawei.wisefunction.virtual.network.VirtualAppDetailRes;
import com.huawei.wisefunction.virtual.network.VirtualAppService;
import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.virtual.utils.RemainingJsCutOver;
import com.huawei.wisefunction.workflow.FlowEnvUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.fgc.service.ErrorLogger;
import unnamed.PairMapUtil;
import unnamed.MapUtils;
import androidx.annotation.NonNull;

/**
 * VA的管理类
 */
public class VirtualAppManager implements VaManagerApi, EventHandler {

    /**
     * 预置卡片
     */
    public static final String TYPE_PRESET = "preset";

    /**
     * 拉取更新卡片
     */
    public static final String TYPE_UPDATE = "update";

    /**
     * 初始化卡片
     */
    public static final String TYPE_INIT = "init";

    /**
     * 立即执行卡片
     */
    public static final String TYPE_EXECUTE = "execute";

    /**
     * 后置执行卡片
     */
    public static final String TYPE_AFTER_EXECUTE = "after_execute";

    /**
     * cutOverWithType splits the ids that need refreshing into getDetail requests of at most this
     * many ids. For example, 450 ids produce requests of 200, 200 and 50, taken in HashMap key
     * order.
     */
    public static final int BATCH_SIZE = 200;

    /**
     * Store of deployed scripts and their registration properties. The constructor installs
     * deleteFlow as its visitor callback.
     */
    public VirtualAppRepo repository;

    /**
     * Maps a vaId to the version currently being fetched or deployed, with "" or null when no
     * version is known. It is only read and written inside synchronized (this) blocks.
     * buildCutOverMap uses it to skip a second request for the same non-empty version.
     */
    public final Map<String, String> executingVaIds = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first initialised, which
     * makes creation lazy and thread-safe without explicit locking.
     */
    public static final class SingletonHolder {

        public static final VirtualAppManager INSTANCE = new VirtualAppManager();

        public static VirtualAppManager getInstance() {
            return INSTANCE;
        }
    }

    public VirtualAppManager() {
        // Wires the repository so that it calls deleteFlow as its visitor with each card's
        // properties and code.
        this.repository = new VirtualAppRepo().setVisitor(VirtualAppManager::deleteFlow);
    }

    public static VirtualAppManager getInstance() {
        // Returns the holder's shared instance. Every static helper in this file that needs the
        // manager goes through here.
        return SingletonHolder.getInstance();
    }

    /**
     * 初始化VA，主要是清理过期索引
     */
    public void startInitTask() {
        // Queued on the serial executor, the same one used for flow registration in
        // initDeviceRuntime, deployCodeInfo, executeLater and deleteFlow.
        ThreadPools.serialExecutor.execute(VirtualAppManager::clearReferences);
    }

    /**
     * 记录发送卡片中
     *
     * @param vaId 卡片id
     */
    public final void markExecuting(String vaId) {
        // Records an empty version, so a later buildCutOverMap call for this id with an empty
        // version still sends a request.
        synchronized (this) {
            executingVaIds.put(vaId, "");
        }
    }

    /**
     * Base64 解码
     *
     * @param base64Code base64编码
     * @return string
     */
    public final String decodeBase64(final String base64Code) {
        byte[] bytes;
        try {
            // Base64.DEFAULT tolerates line breaks in the input. Malformed input throws
            // IllegalArgumentException, which is mapped to "", and callers treat an empty result
            // as a bad script.
            bytes = Base64.decode(base64Code, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_TAG", "illegal base64");
            return "";
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 更新卡片引用文件，清理脏数据
     */
    public static void clearReferences() {
        // Static, so it can be passed as a method reference. That is why it builds its own
        // repository instead of using the field. It refreshes references first and then deletes
        // the files/fgc/references directory in app storage.
        new VirtualAppRepo().updateRef();
        Context context = AndroidUtil.getApplication();
        File root = new File(context.getFilesDir(), "fgc");
        FileUtil.delete(new File(root, "references"));
    }

    @Override
    public boolean isVaRunning(String vaId) {
        // Here "running" only means the id is in RegIdCache. removeVas adds ids to it, and the
        // cut-over paths remove them.
        ApiRegexValidator.REG_ID_COMMON.validate(vaId);
        return RegIdCache.getInstance().contains(vaId);
    }

    @Override
    public boolean isVaDeployed(String vaId) {
        ApiRegexValidator.REG_ID_COMMON.validate(vaId);
        return repository.existsVirtualApp(vaId);
    }

    /**
     * 初始化设备侧运行环境，注册本地卡片
     */
    public void initDeviceRuntime() {
        Logger.info("FGC_TAG", "init device runtime");
        // Network state is read once, on the calling thread, before the task is queued. All cards
        // visited later follow that one snapshot.
        boolean networkAvailable = !NetworkUtil.isNetworkUnavailable();
        // Three parallel lists: index i describes the same card in each. cutOverWithType rejects
        // versions that differ in length from vaIds.
        List<String> vaIds = new ArrayList<>();
        List<String> versions = new ArrayList<>();
        List<String> extensions = new ArrayList<>();
        ThreadPools.serialExecutor.execute(() -> {
            repository.visitAllVirtualApps((regProps, code) -> {
                String flowId = regProps.getProperty("flowId");
                // A card without a flowId is neither refreshed nor registered.
                if (TextUtils.isEmpty(flowId)) {
                    Logger.error("FGC_TAG", "illegal fid");
                    return;
                }

                ThreadNamer.runWithThreadTag(regProps.getProperty("virtualAppId"), () -> {
                    // 网络可用时，收集需要到云侧拉取最新脚本的卡片
                    if (RemainingJsCutOver.isNotDslType(regProps.getProperty("virtualAppModelType")) && networkAvailable) {
                        vaIds.add(regProps.getProperty("virtualAppId"));
                        versions.add("");
                        JSONObject extension = new JSONObject();
                        try {
                            extension.put("scenarioId", regProps.getProperty("scenarioId"));
                        } catch (JSONException e) {
                            // On a JSON error the card is skipped: it is not queued and not
                            // registered locally.
                            ErrorLogger.logError("initDevice parse json err, vaId#", "virtualAppId", "FGC_TAG");
                            return;
                        }
                        extensions.add(extension.toString());
                    } else {
                        Map<String, String> params = buildParams(regProps.getProperty("virtualAppId"), regProps, "deploySource.local");
                        EventManager.getInstance().registerFlow(flowId, code, params);
                    }
                });
            });

            // Runs inside the same serial task after the visit, so the lists are complete when
            // passed on. TYPE_UPDATE makes cutOverWithType report through HiAnalytics instead of
            // plain logging.
            if (!vaIds.isEmpty()) {
                Logger.info("FGC_TAG", "initial VirtualApps for dsl...");
                cutOverWithType(vaIds.toArray(new String[0]), versions.toArray(new String[0]), extensions.toArray(new String[0]),
                        null, TYPE_UPDATE);
            }
            Logger.info("FGC_TAG", "initial VirtualApps end...");
        });
    }

    /**
     * Fetches the latest code for one card and then runs it through executeAfterCutOver. That run
     * happens whether the fetch succeeds or fails, so the card still executes on stale local code.
     */
    public final void cutOverAndExecute(Event event) {
        String vaId = event.getVirtualAppId();
        HiAnalyticsReporter.getInstance().logInfo("cutOverAndExecuteVA#vaId=" + StringUtils.maskSensitive(vaId));
        if (TextUtils.isEmpty(vaId)) {
            Logger.error("FGC_TAG", "cutOverAndExecuteVA#illegal vaId");
            return;
        }
        Logger.info("FGC_TAG", "cutOverAndExecuteVA#" + StringUtils.maskSensitive(vaId));
        // isBlank also rejects whitespace-only ids, which the isEmpty check above lets through.
        if (StringUtils.isBlank(vaId)) {
            Logger.error("FGC_TAG", "cutOverAndExecuteVA#vaId empty");
            return;
        }
        String[] vaIds = {vaId};
        // An empty version makes buildCutOverMap include the card unless it is a locally verified
        // card. A locally verified card is registered through executeLater and left out of the
        // map.
        String[] versions = {""};
        String[] extensions = new String[1];
        com.alibaba.fastjson.JSONObject extension = new com.alibaba.fastjson.JSONObject();
        extension.put("scenarioId", event.getScenarioId());
        extensions[0] = extension.toJSONString();
        Map<String, Pair<String, String>> cutOverMap = buildCutOverMap(vaIds, versions, extensions);
        // An empty map means no fetch is needed. The id leaves RegIdCache and nothing more is done
        // here.
        if (cutOverMap.isEmpty()) {
            HiAnalyticsReporter.getInstance().logError("cutOverAndExecuteVA#has no virtualApp to update");
            RegIdCache.getInstance().removeRegIds(vaIds);
            return;
        }
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            HiAnalyticsReporter.getInstance().logError("cutOverAndExecuteVA#illegal client");
            return;
        }

        // Local class that captures vaIds, cutOverMap and event from this call. Each request
        // therefore gets its own callback state.
        class CutOverCallback implements ResultCallback<VirtualAppDetailRes> {
            private final String vaId;

            CutOverCallback(String vaId) {
                this.vaId = vaId;
            }

            @Override
            public void onResponse(Response<VirtualAppDetailRes> response) {
                // handleDetailResponse clears the executing mark and RegIdCache entries on every
                // path, so execution can follow straight after it.
                handleDetailResponse(response, vaIds, cutOverMap, null, TYPE_EXECUTE);
                executeAfterCutOver(this.vaId, event);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // handleDetailResponse is not reached on failure, so the mark and RegIdCache entry
                // are cleared here before falling back to the local script.
                clearExecuting(this.vaId);
                RegIdCache.getInstance().removeRegIds(vaIds);
                HiAnalyticsReporter.getInstance().logError(
                    "cutOverAndExecuteVA.onFailure,vaId#" + StringUtils.maskSensitive(this.vaId));
                executeAfterCutOver(this.vaId, event);
            }
        }
        Logger.info("FGC_TAG", "cutOver request vaId#" + StringUtils.maskSensitive(vaId));
        VirtualAppDetailReq req = new VirtualAppDetailReq().setVaIds(vaIds);
        // enqueue is asynchronous, so this method returns before either callback runs.
        restClient.create(VirtualAppService.class).getDetail(req).enqueue(new CutOverCallback(vaId));
    }

    /**
     * 在待发卡跳转的vaId到version的map里，根据入参更新结果
     *
     * @param vaIds      vaId列表
     * @param versions   版本列表
     * @param extensions 拓展字段
     * @return map
     */
    public final Map<String, Pair<String, String>> buildCutOverMap(String[] vaIds, String[] versions, String[] extensions) {
        // Phase one runs under the lock and stops at the shortest of the three arrays. A non-empty
        // version is skipped when that same version is already marked. Example: vaIds {a,b},
        // versions {"3",""}, executingVaIds {a:"3"}: a is skipped, while b is marked "" and kept.
        // An empty or null version is always kept and marked.
        Map<String, Pair<String, String>> cutOverMap = new HashMap<>();
        synchronized (this) {
            for (int i = 0; i < vaIds.length && i < versions.length && i < extensions.length; i++) {
                if (TextUtils.isEmpty(vaIds[i])) {
                    continue;
                }
                if (versions[i] != null && !"".equals(versions[i])) {
                    if (!versions[i].equals(executingVaIds.get(vaIds[i]))) {
                        executingVaIds.put(vaIds[i], versions[i]);
                        cutOverMap.put(vaIds[i], new Pair<>(versions[i], extensions[i]));
                    }
                } else {
                    cutOverMap.put(vaIds[i], new Pair<>(versions[i], extensions[i]));
                    executingVaIds.put(vaIds[i], versions[i]);
                }
            }
        }
        // Phase two runs outside the lock and reads each card's stored properties. Cards passing
        // isNotDslType get their extension rewritten with the stored version. Other cards whose
        // stored version verifies and whose flow file exists are not fetched: their mark is
        // cleared and they are re-registered through executeLater. Everything else is returned for
        // fetching.
        Map<String, Pair<String, String>> needCutOverMap = new HashMap<>();
        cutOverMap.forEach((vaId, pair) -> {
            Properties regProps = repository.readVirtualAppProperties(vaId);
            boolean isDslType = RemainingJsCutOver.isNotDslType(regProps.getProperty("virtualAppModelType"));
            String version = pair.first;
            String extension = pair.second;
            if (isDslType) {
                extension = getCutOverExtension(extension, regProps.getProperty("version"));
            }
            if (!isDslType && repository.verifyVersion(regProps, version) && repository.hasFlowFile(vaId)) {
                clearExecuting(vaId);
                executeLater(vaId);
            } else {
                needCutOverMap.put(vaId, new Pair<>(version, extension));
            }
        });

        return needCutOverMap;
    }

    /**
     * 异步拉最新卡片，然后进行执行判断。
     *
     * @param event event
     */
    public void cutOverAndExecuteAsync(Event event) {
        // Moves the network round trip off the caller's thread.
        ThreadPools.defaultExecutor.execute(() -> cutOverAndExecute(event));
    }

    @Override
    public void cancelVas(String[] vaIds) {
        // A null array means all cards: it wipes the repository, every trigger record, the camera
        // cache and RegIdCache.
        if (vaIds == null) {
            repository.deleteAll();
            TriggerRecordDao.SingletonHolder.getInstance().clearAll();
            CameraEventCache.getInstance().reset();
            RegIdCache.getInstance().clear();
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validateArray(vaIds, 10000);
        for (String vaId : vaIds) {
            // The flowId must be read before deleteVirtualApp, because the stored properties are
            // gone afterwards. The lock is released with force true before the card's data is
            // removed.
            String flowId = repository.getFlowId(vaId);
            if (!TextUtils.isEmpty(flowId)) {
                WorkFlowLock.getInstance().release(flowId, true);
            }
            repository.deleteVirtualApp(vaId);
            TriggerRecordDao.getInstance().deleteByTraceId(vaId);
            RegIdCache.getInstance().removeRegId(vaId);
            CameraEventCache.getInstance().removeScenario(vaId);
        }
    }

    /**
     * 下载卡片并执行。
     *
     * @param cmd cmd
     */
    public final void deployAndExecute(ExecuteCmd cmd) {
        // A card already in the store runs at once without contacting the cloud.
        if (repository.existsVirtualApp(cmd.getVaId())) {
            executeCmd(cmd);
            return;
        }
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal client");
            return;
        }

        // The mark is set before the blocking request, and every early return below clears it
        // again.
        markExecuting(cmd.getVaId());
        VirtualAppDetailReq req = new VirtualAppDetailReq().setVaIds(new String[] {cmd.getVaId()});
        Response<VirtualAppDetailRes> response;
        try {
            // execute() blocks. dispatchCmd therefore calls this on defaultExecutor.
            response = restClient.create(VirtualAppService.class).getDetail(req).execute();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "IOException");
            // remove vaId in currently
            clearExecuting(cmd.getVaId());
            return;
        }
        if (!response.isOK()) {
            Logger.error("FGC_TAG", "deploy#" + response.getCode());
            // remove vaId in currently
            clearExecuting(cmd.getVaId());
            return;
        }

        String scenarioId;
        try {
            // The scenarioId comes from the command's extension JSON. A null extension makes the
            // JSONObject constructor throw NullPointerException, which is caught together with
            // parse errors.
            JSONObject jsonObject = new JSONObject(cmd.getExtension());
            scenarioId = jsonObject.getString("scenarioId");
        } catch (JSONException | NullPointerException e) {
            Logger.error("FGC_TAG", "JSONException or NullPointerException");
            // remove vaId in currently
            clearExecuting(cmd.getVaId());
            return;
        }
        VirtualAppDetailRes body = response.getBody();
        Map<String, VirtualAppCodeInfo> vaId2CodeInfoMap = body.getVaId2CodeInfoMap();
        for (Map.Entry<String, VirtualAppCodeInfo> entry : vaId2CodeInfoMap.entrySet()) {
            VirtualAppCodeInfo codeInfo = entry.getValue();
            // The size limit is checked on the still-encoded text, and oversized entries are
            // skipped before decoding.
            if (codeInfo.getCode() != null &&
                            codeInfo.getCode().length() > EngineConfig.getInstance().getFlowSizeLimit()) {
                HiAnalyticsReporter.getInstance().logInfo("deployAndExecuteVA#single flow size over");
                Logger.error("FGC_TAG", "deployAndExecuteVA#single flow size over");
                continue;
            }
            String code = decodeBase64(codeInfo.getCode());
            if (TextUtils.isEmpty(code)) {
                Logger.error("FGC_TAG", "illegal script to deploy and execute.vid#" +
                    StringUtils.maskSensitive(cmd.getVaId()));
                continue;
            }
            codeInfo.setCode(code);
            // Deployed with an empty version. The isNotSpecialScript result decides whether
            // buildProperties tags the model type as "DSL".
            Properties regProps = buildProperties("", scenarioId,
                    codeInfo.getFlowId(), RemainingJsCutOver.isNotSpecialScript(code));
            deployCodeInfo(codeInfo, regProps, code);
        }
        // remove vaId in currently
        clearExecuting(cmd.getVaId());
        // Runs even when no entry deployed. In that case executeCmd returns -6, and the result is
        // not used here.
        executeCmd(cmd);
    }

    /**
     * VA功能匹配并且配置、注册
     *
     * @param code      脚本
     * @param vaId      vaId
     * @param regProps  regProps
     */
    public static void matchAndRegister(String code, String vaId, Properties regProps) {
        // Registers one stored card's flow with EventManager using source "deploySource.other".
        if (TextUtils.isEmpty(code)) {
            ErrorLogger.logError("illegal script to match.vid#", vaId, "FGC_TAG");
            return;
        }
        String flowId = regProps.getProperty("flowId");
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "illegal flowId");
            return;
        }
        EventManager instance = EventManager.getInstance();
        // A flow already known to EventManager is left as it is, so calling this again is
        // harmless.
        if (instance.hasFlow(flowId)) {
            StringUtils.maskSensitive(flowId);
            return;
        }
        Map<String, String> params = PairMapUtil.newPairMap("virtualAppId", vaId,
                "deploySource", "deploySource.other");
        // autoEvent carries the stored "enable" value, which buildProperties always sets to
        // "true".
        params.put("autoEvent", regProps.getProperty("enable"));
        params.put("scenarioId", regProps.getProperty("scenarioId"));
        params.put("virtualAppModelType", regProps.getProperty("virtualAppModelType"));
        EventManager.InstanceHolder.getInstance().registerFlow(flowId, code, params);
    }

    /**
     * Removes each id whatever version it was marked with.
     */
    public final void unmarkExecuting(String[] vaIds) {
        synchronized (this) {
            for (String vaId : vaIds) {
                executingVaIds.remove(vaId);
            }
        }
    }

    /**
     * 部署 virtualApp
     *
     * @param codeInfo code 信息
     * @param regProps 注册信息
     * @param code     code
     * @return 是否部署成功
     */
    public final boolean deployCodeInfo(VirtualAppCodeInfo codeInfo, Properties regProps, String code) {
        // For once-try scripts the expiry is saved both through OnceTryUtil and in regProps before
        // the save. That lets deleteFlow check isOnceTryExpired on the stored properties later.
        if (OnceTryUtil.isOnceTryConfig(code)) {
            String onceTryExpireTime = String.valueOf(OnceTryUtil.getOnceTryExpireTime());
            OnceTryUtil.saveOnceTry(codeInfo.getVirtualAppId(), onceTryExpireTime);
            regProps.put("onceTry", String.valueOf(true));
            regProps.put("onceTryExpireTime", onceTryExpireTime);
        }
        // Registration is queued only after a successful save. A true result therefore means the
        // card is stored, but its flow may not be registered yet.
        if (repository.saveVirtualApp(codeInfo, regProps)) {
            Logger.info("FGC_TAG", "success to add virtualApp from deploy#" + StringUtils.maskSensitive(codeInfo.getVirtualAppId()));
            ThreadPools.serialExecutor.execute(() -> ThreadNamer.runWithThreadTag(codeInfo.getVirtualAppId(),
                () -> {
                    final Map<String, String> params = buildParams(codeInfo.getVirtualAppId(),
                        regProps, "deploySource.other");
                    EventManager.getInstance().registerFlow(codeInfo.getFlowId(), code, params);
                    Logger.info("FGC_TAG", "register flow for " +
                        regProps.getProperty("virtualAppModelType"));
                }
            ));
            return true;
        } else {
            HiAnalyticsReporter.getInstance().logError("fail to deploy vaId#" +
                StringUtils.maskSensitive(codeInfo.getVirtualAppId()));
            return false;
        }
    }

    @Override
    public void dispatchCmd(ExecuteCmd cmd) {
        // Validation runs inside the task, so an invalid command fails on the pool thread and not
        // in the caller.
        ThreadPools.defaultExecutor.execute(() -> {
            ApiParamValidator.validateExecuteCmd(cmd);
            ThreadNamer.runWithThreadTag(cmd.getVaId(), () -> {
                deployAndExecute(cmd);
            });
        });
    }

    /**
     * 通过版本和extension组装cut over需要的extension
     *
     * @param extension extension
     * @param version   version
     * @return string
     */
    public final String getCutOverExtension(String extension, String version) {
        // Example: extension {"scenarioId":"s1"} with version "7" gives
        // {"scenarioId":"s1","version":"7","deploySource":"deploySource.cutOver"}. A blank or
        // unparsable extension leaves only version and deploySource. registerCodeInfos reads these
        // keys back to decide shouldDeploy.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        if (!StringUtils.isBlank(extension)) {
            try {
                json = JSON.parseObject(extension);
            } catch (Exception e) {
                Logger.error("FGC_TAG", "getCutOverExtension parse extension Exception");
            }
        }
        json.put("version", version);
        json.put("deploySource", "deploySource.cutOver");
        return json.toString();
    }

    @Override
    public boolean isVaEnabled(String vaId) {
        ApiRegexValidator.REG_ID_COMMON.validate(vaId);
        // "Enabled" here means the card's flow holds a running lock in WorkFlowLock. executeCmd
        // uses this check to refuse a second concurrent run with -3.
        String flowId = repository.getFlowId(vaId);
        return WorkFlowLock.getInstance().isRunning(flowId);
    }

    @Override
    public String[] getVaIdsByType(int type) {
        return new String[] {};
    }

    /**
     * 获取正在运行的卡片状态
     *
     * @return map
     */
    @Override
    public Map<String, Boolean> getVaStates() {
        Map<String, Boolean> states = new HashMap<>();
        // Only running cards get an entry, always true. Idle cards are simply absent from the map.
        repository.visitAllProperties((k, v) -> markRunning(states, k, v));
        return states;
    }

    @Override
    public void updateVas(String[] vaIds, String type) {
        if (vaIds == null || vaIds.length == 0) {
            Logger.error("FGC_TAG", "illegal vaIds");
            return;
        }
        for (String vaId : vaIds) {
            this.stopVirtualApp(vaId);
        }
    }

    /**
     * 根据部署的脚本生成注册属性
     *
     * @param version        version
     * @param scenarioId     场景id
     * @param flowId         flowId
     * @param isSpecialModel isSpecialModel
     * @return Properties
     */
    public final Properties buildProperties(String version, String scenarioId, String flowId, boolean isSpecialModel) {
        // enable is always "true". virtualAppModelType is set to "DSL" only when the flag is true
        // and is absent otherwise. Properties.setProperty rejects null values, so a null
        // scenarioId, version or flowId throws NullPointerException.
        Properties regProps = new Properties();
        regProps.setProperty("version", version);
        regProps.setProperty("enable", String.valueOf(true));
        regProps.setProperty("scenarioId", scenarioId);
        regProps.setProperty("flowId", flowId);
        if (isSpecialModel) {
            regProps.setProperty("virtualAppModelType", "DSL");
        }
        return regProps;
    }

    public final Map<String, String> buildParams(String vaId, Properties regProps, String source) {
        // A HashMap accepts null values, so properties missing from regProps become null entries.
        Map<String, String> params = new HashMap<>();
        params.put("autoEvent", regProps.getProperty("enable"));
        params.put("virtualAppId", vaId);
        params.put("deploySource", source);
        params.put("scenarioId", regProps.getProperty("scenarioId"));
        params.put("virtualAppModelType", regProps.getProperty("virtualAppModelType"));
        return params;
    }

    @Override
    public void handleEvent(@NonNull Event event) {
        String vaId = event.getVirtualAppId();
        if (TextUtils.isEmpty(vaId)) {
            Logger.error("FGC_TAG", "illegal vid, can not fire VirtualApp");
            return;
        }
        ThreadNamer.runWithThreadTag(vaId, () -> {
            // Nothing fires unless the repository holds the card.
            repository.visitVirtualApp(vaId, (regProps, code) -> fireEvent(vaId, event, regProps, code));
        });
    }

    public static void fireEvent(String vaId, Event event, Properties regProps, String code) {
        if (TextUtils.isEmpty(code)) {
            ErrorLogger.logError("illegal script to auto.vid#", vaId, "FGC_TAG");
            return;
        }
        // Logs the vaId through AppendInfoLogger with this prefix.
        AppendInfoLogger.appendEncodedAndLogInfo(vaId, new StringBuilder("fire by .vid#"), "FGC_TAG");
        try {
            EventManager eventManager = EventManager.getInstance();
            // If the stored properties are not a DSL model and the network is up, the event is
            // handed to EventTriggerRule.cutOver and the local code is not run. When offline,
            // execution falls through to the local script.
            event.setDslModelFromLocalProperties(eventManager.isDslModel(regProps));
            if (!event.isDslModelFromLocalProperties()) {
                Logger.warn("FGC_TAG", "not dsl model,check network and do cutOver");
                if (NetworkUtil.isNetworkUnavailable()) {
                    HiAnalyticsReporter.getInstance().logInfo("doCutOverAndExecute, no network.");
                } else {
                    EventTriggerRule eventTriggerRule = new EventTriggerRule();
                    eventTriggerRule.cutOver(event);
                    return;
                }
            }
            EventTriggerRule eventTriggerRule = eventManager.buildRule(event, code, regProps);
            if (eventTriggerRule != null) {
                eventTriggerRule.executeAsync(event);
            } else {
                Logger.error("FGC_Event", "VirtualAppMgr.callback#eventTrigger is null");
            }
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_Event", "vamgr callback, buildRule#IllegalArgumentException");
        }
    }

    /**
     * 更新索引
     *
     * @param vaIds vaId列表
     */
    public final void removeBriefs(List<String> vaIds) {
        // The flowId snapshot must be taken before deleteExcept, because the deleted cards'
        // properties cannot be read afterwards. It is used to release their locks.
        Map<String, String> flowIds = new HashMap<>();
        repository.visitAllProperties((k, v) -> flowIds.put(k, v.getProperty("flowId")));
        // Keeps only the listed ids. Each removed card then loses its trigger records, RegIdCache
        // entry, camera scenario and flow lock.
        List<String> removeVaIds = repository.deleteExcept(vaIds);
        for (String vaId : removeVaIds) {
            TriggerRecordDao.getInstance().deleteByTraceId(vaId);
            RegIdCache.getInstance().removeRegId(vaId);
            CameraEventCache.getInstance().removeScenario(vaId);
            String flowId = flowIds.get(vaId);
            if (!TextUtils.isEmpty(flowId)) {
                WorkFlowLock.getInstance().release(flowId, true);
            }
        }
    }

    @Override
    public void recordVaEvent(String vaId, String version, String body) {
        // The finally block clears the executing mark for the vaId argument on every path,
        // including early returns and validator exceptions.
        String vaVersion = version;
        String vaId1 = vaId;
        String vaBody = body;
        try {
            JSONObject bodyJson;
            try {
                bodyJson = new JSONObject(vaBody);
            } catch (JSONException e) {
                return;
            }
            // The checks run in order: body JSON, scenarioId, code, encoded size, decoding, the
            // body's own virtualAppId, flowId. Any failure returns without deploying.
            String scenarioId = bodyJson.optString("scenarioId");
            if (StringUtils.isBlank(scenarioId)) {
                Logger.warn("FGC_TAG", "illegal scenarioId");
                return;
            }
            String encodeCode = bodyJson.optString("code");
            if (StringUtils.isBlank(encodeCode)) {
                Logger.error("FGC_TAG", "illegal code");
                return;
            }
            if (encodeCode.length() > EngineConfig.getInstance().getFlowSizeLimit()) {
                HiAnalyticsReporter.getInstance().logInfo("deployVA#single flow size over");
                Logger.error("FGC_TAG", "deployVA#single flow size over");
                return;
            }
            String code = decodeBase64(encodeCode);
            if (TextUtils.isEmpty(code)) {
                Logger.error("FGC_TAG", "illegal script");
                return;
            }
            VirtualAppCodeInfo codeInfo = new VirtualAppCodeInfo();
            String vaId2 = bodyJson.optString("virtualAppId");
            if (StringUtils.isBlank(vaId2)) {
                Logger.error("FGC_TAG", "illegal vaId");
                return;
            }
            // The stored card uses the id from the body. The vaId argument is used only for
            // validation, the version check and the executing mark.
            codeInfo.setVirtualAppId(vaId2);
            String flowId = bodyJson.optString("flowId");
            if (StringUtils.isBlank(flowId)) {
                Logger.error("FGC_TAG", "illegal flowId");
                return;
            }
            codeInfo.setFlowId(flowId);
            codeInfo.setCode(code);
            boolean isNeedReportExecuteLog;
            try {
                isNeedReportExecuteLog = bodyJson.getBoolean("isNeedReportExecuteLog");
            } catch (JSONException e) {
                Logger.warn("FGC_TAG", "illegal isNeedReportExecuteLog");
                // A missing or non-boolean flag falls back to true, which matches the default
                // runExecute uses.
                isNeedReportExecuteLog = true;
            }
            if (StringUtils.isBlank(vaId1)) {
                Logger.error("FGC_TAG", "illegal vaId");
                return;
            }
            if (StringUtils.isBlank(vaVersion)) {
                Logger.error("FGC_TAG", "illegal version");
                return;
            }
            ApiRegexValidator.REG_ID_COMMON.validate(vaId1);
            ApiRegexValidator.REG_VERSION_COMMON.validate(vaVersion);
            ApiParamValidator.checkStringSize(vaBody);
            // Returns without deploying when the stored card already has this version.
            if (repository.isVersionMatch(vaId1, vaVersion)) {
                Logger.warn("FGC_TAG", "already deployed version#" + vaVersion);
                return;
            }
            Properties regProps = buildProperties(vaVersion, scenarioId, codeInfo.getFlowId(), RemainingJsCutOver.isNotSpecialScript(code));
            // Defaults to false when "online" is absent. runExecute defaults a missing value to
            // true.
            regProps.setProperty("checkVersionFromCloud", String.valueOf(bodyJson.optBoolean("online", false)));
            regProps.setProperty("isNeedReportExecuteLog", String.valueOf(isNeedReportExecuteLog));
            deployCodeInfo(codeInfo, regProps, code);
        } finally {
            clearExecuting(vaId1);
        }
    }

    @Override
    public void deployVasBatch(String[] vaIds, String[] versions, String[] extensions) {
        // Versions are checked with the same id pattern. The call passes a null type, so
        // cutOverWithType logs plainly.
        ApiRegexValidator.REG_ID_COMMON.validateArray(vaIds, 10000);
        ApiRegexValidator.REG_ID_COMMON.validateArray(versions, 10000);
        cutOverWithCallback(vaIds, versions, extensions, null);
    }

    /**
     * 卡片更新
     *
     * @param vaIdsOri   vaIdsOri
     * @param versionsOri versionsOri
     * @param extensions extensions
     * @param callback   callback
     */
    public void cutOverWithCallback(final String[] vaIdsOri, final String[] versionsOri,
                                    String[] extensions, DeployedVisitor<Properties, String> callback) {
        cutOverWithType(vaIdsOri, versionsOri, extensions, callback, null);
    }

    /**
     * 卡片更新
     *
     * @param vaIds      vaId
     * @param versions   versions
     * @param extensions extension
     * @param callback   callback
     * @param type       type
     */
    public void cutOverWithType(final String[] vaIds, final String[] versions, String[] extensions,
                                DeployedVisitor<Properties, String> callback, String type) {
        // A blank type selects plain logging, while a set type reports each outcome through
        // HiAnalytics.
        if (StringUtils.isBlank(type)) {
            Logger.info("FGC_TAG", "deploy#" + StringUtils.maskArray(vaIds));
        } else {
            HiAnalyticsReporter.getInstance().logInfo("cutOver#vaIds=" +
                StringUtils.maskArray(vaIds) + ",Type#" + type);
        }
        if (vaIds == null || vaIds.length == 0) {
            if (StringUtils.isBlank(type)) {
                Logger.warn("FGC_TAG", "vaIds empty, use brief");
            } else {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#vaIds empty, use brief,Type#" + type);
            }
            // With no ids, a full brief sync runs on defaultExecutor. That sync removes stale
            // cards and deploys missing preset cards.
            ThreadPools.defaultExecutor.execute(this::clearVas);
            return;
        }
        // Both invalid-version cases drop the ids from RegIdCache, which ends their pending state.
        if (versions == null || versions.length == 0) {
            if (StringUtils.isBlank(type)) {
                Logger.warn("FGC_TAG", "illegal versions");
            } else {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#illegal versions,Type#" + type);
            }
            RegIdCache.getInstance().removeRegIds(vaIds);
            return;
        }
        if (vaIds.length != versions.length) {
            if (StringUtils.isBlank(type)) {
                Logger.error("FGC_TAG", "length not match");
            } else {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#length not match,Type#" + type);
            }
            RegIdCache.getInstance().removeRegIds(vaIds);
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validateArray(vaIds, 10000);
        ApiRegexValidator.REG_ID_COMMON.validateArray(versions, 10000);
        // Marks the ids as executing. Every later exit, the failure callback, or
        // handleDetailResponse unmarks them. buildCutOverMap reads extensions.length, so
        // extensions must not be null.
        Map<String, Pair<String, String>> cutOverMap = buildCutOverMap(vaIds, versions, extensions);
        if (cutOverMap.isEmpty()) {
            Logger.warn("FGC_TAG", "has no virtualApp to update");
            RegIdCache.getInstance().removeRegIds(vaIds);
            if (!StringUtils.isBlank(type)) {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#has no virtualApp to update,Type#" + type);
            }
            return;
        }

        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.warn("FGC_TAG", "illegal client");
            // unmarkExecuting is given every id passed in, including ids that were filtered out of
            // the map.
            unmarkExecuting(vaIds);
            RegIdCache.getInstance().removeRegIds(vaIds);
            if (!StringUtils.isBlank(type)) {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#illegal client,Type#" + type);
            }
            return;
        }

        // Each batch gets its own callback holding only that batch's ids. The whole cutOverMap is
        // passed on too, but it is only used as a lookup by the ids the response returns.
        class DetailCallback implements ResultCallback<VirtualAppDetailRes> {
            private final String[] vaIds;
            private final String type;

            DetailCallback(String[] vaIds, String type) {
                this.vaIds = vaIds;
                this.type = type;
            }

            @Override
            public void onFailure(Throwable throwable) {
                unmarkExecuting(vaIds);
                RegIdCache.getInstance().removeRegIds(vaIds);
                Logger.error("FGC_TAG", "fail to detail vid#" + StringUtils.maskArray(vaIds));
                if (!StringUtils.isBlank(type)) {
                    HiAnalyticsReporter.getInstance().logError("CutOverJS#onFailure,Type#" + type);
                }
            }

            @Override
            public void onResponse(Response<VirtualAppDetailRes> response) {
                handleDetailResponse(response, vaIds, cutOverMap, callback, type);
            }
        }
        // i counts every key, and a batch is flushed when it reaches BATCH_SIZE or the last key.
        // Example: 450 keys send 200 at i=200, 200 at i=400 and 50 at i=450. A successful batch
        // triggers its own clearVas in handleDetailResponse.
        List<String> tempVaId = new ArrayList<>();
        int totalVaIds = cutOverMap.keySet().size();
        int i = 0;
        Logger.info("FGC_TAG", "request total vaids size#" + totalVaIds);
        for (String key : cutOverMap.keySet()) {
            tempVaId.add(key);
            i++;
            if (i == totalVaIds || tempVaId.size() == BATCH_SIZE) {
                String[] detailVas = tempVaId.toArray(new String[tempVaId.size()]);
                tempVaId.clear();
                VirtualAppDetailReq req = new VirtualAppDetailReq().setVaIds(detailVas);
                restClient.create(VirtualAppService.class).getDetail(req).enqueue(new DetailCallback(detailVas, type));
            }
        }
    }

    /**
     * 切换后执行卡片
     *
     * @param vaId  vaId
     * @param event 事件信息
     */
    public final void executeAfterCutOver(String vaId, Event event) {
        // A new repository instance is used on the pool thread to read the freshly deployed
        // script.
        ThreadPools.defaultExecutor.execute(() -> {
            VirtualAppRepo repository = new VirtualAppRepo();
            repository.visitVirtualApp(vaId, (regProps, code) -> ThreadNamer.runWithThreadTag(vaId, () -> {
                if (TextUtils.isEmpty(code)) {
                    ErrorLogger.logError("illegal script to execute.vid#", vaId, "FGC_TAG");
                    return;
                }
                // An auto event that was not DSL before the refresh but is DSL afterwards is
                // dropped. Manual events still run.
                if (!event.isDslModelFromLocalProperties() && EventManager.getInstance().isDslModel(regProps)) {
                    if (event.isAutoEvent()) {
                        Logger.warn("FGC_Event", "autoEvent do not exec after cut over");
                        return;
                    }
                }
                EventTriggerRule eventTriggerRule;
                // Auto events build a rule from the event itself. Manual events are renamed to
                // event_manualEvent and built by rule id.
                if (event.isAutoEvent()) {
                    eventTriggerRule = EventManager.getInstance().buildRule(event, code, regProps);
                } else {
                    event.set("eventName", "event_manualEvent");
                    eventTriggerRule = EventManager.getInstance().buildRuleByRuleId(event, code, regProps);
                }
                if (eventTriggerRule != null) {
                    eventTriggerRule.executeAsync(event);
                } else {
                    Logger.error("FGC_Event", "executeAfterCutOver#eventTrigger is null");
                    // When no rule can be built, a default EventTriggerRule still receives
                    // executeAsync for the event.
                    new EventTriggerRule().executeAsync(event);
                }
            }));
        });
    }

    @Override
    public int executeCmd(ExecuteCmd cmd) {
        // Return codes: -102 empty id, -3 flow already running, -6 not deployed, 0 queued. A 0
        // only means the run was scheduled, not that it succeeded.
        ApiParamValidator.validateExecuteCmd(cmd);
        if (TextUtils.isEmpty(cmd.getVaId())) {
            Logger.error("FGC_TAG", "execute->illegal vaId");
            return -102;
        }
        if (isVaEnabled(cmd.getVaId())) {
            Logger.error("FGC_TAG", "execute->is executing");
            return -3;
        }
        if (!repository.existsVirtualApp(cmd.getVaId())) {
            Logger.error("FGC_TAG", "execute->not deployed");
            return -6;
        }
        ThreadPools.defaultExecutor.execute(() -> repository.visitVirtualApp(cmd.getVaId(),
            (regProps, code) -> ThreadNamer.runWithThreadTag(cmd.getVaId(), () -> runExecute(code, cmd, regProps))));
        return 0;
    }

    @Override
    public boolean checkVaVersion(String vaId, String version) {
        ApiRegexValidator.REG_ID_COMMON.validate(vaId);
        ApiRegexValidator.REG_VERSION_COMMON.validate(version);
        return repository.isVersionMatch(vaId, version);
    }

    @Override
    public boolean hasVa(String vaId) {
        ApiRegexValidator.REG_ID_COMMON.validate(vaId);
        // Delegates directly to the repository's hasOfflineChildren check.
        return repository.hasOfflineChildren(vaId);
    }

    /**
     * 执行卡片
     *
     * @param code     脚本
     * @param cmd      命令
     * @param regProps 注册属性
     */
    public static void runExecute(String code, ExecuteCmd cmd, Properties regProps) {
        // Builds a manual event from the command and the stored properties, then picks a
        // rule-building path.
        if (TextUtils.isEmpty(code)) {
            Logger.error("FGC_TAG", "illegal script to execute.vid#" + StringUtils.maskSensitive(cmd.getVaId()));
            return;
        }
        Event event = new Event();
        event.set("from", "com.huawei.virtualApp");
        event.set("reason", cmd.getReason());
        event.set("autoEvent", Boolean.FALSE);
        event.set("virtualAppId", cmd.getVaId());
        event.set("flowId", regProps.getProperty("flowId"));
        event.set("scenarioId", regProps.getProperty("scenarioId"));
        event.set("sourcePkgName", cmd.getCallingPkg());
        // Both flags default to true when the stored property is absent.
        event.set("checkVersionFromCloud", Boolean.valueOf(regProps.getProperty("checkVersionFromCloud",
                String.valueOf(true))));
        event.set("isNeedReportExecuteLog", Boolean.valueOf(regProps.getProperty(
                "isNeedReportExecuteLog", String.valueOf(true))));
        JSONObject extension = null;
        // The raw extension is always attached to the event. If it does not parse, extension stays
        // null and the two non-timestamp branches are used.
        if (!TextUtils.isEmpty(cmd.getExtension())) {
            event.set("event.extension", cmd.getExtension());
            try {
                extension = new JSONObject(cmd.getExtension());
            } catch (JSONException e) {
                Logger.warn("FGC_TAG", "JSONException");
            }
        }

        EventManager eventManager = EventManager.getInstance();
        event.setDslModelFromLocalProperties(eventManager.isDslModel(regProps));
        // Same hand-off as fireEvent: non-DSL properties with the network up go to cutOver, and
        // local code is not run.
        if (!event.isDslModelFromLocalProperties()) {
            Logger.warn("FGC_TAG", "not dsl model,check network and do cutOver");
            if (NetworkUtil.isNetworkUnavailable()) {
                HiAnalyticsReporter.getInstance().logInfo("doCutOverAndExecute, no network.");
            } else {
                EventTriggerRule eventTriggerRule = new EventTriggerRule();
                eventTriggerRule.cutOver(event);
                return;
            }
        }
        EventTriggerRule eventTriggerRule;
        try {
            // With fgc.flow_timestamp present, the event is rebuilt as an auto event with reason 2
            // and the condition skipped. If the timestamp parses but fgc.flow_state does not, the
            // catch overwrites the timestamp with the current time.
            if (extension != null && extension.has("fgc.flow_timestamp")) {
                try {
                    event.set("fgc.flow_timestamp", extension.getLong("fgc.flow_timestamp"));
                    event.set("fgc.flow_state", extension.getInt("fgc.flow_state"));
                } catch (JSONException e) {
                    event.set("fgc.flow_timestamp", System.currentTimeMillis());
                }
                event.set("fgc.skip_condition", Boolean.TRUE);
                event.set("eventName", cmd.getEventType());
                event.set("autoEvent", Boolean.TRUE);
                event.set("from", "huawei.ca");
                event.set("reason", 2);
                event.set("onGoingConfirmed", Boolean.TRUE);
                eventTriggerRule = EventManager.InstanceHolder.getInstance().buildRuleByRuleId(event, code, regProps);
            } else if (cmd.getEventType() != null && cmd.getEventType().startsWith("event_")) {
                // "event_" is six characters, so "event_screenOn" becomes eventType "screenOn".
                event.set("eventType", cmd.getEventType().substring(6));
                eventTriggerRule = EventManager.InstanceHolder.getInstance().buildRuleByEventType(event, code, regProps);
            } else {
                event.set("eventName", "event_manualEvent");
                eventTriggerRule = EventManager.InstanceHolder.getInstance().buildRuleByRuleId(event, code, regProps);
            }
            if (eventTriggerRule != null) {
                eventTriggerRule.executeAsync(event);
            } else {
                Logger.error("FGC_Event", "executeVA#eventTrigger is null");
                // With no rule, the event is handed to cutOver instead of being executed.
                new EventTriggerRule().cutOver(event);
            }
        } catch (IllegalArgumentException e) {
            Logger.error("FGC_TAG", "execute va IllegalArgumentException");
        }
    }

    /**
     * 按dsl或js重新注册
     *
     * @param regProps regProps
     * @param code     脚本
     */
    public static void deleteFlow(Properties regProps, String code) {
        // Called by the repository as its visitor. A running flow, or one for which
        // isOnceTryExpired returns true, is left untouched. isRunning is queried before the
        // empty-flowId check.
        String flowId = regProps.getProperty("flowId");
        if (WorkFlowLock.getInstance().isRunning(flowId) || OnceTryUtil.isOnceTryExpired(regProps)) {
            Logger.warn("FGC_TAG", "need delete flowId [{}] is running or onceTry", flowId);
            return;
        }
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "illegal flowId");
            return;
        }
        // Queued on the serial executor so it stays ordered with the other registrations.
        ThreadPools.serialExecutor.execute(() -> registerFlow(flowId, regProps, code));
    }

    public static void registerFlow(String flowId, Properties regProps, String code) {
        EventManager eventManager = EventManager.getInstance();
        // If unregisterFlow returns true, nothing more happens. Otherwise unregisterDsl is called
        // with a fresh parameter map.
        if (eventManager.unregisterFlow(flowId)) {
            return;
        }
        final Map<String, String> params = MapUtils.singletonMap("deploySource", "deploySource.local");
        params.put("virtualAppId", regProps.getProperty("virtualAppId"));
        params.put("autoEvent", regProps.getProperty("enable"));
        params.put("scenarioId", regProps.getProperty("scenarioId"));
        // Model type is "DSL" when isNotSpecialScript accepts the code, and "JS" otherwise.
        String dslModel = RemainingJsCutOver.isNotSpecialScript(code) ? "DSL" : "JS";
        params.put("virtualAppModelType", dslModel);
        EventManager.InstanceHolder.getInstance().unregisterDsl(flowId, code, params);
        // For once-try scripts, the stored expiry value is passed to OnceTryUtil.removeOnceTry.
        if (OnceTryUtil.isOnceTryConfig(code)) {
            OnceTryUtil.removeOnceTry(regProps.getProperty("onceTryExpireTime"));
        }
    }

    public static void markRunning(Map<String, Boolean> states, String vaId, Properties regProps) {
        String flowId = regProps.getProperty("flowId");
        boolean running = WorkFlowLock.getInstance().isRunning(flowId);
        // Non-running cards add nothing, so states only ever holds true values.
        if (running) {
            states.put(vaId, true);
        }
    }

    /**
     * 注册编码信息
     *
     * @param vaIds    vaIds
     * @param regProps regProps
     * @param callback callback
     */
    public final void registerCodeInfos(final Set<Map.Entry<String, VirtualAppCodeInfo>> vaIds,
                                   final Map<String, Pair<String, String>> regProps,
                                   final DeployedVisitor<Properties, String> callback) {
        String scenarioId;
        String deploySource;
        String version;
        // Handles each returned entry in turn: size check, Base64 decode, then a lookup of the
        // requested version and extension pair. Entries whose id was not requested are skipped.
        for (Map.Entry<String, VirtualAppCodeInfo> loop : vaIds) {
            VirtualAppCodeInfo vaCode = loop.getValue();
            if (vaCode.getCode() != null &&
                            vaCode.getCode().length() > EngineConfig.getInstance().getFlowSizeLimit()) {
                HiAnalyticsReporter.getInstance().logInfo("loopRegister#single flow size over");
                Logger.error("FGC_TAG", "loopRegister#single flow size over");
                continue;
            }
            String code = decodeBase64(vaCode.getCode());
            if (TextUtils.isEmpty(code)) {
                Logger.error("FGC_TAG", "illegal script to deploy.vid#" + StringUtils.maskSensitive(vaCode.getVirtualAppId()));
                continue;
            }
            vaCode.setCode(code);
            Pair<String, String> versionEx = regProps.get(vaCode.getVirtualAppId());
            if (versionEx == null) {
                continue;
            }
            // scenarioId falls back to the raw extension text. Parsed string values for
            // scenarioId, deploySource and version override it, and non-string values are ignored.
            scenarioId = versionEx.second;
            deploySource = null;
            version = null;
            try {
                final Map<String, String> vaInfoTags = JSON.parseObject(versionEx.second, Map.class);
                if (vaInfoTags != null) {
                    Object tempId = vaInfoTags.get("scenarioId");
                    Object tempDS = vaInfoTags.get("deploySource");
                    Object tempV = vaInfoTags.get("version");
                    if (tempId instanceof String) {
                        scenarioId = (String) tempId;
                    }
                    if (tempDS instanceof String) {
                        deploySource = (String) tempDS;
                    }
                    if (tempV instanceof String) {
                        version = (String) tempV;
                    }
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                Logger.warn("FGC_TAG", "deploy va parse json err, vaId#" + StringUtils.maskSensitive(vaCode.getVirtualAppId()));
            }
            // The version stored with the card is the revision read from the code itself, not the
            // requested version.
            String currentVersion = RemainingJsCutOver.getRevisionId(code);
            if (shouldDeploy(currentVersion, version, deploySource, code)) {
                Properties regProp = buildProperties(currentVersion, scenarioId,
                    vaCode.getFlowId(), RemainingJsCutOver.isNotSpecialScript(code));
                if (!deployCodeInfo(vaCode, regProp, code)) {
                    continue;
                }
                if (callback != null) {
                    // The callback receives properties that also carry virtualAppId, which
                    // buildProperties does not set.
                    regProp.setProperty("virtualAppId", vaCode.getVirtualAppId());
                    callback.accept(regProp, code);
                }
                // Trigger records for the scenario are kept only when this was a cut-over of the
                // same revision the extension named. Every other deploy clears them.
                if (!"deploySource.cutOver".equals(deploySource) || !Objects.equals(version, currentVersion)) {
                    TriggerRecordDao.getInstance().deleteByTraceId(scenarioId);
                }
                triggerHolidayCheck(code);
            } else {
                Logger.info("FGC_TAG", "skip deploy vaId#" + StringUtils.maskSensitive(vaCode.getVirtualAppId()));
            }
        }
    }

    public final boolean shouldDeploy(String currentVersion, String version, String deploySource, String code) {
        // Skips only when the revision is non-blank, equals the expected version, came from a
        // cut-over, and isDeployAllowed refuses. Example: "5", "5", cutOver, not allowed gives
        // skip. Any one of those changed gives deploy.
        return StringUtils.isBlank(currentVersion) || !currentVersion.equals(version) ||
                !"deploySource.cutOver".equals(deploySource) || RemainingJsCutOver.isDeployAllowed(code);
    }

    /**
     * 处理brief响应，清理本地多余卡片并部署未部署的预置卡片
     *
     * @param response 响应
     */
    public final void handleBriefResponse(Response<List<VirtualAppBriefRes>> response) {
        // Only HTTP 200 is handled. Any other code leaves local cards untouched.
        if (HttpURLConnection.HTTP_OK != response.getCode()) {
            Logger.error("FGC_TAG", "brief code#" + response.getCode() + "&" + response.getMessage());
            return;
        }
        List<VirtualAppBriefRes> body = response.getBody();
        // An empty list is taken as the account having no cards, and every local card is removed.
        if (body.isEmpty()) {
            Logger.warn("FGC_TAG", "success to briefs, but is empty, delete local vas!");
            cancelVas(null);
            return;
        }
        Logger.info("FGC_TAG", "success to brief");

        // locked gathers every listed id. removeBriefs deletes local cards not in it, even on car
        // devices.
        List<String> locked = new ArrayList<>();
        List<String> preset = new ArrayList<>();
        Map<String, String> presetScenarioId = new HashMap<>();
        for (VirtualAppBriefRes briefRes : body) {
            for (VirtualAppBody va : briefRes.getVas()) {
                if (TextUtils.isEmpty(va.getId())) {
                    continue;
                }
                locked.add(va.getId());
                if (briefRes.isPreset()) {
                    preset.add(va.getId());
                    presetScenarioId.put(va.getId(), briefRes.getScenarioCardId());
                }
            }
        }
        removeBriefs(locked);
        // On car devices no preset cards are deployed. Elsewhere, presets missing locally are
        // fetched with empty versions, which forces a request, and a scenarioId extension.
        if (!SystemPropertiesUtil.isCarDevice()) {
            List<String> deploySet = repository.findNotDeployed(preset);
            if (deploySet.size() == 0) {
                Logger.info("FGC_TAG", "deploySet is empty to brief");
                return;
            }
            String[] versions = new String[deploySet.size()];
            String[] extensions = new String[deploySet.size()];
            Arrays.fill(versions, "");
            for (int i = 0; i < deploySet.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                String scenarioId = presetScenarioId.getOrDefault(deploySet.get(i), "");
                if (StringUtils.isBlank(scenarioId)) {
                    Logger.warn("FGC_TAG", "preset scenario id is empty");
                }
                jsonObject.put("scenarioId", scenarioId);
                extensions[i] = jsonObject.toJSONString();
            }
            deployVasBatch(deploySet.toArray(new String[0]), versions, extensions);
        }
    }

    /**
     * detail响应处理
     *
     * @param response  响应
     * @param vaIds     vaIds
     * @param cutOverMap cutOverMap
     * @param callback  callback
     * @param type      type
     */
    public final void handleDetailResponse(Response<VirtualAppDetailRes> response, String[] vaIds,
                                      Map<String, Pair<String, String>> cutOverMap,
                                      DeployedVisitor<Properties, String> callback, String type) {
        // All three failure exits unmark the ids and drop them from RegIdCache, which ends the
        // pending state for callers.
        if (!response.isOK()) {
            Logger.error("FGC_TAG", "deploy#" + response.getCode());
            unmarkExecuting(vaIds);
            RegIdCache.getInstance().removeRegIds(vaIds);
            if (!StringUtils.isBlank(type)) {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#ResponseNotOk,Type#" + type);
            }
            return;
        }
        VirtualAppDetailRes body = response.getBody();
        if (body == null) {
            Logger.error("FGC_TAG", "illegal body from cloud");
            unmarkExecuting(vaIds);
            RegIdCache.getInstance().removeRegIds(vaIds);
            if (!StringUtils.isBlank(type)) {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#illegal body from cloud,Type#" + type);
            }
            return;
        }
        Map<String, VirtualAppCodeInfo> vaId2CodeInfoMap = body.getVaId2CodeInfoMap();
        if (vaId2CodeInfoMap.isEmpty()) {
            Logger.error("FGC_TAG", "empty va list from cloud");
            unmarkExecuting(vaIds);
            RegIdCache.getInstance().removeRegIds(vaIds);
            if (!StringUtils.isBlank(type)) {
                HiAnalyticsReporter.getInstance().logError("CutOverJS#empty va list from cloud,Type#" + type);
            }
            return;
        }
        // Registration happens before unmarking, so a concurrent buildCutOverMap still sees these
        // ids as in flight while they deploy.
        registerCodeInfos(vaId2CodeInfoMap.entrySet(), cutOverMap, callback);
        unmarkExecuting(vaIds);

        RegIdCache.getInstance().removeRegIds(vaIds);
        // Each successful batch then runs a full brief sync on defaultExecutor. That sync can
        // remove unlisted cards and deploy missing presets.
        ThreadPools.defaultExecutor.execute(this::clearVas);
        if (!StringUtils.isBlank(type)) {
            Map<String, com.alibaba.fastjson.JSONObject> javaScriptList = RemainingJsCutOver.loadRemainingJs(true);
            HiAnalyticsReporter.getInstance().logInfo("CutOverJS#Success,Type#" + type
                + "remain#" + javaScriptList.size());
        }
    }

    @Override
    public void removeVas(String[] vaIds) {
        if (vaIds == null || vaIds.length == 0) {
            Logger.error("FGC_TAG", "illegal vaIds");
            return;
        }
        ApiRegexValidator.REG_ID_COMMON.validateArray(vaIds, 10000);
        RegIdCache regIdCache = RegIdCache.getInstance();
        // Only adds the ids to RegIdCache. Nothing is deleted, and isVaRunning reports these ids
        // until a cut-over path removes them.
        regIdCache.addRegIds(vaIds);
    }

    @Override
    public String getVaField(String vaId, int cloudControlced) {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal client for virtualApps");
            return "";
        }
        Response<String> response;
        try {
            Logger.info("FGC_TAG", "query virtualApp's brief by hiPlay");
            // Blocking call. Any failure, a null client, an IOException or a non-OK code, returns
            // "" instead of the body.
            response = restClient.create(VirtualAppService.class).getBrief(vaId, cloudControlced).execute();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "IOException to query all virtualApps");
            return "";
        }
        if (!response.isOK()) {
            Logger.error("FGC_TAG", "query virtualApps#" + response.getCode());
            return "";
        }
        return response.getBody();
    }

    @Override
    public void bindVas(String[] games, String type) {
        ApiRegexValidator.REG_ID_COMMON.validateArray(games, 10000);
        ApiParamValidator.checkStringSize(type);
        // Cards not stopped locally are passed to CloudActionInvoker.stopVirtualApp with the given
        // type.
        for (String vaId : games) {
            boolean virtualApp = stopVirtualApp(vaId);
            if (!virtualApp) {
                CloudActionInvoker.stopVirtualApp(vaId, type);
            }
        }
    }

    /**
     * 本地没有或预置场景未部署的，拉全量
     */
    @Override
    public void clearVas() {
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal client for brief");
            return;
        }
        Response<List<VirtualAppBriefRes>> response;
        try {
            Logger.info("FGC_TAG", "query virtualApps brief sync");
            // Blocking brief request, which is why callers in this file run it on defaultExecutor.
            // The result goes through handleBriefResponse.
            response = restClient.create(VirtualAppService.class).getBrief().execute();
        } catch (IOException e) {
            Logger.error("FGC_TAG", "IOException to verify virtualApps");
            return;
        }
        handleBriefResponse(response);
    }

    public final void executeLater(String vaId) {
        // Registers the stored script through matchAndRegister on the serial executor.
        // matchAndRegister skips flows that are already registered.
        ThreadPools.serialExecutor.execute(() ->
            repository.visitVirtualApp(vaId, (regProps, code) -> ThreadNamer.runWithThreadTag(vaId, () -> {
                matchAndRegister(code, vaId, regProps);
        })));
    }

    public final void triggerHolidayCheck(String code) {
        HolidayInfoManager instance = HolidayInfoManager.getInstance();
        // Holiday data is fetched in the background only when the script mentions skipHoliday or
        // skipWorkday and nothing is cached yet.
        if (code.contains("skipHoliday") || code.contains("skipWorkday")) {
            if (!instance.hasCachedHolidayInfo()) {
                ThreadPools.defaultExecutor.execute(instance::getHolidayInfo);
            }
        }
    }

    public final void clearExecuting(String vaId) {
        synchronized (this) {
            executingVaIds.remove(vaId);
        }
    }

    /**
     * 停止运行中的卡片
     *
     * @param vaId vaId
     * @return boolean
     */
    public final boolean stopVirtualApp(String vaId) {
        // A running flow is released with force true, and the method returns true.
        String flowId = repository.getFlowId(vaId);
        WorkFlowLock instance = WorkFlowLock.getInstance();
        if (instance.isRunning(flowId)) {
            instance.release(flowId, true);
            AppendInfoLogger.appendEncodedAndLogInfo(flowId, new StringBuilder("stop fid #"), "FGC_TAG");
            return true;
        }

        Map<String, Object> vaAttributes;
        try {
            // Reads stored attributes. A VirtualServiceException or a flowEnv that is not a Number
            // returns false.
            vaAttributes = (Map<String, Object>) repository.readVirtualAppAttributes(vaId);
        } catch (VirtualServiceException e) {
            Logger.error("FGC_TAG", "readVirtualAppAttributes RepoException#" + e.getTip());
            return false;
        }
        Object flowEnvNumber = vaAttributes.get("flowEnv");
        int flowEnv;
        if (flowEnvNumber instanceof Number) {
            flowEnv = ((Number) flowEnvNumber).intValue();
        } else {
            Logger.warn("FGC_TAG", "invalid flowEnv");
            return false;
        }

        VirtualAppManager instance1 = VirtualAppManager.getInstance();
        boolean isVaDeployed = instance1.isVaDeployed(vaId);
        // Returns true when the card is deployed and FlowEnvUtil.isExecuting accepts flowEnv, and
        // false otherwise.
        if (isVaDeployed && FlowEnvUtil.isExecuting(flowEnv)) {
            Logger.warn("FGC_TAG", "va on device, but not executing");
            return true;
        }
        return false;
    }
}
