/*
 * Runs an Android service whose binder lets an allowed caller run named engine functions and get
 * results back later through registered callbacks. Creating the service starts the engine, each
 * start command puts it in the foreground, and destroying it stops the foreground state.
 * Subclasses of BaseBinder decide which callers are allowed. handleEvent and callFunction forward
 * to FgcService, while register and unregister keep a set of listeners. The AidlReceiver stays
 * registered while that set is non-empty and passes matching broadcasts to callback, which
 * notifies every listener on a thread pool. A static map by calling process keeps one active
 * binder per process.
 */
package com.huawei.fgc.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.Logger;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastRegistry;

/** VirtualAppService abstract class */
public abstract class VirtualAppServiceAbs extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("FGC_TAG", "from SmartHome");
        EngineInitializer.printBanner();
        // The engine start hook runs on each onCreate of this service.
        EngineInitializer.INSTANCE.onEngineStart();
    }

    @Override
    public void onDestroy() {
        Logger.info("FGC_TAG", "VirtualAppService.onDestroy");
        // Undoes the foreground promotion made in onStartCommand before the platform tears the
        // service down.
        ForegroundNotifier.ForegroundNotifierHolder.getInstance().stopServiceForeground(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Logger.info("FGC_TAG", "hashcode#" + hashCode());
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.info("FGC_TAG", "hashcode#" + hashCode());
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command promotes the service again, and the base class's default start mode
        // is returned unchanged.
        ForegroundNotifier.getInstance().startForegroundWithoutTitle(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.info("FGC_TAG", hashCode() + "&level#" + level);
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("FGC_TAG", "just onUnbind");
        return super.onUnbind(intent);
    }

    /** aidlBroadcastReceiver */
    public static class AidlReceiver extends FgcSafeBroadcastReceiver {
        /**
         * The binder whose listeners receive the broadcasts this receiver accepts.
         */
        public final BaseBinder binder;

        public AidlReceiver(BaseBinder binder) {
            this.binder = binder;
            Logger.info("FGC_TAG", "init#" + binder.hashCode());
        }

        @Override
        public void handleIntent(Context context, Intent intent) {
            if (binder == null) {
                Logger.warn("FGC_TAG", "no binder#" + intent.getAction());
            } else {
                Logger.info("FGC_TAG", hashCode() + "#aidl receiver#" + intent.getAction());
                // Only forwards the intent; the calls to listeners happen on a pool thread inside
                // callback, not on the receiver's thread.
                BaseBinder.dispatchCallback(binder, intent);
            }
        }

        public void registerAidlReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.fgc.action.invoke");
            filter.addAction("com.huawei.fgc.action.ui_callback");
            filter.addAction("com.huawei.fgc.action.manual_state");

            Application app = AndroidUtil.getApplication();
            Logger.info("FGC_TAG", "register aidl receiver");
            // Registration goes through the registry obtained for the application, so it is not
            // tied to the service's own context.
            BroadcastRegistry.getInstance(app).registerReceiver(this, filter);
        }

        public void unregisterAidlReceiver() {
            Application app = AndroidUtil.getApplication();
            Logger.info("FGC_TAG", "unregister aidl receiver");
            BroadcastRegistry.getInstance(app).unregisterReceiver(this);
        }
    }

    /** the FGC engine base binder.*/
    public abstract static class BaseBinder extends IVirtualAppService.ServiceStub {
        /**
         * Maps a calling process id to the binder that most recently took a register call from
         * that process; every read and write synchronizes on the map itself.
         */
        public static final SparseArray<BaseBinder> bindersByPid = new SparseArray<>();

        /**
         * Guarded by this binder's monitor; whether it is empty decides whether the receiver
         * should be registered.
         */
        public Set<IVirtualAppServiceCb> callbacks = new HashSet<>();

        /**
         * Each binder owns its own receiver, built with a reference back to the binder.
         */
        public AidlReceiver receiver = new AidlReceiver(this);

        public BaseBinder() {}

        public static void dispatchCallback(BaseBinder binder, Intent result) {
            binder.callback(result);
        }

        @Override
        public Intent handleEvent(Intent intent) {
            if (!isCallerAllowed()) {
                // Rejected callers get an empty intent rather than an error intent.
                return new Intent();
            }

            if (intent == null) {
                return ErrorIntentFactory.errorIntent("FGC_TAG", "FGCBinder#illegal intent");
            }

            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();

            if (TextUtils.isEmpty(action)) {
                return ErrorIntentFactory.errorIntent("FGC_TAG", "illegal name");
            }

            // The original intent is passed on; the SafeIntent wrapper is used only to read the
            // action.
            return FgcService.InstanceHolder.getInstance().callFunction(action, intent);
        }

        public abstract boolean isCallerAllowed();

        @Override
        public void register(IVirtualAppServiceCb listener) {
            if (!isCallerAllowed()) {
                return;
            }
            BaseBinder oldBinder;
            // The lookup and the replacement happen under one lock, so two concurrent
            // registrations from one process cannot both miss the previous binder.
            synchronized (bindersByPid) {
                oldBinder = bindersByPid.get(Binder.getCallingPid());
                bindersByPid.put(Binder.getCallingPid(), this);
            }
            // If process 1234 registered on binder A and now registers on B, A's listeners are
            // cleared and its receiver unregistered, leaving B as the only entry for 1234. This
            // runs outside the map lock, so only one lock is held at a time.
            if (oldBinder != null && oldBinder != this) {
                oldBinder.releaseCallbacks();
            }
            Logger.info("FGC_TAG", "register#" + listener.hashCode());
            synchronized (this) {
                // The receiver is registered only when the first listener arrives; later listeners
                // join the set without registering again.
                if (callbacks.isEmpty()) {
                    receiver.registerAidlReceiver();
                }
                callbacks.add(listener);
            }
        }

        @Override
        public void unregister(IVirtualAppServiceCb listener) {
            if (!isCallerAllowed()) {
                return;
            }
            Logger.info("FGC_TAG", "unregister#" + listener.hashCode());
            synchronized (this) {
                callbacks.remove(listener);

                // Unregisters when the set becomes empty, which also happens when an unknown
                // listener is removed from an already empty set.
                if (callbacks.isEmpty()) {
                    receiver.unregisterAidlReceiver();
                }
            }
        }

        @Override
        public String callFunction(String name, String inputJsons) {
            if (!isCallerAllowed()) {
                // Rejection, bad input and engine failure all return the same "{}".
                return "{}";
            }

            JSONObject jsonObject;
            try {
                // A null input string throws NullPointerException, which is caught together with
                // malformed JSON.
                jsonObject = new JSONObject(inputJsons);
            } catch (JSONException | NullPointerException e) {
                Logger.error("FGC_TAG", "illegal param type");
                return "{}";
            }
            Intent intent = new Intent();

            Iterator<String> keySet = jsonObject.keys();
            while (keySet.hasNext()) {
                String key = keySet.next();
                Object value;
                try {
                    value = jsonObject.get(key);
                } catch (JSONException e) {
                    ErrorLogger.logError("illegal param#", key, "FGC_TAG");
                    continue;
                }

                // A JSON array becomes an Object[] extra filled with opt; for example
                // {"ids":[1,2]} gives the extra "ids" = {1, 2}.
                if (value instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) value;
                    int size = jsonArray.length();
                    Object[] intentParams = new Object[size];
                    for (int i = 0; i < size; i++) {
                        intentParams[i] = jsonArray.opt(i);
                    }
                    intent.putExtra(key, intentParams);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else {
                    ErrorLogger.logError("illegal param type#", key, "FGC_TAG");
                }
            }

            Intent callbackReturn = null;
            try {
                // Any exception from the engine is logged and ends in "{}" below.
                callbackReturn = FgcService.InstanceHolder.getInstance().callFunction(name, intent);
            } catch (Exception e) {
                ErrorLogger.logError("callFunction failed function name#", name, "FGC_TAG");
            }
            if (callbackReturn == null) {
                ErrorLogger.logError("callFunction result is empty. function name#", name, "FGC_TAG");
                return "{}";
            }

            BaseBundle extras = callbackReturn.getExtras();
            if (extras == null) {
                ErrorLogger.logError("callFunction result extra is empty. function name#", name, "FGC_TAG");
                return "{}";
            }

            JSONObject resultObject = new JSONObject();

            // Converts the result extras back into one JSON object, one key per extra.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value == null) {
                    ErrorLogger.logError("illegal result#", key, "FGC_TAG");
                    continue;
                }

                // Primitive or object arrays are wrapped element by element, so an int[] {3, 4}
                // becomes [3,4].
                if (value.getClass()
                    .isArray()) {
                    try {
                        value = new JSONArray(value);
                    } catch (JSONException e) {
                        ErrorLogger.logError("illegal Array#", key, "FGC_TAG");
                        continue;
                    }
                } else if (value instanceof Collection) {
                    value = new JSONArray((Collection<?>) value);
                } else if (value instanceof Map) {
                    value = new JSONObject((Map<?, ?>) value);
                }

                try {
                    resultObject.put(key, value);
                } catch (JSONException e) {
                    ErrorLogger.logError("illegal ret#", key, "FGC_TAG");
                }
            }

            return resultObject.toString();
        }

        /**
         * Called when another binder takes over this binder's process; it empties the set and
         * unregisters even if the set was already empty.
         */
        public final void releaseCallbacks() {
            synchronized (this) {
                callbacks.clear();
                receiver.unregisterAidlReceiver();
            }
        }

        public final void callback(final Intent result) {
            // Listener calls run on the shared pool, not on the broadcast thread, and hold this
            // binder's lock, so register and unregister wait until delivery finishes.
            ThreadPools.defaultExecutor
                .execute(() -> {
                    synchronized (this) {
                        if (!callbacks.isEmpty()) {
                            Iterator<IVirtualAppServiceCb> iterator = callbacks.iterator();
                            while (iterator.hasNext()) {
                                IVirtualAppServiceCb callback = iterator.next();
                                try {
                                    callback.callback(result);
                                } catch (RemoteException e) {
                                    Logger.error("FGC_TAG", callback.hashCode() + "VirtualAppService callback#RemoteException");
                                    // A listener whose remote call fails is dropped through the
                                    // iterator, so iteration continues safely.
                                    iterator.remove();
                                }
                            }

                            // If every listener failed, the receiver is unregistered so further
                            // broadcasts stop arriving.
                            if (callbacks.isEmpty()) {
                                Logger.warn("FGC_TAG", "no invalid aidl callback");
                                receiver.unregisterAidlReceiver();
                            }
                        } else {
                            Logger.warn("FGC_TAG", "no aidl callback");
                            // A broadcast that arrives with no listeners also unregisters the
                            // receiver.
                            receiver.unregisterAidlReceiver();
                        }
                    }
                });
        }
    }
}
