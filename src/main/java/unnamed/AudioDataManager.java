/*
 * Gives the process one shared object for reading, writing and watching accessory audio data held
 * by a content provider. init stores the Context and registers AamDataReceiver. Until init, and
 * whenever Bluetooth is off, every query path returns an empty Bundle. Queries, sets and refreshes
 * all pass through getBundle into doQuery, which sends one provider query whose URI ends in the
 * data key and whose sort-order argument names the operation. Change broadcasts are matched
 * against the registered listeners, re-queried if a listener asks for it, and passed to each
 * listener's callback. destroy undoes init so that init can run again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioDataManager implements AudioDataApi {
    public static final String ACTION_DATA_CHANGE = "com.huawei.audioaccessorymanager.audiobroadcast.AAM_DATA_CHANGE";
    public static final String DATA_URI_PREFIX = "content://com.huawei.audioaccessorymanager.provider.AudioDataProvider/";
    public static final String QUERY_KEY = "queryAamData";
    public static final String REFRESH_KEY = "refreshAamData";
    public static final String SET_KEY = "setAamData";
    public static final String TAG = "AudioDataManager";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile AudioDataManager instance;
    public Context context;
    public AtomicBoolean initialied = new AtomicBoolean(false);
    /**
     * Keyed by the caller's string, so registering under an existing key replaces the earlier
     * listener.
     */
    public final ConcurrentHashMap<String, AamDataListener> listeners = new ConcurrentHashMap<>();
    public AamDataReceiver receiver;

    public static AudioDataManager getInstance() {
        if (instance == null) {
            synchronized (AudioDataManager.class) {
                if (instance == null) {
                    instance = new AudioDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (!this.initialied.get()) {
            this.context = context;
            this.initialied.set(true);
            Log.i(TAG, "init");
            if (this.receiver == null) {
                Log.i(TAG, "registerReceiver");
                this.receiver = new AamDataReceiver();
                // Only senders that hold the named permission can reach the receiver. The
                // main-looper Handler makes onReceive, and with it every listener callback and
                // refresh query, run on the main thread.
                context.registerReceiver(this.receiver, IntentFilterFactory.create(ACTION_DATA_CHANGE), "com.huawei.audioaccessorymanager.permission.ACCESS_BIND_AUDIO_INFO_PROVIDER", new Handler(Looper.getMainLooper()));
            }
        }
    }

    @Override
    public Bundle setDataWith(int dataKey, Bundle withData) {
        Log.i(TAG, "setAamData withData | dataKey = " + dataKey);
        return getBundle(dataKey, withData, SET_KEY);
    }

    @Override
    public Bundle queryData(int dataKey) {
        Log.i(TAG, "queryAamData | dataKey = " + dataKey);
        // Passes an empty Bundle, so the provider query gets null projection, selection and
        // selection arguments.
        return queryDataWith(dataKey, new Bundle());
    }

    @Override
    public void registerListener(String key, AamDataListener listener) {
        Log.i(TAG, "registerAamDataListener");
        this.listeners.put(key, listener);
    }

    @Override
    public Bundle queryDataWith(int dataKey, Bundle withData) {
        Log.i(TAG, "queryAamData withData | dataKey = " + dataKey);
        return getBundle(dataKey, withData, QUERY_KEY);
    }

    public class AamDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle;
            int dataKey = 0;
            try {
                dataKey = safeGetIntExtra(intent, "dataKey");
            } catch (BadParcelableException unused) {
                Log.e(AudioDataManager.TAG, "AamDataReceiver BadParcelableException 1");
            }
            // safeGetIntExtra returns -1 for a missing or unreadable key, so such broadcasts are
            // dropped here, as is any negative data key.
            if (dataKey > -1) {
                int eventKey = safeGetIntExtra(intent, "eventKey");
                try {
                    // If the parcel is broken the bundle stays null, and dealReceive later puts an
                    // empty Bundle in its place.
                    bundle = intent.getExtras();
                } catch (BadParcelableException unused2) {
                    Log.e(AudioDataManager.TAG, "AamDataReceiver BadParcelableException 3");
                    bundle = null;
                }
                Log.i(AudioDataManager.TAG, "AamDataReceiver onReceive dataKey = " + dataKey + " | eventKey = " + eventKey);
                dealReceive(dataKey, eventKey, bundle);
            }
        }

        public final int safeGetIntExtra(Intent intent, String key) {
            if (intent == null) {
                return -1;
            }
            try {
                return intent.getIntExtra(key, -1);
            } catch (BadParcelableException unused) {
                return -1;
            }
        }

        public final void dealReceive(int dataKey, int eventKey, Bundle dataBundle) {
            Bundle refreshBundle;
            for (AamDataListener listener : AudioDataManager.this.listeners.values()) {
                if (listener != null && listener.accepts(dataKey, eventKey)) {
                    AamDataCallback callback = listener.getCallback();
                    if (callback != null) {
                        // A refreshing listener gets a new provider result, queried with the
                        // params, mac and values from the broadcast extras, instead of the extras
                        // themselves.
                        if (listener.isNeedRefresh()) {
                            refreshBundle = AudioDataManager.this.getBundle(dataKey, dataBundle, AudioDataManager.REFRESH_KEY);
                        } else {
                            refreshBundle = dataBundle;
                        }
                        // Ensures the callback always receives a non-null Bundle.
                        if (refreshBundle == null) {
                            refreshBundle = new Bundle();
                        }
                        Log.i(AudioDataManager.TAG, "AamDataReceiver dealReceive dataKey = " + dataKey + " | eventKey = " + eventKey);
                        callback.onBundleResult(dataKey, eventKey, refreshBundle);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty Bundle before init or while Bluetooth is off. Otherwise the bundle's
     * "params" array becomes the projection, "mac" the selection and "values" the selection
     * arguments. For example, key 7 with SET_KEY queries DATA_URI_PREFIX + "7" with the sort order
     * "setAamData".
     */
    public final Bundle getBundle(int key, Bundle dataBundle, String type) {
        if (this.context == null) {
            Log.e(TAG, "getBundle | dataKey = " + key + " context null return empty");
            return new Bundle();
        } else if (!DeviceEnvUtils.isBluetoothEnabled(this.context)) {
            Log.e(TAG, "getBundle | dataKey = " + key + " btEnable false return empty");
            return new Bundle();
        } else {
            Log.i(TAG, "getBundle | dataKey = " + key + " | type:" + type);
            if (dataBundle == null) {
                dataBundle = new Bundle();
            }
            return doQuery(Uri.parse(DATA_URI_PREFIX + key), dataBundle.getStringArray("params"), dataBundle.getString("mac"), dataBundle.getStringArray("values"), type);
        }
    }

    @Override
    public void destroy() {
        // destroy leaves receiver null and keeps the stored context, so a later init registers a
        // new receiver.
        if (this.initialied.get()) {
            this.initialied.set(false);
            Log.i(TAG, "destroy");
            this.listeners.clear();
            if (this.receiver != null) {
                Log.i(TAG, "unregisterReceiver");
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        }
    }

    @Override
    public void unregisterListener(String key) {
        Log.i(TAG, "unregisterAamDataListener");
        this.listeners.remove(key);
    }

    /**
     * Returns the cursor's extras rather than any rows. It returns an empty Bundle when the
     * provider is absent, gives no cursor, or fails remotely.
     */
    public final Bundle doQuery(Uri uri, String[] projections, String mac, String[] selectionArgs, String type) {
        ContentProviderClient contentProviderClient = null;
        Cursor cursor = null;
        try {
            // With an unstable client, a provider process that dies shows up here as
            // DeadObjectException instead of taking the caller down with it.
            contentProviderClient = this.context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (contentProviderClient == null) {
                Log.w(TAG, "doQuery contentProviderClient is null");
                return new Bundle();
            }
            cursor = contentProviderClient.query(uri, projections, mac, selectionArgs, type);
            return cursor != null ? cursor.getExtras() : new Bundle();
        } catch (DeadObjectException e) {
            Log.w(TAG, "doQuery DeadObjectException");
            return new Bundle();
        } catch (RemoteException e) {
            Log.w(TAG, "doQuery RemoteException");
            return new Bundle();
        } finally {
            // The finally block releases the cursor and the client on every path, including the
            // early empty returns.
            if (cursor != null) {
                cursor.close();
            }
            if (contentProviderClient != null) {
                contentProviderClient.close();
            }
        }
    }
}
