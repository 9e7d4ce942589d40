/*
 * Schedules alarms through AlarmManager with static wrappers, each of which hands its arguments to
 * a nested helper class marked with the API level its platform call needs (19, 21 or 23). The
 * wrappers do no version check of their own, so a caller must already be on the level the chosen
 * helper requires. The alarm-clock path is the only one that chains two helper calls: it first
 * builds the info object, then schedules it.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * Helper for accessing features in {@link AlarmManager}.
 */
public final class AlarmCompat {

  /**
   * Compatibility version of {@link AlarmManager#setAlarmClock(AlarmManager.AlarmClockInfo,
   * PendingIntent)}.
   */
  @SuppressLint("MissingPermission")
  public static void setAlarmClock(
      @NonNull AlarmManager alarmManager,
      long triggerTime,
      @NonNull PendingIntent showIntent,
      @NonNull PendingIntent operation) {
    // The showIntent becomes the intent stored inside the AlarmClockInfo, while operation is the
    // intent fired when the alarm goes off.
    AlarmClockApi21.setAlarmClock(
        alarmManager, AlarmClockApi21.createAlarmClockInfo(triggerTime, showIntent), operation);
  }

  /**
   * Compatibility version of {@link AlarmManager#setAndAllowWhileIdle(int, long, PendingIntent)}.
   */
  public static void setAndAllowWhileIdle(
      @NonNull AlarmManager alarmManager,
      int type,
      long triggerAtMillis,
      @NonNull PendingIntent operation) {
    // Needs API 23, the level set on AlarmImplApi23.
    AlarmImplApi23.setAndAllowWhileIdle(
        alarmManager, type, triggerAtMillis, operation);
  }

  /** Compatibility version of {@link AlarmManager#setExact(int, long, PendingIntent)}. */
  public static void setExact(
      @NonNull AlarmManager alarmManager, int type, long triggerAtMillis, @NonNull PendingIntent operation) {
    // Needs API 19, the level set on ExactAlarmApi19.
    ExactAlarmApi19.setExact(alarmManager, type, triggerAtMillis, operation);
  }

  /**
   * Compatibility version of {@link AlarmManager#setExactAndAllowWhileIdle(int, long,
   * PendingIntent)}.
   */
  public static void setExactAndAllowWhileIdle(
      @NonNull AlarmManager alarmManager,
      int type,
      long triggerAtMillis,
      @NonNull PendingIntent operation) {
    AlarmImplApi23.setExactAndAllowWhileIdle(alarmManager, type, triggerAtMillis, operation);
  }

  @RequiresApi(19)
  public static class ExactAlarmApi19 {

    /**
     * Kept as a separate, non-inlined method so the call to the newer platform method stays inside
     * this API 19 class.
     */
    @DoNotInline
    public static void setExact(
        AlarmManager alarmManager, int type, long trigger, PendingIntent operation) {
      alarmManager.setExact(type, trigger, operation);
    }
  }

  @RequiresApi(23)
  public static class AlarmImplApi23 {

    @DoNotInline
    public static void setAndAllowWhileIdle(
        AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
      alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
    }

    @DoNotInline
    public static void setExactAndAllowWhileIdle(
        AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
      alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
    }
  }

  @RequiresApi(21)
  public static class AlarmClockApi21 {

    @DoNotInline
    public static AlarmManager.AlarmClockInfo createAlarmClockInfo(
        long triggerTime, PendingIntent operation) {
      return new AlarmManager.AlarmClockInfo(triggerTime, operation);
    }

    @DoNotInline
    public static void setAlarmClock(
        AlarmManager alarmManager, Object alarmClockInfo, PendingIntent operation) {
      // The info is typed as Object in the signature and cast back here; passing anything other
      // than an AlarmClockInfo throws ClassCastException.
      alarmManager.setAlarmClock((AlarmManager.AlarmClockInfo) alarmClockInfo, operation);
    }
  }
}
