package unnamed;

import android.os.Bundle;

/**
 * Checks the scopes a client asks for against the service (internalAction 4), before a manager is
 * handed out.
 */
public class ServiceValidator {
    private static final ServiceValidator INSTANCE = new ServiceValidator();

    private ServiceValidator() {
    }

    public static ServiceValidator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0 when the service accepts the scopes in the bundle, otherwise its error code (-1
     * when no service is bound).
     */
    public int validate(Bundle bundle) {
        if (bundle == null) {
            return -1;
        }
        return AidlCallHelper.callAidlWithDefault(service -> service.internalAction(4, bundle), -1);
    }
}
