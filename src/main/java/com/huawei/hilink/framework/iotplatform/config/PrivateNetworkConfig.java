/*
 * Keeps one process-wide snapshot of three secure settings (a private-network flag, a private
 * domain URL and a certificate fingerprint), plus a certificate string read from a content
 * provider, and tells registered listeners when they change. The single instance reads every value
 * once when it is built, then registers a ContentObserver on each setting URI. Each change
 * callback moves to a thread pool, re-reads its setting, updates the cached field only if the
 * value differs, and then calls its own listener list. A fingerprint change also re-reads the
 * certificate. The provider is used only if its authority resolves to the expected package and
 * that package's first signer hash passes the trust list.
 */
package com.huawei.hilink.framework.iotplatform.config;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.utils.AuthSignListUtils;
import com.huawei.iotplatform.appcommon.base.openapi.CommonConfig;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.DeviceEnvironment;

/**
 * 动态配置私有云域名、证书指纹和私有网络状态
 *
 */
public class PrivateNetworkConfig {
    public static final String TAG = "PrivateNetworkConfigHvc";

    // 私有网络标记变更key
    public static final String CLOUD_TYPE_KEY = "homepanel_cloud_type";

    // 私有云域名变更key
    public static final String RESOURCE_URL_KEY = "homepanel_resource_url";

    // 私有证书指纹变更key
    public static final String RESOURCE_FINGERPRINT_KEY = "homepanel_resource_fingerprint";

    // 域名正则
    public static final String DOMAIN_REGEX = "([a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,})";

    // 点分十进制ip正则
    public static final String IP_REGEX = "((25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3})";

    // 端口正则
    public static final String PORT_REGEX = "(:\\d{1,5}){0,1}";

    // 域名地址正则
    public static final String URL_REGEX = "^https://(" + DOMAIN_REGEX + "|" + IP_REGEX + ")" + PORT_REGEX + "$";

    public static final Pattern URL_PATTERN = Pattern.compile(URL_REGEX);

    public static final int CLOUD_TYPE_ENABLED = 1;

    /**
     * Masks a signed byte to 0-255 before hex formatting, so byte -1 becomes 255 and prints "ff"
     * instead of a sign-extended value.
     */
    public static final int MAX_BYTE_VALUE = 0xFF;

    public static final String LINK_ASSISTANT_PACKAGE = "com.huawei.homepanel.linkassistant";

    public static final String CERT_PROVIDER_URI =
        "content://com.huawei.homepanel.linkassistant.certProvider/getResourceCert";

    public static final String CERTS_COLUMN = "certs";

    /**
     * Volatile because the change callback writes it on a pool thread while callers read it
     * through isPrivateNetwork on other threads.
     */
    public volatile boolean privateNetworkEnabled = false;

    public String privateDomain = "";

    /**
     * Kept only to detect fingerprint changes; a change triggers a fresh read of
     * privateNetworkCer.
     */
    public String cerFingerprint = "";

    public String privateNetworkCer = "";

    /**
     * The three lists stay null if initialize found no context, and the add methods then only log.
     * Copy-on-write lets a change callback iterate a list while other threads add or remove
     * listeners.
     */
    public CopyOnWriteArrayList<ContentChangeObserver> privateNetworkObservers;

    public CopyOnWriteArrayList<ContentChangeObserver> privateDomainObservers;

    public CopyOnWriteArrayList<ContentChangeObserver> cerFingerprintObservers;

    public boolean isPrivateNetwork() {
        return privateNetworkEnabled;
    }

    public String getPrivateNetworkDomain() {
        return privateDomain;
    }

    public String getPrivateNetworkCer() {
        return privateNetworkCer;
    }

    public void addPrivateNetworkFlagObserver(ContentChangeObserver observer) {
        if (privateNetworkObservers == null) {
            Log.warn(true, TAG, "mPrivateNetworkObservers is null");
            return;
        }
        // Null listeners and duplicates are ignored, so a listener registered twice is still
        // called once per change.
        if (observer != null && !privateNetworkObservers.contains(observer)) {
            privateNetworkObservers.add(observer);
        }
    }

    public void addPrivateNetworkDomainObserver(ContentChangeObserver observer) {
        if (privateDomainObservers == null) {
            Log.warn(true, TAG, "mPrivateDomainObservers is null");
            return;
        }
        if (observer != null && !privateDomainObservers.contains(observer)) {
            privateDomainObservers.add(observer);
        }
    }

