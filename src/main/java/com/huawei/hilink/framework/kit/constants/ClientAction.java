package com.huawei.hilink.framework.kit.constants;

/**
 * 描述：Client操作类型
 * 
 */
public class ClientAction {
    
    /**
     * 注册Client
     */
    public static final int REGISTER_CLIENT = 0;
    
    /**
     * 取消Client注册
     */
    public static final int UNREGISTER_CLIENT = 1;
    
    /**
     * 更新Client
     */
    public static final int UPDATE_CLIENT = 2;

}
