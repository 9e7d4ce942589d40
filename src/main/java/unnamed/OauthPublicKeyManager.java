/*
 * Keeps an OAuth public key and its key id in two tiers: the in-memory Bundle is checked first and
 * PreferencesProvider storage is the fallback, with the save time stored as well. fetchPublicKey
 * runs a request through a TaskExecutor, takes the last JSON entry of the response as key id and
 * certificate text, pulls the key line out of that text and saves both through the singleton.
 * Failures are reported through BiReportUtils and then passed to the caller's callback. Reads from
 * storage refill the memory Bundle, and writes and removals change both tiers, with storage calls
 * held under lock.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthPublicKeyManager {
    private static final String TAG = "HwIDOauthPublicKeyManager";

    private static final String OAUTH_PUBLIC_KEY = "oauth-public-key";

    private static final String OAUTH_KEY_ID = "oauth-key-id";

    private static final String PUBLIC_KEY_DATE = "public-key-date";

    /**
     * Guards only the PreferencesProvider writes and removals; memoryBundle changes happen outside
     * it.
     */
    public final Object lock = new Object();

    /**
     * Created lazily by getInstance; the Context from the first call is kept for every later call.
     */
    public static OauthPublicKeyManager instance;

    public Context context;

    /**
     * Each read method fills this on its own, so it can hold the key id without the public key, or
     * the reverse.
     */
    public Bundle memoryBundle;

    /**
     * Despite its name, only reportError assigns this field, to a generated transaction id that
     * later reports reuse; the fetched key is kept in local variables and storage instead.
     */
    public String publicKey = "";

    public OauthPublicKeyManager(Context context) {
        this.context = context;
        memoryBundle = new Bundle();
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public synchronized static OauthPublicKeyManager getInstance(Context context) {
        if (null == instance) {
            instance = new OauthPublicKeyManager(context);
        }
        return instance;
    }

    /**
     * A null or empty publicKey returns early, but keyId is not checked; a null keyId ends up
     * stored as "" because saveBundleToSp reads it with a default.
     */
    public void saveOauthPublicKey(String publicKey, String keyId) {
        LogUtil.info(TAG, "enter insertOrUpdateOauthPublicKey.", true);

        if (TextUtils.isEmpty(publicKey)) {
            LogUtil.error(TAG, "public key is empty", true);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(OAUTH_PUBLIC_KEY, publicKey);
        bundle.putString(OAUTH_KEY_ID, keyId);
        saveBundleToSp(bundle);
    }

    /**
     * Writes key, id and the current time in milliseconds to storage under lock, then copies key
     * and id into memoryBundle, creating it again if it is null. A bundle without a non-empty key
     * is dropped after an error log.
     */
    public final void saveBundleToSp(Bundle bundle) {
        LogUtil.info(TAG, "enter insertOrUpdateOauthPublicKeyToSP.", true);
        if (bundle == null) {
            LogUtil.info(TAG, "bundle is null.", true);
            return;
        }

        if (!isValidPublicKeyBundle(bundle)) {
            LogUtil.error(TAG, "There is no valid key or value.", true);
            return;
        }

        LogUtil.info(TAG, "save to sp.", true);
        String publicKey = bundle.getString(OAUTH_PUBLIC_KEY, "");
        String keyId = bundle.getString(OAUTH_KEY_ID, "");

        synchronized (lock) {
            PreferencesProvider.getInstance(context).putString(OAUTH_PUBLIC_KEY, publicKey);
            PreferencesProvider.getInstance(context).putString(OAUTH_KEY_ID, keyId);
            PreferencesProvider.getInstance(context).putLong(PUBLIC_KEY_DATE, new Date().getTime());
        }

        LogUtil.info(TAG, "update status to mem.", true);
        if (null == memoryBundle) {
            memoryBundle = new Bundle();
        }
        memoryBundle.putString(OAUTH_PUBLIC_KEY, publicKey);
        memoryBundle.putString(OAUTH_KEY_ID, keyId);

    }

    /**
     * True only for a non-null bundle whose key entry is present and non-empty; an entry mapped to
     * null also fails.
     */
    public final boolean isValidPublicKeyBundle(Bundle bundle) {
        return bundle != null && bundle.containsKey(OAUTH_PUBLIC_KEY) && !TextUtils
            .isEmpty(bundle.getString(OAUTH_PUBLIC_KEY));
    }

    /**
     * Memory first, then storage; readPublicKeyBundleFromSp also fills memory, so the next call
     * takes the first branch. Returns "" when neither tier has a key.
     */
    public String getOauthPublicKey() {
        LogUtil.info(TAG, "enter getOauthPublicKey.", true);

        if (isValidPublicKeyBundle(memoryBundle)) {
            LogUtil.info(TAG, "get oauth public key from mem.", true);
            return memoryBundle.getString(OAUTH_PUBLIC_KEY);
        }

        Bundle publicKeyBundle = readPublicKeyBundleFromSp();

        if (!isValidPublicKeyBundle(publicKeyBundle)) {
            LogUtil.error(TAG, "There is no valid key or value.", true);
            return "";
        }

        LogUtil.info(TAG, "get oauth public key from sp.", true);
        return publicKeyBundle.getString(OAUTH_PUBLIC_KEY);
    }

    /**
     * Same two-tier lookup as getOauthPublicKey, but for the key id, which is checked and cached
     * on its own.
     */
    public String getOauthKeyId() {
        LogUtil.info(TAG, "enter getOauthKeyId.", true);

        if (isValidKeyIdBundle(memoryBundle)) {
            LogUtil.info(TAG, "get oauth key id from mem.", true);
            return memoryBundle.getString(OAUTH_KEY_ID);
        }

        Bundle keyIdBundle = readKeyIdBundleFromSp();

        if (!isValidKeyIdBundle(keyIdBundle)) {
            LogUtil.error(TAG, "There is no valid key or value.", true);
            return "";
        }

        LogUtil.info(TAG, "get oauth key id from sp.", true);
        return keyIdBundle.getString(OAUTH_KEY_ID);
    }

    /**
     * Goes through getInstance rather than this, so a manager built with the constructor checks
     * the singleton's values.
     */
    public boolean hasOauthPublicKey() {
        return !TextUtils.isEmpty(OauthPublicKeyManager.getInstance(context).getOauthPublicKey());
    }

    public boolean hasOauthKeyId() {
        return !TextUtils.isEmpty(OauthPublicKeyManager.getInstance(context).getOauthKeyId());
    }

    public void removeOauthPublicKey() {
        LogUtil.info(TAG, "enter removeOauthPublicKey.", true);
        removePublicKeyFromSp();
    }

    /**
     * Removes all three entries from storage under lock, then from memoryBundle if it exists; a
     * later get returns "" until a key is saved again.
     */
    public final void removePublicKeyFromSp() {
        LogUtil.info(TAG, "enter removePublicKeyBundleFromSP.", true);
        LogUtil.info(TAG, "remove from sp.", true);

        synchronized (lock) {
            PreferencesProvider.getInstance(context).remove(OAUTH_PUBLIC_KEY);
            PreferencesProvider.getInstance(context).remove(OAUTH_KEY_ID);
            PreferencesProvider.getInstance(context).remove(PUBLIC_KEY_DATE);
        }

        LogUtil.info(TAG, "update status to mem.", true);
        if (null != memoryBundle) {
            memoryBundle.remove(OAUTH_PUBLIC_KEY);
            memoryBundle.remove(OAUTH_KEY_ID);
            memoryBundle.remove(PUBLIC_KEY_DATE);
        }
    }

    /**
     * Returns an empty bundle when storage has no key, and the caller's validity check rejects it;
     * otherwise returns only the key and caches it in memory.
     */
    public final Bundle readPublicKeyBundleFromSp() {
        LogUtil.info(TAG, "enter readPublicKeyBundleFromSP.", true);
        Bundle bundle = new Bundle();
        String publicKey = PreferencesProvider.getInstance(context).getString(OAUTH_PUBLIC_KEY, "");
        if (TextUtils.isEmpty(publicKey)) {
            LogUtil.error(TAG, "There is no valid key or value.", true);
            return bundle;
        }

        LogUtil.info(TAG, "read from sp.", true);
        bundle.putString(OAUTH_PUBLIC_KEY, publicKey);

        LogUtil.info(TAG, "update status to mem.", true);
        if (null == memoryBundle) {
            memoryBundle = new Bundle();
        }
        memoryBundle.putString(OAUTH_PUBLIC_KEY, publicKey);

        return bundle;
    }

    public final boolean isValidKeyIdBundle(Bundle bundle) {
        return bundle != null && bundle.containsKey(OAUTH_KEY_ID) && !TextUtils
            .isEmpty(bundle.getString(OAUTH_KEY_ID));
    }

    /**
     * Same as readPublicKeyBundleFromSp but for the key id; it reads and caches only that one
     * entry.
     */
    public final Bundle readKeyIdBundleFromSp() {
        LogUtil.info(TAG, "enter readOauthKeiIdBundleFromSP.", true);
        Bundle bundle = new Bundle();
        String keyId = PreferencesProvider.getInstance(context).getString(OAUTH_KEY_ID, "");
        if (TextUtils.isEmpty(keyId)) {
            LogUtil.error(TAG, "There is no valid key or value.", true);
            return bundle;
        }

        LogUtil.info(TAG, "read from sp.", true);
        bundle.putString(OAUTH_KEY_ID, keyId);

        LogUtil.info(TAG, "update status to mem.", true);
        if (null == memoryBundle) {
            memoryBundle = new Bundle();
        }
        memoryBundle.putString(OAUTH_KEY_ID, keyId);

        return bundle;
    }

    /**
     * Builds a ResponseParser for the given context and gives the request to executor with a
     * wrapping callback; the outcome reaches the caller only through callback, which may be null.
     */
    public void fetchPublicKey(Context context, String requestUrl, TaskExecutor executor,
                               final TaskCallback callback) {
        ResponseParser parser = new ResponseParser(context);
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.info(TAG, "gwX509HttpRequest onSuccess.", true);
                String publicKey = "";
                String keyId = "";
                // An empty or null response fails with code -1 before any parsing.
                if (TextUtils.isEmpty(response)) {
                    LogUtil.info(TAG, "response is null.", true);
                    notifyFailure(callback, -1, "response is null.");
                    return;
                }
                // The last entry of the response holds the key id and its certificate
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> it = jsonObject.keys();
                    // keyId is overwritten at each step and parsing happens only when no key
                    // follows. Example: for keys k1 then k2 where k2 maps to "line0\nline1", keyId
                    // ends as "k2" and publicKey as "line1".
                    while (it.hasNext()) {
                        keyId = it.next();
                        if (!it.hasNext()) {
                            publicKey = parsePublicKey(String.valueOf(jsonObject.get(keyId)));
                            LogUtil.info(TAG, "keyId is " + keyId, false);
                            LogUtil.info(TAG, "publicKey is " + publicKey, false);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.error(TAG, "parse response to json error", true);
                } catch (Exception e) {
                    ExceptionLogger.logException(e, "Exception:", "HwIDOauthPublicKeyManager", true);
                }

                // Both values must be non-blank after trimming; either one blank gives -1 with the
                // same "publicKey is null." reason.
                if (TextUtils.isEmpty(publicKey.trim()) || TextUtils.isEmpty(keyId.trim())) {
                    LogUtil.info(TAG, "there is no valid public key or key id in response", true);
                    notifyFailure(callback, -1, "publicKey is null.");
                    return;
                }

                // Saves through the singleton, then passes the raw response, not the parsed key,
                // to the caller's onSuccess.
                OauthPublicKeyManager.getInstance(OauthPublicKeyManager.this.context)
                        .saveOauthPublicKey(publicKey, keyId);
                if (callback != null) {
                    callback.onSuccess(response);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorReason) {

                LogUtil.info(TAG, "gwX509HttpRequest onFailure.", true);
                reportError(errorCode, errorReason);
                notifyFailure(callback, errorCode, errorReason);
            }
        };
        executor.execute(context, requestUrl, parser, taskCallback);
    }

    public static String extractPublicKey(String response) {
        return parsePublicKey(response);
    }

    /**
     * The pattern \\n is a regex that matches newline characters, and the second piece is
     * returned; "a\nb\nc" gives "b". Null or empty input gives "", while non-empty input with no
     * newline has one piece, so arr[1] throws ArrayIndexOutOfBoundsException.
     */
    public static String parsePublicKey(String certificate) {
        if (TextUtils.isEmpty(certificate)) {
            return "";
        }
        String str = "\\n";
        String[] arr = certificate.split(str);
        return arr[1];
    }

    /**
     * A null callback makes failures silent; reportError still runs on the onFailure path.
     */
    public final void notifyFailure(TaskCallback callback, int errorCode, String errorReason) {
        if (callback == null) {
            return;
        }
        callback.onFailure(errorCode, errorReason);
    }

    public static Context getContext(OauthPublicKeyManager manager) {
        return manager.context;
    }

    /**
     * Generates a transaction id on the first report and reuses it for every later report from
     * this instance, sending it with the error code, reason and fixed labels.
     */
    public final void reportError(int errorCode, String errorReason) {
        if (TextUtils.isEmpty(publicKey)) {
            publicKey = TransIdUtil.generateTransId();
        }
        BiReportUtils.reportEvent(context, 907114866, errorCode, errorReason, publicKey,
                "reportForGetPublicKey", "");
    }

    /**
     * Static form of notifyFailure that takes the manager as an argument.
     */
    public static void notifyFailureFrom(OauthPublicKeyManager manager, TaskCallback callback, int errorCode,
                                         String errorReason) {
        manager.notifyFailure(callback, errorCode, errorReason);
    }

    /**
     * Static form of reportError that takes the manager as an argument.
     */
    public static void reportFailure(OauthPublicKeyManager manager, int errorCode, String errorReason) {
        manager.reportError(errorCode, errorReason);
    }
}
