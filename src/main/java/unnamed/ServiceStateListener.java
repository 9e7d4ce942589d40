package unnamed;

/**
 * 服务状态监听的接口类
 *
 */
public interface ServiceStateListener {
    /**
     * 服务连接状态
     */
    void onServiceConnected();

    /**
     * 服务断开的状态
     */
    void onServiceDisconnected();
}
