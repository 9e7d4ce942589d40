package com.huawei.hwddmp;

/** Response status. */
public class RStatus{
    /**
     * Status for transact invocations.
     * <pre>
     *     SUCC 数据获取成功
     *     DISCONNECTED 连接断开
     *     TIMEOUT 请求超时
     *     TRANSFERERR 传输错误
     *     INTERNALERR 内部错误
     * </pre>
     * */
    public enum Status{
        SUCC,
        DISCONNECTED,
        TIMEOUT,
        TRANSFERERR,
        INTERNALERR
    }
    public Status status; // status for transact operations
    public String data; // message data
    
    public RStatus(Status status)
    {
        this(status, null);
    }
    
    public RStatus(Status status, String data)
    {
        this.data = data;
        this.status = status;
    }
    
    public String toString(){
        // status must be non-null here, since status.name() throws otherwise. A missing data value
        // prints as the text null.
        return "status=" + status.name() + ", data=" + (data == null ? "null" : data);
    }
}
