/*
 * Caches byte payloads in memory as an ordered list of batches, one batch per writeData call, and
 * hands batches out for upload oldest first. Four structures stay in step: a map from data id to
 * bytes, a per-batch byte-total list, a per-batch content queue, and a running byte sum. writeData
 * validates the input and appends it, evicting the oldest batches when the cache would pass its
 * cap. readData returns either all data or a size-bounded prefix, depending on upload mode, and
 * deleteData drops the oldest batches. One shared instance comes from getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataupload.DataUploadResultCode;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;

public class DataCacheManager {
    /**
     * Limits are in bytes and are compared against byte-array lengths: 2097152 is 2 MiB for the
     * whole cache, and 102400 is 100 KiB for one value.
     */
    public static final int MAX_CACHE_SIZE = 2097152;
    public static final int MAX_SINGLE_SIZE = 102400;
    /**
     * Caps both a single writeData batch and a single readData result.
     */
    public static final int MAX_UPLOAD_SIZE = 838860;
    /**
     * POWER_CONSUMPTION mode waits until the cache holds at least this many bytes.
     */
    public static final int POWER_UPLOAD_THRESHOLD = 734003;
    public static final String TAG = "DataCacheManager";
    /**
     * Maps each data id to its bytes; a repeated id overwrites the earlier value.
     */
    public Map<String, byte[]> mDataValueMap = new HashMap();
    /**
     * Holds the byte total of each batch, index-aligned with mDataContentQueue; mDataValueLength
     * is their sum.
     */
    public LinkedList<Integer> mDataValueLengths = new LinkedList<>();
    public int mDataValueLength = 0;
    public LinkedList<Queue<DataContentBean>> mDataContentQueue = new LinkedList<>();

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation happen once.
     */
    public static final class SingletonHolder {
        public static final DataCacheManager INSTANCE = new DataCacheManager();

        public static DataCacheManager getInstance() {
            return INSTANCE;
        }
    }

    public DataCacheManager() {
    }

    public static DataCacheManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void clearCacheData() {
        AiDataLog.info(TAG, "clearCacheData");
        this.mDataValueMap.clear();
        this.mDataValueLengths.clear();
        this.mDataValueLength = 0;
        this.mDataContentQueue.clear();
    }

    /**
     * Removes the given number of batches from the front, dropping each content's id from the map
     * and subtracting each batch total. The count must not exceed the queue size, or removeFirst
     * throws NoSuchElementException.
     */
    public final void deleteOldest(int i) {
        int i2 = 0;
        while (i2 < i) {
            Iterator<DataContentBean> it = this.mDataContentQueue.removeFirst().iterator();
            while (it.hasNext()) {
                this.mDataValueMap.remove(it.next().getDataId());
            }
            this.mDataValueLength -= this.mDataValueLengths.removeFirst().intValue();
            i2++;
        }
    }

    public void deleteData(int i) {
        AiDataLog.info(TAG, "deleteData");
        if (i <= 0) {
            AiDataLog.error(TAG, "deleteCount is invalid");
        } else if (i >= this.mDataContentQueue.size()) {
            clearCacheData();
        } else {
            deleteOldest(i);
            AiDataLog.info(TAG, "after deleteData, mDataValueMap size is:" + this.mDataValueMap.size() + ", mDataValueLength is:" + this.mDataValueLength + ", mDataContentQueue size is:" + this.mDataContentQueue.size());
        }
    }

    /**
     * Finds the fewest oldest batches whose removal lets the incoming i bytes fit. Example: with
     * lengths [800000, 700000, 500000], a total of 2000000 and 300000 incoming, removing the first
     * batch gives 2300000 - 800000 = 1500000, which is at most 2097152, so i4 is 0 and one batch
     * is deleted. writeData calls this only with i at most MAX_UPLOAD_SIZE, so dropping every
     * batch always fits and the loop breaks before the end.
     */
    public final void deleteOversize(int i) {
        AiDataLog.info(TAG, "delete oversize cache data");
        int size = this.mDataValueLengths.size();
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        while (true) {
            if (i2 >= size) {
                break;
            }
            i3 += this.mDataValueLengths.get(i2).intValue();
            if ((this.mDataValueLength + i) - i3 <= MAX_CACHE_SIZE) {
                i4 = i2;
                break;
            }
            i2++;
        }
        deleteOldest(i4 + 1);
    }

    public final boolean checkCacheBean(DataCacheBean dataCacheBean, UploadResultCallback callback) {
        if (dataCacheBean == null || dataCacheBean.getDataContent() == null || dataCacheBean.getDataValue() == null) {
            AiDataLog.error(TAG, "dataCacheBean is invalid");
            notifyError(callback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return false;
        }
        DataContentBean content = dataCacheBean.getDataContent();
        if (content == null || TextUtils.isEmpty(content.getDataId())) {
            AiDataLog.error(TAG, "dataContentBean is invalid");
            notifyError(callback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return false;
        }
        // A value of exactly 102400 bytes is accepted.
        if (dataCacheBean.getDataValue().length > MAX_SINGLE_SIZE) {
            AiDataLog.warn(TAG, "the size of a single file is too large, " + dataCacheBean.getDataValue().length);
            notifyError(callback, DataUploadResultCode.ERROR_SINGLE_IMAGE_TOO_LARGE);
            return false;
        }
        return true;
    }

    /**
     * A null mode falls back to POWER_CONSUMPTION. EFFICIENCY is ready once any value is cached,
     * and any other mode returns false.
     */
    public final boolean isUploadable(DataUploadConfig.UploadMode uploadMode) {
        if (uploadMode == null) {
            AiDataLog.info(TAG, "model is empty, the default value is used");
            uploadMode = DataUploadConfig.UploadMode.POWER_CONSUMPTION;
        }
        if (DataUploadConfig.UploadMode.EFFICIENCY.equals(uploadMode) && !this.mDataValueMap.isEmpty()) {
            return true;
        }
        return DataUploadConfig.UploadMode.POWER_CONSUMPTION.equals(uploadMode) && this.mDataValueLength >= POWER_UPLOAD_THRESHOLD;
    }

    public final void notifyError(UploadResultCallback callback, DataUploadResultCode dataUploadResultCode) {
        if (callback == null) {
            AiDataLog.warn(TAG, "dataUploadCallback is null");
        } else {
            callback.onUploadResult(dataUploadResultCode, null);
        }
    }

    /**
     * Flattens every batch's contents in queue order and pairs them with a copy of the whole map;
     * the cache itself is left unchanged, and batchCount equals the number of batches.
     */
    public final Optional<UploadPayload.Batch> collectAllData() {
        ArrayList arrayList = new ArrayList();
        int size = this.mDataContentQueue.size();
        for (int i = 0; i < size; i++) {
            Iterator<DataContentBean> it = this.mDataContentQueue.get(i).iterator();
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
        }
        UploadPayload.Batch batch = new UploadPayload.Batch();
        batch.dataValueMap = MapConverter.convert(new HashMap(this.mDataValueMap));
        batch.dataContents = arrayList;
        batch.batchCount = size;
        return Optional.ofNullable(batch);
    }

    public Optional<UploadPayload.Batch> readData(DataUploadConfig.UploadMode uploadMode) {
        if (!isUploadable(uploadMode)) {
            AiDataLog.info(TAG, "no data needs to be uploaded");
            return Optional.empty();
        } else if (this.mDataValueLength <= MAX_UPLOAD_SIZE) {
            AiDataLog.info(TAG, "upload all data");
            return collectAllData();
        } else {
            // Counts whole batches from the oldest until the running sum would pass
            // MAX_UPLOAD_SIZE. Example: with lengths [500000, 400000, 300000], 500000 fits but
            // 900000 does not, so i is 1 and only the first batch is read. Each batch is at most
            // MAX_UPLOAD_SIZE and the total exceeds it here, so i ends between 1 and size - 1 and
            // the i = 0 fallback is not reached.
            int size = this.mDataValueLengths.size();
            int i = 0;
            int i2 = 0;
            while (true) {
                if (i >= size) {
                    i = 0;
                    break;
                }
                i2 += this.mDataValueLengths.get(i).intValue();
                if (i2 > MAX_UPLOAD_SIZE) {
                    break;
                }
                i++;
            }
            ArrayList arrayList = new ArrayList();
            HashMap hashMap = new HashMap();
            int i3 = 0;
            for (int i4 = 0; i4 < i; i4++) {
                i3 += this.mDataValueLengths.get(i4).intValue();
                Iterator<DataContentBean> it = this.mDataContentQueue.get(i4).iterator();
                while (it.hasNext()) {
                    DataContentBean next = it.next();
                    hashMap.put(next.getDataId(), this.mDataValueMap.get(next.getDataId()));
                    arrayList.add(next);
                }
            }
            AiDataLog.info(TAG, "readData, dataValueMap size is:" + hashMap.size() + ", cumulativeDataValueLength is:" + i3 + ", dataContent size is:" + i);
            UploadPayload.Batch batch = new UploadPayload.Batch();
            batch.dataValueMap = MapConverter.convert(hashMap);
            batch.dataContents = arrayList;
            batch.batchCount = i;
            return Optional.ofNullable(batch);
        }
    }

    /**
     * Each invalid bean is skipped with its own error callback, so one call can report several
     * errors. The first bean that would push the batch past MAX_UPLOAD_SIZE stops the loop, and
     * the beans accepted before it are still cached.
     */
    public void writeData(List<DataCacheBean> list, UploadResultCallback callback) {
        if (list == null || list.isEmpty()) {
            AiDataLog.error(TAG, "dataCacheBeanList is invalid");
            notifyError(callback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return;
        }
        ArrayList arrayList = new ArrayList(list.size());
        int i = 0;
        for (DataCacheBean dataCacheBean : list) {
            if (checkCacheBean(dataCacheBean, callback)) {
                if (dataCacheBean.getDataValue().length + i > MAX_UPLOAD_SIZE) {
                    AiDataLog.warn(TAG, "the total data volume in dataCacheBeanList is too large");
                    notifyError(callback, DataUploadResultCode.ERROR_TOTAL_IMAGE_TOO_LARGE);
                    break;
                }
                i += dataCacheBean.getDataValue().length;
                arrayList.add(dataCacheBean);
            }
        }
        // On overflow this evicts old batches and reports ERROR_CACHE_DATA_TOO_LARGE, yet the new
        // batch is still stored below.
        if (this.mDataValueLength + i > MAX_CACHE_SIZE) {
            deleteOversize(i);
            notifyError(callback, DataUploadResultCode.ERROR_CACHE_DATA_TOO_LARGE);
        }
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DataCacheBean cacheBean = (DataCacheBean) it.next();
            DataContentBean content = cacheBean.getDataContent();
            this.mDataValueMap.put(content.getDataId(), cacheBean.getDataValue());
            arrayList2.add(content);
        }
        // Only a non-zero total is recorded as a batch; it is appended to the lengths and the
        // queue together so their indexes stay paired.
        if (i != 0) {
            this.mDataValueLengths.add(Integer.valueOf(i));
            this.mDataValueLength += i;
            this.mDataContentQueue.add(new LinkedList(arrayList2));
        }
        AiDataLog.info(TAG, "after writeData, mDataValueMap size is:" + this.mDataValueMap.size() + ", mDataValueLength is:" + this.mDataValueLength + ", mDataContentQueue size is:" + this.mDataContentQueue.size());
    }
}
