/*
 * Turns a Wi-Fi hotspot on with a given SSID and key and turns it off again, calling WifiManager
 * and ConnectivityManager methods through reflection. startHotSpotWifi saves the current
 * access-point configuration in the static savedConfiguration, writes the new one, and then
 * requests tethering. The tethering callback is an instance of a class generated at runtime as a
 * subclass of ConnectivityManager's nested OnStartTetheringCallback, and it forwards both results
 * to a HotspotCallback. stopHotSpotWifi writes the saved configuration back, stops tethering, and
 * polls the access-point state on a thread pool until it reads as disabled or the retries run out.
 */
package com.huawei.iotplatform.appcommon.deviceadd.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import unnamed.CacheKey;
import unnamed.ClassBuilder;
import unnamed.DeviceEnvironment;
import unnamed.LocalVariable;
import unnamed.MethodBuilder;
import unnamed.TypeDescriptor;

/**
 * A utility for wifi hotspot. 
 * 
 */
public class HotspotWifiUtil
{
    
    /**
     * HotspotException
     *
     */
    public static class HotspotException extends Throwable {
        /**
         * Cause given by the caller; the constructor keeps it here instead of passing it to super,
         * and toString reads its message from this field.
         */
        private Throwable mThrowable;

        /**
         * constructor
         * @param throwable args
         */
        public HotspotException(Throwable throwable) {
            super();
            mThrowable = throwable;
        }

        @Override
        public String toString() {
            return "[HotspotException] " + mThrowable.getLocalizedMessage();
        }
    }

    public static final String TAG = HotspotWifiUtil.class.getSimpleName();

    /**
     * Value returned by the reflected getWifiApState that isWifiApDisabled treats as the access
     * point being off.
     */
    public static final int WIFI_AP_STATE_DISABLED = 11;

    /**
     * Bit index set in WifiConfiguration.allowedKeyManagement to select pre-shared-key management
     * for the new access point.
     */
    public static final int KEY_MGMT_WPA_PSK_INDEX = 4;

    /**
     * Result codes passed to BaseCallback.onResult while stopping: success once the state reads
     * disabled, failure when the service is missing or reflection fails, timeout when the polls
     * run out.
     */
    public static final int SUCCESS_CODE = 0;

    public static final int FAILURE_CODE = -1;

    public static final int TIMEOUT_CODE = -2;

    public static final int RETRY_DELAY_MS = 1000;

    /**
     * Looked up by name because stopTethering, startTethering and the nested callback class are
     * reached only through reflection.
     */
    public static final String CONNECTIVITY_MANAGER_CLASS = "android.net.ConnectivityManager";

    /**
     * Number of re-schedules after the first check; starting from 10 the checks run with counts 10
     * down to 0, so at most 11 checks, each handed to the pool with RETRY_DELAY_MS.
     */
    public static final int MAX_RETRY_COUNT = 10;

    // wifi configuration before updated
    public static WifiConfiguration savedConfiguration;

    // whether has saved wifi configuration before hotspot started.
    public static boolean isConfigBackedUp = false;

