/*
 * Keeps one process-wide binding to the product access service in the homehub package and wraps
 * the returned binder in a ProductAccessWrapper. Callers first call init, which stores the context
 * and listener and starts the bind. The ServiceConnection callbacks then set bound and
 * hiLinkService and relay each change to the listener. getHiLinkService throws CentralException
 * until a connection has arrived, and unbind releases the binding and clears the shared state. The
 * fields are changed both by these methods and by the connection callbacks.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

public class ProductAccessClient {
    public static final String TAG = "ProductAccessService";
    public Context context;
    public ProductAccessWrapper hiLinkService;
    public ServiceConnectionListener listener;
    public boolean bound;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            HomeHubLog.debug(ProductAccessClient.TAG, "onServiceConnected");
            try {
                // If wrapping the binder throws, the error is only logged: bound stays false and
                // the listener is never told of the connection.
                ProductAccessClient.this.hiLinkService = new ProductAccessWrapper(IProductAccessService.Stub.asInterface(binder));
                ProductAccessClient.this.bound = true;
                ServiceConnectionListener connectionListener = ProductAccessClient.this.listener;
                if (connectionListener != null) {
                    connectionListener.onServiceConnected();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                HomeHubLog.error(ProductAccessClient.TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            HomeHubLog.debug(ProductAccessClient.TAG, "onServiceDisconnected");
            ProductAccessClient.this.bound = false;
            ServiceConnectionListener connectionListener = ProductAccessClient.this.listener;
            if (connectionListener != null) {
                connectionListener.onServiceDisconnected();
            }
            // This is cleared after the listener runs, so during onServiceDisconnected
            // getHiLinkService still returns the old wrapper.
            ProductAccessClient.this.hiLinkService = null;
        }
    };

    /**
     * INSTANCE is built when this holder class is first initialized, which is on the first
     * getInstance call. JVM class initialization ensures it is created once.
     */
    public static class SingletonHolder {
        public static final ProductAccessClient INSTANCE = new ProductAccessClient();

        public static ProductAccessClient getInstance() {
            return INSTANCE;
        }
    }

    public ProductAccessClient() {
        this.bound = false;
    }

    public static ProductAccessClient getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void bindService() throws CentralException {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.smarthome.homehub", "com.huawei.smarthome.homehub.service.ProductAccessService"));
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
            // A SecurityException from the bind is rethrown as CentralException.
            this.context.bindService(intent, this.serviceConnection, 1);
        } catch (SecurityException e) {
            HomeHubLog.error(TAG, e.getMessage());
            throw new CentralException(e.getMessage());
        }
    }

    public final void checkServiceReady() throws CentralException {
        if (this.hiLinkService == null) {
            HomeHubLog.error(TAG, "HiLink service not init.");
            throw new CentralException("HiLink service not init.");
        }
    }

    public ProductAccessWrapper getHiLinkService() throws CentralException {
        checkServiceReady();
        return this.hiLinkService;
    }

    public void init(@NonNull Context context, @NonNull ServiceConnectionListener listener) throws CentralException {
        HomeHubLog.info(TAG, "Init product access service.");
        // @NonNull is not enforced at run time, so nulls are still rejected here.
        if (context == null || listener == null) {
            HomeHubLog.error(TAG, "Invalid param.");
            throw new CentralException("Invalid param.");
        }
        this.context = context;
        this.listener = listener;
        // When already bound, the context and listener are still replaced, but no new bind is
        // made; the new listener is told of the connection at once.
        if (this.bound) {
            listener.onServiceConnected();
            HomeHubLog.warn(TAG, "Already init.");
            return;
        }
        bindService();
    }

    /**
     * Android does not call onServiceDisconnected after an explicit unbind, so bound and
     * hiLinkService are reset here directly. This throws if init has never stored a context.
     */
    public void unbind() throws CentralException {
        Context context = this.context;
        if (context != null) {
            context.unbindService(this.serviceConnection);
            this.bound = false;
            this.hiLinkService = null;
            return;
        }
        HomeHubLog.error(TAG, "Invalid context, product access service not init.");
        throw new CentralException("Invalid context, product access service not init.");
    }
}
