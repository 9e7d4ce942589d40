/*
 * Requests fresh upload info so a log upload can resume, then maps the outcome to a flow result
 * code. execute calls requestResumeInfo back to back while the server answers 200009, up to three
 * times, and handleResumeResult classifies the last code. requestResumeInfo gets its body from
 * buildResumeRequest, which also sets the connect URL and reads patchVer from the stored patch
 * policy. It then signs the body with the access token, posts it, and lets UploadResponseParse
 * read the reply into info. A counter on info limits the slower, flow-level retries signalled by
 * 107.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.hiview.logupload.utils.SignManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class ReqServerResumeUploadInfoAction extends Action {
    public static final String TAG = ReqServerResumeUploadInfoAction.class.getSimpleName();

    public static final int MAX_RETRY_TIMES = 3;
    public static final String FILE_UNIQUE_FLAG = "fileUniqueFlag";
    public static final String RESUME_PATH_FORMAT =
        File.separator + "v2" + File.separator + "getNewUploadInfo?appID=%s";
    public static final String KEY_PATCH_VER = "patchVer";

    public ReqServerResumeUploadInfoAction(@NonNull LogConnection connection) {
        super(connection);
    }

    @Override
    public int execute(LogUploadInfo info) {
        if ((info == null) || (connection == null)) {
            // With no info or connection nothing is sent, and the step reports 101.
            return 101;
        }

        int tmpRet;
        // retry counts calls made: after the third call the loop stops even on 200009, and that
        // code then falls to the default branch, recording "65200009" and returning 101.
        int retry = 0;
        // the request is repeated immediately while the server answers 200009
        do {
            tmpRet = requestResumeInfo(info);
            retry++;
        } while ((tmpRet == 200009) && (retry < MAX_RETRY_TIMES));
        return handleResumeResult(info, tmpRet);
    }

    @Override
    public String getName() {
        return TAG;
    }

    public final String buildResumeRequest(LogUploadInfo info) {
        String patchVer;
        JSONObject jsonPolicy;
        try {
            String policy = HiViewDataBaseApi.getInternalStorage("log_upload_patch_policy");
            if (TextUtils.isEmpty(policy)) {
                // Default policy used when none is stored; only its patchVer, "0", is read here.
                policy = "{\"patchVer\":\"0\", \"patchNum\":\"10\", \"patchSize\":\"33554432\"}";
            }
            String codeUrl = "https://" + info.getServerAddress() + File.separator + "v2" + File.separator
                + "getNewUploadInfo?appID=" + LogUploadManager.getInstance().getAppId();
            // Setting the connect URL here is a side effect that requestResumeInfo relies on
            // before it calls connect.
            info.setConnectUrl(codeUrl);
            jsonPolicy = new JSONObject(policy);
            // getString throws when the policy is not JSON or lacks patchVer; the catch returns an
            // empty body, which requestResumeInfo turns into -1.
            patchVer = jsonPolicy.getString(KEY_PATCH_VER);
            List<String> resumeRequest = CompatUtils.defaultSizeArrayList();
            resumeRequest.add(info.getCommonParam());
            resumeRequest.add("&");
            resumeRequest.add(FILE_UNIQUE_FLAG);
            resumeRequest.add("=");
            resumeRequest.add(info.getFileUniqueFlag());
            resumeRequest.add("&");
            resumeRequest.add(KEY_PATCH_VER);
            resumeRequest.add("=");
            resumeRequest.add(patchVer);

            // Result looks like commonParam&fileUniqueFlag=<flag>&patchVer=0, normalized so the
            // signed and sent text agree.
            return Normalizer.normalize(CompatUtils.join(resumeRequest), Normalizer.Form.NFKC);
        } catch (JSONException e) {
            Log.error(TAG, new Object[] {"JSON fail"});
            return "";
        }
    }

    public final int requestResumeInfo(LogUploadInfo info) {
        // Every failure path leaves -1, which handleResumeResult treats as retryable.
        int retValue = -1;
        try {
            final String resumeContent = buildResumeRequest(info);
            if (TextUtils.isEmpty(resumeContent)) {
                return retValue;
            }

            // As in the notify step, only the path with the app id is signed, together with the
            // body and the access token held on info.
            String urlSign = SignManager
                .getRequestUrlSign("POST", String.format(Locale.ENGLISH, RESUME_PATH_FORMAT,
                    LogUploadManager.getInstance().getAppId()), resumeContent, info.getAccessToken());
            info.setUrlSign(urlSign);

            // 100 means the connection was established
            if (connection.connect(info) != 100) {
                return retValue;
            }
            if (!connection.write(resumeContent.getBytes("UTF-8"))) {
                return retValue;
            }

            final String response = connection.getResponse();
            if (TextUtils.isEmpty(response)) {
                return retValue;
            }

            UploadResponseParse responseParse = new UploadResponseParse();
            final boolean result = responseParse.parseUploadInfoResponse(response, info);
            // If parsing fails the result stays -1; a result code that is not a number is caught
            // below and also yields -1.
            if (result) {
                retValue = Integer.parseInt(responseParse.getResultCode());
            }
        } catch (UnsupportedEncodingException e) {
            Log.error(true, TAG, new Object[] {"requestUploadInfoFromServer Encoding fail"});
        } catch (NumberFormatException e) {
            Log.error(TAG, new Object[] {"Format fail"});
        }
        return retValue;
    }

    /**
     * Maps 0 to 0, codes 200001, 200002 and 200007 to 101, and 302002 to 104. Retryable codes
     * return 107 until the counter on info reaches MAX_RETRY_TIMES, and any other code is recorded
     * and returns 101.
     */
    private int handleResumeResult(LogUploadInfo info, int resultCode) {
        int retFlag;
        int retry = info.getResumeGetAuthRetryTimes();
        switch (resultCode) {
            case 0:
                retFlag = 0;
                break;
            case 200001:
            case 200002:
            case 200007:
                retFlag = 101;
                break;
            case 302002:
                retFlag = 104;
                break;
            // retryable codes
            case -1:
            case 100002:
            case 200008:
                // Counts 0, 1 and 2 are bumped and return 107 with retry state 14; at count 3 the
                // step ends with 101.
                if (retry < MAX_RETRY_TIMES) {
                    retry++;
                    info.setResumeGetAuthRetryTimes(retry);
                    info.setProcessPolicyRetryState(14);
                    retFlag = 107;
                } else {
                    retFlag = 101;
                }
                break;
            default:
                // Unlisted codes are recorded with a "65" prefix, e.g. 500 becomes "65500".
                info.setUploadErrorCode("65" + resultCode);
                retFlag = 101;
                break;
        }
        return retFlag;
    }

}
