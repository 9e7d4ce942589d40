package unnamed;

import com.huawei.wearengine.sensor.DataResult;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface DataResultCallback {
    /**
     * Callback after processing is completed
     *
     * @param resultCode Operation result status code
     * @param result     The processing result returned when the operation is complete
     */
    void onDataResult(int resultCode, DataResult result);
}
