package unnamed;

import android.content.Intent;

public final class ServiceIntentAdapter implements com.huawei.fgc.service.e.b {

    public ServiceIntentAdapter() {
    }

    @Override
    public final Intent a(Intent data) {
        return com.huawei.fgc.service.e.x(data);
    }

    /**
     * The int argument is ignored; this behaves like the no-argument constructor.
     */
    public ServiceIntentAdapter(int variant) {
    }
}
