package unnamed;

import android.os.RemoteException;

import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import com.huawei.ailife.service.kit.AiLifeServiceHelper;

/**
 * Boolean query on the AIDL service, picked by its kind: kind 0 asks whether this client is
 * authorized.
 */
public class QueryRequest implements AidlFunction<Boolean> {
    private final int kind;

    public QueryRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean apply(IAiLifeOpenService service) throws RemoteException {
        switch (kind) {
            case 0:
                return AiLifeServiceHelper.invokeBooleanQuery(service);
            default:
                return Boolean.FALSE;
        }
    }
}
