/*
 * Asks the log server how and where to upload one log file. It reads the stored patch policy, or a
 * built-in default, and splits the file into patches. Each patch is optionally encrypted with a
 * secret key and this instance's random IV, then hashed with MD5 and SHA-256. The result is sent
 * as a signed POST of URL-encoded parameters. execute repeats tryUploadInfo while the server
 * answers 200009, then maps the last code through handleResultCode. The LogUploadInfo passed in is
 * written to along the way: secret, connect URL, sign, patch list and encrypted file path.
 */
package com.huawei.hilink.framework.hiview.logupload.action;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.hiview.logupload.connection.LogConnection;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.hiview.logupload.utils.LogManagerUtils;
import com.huawei.hilink.framework.hiview.logupload.utils.SignManager;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * 请求上传信息实现类，获取上传url、加密等信息
 */
public class ReqServerUploadInfoAction extends Action {
    /**
     * 日志标签
     */
    public static final String TAG = ReqServerUploadInfoAction.class.getSimpleName();

    /**
     * 文件类型
     */
    public static final String LOG_TYPE_KEY = "logType";

    /**
     * 文件名称
     */
    public static final String FILE_NAME_KEY = "fileName";

    /**
     * 文件尺寸
     */
    public static final String FILE_SIZE_KEY = "fileSize";

    /**
     * 文件哈希值
     */
    public static final String FILE_HASH_LIST_KEY = "fileHashList";

    /**
     * 加密key
     */
    public static final String ENCRYPT_KEY_KEY = "encryptKey";

    /**
     * 分包的大小
     */
    public static final String PATCH_SIZE_KEY = "patchSize";

    /**
     * 分包的数量
     */
    public static final String PATCH_NUM_KEY = "patchNum";

    /**
     * 分包的版本号
     */
    public static final String PATCH_VER_KEY = "patchVer";

    /**
     * Json数据中的MD5数据
     */
    public static final String FILE_MD5_KEY = "fileMd5";

    /**
     * Json数据中的SHA256数据
     */
    public static final String FILE_SHA256_KEY = "fileSha256";

    /**
     * MD5摘要算法
     */
    public static final String MD5_ALGORITHM = "MD5";

    /**
     * SHA256摘要算法
     */
    public static final String SHA256_ALGORITHM = "SHA-256";

    /**
     * 参数之间拼接的字符
     */
    public static final String PARAM_SEPARATOR = "&";

    /**
     * 参数中键值对之间的字符
     */
    public static final String KEY_VALUE_SEPARATOR = "=";

    /**
     * 不加密时的encryptKey取值
     */
    public static final String NO_ENCRYPT_VALUE = "0";

    /**
     * 默认的分包版本号
     */
    public static final String DEFAULT_PATCH_VER = "0";

    /**
     * 其他用户类型的取值
     */
    public static final String USER_TYPE_OTHER_VALUE = "1";

    /**
     * 最大的尝试次数
     */
    public static final int MAX_RETRY_TIMES = 3;

    /**
     * 文件名的最大长度
     */
    public static final int MAX_FILE_NAME_LENGTH = 256;

    /**
     * 只有一个分片时的分片数量
     */
    public static final int SINGLE_PATCH_NUM = 1;

    /**
     * 拼接上传接口时拼串的格式
     */
    public static final String UPLOAD_INFO_URL_FORMAT =
            File.separator + "v2" + File.separator + "getUploadInfo?appID=%s";

    /**
     * 加密向量
     */
    public byte[] iv;

    /**
     * ReqServerUploadInfoAction
     *
     * @param connection Connection类
     */
    public ReqServerUploadInfoAction(@NonNull LogConnection connection) {
        super(connection);
        // One IV is made per instance. It is used both by encryptPatchFile and in the encryptKey
        // parameter built in tryUploadInfo, so the server receives the IV that matches the patches
        // this instance encrypted.
        iv = LogManagerUtils.genRandomBytesIv();
    }

