/*
 * Tracks client processes that call in over Binder, keyed by the calling pid, and passes their
 * status changes to in-process listeners. registerClient builds or reuses a ClientInfoEntity,
 * registers the client's binder in a RemoteCallbackList with that entity as cookie, stores the
 * entity in clientInfoMap and notifies listeners asynchronously with code 1. updateClient and
 * unregisterClient follow the same path with codes 2 and 0. Listeners live in listenerMap under a
 * ClientInfoEntity key, and notifyListeners picks every set whose key matches the client. When a
 * registered binder dies, the callback list reports code 0 and drops the pid entry; listenerMap
 * and clientCallbacks changes are guarded by the static lock, while clientInfoMap is a concurrent
 * map used without it.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.manager;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.Nullable;

// ClientManager 是用于管理消息事件订阅的客户端信息;  作用: 1. 缓存订阅事件的客户端信息; 2. 给外部记录客户端的订阅事件
public class ClientManager
{

    public static String getLogTag()
    {
        return logTag;
    }

    /**
     * Returns the live map, not a copy, so removals made through it change this manager's state;
     * the inner callback list uses it this way.
     */
    public static Map getClientInfoMap(ClientManager manager)
    {
        return manager.clientInfoMap;
    }

    public ClientManager()
    {
        // The inner list is bound to this manager, so its death handling updates this instance;
        // listenerMap is a plain HashMap and relies on the lock for every access.
        clientCallbacks = new ClientRemoteCallbackList<>();
        listenerMap = new HashMap();
        clientInfoMap = new ConcurrentHashMap<>();
    }

    // 获取单例
    public static ClientManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Static bridge so the inner callback list can notify through a given manager instance.
     */
    public static void notifyClientStatus(ClientManager manager, ClientInfoEntity clientInfo, int statusCode)
    {
        manager.notifyListeners(clientInfo, statusCode);
    }

    // 添加一个监听所有客户端状态变化的回调
    public void addAllListener(BaseCallback<ClientInfoEntity> baseCallback)
    {
        if(baseCallback == null)
        {
            return;
        } else
        {
            // The key is an entity with no fields set; notifyListeners delivers to it whenever
            // key.match accepts the client, and a fresh key object is created on each call.
            ClientInfoEntity allClientsKey = new ClientInfoEntity();
            addListener(allClientsKey, baseCallback);
            return;
        }
    }

    // 添加一个监听指定包名客户端状态变化的回调
    public void addPackageListener(String packageName, BaseCallback<ClientInfoEntity> baseCallback)
    {
        // 1.检查参数数据的合法性
        if(TextUtils.isEmpty(packageName) || baseCallback == null)
        {
            return;
        }

        // 2.封装指定包名
        ClientInfoEntity clientInfo = new ClientInfoEntity();
        // Only the package name is set, so the key can match any pid or uid carrying that package,
        // as decided by match.
        clientInfo.setPackageName(packageName);

        // 3.将应用包名 和 订阅事件监听者存储到map中
        addListener(clientInfo, baseCallback);
    }

    public void clear()
    {
        // The pid map is emptied outside the lock. A killed RemoteCallbackList ignores later
        // register calls, so a fresh list must replace it; listenerMap is left untouched, so
        // listeners survive a clear.
        clientInfoMap.clear();
        synchronized(lock)
        {
            clientCallbacks.kill();
            clientCallbacks = new ClientRemoteCallbackList<>();
        }
    }

    // 将进程信息进行封装
    public ClientInfoEntity collectClientInfo(@Nullable ClientRequest clientRequest, @Nullable IInterface iInterface)
    {
        ClientInfoEntity clientInfoEntity = new ClientInfoEntity();
        // Binder.getCallingUid and getCallingPid only report the remote caller while on the binder
        // thread serving the incoming call; on any other thread they return this process's own
        // ids.
        int uid = Binder.getCallingUid();
        int pid = Binder.getCallingPid();
        String packageNameByUid = PackageUtil.getPackageNameByUid(uid);
        List packageNameList = PackageUtil.getPackageNameList(uid, pid);
        clientInfoEntity.setUid(uid);
        clientInfoEntity.setPid(pid);
        clientInfoEntity.setPackageName(packageNameByUid);
        clientInfoEntity.setPackageList(packageNameList);

        if (clientInfoEntity.isInvalid()) {
            Log.warn(true, logTag, new Object[] {
                    "collectClientInfo, ClientInfoEntity is invalid"
            });
            // Callers must handle null; registerClient logs and stops without registering
            // anything.
            return null;
        }

        // The request is passed on even when null, since both parameters are nullable.
        clientInfoEntity.update(clientRequest);
        if (iInterface != null) {
            clientInfoEntity.setClientBinder(iInterface);
        }
        return clientInfoEntity;
    }

    // 查找与客户端信息匹配的已注册回调，调用方需负责 finishBroadcast
    public final IInterface findBroadcastItem(ClientInfoEntity clientInfo)
    {
        // beginBroadcast must be paired with finishBroadcast by the caller, and a second begin
        // without a finish throws IllegalStateException; registerBinder does the pairing in its
        // finally block.
        int registeredCallbackCount = clientCallbacks.beginBroadcast();
        IInterface iInterfaceT = null;
        for(int index = 0; index < registeredCallbackCount; index++)
        {
            // 返回RemoteCallbackList存储的内容
            Object cookie = clientCallbacks.getBroadcastCookie(index);
            // Matching uses equals on the cookie stored at registration, and the first match wins.
            if(!(cookie instanceof ClientInfoEntity) || !((ClientInfoEntity)cookie).equals(clientInfo))
            {
                continue;
            }
            iInterfaceT = clientCallbacks.getBroadcastItem(index);
            break;
        }

        return iInterfaceT;
    }

    // 检查客户端调用参数，然后通过本地存储的客户端信息并赋值到Callable<ClientInfoEntity>中
    public void executeClient(Callable<ClientInfoEntity> callable)
    {
        if(callable == null)
        {
            Log.warn(true, logTag, new Object[] {
                "callable is null"
            });
            return;
        }
        // Iterating a snapshot lets the callable add or remove clients without disturbing the
        // loop.
        ArrayList<ClientInfoEntity> arraylist = new ArrayList<>(clientInfoMap.values());
        for(Iterator<ClientInfoEntity> iterator = arraylist.iterator(); iterator.hasNext();)
        {
            ClientInfoEntity clientInfo = iterator.next();
            if(clientInfo == null)
            {
                continue;
            }
            callable.call(clientInfo);
        }

    }

    public final void unregisterBinder(IInterface iInterface)
    {
        // Holding the lock keeps this from racing with clear swapping in a new list.
        synchronized(lock)
        {
            clientCallbacks.unregister(iInterface);
        }
        return;
    }

    // 通过进程id返回客户端的信息
    public ClientInfoEntity getClientInfo(int pid)
    {
        // The int pid is boxed to the Integer key used by clientInfoMap.
        return clientInfoMap.get(pid);
    }

    // 根据进程id返回所有的包含的包名
    public List<String> getPackageListByPid(int uid, int pid)
    {
        // 1.检查数据合法性
        if(clientInfoMap != null && clientInfoMap.containsKey(pid))
        {
            // 2.通过进程号pid 得到包名
            ClientInfoEntity clientInfo = clientInfoMap.get(pid);
            if(clientInfo == null)
            {
                return PackageUtil.getPackageNameList(uid, pid);
            }
            List<String> packageList = clientInfo.getPackageList();
            if(packageList != null && !packageList.isEmpty())
            {
                return packageList;
            } else
            {
                return PackageUtil.getPackageNameList(uid, pid);
            }
        }
        return PackageUtil.getPackageNameList(uid, pid);
    }

    public final void notifyListeners(ClientInfoEntity clientInfo, int matchCode)
    {
        // 1.检查客户端信息是否为空
        if(clientInfo == null)
        {
            return;
        }

        // 2.将所监听到的客户端包名事件添加到List中
        ArrayList<BaseCallback> arraylist = new ArrayList<>();
        // Callbacks are collected under the lock but invoked after it is released, so a callback
        // may add or remove listeners without the iteration failing.
        synchronized(lock)
        {
            // 循环遍历所有监听回调的客户端
            for(Map.Entry<ClientInfoEntity, Set<BaseCallback<ClientInfoEntity>>> iterator : listenerMap.entrySet())
            {
                ClientInfoEntity key = iterator.getKey();
                Set<BaseCallback<ClientInfoEntity>> baseCallbackset = iterator.getValue();
                if(baseCallbackset == null || key == null || !key.match(clientInfo))
                {
                    continue;
                }
                // Entries go into a list, not a set, so a callback stored under two matching keys
                // is called twice and counted twice in the logged size.
                arraylist.addAll(baseCallbackset);
            }

        }

        // 3. 通知在这个List<BaseCallback> 的callback
        for(Iterator<BaseCallback> baseCallbackIterator = arraylist.iterator(); baseCallbackIterator.hasNext();)
        {
            BaseCallback baseCallback = baseCallbackIterator.next();
            if(baseCallback != null)
            {
                baseCallback.onResult(matchCode, "client status change", clientInfo);
            }
        }

        Log.info(true, logTag, new Object[] {
            "notifyListener:", Integer.valueOf(clientInfo.getPid()), ", ", clientInfo.getPackageName(), ", ", Integer.valueOf(matchCode), ", size:", 
            Integer.valueOf(arraylist.size())
        });
    }

    /**
     * Keeps one binder per client: the binder already registered under an equal cookie is dropped,
     * iInterface itself is dropped in case it sits under another cookie, then iInterface is
     * registered with clientInfo as its cookie. For example, a process re-registering with binder
     * B2 while B1 is stored ends with only B2.
     */
    public final void registerBinder(ClientInfoEntity clientInfo, IInterface iInterface)
    {
        if(iInterface == null)
        {
            return;
        }
        synchronized(lock)
        {
            IInterface aiInterface = null;
            try
            {
                // 根据客户端信息查找回调函数
                aiInterface = findBroadcastItem(clientInfo);
            }
            catch(IndexOutOfBoundsException | IllegalStateException exception)
            {
                // An exception during the lookup leaves aiInterface null, so the new binder is
                // still registered.
                Log.info(true, logTag, new Object[] {
                    "doRegister, exception"
                });
            } finally
            {
                 // Runs whether or not the lookup threw, ending the broadcast that
                 // findBroadcastItem began.
                 clientCallbacks.finishBroadcast();
            }

            // 不为空，则将原来的回到函数清除
            if(aiInterface != null)
            {
                Log.info(true, logTag, new Object[] {
                    "doRegister, clientInfo exist"
                });
                clientCallbacks.unregister(aiInterface);
            }

            // Skipped when both are the same object, because that binder was already unregistered
            // above.
            if(iInterface != aiInterface)
            {
                clientCallbacks.unregister(iInterface);
            }

            clientCallbacks.register(iInterface, clientInfo);
        }
        return;
    }

    // 主要是将 应用包名 和 订阅事件监听者 存储到map中
    public final void addListener(ClientInfoEntity clientInfo, BaseCallback<ClientInfoEntity> baseCallback)
    {
        // 检查 客户端信息 和 callback
        if(clientInfo == null || baseCallback == null)
        {
            return;
        }

        synchronized(lock)
        {
            // 1.根据客户端的信息 获取 回调函数
            Set<BaseCallback<ClientInfoEntity>> baseCallbackSet = listenerMap.get(clientInfo);
            // 2.检查是否存在
            if(baseCallbackSet == null)
            {
                // 创建一个新的回调函数，并添加到列表中
                baseCallbackSet = new HashSet<>();
                listenerMap.put(clientInfo, baseCallbackSet);
            }
            // 3.将回调函数 添加到map集合中
            baseCallbackSet.add(baseCallback);
        }
        Log.info(true, logTag, new Object[] {
            "addListener: ", clientInfo.getPackageName()
        });
    }

    // 通知客户的类型状态 --状态是ClientManager.CLIENT_CHANGE_CODE, 即 2
    public final void notifyClientChanged(ClientInfoEntity clientinfoentity)
    {
        notifyListeners(clientinfoentity, ClientManager.CLIENT_CHANGE_CODE);
    }

    // 通知客户端的类型状态 --状态是ClientManager.CLIENT_OUT_CODE，即 0
    public final void notifyClientRemoved(ClientInfoEntity clientinfoentity)
    {
        notifyListeners(clientinfoentity, ClientManager.CLIENT_OUT_CODE);
    }

    // 通知客户端的类型状态 -- -状态是ClientManager.CLIENT_IN_CODE, 即 1
    public final void notifyClientAdded(ClientInfoEntity clientInfo)
    {
        notifyListeners(clientInfo, ClientManager.CLIENT_IN_CODE);
    }

    /**
     * These values reach listeners as the code argument of BaseCallback.onResult.
     */
    public static final int CLIENT_CHANGE_CODE = 2;
    public static final int CLIENT_IN_CODE = 1;
    public static final int CLIENT_OUT_CODE = 0;
    
    
    public void registerClient(ClientRequest clientrequest, IInterface iinterface)
    {
        int pid = Binder.getCallingPid();
        int uid = Binder.getCallingUid();
        final String packageNameByUid = PackageUtil.getPackageNameByUid(uid);
        ClientInfoEntity oldclientinfoentity = getClientInfo(pid);
        ClientInfoEntity terminalClientInfoEntity = null;
        // The cached entity is reused only when package and uid both still match for this pid;
        // otherwise a new one is collected, so a pid now held by a different app gets a fresh
        // entity.
        if (oldclientinfoentity != null && TextUtils.equals(packageNameByUid, oldclientinfoentity.getPackageName()) && uid == oldclientinfoentity.getUid()) {
            oldclientinfoentity.update(clientrequest);
            if (iinterface != null) {
                oldclientinfoentity.setClientBinder(iinterface);
            }
            terminalClientInfoEntity = oldclientinfoentity;
        } else {
             terminalClientInfoEntity = collectClientInfo(clientrequest, iinterface);
        }
        if(terminalClientInfoEntity == null)
        {
            Log.warn(true, logTag, new Object[] {
                "registerClient: clientInfo is null"
            });
            return;
        }

        // 1.注册一个IInterface
        Log.info(true, logTag, new Object[] {
            "registerClient:", terminalClientInfoEntity.getPackageName()
        });
        // With a null binder registerBinder returns at once, yet the entity is still stored and
        // announced below.
        registerBinder(terminalClientInfoEntity, iinterface);

        // 通过进程id 将进程信息存储到map中
        clientInfoMap.put(Integer.valueOf(terminalClientInfoEntity.getPid()), terminalClientInfoEntity);

        // 2.异步通知监听者客户端已加入
        final ClientInfoEntity finalClientInfo = terminalClientInfoEntity;
        final ClientManager clien = this;
        // The entity is captured in a final local because the notification runs later on a pool
        // thread, where the Binder calling identity is no longer available.
        ThreadPoolUtil.execute(new Runnable()
                                {
                                    public void run()
                                    {
                                       clien.notifyClientAdded(finalClientInfo);
                                    }
                                });
    }

    // 从所有监听项中移除该回调
    public void removeListener(BaseCallback<ClientInfoEntity> baseCallback)
    {
        if(baseCallback == null)
        {
            return;
        }
        synchronized(lock)
        {
            // Removes the callback from every set and drops entries left empty or null, so
            // listenerMap never keeps empty sets; iterator.remove avoids a
            // ConcurrentModificationException.
            Iterator<Map.Entry<ClientInfoEntity, Set<BaseCallback<ClientInfoEntity>>>> iterator = listenerMap.entrySet().iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                Map.Entry<ClientInfoEntity, Set<BaseCallback<ClientInfoEntity>>> entry = iterator.next();
                Set<BaseCallback<ClientInfoEntity>>  set = entry.getValue();
                if(set != null)
                {
                    set.remove(baseCallback);
                }
                if(set == null || set.isEmpty())
                {
                    iterator.remove();
                }
            } while(true);
        }
        Log.info(true, logTag, new Object[] {
            "removeListener "
        });
        return;
    }

    public void unregisterClient()
    {
        int pid = Binder.getCallingPid();
        // Only the calling pid's entry can be removed, so this must run on the binder thread of
        // that client's call.
        ClientInfoEntity terminalClientInfoEntity = clientInfoMap.remove(Integer.valueOf(pid));
        if(terminalClientInfoEntity == null)
        {
            Log.warn(true, logTag, new Object[] {
                "unregisterClient, clientInfo not exist, pid:", Integer.valueOf(pid)
            });
            return;
        }
        Log.info(true, logTag, new Object[] {
            "unregisterClient:", terminalClientInfoEntity.getPackageName()
        });

        // 清理进程信息
        IInterface iinterface = terminalClientInfoEntity.getClientBinder();
        if(iinterface != null)
        {
            // Unregistering the binder means onCallbackDied will not later report this client a
            // second time.
            unregisterBinder(iinterface);
        }
        final ClientInfoEntity finalTerminalClientInfo = terminalClientInfoEntity;
        final ClientManager client = this;
        ThreadPoolUtil.execute(new Runnable()
                               {
                                   public void run()
                                   {
                                       client.notifyClientRemoved(finalTerminalClientInfo);
                                   }
        });

    }

    
    public void updateClient(ClientRequest clientrequest)
    {
        if(clientrequest == null)
        {
            Log.warn(true, ClientManager.logTag, new Object[] {
                "updateClient, clientRequest is null"
            });
            return;
        }

        int pid = Binder.getCallingPid();
        Log.info(true, ClientManager.logTag, new Object[] {
            "updateClient, caller pid:", Integer.valueOf(pid)
        });
        ClientInfoEntity terminalClientInfoEntity = getClientInfo(pid);
        if(terminalClientInfoEntity == null)
        {
            Log.warn(true, ClientManager.logTag, new Object[] {
                "updateClient, oldClientInfo is null"
            });
            return;
        }

        // Listeners are told only when update reports that something changed.
        boolean isupdate = terminalClientInfoEntity.update(clientrequest);
        if(isupdate)
        {
            // 异步通知监听者客户端已更新
            final ClientInfoEntity finalTerminalClientInfo = terminalClientInfoEntity;
            final ClientManager client = this;
            ThreadPoolUtil.execute(new Runnable()
            {
                public void run()
                {
                    client.notifyClientChanged(finalTerminalClientInfo);
                }
            });
        }
    }

    public static final String logTag;
    public static final ClientManager INSTANCE;
    /**
     * The lock is static, so it is shared by every ClientManager instance, not only INSTANCE.
     */
    public static final Object lock;
    // 客户端回调的远程列表
    public ClientRemoteCallbackList<IInterface> clientCallbacks;
    public Map<Integer, ClientInfoEntity> clientInfoMap;
    // 存储客户信息与回调集合的键值对
    public Map<ClientInfoEntity, Set<BaseCallback<ClientInfoEntity>>> listenerMap;

    static 
    {
        logTag = "ClientManager";
        // The singleton is built before lock is assigned; the constructor does not use the lock.
        INSTANCE = new ClientManager();
        lock = new Object();
    }

    /**
     * Non-static so it can reach the owning manager through ClientManager.this.
     */
    public class ClientRemoteCallbackList<T extends IInterface> extends RemoteCallbackList<T>
    {

        /**
         * RemoteCallbackList calls this after it has already removed the dead binder, so no
         * unregister is needed; listeners are notified on this calling thread rather than through
         * the thread pool, then the pid entry is dropped.
         */
        @Override
        public void onCallbackDied(T callback, Object cookie)
        {
             
            super.onCallbackDied(callback, cookie);
            if(!(cookie instanceof ClientInfoEntity))
            {
                Log.warn(true, ClientManager.getLogTag(), new Object[] {
                    "onCallbackDied, invalid cookie"
                });
                return;
            }

            ClientInfoEntity terminalClientInfoEntity = (ClientInfoEntity)cookie;
            ClientManager.notifyClientStatus(ClientManager.this, terminalClientInfoEntity, ClientManager.CLIENT_OUT_CODE);
            ClientManager.getClientInfoMap(ClientManager.this).remove(Integer.valueOf(terminalClientInfoEntity.getPid()));
 
        }

        /**
         * Private, but the enclosing ClientManager may still call it because nested members share
         * access.
         */
        private ClientRemoteCallbackList()
        {
        }

    }

    /**
     * Visitor used by executeClient, called once per stored client; it returns nothing and is
     * distinct from java.util.concurrent.Callable.
     */
    public static interface Callable<T>
    {
        public abstract void call(T t);
    }

}
