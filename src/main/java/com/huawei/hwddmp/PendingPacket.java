package com.huawei.hwddmp;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.SessionHandle;

/**
 * The pending request before return to client, such as remote invoke.
 *
 */
public class PendingPacket {
    public final static String TAG = "CtrlBus";
    
    /**
     * Shared by all packets and starting at 1, so ids are unique for the process and never 0.
     */
    public static final AtomicLong nextId = new AtomicLong(1);
    
    public final Object lock = new Object(); // 流程处理锁
    public final SessionHandle session; // 会话句柄
    /** notify waiter for onResponse event
     *
     *   SUCC 数据获取成功
     *   DISCONNECTED 连接断开
     *   TIMEOUT 请求超时
     *   TRANSFERERR 传输错误
     *   INTERNALERR 内部错误
     * */
    public RStatus status;
    public final long id;
    public final long timeoutMs;
    
    public PendingPacket(SessionHandle session, long timeout) {
        id = nextId.getAndIncrement(); // 获取唯一传输序列号
        this.session = session; // 消费端会话
        // Stays TIMEOUT if the wait ends without setStatus.
        status = new RStatus(RStatus.Status.TIMEOUT); // 默认超时
        timeoutMs = timeout; // 等待超时事件
    }
    
    /** 判断两次会话是否一致*/
    public boolean belongsTo(SessionHandle session){
        return this.session == session;
    }
    
    /** 判断设备ID和会话中对端设备ID匹配*/
    public boolean belongsToDevice(String id) {
        // A packet with no session matches every device. id must be non-null.
        return session == null || id.equals(session.getDeviceId());
    }

    /** 等待状态更新或超时，调用方需持有 getLock() 返回的锁*/
    public void await() {
        long tMs, toMs, duration;
        
        toMs = System.currentTimeMillis();
        tMs = toMs + timeoutMs; // 截止时间
        // A timeoutMs of 0 waits until a status other than TIMEOUT is set or the thread is interrupted.
        // Any status other than TIMEOUT ends the loop early.
        while (toMs < tMs || (timeoutMs == 0)) { // only timeoutMs is 0, wait forever
            try {
                // wait signal or timeout
                lock.wait(timeoutMs == 0 ? 0 : tMs - toMs);
                
                duration = System.currentTimeMillis() - toMs;
                Log.i(TAG, "unlock packet " + id + ", reason " + status.status.name() + ", waited for " + duration + "ms");
            } catch (InterruptedException e) {
                Log.e(TAG, "InterruptedException: " + e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            if (status.status != RStatus.Status.TIMEOUT) {
                break;
            }
            // update timeout in case of spurious wake up of Object.wait()
            toMs = System.currentTimeMillis();
        }
    }
    
    public Object getLock() {
        return lock;
    }
    
    public long getId() {
        return id;
    }
    
    public RStatus getStatus() {
        return status;
    }
    
    /** synchronized & notifyAll*/
    public void setStatus(RStatus status) {
        synchronized (lock) { // 唤醒所有等待线程
            this.status = status;
            lock.notifyAll();
        }
    }
}