    /**
     * 根据请求的返回码，来执行具体的行为
     *
     * @param uploadInfo 日志上传信息
     * @param resultCode 返回码
     * @return 处理结果
     */
    private int handleResultCode(LogUploadInfo uploadInfo, int resultCode) {
        int result;
        // The retry count lives on uploadInfo rather than in this action, so it keeps counting
        // across execute calls made with the same uploadInfo.
        int retryTimes = uploadInfo.getGetAuthRetryTimes();
        switch (resultCode) {
            // A result of -2 comes from requestUploadInfo when the connection fails. With stored
            // retry counts 0, 1 and 2 the count is incremented, the retry state is set to 11 and
            // 107 is returned; once the count reaches 3, the result is 101.
            case -2:
            case 100002:
                if (retryTimes < MAX_RETRY_TIMES) {
                    retryTimes++;
                    uploadInfo.setGetAuthRetryTimes(retryTimes);
                    uploadInfo.setProcessPolicyRetryState(11);
                    result = 107;
                } else {
                    result = 101;
                }
                break;
            case 0:
                result = 0;
                break;
            case 200001:
            case 200002:
            case 200007:
            case 200009:
            // These codes fail with 101 without recording an upload error code. A 200009 that
            // arrives here means execute has already used up its repeats.
            case 302002:
            case 302003:
            case 302004:
                result = 101;
                break;
            default:
                result = 101;
                // Any other code is recorded as the text "65" followed by the code. For example,
                // -1 becomes "65-1" and 500 becomes "65500".
                uploadInfo.setUploadErrorCode("65" + resultCode);
                break;
        }
        return result;
    }

    /**
     * 计算单个分片的大小,如果原文件的大小，小于配置的分片的大小，则单个分片的大小等于原文件的大小
     *
     * @param fileSize  原始文件的大小
     * @param patchSize 配置的分片的大小
     * @param patchNum  配置的分片的数量
     * @return 分片的大小
     */
    public final long calcSplitSize(long fileSize, long patchSize, int patchNum) {
        // 文件超过分片大小与分片数量之积时，按分片数量向上取整计算单个分片的大小
        if (fileSize > patchSize * patchNum) {
            // This is ceiling division of the file over patchNum. With patchSize 8 and patchNum
            // 10, a 100-byte file exceeds 80 and gives 100 / 10 = 10, while a 101-byte file gives
            // 10 + 1 = 11. getPatchSize only calls this with patchNum above 1, so there is no
            // division by zero.
            return fileSize % patchNum == 0
                    ? (fileSize / patchNum)
                    : (fileSize / patchNum + 1);
        } else {
            return patchSize;
        }
    }

    /**
     * 为需要上传的每个文件，构建对应的PatchUploadInfo
     *
     * @param inputFile      输入文件
     * @param patchNum       patch号
     * @param key            加密Key
     * @param uploadInfoInfo 日志上传信息
     * @return PatchUploadInfo列表数据
     */
    public final ArrayList<LogUploadInfo.PatchUploadInfo> buildPatchUploadInfoList(File inputFile, int patchNum,
                                                                                   SecretKeySpec key,
                                                                                   LogUploadInfo uploadInfoInfo) {
        String md5;
        String sha256;
        ArrayList<LogUploadInfo.PatchUploadInfo> patchUploadInfoList
                = new ArrayList<>(10);
        // 只有一个分片时，直接使用上传对象，其他情况获取到分片文件路径
        for (int i = 0; i < patchNum; i++) {
            File file;

            // A single patch uses the input file itself. Otherwise the patch path is the split
            // directory plus the file name plus a three-digit index, for example app.log.002 when
            // i is 2.
            if (patchNum == SINGLE_PATCH_NUM) {
                file = inputFile;
            } else {
                String splitFile = getSplitDir(inputFile) + File.separator + inputFile.getName() +
                        // 使用英文环境, 防止阿拉伯场景下数字为阿拉伯文问题
                        String.format(Locale.ENGLISH, ".%03d", i);
                file = new File(splitFile);
            }
            // 如果需要加密，则加密分片文件，并使用加密后的文件
            if (key != null) {
                // When encryption yields no file, encryptPatchFile returns the plain patch, and
                // that patch is hashed instead.
                file = encryptPatchFile(file, key, patchNum, uploadInfoInfo);
            }

            // Patches are appended in index order, so list position i corresponds to split suffix
            // i.
            if (file != null) {
                md5 = LogManager.getMessageDigest(file, MD5_ALGORITHM);

                sha256 = LogManager.getMessageDigest(file, SHA256_ALGORITHM);
                patchUploadInfoList.add(new LogUploadInfo.PatchUploadInfo().setFilePath(file.toString())
                        .setFileMd5(md5)
                        .setFileSha256(sha256)
                        .setFileSize(file.length()));
            }
        }

        return patchUploadInfoList;
    }

