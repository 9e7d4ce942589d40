/*
 * Forwards each intent given to a on to the static method j and returns whatever j returns.
 */
package unnamed;

import android.content.Intent;

public final class IntentAdapter2 implements com.huawei.fgc.service.e.b {
    public IntentAdapter2() {}

    @Override
    public final Intent a(Intent intent) {
        return com.huawei.fgc.service.e.j(intent);
    }

    public IntentAdapter2(int i) {}
}
