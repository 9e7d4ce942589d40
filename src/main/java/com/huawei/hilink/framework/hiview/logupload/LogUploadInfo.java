/*
 * Holds what a single log upload needs: file details, device identity, server and auth values, and
 * retry counters. It also builds the URL-encoded device query string sent with requests.
 * getLogUploadInfo is the entry point: it reads a file's path and size, takes device fields from
 * LogManager and the channel id from LogUploadManager, and returns an object that other code then
 * updates through the setters as the upload moves on. buildCommonParam reads six device fields
 * that the factory fills in and caches its result in mCommonParam. Because the class is
 * Serializable, every field except the transient upload File survives being written out and read
 * back.
 */
package com.huawei.hilink.framework.hiview.logupload;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.utils.SignManager;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.ThreeStringAppender;
import unnamed.ToStringUtil;

/**
 * 日志上传封装类
 *
 */
public class LogUploadInfo implements Serializable {

    /**
     * A fixed serial id keeps the stream id stable across compatible changes to the class, so
     * stored instances can still be read back.
     */
    private static final long serialVersionUID = -6212744656659934716L;
    private static final String TAG = LogUploadInfo.class.getSimpleName();
    private static final String STRING_EQUALS = "=";
    private static final String STRING_AND = "&";
    private static final int STATUS_INIT_ENCRYPT = 0;
    private static final int STATUS_UNENCRYPTED = 1;
    private static final int STATUS_ENCRYPT = 2;
    private String mFilePath;
    private boolean mIsEncrypt = false;
    private boolean mIsPrivacy;
    private String mAccessToken;
    private int mFlags;
    private long mSize;
    private int mChannelId;
    private long mStartTime;
    private String mServerAddress;
    private String mFileUniqueFlag;
    private String mContentRange;
    private int mGetAuthRetryTimes;
    private int mResumeGetAuthRetryTimes;
    private String mPolicy = null;
    /**
     * The status starts at STATUS_UNENCRYPTED (1) until setStatus changes it.
     */
    private int mStatus = STATUS_UNENCRYPTED;
    private int mGetServerAddressRetryTimes;
    private String mFeedbackPackageName;
    private String mTimestamp;
    private int mStatisticsRetryTimes;
    private long mId;
    private String mSign;
    private String mUploadPeriod = null;
    private String mUploadPath;
    /**
     * Starts as an empty string rather than null, so setUploadErrorCode always has a non-null
     * earlier value to append to.
     */
    private String mUploadErrorCode = "";
    private int mUploadingRetryTimes = 0;
    private String mTaskId;
    private int mPatchNumber;
    private int mPatchListCursor;
    private String mInterfaceUrl = null;
    private int mProcessPolicyRetryState = 0;
    private String mProductName;
    private String mRomVersion;
    private String mZipTime;
    private int mPort;
    private String mHost;
    private int mUserType;
    private String mCommonParam = null;
    private String mUrlSign;
    private String mMcc;
    private boolean mIsVisible;
    private String mModel;
    private String mSn;
    private String mEncryptFileString;
    private String mSystemVersion;
    private String mEmuiVersion;
    private String mSecret;
    /**
     * Patch entries for the upload. setPatchUploadInfoList keeps mPatchNumber and mPatchListCursor
     * in step with this list.
     */
    private ArrayList<PatchUploadInfo> mPatchUploadInfoList;
    private String mConnectUrl = null;
    private String mResponse;
    private boolean mIsFeedbackUpload = false;
    /**
     * Transient, so it is skipped by serialization and is null after deserialization. Only
     * mFilePath still records which file was meant.
     */
    private transient File mUploadFile;

