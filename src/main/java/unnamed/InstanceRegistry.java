/*
 * Keeps named AGConnectInstance objects in a static concurrent map for the whole process.
 * initialize or initializeWithOptions should run first: it stores the app context and adds the
 * default entry. create then gives each new instance that stored context. create names each entry
 * by the map's size, while getInstance and getDefaultInstance only read the map.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the AGConnectInstance objects of the process by name; the default one is made by
 * initialize.
 */
final class InstanceRegistry {
    private static final String DEFAULT_NAME = "DEFAULT_INSTANCE";

    private static final Map<String, AGConnectInstance> INSTANCES = new ConcurrentHashMap<>();

    private static volatile Context appContext;

    private InstanceRegistry() {
    }

    static void initialize(Context context) {
        initializeWithOptions(context, null);
    }

    static void initializeWithOptions(Context context, AGConnectOptions options) {
        // Falls back to the given context when it has no application context. Calling this again
        // replaces the default entry.
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        INSTANCES.put(DEFAULT_NAME,
            new Instance(DEFAULT_NAME, appContext, AGConnectConfig.fromContext(appContext, options)));
    }

    static synchronized AGConnectInstance create(AGConnectConfig options) {
        // Synchronized so two create calls cannot read the same size. Example: after initialize
        // the map holds one entry, so the first call gives "instance-1".
        String name = "instance-" + INSTANCES.size();
        Instance instance = new Instance(name, appContext, options);
        INSTANCES.put(name, instance);
        return instance;
    }

    static AGConnectInstance getInstance(String name) {
        // ConcurrentHashMap rejects a null key, so a null name is answered here with null.
        return name == null ? null : INSTANCES.get(name);
    }

    static AGConnectInstance getDefaultInstance() {
        return INSTANCES.get(DEFAULT_NAME);
    }

    private static final class Instance extends AGConnectInstance {
        private final String name;

        private final Context context;

        private final AGConnectConfig options;

        Instance(String name, Context context, AGConnectConfig options) {
            this.name = name;
            this.context = context;
            this.options = options;
        }

        /**
         * No AGConnect service component is registered in this app.
         */
        @Override
        public <T> T getService(Class<? super T> cls) {
            return null;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public AGConnectConfig getOptions() {
            return options;
        }
    }
}
