/*
 * Exposes game-related switches and screen-brightness control as actions for the engine. Each game
 * switch writes ON_VALUE (1) or OFF_VALUE (2) to a Settings.Secure key through the application's
 * ContentResolver, then logs the boolean that putInt returns. When no application Context is
 * available, the switch logs an error and writes nothing. The overloads taking an Event and a
 * JSObject ignore both arguments and delegate to the parameterless method of the same name. A
 * brightness change first forces the brightness mode to manual, then passes the level to
 * SettingsCommands.
 */
package com.huawei.wisefunction.action;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fgc.service.LogUtil;
import com.huawei.wisefunction.action.bean.ActionMsg;
import com.huawei.wisefunction.action.util.SettingsCommands;
import com.huawei.wisefunction.action.util.InputParameterParser;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * setting manager related api execution.
 *
 */
public class GameSet extends AbstractAction {
    /**
     * Secure setting keys written by the switches below; each key only ever receives ON_VALUE or
     * OFF_VALUE from this class.
     */
    public static final String DND_MODE_KEY = "game_dnd_mode";
    public static final String POWER_SAVE_MODE_KEY = "game_power_save_mode";
    public static final String GESTURE_DISABLED_MODE_KEY = "game_gesture_disabled_mode";
    public static final String TRIPLE_FINGER_KEY = "game_triple_finger";
    public static final String KEY_CONTROL_MODE_KEY = "game_key_control_mode";
    public static final String DEEP_NODISTURB_MODE_KEY = "game_deep_nodisturb_mode";
    /**
     * Off is encoded as 2, not 0, so a key holding 0 matches neither constant.
     */
    public static final int ON_VALUE = 1;
    public static final int OFF_VALUE = 2;

