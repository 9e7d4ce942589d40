/*
 * Provides a shared instance through a nested holder class and hands out new empty integer lists.
 */
package com.huawei.wisefunction.action.manager;

import java.util.ArrayList;

/**
 * class IdListManager
 *
 */
public final class IdListManager {
    public IdListManager() {
    }

    /**
     * get instance
     *
     * @return IdListManager
     */
    public static IdListManager getInstance() {
        return IdListHolder.getInstance();
    }

    /**
     * create ID list
     *
     * @return arraylist
     */
    public ArrayList<Integer> createIdList() {
        // A new list on every call, so separate callers never share one.
        return new ArrayList<>();
    }

    /**
     * set Ids
     */
    public void setIds(final ArrayList<Integer> ids) {
    }

    /**
     * clear
     */
    public void clear() {

    }

    /**
     * INSTANCE is initialized on first access to this holder class, so the shared instance is
     * created lazily and once.
     */
    public static final class IdListHolder {
        public static final IdListManager INSTANCE = new IdListManager();

        public static IdListManager getInstance() {
            return IdListHolder.INSTANCE;
        }
    }
}