    /**
     * 在需要加密时，构建加密的key
     *
     * @param uploadInfoInfo 日志上传信息
     * @return key 加密的key
     */
    public final SecretKeySpec buildSecretKey(LogUploadInfo uploadInfoInfo) {
        String secretKey = uploadInfoInfo.getSecret();
        // The secret is created only once and stored on uploadInfo. Later calls, such as the
        // repeats execute makes on 200009, reuse the same key.
        if (TextUtils.isEmpty(secretKey)) {
            int inputLength = 32;
            String input = LogManager.getRandomString(inputLength);
            // 使用当前时间和随机串计算HMAC，作为密钥并保存
            secretKey = LogManager.hashHmac(String.valueOf(System.currentTimeMillis()), input);
            uploadInfoInfo.setSecret(secretKey);
        }
        return LogManager.getKey(secretKey);
    }

    /**
     * 构造连接的URL名称
     *
     * @param uploadInfo 日志上传信息
     * @return 构造的URL名称
     */
    public final String buildConnectUrl(LogUploadInfo uploadInfo) {
        String host = uploadInfo.getServerAddress();
        return "https://" + host + String.format(Locale.ENGLISH, UPLOAD_INFO_URL_FORMAT,
                LogUploadManager.getInstance().getAppId());
    }

    /**
     * 加密一个分片并返回加密后的文件
     *
     * @param patchFile   分包的文件
     * @param key         分片内容的加密Key
     * @param patchNum    分片数量
     * @param uploadInfos LogUploadInfo
     * @return 加密后的文件
     */
    public final File encryptPatchFile(File patchFile, SecretKeySpec key, int patchNum, LogUploadInfo uploadInfos) {
        // The same iv field is used here for every patch of this instance.
        File encryPatchFile = LogManager.encryptFile(patchFile, key, iv);
        if (encryPatchFile != null) {
            // 分片时删除未加密的分片文件，只有一个文件时记录加密后的文件路径
            if (patchNum > 1) {
                // A failed delete is ignored: the plain split file stays on disk, but the
                // encrypted file is used from here on.
                if (!patchFile.delete()) {
                    // 删除失败时继续使用加密后的文件
                }
            } else {
                // With a single patch, patchFile is the original input file, which is kept. The
                // path of the encrypted copy is recorded on uploadInfo instead.
                uploadInfos.setEncryptFileString(encryPatchFile.toString());
            }
            patchFile = encryPatchFile;
        }

        return patchFile;
    }

    /**
     * ReqServerUploadInfoAction
     *
     * @return 是否可用
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * 获取上传信息
     *
     * @param uploadInfo LogUploadInfo
     * @return 上传信息
     */
    @Override
    public int execute(LogUploadInfo uploadInfo) {
        // 101 is the failure result used throughout this action.
        if (uploadInfo == null || connection == null) {
            return 101;
        }

        int resultCode;
        int retryTimes = 0;

        // 返回200009时分片策略已更新，需要按新的策略重新请求
        do {
            // Each pass re-reads the stored policy and redoes the splitting, hashing and request.
            // The loop therefore makes at least one and at most MAX_RETRY_TIMES (3) requests.
            resultCode = tryUploadInfo(uploadInfo);
            retryTimes++;
        } while (resultCode == 200009 && retryTimes < MAX_RETRY_TIMES);

        return handleResultCode(uploadInfo, resultCode);
    }