    /**
     * Writes ON_VALUE to DND_MODE_KEY, using the pattern shared by every game switch: get the
     * application Context, return after an error log if it is null, then write and log the result.
     */
    public void gameZenModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // putInt returns false when the write fails, but the result is only logged, so callers get
        // no signal of failure.
        LogUtil.logMessage("call game mode on is ", android.provider.Settings.Secure.putInt
                (resolver, DND_MODE_KEY, ON_VALUE), "FGC_Action");
    }

    public void gameZenModeOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game mode off is ", android.provider.Settings.Secure.putInt(resolver, DND_MODE_KEY, OFF_VALUE),
                "FGC_Action");
    }

    /**
     * Turning speed-up on writes OFF_VALUE to POWER_SAVE_MODE_KEY, and gameSpeedUpOff writes
     * ON_VALUE. This pair is inverted, while every other On method here writes ON_VALUE.
     */
    public void gameSpeedUpOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game power save mode on is ", android.provider.Settings.Secure.putInt(resolver, POWER_SAVE_MODE_KEY, OFF_VALUE),
                "FGC_Action");
    }

    public void gameSpeedUpOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game power save mode off is ", android.provider.Settings.Secure.putInt(resolver, POWER_SAVE_MODE_KEY, ON_VALUE),
                "FGC_Action");
    }

    public void gameTripleFingerOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game triple finger on is ", android.provider.Settings.Secure.putInt(resolver, TRIPLE_FINGER_KEY, ON_VALUE),
                "FGC_Action");
    }

    public void gameTripleFingerOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game triple finger off is ", android.provider.Settings.Secure.putInt(resolver, TRIPLE_FINGER_KEY, OFF_VALUE),
                "FGC_Action");
    }

    /**
     * Same write-and-log pattern for KEY_CONTROL_MODE_KEY; the On and Off pair differ only in the
     * value written.
     */
    public void gameKeyControlModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game key control mode on is ",
                android.provider.Settings.Secure.putInt(resolver, KEY_CONTROL_MODE_KEY, ON_VALUE),
                "FGC_Action");

    }

    public void gameKeyControlModeOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game key control mode off is ",
                android.provider.Settings.Secure.putInt(resolver, KEY_CONTROL_MODE_KEY, OFF_VALUE),
                "FGC_Action");

    }

    public void gameGestureDisabledModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call gesture disabled mode on is ",
                android.provider.Settings.Secure.putInt(resolver, GESTURE_DISABLED_MODE_KEY, ON_VALUE),
                "FGC_Action");
    }

    public void gameGestureDisabledModeOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call gesture disabled mode off is ",
                android.provider.Settings.Secure.putInt(resolver, GESTURE_DISABLED_MODE_KEY, OFF_VALUE),
                "FGC_Action");
    }

    /**
     * DEEP_NODISTURB_MODE_KEY is a separate key from DND_MODE_KEY, so the two modes are switched
     * independently by their own methods.
     */
    public void gameDeepNodisturbModeOn() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game deep nodisturb mode on is ",
                android.provider.Settings.Secure.putInt(resolver, DEEP_NODISTURB_MODE_KEY, ON_VALUE),
                "FGC_Action");
    }

    public void gameDeepNodisturbModeOff() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "application get is null");
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        LogUtil.logMessage("call game deep no disturb mode off is ",
                android.provider.Settings.Secure.putInt(resolver, DEEP_NODISTURB_MODE_KEY, OFF_VALUE),
                "FGC_Action");
    }

    /**
     * switch to auto mode
     */
    @SuppressWarnings("Unused")
    public void setScreenAutoMode() {
        // get application
        Context context = AndroidUtil.getApplication();
        // Without an application Context there is no resolver, so the mode is left unchanged.
        if (context == null) {
            Logger.error("FGC_Action", "setScreenManualMode fail: get application error!");
            return;
        }

        // get content resolver
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Logger.error("FGC_Action", "setScreenManualMode fail: get content resolver error!");
            return;
        }

        // Only a current mode of manual is switched to automatic; if the mode is already
        // automatic, nothing is written.
        try {
            int currentValue = android.provider.Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            // change mode to auto
            if (currentValue == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                // changing mode will make brightness change automatically
                android.provider.Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

            }

        } catch (Settings.SettingNotFoundException e) {
            // A missing brightness-mode setting is only logged, and the method returns without
            // writing it.
            Logger.error("FGC_Action", "setting not found Settings.SettingNotFoundException");
        }
    }

    /**
     * set screen brightness
     *
     * @param brightness   target brightness
     */
    @SuppressWarnings("Unused")
    public void setScreenBrightness(@ActionMsg.ParametersMatch(key = "brightness") int brightness) {
        // Manual mode is forced before the write so automatic brightness does not override the
        // explicit level. No range check is made on brightness here.
        setScreenManualMode();
        SettingsCommands.setBrightness(brightness);
    }

    /**
     * Mirror of setScreenAutoMode: it switches only from automatic to manual and leaves any other
     * stored value untouched. It is final and is called by both setScreenBrightness overloads
     * before the brightness write.
     */
    public final void setScreenManualMode() {
        // get application
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "setScreenManualMode fail: get application error!");
            return;
        }

        // get content resolver
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Logger.error("FGC_Action", "setScreenManualMode fail: get content resolver error!");
            return;
        }

        try {
            int currentValue = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            // change mode to manual
            if (currentValue == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // should change mode manually
                Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.error("FGC_Action", "setting not found Settings.SettingNotFoundException");
        }
    }

    /**
     * Engine entry points: each ignores event and actionObj, so these switches take no input
     * parameters.
     */
    @SuppressWarnings("Unused")
    public void gameZenModeOn(Event event, final JSObject actionObj) {
        gameZenModeOn();
    }

    @SuppressWarnings("Unused")
    public void gameZenModeOff(Event event, final JSObject actionObj) {
        gameZenModeOff();
    }

    @SuppressWarnings("Unused")
    public void gameSpeedUpOn(Event event, final JSObject actionObj) {
        gameSpeedUpOn();
    }

    @SuppressWarnings("Unused")
    public void gameSpeedUpOff(Event event, final JSObject actionObj) {
        gameSpeedUpOff();
    }

    @SuppressWarnings("Unused")
    public void gameTripleFingerOn(Event event, final JSObject actionObj) {
        gameTripleFingerOn();
    }

    @SuppressWarnings("Unused")
    public void gameTripleFingerOff(Event event, final JSObject actionObj) {
        gameTripleFingerOff();
    }

    @SuppressWarnings("Unused")
    public void gameKeyControlModeOn(Event event, final JSObject actionObj) {
        gameKeyControlModeOn();
    }

    @SuppressWarnings("Unused")
    public void gameKeyControlModeOff(Event event, final JSObject actionObj) {
        gameKeyControlModeOff();
    }

    @SuppressWarnings("Unused")
    public void gameGestureDisabledModeOn(Event event, final JSObject actionObj) {
        gameGestureDisabledModeOn();
    }

    @SuppressWarnings("Unused")
    public void gameGestureDisabledModeOff(Event event, final JSObject actionObj) {
        gameGestureDisabledModeOff();
    }

    @SuppressWarnings("Unused")
    public void gameDeepNodisturbModeOn(Event event, final JSObject actionObj) {
        gameDeepNodisturbModeOn();
    }

    @SuppressWarnings("Unused")
    public void gameDeepNodisturbModeOff(Event event, final JSObject actionObj) {
        gameDeepNodisturbModeOff();
    }

    @SuppressWarnings("Unused")
    public void setScreenAutoMode(Event event, final JSObject actionObj) {
        setScreenAutoMode();
    }

    @SuppressWarnings("Unused")
    public void setScreenBrightness(Event event, final JSObject actionObj) {
        JSONObject inputParams = InputParameterParser.parseInputObject(actionObj);
        // Default kept when the key is absent, when the value is not a String (a numeric JSON
        // value included), or when parsing fails.
        int brightness = 50;
        if (inputParams.containsKey("brightness")) {
            Object rawValue = inputParams.get("brightness");
            if (rawValue instanceof String) {
                String brightnessStr = (String) rawValue;
                try {
                    // The value is parsed as a float and then truncated toward zero, so "75.9"
                    // becomes 75 and "-0.5" becomes 0.
                    brightness = (int) Float.parseFloat(brightnessStr);
                } catch (NumberFormatException e) {
                    Logger.error("FGC_Action", "NumberFormatException");
                }
            }
        }

        // Same order as the annotated overload: set manual mode first, then write the brightness.
        setScreenManualMode();
        SettingsCommands.setBrightness(brightness);
    }

}