    /**
     * 获取Log封装类
     *
     * @param uploadFile 上报文件
     * @return logflie 封装类
     */
    public static LogUploadInfo getLogUploadInfo(File uploadFile) {
        // A null or missing file yields null, so callers must check the result before use.
        if (uploadFile != null && uploadFile.exists()) {
            LogUploadInfo info = new LogUploadInfo();
            // If the canonical path cannot be resolved, the error is only logged and the object is
            // still returned, with a null file path.
            try {
                info.setFilePath(uploadFile.getCanonicalPath());
            } catch (IOException e) {
                Log.error(true, TAG, "getLogUploadInfo fail");
            }
            // The size is read once here; if the file changes later, mSize does not follow it.
            info.setSize(uploadFile.length());
            info.setIsEncrypt(true);
            info.setIsPrivacy(true);
            info.setFlags(1);
            // The channel id comes from the shared LogUploadManager instance, so it is whatever
            // that manager holds when this object is created.
            info.setChannelId(LogUploadManager.getInstance().getChannelId());
            info.setStartTime(System.currentTimeMillis());

            // setProductName, setRomVersion, setZipTime, setMcc and setSystemVersion ignore empty
            // input. If LogManager returns an empty mcc or Android version, that field stays null,
            // and buildCommonParam later returns an empty string.
            info.setProductName(LogManager.getModel());
            info.setRomVersion("1.1.1.1");
            info.setZipTime(LogManager.getCurrentTimeMillis());
            info.setInterfaceUrl(LogManager.getReqDomainUrlBusiness());
            info.setPort(6447);
            info.setUserType(0);
            info.setMcc(LogManager.getMcc());
            info.setSystemVersion(LogManager.getAndroidVersion());
            info.setEmuiVersion(LogManager.getSystemVersion());
            info.setModel(LogManager.getModel());
            // The install UUID is stored as the serial here. It goes into the common parameters
            // only after SignManager.encrypt has been applied.
            info.setSn(LogManager.getAppInstallUuid());
            return info;
        } else {
            return null;
        }
    }

