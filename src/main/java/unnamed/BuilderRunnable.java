/*
 * When run, posts a CoAP builder request over DTLS while holding CoapClientManager's param lock.
 * Posts made through that lock therefore run one at a time across threads.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;

public class BuilderRunnable implements Runnable {
    public final BaseBuilder builder;

    public final CipherSession callback;

    public final int type;
    public final EntityModelCallback listener;

    public BuilderRunnable(BaseBuilder builder, int type, CipherSession callback, EntityModelCallback listener) {
        this.builder = builder;
        this.type = type;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (CoapClientManager.getParamLock()) {
            CoapClientManager.postByDtlsSync(this.builder, this.type, this.callback, this.listener);
        }
    }
}