    /**
     * startHotSpot
     * @param ssid ssid
     * @param preSharedKey preSharedKey
     * @param callback callback
     * @throws HotspotException HotspotException
     */
    public static void startHotSpotWifi(String ssid, String preSharedKey, HotspotCallback callback)
            throws HotspotException {
        Log.info(true, TAG, "startHotSpotWifi()");
        // Cleared first so that if reading the current configuration throws, stopHotSpotWifi does
        // not restore a value left from an earlier session.
        isConfigBackedUp = false;
        WifiConfiguration wifiConfiguration = new WifiConfiguration();

        wifiConfiguration.SSID = ssid;

        wifiConfiguration.preSharedKey = preSharedKey;
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedKeyManagement.set(KEY_MGMT_WPA_PSK_INDEX);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        try {
            savedConfiguration = getWifiConfiguration();
            // Set only after the read returns, even when it returned null; stopHotSpotWifi checks
            // both the flag and the value before restoring.
            isConfigBackedUp = true;
            // The new SSID and key are written before tethering is requested.
            updateWifiConfigure(wifiConfiguration);
            startHotSpot(callback);
        }
        catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException
                | HotspotException exception) {
            Log.warn(true, TAG, "start HotSpot wifi failed!");
            // Every failure, including a HotspotException from startHotSpot, is wrapped again; the
            // configuration already written is not restored here.
            throw new HotspotException(exception);
        }
    }

    /**
     * stopHotspot
     * @param callback callback
     * @throws HotspotException HotspotException
     */
    public static void stopHotSpotWifi(BaseCallback<String> callback)
            throws HotspotException {
        String method = "stopHotSpotWifi";
        Log.info(true, TAG, method + "()");
        try {
            // The restore runs before the callback check, so it also happens when callback is
            // null.
            if (null != savedConfiguration && isConfigBackedUp) {
                updateWifiConfigure(savedConfiguration);
            }
            // With a null callback the method returns after the restore, without reading the state
            // or stopping tethering.
            if (null == callback) {
                Log.warn(true, TAG, "callback is null");
                return;
            }
            // Already off: report success at once instead of stopping and polling.
            if (isWifiApDisabled()) {
                callback.onResult(SUCCESS_CODE, "Stop Hotspot success", "");
                return;
            }
            
     
            Class<?> connectivityManagerClass = Class.forName(CONNECTIVITY_MANAGER_CLASS);
            Method stopTethering = connectivityManagerClass.getDeclaredMethod("stopTethering",
                    int.class);
            ConnectivityManager connectivityManager = null;
            Object systemService = DeviceEnvironment.getContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != systemService && systemService instanceof ConnectivityManager) {
                connectivityManager = (ConnectivityManager)systemService;
                // TYPE_MOBILE is the same int type value that startHotSpot passes to
                // startTethering.
                stopTethering.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE);
                // From here the result arrives only through the polling chain started by
                // scheduleStopCheck, not from this method.
                scheduleStopCheck(callback, MAX_RETRY_COUNT);
                return;
            }
            
            // Reached only when there is no ConnectivityManager; nothing was stopped.
            callback.onResult(FAILURE_CODE, "service is null", "");
            
        }
        catch (NoSuchMethodException
                | ClassNotFoundException | IllegalAccessException
                | InvocationTargetException exception) {
            Log.warn(true, TAG, "stop HotSpot wifi failed!");
            if (null != callback) {
                // The callback gets FAILURE_CODE and the exception is thrown as well, so callers
                // see the failure both ways.
                callback.onResult(FAILURE_CODE, "stopHotspot meet Exception", "");
            }
            throw new HotspotException(exception);
        }
    }

    /**
     * getExtendsClass
     * @param superTypeClass superTypeClass
     * @return Object
     * @throws InstantiationException InstantiationException
     * @throws IOException IOException
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws HotspotException HotspotException
     */
    public static Object getExtendsClass(Class<?> superTypeClass, HotspotCallback callback)
            throws IOException, ClassNotFoundException, InstantiationException,
            HotspotException {
        Log.info(true, TAG, "getExtendsClass()");
        ClassBuilder builder = new ClassBuilder();
        try {
            // This descriptor and the name passed to loadClass below must name the same class; it
            // sits in this utility's package.
            TypeDescriptor<?> typeToCreate =
                    TypeDescriptor.forDescriptor("Lcom/huawei/iotplatform/appcommon/deviceadd/utils/OnStartTetheringCallback;");
            // The generated class is public and extends superTypeClass, which startHotSpot passes
            // as ConnectivityManager's nested OnStartTetheringCallback.
            builder.defineClass(typeToCreate, "OnStartTetheringCallback.generated",
                    Modifier.PUBLIC, TypeDescriptor.forClass(superTypeClass));
            // Both constructors come first; the two generated callbacks read mHotspotCallback, the
            // field that addConstructor declares.
            addDefaultConstructor(builder, typeToCreate, superTypeClass);
            addConstructor(builder, typeToCreate, superTypeClass);
            generateOnTetheringCallback(builder, typeToCreate, "onTetheringStarted");
            generateOnTetheringCallback(builder, typeToCreate, "onTetheringFailed");
            File cacheDir = DeviceEnvironment.getContext().getCacheDir();
            // The builder gets this class's loader and the app cache directory; getConstructor
            // below matches only if the generated constructor's parameter resolves to this same
            // HotspotCallback class.
            ClassLoader classLoader = builder.createClassLoader(HotspotWifiUtil.class
                    .getClassLoader(), cacheDir);
            Class<?> aClass = classLoader
                    .loadClass("com.huawei.iotplatform.appcommon.deviceadd.utils.OnStartTetheringCallback");
            Constructor<?> constructor = aClass.getConstructor(HotspotCallback.class);
            // The returned object holds callback in mHotspotCallback and is typed as
            // superTypeClass, which startHotSpot checks with cast.
            return constructor.newInstance(callback);
        }
        catch (IllegalAccessException |
                NoSuchMethodException | InvocationTargetException exception) {
            Log.warn(true, TAG, "getExtendsClass failed, meet an exception");
            throw new HotspotException(exception);
        }
    }

    /**
     * addDefaultConstructor
     * @param builder builder
     * @param typeToCreate typeToCreate
     * @param superTypeClass superTypeClass
     */
    public static void addDefaultConstructor(ClassBuilder builder,
                                              TypeDescriptor<?> typeToCreate, Class<?> superTypeClass) {
        Log.info(true, TAG, "addDefaultConstructor()");
        MethodBuilder defaultConstructor =
                builder.createMethod(typeToCreate.constructorRef(), Modifier.PUBLIC);
        final LocalVariable thisValue = defaultConstructor.loadThis(typeToCreate);
        // The body only calls superTypeClass's no-argument constructor on this and then returns.
        defaultConstructor.invokeConstructor(TypeDescriptor.forClass(
                superTypeClass).constructorRef(), null, thisValue);
        defaultConstructor.returnVoid();
    }

    /**
     * addConstructor
     * @param builder builder
     * @param typeToCreate typeToCreate
     * @param superTypeClass superTypeClass
     */
    public static void addConstructor(ClassBuilder builder,
                                       TypeDescriptor<?> typeToCreate, Class<?> superTypeClass) {
        Log.info(true, TAG, "addConstructor()");
        TypeDescriptor<HotspotCallback> activityType = TypeDescriptor.forClass(
                HotspotCallback.class);
        // The field key is built from the generated type, the HotspotCallback type and the name
        // mHotspotCallback; generateOnTetheringCallback rebuilds the same key to read the field,
        // so all three parts must stay identical in both places.
        CacheKey<?, HotspotCallback> callbackField =
                new CacheKey<>(typeToCreate, activityType,
                        "mHotspotCallback");
        // Public and final, with no initial value; only the one-argument constructor below assigns
        // it.
        builder.addField(callbackField, Modifier.PUBLIC|Modifier.FINAL, null);
        MethodBuilder constructor = builder.createMethod(
                typeToCreate.constructorRef(activityType), Modifier.PUBLIC);
        final LocalVariable thisValue = constructor.loadThis(typeToCreate);
        // super();
        constructor.invokeConstructor(TypeDescriptor.forClass(
                superTypeClass).constructorRef(), null, thisValue);
        // this.mHotspotCallback = callback;
        constructor.putField(callbackField, thisValue,
                constructor.loadArg(0, activityType));
        constructor.returnVoid();
    }

    /**
     * generateOnTetheringCallback
     * @param builder builder
     * @param typeToCreate typeToCreate
     * @param methodName methodName
     */
    public static void generateOnTetheringCallback(ClassBuilder builder,
                                                    TypeDescriptor<?> typeToCreate,
                                                    String methodName) {
        Log.info(true, TAG, "generateOnTetheringCallback()");
        // Emits a public void method with no arguments named methodName, which takes the place of
        // the superclass method with that same name and signature.
        MethodBuilder method = builder.createMethod(typeToCreate.methodRef(
                TypeDescriptor.VOID_TYPE, methodName), Modifier.PUBLIC);
        final LocalVariable thatValue = method.loadThis(typeToCreate);
        TypeDescriptor<HotspotCallback> activityType =
                TypeDescriptor.forClass(HotspotCallback.class);
        CacheKey<?, HotspotCallback> callbackField =
                new CacheKey<>(typeToCreate, activityType,
                        "mHotspotCallback");
        LocalVariable local = method.newLocal(TypeDescriptor.forClass(
                HotspotCallback.class));
        // The body reads mHotspotCallback into a new local and calls the HotspotCallback method of
        // the same name on it, so methodName must also be declared on HotspotCallback, as
        // onTetheringStarted and onTetheringFailed are.
        method.getField(callbackField, local, thatValue);
        method.invokeVirtual(activityType.methodRef(TypeDescriptor.VOID_TYPE,
                methodName), null, local);
        method.returnVoid();
    }

    /**
     * is wifi AP disabled
     * @return true if the wifi AP is disabled or its state can't be read, false if there is no wifi service
     */
    public static boolean isWifiApDisabled() {
        Log.info(true, TAG, "isWifiApDisabled()");
        Context context =
                DeviceEnvironment.getContext().getApplicationContext();
        Object systemService =
                context.getSystemService(Context.WIFI_SERVICE);
        if (null != systemService && systemService instanceof WifiManager) {
            WifiManager wifiManager = (WifiManager)systemService;
            try {
                Class<?> wifiManagerClass = wifiManager.getClass();
                Method getWifiApState = wifiManagerClass
                        .getDeclaredMethod("getWifiApState");
                int wifiApState = 0;
                wifiApState = (int)getWifiApState.invoke(wifiManager);
                return wifiApState == WIFI_AP_STATE_DISABLED;
            }
            catch (InvocationTargetException
                    | NoSuchMethodException | IllegalAccessException exception) {
                Log.warn(true, TAG, "isWifiEnabled method failed");
                return true;
            }
        }
        return false;
    }

    /**
     * checkHotspotStopped
     * @param callback callback
     * @param currentCount currentCount
     */
    public static void checkHotspotStopped(BaseCallback callback, int currentCount) {
        // Runs on the pool thread; stopHotSpotWifi only starts this chain with a non-null
        // callback.
        if (isWifiApDisabled()) {
            callback.onResult(SUCCESS_CODE, "Stop Hotspot success", "");
            return;
        }
        // Example with MAX_RETRY_COUNT 10: a state still enabled at counts 10 through 1
        // re-schedules with 9 through 0, and a check at 0 reports TIMEOUT_CODE.
        if (currentCount > 0) {
            scheduleStopCheck(callback, currentCount - 1);
        }
        else {
            callback.onResult(TIMEOUT_CODE, "stopHotspot over time", "");
        }
    }

    /**
     * schedule stop check
     * @param callback callback
     * @param currentCount current count
     */
    public static void scheduleStopCheck(BaseCallback<String> callback, int currentCount) {
        Log.info(true, TAG, "");
        // The lambda captures this call's count, so each scheduled check carries its own remaining
        // retries.
        ThreadPoolUtil.execute(() -> checkHotspotStopped(callback, currentCount), RETRY_DELAY_MS);
    }

    /**
     * startHotSpot 
     * @param callback callback
     * @throws HotspotException HotspotException
     */
    public static void startHotSpot(HotspotCallback callback)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, HotspotException {
        Log.info(true, TAG, "startHotSpot()");
        // With a null callback no reflection or tethering request happens, and the configuration
        // already written by startHotSpotWifi stays in place.
        if (null == callback) {
            Log.warn(true, TAG, "callback is null");
            return;
        }
        try {
            // The nested class is found by its binary name with $; it is both a parameter type in
            // the startTethering lookup and the superclass of the generated callback.
            Class<?> callbackClass = Class.forName(CONNECTIVITY_MANAGER_CLASS + "$OnStartTetheringCallback");
            Class<?> connectivityManagerClass = Class.forName(CONNECTIVITY_MANAGER_CLASS);
            Method startTethering = connectivityManagerClass.getDeclaredMethod(
                    "startTethering", int.class, boolean.class, callbackClass);
            ConnectivityManager connectivityManager = null;
            Object systemService =
                    DeviceEnvironment.getContext().
                            getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager nothing is requested, no error is raised, and the
            // callback is never invoked.
            if (null != systemService && systemService instanceof ConnectivityManager) {
                connectivityManager = (ConnectivityManager)systemService;
                Object extendsClass = getExtendsClass(callbackClass, callback);
                // cast checks that the generated instance is of the nested callback type before
                // the reflected call; false fills the boolean parameter.
                startTethering.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE, false,
                        callbackClass.cast(extendsClass));
            }
        }
        catch (ClassNotFoundException | IOException
                | InstantiationException exception) {
            // Only class-lookup, I/O and instantiation failures are wrapped here; reflection
            // failures propagate as declared, and startHotSpotWifi wraps them.
            Log.warn(true, TAG, "startHotSpot failed, meet Exception");
            throw new HotspotException(exception);
        }
    }

    /**
     * getWifiConfiguration  
     * @return WifiConfiguration
     */
    public static WifiConfiguration getWifiConfiguration() throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        Log.info(true, TAG, "getWifiConfiguration() : ");
        Object wifiConfig = null;
        Object service = DeviceEnvironment.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null != service && service instanceof WifiManager) {
            WifiManager manager = (WifiManager)service;
            Class<? extends WifiManager> aClass = manager.getClass();
            Method method = aClass.getDeclaredMethod("getWifiApConfiguration");
            wifiConfig = method.invoke(manager);
            // A result that is not a WifiConfiguration, including null, becomes null; reflection
            // failures are thrown to the caller.
            if (wifiConfig instanceof WifiConfiguration) {
                return (WifiConfiguration)wifiConfig;
            }
            return null;
        }
        Log.info(true, TAG, "service is null");
        return null;
        
    }

    /**
     * updateWifiConfigure
     * @param wifiConfiguration wifiConfiguration
     */
    public static void updateWifiConfigure(WifiConfiguration wifiConfiguration)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Log.info(true, TAG, "updateWifiConfigure() : ");
        Object service = DeviceEnvironment.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null != service && service instanceof WifiManager) {
            WifiManager manager = (WifiManager)service;
            Class<? extends WifiManager> aClass = manager.getClass();
            // getDeclaredMethod looks only at the manager's own runtime class.
            Method method = aClass.getDeclaredMethod("setWifiApConfiguration",
                    WifiConfiguration.class);
            method.invoke(manager, wifiConfiguration);
            return;
        }
        // Without a WifiManager the update is skipped and only logged, so callers cannot tell it
        // did not happen.
        Log.info(true, TAG, "service is null");
        
    }
    

    /**
     * A callback for the startTethering method
     * of android.net.ConnectivityManager.
     * 
     */
    public interface HotspotCallback
    {
        /**
         * onTetheringFailed
         */
        void onTetheringFailed();

        /**
         * onTetheringStarted
         */
        void onTetheringStarted();
    }

}
