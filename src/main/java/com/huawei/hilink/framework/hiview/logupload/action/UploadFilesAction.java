/*
 * Uploads the patch files listed on uploadInfo one after another, each to its own URL, and stops
 * at the first patch that fails. For each patch, execute points uploadInfo at that patch's file
 * and URL, then calls uploadPatch. uploadPatch goes through uploadPatchWithRetry and
 * sendFileAndGetResponse to writeFileToConnection, which streams the file in 1024-byte chunks; the
 * response is read as an HTTP status. retryCount is reset for each patch, while sentBytes and
 * totalSentBytes carry byte progress across patches. execute must set uploadInfo and context
 * before the helper methods run.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;
import com.huawei.hilink.framework.hiview.logupload.utils.NetworkState;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.List;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

/**
 * 上传文件实现类.
 */
public class UploadFilesAction extends Action {

    /**
     * TAG.
     */
    public static final String TAG = UploadFilesAction.class.getSimpleName();

    /**
     * Maximum number of retry times.
     */
    public static final int MAX_RETRY_TIMES = 3;

    /**
     * Success result code.
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * RESULT_FAILURE.
     */
    public static final int RESULT_FAILURE = -1;

    /**
     * Buffer read from the file system.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * RESULT_UNKNOWN.
     */
    public static final int RESULT_UNKNOWN = 0;
    /**
     * Context class.
     */
    public Context context;

    /**
     * 上传文件的具体信息.
     */
    public LogUploadInfo uploadInfo = null;

    /**
     * 发送数据大小.
     */
    public long sentBytes;

    /**
     * 已上传成功的分片数据大小.
     */
    public long totalSentBytes = 0;

    /**
     * 重试上传的次数.
     */
    public int retryCount;
    /**
     * 上传文件的次数，是分片的次数.
     */
    public int patchCount;

    /**
     * UploadFilesAction.
     *
     * @param connection Connection类.
     */
    public UploadFilesAction(@NonNull LogConnection connection) {
        super(connection);
    }

    /**
     * 分片上传文件.
     *
     * @return 上传结果
     */
    public final int uploadPatch() {
        int retVal = 101;
        // Only HTTP 200 counts as success and maps to 0; any other final code maps to 101.
        int resCode = uploadPatchWithRetry();
        if (resCode == 200) {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * 将文件写到连接中
     *
     * @return 请求结果
     * @throws IOException 连接失败或写入文件失败时抛出IO异常
     */
    public final String sendFileAndGetResponse() throws IOException {
        // A connect result of 101 is thrown as ConnectException, so the caller's catch block
        // handles it as a retryable failure.
        if (connection.connect(uploadInfo) == 101) {
            throw new ConnectException();
        } else if (!NetworkState.isAllowUpload(context, uploadInfo.getFlags())) {
            // "-1" parses as a non-200 code, so the caller retries it.
            return String.valueOf(RESULT_FAILURE);
        } else {
            writeFileToConnection(uploadInfo);
            return connection.getResponse();
        }
    }

    /**
     * 分片上传文件核心函数.
     *
     * @return 上传结果
     */
    public final int uploadPatchWithRetry() {
        int resCode = 101;
        // When upload is not allowed, this returns 101 without retrying, and a recursive retry
        // also stops here.
        if (!NetworkState.isAllowUpload(context, uploadInfo.getFlags())) {
            return resCode;
        }
        try {
            // A response that is not a number raises NumberFormatException, which is retried like
            // an IO error.
            int httpCode = Integer.parseInt(sendFileAndGetResponse());

            // 返回不是成功则需要重试
            if (httpCode != 200) {
                // Retries are recursive and counted per patch, so there are at most four attempts.
                // After four failures retryCount is 3 and 101 is returned.
                if (retryCount < MAX_RETRY_TIMES) {
                    retryCount++;
                    // sentBytes is rewound to the bytes of patches already accepted, which drops
                    // the partial count from the failed attempt.
                    sentBytes = totalSentBytes;
                    resCode = uploadPatchWithRetry();
                }
            } else {
                File curUploadFile = uploadInfo.getUploadFile();
                if (curUploadFile != null) {
                    // totalSentBytes grows only after a 200. It is the point that sentBytes is
                    // rewound to on a retry.
                    totalSentBytes += curUploadFile.length();
                }
                resCode = httpCode;
            }
        } catch (IOException | NumberFormatException e) {
            Log.error(true, TAG, new Object[] {"upload fail"});
            // 出异常也需要重试
            if (retryCount < MAX_RETRY_TIMES) {
                retryCount++;
                sentBytes = totalSentBytes;
                resCode = uploadPatchWithRetry();
            }
        }
        return resCode;
    }

    /**
     * 将文件内容写入连接中.
     *
     * @param uploadInfo 上传的内容
     * @throws IOException 上传失败时抛出IO异常
     */
    public final void writeFileToConnection(LogUploadInfo uploadInfo) throws IOException {
        File inputFile = uploadInfo.getUploadFile();
        int readLength;
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(inputFile);
            // The loop ends at end of file or when write returns false. A false write is not
            // thrown, so sendOut still runs and the response decides the outcome.
            while ((readLength = fileInputStream.read(buffer)) != -1
                    && connection.write(buffer, 0, readLength)) {
                sentBytes += readLength;
            }
            connection.sendOut();
        } finally {
            // Close errors are logged and not thrown, so they do not change the upload result.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, new Object[] {"writeFile fail"});
                }
            }
        }
    }

    /**
     * doAction.
     *
     * @param uploadInfo LogUploadInfo
     * @return 处理结果
     */
    @Override
    public int execute(LogUploadInfo uploadInfo) {
        // The helper methods read uploadInfo from this field, not from a parameter.
        this.uploadInfo = uploadInfo;
        int result = 101;

        if (this.uploadInfo == null || connection == null) {
            return result;
        }

        List<LogUploadInfo.PatchUploadInfo> patchUploadInfoList = this.uploadInfo.getPatchUploadInfoList();

        if (patchUploadInfoList == null) {
            return result;
        }

        // sentBytes restarts at zero for each execute call.
        sentBytes = 0;

        patchCount = 0;
        int index = 0;
        // context must be set before uploadPatch, because NetworkState.isAllowUpload reads it.
        context = DeviceEnvironment.getAppContext();
        for (LogUploadInfo.PatchUploadInfo patchUploadInfo : patchUploadInfoList) {
            // 分片信息或路径为空时结束上传
            if (patchUploadInfo == null || TextUtils.isEmpty(patchUploadInfo.getFilePath())) {
                // This returns the current result: 101 for the first entry, or the previous
                // patch's 0 after an earlier success.
                return result;
            }
            // The cursor records the list position of the patch being uploaded.
            this.uploadInfo.setPatchListCursor(index);
            index++;

            retryCount = 0;
            this.uploadInfo.setUploadFile(new File(patchUploadInfo.getFilePath()));
            this.uploadInfo.setConnectUrl(patchUploadInfo.getUploadUrl());

            result = uploadPatch();

            // 上传失败时不再上传后续分片
            if (result != RESULT_SUCCESS) {
                break;
            }
        }

        // An empty list returns 101, since the loop never assigns result.
        return result;
    }

    /**
     * 获取类型信息.
     *
     * @return 类型信息
     */
    @Override
    public String getName() {
        return TAG;
    }
}
