/*
 * Maps a subscription id to its SIM slot index, returning -1 for the id -1 or when the lookup
 * fails. API 29 and up use the public SubscriptionManager.getSlotIndex. Older levels reach a
 * non-public static method by reflection: getSlotIndex on API 26 to 28, getSlotId below that.
 */
package unnamed;

import android.os.Build;
import android.telephony.SubscriptionManager;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(22)
public class SubscriptionSlotCompat {
    /**
     * Filled on the first reflective lookup and reused afterwards; not synchronized, so concurrent
     * first calls may each look it up.
     */
    public static Method getSlotIndexMethod;

    public static int getSlotIndex(int i) {
        if (i == -1) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return SubscriptionSlotImpl.getSlotIndex(i);
        }
        // Below API 29 the method is not public, so it is reached through reflection.
        try {
            if (getSlotIndexMethod == null) {
                Method declaredMethod = SubscriptionManager.class.getDeclaredMethod(
                        Build.VERSION.SDK_INT >= 26 ? "getSlotIndex" : "getSlotId", Integer.TYPE);
                getSlotIndexMethod = declaredMethod;
                declaredMethod.setAccessible(true);
            }
            // The target is static, so the receiver is null; a null result is mapped to -1.
            Integer num = (Integer) getSlotIndexMethod.invoke(null, i);
            if (num != null) {
                return num.intValue();
            }
            return -1;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
            return -1;
        }
    }

    @RequiresApi(29)
    public static class SubscriptionSlotImpl {

        @DoNotInline
        public static int getSlotIndex(int i) {
            return SubscriptionManager.getSlotIndex(i);
        }
    }
}
