/*
 * Validates a context and kv input, packs the common data, single values and value batches into an
 * IdsKvCommonData parcelable inside a Bundle, and hands it to the inherited callProvider. The
 * constructor copies fields from KvDataServiceData and leaves them unset when that argument is
 * null. Execute checks isValid before it reads commonData.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiai.pdk.dataservice.IdsCommonResponseData;
import com.huawei.hiai.pdk.dataservice.IdsKvCommonData;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Call that passes kv values and batch values.
 *
 */
public class KvCallHandler extends BaseCall {
    public static final String TAG = "KvCallImpl";

    public Map<String, Object> values;

    public List<Map<String, Object>> valueBatches;

    /**
     * constructor for kv calls.
     * @param kvDataServiceData kvDataServiceData
     */
    public KvCallHandler(KvDataServiceData kvDataServiceData) {
        super(0);
        if (kvDataServiceData != null) {
            this.commonData = kvDataServiceData.getCommonData();
            this.values = kvDataServiceData.getValues();
            this.valueBatches = kvDataServiceData.getValueBatches();
            this.methodName = kvDataServiceData.getMethodName();
        }
    }

    @Override
    public Optional<IdsCommonResponseData> execute(Context context) {
        HiAiLog.info(TAG, "KvCallImpl call");
        if (!isValid(context)) {
            return Optional.of(ResponseFactory.createFailedResponse());
        }
        HiAiLog.info(TAG, "RequestId:" + this.commonData.getRequestId());
        // Fails only when both inputs are unusable: an empty values map with batches [ {a=1} ]
        // still proceeds.
        if (hasNoValues() && hasEmptyBatches()) {
            HiAiLog.error(TAG, "input values is null or empty");
            return Optional.of(ResponseFactory.createFailedResponse());
        }

        IdsKvCommonData.c builder = new IdsKvCommonData.c(0);
        builder.a = this.commonData;
        builder.b = this.values;
        builder.c = this.valueBatches;
        IdsKvCommonData ids = new IdsKvCommonData(builder);
        Bundle params = new Bundle();
        params.putParcelable("idskvcommondata", ids);
        // Batches are also sent as a JSON string alongside the parcelable; with no batches the key
        // is omitted.
        if (ids.c != null) {
            params.putString("idskvcommonbatchvalue", GsonUtils.getGson().toJson(ids.c));
        }

        return callProvider(context, params);
    }

    public final boolean hasEmptyBatches() {
        boolean hasEmptyBatchItem = false;
        if (this.valueBatches != null) {
            hasEmptyBatchItem = this.valueBatches.stream().anyMatch(Objects::isNull)
                || this.valueBatches.stream().anyMatch(Objects::isNull);
        }
        // True for a null list, an empty list, or a list holding any null element.
        return this.valueBatches == null || this.valueBatches.isEmpty() || hasEmptyBatchItem;
    }

    public final boolean hasNoValues() {
        // Null and empty maps are treated alike.
        return this.values == null || this.values.isEmpty();
    }
}