    public void addPrivateNetworkCerObserver(ContentChangeObserver observer) {
        if (cerFingerprintObservers == null) {
            Log.warn(true, TAG, "mCerFingerprintObservers is null");
            return;
        }
        if (observer != null && !cerFingerprintObservers.contains(observer)) {
            cerFingerprintObservers.add(observer);
        }
    }

    public void delPrivateNetworkFlagObserver(ContentChangeObserver observer) {
        if (observer != null && privateNetworkObservers != null) {
            privateNetworkObservers.remove(observer);
        }
    }

    public void delPrivateNetworkDomainObserver(ContentChangeObserver observer) {
        if (observer != null && privateDomainObservers != null) {
            privateDomainObservers.remove(observer);
        }
    }

    public void delPrivateNetworkCerObserver(ContentChangeObserver observer) {
        if (observer != null && cerFingerprintObservers != null) {
            cerFingerprintObservers.remove(observer);
        }
    }

    /**
     * 变化监听实例
     */
    public interface ContentChangeObserver {
        /**
         * 变化监听
         */
        void onContentChange();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once and thread-safely, so the constructor's reads and registration run exactly once.
     */
    public static class InstanceHolder {
        public static final PrivateNetworkConfig INSTANCE = new PrivateNetworkConfig();

        public static PrivateNetworkConfig getInstance() {
            return INSTANCE;
        }
    }

    private PrivateNetworkConfig() {
        initialize();
    }

