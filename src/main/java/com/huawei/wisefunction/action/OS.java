/*
 * Exposes phone-control actions to the action engine: ringer and vibrate modes, do-not-disturb,
 * airplane mode, the wireless transmit switch, deeplinks, notifications, timed sleeps and spoken
 * battery reports. Many actions come in two shapes. An (Event, JSObject) entry point parses the
 * input object with InputParameterParser, checks for the keys it needs, and hands the values to a
 * typed overload whose parameters carry ParametersMatch keys. Most actions fetch the application
 * context from AndroidUtil and return early, usually after a log line, when the context or a
 * needed system service is missing. Notifications share a builder helper and postNotification,
 * which registers the channel before posting.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.InfoLogger;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.api.PhoneControlApi;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.DeeplinkInvoker;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.action.util.SettingsCommands;
import com.huawei.wisefunction.action.util.TtsProxy;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.engine.R;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.NetworkUtil;
import com.huawei.wisefunction.util.RingLightCaseUtil;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Date;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

/**
 * Holds no instance fields besides constants, so calls on the same instance share no state beyond
 * the lock taken by getAppName.
 */
public class OS extends AbstractAction implements PhoneControlApi {
    /**
     * Battery percentage below which speakLowBattery picks the low-battery tip text instead of the
     * plain battery tip. It is separate from the caller's threshold, which decides whether
     * anything is spoken at all.
     */
    public static final int LOW_BATTERY_THRESHOLD = 50;
    /**
     * Channel id used by both notification builders and by postNotification, so the channel
     * registered there is the one every notice posts to.
     */
    public static final String DEFAULT_CHANNEL_ID = "default";
    /**
     * Floor applied by zenModeOn: any parsed period smaller than this is raised to it before
     * reaching SettingsCommands.
     */
    public static final int MIN_ZEN_MODE_MINUTES = 60;

    /**
     * Ignores both arguments and returns the wireless charge property read by RingLightCaseUtil,
     * not the percentage computed by getBatteryLevel.
     */
    public int battery(Event event, JSObject inputObject) {
        return RingLightCaseUtil.getWirelessChargeProperty();
    }

    /**
     * Returns false without touching the switch when no application context exists; otherwise the
     * result is whatever RingLightCaseUtil reports for disabling it.
     */
    public boolean closeWirelessTxSwitch() {
        Application context = AndroidUtil.getApplication();

        if (null == context) {
            Logger.error("FGC_Action", "illegal context");
            return false;
        }

        return RingLightCaseUtil.disableWirelessTxSwitch(context);
    }

    /**
     * Behaves like the no-argument overload; the event and input object are not read.
     */
    public boolean closeWirelessTxSwitch(Event event, JSObject inputObject) {
        Application context = AndroidUtil.getApplication();

        if (null == context) {
            Logger.error("FGC_Action", "illegal context");
            return false;
        }

        return RingLightCaseUtil.disableWirelessTxSwitch(context);
    }

    public void closeZenMode(Event event, JSObject inputObject) {
        closeZenMode();
    }

    /**
     * Both "name" and "url" must be present. "name" is first looked up in EngineConfig, and a
     * non-empty configured value replaces the input url, so configuration can redirect a deeplink
     * without changing the caller. For example, if "music" is configured, that url is used;
     * otherwise the input url is used.
     */
    public JSObject deeplink(Event event, JSObject inputObject) throws FgcActionException {

        JSONObject object = InputParameterParser.parseInputObject(inputObject);
        String result = "";
        if (object.containsKey("name") && object.containsKey("url")) {

            String key = object.getString("name"); // IP中url的key值
            // 根据key获取url
            String url = EngineConfig.InstanceHolder.getInstance().getString(key);
            if (TextUtils.isEmpty(url)) {
                // 默认使用IP中的url
                url = object.getString("url");
            }

            // 通过deeplink打开三方应用
            DeeplinkInvoker invokerHelper = DeeplinkInvoker.getInstance();

            // The optional "timeout" string is turned into a wait time by parseWaitMs; what an
            // absent value maps to is decided there.
            String timeout = object.getString("timeout");
            long waitMs = invokerHelper.parseWaitMs(timeout);
            DeeplinkInvoker.InstanceHolder.getInstance().invokeDeeplink(key, url, waitMs);

            // Check Network.
            if (NetworkUtil.isNetworkUnavailable()) {
                Logger.info("FGC_Action", "deeplink network not available");
            }

            // Success returns an empty JSObject. Missing parameters fall through to a JSObject
            // built from the empty result string.
            return new JSObject();
        } else {
            Logger.info("FGC_Action", "deeplink parameter error");
        }

        return new JSObject(result);
    }

