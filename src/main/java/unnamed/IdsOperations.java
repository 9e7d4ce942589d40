/*
 * Two wrappers each hold an OperationContext, run its execute(context), log the response's d() and
 * b() values, and reshape the Optional result: an int for modify, a list or the raw Optional for
 * query. Each call runs execute again, and no response is cached.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiai.pdk.dataservice.IdsMainData;
import com.huawei.hiai.pdk.dataservice.IdsResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class IdsOperations {

    public static class ModifyOperation {
        public static final String TAG = "BaseModifyOperation";

        public OperationContext source;

        public ModifyOperation(OperationContext modifyOperationSource) {
            source = modifyOperationSource;
        }

        /**
         * Runs the context's execute on every call. An empty Optional is reported as -1; otherwise
         * the response's d() value is returned unchanged.
         */
        public int modifyResult(Context context) {
            Optional<IdsResponseData> responseOptional = source.execute(context);
            if (!responseOptional.isPresent()) {
                AiDataLog.error(TAG,"Ids Response result is null");
                return -1;
            }
            AiDataLog.info(TAG,"Ids Response retCode:" + responseOptional.get().d()
                    + "description:" + responseOptional.get().b());
            return responseOptional.get().d();
        }
    }

    public static class QueryOperation {
        public static final String TAG = "BaseQueryOperation";

        public OperationContext source;

        public QueryOperation(OperationContext queryOperationSource) {
            source = queryOperationSource;
        }

        /**
         * Returns an empty list both when there is no response and when d() is non-zero. Callers
         * cannot tell those cases apart from a successful query that has no values.
         */
        public List<IdsMainData.IdsDataValues> queryValues(Context context) {
            Optional<IdsResponseData> responseOptional = source.execute(context);
            if (!responseOptional.isPresent()) {
                AiDataLog.error(TAG,"Ids responseData is null");
                return new ArrayList<>(0);
            }
            AiDataLog.info(TAG,"Ids Response retCode:" + responseOptional.get().d()
                    + "description:" + responseOptional.get().b());
            if (responseOptional.get().d() != 0) {
                return new ArrayList<>(0);
            }
            return responseOptional.get().c();
        }

        /**
         * Unlike queryValues, this does not check d(). It only logs and hands back the Optional so
         * the caller can inspect the response itself.
         */
        public Optional<IdsResponseData> queryOptional(Context context) {
            Optional<IdsResponseData> responseOptional = source.execute(context);
            if (!responseOptional.isPresent()) {
                AiDataLog.error(TAG,"Ids responseData is null");
            } else {
                AiDataLog.info(TAG,"Ids Response retCode:" + responseOptional.get().d()
                        + "description:" + responseOptional.get().b());
            }
            return responseOptional;
        }

        public OperationContext getSource() {
            return source;
        }
    }
}
