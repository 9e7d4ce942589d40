/*
 * Parses the JSON answer to the upload-info request and writes its content into a LogUploadInfo.
 * parseUploadInfoResponse stores the resCode string in the resultCode field, which
 * ReqServerUploadInfoAction reads through getResultCode after a true return. A 200009 answer
 * stores the server's new patch policy and clears the patch list. Otherwise each server entry's
 * upload URL, method and headers are copied onto the local patch at the same position, followed by
 * the file flag, timestamp and upload period.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析上传响应的数据结果
 */
public class UploadResponseParse {
    /**
     * 返回结果
     */
    public static final String RES_CODE_KEY = "resCode";

    /**
     * 文件唯一标识
     */
    public static final String FILE_UNIQUE_FLAG_KEY = "fileUniqueFlag";

    /**
     * 当前时间戳
     */
    public static final String CURRENT_TIME_KEY = "currentTime";

    /**
     * 策略信息
     */
    public static final String POLICY_KEY = "policy";

    /**
     * 上传信息列表
     */
    public static final String UPLOAD_INFO_LIST_KEY = "uploadInfoList";

    /**
     * 上传URL
     */
    public static final String UPLOAD_URL_KEY = "uploadUrl";

    /**
     * 上传方法
     */
    public static final String METHOD_KEY = "method";

    /**
     * 上传Headers
     */
    public static final String HEADERS_KEY = "headers";

    /**
     * 上报周期正则表达式
     */
    public static final String UPLOAD_PERIOD_REGEX = "uploadperiod=\\d{1,3}";

    /**
     * uploadperiod正则表达式模板
     */
    public static final Pattern UPLOAD_PERIOD_PATTERN = Pattern.compile(UPLOAD_PERIOD_REGEX);

    /**
     * 策略名称
     */
    public static final String POLICY_NAME = "policy";

    /**
     * TAG.
     */
    public static final String TAG = UploadResponseParse.class.getSimpleName();

    /**
     * 返回结果
     */
    public String resultCode = null;

    /**
     * 从字符串中提取上传周期.
     *
     * @param policy 策略字符串.
     * @return findstr 上传周期
     */
    public final String extractUploadPeriod(String policy) {
        // For policy "a;uploadperiod=30;b" this finds "uploadperiod=30".
        final Matcher matcher = UPLOAD_PERIOD_PATTERN.matcher(policy);
        String findstr = null;
        if (matcher.find()) {
            // The whole match is returned, prefix included. At most three digits are taken, so
            // "uploadperiod=1234" yields "uploadperiod=123"; no match yields null.
            findstr = matcher.group(0);
        }
        return findstr;
    }

    /**
     * 获取返回结果
     *
     * @return 返回结果
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * 解析上传接口发回来的数据
     *
     * @param response   返回的数据
     * @param uploadInfo uploadInfo
     * @return 解析结果
     */
    public boolean parseUploadInfoResponse(String response, LogUploadInfo uploadInfo) {
        if (TextUtils.isEmpty(response) || uploadInfo == null) {
            return false;
        }

        try {
            JSONObject uploadResultInfo = new JSONObject(response);
            // resultCode is set before any further check, so a later false return can still leave
            // it set. The caller uses it only after true.
            resultCode = uploadResultInfo.getString(RES_CODE_KEY);

            // 上传接口返回200009时，保存新的分片策略，以便重新请求
            if (TextUtils.equals(resultCode, Integer.toString(200009))) {
                // The saved policy is what tryUploadInfo reads on its next pass. A missing policy
                // field throws JSONException, and the method returns false.
                HiViewDataBaseApi.setInternalStorage("log_upload_patch_policy",
                        uploadResultInfo.getString(POLICY_NAME));

                // 删除上传过程中生成的文件，并重置PatchUploadInfoList
                LogManager.cleanFilesGeneratedWhenUploading(uploadInfo);
                // Returning true with resultCode 200009 tells ReqServerUploadInfoAction.execute to
                // request again.
                uploadInfo.setPatchUploadInfoList(null);
                return true;
            }

            JSONArray jsonArrayUploadInfo = uploadResultInfo.getJSONArray(UPLOAD_INFO_LIST_KEY);

            int patchNum = jsonArrayUploadInfo.length();

            // 服务器返回的个数和本地patch个数不一致，不符合预期
            if (uploadInfo.getPatchNumber() != patchNum) {
                // The server must return exactly one entry per local patch, or nothing is copied.
                return false;
            }

            List<LogUploadInfo.PatchUploadInfo> patchUploadInfoList = uploadInfo.getPatchUploadInfoList();
            if (patchUploadInfoList == null) {
                return false;
            }
            // Entries are matched purely by index. The i-th server URL, method and headers go to
            // the i-th local patch.
            for (int i = 0, len = patchUploadInfoList.size(); i < len; i++) {
                JSONObject uploadJsonObj = jsonArrayUploadInfo.getJSONObject(i);
                LogUploadInfo.PatchUploadInfo info = patchUploadInfoList.get(i);
                info.setUploadUrl(uploadJsonObj.getString(UPLOAD_URL_KEY));
                info.setUploadMethod(uploadJsonObj.getString(METHOD_KEY));
                // Headers are kept as JSON text.
                info.setUploadHeaders(uploadJsonObj.getJSONObject(HEADERS_KEY).toString());
            }

            // 赋值fileUniqueFlag
            uploadInfo.setFileUniqueFlag(uploadResultInfo.getString(FILE_UNIQUE_FLAG_KEY));
            // 赋值timestamp
            uploadInfo.setTimestamp(uploadResultInfo.getString(CURRENT_TIME_KEY));
            // 返回的policy中包含上传周期
            String policy = uploadResultInfo.optString(POLICY_KEY);
            // 提取上传周期
            uploadInfo.setUploadPeriod(extractUploadPeriod(policy));
            // Reaching here means every entry had a URL, method and headers. A missing policy
            // makes optString return "", which leaves the upload period null.
            return true;
        } catch (JSONException | ClassCastException | IllegalStateException | NumberFormatException e) {
            // Any parse or type error ends in false without further changes to uploadInfo.
            Log.error(TAG, new Object[] {"parseUploadInfoResponse fail"});
        }
        return false;
    }
}
