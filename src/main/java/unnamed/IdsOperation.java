/*
 * Wraps one AbstractIdsCall, runs it with a Context, logs whether a response came back, and
 * returns the call's Optional unchanged. A null operation yields an empty Optional without
 * logging, and setOperation lets the same wrapper run a different call.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiai.pdk.dataservice.IdsCommonResponseData;

import java.util.Optional;

public class IdsOperation {
    public static final String TAG = "BaseOperation";

    public AbstractIdsCall operation;

    public IdsOperation(AbstractIdsCall operation) {
        this.operation = operation;
    }

    public Optional<IdsCommonResponseData> execute(Context context) {
        if (operation == null) {
            return Optional.empty();
        }
        Optional<IdsCommonResponseData> resultStr = operation.execute(context);
        if (!resultStr.isPresent()) {
            HiAiLog.error(TAG, "Ids Response result is null");
        } else {
            HiAiLog.info(TAG, "Ids Response retCode:" + resultStr.get().c() + "description:" + resultStr.get().b());
        }
        return resultStr;
    }

    public void setOperation(AbstractIdsCall operation) {
        this.operation = operation;
    }
}
