/*
 * Sends a packet's raw bytes over an SLE SSAP link. trySend checks the packet, its raw data and
 * its payload entry, copies the bytes into that entry as its value, and passes the entry to
 * writeEntry. writeEntry forwards it to the SleSsapIf given at construction. Every check that
 * fails logs a warning and returns false instead of throwing.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import huawei.sle.SleSsapEntryIf;
import huawei.sle.SleSsapIf;

public class AdvSleSendTask extends AdvSender<SleSsapEntryIf> {
    public static final String TAG = "zfb";
    public final SleSsapIf sleSsap;

    public AdvSleSendTask(SleSsapIf ssap) {
        super("AdvSleSendTask");
        this.sleSsap = ssap;
    }

    @Override
    public boolean trySend(Packet<SleSsapEntryIf> packet) {
        boolean isWriteSuccess = false;
        if (packet == null) {
            Log.warn(true, TAG, "Invalid packet data.");
            return false;
        }
        byte[] dataBytes = packet.getRawData();
        if (dataBytes == null || dataBytes.length == 0) {
            Log.warn(true, TAG, "Invalid dataBytes.");
            return false;
        }
        SleSsapEntryIf sleEntryData = packet.getPayload();
        if (sleEntryData == null) {
            Log.warn(true, TAG, "Invalid sle entry.");
            return false;
        }
        // The payload entry carries the data, so its value is overwritten with this packet's bytes
        // before the write.
        sleEntryData.setValue(dataBytes);
        boolean isWritten = writeEntry(sleEntryData);
        String tag = TAG;
        // Label and value parts alternate, so a 20-byte packet that writes successfully logs its
        // status, size 20 and isWriteSuccess true.
        Object[] logArgs = new Object[6];
        logArgs[0] = "Send package index";
        logArgs[1] = packet.getStatus();
        logArgs[2] = " package size: ";
        logArgs[3] = Integer.valueOf(dataBytes.length);
        logArgs[4] = " isWriteSuccess: ";
        if (isWritten) {
            isWriteSuccess = true;
        }
        logArgs[5] = Boolean.valueOf(isWriteSuccess);
        Log.info(true, tag, logArgs);
        return isWritten;
    }

    public final boolean writeEntry(SleSsapEntryIf sleEntry) {
        if (sleEntry == null) {
            Log.warn(true, TAG, "Invalid sle entry.");
            return false;
        }
        Log.info(true, TAG, "writeEntry in");
        // sleSsap is null when the constructor received null, and then no write is attempted.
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
