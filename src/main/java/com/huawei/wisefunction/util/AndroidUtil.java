package com.huawei.wisefunction.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;

import com.huawei.android.provider.SettingsEx;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.hilink.SafeHiLinkInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Description: android util
 *
 */
public class AndroidUtil {
    /**
     * Java's % keeps the sign of the dividend, so getIntentHash yields values from -65534 to
     * 65534, not only non-negative ones.
     */
    public static final int HASH_MODULUS = 65535;
    public static final int PERCENT_MAX = 100;
    /**
     * These four stream codes are the only ones getVolumeProgressName maps to a settings key.
     */
    public static final int CALL_STREAM = 0;
    public static final int MEDIA_STREAM = 3;
    public static final int TTS_STREAM = 9;
    public static final int NAVIGATION_STREAM = 13;
    public static final int ZERO_VALUE = 0;
    public static final float PERCENT_MAX_FLOAT = 100.0f;
    public static final String CALL_VOLUME_PROGRESS_KEY = "call_volume_progress";
    public static final String MEDIA_VOLUME_PROGRESS_KEY = "media_volume_progress";
    public static final String TTS_VOLUME_PROGRESS_KEY = "tts_volume_progress";
    public static final String NAVIGATION_VOLUME_PROGRESS_KEY = "navigation_volume_progress";
    /**
     * Application instance
     */
    public static volatile Application application;

