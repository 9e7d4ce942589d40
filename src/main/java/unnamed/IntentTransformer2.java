/*
 * Implements e.b by returning whatever e.r gives for the intent; neither constructor stores
 * anything.
 */
package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.e;

public final class IntentTransformer2 implements e.b {
    public IntentTransformer2() {}

    @Override
    public final Intent a(Intent intent) {
        return e.r(intent);
    }

    public IntentTransformer2(int i) {}
}
