/*
 * Lazily created singleton that holds one flag saying whether a control command is being sent.
 * getInstance builds the instance once, using double-checked locking on lock and the volatile
 * instance field. ConfigManager.init calls init to clear the flag on every initialisation.
 */
package com.huawei.hilink.framework.dsl.manager;

/**
 * 状态管理器
 *
 */
public class StateManager {
    public static final String logTag = "StateManager";
    public static volatile StateManager instance;
    public static final Object lock = new Object();

    public boolean isControlling = false;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static StateManager getInstance() {
        // The second null check inside the lock stops two threads racing past the first check from
        // creating two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        isControlling = false;
    }

    /**
     * 获取是否正在下发控制命令
     *
     * @return isControlling
     */
    public boolean getIsControlling() {
        return isControlling;
    }

    /**
     * 设置是否正在下发控制命令
     *
     * @param isContolling isControlling
     */
    public void setIsControlling(boolean isContolling) {
        this.isControlling = isContolling;
    }
}
