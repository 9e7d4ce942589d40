/*
 * Lets other apps read and record privacy consent through a content provider. A query on the
 * privacy-info path returns a one-row cursor with the stored info, and an insert on the reject or
 * agree paths records the user's choice. Before either, the caller's package and signature digest
 * are checked against a fixed map, and any mismatch returns null. Rejecting clears user data
 * across the app's managers and preferences. Agreeing records consent and then refreshes service
 * addresses through GrsManager on a background task. delete, update and getType do nothing.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hilink.framework.app.grs.GrsManager;
import com.huawei.hilink.framework.controlcenter.data.cache.WearCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.manager.DeviceCategoryManager;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.controlcenter.data.scenes.ScenesManager;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.fa.database.DeviceTemplateManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AppSignatureInfoUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.TaskRunner;

public class PrivacyContentProvider extends ContentProvider {
    public static final String TAG = PrivacyContentProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.huawei.hilink.framework.PrivacyContentProvider";

    public static final String PRIVACY_INFO_PATH = "hilinkSvcPrivacyInfo";

    public static final String PRIVACY_INFO_KEY = "ailife_privacy_info";

    public static final String REJECT_PATH = "rejectHilink";

    public static final String AGREE_HILINK_PATH = "agreeHilink";

    public static final String AGREE_PRIVACY_PATH = "agreePrivacy";

    /**
     * 查询隐私信息
     */
    public static final int MATCH_PRIVACY_INFO = 1;

    /**
     * 拒绝用户隐私协议
     */
    public static final int MATCH_REJECT = 2;

    /**
     * 同意用户隐私协议
     */
    public static final int MATCH_AGREE_HILINK = 3;

    /**
     * 同意用户隐私协议
     */
    public static final int MATCH_AGREE_PRIVACY = 4;

    // 应用的签名摘要
    public static Map<String, String> signatureMap = new HashMap<>();

    /**
     * Each path is matched exactly under AUTHORITY. Any other URI yields NO_MATCH (-1), which
     * query rejects and insert's switch ignores.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, PRIVACY_INFO_PATH, MATCH_PRIVACY_INFO);
        uriMatcher.addURI(AUTHORITY, REJECT_PATH, MATCH_REJECT);
        uriMatcher.addURI(AUTHORITY, AGREE_HILINK_PATH, MATCH_AGREE_HILINK);
        uriMatcher.addURI(AUTHORITY, AGREE_PRIVACY_PATH, MATCH_AGREE_PRIVACY);

        // 允许调用的应用及其签名摘要
        signatureMap.put("com.huawei.smarthome", "E55977EA94EFF538744F93301A1F8B5015C8C575FE36B76B9CB4902791ADCCA4");
        // Keys are caller package names and values are their expected digests. The check below
        // uppercases both sides, so letter case in either one does not matter.
        signatureMap.put("com.huawei.intelligentcar", "061ADAD6F9D59226D9C9F1BA82BA45C3E88FB31416642236D8960EB714CA1C18");
    }

    // 内部方法：清空用户数据
    public final void clearAllUserData() {
        // Clears each manager, cache and preference store in turn. There is no rollback, so if one
        // step throws, the later ones do not run.
        UserManager.delete();
        SharedPreferencesUtil.clear();
        SharedPreferencesUtils.clear(DeviceEnvironment.getAppContext());
        DeviceFilterManager.delete();
        ScenesManager.getInstance().delete();
        MainHelpManager.getInstance().delete();
        ProfileManager.getInstance().delete();
        DeviceCardManager.getInstance().delete();
        WearCacheManager.getInstance().delete();
        new DeviceTemplateManager().delete();
        AiLifeCoreManager.getInstance().clearData();
        DeviceCategoryManager.getInstance().delete();
        SharedPreferencesUtils.cleanSharedPreference(DeviceEnvironment.getAppContext());
    }

    // 内部方法：构建包含隐私信息的 Cursor
    public final Cursor buildPrivacyInfoCursor() {
        // The info goes in a single row under a column named hilinkSvcPrivacyInfo, taken from
        // PRIVACY_INFO_PATH, so callers read that column. A null info gives a row that holds null.
        String privacyInfo = AiLifeCoreManager.getInstance().getPrivacyInfo();
        Object[] columnValues = { privacyInfo };
        String[] columnName = { PRIVACY_INFO_PATH };
        MatrixCursor cursor = new MatrixCursor(columnName);
        cursor.addRow(columnValues);
        return cursor;
    }

    // 内部方法：异步刷新 GRS 地址
    public final void refreshGrsUrls() {
        // Runs on TaskRunner so the insert call does not wait for the lookup. The country code and
        // uid are read when the task runs, not when it is queued.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                GrsManager.getInstance().initGrsAndGetUrls(PrivacyContentProvider.this.getContext(),
                    CountryManager.getInstance().getCountryCode(), IotPlatformManager.getUid());
            }
        });
    }

    // 内部方法：校验调用方签名
    public final boolean verifyCallerSignature() {
        // Returns false when the context, the calling package, the installed signature or the
        // expected entry in signatureMap is missing.
        Context context = getContext();
        if (context == null) {
            Log.warn(true, TAG, "insert context is null");
            return false;
        }
        String callingPackage = getCallingPackage();
        if (TextUtils.isEmpty(callingPackage)) {
            Log.warn(true, TAG, "can't get calling package");
            return false;
        }
        String appSignature = AppSignatureInfoUtil.getSignature(context, callingPackage);
        if (TextUtils.isEmpty(appSignature)) {
            Log.warn(true, TAG, "checkSignatureDigest appSignature is empty");
            return false;
        }
        Log.info(true, TAG, "appSignature:", CommonLibUtil.fuzzyData(appSignature));
        String localSignature = signatureMap.get(callingPackage);
        if (TextUtils.isEmpty(localSignature)) {
            Log.warn(true, TAG, "checkSignatureDigest localSignature is empty");
            return false;
        }
        // Uppercasing with the English locale keeps the mapping of letters the same whatever the
        // device locale is.
        return TextUtils.equals(localSignature.toUpperCase(Locale.ENGLISH), appSignature.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public boolean onCreate() {
        // No setup is needed, because the routing and allowed callers live in static fields.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s,
        String[] strings1, String s1) {
        // The signature check comes before the URI checks, so an unknown caller gets null for any
        // URI. Projection, selection and sort arguments are ignored.
        if (!verifyCallerSignature()) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        if (uriMatcher.match(uri) != MATCH_PRIVACY_INFO) {
            return null;
        }
        return buildPrivacyInfoCursor();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (!verifyCallerSignature()) {
            return null;
        }
        // contentValues must be non-null even for paths that do not read it.
        if (uri == null || contentValues == null) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case MATCH_REJECT:
                // Reject first informs the core manager and then clears the local data.
                AiLifeCoreManager.getInstance().rejectService();
                clearAllUserData();
                break;
            case MATCH_AGREE_HILINK:
                // The info is passed only when it is a String. Otherwise the consent call is
                // skipped, but the address refresh still runs.
                Object privacyInfo = contentValues.get(PRIVACY_INFO_KEY);
                if (privacyInfo instanceof String) {
                    AiLifeCoreManager.getInstance().agreeService((String) privacyInfo);
                }
                refreshGrsUrls();
                break;
            case MATCH_AGREE_PRIVACY:
                AiLifeCoreManager.getInstance().agreeService();
                refreshGrsUrls();
                break;
            default:
                break;
        }
        // Returns null on every path, so callers get no URI to confirm the insert even when it
        // succeeded.
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // No rows are ever deleted or updated, so both methods report 0.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s,
        String[] strings) {
        return 0;
    }
}