    /**
     * 构建传给云侧的PatchInfo
     *
     * @param uploadRecords 上传记录
     * @return PatchInfo
     */
    public final String buildPatchInfoJson(List<LogUploadInfo.PatchUploadInfo> uploadRecords) {
        // Null records are skipped and each size is written as a string, for example
        // [{"fileMd5":"…","fileSha256":"…","fileSize":"1024"}]. On a JSONException, whatever
        // entries were added so far are returned.
        JSONArray patchInfoList = new JSONArray();
        try {
            for (LogUploadInfo.PatchUploadInfo record : uploadRecords) {
                if (record == null) {
                    continue;
                }
                JSONObject patchJsonObject = new JSONObject();
                patchJsonObject.put(FILE_MD5_KEY, record.getFileMd5());
                patchJsonObject.put(FILE_SHA256_KEY, record.getFileSha256());
                patchJsonObject.put(FILE_SIZE_KEY, String.valueOf(record.getFileSize()));
                patchInfoList.put(patchJsonObject);
            }
        } catch (JSONException e) {
            Log.error(TAG, new Object[]{"JSONException"});
        }

        return patchInfoList.toString();
    }

    /**
     * 获取被截断过的日志文件名
     *
     * @param uploadFile 被截断过的日志文件
     * @return 被截断过的日志文件名
     */
    public final String getTruncatedFileName(File uploadFile) {
        String uploadFileName = uploadFile.getName();

        // 如果文件名超过一定长度，则做截断处理
        int nameLength = uploadFileName.length();
        // Names longer than 256 characters keep only their first 256; a 300-character name, for
        // example, is cut to 256.
        if (nameLength > MAX_FILE_NAME_LENGTH) {
            uploadFileName = uploadFileName.substring(0, MAX_FILE_NAME_LENGTH);
        }

        return uploadFileName;
    }

    /**
     * getName
     *
     * @return TAG
     */
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 获取用户类型的标记
     *
     * @param uploadInfo LogUploadInfo
     * @return 用户类型的标记
     */
    public final String getUserTypeFlag(LogUploadInfo uploadInfo) {
        // A user type of 0 yields "0" and any other type yields "1". buildRequestParams sends this
        // value as logType.
        if (uploadInfo.getUserType() == 0) {
            return NO_ENCRYPT_VALUE;
        } else {
            return USER_TYPE_OTHER_VALUE;
        }
    }

    /**
     * 获取patch大小的数据
     *
     * @param policyInfo 策略信息
     * @param inputFile  目标文件
     * @param maxPatchNum Patch数量上限
     * @return patch大小的数据
     */
    public final long getPatchSize(JSONObject policyInfo, File inputFile, int maxPatchNum) {
        final String patchSizeField = "patchSize";
        long patchSize = 0;
        long splitSize;
        try {
            // getLong also accepts numeric strings, such as "33554432" in the default policy.
            patchSize = policyInfo.getLong(patchSizeField);
            // splitSize starts at Long.MAX_VALUE, meaning no split. It stays there unless the file
            // size, patchSize and maxPatchNum are all large enough. For example, with a 32 MiB
            // patch size and 10 patches, a 400 MiB file gets 40 MiB patches, while a 10 MiB file
            // gets the 32 MiB patch size.
            long fileSize = inputFile.length();
            // 先设置一个最大值，代表不分片
            splitSize = Long.MAX_VALUE;
            // 如果原文件大小和patchSize大于0并且maxPatchNum大于1。认为文件需要分片
            if (fileSize > 0 && patchSize > 0 && maxPatchNum > 1) {
                // 计算每个patch的大小
                splitSize = calcSplitSize(fileSize, patchSize, maxPatchNum);
            }
        } catch (JSONException e) {
            Log.error(TAG, new Object[]{"JSONException"});
            // If getLong itself failed, patchSize is still 0 and 0 is returned.
            splitSize = patchSize;
        }
        return splitSize;
    }