    /**
     * get audio manager
     *
     * @return Optional of AudioManager otherwise empty
     */
    public static Optional<AudioManager> getAudioManager() {
        // Returns empty instead of null when there is no application or the service is not an
        // AudioManager. An IllegalStateException from getApplication is not caught here.
        Context context = getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "Context is null!");
            return Optional.empty();
        }
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        if (!(systemService instanceof AudioManager)) {
            Logger.error("FGC_TAG", "can not get AudioManager!");
            return Optional.empty();
        }
        return Optional.ofNullable((AudioManager) systemService);
    }

    /**
     * get the settings key of the volume progress for a stream type
     *
     * @param volumeType audio stream type
     * @return settings key, or null for an unsupported stream type
     */
    public static String getVolumeProgressName(int volumeType) {
        // Every stream other than the four constants gives null. setVolumeProgress and
        // getVolumeProgress both treat that as an unknown stream.
        String volumeProgressName;
        switch (volumeType) {
            case CALL_STREAM:
                volumeProgressName = CALL_VOLUME_PROGRESS_KEY;
                break;
            case MEDIA_STREAM:
                volumeProgressName = MEDIA_VOLUME_PROGRESS_KEY;
                break;
            case TTS_STREAM:
                volumeProgressName = TTS_VOLUME_PROGRESS_KEY;
                break;
            case NAVIGATION_STREAM:
                volumeProgressName = NAVIGATION_VOLUME_PROGRESS_KEY;
                break;
            default:
                volumeProgressName = null;
                break;
        }
        return volumeProgressName;
    }

    /**
     * getPackageName
     *
     * @return getPackageName
     */
    @Keep
    public static String getPackageName() {
        // An IllegalStateException from getApplication propagates. Other failures give an empty
        // string.
        return getPackageName(getApplication());
    }

    /**
     * isLockNotificationSupported
     *
     * @return SupportLockNotification
     */
    public static boolean isLockNotificationSupported() {
        String key = "is_support_lock_notification";
        // Meta-data values are turned into text with toString, so a boolean true in the manifest
        // compares equal to "true". A missing package, key or context gives null and so false.
        String value = AndroidUtil.getMetaDataValue(AndroidUtil.getApplication(), "com.huawei.vassistant", key);
        return "true".equals(value);
    }

    /**
     * getSharedPreferences
     *
     * @param name SharedPreferences name
     * @return SharedPreferences
     */
    public static SharedPreferences getSharedPreferences2(String name) {
        int mode = Context.MODE_PRIVATE;
        return getApplication().getSharedPreferences(name, mode);
    }

    /**
     * obtain current zen mode(if unknown mode return -1)
     *
     * @return interruption mode
     */
    public static int getZenMode() {
        // Returns -1 for every failure: no application, no NotificationManager, a reflection
        // failure or a non-Integer result. Callers cannot tell the causes apart.
        String msgName = "FGC_Action";
        String modeMsg = "is SILENT.";
        String msg = "NoDistrubSetting.getZenMode exception";
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error(msgName, modeMsg + "illegal context");
            return -1;
        }
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!(systemService instanceof NotificationManager)) {
            Logger.error(msgName, modeMsg + "illegal audio service");
            return -1;
        }
        NotificationManager am = (NotificationManager) systemService;
        //call hide interface
        try {
            // getDeclaredMethod searches only the runtime class itself, not its superclasses. A
            // NotificationManager subclass therefore ends in NoSuchMethodException and -1.
            Method method = am.getClass().getDeclaredMethod("getZenMode");
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                method.setAccessible(true);
                return null;
            });
            // Exceptions thrown inside getZenMode arrive wrapped in InvocationTargetException and
            // are only logged.
            Object object = method.invoke(am);
            if (object instanceof Integer) {
                return (int) object;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(msgName, msg);
        }
        return -1;
    }

    /**
     * get package name of Android
     *
     * @param context Android context
     * @return Package name if available otherwise empty character
     */
    @Keep
    public static String getPackageName(Context context) {
        try {
            // A null context throws NullPointerException, which is a RuntimeException, so it also
            // ends in the empty string.
            String packageName = context.getApplicationInfo().packageName;
            return packageName != null ? packageName : "";
        } catch (RuntimeException e) {
            Logger.error("FGC_TAG", "getPackageName#RuntimeException");
            return "";
        }
    }

    /**
     * check the url whether in the whitelist.
     *
     * @param url the check target
     * @return whether in the whitelist
     */
    public static boolean isDomainWhitelisted(String url) {
        Context context = getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context of check domain");
            return false;
        }
        // In debugger mode the second list replaces the normal one rather than adding to it.
        String[] domainWhitelist = context.getResources().getStringArray(R.array.support_domain_list);
        if (SafeHiLinkInterface.getInstance().isDebuggable()) {
            domainWhitelist = context.getResources().getStringArray(R.array.support_domain_list_d);
        }
        // An empty list rejects every url before UriUtil is asked.
        if (domainWhitelist.length == 0) {
            Logger.error("FGC_TAG", "illegal domains");
            return false;
        }
        return UriUtil.isUrlHostAndPathInWhitelist(url, domainWhitelist);
    }

    /**
     * get audio stream volume
     *
     * @param stream audio stream type
     * @return current stream volume, -1 if the audio manager is unavailable
     */
    public static int getVolumePercent(int stream) {
        Optional<AudioManager> audioMgr = getAudioManager();
        if (!audioMgr.isPresent()) {
            Logger.error("FGC_Action", "getVolumePercent audioManager is null");
            return -1;
        }
        // This is the stream index as AudioManager reports it, within the stream's own range, not
        // scaled to PERCENT_MAX.
        return audioMgr.get().getStreamVolume(stream);
    }

    /**
     * set volume percent
     *
     * @param stream         audio stream type
     * @param volumePercent  volume percent([0,PERCENT_MAX]),inner use PERCENT_MAX.
     * @param audioFlagValue audio flag value,e.g.:0,1
     */
    public static void setVolumePercent(int stream, int volumePercent, int audioFlagValue) {
        // Clamps to 0..PERCENT_MAX, then scales to the stream range and truncates. With a max of
        // 15 and 50 percent, 15 * 50 / 100f = 7.5, which is set as 7.
        int percent = Math.min(PERCENT_MAX, Math.max(0, volumePercent));
        // Nothing is changed when no AudioManager is available.
        getAudioManager().ifPresent(audioManager -> {
            int maxVolume = audioManager.getStreamMaxVolume(stream);
            audioManager.setStreamVolume(stream, (int) (maxVolume * percent / PERCENT_MAX_FLOAT), audioFlagValue);
        });
    }

    /**
     * set volume percent with audio flag 1
     *
     * @param stream        audio stream type
     * @param volumePercent volume percent([0,PERCENT_MAX])
     */
    public static void setVolumePercent(int stream, int volumePercent) {
        setVolumePercent(stream, volumePercent, 1);
    }

    /**
     * set volume
     *
     * @param stream         audio stream type
     * @param volume         volume
     * @param audioFlagValue audio flag value,e.g.:0,1
     */
    public static void setVolumeClamped(int stream, int volume, int audioFlagValue) {
        getAudioManager().ifPresent(audioManager -> {
            int maxVolume = audioManager.getStreamMaxVolume(stream);
            int minVolume = audioManager.getStreamMinVolume(stream);
            // Out-of-range volumes are clamped, not rejected. With min 1 and max 15, a request of
            // 20 sets 15 and a request of -3 sets 1.
            int newVolume = Math.min(maxVolume, Math.max(minVolume, volume));
            audioManager.setStreamVolume(stream, newVolume, audioFlagValue);
        });
    }

    /**
     * set volume progress
     *
     * @param volumeType       audio stream type
     * @param volumePercentage volume percentage
     * @param currentUserId    userId,-1 as all accounts
     */
    public static void setVolumeProgress(int volumeType, int volumePercentage, int currentUserId) {
        String volumeProgressName = getVolumeProgressName(volumeType);
        // Unknown stream types write nothing.
        if (StringUtils.isBlank(volumeProgressName)) {
            Logger.error("FGC_TAG", "setVolumeProgress#unknown progressName");
            return;
        }
        // Only negative values are rejected; values above PERCENT_MAX are stored as given.
        if (volumePercentage < ZERO_VALUE) {
            Logger.error("FGC_TAG", "setVolumeProgress#volume illegal");
            return;
        }
        SettingsEx.Secure.putIntForUser(AndroidUtil.getApplication().getContentResolver(),
                volumeProgressName, volumePercentage, currentUserId);
        Logger.info("FGC_TAG", "setVolumeProgress#name="
                + volumeProgressName + ",volume=" + volumePercentage + ",userId=" + currentUserId);
    }

    /**
     * convert dp to px with the system density
     *
     * @param dp value in dp
     * @return value in px
     */
    public static int dpToPx(float dp) {
        // Uses the system density, so values written by adaptDensity into app or activity metrics
        // do not affect it. At density 2.75, 10dp gives 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * get meta data value
     *
     * @param context android context
     * @param pkg     package
     * @param key     key
     * @return value if available otherwise null
     */
    public static String getMetaDataValue(Context context, String pkg, String key) {
        try {
            int flag = PackageManager.GET_META_DATA;
            // A null context or a missing package ends in the catch and returns null, the same as
            // a missing key.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkg, flag);
            if (applicationInfo.metaData == null) {
                return null;
            }
            Object value = applicationInfo.metaData.get(key);
            if (value == null) {
                return null;
            }
            return value.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.error("FGC_TAG", "get meta data failed.");
        }
        return null;
    }

    /**
     * get intent hash
     *
     * @param intent intent
     * @return hash value
     */
    public static int getIntentHash(Intent intent) {
        // Intents with equal toString text share a hash. The result may be negative: a hashCode of
        // -1 stays -1.
        return intent.toString().hashCode() % HASH_MODULUS;
    }

    /**
     * store the application of the given context
     *
     * @param application Application
     */
    public static void initApplication(Context application) {
        // Stores only when the application context really is an Application; otherwise the field
        // is left unchanged. A null argument throws NullPointerException.
        Context context = application.getApplicationContext();
        if (context instanceof Application) {
            synchronized (AndroidUtil.class) {
                AndroidUtil.application = (Application) context;
            }
        }
    }

    /**
     * get string by resource id
     *
     * @param resId resource id
     * @return if available return str otherwise empty string
     */
    public static String getStringById(int resId) {
        Context context = getApplication();
        if (context == null) {
            return "";
        } else {
            return context.getString(resId);
        }
    }

    /**
     * get string by resource id
     *
     * @param ruby resource id
     * @param args arg list
     * @return if available return str otherwise empty string
     */
    public static String getStringWithArgs(int ruby, Object... args) {
        Context context = getApplication();
        if (context == null) {
            return "";
        } else {
            return context.getString(ruby, args);
        }
    }

    /**
     * get system services
     *
     * @param serviceClass service class
     * @param <T>          service type
     * @return optional
     */
    public static <T> Optional<T> getSystemServiceOrEmpty(Class<T> serviceClass) {
        Context context = getApplication();
        if (context == null) {
            return Optional.empty();
        } else {
            T service = context.getSystemService(serviceClass);
            // Converts null to empty so callers test for presence instead of null.
            return service == null ? Optional.empty() : Optional.ofNullable(service);
        }
    }

    /**
     * get version name
     *
     * @param context android context
     * @return if available return version name otherwise empty character
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            int flag = PackageManager.GET_CONFIGURATIONS;
            return packageManager.getPackageInfo(packageName, flag).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.error("FGC_TAG", "getVersionName failed");
            return "";
        }
    }

    /**
     * get volume percentage
     *
     * @param volumeType    audio stream type
     * @param currentUserId userId,-1 as all accounts
     * @return if available return percentage,otherwise return -1
     */
    public static int getVolumeProgress(int volumeType, int currentUserId) {
        String volumeProgressName = getVolumeProgressName(volumeType);
        if (StringUtils.isBlank(volumeProgressName)) {
            Logger.error("FGC_TAG", "getVolumeProgress#unknown progressName");
            return -1;
        }
        // -1 is returned when the setting has never been written, the same value as for an unknown
        // stream.
        int volume = SettingsEx.Secure.getIntForUser(AndroidUtil.getApplication().getContentResolver(),
                volumeProgressName, -1, currentUserId);
        Logger.info("FGC_TAG", "getVolumeProgress#name="
                + volumeProgressName + ",volume=" + volume + ",userId=" + currentUserId);
        return volume;
    }

    /**
     * set context
     *
     * @param application Application
     */
    public static void setApplication(Application application) {
        synchronized (AndroidUtil.class) {
            AndroidUtil.application = application;
        }
    }

    /**
     * set component enabled
     *
     * @param className pending className
     * @param state     pending state
     */
    public static void setComponentEnabled(String className, int state) {
        Logger.info("FGC_TAG", "setComponentEnabledSetting, cls#" + className + "state#" + state);
        Context context = AndroidUtil.getApplication();
        String packageName = context.getPackageName();
        // DONT_KILL_APP keeps the process running while the component state changes. className
        // must name a component in this package.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(packageName, className), state, PackageManager.DONT_KILL_APP);
    }

    /**
     * adaptation the screen size
     *
     * @param activity          Activity
     * @param screenWidthDesign the screenWidth in design
     */
    public static void adaptDensity(Activity activity, int screenWidthDesign) {
        DisplayMetrics systemDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        String msg = "screenWidthDp is 0!";
        // Checked before dividing because float division by zero does not throw. It gives
        // Infinity, which would then be written into the metrics.
        if (screenWidthDesign == 0) {
            Logger.error("FGC_TAG", msg);
            return;
        }
        // designDensity: ratio of the real pixel width to the design width;
        // targetScaledDensity keeps the system font scale relative to the density;
        // targetDensityDpi: designDensity based on 160 dpi;
        float designDensity = ((float) systemDisplayMetrics.widthPixels) / screenWidthDesign;
        // Guards the division in the next statement for the same reason.
        if (systemDisplayMetrics.density == 0) {
            Logger.error("FGC_TAG", "systemDisplayMetrics.density is 0!");
            return;
        }
        // Example: a width of 1080px with a design width of 360 gives density 3.0 and densityDpi
        // 480. With a system scaledDensity of 3.3 and density 3.0, the font ratio 1.1 is kept,
        // giving 3.3.
        float targetScaledDensity = systemDisplayMetrics.scaledDensity / systemDisplayMetrics.density * designDensity;
        int targetDensityDpi = Math.round(160 * designDensity);
        Context context = getApplication();
        if (context != null) {
            // The metrics objects are changed in place, the application's first.
            DisplayMetrics displayMetricsApp = context.getResources().getDisplayMetrics();
            displayMetricsApp.density = designDensity;
            displayMetricsApp.scaledDensity = targetScaledDensity;
            displayMetricsApp.densityDpi = targetDensityDpi;
        }
        // Without an activity only the application metrics are adapted.
        if (activity == null) {
            return;
        }
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = designDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * set zen mode
     *
     * @param mode silent mode value in none,alarm,important
     */
    public static void setZenMode(int mode) {
        // Failures are only logged, so the caller gets no signal whether the mode changed.
        String msgName = "FGC_Action";
        String modeMsg = "is SILENT.";
        String msg = "NoDistrubSetting.setZenMode exception";
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error(msgName, modeMsg + "illegal context");
            return;
        }
        Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!(systemService instanceof NotificationManager)) {
            Logger.error(msgName, modeMsg + "illegal audio service");
            return;
        }
        NotificationManager am = (NotificationManager) systemService;
        //call hidden interface
        try {
            // Looked up on the runtime class only, the same as in getZenMode.
            Method method = am.getClass().getDeclaredMethod("setZenMode", int.class, Uri.class, String.class);
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                method.setAccessible(true);
                return null;
            });
            method.invoke(am, mode, null, "");
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(msgName, msg);
        }
    }

    /**
     * read from file
     *
     * @param resId resource id
     * @return read buffer in string
     */
    public static String readRawResource(int resId) {
        // A missing resource throws Resources.NotFoundException, which is not an IOException and
        // propagates.
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(
                getApplication().getResources().
                        openRawResource(resId), StandardCharsets.UTF_8))) {
            StringBuilder buffer = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                // Every line, the last one included, ends with the platform line separator. The
                // original line endings are replaced, and an empty resource gives an empty string.
                buffer.append(line).append(System.lineSeparator());
                line = reader.readLine();
            }
            return buffer.toString();
        } catch (IOException e) {
            // Text read before an IOException is discarded.
            return "";
        }
    }

    /**
     * get app icon
     *
     * @return appIcon Drawable ,if available return valid object otherwise null
     */
    @Keep
    public static Drawable getAppIcon() {
        Context context = getApplication();
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // A null return means either no application or a RuntimeException while loading.
            return context.getApplicationInfo().loadIcon(packageManager);
        } catch (RuntimeException e) {
            Logger.error("FGC_TAG", "getAppIcon#RuntimeException");
            return null;
        }
    }

    /**
     * get app name
     *
     * @return app name or empty string
     */
    @Keep
    public static String getAppName() {
        Context context = getApplication();
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            int flag = PackageManager.GET_CONFIGURATIONS;
            // labelRes is 0 when the label is not a resource. getString(0) then throws
            // Resources.NotFoundException, a RuntimeException, and an empty string is returned.
            int labelId = packageManager.getPackageInfo(packageName, flag).applicationInfo.labelRes;
            return context.getResources().getString(labelId);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.error("FGC_TAG", "fail to getAppName");
            return "";
        }
    }

    /**
     * if not set, the application is taken from currentActivityThread
     *
     * @return context Application
     * @throws IllegalStateException if application not init exception
     */
    @Keep
    public static Application getApplication() throws IllegalStateException {
        //use local copy to reduce the number of volatile field access
        Application localCopy = application;
        if (localCopy != null) {
            return localCopy;
        }

        // This is double-checked locking. The volatile field is read again under the lock so that
        // only one thread does the reflective lookup.
        synchronized (AndroidUtil.class) {
            if (application == null) {
                try {
                    final Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    // currentActivityThread is static, so invoke gets null as the receiver.
                    final Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
                    final Application app = (Application) activityThread.getMethod("getApplication").invoke(thread);
                    // If reflection yields null, null is stored and returned, and the next call
                    // tries the lookup again.
                    application = app;
                    return app;
                } catch (
                    InvocationTargetException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e
                ) {
                    Logger.error("FGC_TAG", "Exception");
                    // Reflection failure becomes IllegalStateException. Callers that only
                    // null-check the result do not catch it.
                    throw new IllegalStateException("application not init");
                }
            }
            return application;
        }
    }

    /**
     * get the activity which page is being showed.
     *
     * @return Activity(null:illegal)
     */
    @Keep
    public static Activity getCurrentActivity() {
        // Any reflection failure, or an mActivities value that is not an ArrayMap, returns null.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                activitiesField.setAccessible(true);
                return null;
            });

            Object activities = activitiesField.get(activityThread);
            if (!(activities instanceof ArrayMap<?, ?>)) {
                return null;
            }
            Map<?, ?> activityMap = (Map<?, ?>) activities;
            // ArrayMap iterates in key hash order, not launch order. With several unpaused
            // records, the first one in that order is returned.
            for (Object activityRecord : activityMap.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();

                Field pausedField = activityRecordClass.getDeclaredField("paused");
                AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                    pausedField.setAccessible(true);
                    return null;
                });

                // Paused records are skipped, as are records whose activity field holds no
                // Activity.
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                        activityField.setAccessible(true);
                        return null;
                    });
                    Object activity = activityField.get(activityRecord);
                    if (activity instanceof Activity) {
                        return (Activity) activity;
                    }
                }
            }
        } catch (
            InvocationTargetException | NoSuchMethodException | IllegalAccessException |
            NoSuchFieldException | ClassNotFoundException e
        ) {
            // reflection failed, no activity available
        }
        return null;
    }

    /**
     * judge the application is installed.
     *
     * @param context android context
     * @param pkg     package
     * @return true: installed,false: not.
     */
    @Keep
    public static boolean isApkInstalled(Context context, String pkg) {
        // Null or empty names are refused before the PackageManager is asked.
        if (TextUtils.isEmpty(pkg)) {
            Logger.error("FGC_TAG", "illegal pkg");
            return false;
        }
        PackageInfo info = null;
        try {
            // A null context raises NullPointerException, which is caught as a RuntimeException
            // and reads as not installed.
            info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Logger.warn("FGC_TAG", "package name not found");
        }
        return info != null;
    }

    /**
     * await latch
     *
     * @param downLatch countdown latch
     * @param timeoutMs timeout
     * @return latch await result
     */
    public static boolean awaitLatch(CountDownLatch downLatch, long timeoutMs) {
        // A random id pairs the start and finish log lines of this wait when waits run
        // concurrently.
        String activityId = UUID.randomUUID().toString();
        Logger.info("FGC_TAG", activityId + "# await start :" + timeoutMs + "ms");
        try {
            return downLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt returns false like a timeout, and the thread's interrupt status stays
            // cleared.
            return false;
        } finally {
            Logger.info("FGC_TAG", activityId + "# await finish");
        }
    }

    /**
     * sleep the current thread
     *
     * @param timeoutMs timeout
     * @return false if interrupted, otherwise true
     */
    @Keep
    public static boolean sleep(int timeoutMs) {
        String activityId = UUID.randomUUID().toString();
        RingLightCaseUtil.isDeviceIdle();
        Logger.info("FGC_TAG", activityId + "# sleep start :" + timeoutMs + "ms");
        try {
            // A negative timeout throws IllegalArgumentException, which is not caught.
            Thread.sleep(timeoutMs);
        } catch (InterruptedException e) {
            // Interruption returns false and leaves the interrupt status cleared.
            return false;
        } finally {
            Logger.info("FGC_TAG", activityId + "# sleep finish");
        }
        return true;
    }
}