    public static PrivateNetworkConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Order matters: the four cached values are read first, then the listener lists are created,
     * and only then are the setting observers registered, so no callback can reach a null list.
     * The observer fields used by registerSettingsObserver are already set because Java runs field
     * initializers before the constructor body.
     */
    public final void initialize() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "privateNetwork init context null");
            return;
        }

        privateNetworkEnabled = readPrivateNetworkFlag();
        privateDomain = readPrivateDomain();
        cerFingerprint = readCerFingerprint();
        privateNetworkCer = readPrivateDomainCer();

        privateNetworkObservers = new CopyOnWriteArrayList<>();
        privateDomainObservers = new CopyOnWriteArrayList<>();
        cerFingerprintObservers = new CopyOnWriteArrayList<>();

        // 注册设置项变更监听
        registerSettingsObserver();
        Log.info(true, TAG, "privateNetwork init ", privateNetworkEnabled, ", ",
            !TextUtils.isEmpty(privateDomain), ", ", !TextUtils.isEmpty(privateNetworkCer));
    }

    public final boolean readPrivateNetworkFlag() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "readPrivateNetworkFlag context null");
            return false;
        }
        // A missing setting leaves cloudType at 0, so only an explicit stored value of 1 reports
        // the private network as enabled; 0, 2 or absent all give false.
        int cloudType = 0;
        try {
            cloudType = Settings.Secure.getInt(context.getContentResolver(), CLOUD_TYPE_KEY);
        } catch (Settings.SettingNotFoundException snfE) {
            Log.warn(true, TAG, "readPrivateNetworkFlag setting not found");
        }
        Log.info(true, TAG, "readPrivateNetworkFlag ", cloudType);
        return cloudType == CLOUD_TYPE_ENABLED;
    }

    public final boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return URL_PATTERN.matcher(url).matches();
        } catch (PatternSyntaxException pseE) {
            Log.error(true, TAG, "isValidUrl exception");
            return false;
        }
    }

    public final String readPrivateDomain() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "readPrivateDomain context null");
            return "";
        }

        // getString returns null when the setting is absent; isValidUrl treats null as empty, so
        // absent, malformed or non-https values all collapse to "".
        String privateDomain = Settings.Secure.getString(context.getContentResolver(), RESOURCE_URL_KEY);

        if (!isValidUrl(privateDomain)) {
            Log.warn(true, TAG, "readPrivateDomain domain invalid");
            return "";
        }
        Log.info(true, TAG, "readPrivateDomain ", CommonLibUtil.fuzzyData(privateDomain));
        return privateDomain;
    }

    public final String readCerFingerprint() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "readCerFingerprint context null");
            return "";
        }
        String cerFingerprint = Settings.Secure.getString(context.getContentResolver(), RESOURCE_FINGERPRINT_KEY);
        Log.info(true, TAG, "readCerFingerprint ", !TextUtils.isEmpty(cerFingerprint));
        // Returned without validation and may be null when the setting is absent; callers compare
        // it with TextUtils.equals, which accepts null.
        return cerFingerprint;
    }

    public final String readPrivateDomainCer() {
        // The provider is checked before any query, so certificate data is read only from the
        // expected, signature-checked package; otherwise "" is returned.
        if (!isValidProvider(LINK_ASSISTANT_PACKAGE, CERT_PROVIDER_URI)) {
            Log.warn(true, TAG, "readPrivateDomainCer provider invalid");
            return "";
        }

        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "readPrivateDomainCer context null");
            return "";
        }
        Uri uri = Uri.parse(CERT_PROVIDER_URI);

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null);
        } catch (SecurityException se) {
            Log.error(true, TAG, "readPrivateDomainCer resolver error");
        } catch (RuntimeException re) {
            Log.error(true, TAG, "readPrivateDomainCer error");
        }
        // A query exception leaves cursor null, so both failure paths and an empty provider answer
        // end here with "".
        if (cursor == null) {
            Log.warn(true, TAG, "readPrivateDomainCer cursor null");
            return "";
        }

        String certs = "";
        // Takes the first row whose certs column is non-empty. Rows without the column are
        // skipped; if no row has a value, the last value read is returned, which may be "" or
        // null.
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(CERTS_COLUMN);
            if (columnIndex < 0) {
                continue;
            }
            certs = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(certs)) {
                break;
            }
        }
        cursor.close();
        Log.info(true, TAG, "readPrivateDomainCer ", !TextUtils.isEmpty(certs));
        return certs;
    }

    public final boolean isValidProvider(String packageName, String uriStr) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(uriStr)) {
            Log.warn(true, TAG, "isValidProvider params null");
            return false;
        }

        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "isValidProvider context null");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.warn(true, TAG, "isValidProvider packageManager null");
            return false;
        }

        ProviderInfo providerInfo;
        // API 33 added the ComponentInfoFlags overload; older releases take the int flag. Both
        // resolve only the authority part of the URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            providerInfo = packageManager.resolveContentProvider(Uri.parse(uriStr).getAuthority(),
                PackageManager.MATCH_ALL);
        } else {
            PackageManager.ComponentInfoFlags componentInfoFlags = PackageManager.ComponentInfoFlags
                .of(PackageManager.MATCH_ALL);
            providerInfo = packageManager.resolveContentProvider(Uri.parse(uriStr).getAuthority(),
                componentInfoFlags);
        }

        if (providerInfo == null) {
            Log.warn(true, TAG, "isValidProvider providerInfo null");
            return false;
        }

        // Rejects the case where the authority is served by some other package, before any
        // signature work is done.
        if (!TextUtils.equals(packageName, providerInfo.packageName)) {
            Log.warn(true, TAG, "isValidProvider app not expected");
            return false;
        }
        return verifyAppSignature(packageManager, providerInfo.packageName);
    }

    public final boolean verifyAppSignature(PackageManager packageManager, String packageName) {
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            Log.warn(true, TAG, "verifyAppSignature params null");
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Same API 33 split as in isValidProvider; GET_SIGNING_CERTIFICATES fills
            // packageInfo.signingInfo, which the next lines need.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                PackageManager.PackageInfoFlags flags = PackageManager.PackageInfoFlags
                    .of(PackageManager.GET_SIGNING_CERTIFICATES);
                packageInfo = packageManager.getPackageInfo(packageName, flags);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            Log.error(true, TAG, "verifyAppSignature not found");
        }
        if (packageInfo == null) {
            Log.warn(true, TAG, "verifyAppSignature packageInfo null");
            return false;
        }
        SigningInfo signingInfo = packageInfo.signingInfo;
        Signature[] signatures = (signingInfo != null) ? signingInfo.getApkContentsSigners() : null;
        // Only the first APK content signer is hashed; an absent signingInfo, a null array or an
        // empty array all fail the check.
        Signature signature = (signatures != null && signatures.length > 0) ? signatures[0] : null;
        if (signature == null) {
            Log.warn(true, TAG, "verifyAppSignature signature null");
            return false;
        }
        return comparePackageSignature(packageName, sha256Hex(signature.toByteArray()));
    }

    /**
     * Returns lowercase hex with two characters per byte, so a 32-byte SHA-256 digest gives 64
     * characters; a null input, or a missing algorithm, gives "".
     */
    public static String sha256Hex(byte[] input) {
        if (input == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder("");
        MessageDigest messageDigest;
        try {
            messageDigest = java.security.MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(input);

            byte[] messageDigestArray = messageDigest.digest();
            if (messageDigestArray != null && messageDigestArray.length > 0) {
                for (int i = 0; i < messageDigestArray.length; i++) {
                    sb.append(String.format("%02x", messageDigestArray[i] & MAX_BYTE_VALUE));
                }
            }
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            Log.error(true, TAG, "encryption hash error");
        }
        return sb.toString();
    }

    public final boolean comparePackageSignature(String packageName, String signature) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signature)) {
            Log.warn(true, TAG, "comparePackageSignature params null");
            return false;
        }
        // The trust list is keyed by package name; a package with no entry fails, and otherwise
        // the SHA-256 hex string is handed to that entry's checkSign for the decision.
        CommonConfig.AppAuthInfo authInfo = AuthSignListUtils.getTrustInfo().get(packageName);
        if (authInfo == null) {
            Log.warn(true, TAG, "comparePackageSignature authInfo null");
            return false;
        }
        return authInfo.checkSign(signature);
    }

    public final void registerSettingsObserver() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null || context.getContentResolver() == null) {
            Log.warn(true, TAG, "registerSettingsObserver context null");
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri urlForCloudType = Settings.Secure.getUriFor(CLOUD_TYPE_KEY);
        if (urlForCloudType != null) {
            // The second argument is true, so changes to URIs below the setting URI also fire;
            // each setting has its own observer so only the matching listener list is called.
            contentResolver.registerContentObserver(urlForCloudType, true, privateNetworkFlagObserver);
        }

        Uri urlForDomain = Settings.Secure.getUriFor(RESOURCE_URL_KEY);
        if (urlForDomain != null) {
            contentResolver.registerContentObserver(urlForDomain, true, privateDomainObserver);
        }

        Uri urlForFingerprint = Settings.Secure.getUriFor(RESOURCE_FINGERPRINT_KEY);
        if (urlForFingerprint != null) {
            contentResolver.registerContentObserver(urlForFingerprint, true, cerFingerprintObserver);
        }
        Log.info(true, TAG, "registerSettingsObserver ", urlForCloudType != null, ", ", urlForDomain != null,
            ", ", urlForFingerprint != null);
    }

    /**
     * Built with a null Handler, so onChange is not posted to a Looper; the work is moved to the
     * thread pool at once.
     */
    public ContentObserver privateNetworkFlagObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            ThreadPoolUtil.execute(() -> onPrivateNetworkFlagChanged());
        }

        // Synchronized on this observer, so overlapping pool tasks for the flag read and compare
        // one at a time, and listeners fire only when the value actually flips, e.g. false to
        // true, not on a repeated write of the same value.
        public final synchronized void onPrivateNetworkFlagChanged() {
            boolean current = readPrivateNetworkFlag();
            Log.warn(true, TAG, "isPrivateNetwork change current ", current, ", old ", privateNetworkEnabled);
            if (privateNetworkEnabled == current) {
                return;
            }
            privateNetworkEnabled = current;
            privateNetworkObservers.stream().filter(Objects::nonNull)
                .forEach(observer -> observer.onContentChange());
        }
    };

    public ContentObserver privateDomainObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            ThreadPoolUtil.execute(() -> onDomainChanged());
        }

        // Compares with the sanitized value, so rewriting one invalid URL as another invalid one
        // leaves privateDomain at "" and calls no listener.
        public final void onDomainChanged() {
            String current = readPrivateDomain();
            Log.warn(true, TAG, "domain change ", !TextUtils.equals(privateDomain, current));
            if (TextUtils.equals(privateDomain, current)) {
                return;
            }
            privateDomain = current;
            privateDomainObservers.stream().filter(Objects::nonNull)
                .forEach(observer -> observer.onContentChange());
        }
    };

    public ContentObserver cerFingerprintObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            ThreadPoolUtil.execute(() -> onFingerprintChanged());
        }

        public final void onFingerprintChanged() {
            String current = readCerFingerprint();
            boolean fingerprintChanged = !TextUtils.equals(cerFingerprint, current);
            Log.warn(true, TAG, "fingerprint change ", fingerprintChanged);
            if (!fingerprintChanged) {
                return;
            }
            cerFingerprint = current;
            // The certificate is re-read before listeners are called, so a listener that calls
            // getPrivateNetworkCer sees the certificate fetched after the new fingerprint.
            privateNetworkCer = readPrivateDomainCer();
            cerFingerprintObservers.stream().filter(Objects::nonNull)
                .forEach(observer -> observer.onContentChange());
        }
    };
}
