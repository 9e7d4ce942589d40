// Stand-in for the EMUI host system's HwTelephonyManager: this machine has no such telephony
// service, so getDefault() gives null, as on a system without it.
package android.telephony;

public abstract class HwTelephonyManager {
    public static HwTelephonyManager getDefault() {
        return null;
    }

    public abstract int getDefault4GSlotId();

    public abstract int getServiceAbility(int slotId, int type);

    public abstract void setServiceAbility(int slotId, int type, int ability);
}
