/*
 * Turns images given as raw bytes or bitmaps into cached records and sends them to a cloud
 * endpoint, and can also ask that endpoint to delete the device's cloud data. dataUpload is the
 * entry point: buildImageDataList checks and converts the input, saveToCacheAndUpload writes
 * records to the shared DataCacheManager, and executeDataUpload reads a batch back, checks the
 * network, resolves the URL and token, and sends it. executeDataUpload sends either synchronously
 * through uploadNow or on the 16-thread executor through deleteDataAsync and runUploadTask.
 * Per-image problems go to the callback's onFailure and overall outcomes to onResult. A holder
 * class provides the shared instance.
 */
package com.huawei.hiai.pdk.dataupload.image;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.dataupload.DataUploadResultCode;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig.UploadMode;
import com.huawei.hiai.pdk.dataupload.image.ImageMainData.ImageBean;
import com.huawei.hiai.pdk.dataupload.image.ImageMainData.ImageBytesBean;
import com.huawei.hiai.pdk.dataupload.image.ImageMainData.ImageDataTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AuthInfo;
import unnamed.BitmapUtil;
import unnamed.CloudDataUploader;
import unnamed.DataCacheManager;
import unnamed.DataUploadAuthManager;
import unnamed.DataUploadCallback;
import unnamed.DeviceInfo;
import unnamed.DeviceProfile;
import unnamed.GrsClient;
import unnamed.HiAiLog;
import unnamed.ImageDataWithMetaInfo;
import unnamed.ImageMetaInfo;
import unnamed.NetworkUtil;
import unnamed.RandomUtil;
import unnamed.StringBuilderUtil;
import unnamed.StringUtils;
import unnamed.UploadInfo;
import unnamed.VersionUtil;

