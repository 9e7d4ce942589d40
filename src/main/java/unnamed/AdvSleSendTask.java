/*
 * Writes a packet's raw bytes through the held SleSsapIf by first loading them into the packet's
 * payload entry. trySend rejects a null packet, null or empty bytes, or a null entry, then hands
 * the filled entry to writeEntry. It logs the packet status, byte count and result, and returns
 * the write outcome.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

public class AdvSleSendTask extends AdvSender<SleSsapEntryIf> {
    public static final String TAG = "zfb";
    public final SleSsapIf sleSsap;

    public AdvSleSendTask(SleSsapIf sleSsap2) {
        super("AdvSleSendTask");
        this.sleSsap = sleSsap2;
    }

    @Override
    public boolean trySend(Packet<SleSsapEntryIf> packet) {
        boolean isWriteSuccess = false;
        if (packet == null) {
            Log.warn(true, TAG, "Invalid packet data.");
            return false;
        }
        byte[] dataBytes = packet.getRawData();
        // An empty array is rejected like null, so nothing is written and false is returned.
        if (dataBytes == null || dataBytes.length == 0) {
            Log.warn(true, TAG, "Invalid dataBytes.");
            return false;
        }
        SleSsapEntryIf sleEntryData = packet.getPayload();
        if (sleEntryData == null) {
            Log.warn(true, TAG, "Invalid sle entry.");
            return false;
        }
        // The payload entry is changed in place, so the entry that is written carries this
        // packet's bytes.
        sleEntryData.setValue(dataBytes);
        boolean isWriteSuccess2 = writeEntry(sleEntryData);
        String str = TAG;
        Object[] objArr = new Object[6];
        objArr[0] = "Send package index";
        // The value logged under the "Send package index" label is the packet's getStatus.
        objArr[1] = packet.getStatus();
        objArr[2] = " package size: ";
        objArr[3] = Integer.valueOf(dataBytes.length);
        objArr[4] = " isWriteSuccess: ";
        if (isWriteSuccess2) {
            isWriteSuccess = true;
        }
        objArr[5] = Boolean.valueOf(isWriteSuccess);
        Log.info(true, str, objArr);
        return isWriteSuccess2;
    }

    public final boolean writeEntry(SleSsapEntryIf sleEntry) {
        if (sleEntry == null) {
            Log.warn(true, TAG, "Invalid sle entry.");
            return false;
        }
        Log.info(true, TAG, "writeEntry in");
        // A null sleSsap makes every write fail with false, even for a valid entry.
        if (this.sleSsap == null) {
            Log.warn(true, TAG, "Invalid sle ssap.");
            return false;
        } else if (this.sleSsap.writeEntry(sleEntry)) {
            return true;
        } else {
            Log.warn(true, TAG, "Write entry return false");
            return false;
        }
    }
}
