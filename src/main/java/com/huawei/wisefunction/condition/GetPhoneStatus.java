/*
 * Decides whether the phone is free by checking selected device states after an optional delay.
 * eval parses a JSON string, waits for timeInterval seconds via JobAlarmService, then runs the
 * checks named in checkItems, or all four when no array is given. It fails on the first check that
 * reports the device busy or not worn. The audio and call checks read a system service from the
 * application and treat a missing service as not busy.
 */
package com.huawei.wisefunction.condition;

import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.huawei.android.bluetooth.BtTwsWearDetectionEx;
import com.huawei.wisefunction.action.InfoLogger;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Check TWS wear state and call, media and tts stream states by android api */
public class GetPhoneStatus {
  public static final String TWS_WEAR_STATE = "twsWearState";
  public static final String TELEPHONE = "telephone";
  public static final String MEDIA = "media";
  public static final String TTS = "tts";

  public final boolean isMediaBusy() {
    Object sysAudioManager =
        AndroidUtil.getApplication().getSystemService("audio");
    if (!(sysAudioManager instanceof AudioManager)) {
      return false;
    }
    if (((AudioManager) sysAudioManager).isMusicActive()) {
      Logger.info("FGC_Condition","media stream is busy");
      return true;
    }
    return false;
  }

  public final boolean isAudioStreamActive(int mode, int music) {
    try {
      // AudioSystem is reached by reflection; a failed lookup or invocation, or a result that is
      // not Boolean, counts as inactive.
      Class<?> clazz = Class.forName("android.media.AudioSystem");
      Method classMethod =
          clazz.getMethod(
              "isStreamActive", new Class[]{int.class, int.class});
      Object returnObj = classMethod.invoke(null, new Object[]{mode, music});
      if (!(returnObj instanceof Boolean)) {
        Logger.error("FGC_Condition","illegal stream state");
        return false;
      }
      return (Boolean) returnObj;
    } catch (ClassNotFoundException
        | NoSuchMethodException
        | IllegalAccessException
        | InvocationTargetException e) {
      Logger.error("FGC_Condition","invoke AudioSystem method failed");
    }
    return false;
  }

  public final boolean isNotTwsWorn() {
    // Only state 1 counts as worn; every other returned value fails the check.
    int twsWearState = BtTwsWearDetectionEx.getTwsWearState(null, 0);
    if (twsWearState == 1) {
      Logger.info("FGC_Condition","TWS Wear is IN");
      return false;
    } else {
      InfoLogger.logInfoWithNumber("TWS Wear state#", twsWearState, "FGC_Condition");
      return true;
    }
  }

  public final boolean isCallBusy() {
    Object sysTelephonyManager =
        AndroidUtil.getApplication().getSystemService("phone");
    if (!(sysTelephonyManager instanceof TelephonyManager)) {
      return false;
    }
    int callState = ((TelephonyManager) sysTelephonyManager).getCallState();
    if (callState == TelephonyManager.CALL_STATE_OFFHOOK
        || callState == TelephonyManager.CALL_STATE_RINGING) {
      Logger.info("FGC_Condition","call stream is busy");
      return true;
    }
    // When the call state is neither offhook nor ringing, the result falls back to AudioSystem
    // stream activity for the arguments 0, 0.
    return isAudioStreamActive(0, 0);
  }

  public final boolean isTtsBusy() {
    Object sysTelephonyManager =
            AndroidUtil.getApplication().getSystemService("audio");
    if (!(sysTelephonyManager instanceof AudioManager)) {
      return false;
    }
    boolean streamStatus = false;
    final List<AudioPlaybackConfiguration> configs = ((AudioManager) sysTelephonyManager)
            .getActivePlaybackConfigurations();
    for (AudioPlaybackConfiguration c: configs) {
      // Any active playback whose usage is 17 or 18 marks the tts stream busy, and the loop stops
      // at the first match.
      if (c.getAudioAttributes().getUsage() == 17 ||
              c.getAudioAttributes().getUsage() == 18) {
        streamStatus = true;
        break;
      }
    }
    if (streamStatus) {
      Logger.info("FGC_Condition","tts stream is busy");
      return true;
    }
    return false;
  }

  public boolean eval(JSObject event, String checkItems) {
    Object parsedObj;
    try {
      // Malformed JSON becomes null and fails the condition, like any input that is not a JSON
      // object.
      parsedObj = JSON.parse(checkItems);
    } catch (JSONException e) {
      parsedObj = null;
    }
    if (!(parsedObj instanceof Map)) {
      Logger.error("FGC_Condition","can not parse param");
      return false;
    }
    Map itemMap = (Map) parsedObj;

    Object timeIntervalObj = itemMap.get("timeInterval");
    if (timeIntervalObj instanceof Number) {
      Number timeInterval = (Number) timeIntervalObj;
      Logger.info("FGC_Condition","GetPhoneStatus delay#" + timeInterval);
      // Blocks the calling thread; timeInterval is in seconds and truncated first, so 2.5 waits
      // 2000 ms.
      JobAlarmService.waitForTimeout(timeInterval.intValue() * 1000L);
    } else {
      Logger.warn("FGC_Condition","timeInterval is not number");
    }

    Object checkItemsObj = itemMap.get("checkItems");

    List<String> items;
    if (checkItemsObj instanceof JSONArray) {
      JSONArray checkItemsArray = (JSONArray) checkItemsObj;
      // A checkItems array limits the checks to the names it lists; unknown names are ignored, and
      // an empty array makes eval return true.
      items = checkItemsArray.toJavaList(String.class);
    } else {
      items = Arrays.asList(TWS_WEAR_STATE, TELEPHONE, MEDIA, TTS);
    }
    // Checks run in this fixed order and stop at the first failure, so later states are not
    // queried.
    if (items.contains(TWS_WEAR_STATE) && isNotTwsWorn()) {
      return false;
    }
    if (items.contains(TELEPHONE) && isCallBusy()) {
      return false;
    }
    if (items.contains(MEDIA) && isMediaBusy()) {
      return false;
    }
    if (items.contains(TTS) && isTtsBusy()) {
      return false;
    }
    return true;
  }
}
