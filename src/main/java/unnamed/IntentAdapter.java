package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.e;

public final class IntentAdapter implements e.b {
    public IntentAdapter() {}

    @Override
    public final Intent a(Intent intent) {
        // The intent is handed on unchanged, with no null check here.
        return e.w(intent);
    }

    /** Alternate constructor; the argument is ignored. */
    public IntentAdapter(int ignored) {}
}
