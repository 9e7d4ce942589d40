/*
 * Packs byte payloads into Android Message objects and reads them back. The payload, a source byte
 * and an optional destination package name sit in the message's data Bundle. isInvalid, which is
 * true for a null message or an empty payload, gates most operations. updateMessage replaces the
 * payload while keeping its first two bytes as a header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import java.util.Optional;

public class TransportMessageUtil {
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_DEVICE = 2;

    public static final String TAG = "MessageUtil";

    /**
     * The whole message is stored as a parcelable under "message" in a new bundle.
     */
    public static Optional<Bundle> createTransportMessage(Message message) {
        if (isInvalid(message)) {
            HiLogUtil.logWarn(TAG, "createTransportMessage: invalid message");
            return Optional.empty();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        return Optional.of(bundle);
    }

    public static String getDstPackageName(Message message) {
        if (isInvalid(message)) {
            HiLogUtil.logWarn(TAG, "getDstPackageName failed, message is invalid");
            return "";
        }
        // A message without a destination entry yields "" rather than null.
        return message.getData().containsKey("dstPackageName")
                ? message.getData().getString("dstPackageName")
                : "";
    }

    public static byte[] getMessageData(Message message) {
        if (message == null) {
            HiLogUtil.logWarn(TAG, "getMessageData failed, message is null");
            return MessageConstants.EMPTY_BYTES;
        }
        // getByteArray returns null when the key is absent, so the result is normalised to
        // EMPTY_BYTES and callers can check its length directly.
        byte[] output = message.getData().getByteArray("extra_message_data");
        return output != null ? output : MessageConstants.EMPTY_BYTES;
    }

    public static byte getMessageSource(Message message) {
        if (message == null) {
            HiLogUtil.logWarn(TAG, "getMessageSource failed, message is null");
            return SOURCE_NONE;
        }
        // Bundle.getByte returns 0 for a missing key, which equals SOURCE_NONE.
        return message.getData().getByte("extra_message_source");
    }

    public static byte getFirstByte(Message message) {
        byte[] data = getMessageData(message);
        // -1 is returned when the payload has fewer bytes than the index needs, including an empty
        // payload.
        return data.length > 0 ? data[0] : -1;
    }

    public static byte getSecondByte(Message message) {
        byte[] data = getMessageData(message);
        return data.length > 1 ? data[1] : -1;
    }

    public static boolean isInvalid(Message message) {
        // A message built without payload data counts as invalid just like a null one.
        return message == null || getMessageData(message).length == 0;
    }

    public static Message obtainMessage(@Nullable byte[] data, byte messageSource) {
        Message message = Message.obtain();
        // With null data the returned message has no bundle set, so isInvalid reports it as
        // invalid.
        if (data == null) {
            HiLogUtil.logWarn(TAG, "obtainMessage data is null");
            return message;
        }

        Bundle bundle = new Bundle();
        bundle.putByteArray("extra_message_data", data);
        bundle.putByte("extra_message_source", messageSource);
        message.setData(bundle);
        return message;
    }

    public static Message obtainMessageWithPackage(byte[] data, byte messageSource, String
            destPackageName) {
        if (data == null) {
            HiLogUtil.logWarn(TAG, "obtainMessage data is null");
            return Message.obtain();
        }
        // The package name is attached only after the payload exists, because setDstPackageName
        // refuses messages that isInvalid rejects.
        return setDstPackageName(obtainMessage(data, messageSource), destPackageName);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static Message setDstPackageName(Message message, String destPackagerName) {
        if (isInvalid(message)) {
            HiLogUtil.logWarn(TAG, "setDstPackageName failed, message is invalid");
            return message;
        }
        // An empty name leaves the message unchanged instead of storing "".
        if (TextUtils.isEmpty(destPackagerName)) {
            HiLogUtil.logWarn(TAG, "setDstPackageName failed, destPackagerName is empty");
            return message;
        }
        message.getData().putString("dstPackageName",
                destPackagerName);
        return message;
    }

    public static Optional<Message> updateMessage(Message message, byte[] remainingBytes) {
        if (isInvalid(message)) {
            HiLogUtil.logWarn(TAG, "updateMessage failed, message is invalid");
            return Optional.empty();
        }
        if (remainingBytes == null || remainingBytes.length == 0) {
            HiLogUtil.logWarn(TAG, "updateMessage failed, data is empty");
            return Optional.empty();
        }
        // The new payload is the old first two bytes followed by remainingBytes: old [1,2,3] with
        // remaining [9,8] gives [1,2,9,8]; if the old payload had one byte, index 1 becomes -1.
        byte[] data = new byte[remainingBytes.length + 2];

        data[0] = getFirstByte(message);
        data[1] = getSecondByte(message);

        try {
            System.arraycopy(remainingBytes, 0, data, 2, remainingBytes.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            HiLogUtil.logError(TAG, "arraycopy arrayIndexOutOfBoundsException");
            return Optional.empty();
        } catch (ArrayStoreException e) {
            HiLogUtil.logError(TAG, "arraycopy arrayStoreException");
            return Optional.empty();
        }

        // The payload is replaced in the message's own bundle, so the passed message is changed in
        // place and then returned.
        message.getData().putByteArray("extra_message_data", data);
        return Optional.of(message);
    }
}