public class ImageUploadHelper {
    public static final String DATA_REPORT_SERVICE = "dataReportService";
    public static final String DEFAULT_DEVICE = "default";
    /**
     * Appended to the resolved base URL to form the delete endpoint; UPLOAD_PATH works the same
     * way for uploads.
     */
    public static final String DELETE_PATH = "/datahub/v1/gesture/delete";
    public static final int JPEG_QUALITY = 100;
    /**
     * Number of attempts for deletes and async uploads; uploadNow tries only once.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public static final String PAD_DEVICE = "pad";
    public static final String PHONE_DEVICE = "phone";
    public static final String PHONE_DEVICE_ALIAS = "phone";
    /**
     * Length requested from RandomUtil for the record id prefix; RANDOM_TOKEN_LENGTH is the length
     * for the group token.
     */
    public static final int RANDOM_ID_LENGTH = 32;
    public static final int RANDOM_TOKEN_LENGTH = 24;
    public static final String ROOT_KEY = "ROOT";
    public static final String ROOT_TV_KEY = "ROOTTV";
    public static final String SEPARATOR = "_";
    public static final String TABLET_DEVICE = "tablet";
    public static final int THREAD_POOL_SIZE = 16;
    public static final String TAG = "ImageUploadHelper";
    public static final String TV_DEVICE = "tv";
    public static final String HD_DEVICE = "hd";
    public static final String UPLOAD_PATH = "/datahub/v1/gesture/upload";
    /**
     * Runs the retried uploads that deleteDataAsync queues; the singleton shares one pool across
     * all of its callers.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    /**
     * The JVM creates INSTANCE only when this holder class is first used, which happens on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static final ImageUploadHelper INSTANCE = new ImageUploadHelper();

        public static ImageUploadHelper getInstance() {
            return INSTANCE;
        }
    }

    public ImageUploadHelper() {
    }

    public static ImageUploadHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Reports through the callback and returns nothing. A null config, null authInfo or empty URL
     * gives ERROR_INVALID_DELETE_PARAMETER. Otherwise up to three delete attempts are made:
     * failing twice and then succeeding gives SUCCESS_DELETE_DATA, and three failures give
     * ERROR_DELETE_DATA.
     */
    public void deleteCloudData(Context context, DataUploadConfig dataUploadConfig, DataUploadCallback callback) {
        if (dataUploadConfig == null) {
            HiAiLog.error(TAG, "dataUploadConfig is null when deleteCloudData is invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, callback);
            return;
        }
        AuthInfo info = dataUploadConfig.getAuthInfo();
        if (info == null) {
            HiAiLog.error(TAG, "authInfo is null when deleteCloudData is invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, callback);
            return;
        }
        String dataUrl = resolveUploadUrl(dataUploadConfig);
        if (TextUtils.isEmpty(dataUrl)) {
            HiAiLog.error(TAG, "dataUploadUrl is null when deleteCloudData is invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, callback);
            return;
        }
        String deleteDataUrl = StringUtils.concat(dataUrl, DELETE_PATH);
        int retryCount = 0;
        boolean isDelete = false;
        // Acts as a counted loop that stops at the first success or after MAX_RETRY_COUNT
        // attempts.
        while (true) {
            int i = MAX_RETRY_COUNT;
            if (retryCount < i) {
                // The DeviceInfo is rebuilt on every attempt from the auth device id and the
                // normalized device characteristic.
                DeviceInfo.Builder deviceInfoBuilder = new DeviceInfo.Builder(0);
                deviceInfoBuilder.deviceId = info.getDeviceId();
                deviceInfoBuilder.deviceType = normalizeDeviceType(DeviceProfile.getCharacteristics());
                isDelete = CloudDataUploader.deleteCloudData(context, deleteDataUrl, new DeviceInfo(deviceInfoBuilder));
                if (isDelete) {
                    break;
                }
                retryCount++;
            } else {
                break;
            }
        }
        notifyResult(isDelete ? DataUploadResultCode.SUCCESS_DELETE_DATA : DataUploadResultCode.ERROR_DELETE_DATA, callback);
    }

    /**
     * Maps tablet to pad, tv to hd, and phone or default to phone; any other value is returned
     * unchanged. A null argument throws NullPointerException, as switch on a null String does.
     */
    public final String normalizeDeviceType(String deviceType) {
        switch (deviceType) {
            case TABLET_DEVICE:
                deviceType = PAD_DEVICE;
                break;
            case TV_DEVICE:
                deviceType = HD_DEVICE;
                break;
            case PHONE_DEVICE:
            case DEFAULT_DEVICE:
                deviceType = PHONE_DEVICE;
                break;
            default:
                break;
        }
        return deviceType;
    }

    /**
     * When getDataUrl is empty, falls back to the GRS service URL under ROOTTV on TV devices and
     * ROOT elsewhere. The result can still be empty, and both callers check for that.
     */
    public final String resolveUploadUrl(DataUploadConfig dataUploadConfig) {
        String dataUrl = dataUploadConfig.getDataUrl();
        if (!TextUtils.isEmpty(dataUrl)) {
            return dataUrl;
        }
        return GrsClient.getInstance().getServiceUrl("dataReportService", DeviceProfile.isTv() ? ROOT_TV_KEY : ROOT_KEY);
    }

    /**
     * Returns true only when a batch was uploaded synchronously or handed to the executor; every
     * false return first reports an error code through notifyResult. dataUpload calls this in a
     * loop until it returns false. The cache is read before the network check, so an empty cache
     * reports ERROR_NO_DATA_UPLOAD even when offline.
     */
    public boolean executeDataUpload(Context context, DataUploadConfig dataUploadConfig, UploadMode uploadMode, boolean block, DataUploadCallback callback) {
        if (dataUploadConfig == null) {
            HiAiLog.error(TAG, "dataUploadConfig is null when executeDataUpload is invoked");
            notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, callback);
            return false;
        }

        String dataUrl;

        UploadInfo.Builder mUploadInfoBuild = (UploadInfo.Builder) DataCacheManager.SingletonHolder.getInstance().readData(uploadMode).orElse(null);
        if (mUploadInfoBuild == null) {
            notifyResult(DataUploadResultCode.ERROR_NO_DATA_UPLOAD, callback);
            return false;
        } else if ((!NetworkUtil.isNetworkConnected(context) || NetworkUtil.isMeteredNetwork(context)) && !NetworkUtil.isWifiConnected(context)) {
            HiAiLog.warn(TAG, "it's network problem when executeDataUpload is invoked");
            notifyResult(DataUploadResultCode.ERROR_UPLOAD_NETWORK_EXCEPTION, callback);
            return false;
        } else {
            String resolveUploadUrl = resolveUploadUrl(dataUploadConfig);
            dataUrl = resolveUploadUrl;
            if (TextUtils.isEmpty(resolveUploadUrl)) {
                HiAiLog.error(TAG, "dataUploadUrl is null when executeDataUpload is invoked");
                notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, callback);
                return false;
            }
            String mDataUploadUrl = StringUtils.concat(dataUrl, UPLOAD_PATH);
            // The manager gets both the auth info and the config's token and returns the token to
            // send; an empty result ends with ERROR_TOKEN_EXCEPTION.
            String accessToken = DataUploadAuthManager.InstanceHolder.getInstance().getAccessToken(context, dataUploadConfig.getAuthInfo(), dataUploadConfig.getAccessToken());
            if (TextUtils.isEmpty(accessToken)) {
                HiAiLog.error(TAG, "accessToken is null when executeDataUpload is invoked");
                notifyResult(DataUploadResultCode.ERROR_TOKEN_EXCEPTION, callback);
                return false;
            }
            // Fills the cached builder with the caller's identity and labels, the current time,
            // the normalized device type and the app version, then builds the request.
            UploadInfo mSendInfo = mUploadInfoBuild.setDeviceId(dataUploadConfig.getAuthInfo().getDeviceId()).setSceneName(dataUploadConfig.getSceneName()).setDataType(dataUploadConfig.getDataType()).setUserId(dataUploadConfig.getUserId()).setServiceName(dataUploadConfig.getServiceName()).setTimestamp(System.currentTimeMillis()).setDeviceType(normalizeDeviceType(DeviceProfile.getCharacteristics())).setVersionName(VersionUtil.getVersionName()).setRegion(dataUploadConfig.getRegion()).setDataUrl(dataUploadConfig.getDataUrl()).setRootUrl(dataUploadConfig.getRootUrl()).setChannel(dataUploadConfig.getChannel()).build();
            // When block is true, the batch goes to the executor and true is returned at once;
            // when false, it is uploaded on this thread and the result is returned.
            if (block) {
                return deleteDataAsync(context, mDataUploadUrl, accessToken, mSendInfo, callback);
            }
            return uploadNow(context, mDataUploadUrl, accessToken, mSendInfo, callback);
        }
    }

    /**
     * compressImages keys bytes by original index, so indices it skipped are dropped here with a
     * warning. For example, three beans where index 1 holds a recycled bitmap give keys {0, 2} and
     * two results carrying the names and timestamps of beans 0 and 2, in input order.
     */
    public final List<ImageBytesBean> convertBeansToBytes(List<ImageBean> imageBeanList, DataUploadCallback callback) {
        int size = imageBeanList.size();
        Map<Integer, byte[]> imageBytesMap = compressImages(imageBeanList, callback);
        Set<Integer> keys = imageBytesMap.keySet();
        ArrayList<ImageBytesBean> imageBytesBeanList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!keys.contains(i)) {
                HiAiLog.warn(TAG, "image is invalid");
            } else {
                ImageBytesBean.Builder builder = new ImageBytesBean.Builder(0);
                ImageBytesBean.Builder build = builder.setBytes(imageBytesMap.get(i));
                ImageBytesBean.Builder build2 = build.setName(imageBeanList.get(i).getName());
                imageBytesBeanList.add(build2.setTimestamp(imageBeanList.get(i).getTimestamp()).build());
            }
        }
        return imageBytesBeanList;
    }

    /**
     * Makes up to three attempts on an executor thread, then reports the outcome. The cache is
     * left alone because deleteDataAsync already removed this batch.
     */
    public static void runUploadTask(ImageUploadHelper imageUploadHelper, Context context, String dataUploadUrl, String accessToken, UploadInfo uploadInfo, DataUploadCallback callback) {
        boolean isUpload = false;
        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
            isUpload = CloudDataUploader.uploadData(context, dataUploadUrl, accessToken, uploadInfo);
            if (isUpload) {
                break;
            }
        }
        imageUploadHelper.notifyResult(isUpload ? DataUploadResultCode.SUCCESS_UPLOAD_DATA : DataUploadResultCode.ERROR_UPLOAD_DATA, callback);
    }

    /**
     * Makes a single attempt. Cached records are deleted only on success, so a failed batch stays
     * in the cache, and the false return ends the dataUpload loop.
     */
    public final boolean uploadNow(Context context, String dataUploadUrl, String accessToken, UploadInfo uploadInfo, DataUploadCallback callback) {
        boolean isSuccess = CloudDataUploader.uploadData(context, dataUploadUrl, accessToken, uploadInfo);
        if (isSuccess) {
            DataCacheManager.SingletonHolder.getInstance().deleteData(uploadInfo.getDataIds());
        }
        notifyResult(isSuccess ? DataUploadResultCode.SUCCESS_UPLOAD_DATA : DataUploadResultCode.ERROR_UPLOAD_DATA, callback);
        return isSuccess;
    }

    /**
     * Removes the batch from the cache before the upload starts, so the next readData in
     * dataUpload's loop moves on to other data. A failed background upload is therefore not kept
     * for retry. The true return only means the task was queued, and the real result reaches the
     * callback later from a pool thread.
     */
    public final boolean deleteDataAsync(Context context, String dataUploadUrl, String accessToken, UploadInfo uploadInfo, DataUploadCallback callback) {
        HiAiLog.info(TAG, "Delete the data to be uploaded asynchronously from the cache.");
        DataCacheManager.SingletonHolder.getInstance().deleteData(uploadInfo.getDataIds());
        this.executor.execute(() -> {
            ImageUploadHelper.runUploadTask(ImageUploadHelper.this, context, dataUploadUrl, accessToken, uploadInfo, callback);
        });
        return true;
    }

    /**
     * Only writes to the cache; the caller triggers the upload afterwards. All records from one
     * call share a group id made of a token and the list size, and each gets a record id made of a
     * prefix and a 1-based position. For example, three images give record ids P_1, P_2, P_3 and
     * group id T_3. A single-image list gives T_1 with fresh random values.
     */
    public final void saveToCacheAndUpload(List<ImageBytesBean> imageBytesBeanList, DataUploadCallback callback) {
        int size = imageBytesBeanList.size();
        String generateRandomBytesString = RandomUtil.generateRandomBytesString(RANDOM_ID_LENGTH);
        // Same value as RANDOM_TOKEN_LENGTH.
        String generateRandomBytesString2 = RandomUtil.generateRandomBytesString(24);
        ArrayList<ImageDataWithMetaInfo> imageDataWithMetaInfoList = new ArrayList<>(size);
        int recordNum = 0;
        for (int i = 0; i < size; i++) {
            recordNum++;
            ImageMetaInfo.Builder metaInfoBuilder = new ImageMetaInfo.Builder(0);
            metaInfoBuilder.recordId = generateRandomBytesString + SEPARATOR + recordNum;
            metaInfoBuilder.name = imageBytesBeanList.get(i).getName();
            metaInfoBuilder.groupId = StringBuilderUtil.join(generateRandomBytesString2, SEPARATOR).append(imageBytesBeanList.size()).toString();
            metaInfoBuilder.timestamp = imageBytesBeanList.get(i).getTimestamp();
            ImageMetaInfo metaInfo = new ImageMetaInfo(metaInfoBuilder);
            ImageDataWithMetaInfo.Builder dataBuilder = new ImageDataWithMetaInfo.Builder(0);
            dataBuilder.imageData = imageBytesBeanList.get(i).getBytes();
            dataBuilder.metaInfo = metaInfo;
            imageDataWithMetaInfoList.add(new ImageDataWithMetaInfo(dataBuilder));
        }
        // The callback is passed on so the cache manager can report write results itself.
        DataCacheManager.SingletonHolder.getInstance().writeData(imageDataWithMetaInfoList, callback);
    }

    /**
     * Accepts only TYPE_BYTES and TYPE_BITMAP, and returns an empty list for any other type or an
     * empty input list, which dataUpload turns into ERROR_INVALID_UPLOAD_PARAMETER. Null or
     * zero-length byte entries are dropped, each with one onFailure, while the valid entries are
     * still returned.
     */
    public final List<ImageBytesBean> buildImageDataList(ImageMainData imageMainData, DataUploadCallback callback) {
        ImageDataTypeEnum imageDataTypeEnum = imageMainData.getDataType();
        if (!(imageDataTypeEnum == ImageDataTypeEnum.TYPE_BYTES || imageDataTypeEnum == ImageDataTypeEnum.TYPE_BITMAP)) {
            HiAiLog.error(TAG, "imageDataTypeEnum is invalid");
            return new ArrayList<>(0);
        }
        ArrayList<ImageBytesBean> imageDataList = new ArrayList<>();
        if (imageDataTypeEnum == ImageDataTypeEnum.TYPE_BYTES) {
            List<ImageBytesBean> imageBytesList = imageMainData.getImageBytesList();
            if (imageBytesList == null || imageBytesList.isEmpty()) {
                HiAiLog.error(TAG, "imageBytesBeanList is invalid.");
                return new ArrayList<>(0);
            }
            for (ImageBytesBean imageBytesBean : imageBytesList) {
                if (imageBytesBean == null) {
                    HiAiLog.error(TAG, "imageBytesBean is null");
                    notifyFailure(DataUploadResultCode.ERROR_INVALID_PARAMETER, callback);
                } else {
                    byte[] bytes = imageBytesBean.getBytes();
                    if (bytes == null || bytes.length == 0) {
                        HiAiLog.error(TAG, "imageBytesBean bytes is invalid");
                        notifyFailure(DataUploadResultCode.ERROR_INVALID_PARAMETER, callback);
                    } else {
                        imageDataList.add(imageBytesBean);
                    }
                }
            }
        } else {
            List<ImageBean> imageBeanList = imageMainData.getImageBeanList();
            if (imageBeanList == null || imageBeanList.isEmpty()) {
                HiAiLog.error(TAG, "imageBeanList is invalid.");
                return new ArrayList<>(0);
            }
            imageDataList.addAll(convertBeansToBytes(imageBeanList, callback));
        }
        return imageDataList;
    }

    /**
     * Compresses each usable bitmap to JPEG at quality 100, the same value as JPEG_QUALITY. A null
     * bean, null bitmap, recycled bitmap or empty compression result gives one onFailure and no
     * map entry.
     */
    public final Map<Integer, byte[]> compressImages(List<ImageBean> imageBeanList, DataUploadCallback callback) {
        HashMap<Integer, byte[]> imageBytesMap = new HashMap<>(imageBeanList.size());
        int imageBeanListSize = imageBeanList.size();
        for (int index = 0; index < imageBeanListSize; index++) {
            ImageBean mImageBean = imageBeanList.get(index);
            if (mImageBean == null || mImageBean.getBitmap() == null || mImageBean.getBitmap().isRecycled()) {
                HiAiLog.error(TAG, "imageBean or image is invalid");
                notifyFailure(DataUploadResultCode.ERROR_UPLOAD_IMAGE_INVALID, callback);
            } else {
                byte[] bytes = BitmapUtil.compressToJpeg(mImageBean.getBitmap(), 100);
                if (bytes == null || bytes.length == 0) {
                    HiAiLog.error(TAG, "imageByte is invalid");
                    notifyFailure(DataUploadResultCode.ERROR_UPLOAD_IMAGE_INVALID, callback);
                } else {
                    // The caller's bitmap is recycled only after it compressed successfully, so it
                    // is unusable after this call; bitmaps that failed are left as they were.
                    BitmapUtil.recycleBitmap(mImageBean.getBitmap());
                    imageBytesMap.put(Integer.valueOf(index), bytes);
                }
            }
        }
        return imageBytesMap;
    }

    /**
     * Used for per-item problems through onFailure, while notifyResult reports overall outcomes
     * through onResult. Both only log when the callback is null and pass null as the second
     * argument.
     */
    public final void notifyFailure(DataUploadResultCode dataUploadResultCode, DataUploadCallback callback) {
        if (callback == null) {
            HiAiLog.warn(TAG, "mDataUploadCallback is null");
        } else {
            callback.onFailure(dataUploadResultCode, null);
        }
    }

    public final void notifyResult(DataUploadResultCode dataUploadResultCode, DataUploadCallback callback) {
        if (callback == null) {
            HiAiLog.warn(TAG, "mDataUploadCallback is null");
        } else {
            callback.onResult(dataUploadResultCode, null);
        }
    }

    /**
     * Null input or config, or no usable images, gives ERROR_INVALID_UPLOAD_PARAMETER. Correlated
     * images are cached as one group and then drained. Otherwise each image is cached and drained
     * on its own. Each drain loop calls executeDataUpload until it returns false, so it also sends
     * whatever else readData returns for the mode, and it normally ends with an error report,
     * often ERROR_NO_DATA_UPLOAD once the cache is empty.
     */
    public void dataUpload(Context context, ImageMainData imageMainData, boolean block, DataUploadConfig dataUploadConfig, DataUploadCallback callback) {
        if (imageMainData == null) {
            HiAiLog.error(TAG, "imageMainData is null.");
            notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, callback);
        } else if (dataUploadConfig == null) {
            HiAiLog.error(TAG, "dataUploadConfig is null.");
            notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, callback);
        } else {
            List<ImageBytesBean> imageDataList = buildImageDataList(imageMainData, callback);
            if (imageDataList.isEmpty()) {
                notifyResult(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, callback);
            } else if (imageMainData.isCorrelative()) {
                saveToCacheAndUpload(imageDataList, callback);
                while (executeDataUpload(context, dataUploadConfig, dataUploadConfig.getUploadMode(), block, callback)) {
                    HiAiLog.debug(TAG, "isCorrelative is true, upload successfully when dataUpload was invoked");
                }
            } else {
                int imageDataListSize = imageDataList.size();
                for (int i = 0; i < imageDataListSize; i++) {
                    ArrayList<ImageBytesBean> arrayList = new ArrayList<>();
                    arrayList.add(imageDataList.get(i));
                    saveToCacheAndUpload(arrayList, callback);
                    while (executeDataUpload(context, dataUploadConfig, dataUploadConfig.getUploadMode(), block, callback)) {
                        HiAiLog.debug(TAG, "isCorrelative is false, upload successfully when dataUpload was invoked");
                    }
                }
            }
        }
    }
}
