/*
 * Resolves one product's config for a resolved language. It downloads version.json first and
 * reuses the stored DeviceConfigTable when the versionCode matches and the requested content is
 * present. Otherwise it downloads profile.json plus any optional files the type bits ask for,
 * saves the table and returns the chosen content. pick decides which stored content answers the
 * request, and onPostExecute passes the code, message and content to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceConfigDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceConfigTable;

/**
 * Downloads a product's config files (version, profile, and on request ifttt and chat menu) from the
 * config directory, stores them through DeviceConfigManager and answers with the requested content.
 */
public class RemoteQuery extends BaseTask<String> {
    public static final String TAG = "RemoteQuery";

    /**
     * doInBackground tests IFTTT and CHAT_MENU as bit flags with &, so type 6 downloads both
     * optional files. pick compares with ==, so for type 6 it returns the profile content.
     */
    public static final int TYPE_PROFILE = 1;

    public static final int TYPE_IFTTT = 2;

    public static final int TYPE_CHAT_MENU = 4;

    public String productId;

    public int type;

    public boolean isForceUpdate;

    public BaseCallback<String> callback;

    public RemoteQuery(String productId) {
        this(productId, TYPE_PROFILE, false, null);
    }

    public RemoteQuery(String productId, int type, boolean isForceUpdate, BaseCallback<String> callback) {
        this.productId = productId;
        this.type = type;
        this.isForceUpdate = isForceUpdate;
        this.callback = callback;
    }

    /**
     * Returns null both for a null result and for a failed one, so every caller treats null as a
     * failed download.
     */
    private static String fetch(String dir, String name) {
        SyncResult<String> result = CloudApi.getDirectoryFile(dir + name);
        return result != null && result.isSuccess() ? result.getData() : null;
    }

    /**
     * Chooses by exact type value: 2 gives ifttt content, 4 gives chat menu content, and any other
     * value, including 1 and 0, gives the profile.
     */
    private String pick(DeviceConfigTable table) {
        if (type == TYPE_IFTTT) {
            return table.getIftttContent();
        }
        return type == TYPE_CHAT_MENU ? table.getChatMenuContent() : table.getProfileContent();
    }

    @Override
    public SyncResult<String> doInBackground() {
        if (TextUtils.isEmpty(productId)) {
            return new SyncResult<>(-1, "productId is empty");
        }
        String language = DeviceConfigManager.getInstance().resolveLanguage(productId);
        // Files are read under productId/language/. For example, product P with language en reads
        // P/en/version.json.
        String dir = productId + "/" + language + "/";
        String version = fetch(dir, "version.json");
        if (version == null) {
            Log.warn(true, TAG, "download version fail ", productId);
            return new SyncResult<>(-1, "download version fail");
        }
        DeviceConfigTable table = DeviceConfigDbManager.getDeviceConfig(productId, language);
        // The stored table is reused only when there is no forced update, the versionCode strings
        // are equal (TextUtils.equals counts two nulls as equal), and the content for the type is
        // non-empty.
        if (table != null && !isForceUpdate && TextUtils.equals(
            JsonUtil.getString(table.getVersionContent(), "versionCode"), JsonUtil.getString(version, "versionCode"))
            && !TextUtils.isEmpty(pick(table))) {
            return new SyncResult<>(0, "config is newest", pick(table));
        }
        if (table == null) {
            table = new DeviceConfigTable();
            table.setProductId(productId);
            table.setLanguage(language);
        }
        // A profile failure returns before anything is saved, so the stored table keeps its
        // earlier contents.
        String profile = fetch(dir, "profile.json");
        if (profile == null) {
            return new SyncResult<>(-1, "download profile fail");
        }
        table.setVersionContent(version);
        table.setProfileContent(profile);
        // A failed optional download passes null to the setter.
        if ((type & TYPE_IFTTT) != 0) {
            table.setIftttContent(fetch(dir, "ifttt.json"));
        }
        if ((type & TYPE_CHAT_MENU) != 0) {
            table.setChatMenuContent(fetch(dir, "chatMenu.json"));
        }
        DeviceConfigManager.getInstance().saveDeviceConfig(table);
        String content = pick(table);
        // For type 2 or 4, a failed optional download makes the result fail with -1 even though
        // the table was already saved.
        return content == null ? new SyncResult<>(-1, "download fail") : new SyncResult<>(0, "download success", content);
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
