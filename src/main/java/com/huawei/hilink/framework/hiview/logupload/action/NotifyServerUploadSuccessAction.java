/*
 * Tells the server that a log file finished uploading and turns the server's answer into a flow
 * result code. execute first has sendNotifyRequest build a form-style body, sign it, post it over
 * the shared connection and read resCode from the JSON reply. handleResultCode then maps that code
 * to 0, 104, 101 or 107. A retry counter kept on the LogUploadInfo caps the 107 retries at
 * MAX_RETRY_TIMES across repeated execute calls for the same upload.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.annotation.SuppressLint;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;
import com.huawei.hilink.framework.hiview.logupload.utils.SignManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

@SuppressLint("NewApi")
public class NotifyServerUploadSuccessAction extends Action {
    public static final String TAG = NotifyServerUploadSuccessAction.class.getSimpleName();

    public static final String FILE_UNIQUE_FLAG = "fileUniqueFlag";
    public static final String UPLOAD_TIME = "uploadTime";
    /**
     * Path that is signed, with %s replaced by the app id; it must match the path part of the URL
     * built in sendNotifyRequest, or the signature covers a different path than the one requested.
     */
    public static final String NOTIFY_PATH_FORMAT =
        File.separator + "v2" + File.separator + "notifyUploadSucc?appID=%s";
    public static final int MAX_RETRY_TIMES = 3;

    public NotifyServerUploadSuccessAction(@NonNull LogConnection connection) {
        super(connection);
    }

    @Override
    public int execute(LogUploadInfo info) {
        if ((info == null) || (connection == null)) {
            // With no info or connection nothing is sent, and the step reports 101 directly.
            return 101;
        }

        return handleResultCode(info, sendNotifyRequest(info));
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Returns -1 when the body is not JSON, lacks resCode, or resCode is not an integer string;
     * handleResultCode treats -1 as retryable.
     */
    public final int parseResultCode(final String response) {
        int resultCode = -1;
        try {
            JSONObject json = new JSONObject(response);
            resultCode = Integer.parseInt(json.getString("resCode"));
        } catch (JSONException | NumberFormatException e) {
            Log.error(TAG, new Object[] {"JSON fail"});
        }
        return resultCode;
    }

    public final int handleResultCode(LogUploadInfo info, int resultCode) {
        // Starting at 104 means unlisted codes in the default branch also return 104.
        int retFlag = 104;
        int retryTimes = info.getStatisticsRetryTimes();
        switch (resultCode) {
            case 0:
                retFlag = 0;
                break;
            // codes that end this step without a retry
            case -3:
            case 200001:
            case 200002:
            case 200007:
            case 200008:
            case 302002:
            case 302003:
            case 302004:
                retFlag = 104;
                break;
            // retryable codes
            case -1:
            case 100002:
                // The counter holds retries already made: failures at counts 0, 1 and 2 bump it
                // and return 107, and the failure at count 3 returns 101, so at most three retries
                // happen.
                if (retryTimes >= MAX_RETRY_TIMES) {
                    retFlag = 101;
                } else {
                    ++retryTimes;
                    info.setStatisticsRetryTimes(retryTimes);
                    info.setProcessPolicyRetryState(13);
                    retFlag = 107;
                }
                break;
            default:
                // Unlisted codes are recorded with a "61" prefix, e.g. 500 becomes "61500", and
                // the step still returns 104.
                info.setUploadErrorCode("61" + resultCode);
                break;
        }
        return retFlag;
    }

    public final int sendNotifyRequest(LogUploadInfo info) {
        // Full URL for the connection; its path and query equal NOTIFY_PATH_FORMAT filled with the
        // same app id.
        String codeUrl = "https://" + info.getServerAddress() + File.separator + "v2" + File.separator
            + "notifyUploadSucc?appID=" + LogUploadManager.getInstance().getAppId();
        info.setConnectUrl(codeUrl);

        // Pieces carry their own "&" and "=" separators, giving
        // commonParam&fileUniqueFlag=<flag>&uploadTime=<timestamp>.
        List<String> notifyRequest = CompatUtils.defaultSizeArrayList();
        notifyRequest.add(info.getCommonParam());
        notifyRequest.add("&");
        notifyRequest.add(FILE_UNIQUE_FLAG);
        notifyRequest.add("=");
        notifyRequest.add(info.getFileUniqueFlag());
        notifyRequest.add("&");
        notifyRequest.add(UPLOAD_TIME);
        notifyRequest.add("=");
        notifyRequest.add(info.getTimestamp());

        String notifyURLString = CompatUtils.join(notifyRequest);
        // Normalizing before signing keeps the signed string and the written bytes the same text.
        notifyURLString = Normalizer.normalize(notifyURLString, Normalizer.Form.NFKC);

        // The signature covers method, path, body and access token, and is stored on info before
        // connect(info) is called.
        String urlSign = SignManager
            .getRequestUrlSign("POST", String.format(Locale.ENGLISH, NOTIFY_PATH_FORMAT,
                LogUploadManager.getInstance().getAppId()), notifyURLString,
                info.getAccessToken());
        info.setUrlSign(urlSign);

        // 100 means the connection was established
        if (connection.connect(info) != 100) {
            // A failed connect or write returns -1, which handleResultCode treats as retryable.
            return -1;
        }

        if (!connection.write(notifyURLString.getBytes(Charset.defaultCharset()))) {
            return -1;
        }

        final String response = connection.getResponse();
        return parseResultCode(response);
    }

}
