/*
 * Reads a telephony manager's subscription id and device id, choosing between public calls and
 * older paths by API level. The nested ApiNNImpl classes hold the newer calls, each in its own
 * class, and Api30Impl and Api26Impl are entered only after the matching SDK_INT check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TelephonyIds {
  public static Method getSubIdMethod;
  public static Method getDeviceIdMethod;

  @SuppressLint("SoonBlockedPrivateApi")
  public static int getSubId(@NonNull TelephonyManager telephonyManager) {
    // From API 30 the public getSubscriptionId is used. Earlier releases reach the hidden getSubId
    // through reflection.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return Api30Impl.getSubscriptionId(telephonyManager);
    }
    try {
      // The reflected Method is kept in a static field, so later calls skip the lookup and
      // setAccessible.
      if (getSubIdMethod == null) {
        getSubIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
        getSubIdMethod.setAccessible(true);
      }
      Integer subId = (Integer) getSubIdMethod.invoke(telephonyManager);
      // A null or -1 result counts as no usable id and drops through to the fallback below.
      if (subId != null && subId != -1) {
        return subId;
      }
    } catch (InvocationTargetException e) {
      // fallthrough
    } catch (IllegalAccessException e) {
      // fallthrough
    } catch (NoSuchMethodException e) {
      // fallthrough
    }
    // Returned when the reflective call throws or gives no usable id, so callers must treat this
    // value as "unknown".
    return 0x7FFFFFFF; // Integer.MAX_VALUE
  }

  @RequiresPermission("android.permission.READ_PHONE_STATE")
  @SuppressLint("MissingPermission")
  @Nullable
  public static String getDeviceId(@NonNull TelephonyManager telephonyManager) {
    // Uses getImei, which exists from API 26 and needs READ_PHONE_STATE; older releases use getDeviceId.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return Api26Impl.getImei(telephonyManager);
    }
    // Before API 26 the older getDeviceId() is called directly, and it still needs
    // READ_PHONE_STATE.
    return telephonyManager.getDeviceId();
  }

  @RequiresApi(30)
  public static class Api30Impl {
    @DoNotInline
    public static int getSubscriptionId(TelephonyManager telephonyManager) {
      return telephonyManager.getSubscriptionId();
    }
  }

  @RequiresApi(26)
  public static class Api26Impl {
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @SuppressLint("MissingPermission")
    @Nullable
    @DoNotInline
    public static String getImei(TelephonyManager telephonyManager) {
      return telephonyManager.getImei();
    }
  }

  @RequiresApi(23)
  public static class Api23Impl {
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    @SuppressLint("MissingPermission")
    @Nullable
    @DoNotInline
    public static String getDeviceIdForSlot(TelephonyManager telephonyManager, int slotIndex) {
      return telephonyManager.getDeviceId(slotIndex);
    }
  }
}
