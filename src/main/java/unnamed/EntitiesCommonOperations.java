/*
 * Groups two thin operation wrappers. Each is bound to the OperationContext given at construction,
 * logs the call, and delegates to the shared query or modify logic of its base class.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiai.pdk.dataservice.IdsMainData;

import java.util.List;

/**
 * 处理实体公共操作的类
 *
 */
public class EntitiesCommonOperations {
    /**
     * 处理实体公共查询的类
     */
    public static class EntitiesCommonQueryOperation extends BaseOperations.QueryOperation {
        public static final String TAG = "EntitiesCommonQueryOperation";

        public EntitiesCommonQueryOperation(OperationContext operationContext) {
            super(operationContext);
        }

        /**
         * 查询操作
         *
         * @param context context
         * @return 返回查询的结果
         */
        public List<IdsMainData.IdsDataValues> queryEntities(Context context) {
            HiAiLog.i(TAG, "entities common query call");
            // The returned list is whatever the inherited queryValues produces for this context;
            // nothing is filtered here.
            return queryValues(context);
        }

        /**
         * The int parameter is unused, so both constructors build the same operation.
         */
        public EntitiesCommonQueryOperation(OperationContext operationContext, int i) {
            super(operationContext);
        }
    }

    /**
     * 处理实体公共更改的类
     */
    public static class EntitiesCommonModifyOperation extends BaseOperations.ModifyOperation {
        public static final String TAG = "EntitiesCommonModifyOperation";

        public EntitiesCommonModifyOperation(OperationContext operationContext) {
            super(operationContext);
        }

        /**
         * 更改实体公共操作
         *
         * @param context context
         * @return 返回更改实体公共操作的结果
         */
        public int modifyEntities(Context context) {
            HiAiLog.i(TAG, "entities common call");
            // The int result comes straight from the inherited modifyResult, with no translation
            // of its value here.
            return modifyResult(context);
        }

        /**
         * As with the query class, the int argument is ignored.
         */
        public EntitiesCommonModifyOperation(OperationContext operationContext, int i) {
            super(operationContext);
        }
    }
}
