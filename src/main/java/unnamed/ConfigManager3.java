/*
 * Decides whether a calling app or the device itself may use features gated by a privacy sign-up,
 * and drives that sign-up. Device checks (watch or TV properties, a home-panel system feature read
 * by reflection, a secure setting) and a package allow list are checked before any stored sign
 * status. The stored status and agreement versions live in privacyConfig. startSignPrivacy queues
 * caller callbacks until notifyCallbacks answers them. Status changes are posted to the
 * main-thread Handler, which sends messages and events. checkFromTms and signToTms start
 * background tasks, and handleSignQueryResponse turns a query result into updateSignState or
 * resetAuthorizeAgree.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.iotplatform.appcommon.privacy.GdprEnums;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConfigManager3
{
    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG = "z2b";

    public static String getTag() {
        return TAG;
    }

    /**
     * 获取最低Kit版本要求
     */
    public static final int MIN_KIT_VERSION = 8;

    /**
     * Only used as the initial capacity of pendingCallbacks; the list can grow past it.
     */
    public static final int VERSION_LIMIT = 10;

    /**
     * 未签约状态
     */
    public static final int STATUS_UNSIGNED = 0;

    /**
     * 隐私更新状态
     */
    public static final int STATUS_SIGNED = 2;

    /**
     * 回调失败
     */
    public static final int RESULT_CANCEL = -1;

    /**
     * 不拉起签约页面
     */
    public static final int RESULT_SUPPRESSED = -2;

    public static final String SIGN_SUCCESS_MESSAGE = "sign success";

    public static final String SIGN_CANCEL_MESSAGE = "sign cancel";

    /**
     * COUNTRY_CN and LANGUAGE_ZH are both accepted as country codes, case-insensitively, by
     * isRegionSupported and isAiLifeMatchHiLinkSvc.
     */
    public static final String COUNTRY_CN = "cn";

    public static final String LANGUAGE_ZH = "zh";

    /**
     * Read through RefSystemProperties: "watch" makes isWatchDevice true, and "tv" together with
     * the manufacturer property makes isHomeVision true.
     */
    public static final String CHARACTERISTICS_PROPERTY = "ro.build.characteristics";

    public static final String MANUFACTURER_PROPERTY = "ro.product.manufacturer";

    public static final String CHARACTERISTICS_TV = "tv";

    public static final String MANUFACTURER_HUAWEI = "HUAWEI";

    public static final String CHARACTERISTICS_WATCH = "watch";

    /**
     * The next three names are only used by the reflective lookup in isHomePanel.
     */
    public static final String HOME_PANEL_FEATURE = "com.huawei.software.features.homepanel";

    public static final String HW_SYSTEM_FEATURE_METHOD = "hasHwSystemFeature";

    public static final String PACKAGE_MANAGER_EX_CLASS = "com.huawei.android.app.PackageManagerEx";

    /**
     * Secure settings key read by isSettingsAgreed, where any non-empty value counts as agreed.
     */
    public static final String PRIVACY_AGREED_VERSION_KEY = "smarthome_privacy_enhanced_agreed_version";

    /**
     * Shared by isInAllowList, which checks the caller's packages, and isHostPackage, which checks
     * this app's own package. The static block adds four names; 2 is only the initial capacity.
     */
    public static Set<String> allowedPackages = new HashSet<>(2);

    /**
     * Callbacks added by startSignPrivacy that are waiting for a sign result; notifyCallbacks
     * answers them all and empties the list.
     */
    public List<BaseCallback<Object>> pendingCallbacks = new ArrayList<>(VERSION_LIMIT);

    /**
     * Null until initSignLists runs. dealWithSignInfoList fills it with agreed items of the
     * user-agreement type only.
     */
    public List<PrivacySignInfo.PrivacySignInfoItem> userAgreeInfos = null;

    /**
     * Same lifecycle as userAgreeInfos, but holds agreed items of the privacy-agreement type.
     */
    public List<PrivacySignInfo.PrivacySignInfoItem> privacyInfos = null;

    /**
     * Class name of the sign activity started by startSignPrivacy; stays empty until
     * setSignActivityName is called.
     */
    public String signActivityName = "";

    /**
     * Read by needsSignDialog; handleSignQueryResponse sets it false once any sign list comes
     * back.
     */
    public boolean privacyPromptEnabled = true;

    /**
     * Read by canShowPrivacy and cleared by disableRegionSign.
     */
    public boolean regionSignEnabled = true;

    /**
     * Caches a true result of isSettingsAgreed for home-vision devices in isSignAllowed; a false
     * result is checked again on the next call.
     */
    public boolean homePanelSigned = false;

    public PrivacySignStore privacyConfig;

    /**
     * Lets status notifications and refreshes run later on the main thread, whatever thread made
     * the call.
     */
    public Handler mainHandler;

    static {
        allowedPackages.add("com.huawei.smarthome");
        allowedPackages.add("com.huaweioverseas.smarthome");
        allowedPackages.add("com.huawei.controlcenter");
        allowedPackages.add("com.huawei.homevision.smarthome");
    }

    public ConfigManager3() {
        this.privacyConfig = new PrivacySignStore();
        // Bound to the main looper, so the handler does not depend on the thread that builds this
        // object.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ConfigManager3 getInstance() {
        // The holder's static field is created when InstanceHolder is first initialized, and JVM
        // class initialization runs it once.
        return InstanceHolder.getInstance();
    }

    public boolean isInAllowList(int callerPid, int callerUid) {
        // One pid/uid can map to several packages; the caller is allowed if any one of them is in
        // allowedPackages. A null or empty list means not allowed.
        List<String> packages = ClientManager.getInstance().getPackageListByPid(callerPid, callerUid);
        if (packages == null || packages.isEmpty()) {
            return false;
        }

        for (String pkg : packages) {
            if (TextUtils.isEmpty(pkg) || !allowedPackages.contains(pkg)) {
                continue;
            }
            return true;
        }

        return false;
    }

    public final boolean isKitVersionSupported(int callerUid) {
        // An unknown client uid counts as unsupported.
        ClientInfoEntity client = ClientManager.getInstance().getClientInfo(callerUid);
        if (client == null) {
            return false;
        }
        return client.getCoreKitVersion() >= MIN_KIT_VERSION;
    }

    /**
     * isRegionSupported
     *
     * @return boolean
     */
    public boolean isRegionSupported() {
        // An empty country code counts as supported. Examples: "CN" and "zh" pass, "fr" fails.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getCountryCode())) {
            return true;
        }
        return BaseDeviceEnvironment.countryCode.equalsIgnoreCase(COUNTRY_CN)
            || BaseDeviceEnvironment.countryCode.equalsIgnoreCase(LANGUAGE_ZH);
    }

    public final boolean isWatchDevice() {
        // A missing property means not a watch; the comparison ignores case.
        String value = RefSystemProperties.get(CHARACTERISTICS_PROPERTY, "");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return value.equalsIgnoreCase(CHARACTERISTICS_WATCH);
    }

    /**
     * isSmartHomeApp
     *
     * @return boolean
     */
    public final boolean isSmartHomeApp() {
        // Compares this app's own package, not the caller's; with no context it answers false.
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            return false;
        }
        return TextUtils.equals("com.huawei.smarthome", context.getPackageName());
    }

    /**
     * 需要拉起隐私签约对话框
     *
     * @return boolean
     */
    public boolean needsSignDialog() {
          // Every condition must hold. For example, a home panel never gets the dialog even when
          // prompting is enabled, and each call repeats the reflective isHomePanel lookup.
          return privacyPromptEnabled && !isSmartHomeApp() && !isHomeVision() && !isHomePanel();
    }

    /**
     * canShowPrivacy
     *
     * @return boolean
     */
    public boolean canShowPrivacy() {
        // Needs the region flag set and a host app other than the smart home package.
        return regionSignEnabled && !isSmartHomeApp();
    }

    /**
     * 关闭地区签约，不支持签约地区的手表上发出通知
     */
    public void disableRegionSign() {
        // The flag is cleared first. A message and event type 4 are sent only for a watch in an
        // unsupported region.
        setRegionSignEnabled(false);
        if (!isRegionSupported() && isWatchDevice()) {
            DeviceControlImpl.getInstance().sendMqttMessage("regionNotSupport", "", "");
            EventDispatcher.getInstance().dispatch(4, "regionNotSupport", "");
        }
    }

    /**
     * resetPrivacy
     */
    public void resetPrivacy() {
        privacyConfig.clear();
    }

    /**
     * checkSignCode
     *
     * @param callerPid pid
     * @param callerUid uid
     * @return int
     */
    public int checkSignCode(int callerPid, int callerUid) {
        // 白名单应用
        if (isInAllowList(callerPid, callerUid)) {
            // Checks run in order: allowed caller 0, unsupported-region watch -3, then the
            // device-specific or stored agreement giving 0 or -4. For example, a non-allowed watch
            // with country "fr" gets -3 even when the privacy state is true.
            return 0;
        }

        // 不支持签约地区
        if (!InstanceHolder.getInstance().isRegionSupported() && isWatchDevice()) {
            return -3;
        }

        // 视频屏
        if (isHomeVision()) {
            // TV-type devices use the secure setting instead of the stored privacy state.
            if (!isSettingsAgreed()) {
                return -4;
            }
            return 0;
        }

        // 智能屏
        if (isHomePanel()) {
            Log.info(true, TAG, "homePanel isOobePrivacySigned true");
            return 0;
        }

        // 隐私开关状态
        if (PrivacyStateStore.getInstance().getPrivacyState()) {
            // On other devices only the privacy state decides the result: true gives 0, otherwise
            // -4.
            return 0;
        }

        return -4;
    }

    /**
     * isHostPackage
     *
     * @return boolean
     */
    public boolean isHostPackage() {
        // Unlike isInAllowList, this checks the package this code runs in.
        String packageName = PackageUtil.getPackageName();
        return allowedPackages.contains(packageName);
    }

    /**
     * isHomePanel
     *
     * @return boolean
     */
    public boolean isHomePanel() {
        try {
            // Loads the class by name, creates an instance and calls its feature check with the
            // home-panel feature. A non-Boolean result and each caught exception both give false.
            Class<?> claz = Class.forName(PACKAGE_MANAGER_EX_CLASS);
            Object packageManagerEx = claz.newInstance();
            Method method = claz.getMethod(HW_SYSTEM_FEATURE_METHOD, String.class);
            Object result = method.invoke(packageManagerEx, HOME_PANEL_FEATURE);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (IllegalAccessException e) {
            Log.error(true, TAG, "isHomePanel " + "IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "isHomePanel " + "IllegalArgumentException");
        } catch (ClassNotFoundException e) {
            Log.error(true, TAG, "isHomePanel " + "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.error(true, TAG, "isHomePanel " + "NoSuchMethodException");
        } catch (InvocationTargetException e) {
            Log.error(true, TAG, "isHomePanel " + "InvocationTargetException");
        } catch (InstantiationException e) {
            Log.error(true, TAG, "isHomePanel " + "InstantiationException");
        } catch (ClassCastException e) {
            Log.error(true, TAG, "isHomePanel " + "ClassCastException");
        }
        // Exceptions other than the seven caught above are not handled here.
        return false;
    }

    /**
     * isHomeVision
     *
     * @return boolean
     */
    public final boolean isHomeVision() {
        // Both properties must be non-empty. For example, "tv" with a manufacturer other than the
        // constant gives false.
        String characteristics = RefSystemProperties.get(CHARACTERISTICS_PROPERTY, "");
        if (TextUtils.isEmpty(characteristics)) {
            return false;
        }
        String manufacturer = RefSystemProperties.get(MANUFACTURER_PROPERTY, "");
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return characteristics.equalsIgnoreCase(CHARACTERISTICS_TV) && manufacturer.equalsIgnoreCase(MANUFACTURER_HUAWEI);
    }

    /**
     * isPrivacySwitchOpen
     *
     * @return boolean
     */
    public boolean isPrivacySwitchOpen() {
        // Order is own host package, home panel, home vision (secure setting), then the stored
        // privacy state. The sign status below is only logged.
        if (isHostPackage()) {
            Log.warn(true, TAG, "isPrivacySwitchOpen isPackageNameExist");
            return true;
        }
        if (isHomePanel()) {
            return true;
        }
        if (isHomeVision()) {
            Log.info(true, TAG, "isPrivacySwitchOpen isHomeVision");
            return isSettingsAgreed();
        }
        int signType = privacyConfig.getSignStatus();
        boolean switchState = PrivacyStateStore.getInstance().getPrivacyState();
        Log.info(true, TAG, "isPrivacySwitchOpen isPrivacySigned signType:", signType,
            ";switchState:", switchState);
        return switchState;
    }

    /**
     * isPrivacySigned
     *
     * @return boolean
     */
    public boolean isPrivacySigned() {
        // Differs from isPrivacySwitchOpen: home vision is checked before home panel, and the
        // final answer comes from the stored sign status. Any status other than 0, for example 2,
        // counts as signed.
        if (isHostPackage()) {
            Log.warn(true, TAG, "isPackageNameExist");
            return true;
        }
        if (isHomeVision()) {
            Log.info(true, TAG, "isHomeVision");
            return isSettingsAgreed();
        }
        if (isHomePanel()) {
            return true;
        }
        int currentSignType = privacyConfig.getSignStatus();
        boolean switchState = PrivacyStateStore.getInstance().getPrivacyState();
        Log.info(true, TAG, "isPrivacySigned signType:", currentSignType,
            ";switchState:", switchState);

        if (currentSignType == STATUS_UNSIGNED) {
            return false;
        }

        return true;
    }

    /**
     * refreshPrivacyStatus
     */
    public void refreshPrivacyStatus() {
        // Runs the query later on the main thread; refreshFromTms below starts it on the calling
        // thread.
        mainHandler.post(() -> {
            checkFromTms();
        });
    }

    /**
     * refreshFromTms
     */
    public void refreshFromTms() {
        checkFromTms();
    }

    /**
     * updateSignType
     *
     * @param newSignType int
     */
    public void updateSignType(int newSignType) {
        // The old status is read before the write so the posted notification sees the real
        // transition. The store changes at once, while the notification runs later.
        int originType = privacyConfig.getSignStatus();
        privacyConfig.setSignStatus(newSignType);
        mainHandler.post(() -> notifySignStatusChange(originType, newSignType));
    }

    /**
     * startSignPrivacy
     *
     * @param type type
     * @param callback moduleCallback
     */
    public void startSignPrivacy(int type, BaseCallback<Object> callback) {
        Log.info(true, TAG, "startSignPrivacy type = ", type);
        if (callback == null) {
            Log.info(true, TAG, "startSignPrivacy callback is null");
            // 回调，没有这个callback，就不往下走了
            return;
        }

        // 开机引导没走完
        if (BootGuideUtil.isBootNotCompleted()) {
            // Answered before queueing, so this callback never reaches pendingCallbacks.
            callback.onResult(RESULT_CANCEL, "oobe not completed", "");
            return;
        }

        // 已经签约过，且隐私开关为true，直接回成功
        if (isPrivacySigned() && isPrivacySwitchOpen()) {
            callback.onResult(0, SIGN_SUCCESS_MESSAGE, "");
            return;
        }

        // Queued before the suppression check. A suppressed callback is taken off the queue and
        // gets only RESULT_SUPPRESSED.
        if (pendingCallbacks != null) {
            pendingCallbacks.add(callback);
        }

        // 仅限三方应用拉起签约中间页
        if (type == 1
            && PrivacyDialogStore.getInstance().shouldShowDialog()) {
            Log.info(true, TAG, "suppress dialog");
            if (pendingCallbacks != null) {
                pendingCallbacks.remove(callback);
            }
            callback.onResult(RESULT_SUPPRESSED, "suppress dialog", "");
            return;
        }
        // With no context the callback stays queued and no activity starts; only a later
        // notifyCallbacks answers it.
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Needed because the context here is not shown to be an Activity, and Android requires a
        // new task when starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package is fixed and the class comes from signActivityName.
        intent.setComponent(new ComponentName("com.huawei.hilink.framework", signActivityName));
        try {
            // After a successful start the callback stays queued until onSignSuccess or
            // onSignCancel answers it.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // A failed launch takes the callback off the queue and answers it with a cancel.
            Log.error(true, TAG, "sign activity not found");
            if (pendingCallbacks != null) {
                pendingCallbacks.remove(callback);
            }
            callback.onResult(RESULT_CANCEL, "sign activity not found", "");
        }
    }

    /**
     * Answers queued callbacks in insertion order and then clears the list, so each is answered
     * once; an empty list does nothing.
     */
    public final void notifyCallbacks(int code, String msg) {
        if (pendingCallbacks != null && !pendingCallbacks.isEmpty()) {
            for (BaseCallback<Object> callback : pendingCallbacks) {
                callback.onResult(code, msg, "");
            }
            pendingCallbacks.clear();
        }
    }

    public final void notifySignStatusChange(int oldSignStatus, int newSignStatus) {
        // Reached through the runnable that updateSignType posts to the main thread.
        onSignStatusChange(oldSignStatus, newSignStatus);
    }

    public final void initSign() {
        // Marks the status signed (1), then stores the sign JSON built from the current match
        // versions before those versions are copied below.
        updateSignType(1);
        String signInfo = buildSignInfoJson();
        privacyConfig.setSignInfo(signInfo);

        int userAgreeVersionA = privacyConfig.getTermsMatchVersion();
        // Sign versions are set equal to the current match versions.
        privacyConfig.setTermsSignVersion(userAgreeVersionA);
        int userAgreeVersionC = privacyConfig.getPrivacyMatchVersion();
        privacyConfig.setPrivacySignVersion(userAgreeVersionC);
        privacyConfig.setAppVersion(PackageUtil.getAppVersionCode(BaseDeviceEnvironment.getContext()));
        privacyConfig.setSignTimestamp(System.currentTimeMillis());
        privacyConfig.setClaim(false);
        privacyConfig.setRejectClaim(true);
        // Queued callbacks get success before the sign task starts, so they do not wait for its
        // outcome.
        onSignSuccess();

        signToTms(true);
    }

    public final void onSignStatusChange(int oldStatus, int newStatus) {
        Log.info(true, TAG, "onPrivacySignStatusChange, oldStatus:", oldStatus, ", newStatus:", newStatus);
        // Status 2 sends "privacyUpdated" with event 3, status 0 sends "privacyDisagree" with
        // event 2, and the dialog store is cleared on any change to a non-zero status. For
        // example, 0→1 clears it, 1→1 does not, and 1→0 only sends the disagree notice.
        if (newStatus == 2) {
            // 隐私更新通知
            DeviceControlImpl.getInstance().sendMqttMessage("privacyUpdated", "", "");
            EventDispatcher.getInstance().dispatch(3, "privacyUpdated", "");
        }

        if (newStatus == 0) {
            // 隐私撤回通知
            DeviceControlImpl.getInstance().sendMqttMessage("privacyDisagree", "", "");
            EventDispatcher.getInstance().dispatch(2, "privacyDisagree", "");
        }

        // 签约状态变化且未撤回时清除缓存
        if (newStatus != 0 && oldStatus != newStatus) {
            PrivacyDialogStore.InstanceHolder.getInstance().clear();
        }
    }

    /**
     * onSignSuccess
     */
    public void onSignSuccess() {
        notifyCallbacks(0, SIGN_SUCCESS_MESSAGE);
    }

    /**
     * onSignComplete
     */
    public void onSignComplete() {
        // The dialog store is cleared now, but resetAuthorizeAgree runs later on the main thread.
        PrivacyDialogStore.getInstance().clear();
        mainHandler.post(() -> {
            resetAuthorizeAgree();
        });
    }

    /**
     * onSignCancel
     */
    public void onSignCancel() {
        // The dialog type is advanced before queued callbacks get RESULT_CANCEL.
        PrivacyDialogStore.getInstance().advanceDialogType();
        notifyCallbacks(RESULT_CANCEL, SIGN_CANCEL_MESSAGE);
    }

    /**
     * 向TMS查询签约信息
     */
    public final void checkFromTms() {
        Log.info(true, TAG, "checkFromTms ");
        // Starts the query task and returns at once; the result reaches QuerySignCallback, which
        // is bound to this instance.
        new UserQueryTask(new QuerySignCallback(this)).executeParallel();
    }

    public final void updateSignState() {
        // With the claim flag set the status becomes 2. Otherwise it becomes 1, the sign JSON is
        // rebuilt from the stored match versions and a sign task starts.
        if (privacyConfig.isClaim()) {
            updateSignType(2);
        } else {
            updateSignType(1);
            String signInfo = buildSignInfoJson();
            privacyConfig.setSignInfo(signInfo);

            signToTms(true);
        }
    }

    public final void signToTms(boolean isSign) {
        Log.info(true, TAG, "signToTms ", isSign);
        // The isSign flag goes both to the task and to its result callback.
        new UserSignTask(isSign, new SignResultCallback(this, isSign)).executeParallel();

    }

    public final boolean hasSignInfo() {
        // False only when both lists are null or empty; one agreed item in either list is enough.
        if ((userAgreeInfos == null || userAgreeInfos.isEmpty())
            && (privacyInfos == null || privacyInfos.isEmpty())) {
            return false;
        }
        return true;
    }

    public final void resetAuthorizeAgree() {
        // With the claim flag set the status drops to 0, which sends the disagree notice.
        // Otherwise a new sign task starts.
        if (privacyConfig.isClaim()) {
            updateSignType(0);
        } else {
            signToTms(true);
        }
    }

    public final void clearSignInfo() {
        // Empties the lists but keeps the list objects, so later adds reuse them.
        if (userAgreeInfos != null) {
            userAgreeInfos.clear();
        }
        if (privacyInfos != null) {
            privacyInfos.clear();
        }
    }

    public final void initSignLists() {
        // Creates only the lists that are still null and leaves existing contents alone.
        if (userAgreeInfos == null) {
            userAgreeInfos = new ArrayList<>(2);
        }

        if (privacyInfos == null) {
            privacyInfos = new ArrayList<>(2);
        }
    }

    public final boolean isSettingsAgreed() {
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            return false;
        }
        // Any non-empty stored value counts as agreed; the version text itself is not compared.
        String agreedVersion = Settings.Secure.getString(context.getContentResolver(), PRIVACY_AGREED_VERSION_KEY);
        if (TextUtils.isEmpty(agreedVersion)) {
            return false;
        }
        return true;
    }

    public final boolean isAiLifeMatchHiLinkSvc(UserAgreementInfo privacy) {
        if (privacy == null) {
            return false;
        }
        // Every check must pass: country cn or zh ignoring case, both records present, agreement
        // version at least BootGuideUtil.getVersionB(), and privacy version at least 20200611. For
        // example, a privacy version of 20200610 gives false.
        String countryCode = privacy.getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            Log.info(true, TAG, "isAiLifeMatchHiLinkSvc country is empty");
            return false;
        }
        if (!countryCode.equalsIgnoreCase(COUNTRY_CN) && !countryCode.equalsIgnoreCase(LANGUAGE_ZH)) {
            Log.info(true, TAG, "isAiLifeMatchHiLinkSvc country not match");
            return false;
        }

        AgreementRecord agreement = privacy.getAgreement();
        AgreementRecord privacyMatch = privacy.getPrivacy();

        if (agreement == null
            || privacyMatch == null) {
            return false;
        }
        if (agreement.getVersion() < BootGuideUtil.getVersionB()) {
            return false;
        }
        if (privacyMatch.getVersion() < 20200611) {
            return false;
        }

        return true;
    }

    public final void dealWithSignInfoList(List<PrivacySignInfo.PrivacySignInfoItem> signInfos) {
        GdprEnums gdprEnum = GdprEnums.getGdprEnums();
        // With no enum this returns before clearing, so the lists from earlier calls stay as they
        // were.
        if (gdprEnum == null) {
            Log.error(true, TAG, "dealWithGetSignInfoList gdprEnum is null");
            return;
        }

        clearSignInfo();
        // A null input leaves both lists cleared, or null if they were never created.
        if (signInfos == null) {
            return;
        }

        for (PrivacySignInfo.PrivacySignInfoItem signInfo : signInfos) {
            if (signInfo == null) {
                continue;
            }
            // Lists are created only once a non-null item appears. Items whose type matches
            // neither enum type are dropped.
            initSignLists();

            if (gdprEnum.getUserAgreeType().equals(signInfo.getAgrType())) {
                addAgreement(signInfo, userAgreeInfos);
            } else if (gdprEnum.getPrivacyAgreeType().equals(signInfo.getAgrType())) {
                addAgreement(signInfo, privacyInfos);
            }
        }
    }

    /**
     * 同步签约版本号
     *
     * @param userInfo 用户信息
     * @param privacyInfo 隐私信息
     */
    public final void updateSignConfig(List<PrivacySignInfo.PrivacySignInfoItem> userInfo,
        List<PrivacySignInfo.PrivacySignInfoItem> privacyInfo) {
        // An empty user list returns before any privacy versions are written, even if privacyInfo
        // has items.
        if (userInfo == null || userInfo.isEmpty()) {
            return;
        }
        for (PrivacySignInfo.PrivacySignInfoItem userInfoItem : userInfo) {
            if (userInfoItem == null) {
                continue;
            }

            // Each non-null item overwrites the stored versions, so the last non-null item wins.
            privacyConfig.setTermsSignVersion(CompatUtil.getInteger(userInfoItem.getVersion()));
            privacyConfig.setTermsMatchVersion(CompatUtil.getInteger(userInfoItem.getMatchedVersion()));
        }

        if (privacyInfo == null || privacyInfo.isEmpty()) {
            return;
        }

        for (PrivacySignInfo.PrivacySignInfoItem privacyInfoItem : privacyInfo) {
            if (privacyInfoItem == null) {
                continue;
            }

            privacyConfig.setPrivacySignVersion(CompatUtil.getInteger(privacyInfoItem.getVersion()));
            privacyConfig.setPrivacyMatchVersion(CompatUtil.getInteger(privacyInfoItem.getMatchedVersion()));
        }
    }

    public void setPrivacyPromptEnabled(boolean privacyPromptEnabled) {
        this.privacyPromptEnabled = privacyPromptEnabled;
    }

    public void setSignActivityName(String signActivityName) {
        this.signActivityName = signActivityName;
    }

    public void setRegionSignEnabled(boolean enable) {
        this.regionSignEnabled = enable;
    }

    public boolean isSignAllowed(int callerPid, int callerUid, boolean isDeviceControl) {
        // Checks run in order. A caller that is not device control and has an old or unknown kit
        // version is allowed before any region or privacy check; for example, kit version 5 gives
        // true.
        if (isInAllowList(callerPid, callerUid)) {
            Log.info(true, TAG, "in allow list");
            return true;
        }

        if (!isDeviceControl) {
            if (!isKitVersionSupported(callerUid)) {
                Log.info(true, TAG, "kit dont support check sign");
                return true;
            }
        }

        if (!isRegionSupported() && isWatchDevice()) {
            Log.info(true, TAG, "retion not support");
            return false;
        }

        if (isHomeVision()) {
            // Only a false cache is refreshed, so once the setting reads as agreed this instance
            // keeps answering true.
            if (!homePanelSigned) {
                homePanelSigned = isSettingsAgreed();
            }
            return homePanelSigned;
        }

        // Other devices fall back to isPrivacySwitchOpen, which also rechecks the host package and
        // home panel.
        if (!isPrivacySwitchOpen()) {
            Log.info(true, TAG, "privacy not sign");
            return false;
        }

        return true;
    }

    public final void handleSignQueryResponse(int errorCode, String errorInfo, UserQueryResult result) {
        boolean needUpdate = false;
        // Failed queries, unsupported-region watches and missing lists all return without changing
        // any state.
        if (errorCode != 0 || result == null) {
            Log.warn(true, TAG, "query sign response errorCode ", errorCode);
            return;
        }
        if (!isRegionSupported() && isWatchDevice()) {
            Log.info(true, TAG, "region not support return");
            return;
        }

        List<PrivacySignInfo.PrivacySignInfoItem> signInfos = result.getSignInfoList();
        if (signInfos == null) {
            Log.warn(true, TAG, "query sign response error ", result.getResultCode(),
                " ", result.getResultMessage());
            return;
        }

        // Prompting is disabled as soon as a list arrives, even an empty one.
        setPrivacyPromptEnabled(false);

        dealWithSignInfoList(signInfos);
        if (hasSignInfo()) {
            int needVersionA = BootGuideUtil.getVersionA();
            int supportLevel = BootGuideUtil.getSupportLevel();
            // Each list is checked against its target version from BootGuideUtil; a missing target
            // in either list triggers updateSignState.
            boolean versionANeed = needsAgreementUpdate(userAgreeInfos, needVersionA, supportLevel);

            int needVersionC = BootGuideUtil.getVersionC();
            int carAppLevel = BootGuideUtil.getCarAppLevel();
            boolean versionCNeed = needsAgreementUpdate(privacyInfos, needVersionC, carAppLevel);

            needUpdate = versionANeed || versionCNeed;
            if (needUpdate) {
                Log.info(true, TAG, "update HiLinkSvc Privacy ");
                updateSignState();
            }

            // 同步签约版本号
            updateSignConfig(userAgreeInfos, privacyInfos);
        } else {
            Log.info(true, TAG, "resetAuthorizeAgree HiLinkSvc Privacy ");
            // No agreed item in either list leads to status 0 or a new sign, depending on the
            // claim flag.
            resetAuthorizeAgree();
        }
    }

    public final boolean needsAgreementUpdate(List<PrivacySignInfo.PrivacySignInfoItem> infos, int targetVersion,
        int minVersion) {
        // A null or empty list needs an update. Otherwise any non-null item whose matched version
        // equals targetVersion means no update. For example, target 5 with items 3 and 5 gives
        // false, and items 3 and 4 give true.
        if (infos == null || infos.isEmpty()) {
            return true;
        }

        for (PrivacySignInfo.PrivacySignInfoItem info : infos) {
            if (info == null) {
                continue;
            }

            int matchedVersion = CompatUtil.getInteger(info.getMatchedVersion());
            if (matchedVersion == targetVersion) {
                return false;
            }
        }
        return true;
    }

    public String buildSignInfoJson() {
        // Builds two records with fixed type strings, match levels from BootGuideUtil and versions
        // from the stored match versions. queryPrivacyStatus later parses this JSON.
        AgreementRecord agreement = new AgreementRecord(0);
        agreement.agrType = "338";
        agreement.matchLevel = BootGuideUtil.getSupportLevel();
        agreement.version = privacyConfig.getTermsMatchVersion();

        AgreementRecord privacyInfo = new AgreementRecord(0);
        privacyInfo.agrType = "10145";
        privacyInfo.matchLevel = BootGuideUtil.getCarAppLevel();
        privacyInfo.version = privacyConfig.getPrivacyMatchVersion();

        UserAgreementInfo userAgree = new UserAgreementInfo();
        userAgree.agreement = agreement;
        userAgree.privacy = privacyInfo;
        return JsonUtil.getJsonString(userAgree);
    }

    public final void queryPrivacyStatus(BaseCallback<Object> callback) {
        int signType = privacyConfig.getSignStatus();
        // 未签约
        if (signType != 1) {
            notifyResult(callback, -4, "disagree", "");
            return;
        }

        // A missing, unparsable or incomplete stored JSON gives -4 "no sign".
        String signInfo = privacyConfig.getSignInfo();
        if (TextUtils.isEmpty(signInfo)) {
            notifyResult(callback, -4, "no sign", "");
            return;
        }
        UserAgreementInfo userAgree = JsonUtil.parseObject(signInfo, UserAgreementInfo.class);
        if (userAgree == null) {
            notifyResult(callback, -4, "no sign", "");
            return;
        }
        AgreementRecord agreement = userAgree.getAgreement();
        AgreementRecord privacy = userAgree.getPrivacy();
        if (agreement == null || privacy == null) {
            Log.info(true, TAG, "agreement or privacy is null");
            notifyResult(callback, -4, "no sign", "");
            return;
        }

        int matchedVersionA = agreement.getVersion();
        int signedVersionA = privacyConfig.getTermsMatchVersion();
        boolean isVersionAUpdated = matchedVersionA == signedVersionA;
        int matchedVersionC = privacy.getVersion();
        int signedVersionC = privacyConfig.getPrivacyMatchVersion();
        boolean isVersionCUpdated = matchedVersionC == signedVersionC;

        // The stored JSON versions must equal the current match versions. For example, JSON
        // agreement version 3 against stored version 4 sets the status to 2 and answers -5.
        if (!isVersionAUpdated || !isVersionCUpdated) {
            // 签约版本不一致，状态改为隐私已更新
            updateSignType(2);
            notifyResult(callback, -5, "privacy updated", "");
            return;
        }

        notifyResult(callback, 0, "success", "");
    }

    public final <T> void notifyResult(BaseCallback<T> baseCallback, int resultCode, String msg, T data) {
        // A null callback is skipped, so callers may pass null.
        if (baseCallback == null) {
            return;
        }
        baseCallback.onResult(resultCode, msg, data);
    }

    /**
     * notifyCountryChange
     *
     * @param countryCode code
     */
    public void notifyCountryChange(String countryCode) {
        // The country change is handled by ParseTask on the main thread, after this call returns.
        mainHandler.post(new ParseTask(this, countryCode));
    }

    public final void addAgreement(PrivacySignInfo.PrivacySignInfoItem signInfoItem,
        List<PrivacySignInfo.PrivacySignInfoItem> agreementList) {
        if (signInfoItem == null) {
            Log.error(true, TAG, "setUserAgreement signInfo is null");
            return;
        }
        // A missing agree flag defaults to false, so the item is not added. agreementList must be
        // non-null; dealWithSignInfoList calls initSignLists first.
        if (CompatUtil.getBoolean(signInfoItem.getIsAgree(), false)) {
            agreementList.add(signInfoItem);
        }
    }

    /**
     * Holds the single instance returned by both getInstance methods.
     */
    public static class InstanceHolder {
        public static final ConfigManager3 instance = new ConfigManager3();

        /**
         * getInstance
         *
         * @return instance
         */
        public static ConfigManager3 getInstance() {
            return InstanceHolder.instance;
        }
    }
}