    /**
     * 构建请求参数
     *
     * @param uploadInfo      uploadInfo
     * @param inputFile       inputFile
     * @param policyInfo      policyInfo
     * @param encryptKey      encryptKey
     * @param patchInfoString patchInfoString
     * @return 请求参数
     */
    public final String buildRequestParams(LogUploadInfo uploadInfo, File inputFile, JSONObject policyInfo,
                                           String encryptKey, String patchInfoString) {
        final String patchPolicyVer = "patchVer";
        int patchNum = 0;

        // The connect URL is set on uploadInfo here as a side effect. requestUploadInfo's connect
        // runs only after this.
        uploadInfo.setConnectUrl(buildConnectUrl(uploadInfo));
        List<String> dataList = CompatUtils.defaultSizeArrayList();
        try {
            patchNum = policyInfo.getInt(PATCH_NUM_KEY);
            long patchSize = getPatchSize(policyInfo, inputFile, patchNum);
            // The policy's patchNum acts as an upper bound. The patchNum actually sent is the
            // count returned by LogManager.splitFileBySize.
            patchNum = LogManager.splitFileBySize(inputFile, patchSize, getSplitDir(inputFile));
            // The body starts with the common parameters, followed by &key=value pairs.
            dataList.add(uploadInfo.getCommonParam());
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(LOG_TYPE_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(getUserTypeFlag(uploadInfo), "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(FILE_NAME_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(getTruncatedFileName(inputFile), "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(FILE_SIZE_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(String.valueOf(inputFile.length()), "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(FILE_HASH_LIST_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            // The fileHashList value is the JSON array text from buildPatchInfoJson, added as
            // given without URL encoding.
            dataList.add(patchInfoString);
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(ENCRYPT_KEY_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(encryptKey, "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(PATCH_SIZE_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(Long.toString(patchSize), "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(PATCH_NUM_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(Integer.toString(patchNum), "UTF-8"));
            dataList.add(PARAM_SEPARATOR);
            dataList.add(URLEncoder.encode(PATCH_VER_KEY, "UTF-8"));
            dataList.add(KEY_VALUE_SEPARATOR);
            dataList.add(URLEncoder.encode(policyInfo.getString(patchPolicyVer), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, new Object[]{"is not support"});
        } catch (JSONException e) {
            Log.error(TAG, new Object[]{"json parse error"});
        }
        // If an exception interrupts the pairs, only the parts appended so far are joined and
        // returned.
        return CompatUtils.join(dataList);
    }

    /**
     * 获取分片目录
     *
     * @param inputFile 输入文件
     * @return 分片目录
     */
    public final String getSplitDir(File inputFile) {
        // For /data/logs/app.log this gives /data/logs/split.
        return inputFile.getParent() + File.separator + "split";
    }

    /**
     * 请求上传信息
     *
     * @param uploadInfo    uploadInfo
     * @param requestParams requestParams
     * @return 请求码
     */
    public final int requestUploadInfo(LogUploadInfo uploadInfo, String requestParams) {
        // -1 is returned for empty params, a failed write, an empty response, an unparsable
        // response or a caught exception.
        int resultCode = -1;
        try {
            // The signature covers the method, the path without the host, the params and the
            // access token.
            String sign = SignManager.getRequestUrlSign("POST", String.format(Locale.ENGLISH,
                    UPLOAD_INFO_URL_FORMAT, LogUploadManager.getInstance().getAppId()),
                    requestParams, uploadInfo.getAccessToken());
            uploadInfo.setUrlSign(sign);
            // Only a connect result of 100 counts as connected. Otherwise the server address is
            // cleared both on uploadInfo and in stored "log_upload_server_domain", and -2 is
            // returned, which handleResultCode may turn into a retry.
            if (connection.connect(uploadInfo) != 100) {
                uploadInfo.setServerAddress("");
                HiViewDataBaseApi.setInternalStorage("log_upload_server_domain", "");
                return -2;
            }
            if (TextUtils.isEmpty(requestParams)) {
                return resultCode;
            }
            // The params are NFKC-normalized and then written as UTF-8.
            String lRequestParams = Normalizer.normalize(requestParams, Normalizer.Form.NFKC);
            if (!connection.write(lRequestParams.getBytes("UTF-8"))) {
                return resultCode;
            }
            String response = connection.getResponse();
            if (TextUtils.isEmpty(response)) {
                return resultCode;
            }
            UploadResponseParse uploadResponseParse = new UploadResponseParse();
            if (uploadResponseParse.parseUploadInfoResponse(response, uploadInfo)) {
                // A non-numeric server result code raises NumberFormatException, which is caught
                // below and leaves -1.
                resultCode = Integer.parseInt(uploadResponseParse.getResultCode());
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            Log.error(TAG, new Object[]{"UnsupportedEncodingException | NumberFormatException"});
        }
        return resultCode;
    }

    /**
     * 尝试上传信息
     *
     * @param uploadInfo uploadInfo
     * @return 请求码
     */
    public final int tryUploadInfo(LogUploadInfo uploadInfo) {
        try {
            // 获取到策略
            String policy = HiViewDataBaseApi.getInternalStorage("log_upload_patch_policy");
            if (TextUtils.isEmpty(policy)) {
                // The default policy is version "0", at most 10 patches and a patch size of
                // 33554432 bytes (32 MiB).
                policy = "{\"patchVer\":\"0\", \"patchNum\":\"10\", \"patchSize\":\"33554432\"}";
            }

            String fileName = uploadInfo.getFilePath();
            File inputFile = new File(fileName);
            JSONObject policyInfo = new JSONObject(policy);
            int patchNum = policyInfo.getInt(PATCH_NUM_KEY);
            long patchSize = getPatchSize(policyInfo, inputFile, patchNum);
            // From here patchNum holds the actual number of split files, not the policy's limit.
            patchNum = LogManager.splitFileBySize(inputFile, patchSize, getSplitDir(inputFile));

            String encryptKey = NO_ENCRYPT_VALUE;
            SecretKeySpec key = null;

            // Without encryption, key stays null and encryptKey stays "0", so the patches are
            // hashed unencrypted.
            if (uploadInfo.getIsEncrypt()) {
                key = buildSecretKey(uploadInfo);
                encryptKey = URLEncoder.encode(LogManagerUtils.createJsonStringToServer(key, iv),
                        "UTF-8");
            }

            // 构建所有需要上传的PatchInfo,如果需要加密，则包含加密处理
            ArrayList<LogUploadInfo.PatchUploadInfo> patchUploadInfoList =
                    buildPatchUploadInfoList(inputFile, patchNum, key, uploadInfo);

            // The patch list is stored on uploadInfo before the request, so the later upload step
            // can walk through it.
            uploadInfo.setPatchUploadInfoList(patchUploadInfoList);
            String patchInfoString = buildPatchInfoJson(patchUploadInfoList);

            // 组织请求URL中带的参数
            String requestParams = buildRequestParams(uploadInfo, inputFile, policyInfo,
                    encryptKey, patchInfoString);

            return requestUploadInfo(uploadInfo, requestParams);
        } catch (NumberFormatException e) {
            Log.error(TAG, new Object[]{"format error"});
        } catch (UnsupportedEncodingException e) {
            Log.error(TAG, new Object[]{"encoding is not support"});
        } catch (JSONException e) {
            Log.error(TAG, new Object[]{"json parse error"});
        }
        // handleResultCode maps -1 to its default case: result 101 with error code "65-1".
        return -1;
    }
}