    /**
     * 拼接公共请求参数，任一字段为空时返回空串
     *
     * @return 公共请求参数
     */
    public String buildCommonParam() {
        // If any of the six fields is null or empty, the method returns "" without touching
        // mCommonParam, so a value cached earlier is still readable through getCommonParam.
        if (TextUtils.isEmpty(mModel) || TextUtils.isEmpty(mRomVersion) || TextUtils.isEmpty(mEmuiVersion)
            || TextUtils.isEmpty(mSystemVersion) || TextUtils.isEmpty(mMcc) || TextUtils.isEmpty(mSn)) {
            return "";
        }
        try {
            // Keys and values are both URL-encoded as UTF-8 and joined as key=value pairs with &,
            // in the fixed order model, romVersion, emuiVersion, osVersion, countryCode, shaSN.
            // For example, model "AB 1" and mcc "123" give
            // "model=AB+1&...&countryCode=123&shaSN=...", because URLEncoder turns a space into +.
            // The osVersion value comes from mSystemVersion.
            mCommonParam = URLEncoder.encode("model", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(mModel, "UTF-8") + STRING_AND
                + URLEncoder.encode("romVersion", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(mRomVersion, "UTF-8") + STRING_AND
                + URLEncoder.encode("emuiVersion", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(mEmuiVersion, "UTF-8") + STRING_AND
                + URLEncoder.encode("osVersion", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(mSystemVersion, "UTF-8") + STRING_AND
                + URLEncoder.encode("countryCode", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(mMcc, "UTF-8") + STRING_AND
                + URLEncoder.encode("shaSN", "UTF-8") + STRING_EQUALS
                + URLEncoder.encode(SignManager.encrypt(mSn), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached in practice. If it were,
            // the method would return whatever mCommonParam held before.
            Log.error(TAG, "buildCommonParam fail");
        }

        // On success the string is both cached and returned.
        return mCommonParam;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public int getChannelId() {
        return mChannelId;
    }

    /**
     * Returns the last built or set value without rebuilding it. It is null until buildCommonParam
     * succeeds or setCommonParam is called.
     */
    public String getCommonParam() {
        return mCommonParam;
    }

    public String getConnectUrl() {
        return mConnectUrl;
    }

    public String getContentRange() {
        return mContentRange;
    }

    public String getEmuiVersion() {
        return mEmuiVersion;
    }

    public String getEncryptFileString() {
        return mEncryptFileString;
    }

    public String getFeedbackPackageName() {
        return mFeedbackPackageName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getFileUniqueFlag() {
        return mFileUniqueFlag;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getGetAuthRetryTimes() {
        return mGetAuthRetryTimes;
    }

    public int getGetServerAddressRetryTimes() {
        return mGetServerAddressRetryTimes;
    }

    public String getHost() {
        return mHost;
    }

    public long getId() {
        return mId;
    }

    public String getInterfaceUrl() {
        return mInterfaceUrl;
    }

    public boolean getIsEncrypt() {
        return mIsEncrypt;
    }

    public boolean getIsPrivacy() {
        return mIsPrivacy;
    }

    public boolean getIsVisible() {
        return mIsVisible;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * Returns -1 when there is no list, and 0 when the stored cursor has run past the end. For
     * example, with 3 entries a cursor of 3 reads as 0 and a cursor of 2 reads as 2. Only the
     * upper bound is checked, so a negative cursor is returned as it is.
     */
    public int getPatchListCursor() {
        if (mPatchUploadInfoList == null) {
            return -1;
        }
        return mPatchListCursor < mPatchUploadInfoList.size() ? mPatchListCursor : 0;
    }

    /**
     * This is the list size recorded when the list was set; it is not recomputed from the list.
     */
    public int getPatchNumber() {
        return mPatchNumber;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by getPatchListCursor
     * but not by getPatchNumber.
     */
    public ArrayList<PatchUploadInfo> getPatchUploadInfoList() {
        return mPatchUploadInfoList;
    }

    public String getPolicy() {
        return mPolicy;
    }

    public int getPort() {
        return mPort;
    }

    public int getProcessPolicyRetryState() {
        return mProcessPolicyRetryState;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getResponse() {
        return mResponse;
    }

    public int getResumeGetAuthRetryTimes() {
        return mResumeGetAuthRetryTimes;
    }

    public String getRomVersion() {
        return mRomVersion;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public String getSign() {
        return mSign;
    }

    public long getSize() {
        return mSize;
    }

    public String getSn() {
        return mSn;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getStatisticsRetryTimes() {
        return mStatisticsRetryTimes;
    }

    /**
     * Returns 1 (STATUS_UNENCRYPTED) unless setStatus was called.
     */
    public int getStatus() {
        return mStatus;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    /**
     * Holds every code passed to setUploadErrorCode so far, or "" if there were none.
     */
    public String getUploadErrorCode() {
        return mUploadErrorCode;
    }

    /**
     * The factory never sets this, so it stays null until setUploadFile is called, and it is null
     * again after deserialization.
     */
    public File getUploadFile() {
        return mUploadFile;
    }

    public String getUploadPath() {
        return mUploadPath;
    }

    public String getUploadPeriod() {
        return mUploadPeriod;
    }

    public int getUploadingRetryTimes() {
        return mUploadingRetryTimes;
    }

    public String getUrlSign() {
        return mUrlSign;
    }

    public int getUserType() {
        return mUserType;
    }

    public String getZipTime() {
        return mZipTime;
    }

    public boolean isFeedbackUpload() {
        return mIsFeedbackUpload;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setCommonParam(String commonParam) {
        mCommonParam = commonParam;
    }

    public void setConnectUrl(String connectUrl) {
        mConnectUrl = connectUrl;
    }

    public void setContentRange(String contentRange) {
        mContentRange = contentRange;
    }

    public void setEmuiVersion(String emuiVersion) {
        mEmuiVersion = emuiVersion;
    }

    public void setEncryptFileString(String encryptFileString) {
        mEncryptFileString = encryptFileString;
    }

    public void setFeedbackPackageName(String feedbackPackageName) {
        mFeedbackPackageName = feedbackPackageName;
    }

    public void setFeedbackUpload(boolean feedbackUpload) {
        mIsFeedbackUpload = feedbackUpload;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setFileUniqueFlag(String fileUniqueFlag) {
        mFileUniqueFlag = fileUniqueFlag;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public void setGetAuthRetryTimes(int getAuthRetryTimes) {
        mGetAuthRetryTimes = getAuthRetryTimes;
    }

    public void setGetServerAddressRetryTimes(int getServerAddressRetryTimes) {
        mGetServerAddressRetryTimes = getServerAddressRetryTimes;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        mInterfaceUrl = interfaceUrl;
    }

    public void setIsEncrypt(boolean isEncrypt) {
        mIsEncrypt = isEncrypt;
    }

    public void setIsPrivacy(boolean isPrivacy) {
        mIsPrivacy = isPrivacy;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /**
     * Null or empty input is ignored, so this setter cannot clear an mcc once it is set. The same
     * holds for product name, rom version, secret, system version, upload period and zip time.
     */
    public void setMcc(String mcc) {
        if (!TextUtils.isEmpty(mcc)) {
            mMcc = mcc;
        }
    }

    /**
     * Unlike setMcc, this setter accepts null or empty values, and buildCommonParam then returns
     * "".
     */
    public void setModel(String model) {
        mModel = model;
    }

    public void setPatchListCursor(int patchListCursor) {
        mPatchListCursor = patchListCursor;
    }

    /**
     * Every call resets the cursor to 0. A null list also resets the count to 0.
     */
    public void setPatchUploadInfoList(ArrayList<PatchUploadInfo> patchUploadInfoList) {
        if (patchUploadInfoList == null) {
            mPatchUploadInfoList = null;
            mPatchNumber = 0;
            mPatchListCursor = 0;
            return;
        }
        // Keeps the caller's own list, so entries the caller adds later change the size used by
        // getPatchListCursor, but not mPatchNumber.
        mPatchUploadInfoList = patchUploadInfoList;
        mPatchNumber = mPatchUploadInfoList.size();
        mPatchListCursor = 0;
    }

    public void setPolicy(String policy) {
        mPolicy = policy;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setProcessPolicyRetryState(int processPolicyRetryState) {
        mProcessPolicyRetryState = processPolicyRetryState;
    }

    public void setProductName(String productName) {
        if (!TextUtils.isEmpty(productName)) {
            mProductName = productName;
        }
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    public void setResumeGetAuthRetryTimes(int resumeGetAuthRetryTimes) {
        mResumeGetAuthRetryTimes = resumeGetAuthRetryTimes;
    }

    public void setRomVersion(String romVersion) {
        if (!TextUtils.isEmpty(romVersion)) {
            mRomVersion = romVersion;
        }
    }

    /**
     * An empty secret leaves the previous one in place. toString never prints this field.
     */
    public void setSecret(String secret) {
        if (!TextUtils.isEmpty(secret)) {
            mSecret = secret;
        }
    }

    public void setServerAddress(String serverAddress) {
        mServerAddress = serverAddress;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public void setSize(long size) {
        mSize = size;
    }

    /**
     * No empty check, so a blank serial is stored and makes buildCommonParam return "".
     */
    public void setSn(String sn) {
        mSn = sn;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStatisticsRetryTimes(int statisticsRetryTimes) {
        mStatisticsRetryTimes = statisticsRetryTimes;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setSystemVersion(String systemVersion) {
        if (!TextUtils.isEmpty(systemVersion)) {
            mSystemVersion = systemVersion;
        }
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * 追加上传错误码，以分号分隔
     *
     * @param uploadErrorCode uploadErrorCode
     */
    public void setUploadErrorCode(String uploadErrorCode) {
        if (!TextUtils.isEmpty(uploadErrorCode)) {
            // Null or empty codes are skipped, so the text only grows with real codes. This setter
            // never clears it.
            mUploadErrorCode = ThreeStringAppender.appendAll(new StringBuilder(),mUploadErrorCode,uploadErrorCode, ";");
        }
    }

    public void setUploadFile(File uploadFile) {
        mUploadFile = uploadFile;
    }

    public void setUploadPath(String uploadPath) {
        mUploadPath = uploadPath;
    }

    public void setUploadPeriod(String period) {
        if (!TextUtils.isEmpty(period)) {
            mUploadPeriod = period;
        }
    }

    public void setUploadingRetryTimes(int uploadingRetryTimes) {
        mUploadingRetryTimes = uploadingRetryTimes;
    }

    public void setUrlSign(String urlSign) {
        mUrlSign = urlSign;
    }

    public void setUserType(int userType) {
        mUserType = userType;
    }

    public void setZipTime(String zipTime) {
        if (!TextUtils.isEmpty(zipTime)) {
            mZipTime = zipTime;
        }
    }

    @Override
    public String toString() {
        // Prints file and device fields only. The access token, secret, sign, policy and connect
        // URL are left out.
        final StringBuilder sb = new StringBuilder("LogUploadInfo{");
        sb.append("filePath=").append(mFilePath);
        sb.append(", isEncrypt=").append(mIsEncrypt);
        sb.append(", isPrivacy=").append(mIsPrivacy);
        sb.append(", flags=").append(mFlags);
        sb.append(", channelId=").append(mChannelId);
        sb.append(", startTime=").append(mStartTime);
        sb.append(", productName=").append(mProductName);
        sb.append(", romVersion=").append(mRomVersion);
        sb.append(", zipTime=").append(mZipTime);
        // The interface URL is appended through ToStringUtil.appendWithSuffix together with the ",
        // host=" label, and then the host value follows.
        sb.append(", interfaceUrl=");
        ToStringUtil.appendWithSuffix(mInterfaceUrl, sb, ", host=");
        sb.append(mHost);
        sb.append(", port=").append(mPort);
        sb.append(", userType=").append(mUserType);
        sb.append(", mcc=").append(mMcc);
        sb.append(", systemVersion=").append(mSystemVersion);
        sb.append(", emuiVersion=").append(mEmuiVersion);
        sb.append(", model=").append(mModel);
        // The serial goes through CommonLibUtil.fuzzyData instead of being appended directly.
        sb.append(", Sn=").append(CommonLibUtil.fuzzyData(mSn));
        sb.append('}');
        return sb.toString();
    }

    /**
     * One entry of the patch list: a local path and size, MD5 and SHA-256 digests, and the HTTP
     * method, URL and headers used to send it. It is Serializable so it can be written out with
     * the enclosing object.
     */
    public static class PatchUploadInfo implements Serializable {
        private static final long serialVersionUID = 1315239541035135378L;

        private String mFilePath;

        private long mFileSize;

        private String mFileMd5;

        private String mFileSha256;

        private String mUploadHeaders;

        private String mUploadMethod;

        private String mUploadUrl;

        public String getFileMd5() {
            return mFileMd5;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getFileSha256() {
            return mFileSha256;
        }

        public long getFileSize() {
            return mFileSize;
        }

        public String getUploadHeaders() {
            return mUploadHeaders;
        }

        public String getUploadMethod() {
            return mUploadMethod;
        }

        public String getUploadUrl() {
            return mUploadUrl;
        }

        /**
         * Each setter in this class returns this, so an entry can be built in one chained
         * expression.
         */
        public PatchUploadInfo setFileMd5(String fileMd5) {
            mFileMd5 = fileMd5;
            return this;
        }

        public PatchUploadInfo setFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        public PatchUploadInfo setFileSha256(String fileSha256) {
            mFileSha256 = fileSha256;
            return this;
        }

        public PatchUploadInfo setFileSize(long fileSize) {
            mFileSize = fileSize;
            return this;
        }

        public PatchUploadInfo setUploadHeaders(String uploadHeaders) {
            mUploadHeaders = uploadHeaders;
            return this;
        }

        public PatchUploadInfo setUploadMethod(String uploadMethod) {
            mUploadMethod = uploadMethod;
            return this;
        }

        public PatchUploadInfo setUploadUrl(String uploadUrl) {
            mUploadUrl = uploadUrl;
            return this;
        }
    }
}
