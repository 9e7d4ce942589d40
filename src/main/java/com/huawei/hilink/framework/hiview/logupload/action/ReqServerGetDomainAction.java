/*
 * Asks the interface server for the upload server domain and an access token. execute builds the
 * getServerDomain URL from the interface URL and app id, signs the common parameters with the
 * HiView secret, posts them over the shared connection and passes the JSON reply to
 * handleDomainResponse. On success the domain goes onto info and into internal storage, and the
 * token goes onto info. Retryable failures bump a counter on info up to MAX_RETRY_TIMES. Any local
 * failure before a reply can be parsed returns 106.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.hiview.logupload.utils.SignManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringBuilders;
import androidx.annotation.NonNull;

public class ReqServerGetDomainAction extends Action {
    public static final String TAG = ReqServerGetDomainAction.class.getSimpleName();

    public static final int MAX_LIMIT = 20;
    public static final int MAX_RETRY_TIMES = 3;
    public static final String DOMAIN_PATH_FORMAT =
        File.separator + "v2" + File.separator + "getServerDomain?appID=%s";

    public ReqServerGetDomainAction(@NonNull LogConnection connection) {
        super(connection);
    }

    @Override
    public int execute(LogUploadInfo info) {
        if ((info == null) || (connection == null)) {
            // 106 is the single code for every local failure in this method: missing info or
            // connection, no interface URL, no secret, failed connect, failed write or empty
            // reply.
            return 106;
        }

        String interfaceURL = info.getInterfaceUrl();
        if (TextUtils.isEmpty(interfaceURL)) {
            return 106;
        }
        String urlStr = StringBuilders.of(interfaceURL)
                .append(String.format(Locale.ENGLISH, DOMAIN_PATH_FORMAT, LogUploadManager.getInstance().getAppId()))
                .toString();
        String appKey = SecretKeyUtils.getHiViewSecret();
        if (TextUtils.isEmpty(appKey)) {
            return 106;
        }
        info.setConnectUrl(urlStr);

        // Unlike the later steps, this signature covers the full URL and uses the trimmed app
        // secret, because the access token only arrives in this action's own reply.
        String urlSign = SignManager.getRequestUrlSign("POST", urlStr, info.getCommonParam(), appKey.trim());
        info.setUrlSign(urlSign);

        // 100 means the connection was established
        if (connection.connect(info) != 100) {
            return 106;
        }
        // Fails when the common parameters are empty or the write does not succeed.
        if (!sendCommonParam(info)) {
            return 106;
        }

        String response = connection.getResponse();
        if (TextUtils.isEmpty(response)) {
            return 106;
        }

        return handleDomainResponse(response, info);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getResult() {
        return super.getResult();
    }

    /**
     * A reply that is not JSON or has no integer resCode keeps the parser's default code -1, so
     * malformed replies take the retryable branch.
     */
    public final int handleDomainResponse(String response, LogUploadInfo info) {
        ServerInfDomainResponse domainResp = new ServerInfDomainResponse(response);
        int code = domainResp.getResponseCode();
        int retFlag;
        switch (code) {
            // retryable codes
            case -1:
            case 100002:
                int retryTimes = info.getGetServerAddressRetryTimes();
                // Counts 0, 1 and 2 are bumped and return 107 with retry state 10; at count 3 the
                // step gives up with 101.
                if (retryTimes < MAX_RETRY_TIMES) {
                    retryTimes++;
                    info.setGetServerAddressRetryTimes(retryTimes);
                    info.setProcessPolicyRetryState(10);
                    retFlag = 107;
                } else {
                    retFlag = 101;
                }
                break;
            case 0:
                final String domain = domainResp.getServerDomain();
                // An empty domain leaves the current server address and the stored domain
                // unchanged.
                if (!TextUtils.isEmpty(domain)) {
                    info.setServerAddress(domain);
                    HiViewDataBaseApi.setInternalStorage("log_upload_server_domain", domain);
                }
                final String accessToken = domainResp.getAccessToken();
                // The token is set even when absent, because optString yields an empty string for
                // a missing key.
                info.setAccessToken(accessToken);
                retFlag = code;
                break;
            default:
                // Every other server code ends with 101 and records no error code.
                retFlag = 101;
                break;
        }
        return retFlag;
    }

    public final boolean sendCommonParam(LogUploadInfo info) {
        String commonParam = info.getCommonParam();
        if (TextUtils.isEmpty(commonParam)) {
            return false;
        }
        // The body is NFKC-normalized and sent as UTF-8 bytes.
        commonParam = Normalizer.normalize(commonParam, Normalizer.Form.NFKC);
        byte[] data = commonParam.getBytes(Charset.forName("UTF-8"));
        return connection.write(data);
    }

    /**
     * Parsed view of the getServerDomain reply. If resCode is missing or the text is not JSON, the
     * exception comes before any field is assigned, so every field keeps its default.
     */
    public static class ServerInfDomainResponse {
        public static final String KEY_RES_CODE = "resCode";
        public static final String KEY_REASON = "reason";
        public static final String KEY_SERVER_DOMAIN = "serverDomain";
        public static final String KEY_ACCESS_TOKEN = "accessToken";

        public static final String TAG = ServerInfDomainResponse.class.getSimpleName();

        public int responseCode = -1;
        public String reason = "none";
        public String serverDomain = "";
        public String accessToken = "";

        public ServerInfDomainResponse(@NonNull String response) {
            try {
                JSONObject json = new JSONObject(response);
                // org.json's getInt also accepts numeric strings such as "0".
                this.responseCode = json.getInt(KEY_RES_CODE);
                // Once resCode is parsed, a missing reason replaces the default "none" with an
                // empty string.
                this.reason = json.optString(KEY_REASON);
                this.serverDomain = json.optString(KEY_SERVER_DOMAIN);
                this.accessToken = json.optString(KEY_ACCESS_TOKEN);
            } catch (JSONException exception) {
                Log.error(TAG, new Object[] {"JSONException"});
            }
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getReason() {
            return reason;
        }

        public String getServerDomain() {
            return serverDomain;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