    public void flightModeOff(Event event, JSObject inputObject) {
        flightModeOff();
    }

    public void flightModeOn(Event event, JSObject inputObject) {
        flightModeOn();
    }

    /**
     * Sets the normal ringer only when the current mode differs, so an already normal ringer
     * causes no system call. A SecurityException from the audio service is logged and swallowed,
     * leaving the mode unchanged.
     */
    public void ringModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "ring on.illegal context");
            return;
        }

        Object object = context.getSystemService(Context.AUDIO_SERVICE);
        if (object instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) object;
            int ringMode = audioManager.getRingerMode();
            if (AudioManager.RINGER_MODE_NORMAL != ringMode) {
                Logger.info("FGC_Action", "ring on.use audio manager");
                try {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } catch (SecurityException e) {
                    Logger.error("FGC_Action", "ring on.SecurityException");
                }
            }
        } else {
            Logger.error("FGC_Action", "ring on.illegal audio service");
        }
    }

    /**
     * Returns false both for a non-silent ringer and for a missing context or service; see the
     * typed overload.
     */
    public boolean isSilentRingerMode(Event event, JSObject inputObject) {
        return isSilentRingerMode();
    }

    /**
     * All three keys "text", "title" and "click" must be present; otherwise nothing is posted and
     * only a log line is written. Uses the three-argument overload, which takes the title as given
     * instead of parsing the text as JSON.
     */
    public void notice(Event event, JSObject inputObject) {
        JSONObject input = InputParameterParser.parseInputObject(inputObject);
        if (input.containsKey("text") && input.containsKey("title") && input.containsKey("click")) {
            String text = input.getString("text");
            String title = input.getString("title");
            String click = input.getString("click");
            notice(text, title, click);
        } else {
            Logger.info("FGC_Action", "notice inputParameters error!");
        }
    }

    public void openZenMode(Event event, JSObject inputObject) {
        openZenMode();
    }

    public boolean openWirelessTxSwitch(Event event, JSObject inputObject) {
        Application context = AndroidUtil.getApplication();

        if (null == context) {
            Logger.error("FGC_Action", "illegal context");
            return false;
        }
        return RingLightCaseUtil.enableWirelessTxSwitch(context);
    }

    public void ringerModeOff(Event event, JSObject inputObject) {
        ringerModeOff();
    }

    public void ringerModeOn(Event event, JSObject inputObject) {
        ringerModeOn();
    }

    public void silentRingerModeOff(Event event, JSObject inputObject) {
        silentRingerModeOff();
    }

    /**
     * Current wall-clock time, taken from System.currentTimeMillis at the moment of the call.
     */
    public Date time() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Logs the requested "time" value through InfoLogger. A missing key only logs a parameter
     * error.
     */
    public void delay(Event event, JSObject inputObject) {
        JSONObject object = InputParameterParser.parseInputObject(inputObject);
        if (object.containsKey("time")) {
            String time = object.getString("time");
            InfoLogger.logInfo("#delay time: ", time, "FGC_Action");
        } else {
            Logger.info("FGC_Action", "# delay parameter error");
        }
    }

    /**
     * Yields JSObject(true) only when the typed sleep finished. It yields JSObject(false) when
     * "time" is missing, fails to parse, or the wait is interrupted.
     */
    public JSObject sleep(Event event, JSObject inputObject) {
        JSONObject object = InputParameterParser.parseInputObject(inputObject);
        if (object.containsKey("time")) {
            String time = object.getString("time");
            return new JSObject(sleep(time));
        } else {
            Logger.error("FGC_Action", "parameters error, lack of time parameter!");
        }

        return new JSObject(false);
    }

    /**
     * A missing "thresh" returns JSObject("") and nothing is spoken. Otherwise it wraps the typed
     * result, which is 0 unless that method throws.
     */
    public JSObject speakLowBattery(Event event, JSObject inputObject) throws FgcActionException {
        JSONObject object = InputParameterParser.parseInputObject(inputObject);
        if (object.containsKey("thresh")) {
            int thresh = object.getInteger("thresh");
            return new JSObject(speakLowBattery(thresh));
        } else {
            Logger.info("FGC_Action", "speakLowBattery# parameters error");
        }

        return new JSObject("");
    }

    /**
     * Mirrors ringModeOn for vibrate mode: it skips the call when already vibrating and swallows a
     * SecurityException after logging it.
     */
    public void vibrateModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "vibrate on.illegal context");
            return;
        }

        Object object = context.getSystemService(Context.AUDIO_SERVICE);
        if (object instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) object;
            int ringMode = audioManager.getRingerMode();
            if (AudioManager.RINGER_MODE_VIBRATE != ringMode) {
                Logger.info("FGC_Action", "vibrate on.use audio manager");
                try {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } catch (SecurityException e) {
                    Logger.error("FGC_Action", "vibrate on.SecurityException");
                }
            }
        } else {
            Logger.error("FGC_Action", "vibrate on.illegal audio service");
        }
    }

    /**
     * Passes "last" on as a string; numeric parsing and the minimum period are handled by the
     * typed overload.
     */
    public void zenModeOn(Event event, JSObject inputObject) {
        JSONObject object = InputParameterParser.parseInputObject(inputObject);
        if (object.containsKey("last")) {
            String last = object.getString("last");
            zenModeOn(last);
        } else {
            Logger.info("FGC_Action", "parameters error, lack of last parameter!");
        }
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * intent without keeping any registration. A null intent yields -210, which speakLowBattery
     * treats as a read failure.
     */
    public final int getBatteryLevel() {
        Intent intent = AndroidUtil.getApplication().registerReceiver(null,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == intent) {
            return -210;
        }

        SafeIntent batteryIntent = new SafeIntent(intent);
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Multiplying before dividing keeps integer precision: level 45, scale 100 gives 4500/100
        // = 45; level 90, scale 200 gives 45; level 1, scale 3 gives 33. Dividing first would give
        // 0 for any level below the scale.
        return 100 * level / scale;
    }

    @Override
    public void closeZenMode() {
        SettingsCommands.disableNoDisturb();
    }

    /**
     * Typed deeplink: name and url go to deeplinkUrl unchanged, so no config lookup or input
     * timeout applies here.
     */
    @Override
    public int deeplink(
            @ActionMsg.ParametersMatch(key = "name")
            String name,
            @ActionMsg.ParametersMatch(key = "url")
            String url) throws FgcActionException {
        return deeplinkUrl(name, url);
    }

    /**
     * Writes AIRPLANE_MODE_ON directly in Settings.Global and returns silently, without logging,
     * when there is no context. Nothing here catches an exception from putInt, so one would reach
     * the caller.
     */
    @Override
    public void flightModeOff() {
        Context context = AndroidUtil.getApplication();
        if (null == context) {
            return;
        }

        android.provider.Settings.Global.putInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0);
        Logger.info("FGC_Action", "call flight mode off");
    }

    /**
     * Same as flightModeOff but writes 1.
     */
    @Override
    public void flightModeOn() {
        Context context = AndroidUtil.getApplication();
        if (null == context) {
            return;
        }

        android.provider.Settings.Global.putInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 1);
        Logger.info("FGC_Action", "call flight mode on");
    }

    /**
     * A false result does not prove the ringer is audible, because a missing context or audio
     * service also yields false.
     */
    @Override
    public boolean isSilentRingerMode() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "is SILENT.illegal context");
            return false;
        }

        Object object = context.getSystemService(Context.AUDIO_SERVICE);
        if (object instanceof AudioManager) {
            AudioManager audioManager = (AudioManager) object;
            Logger.info("FGC_Action", "is SILENT.get ringer mode");
            return AudioManager.RINGER_MODE_SILENT == audioManager.getRingerMode();
        }

        Logger.error("FGC_Action", "is SILENT.illegal audio service");
        return false;
    }

    /**
     * The text may be a JSON description that fastjson maps onto UI.ResponseToUI, giving the
     * title, brief, details and click target.
     */
    public void notice(
            @ActionMsg.ParametersMatch(key = "text")
            String text,
            @ActionMsg.ParametersMatch(key = "click")
            String click) {
        // Defaults apply when the text is not JSON: the title comes from the notice string
        // resource, brief and details are both the raw text, and there is no click target.
        String title = AndroidUtil.getStringById(R.string.notice);
        String brief = text;
        String details = text;
        String clickUrl = null;
        // the text may carry a JSON description of the notification
        try {
            // A parse that yields null aborts without posting. A parse that throws is caught, so
            // the defaults stay in place and plain text still posts as a notice.
            UI.ResponseToUI response = JSON.parseObject(text, UI.ResponseToUI.class);
            if (response == null) {
                Logger.error("FGC_Action", "illegal UI.ResponseToUI");
                return;
            }
            title = response.getTitle();
            brief = response.getBrief();
            details = response.getDetails();
            clickUrl = response.getClickUrl();
        } catch (Exception e) {
            Logger.error("FGC_Action", "notice#Exception");
        }
        // An empty brief, whether from the raw text or from the parsed object, suppresses the
        // notification.
        if (TextUtils.isEmpty(brief)) {
            return;
        }
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            return;
        }
        NotificationCompat.Builder builder = createNotificationBuilder(context, title, brief);
        // Expanded big text is added only when details say more than the brief; empty details, or
        // details equal to the brief, leave just the collapsed text.
        if (!TextUtils.isEmpty(details) && !details.equals(brief)) {
            // expanded text shown when the details differ from the brief
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(details);
            builder.setStyle(style);
        }
        if (clickUrl != null) {
            Intent clickIntent = new Intent();
            // The click URL becomes the intent action, not its data. FLAG_ACTIVITY_SINGLE_TOP
            // reuses a matching activity already on top of the stack.
            clickIntent.setAction(clickUrl);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(clickIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each later notice update the same
            // PendingIntent slot instead of creating a new one.
            builder.setContentIntent(stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null));
        }
        postNotification(context, builder);
    }

    /**
     * Uses title and text as given. Tapping opens this package's launcher activity in a fresh
     * task, and setAutoCancel removes the notification on tap.
     */
    public void notice(
            @ActionMsg.ParametersMatch(key = "text")
            String text,
            @ActionMsg.ParametersMatch(key = "title")
            String title,
            @ActionMsg.ParametersMatch(key = "click")
            String click) {
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            return;
        }
        // Builds the same base notification as createNotificationBuilder does, then adds the
        // launch intent and auto-cancel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        // icon, title and text of the notification
        builder.setSmallIcon(R.drawable.ic_hilink);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(NotificationCompat.CATEGORY_SYSTEM);
        // setPackage limits the ACTION_MAIN and CATEGORY_LAUNCHER resolution to this app, so the
        // tap opens this app and not some other launcher activity.
        Intent eventLaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // NEW_TASK is needed because the activity starts outside an activity context. CLEAR_TASK
        // discards any existing task of the app before launching.
        eventLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE stops whoever holds the PendingIntent from changing the wrapped intent;
        // Android 12 and later require either it or FLAG_MUTABLE.
        PendingIntent eventLaunchIntent = PendingIntent.getActivity(context,
                0,
                eventLaunch,
                PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(eventLaunchIntent);
        builder.setAutoCancel(true);
        postNotification(context, builder);
    }

    /**
     * Each call creates a new Bluetooth action and delegates to it, so no connection state is kept
     * in this class.
     */
    public int bluetoothConnect(
            @ActionMsg.ParametersMatch(key = "device")
            String key) throws FgcActionException {
        Bluetooth bluetooth = new Bluetooth();
        return bluetooth.bluetoothConnect(key);
    }

    public JSObject bluetoothConnect(Event event, JSObject inputObject) throws FgcActionException {
        Bluetooth bluetooth = new Bluetooth();
        return bluetooth.bluetoothConnect(event, inputObject);
    }

    @Override
    public void openZenMode() {
        SettingsCommands.enableNoDisturb();
    }

    /**
     * Forwards to silentRingerModeOff, so it sets the normal ringer and is subject to the same
     * notification-policy access check.
     */
    @Override
    public void ringerModeOff() {
        silentRingerModeOff();
    }

    /**
     * Forwards to silentRingerModeOn with force set; see that method for the access check.
     */
    @Override
    public void ringerModeOn() {
        silentRingerModeOn(true);
    }

    /**
     * Notification policy access, the right to change do-not-disturb, is checked first. Without
     * it, the access settings screen opens and the ringer is left as is, so the action must be
     * repeated after the user grants access.
     */
    @Override
    public void silentRingerModeOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "SILENT off.illegal context");
            return;
        }

        Object object = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (object instanceof NotificationManager) {
            boolean granted = ((NotificationManager) object)
            .isNotificationPolicyAccessGranted();
            if (!granted) {
                Logger.info("FGC_Action", "SILENT off.not granted start activity");
                Intent intent = new Intent(
                android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                // The activity is started from the application context rather than an activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error("FGC_Action", "SILENT off.start activity#" + "ActivityNotFoundException");
                }
            } else {
                // With access granted, the normal ringer is set only when the current mode
                // differs. Unlike ringModeOn, a SecurityException here is not caught.
                Object serviceObject = context.getSystemService(Context.AUDIO_SERVICE);
                if (serviceObject instanceof AudioManager) {
                    AudioManager audioManager = (AudioManager) serviceObject;
                    int ringMode = audioManager.getRingerMode();
                    if (AudioManager.RINGER_MODE_NORMAL != ringMode) {
                        Logger.info("FGC_Action", "SILENT off.use audio manager");
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    } else {
                        Logger.info("FGC_Action", "SILENT on.been normal");
                    }
                } else {
                    Logger.error("FGC_Action", "SILENT off.illegal audio service");
                }
            }

        } else {
            Logger.error("FGC_Action", "SILENT off.illegal notification service");
        }
    }

    /**
     * Parses time as milliseconds for Thread.sleep and blocks the calling thread for that long.
     * For example, "1500" waits 1.5 s and returns true, while "1.5" or "" fail to parse and return
     * false at once.
     */
    @Override
    public boolean sleep(
            @ActionMsg.ParametersMatch(key = "time")
            String time) {
        try {
            int delay = Integer.parseInt(time);
            Thread.sleep(delay);
        } catch (NumberFormatException ex) {
            Logger.error("FGC_Action", "sleep#" + "NumberFormatException");
            return false;
        } catch (InterruptedException ex) {
            Logger.error("FGC_Action", "sleep#" + "InterruptedException");
            return false;
        }

        return true;
    }

    /**
     * Throws FgcActionException with code -210 when the battery cannot be read. It speaks when the
     * threshold is 100 or more, or the level is below it. With thresh 30 and level 25, it speaks
     * the low-battery tip because 25 < 50. With thresh 100 and level 80, it speaks the plain tip.
     * With thresh 30 and level 40, it stays silent.
     */
    public int speakLowBattery(
            @ActionMsg.ParametersMatch(key = "thresh")
            int lowBatteryThreshold) throws FgcActionException {
        int level = getBatteryLevel();
        if (level == -210) {
            throw new FgcActionException(-210, "getBatteryStatus fail");
        }

        if (lowBatteryThreshold >= 100 || level < lowBatteryThreshold) {
            String speakContent;
            if (level < LOW_BATTERY_THRESHOLD) {
                speakContent = AndroidUtil.getStringWithArgs(R.string.low_battery_tip, level);
            } else {
                speakContent = AndroidUtil.getStringWithArgs(R.string.battery_tip, level);
            }
            Logger.info("FGC_Action", "speakLowBattery# invoke speaker");
            TtsProxy.speak(speakContent);
        }

        // Returns 0 whether or not anything was spoken, so callers cannot tell the two cases apart
        // from the result.
        return 0;
    }

    /**
     * Parses last as a long; a non-numeric value returns without touching do-not-disturb. Values
     * below MIN_ZEN_MODE_MINUTES are raised: "30" becomes 60, "90" stays 90, and "abc" does
     * nothing.
     */
    @Override
    public void zenModeOn(
            @ActionMsg.ParametersMatch(key = "last")
            String last) {
        long period;
        try {
            period = Long.parseLong(last);
            period = period < MIN_ZEN_MODE_MINUTES ? MIN_ZEN_MODE_MINUTES : period;
        } catch (NumberFormatException ex) {
            // ignore exception
            return;
        }
        SettingsCommands.setNoDisturbPeriod(period);
    }

    /**
     * Creates a fresh Bluetooth action for each call, like the other Bluetooth delegates.
     */
    public int bluetoothConnectDevice(String device) throws FgcActionException {
        Bluetooth bluetooth = new Bluetooth();
        return bluetooth.bluetoothConnectDevice(device);
    }

    /**
     * Passes key and url unchanged to DeeplinkInvoker with a fixed 5000 ms wait, ignoring any
     * timeout. It returns 0 unless invokeDeeplink throws.
     */
    @Override
    public int deeplinkUrl(String key, String url) throws FgcActionException {
        String value = key;
        String uri = url;
        DeeplinkInvoker invokerHelper = DeeplinkInvoker.getInstance();
        invokerHelper.invokeDeeplink(value, uri, 5000L);
        return 0;
    }

    /**
     * Runs the same access check and settings-screen fallback as silentRingerModeOff. Without
     * force, an already silent ringer returns early with no call; otherwise the ringer ends in
     * silent mode.
     */
    @Override
    public void silentRingerModeOn(boolean force) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "SILENT on.illegal context");
            return;
        }

        Object object = context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (object instanceof NotificationManager) {
            boolean granted = ((NotificationManager) object)
                    .isNotificationPolicyAccessGranted();
            if (!granted) {
                Logger.info("FGC_Action", "SILENT on.not granted start activity");
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error("FGC_Action", "SILENT on.start activity#" + "ActivityNotFoundException");
                }
            } else {
                Object serviceObject = context.getSystemService(Context.AUDIO_SERVICE);
                if (serviceObject instanceof AudioManager) {
                    AudioManager audioManager = (AudioManager) serviceObject;
                    if (force) {
                        Logger.info("FGC_Action", "SILENT on.use audio manager force");
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    } else {
                        int ringMode = audioManager.getRingerMode();
                        if (AudioManager.RINGER_MODE_SILENT == ringMode) {
                            Logger.info("FGC_Action", "SILENT on.been silent");
                            return;
                        }

                        Logger.info("FGC_Action", "SILENT on.use audio manager");
                    }

                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    Logger.error("FGC_Action", "SILENT on.illegal audio service");
                }
            }

        } else {
            Logger.error("FGC_Action", "SILENT on.illegal notification service");
        }
    }

    /**
     * Reads this package's own label resource. When the package info cannot be fetched it returns
     * an empty string. Because the method is synchronized on the instance, concurrent callers of
     * the same OS object run it one at a time.
     */
    public final synchronized String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
        int labelRid = packageInfo.applicationInfo.labelRes;
        return context.getResources().getString(labelRid);
    }

    /**
     * Shared base for notices: small icon, title, text, default priority and system category on
     * DEFAULT_CHANNEL_ID. Callers add the style and content intent before posting.
     */
    public final NotificationCompat.Builder createNotificationBuilder(Context context, String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        // icon, title and text of the notification
        builder.setSmallIcon(R.drawable.ic_hilink);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(NotificationCompat.CATEGORY_SYSTEM);
        return builder;
    }

    /**
     * The channel name and description both come from getAppName, so an empty label gives an empty
     * channel name. Re-creating a channel with an existing id does not add a second channel.
     */
    public final void postNotification(Context context, NotificationCompat.Builder builder) {
        // get xmal file app_name
        String reportName = getAppName(context);
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, reportName,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(reportName);
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        // Returning here also skips the post, so a notice never goes to a channel that was not
        // registered.
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(channel);
        // The notification-id is required to publish a notification
        final int notificationId = 1;
        // A null tag with the fixed id 1 means each new notice replaces the previous one instead
        // of stacking beside it.
        NotificationManagerCompat.from(context).notify(null, notificationId, builder.build());
    }
}
