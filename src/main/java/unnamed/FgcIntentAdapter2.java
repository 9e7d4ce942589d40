/*
 * Forwards an Intent to the static o method of e and returns its result. Both constructors are
 * empty.
 */
package unnamed;

import android.content.Intent;

public final class FgcIntentAdapter2 implements com.huawei.fgc.service.e.b
{
    public FgcIntentAdapter2() {
    }

    @Override
    public final Intent a(final Intent intent) {
        return com.huawei.fgc.service.e.o(intent);
    }

    public FgcIntentAdapter2(int i) {
    }
}
