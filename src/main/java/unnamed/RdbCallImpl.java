/*
 * Turns an IdsDataRequest into a relational-database call. The constructor copies common data,
 * rows, method name and criteria. execute validates the context, packs the data into a Parcelable
 * in a Bundle, and hands it to callProvider.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiai.pdk.dataservice.IdsCommonResponseData;
import com.huawei.hiai.pdk.dataservice.IdsRdbCommonData;
import com.huawei.hiai.pdk.dataservice.relationaldb.bean.SearchCriteria;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RdbCallImpl extends AbstractIdsCall {
    public static final String TAG = "RdbCallImpl";
    public List<Map<String, Object>> rows;

    public SearchCriteria criteria;

    public RdbCallImpl(IdsDataRequest idsDataRequest) {
        super(0);
        // A null request leaves every field at its default.
        if (idsDataRequest != null) {
            this.commonData = idsDataRequest.getCommonData();
            this.rows = idsDataRequest.getRows();
            this.methodName = idsDataRequest.getMethodName();
            this.criteria = idsDataRequest.getCriteria();
        }
    }

    @Override
    public Optional<IdsCommonResponseData> execute(Context context) {
        AiDataLog.info(TAG, "RdbCallImpl call");
        // An invalid context yields an error response without reaching the provider, and the
        // request id is only read after this check.
        if (!isValid(context)) {
            return Optional.of(ResponseFactory.createErrorResponse());
        }
        AiDataLog.info(TAG, "RequestId:" + this.commonData.getRequestId());
        // Builder fields a, b and c take the common data, rows and criteria.
        IdsRdbCommonData.b builder = new IdsRdbCommonData.b(0);
        builder.a = this.commonData;
        builder.b = this.rows;
        builder.c = this.criteria;
        IdsRdbCommonData data = new IdsRdbCommonData(builder);
        Bundle bundle = new Bundle();
        bundle.putParcelable("idsrdbcommondata", data);
        return this.callProvider(context, bundle);
    }
}
