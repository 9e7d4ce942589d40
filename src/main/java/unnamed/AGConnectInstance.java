/*
 * Provides static entry points that hand creation, lookup by name, default-instance lookup and
 * initialization straight to InstanceRegistry, with one initialize overload taking extra options.
 * Subclasses supply each instance's context, name, config and typed service lookup. Both
 * initialize overloads log before delegating.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public abstract class AGConnectInstance {
    private static final String TAG = "AGConnectInstance";

    public static AGConnectInstance create(AGConnectConfig options) {
        return InstanceRegistry.create(options);
    }

    public static AGConnectInstance getInstance(String name) {
        return InstanceRegistry.getInstance(name);
    }

    public static AGConnectInstance getDefaultInstance() {
        return InstanceRegistry.getDefaultInstance();
    }

    public abstract <T> T getService(Class<? super T> cls);

    public abstract Context getContext();

    public abstract String getName();

    public abstract AGConnectConfig getOptions();

    public static void initialize(Context context) {
        Log.i(TAG, "AGConnectInstance#initialize");
        InstanceRegistry.initialize(context);
    }

    public static void initialize(Context context, AGConnectOptions options) {
        Log.i(TAG, "AGConnectInstance#initialize with options");
        InstanceRegistry.initializeWithOptions(context, options);
    }
}
