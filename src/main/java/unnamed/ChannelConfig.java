/*
 * Declares the contract for a data channel: identity, state and size getters, enable and mode
 * switches, message, frame and file transfer, and array-based encrypt, decrypt, send and receive
 * calls that take explicit offsets and sizes.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ChannelConfig {

    String getGroupId();

    String getAddress();

    int getChannelType();

    int getFlags();

    FileReceiveListener getMode();

    int getStatus();

    int setMode(boolean bEnable);

    boolean isServerSide();

    int sendData(byte[] bytes);

    int getState();

    int setEnabled(boolean bEnable);

    boolean isEnabled();

    boolean isActive();

    boolean setFileReceiveListener(FileReceiveListener listener, String strPath);

    FileSendListener getSettings();

    int getCount();


    /**
     * Interface fields are implicitly public static final, so TYPE_NONE to TYPE_FOUR (0 to 4) and
     * DEFAULT_TIMEOUT (500) are compile-time constants copied into callers; changing one means
     * recompiling every class that reads it.
     */
    int TYPE_NONE = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;
    int DEFAULT_TIMEOUT = 500;


    int getPriority();

    String getId();

    String getName();

    int getMtu();

    void reset();

    long getTimestamp();

    int getMaxSize();

    boolean isReady();

    void init(Context context);

    int sendMessage(byte[] bytes, boolean bFlag);

    int readFrame(SessionImpl session);

    int encryptData(byte[] data, int off, int len, int flags);

    String getSessionId();

    boolean setFileSendListener(FileSendListener listener);

    int sendFile(List<String> paths, List<String> nameList);

    int writeFrame(SessionImpl session, byte[] packet);

    String getDescription();

    String getLabel();

    String getDeviceId();

    String getPeerName();

    /**
     * encrypt takes the input array first and the output array fourth, while decrypt puts the
     * output array first and the input array fourth; both are byte[], so swapped arguments still
     * compile.
     */
    int encrypt(byte[] inBytes, int direction, int srcSize, byte[] outBytes, int outBegin, int tailPadding);

    int decrypt(byte[] outBytes, int outBegin, int textSize, byte[] inBytes, int mtu2, int tagInitialOffset);

    int send(byte[] outBytes, int outBegin, int outSize);

    int receive(byte[] inBytes, int inBegin, int inSize);

}
