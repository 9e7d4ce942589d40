package unnamed;

import android.content.Intent;

public final class FgcIntentAdapter implements com.huawei.fgc.service.e.b {
    public FgcIntentAdapter() {
    }

    @Override
    public final Intent a(Intent intent) {
        // Returns whatever the static helper returns for the given intent.
        return com.huawei.fgc.service.e.h(intent);
    }

    /**
     * The argument is ignored; this behaves like the no-arg constructor.
     */
    public FgcIntentAdapter(int i) {
    }
}
