/*
 * Broadcast receiver that moves each received intent onto a thread pool and hands it to its
 * UsbDeviceRegistrar through a static dispatch method.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

public class DelegatingReceiver extends BroadcastReceiver {
    public final UsbDeviceRegistrar owner;

    public DelegatingReceiver(UsbDeviceRegistrar registrar) {
        owner = registrar;
    }

    public final void handleIntent(Intent intent) {
        UsbDeviceRegistrar.dispatchUsbIntent(owner, intent);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // onReceive runs on the main thread, so the work is queued on the pool; the intent is
        // handled later and may finish after onReceive returns.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                DelegatingReceiver.this.handleIntent(intent);
            }
        });
    }
}
