/*
 * Wraps the IDS modify and query operations for databus use. Each is built from an
 * OperationContext and has a common entry point that logs one verbose line, then calls the
 * inherited modifyResult or queryValues and returns that result unchanged.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiai.pdk.dataservice.IdsMainData;

import java.util.List;

public class DatabusOperations {

    public static class DatabusModifyOperation extends IdsOperations.ModifyOperation {
        public static final String TAG = "DatabusCommonModifyOperation";

        public DatabusModifyOperation(OperationContext operationContext) {
            super(operationContext);
        }

        public int modifyCommon(Context context) {
            AiDataLog.v(TAG, "databus common call");
            return modifyResult(context);
        }
    }

    public static class DatabusQueryOperation extends IdsOperations.QueryOperation {
        public static final String TAG = "DatabusCommonQueryOperation";

        public DatabusQueryOperation(OperationContext operationContext) {
            super(operationContext);
        }

        public List<IdsMainData.IdsDataValues> queryCommon(Context context) {
            AiDataLog.v(TAG, "databus query common call");
            return queryValues(context);
        }
    }
}
