package com.huawei.wisefunction.sqlite;

import java.util.LinkedList;
import java.util.List;

/**
 * Listener registry
 */
public final class ListenerRegistry {
    /**
     * The order of addition is the order of onCreate and onUpgrade dispatch. Listeners must be
     * added before DatabaseHelper first opens the database, or they miss those calls.
     */
    public final List<TableLifecycleListener> listeners;

    public ListenerRegistry() {
        listeners = new LinkedList<>();
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static ListenerRegistry getInstance() {
        return ListenerRegistryHolder.getInstance();
    }

    /**
     * add listener
     *
     * @param lifecycleListener listener
     */
    public void addListener(TableLifecycleListener lifecycleListener) {
        listeners.add(lifecycleListener);
    }

    /**
     * dispatch create callback
     *
     * @param createCallback callback
     */
    public void dispatchCreate(final DatabaseHelper.CreateCallback createCallback) {
        // A listener that throws stops dispatch to the remaining ones.
        for (TableLifecycleListener listener : listeners) {
            createCallback.accept(listener);
        }
    }

    /**
     * dispatch upgrade callback
     *
     * @param upgradeCallback callback
     */
    public void dispatchUpgrade(final DatabaseHelper.UpgradeCallback upgradeCallback) {
        for (TableLifecycleListener listener : listeners) {
            upgradeCallback.accept(listener);
        }
    }

    public static final class ListenerRegistryHolder {
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return ListenerRegistryHolder.INSTANCE;
        }
    }
}
