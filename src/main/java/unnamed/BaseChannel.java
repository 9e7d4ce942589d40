package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.net.wifi.WifiManagerEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one channel to one peer: fields filled from the JSON in channelProp, plus the
 * send counter, receive window, pending waiters and open receive streams that the methods below
 * share.
 */
public abstract class BaseChannel implements ChannelConfig {

    /**
     * Amount by which each send seq and each window bound advances; nextSendSeq, updateMinSeq and
     * updateMaxSeq all add it.
     */
    public static final int SEQ_STEP = 1;

    /**
     * Number of leading bytes in every file frame that hold the file's shared seq.
     * writeFrameToFile and createFileFromFrame skip these bytes, and they refuse a frame no longer
     * than this.
     */
    public static final int SEQ_OFFSET = 4;

    /**
     * Capacity of each outgoing file frame, seq bytes included: 500 * 1024 = 512000, so with a
     * 4-byte seq each content frame carries at most 511996 file bytes, well under the 4 MiB input
     * cap in packBytes.
     */
    public static final int MAX_FRAME_SIZE = 500 * 1024;

    public static final String TAG = "Channel";

    /**
     * Command word sent with flag 9 to switch the peer's low-latency mode on;
     * processSetLowLatencyMsg compares the decoded int against it.
     */
    public static final int LOW_LATENCY_ON_CMD = 0xABCD;

    /**
     * Command word sent with flag 9 to switch the peer's low-latency mode off; the peer sends no
     * reply to this one.
     */
    public static final int LOW_LATENCY_OFF_CMD = 0xDCBA;

    public String peerCert;

    public int busVersion;

    public String rootDir;

    /**
     * Wait passed to awaitData by the synchronous senders, 20000 ms; a null result after it counts
     * as lost or timed out.
     */
    public static final int RECV_TIMEOUT_MS = 20 * 1000;

    public boolean hasPriority;

    /**
     * Replay window size. seenSeqs never grows past it, and once maxRecvSeq runs this far ahead of
     * minRecvSeq, checkRecvSeq asks resetWindow to restart.
     */
    public static final int SEQ_WINDOW = 5000;

    /**
     * Serializes checkRecvSeq, so the window bounds and seenSeqs are read and updated as one step.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Seqs accepted out of order that minRecvSeq has not yet passed. Every put stores true, so a
     * key being present means that seq was already accepted.
     */
    public final Map<Integer, Boolean> seenSeqs = new HashMap<>();

    // waiters for replies, keyed by send seq
    public final Map<Integer, ByteResultWaiter> pendingPackets = new HashMap<>();

    /**
     * Open append streams of files being received, keyed by the seq in the first SEQ_OFFSET bytes
     * of each file frame. createFileFromFrame adds entries; end frames and closeFileStreams remove
     * them.
     */
    public final Map<Integer, FileOutputStream> fileStreams = new HashMap<>();

    /**
     * Raw JSON text that unpackChannelProp parses into the peer, route and address fields below.
     */
    public String channelProp = null;

    public String peerDeviceId = null;

    public String peerPkgName = null;

    public String peerBusName = null;

    /**
     * Stays -1 until unpackChannelProp reads PEER_UID, and likewise peerPid with PEER_PID.
     */
    public int peerUid = -1;

    public int peerPid = -1;

    public String myBusName = null;

    public String groupId = null;

    public FileReceiveListener fileReceiveListener;

    public ErrorCallback fileSendListener;

    public boolean sessionEnabled = false;

    /**
     * Route kind read from ROUTE_TYPE; setWifiLowLatencyMode only goes ahead when it is 1 or 2.
     */
    public int routeType = 0;

    /**
     * Stays -1 unless the JSON carries P2P_BAND.
     */
    public int p2pBand = -1;

    public String myIp = null;

    public String peerIp = null;

    /**
     * The only key length that maskString partly shows; a key of any other length is masked
     * completely.
     */
    public static final int KEY_HEX_LENGTH = 64;

    /**
     * AES key for both encrypt and decrypt. setSessionKey stores the caller's array itself, so
     * clearSessionKey zeroes that same array.
     */
    public byte[] sessionKey = null;

    /**
     * Next outgoing seq. nextSendSeq returns the old value, so the first packet uses 0. Past
     * Integer.MAX_VALUE the int wraps to negative values, which the overflow branches of the
     * receive window handle.
     */
    public AtomicInteger sendSeq = new AtomicInteger(0);

    // 0 for disable check, 1 for enable check, -1 for initial status
    public AtomicInteger ivSeqState = new AtomicInteger(-1);

    /**
     * Lower edge of the receive window: the oldest seq not yet received in order.
     */
    public AtomicInteger minRecvSeq = new AtomicInteger(0);

    /**
     * One past the highest seq accepted so far; it equals minRecvSeq when no gap is open.
     */
    public AtomicInteger maxRecvSeq = new AtomicInteger(0);

    /**
     * Passed to WifiManagerEx whenever low latency is toggled; set by init.
     */
    public Context context = null;

    /**
     * Stores the JSON and parses it at once. The parse result is dropped, so after bad JSON only a
     * log line shows the failure.
     */
    public void setChannelProp(String channelProp) {
        this.channelProp = channelProp;
        unpackChannelProp();
    }

    /**
     * Returns the canonical receive root set by setFileReceiveListener, or null before that;
     * createFileFromFrame resolves every incoming path against it.
     */
    @Override
    public String getName() {
        Log.i(TAG, "getRootDir: use not file channel");
        return rootDir;
    }

    // dispatch recv data to socket wait under synchronous sending mode
    public final void deliverPacket(int seq, final byte[] data) {
        synchronized (pendingPackets) {
            // Only the first delivery for a seq reaches a waiter, because the entry is removed
            // afterwards; replies for unknown seqs are dropped. Senders pass null here to release
            // their own waiter after a failure or timeout.
            final ByteResultWaiter waiter = pendingPackets.get(seq);
            if (waiter != null) {
                waiter.setData(data);
                pendingPackets.remove(seq);
            }
        }
    }

    // asks the peer to enable or disable wifi low latency mode
    public final int setRemoteWifiLowLatencyMode(boolean enable) {
        // Disabling is one-way: it posts OFF with flag 9 and returns 0 whether or not the post
        // worked, so switching off never waits for the peer.
        int seqBegin = nextSendSeq();
        if (!enable) {
            if (!postBytes(ByteCodec.intToBytes(LOW_LATENCY_OFF_CMD), 0, 4, seqBegin, 9)) {
                Log.e(TAG, "setRemoteWifiLowLatencyMode: "
                    + "disable remote device low latency failed");
            }
            return 0;
        }

        // The waiter is registered before posting so that a reply arriving quickly still finds it.
        // Null here means the connection is down or this seq already has a waiter.
        ByteResultWaiter waiter = getPendingPacket(seqBegin);
        if (waiter == null) {
            Log.e(TAG, "setRemoteWifiLowLatencyMode: getPendingPacket failed");
            return -1;
        }

        if (!postBytes(ByteCodec.intToBytes(LOW_LATENCY_ON_CMD), 0, 4, seqBegin, 9)) {
            // Releases and removes the waiter, so pendingPackets keeps no entry for a request that
            // was never sent.
            deliverPacket(seqBegin, null);
            Log.e(TAG, "setRemoteWifiLowLatencyMode: postBytes failed");
            return -1;
        }

        // The peer's processSetLowLatencyMsg answers with flag 1 under this same seq, and
        // dispatchData hands that answer to deliverPacket and so to this waiter.
        byte[] recvData = waiter.awaitData(RECV_TIMEOUT_MS);
        if (recvData == null) {
            deliverPacket(seqBegin, null);
            Log.e(TAG, "setRemoteWifiLowLatencyMode: "
                + "getData failed, message lost or timeout");
            return -1;
        }
        // The reply is the peer's own WifiManagerEx result, where 0 means success.
        int replyData = ByteCodec.bytesToInt(recvData);
        if (replyData != 0) {
            Log.e(TAG, "setRemoteWifiLowLatencyMode: enable remote device low latency failed " + replyData);
            return -1;
        }
        return 0;
    }

    @Override
    public void reset() {
    }

    public void setSessionEnabled(boolean sessionState) {
        sessionEnabled = sessionState;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * For a 64-character key it keeps characters 0-3 and 60-63 around eight asterisks, giving 4 +
     * 8 + 4 = 16 characters. Null, empty or any other length gives the fixed placeholder.
     */
    public String maskString(String key) {
        if (!TextUtils.isEmpty(key) && key.length() == KEY_HEX_LENGTH) {
            int start = 4;
            int startCover = KEY_HEX_LENGTH - 4;
            String keyStart = key.substring(0, start);
            String keyEnd = key.substring(startCover, KEY_HEX_LENGTH);
            return keyStart + "********" + keyEnd;
        } else {
            return "unknow";
        }
    }

    @Override
    public String getLabel() {
        return peerBusName;
    }

    /**
     * Keys read with getString or getInt are required: a missing or mistyped one throws
     * JSONException and the method returns -1. The opt keys fall back to the defaults given.
     * Fields are assigned in order, so on failure the ones read before the bad key keep their new
     * values.
     */
    public int unpackChannelProp() {
        if (TextUtils.isEmpty(this.channelProp)) {
            Log.e(TAG, "unpackChannelProp: invalid channelProp");
            return -1;
        }
        try {
            JSONObject channelPropJson = new JSONObject(channelProp);
            peerDeviceId = channelPropJson.getString("PEER_DEVICE_ID");
            peerPkgName = channelPropJson.optString("PEER_PKG_NAME", "");
            peerBusName = channelPropJson.optString("PEER_BUS_NAME", "");
            peerUid = channelPropJson.getInt("PEER_UID");
            peerPid = channelPropJson.getInt("PEER_PID");
            peerCert = channelPropJson.optString("PEER_CERT", "");
            myBusName = channelPropJson.getString("MY_BUS_NAME");
            groupId = channelPropJson.getString("GROUP_ID");
            busVersion = channelPropJson.getInt("BUS_VERSION");
            routeType = channelPropJson.getInt("ROUTE_TYPE");
            myIp = channelPropJson.optString("MY_IP", "");
            peerIp = channelPropJson.optString("PEER_IP", "");
            hasPriority = channelPropJson.optBoolean("HAS_PRIORITY", false);
            p2pBand = channelPropJson.optInt("P2P_BAND", -1);
            return 0;
        } catch (JSONException e) {
            Log.e(TAG, "unpackChannelProp:" + e.getMessage());
            return -1;
        }
    }

    @Override
    public String getDescription() {
        return myBusName;
    }

    /**
     * Sets the upper edge to one past seq; for example, accepting seq 9 sets maxRecvSeq to 10. It
     * overwrites the value rather than taking a maximum.
     */
    public final void updateMaxSeq(int seq) {
        maxRecvSeq.set(seq + SEQ_STEP);
    }

    @Override
    public boolean isAlive() {
        return true;
    }

    /**
     * Sets the lower edge to one past seq. The checks call it when seq equals the current minimum,
     * so the edge moves one step at a time.
     */
    public final void updateMinSeq(int seq) {
        minRecvSeq.set(seq + SEQ_STEP);
    }

    // 1: receive last frame of complete file
    // 0: continue receiving
    // -1: an error occurred while receiving the file
    public final int writeFrameToFile(int seq, Frame frame) {

        // file may not receive when file is abnormal or file write fail
        FileOutputStream outputStream = fileStreams.get(seq);
        // A missing stream means no head frame was accepted for this seq, or the stream was
        // already closed by an end frame or a file list.
        if (outputStream == null) {
            Log.e(TAG, "frameToFile: file path not received");
            return -1;
        }

        byte[] frameData = frame.data;
        // A frame of SEQ_OFFSET bytes or fewer carries no file content and is refused.
        if (frameData.length <= SEQ_OFFSET) {
            Log.e(TAG, "frameToFile: frameLength less than or equal to seqOffset when writing frame");
            return -1;
        }

        // write data of file excluding seq data, file write fail need to discard the frame
        boolean writeError = false;
        try {
            outputStream.write(frameData, SEQ_OFFSET, frameData.length - SEQ_OFFSET);
            // End frames (5 is the last of several, 6 the only content frame) drop the stream from
            // the map, so later frames with this seq are refused.
            if (frame.type == 5 || frame.type == 6) {
                fileStreams.remove(seq);
            }
        } catch (IOException e) {
            writeError = true;
            Log.e(TAG, "IOException in writeFrame2File:" + e);
        } finally {
            try {
                // Closing in finally releases an end frame's stream even when its write failed;
                // body frames leave the stream open for the next frame.
                if (frame.type == 5 || frame.type == 6) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException in writeFrame2File:" + e);
            }
        }

        if (writeError) {
            return -1;
        }

        // 0: continue receiving complete file
        // 1: receive last frame of complete file,
        if (frame.type == 5 || frame.type == 6) {
            return 1;
        }

        return 0;
    }

    /**
     * Must run before any low-latency call, because WifiManagerEx receives this context.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }

    // AES-GCM
    @Override
    public int decrypt(byte[] data, int dataOffset, int dataLen, byte[] plainData, int plainDataOffset, int seq) {
        // The sums compared against zero reject an offset plus length that overflows int.
        if (data == null || dataOffset < 0 || dataLen <= 0 || plainData == null || plainDataOffset < 0
            || dataOffset + dataLen <= 0 || dataOffset + dataLen > data.length) {
            Log.e(TAG, "decrypt: invalid parameter!");
            return -1;
        }
        // The input is a 12-byte IV, then ciphertext, then a 16-byte tag, so the plain length is
        // dataLen minus 28; for example, dataLen 60 gives 32.
        int encryptHeadLen = getCipherOverhead();
        int plainReqLen = dataLen - encryptHeadLen;
        if (plainReqLen <= 0 || plainDataOffset + plainReqLen <= 0 || plainDataOffset + plainReqLen > plainData.length) {
            Log.e(TAG, "decrypt: invalid out buffer length!");
            return -1;
        }
        int ivLen = getIvLength();
        int tagLen = getTagLength();
        byte[] iv = new byte[ivLen];

        try {
            // The IV is read first so that checkSeqFromIv can compare the seq claimed by the
            // header with the one the sender wrote into the IV, before any decryption work.
            ByteCodec.copyBytes(data, dataOffset, iv, 0, ivLen);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            Log.e(TAG, "decrypt copy fail:" + e.getMessage());
            return -1;
        }
        if (!checkSeqFromIv(seq, iv)) {
            return -1;
        }

        // decrypt
        SecretKey secretKey = new SecretKeySpec(sessionKey, "AES");
        int cipherDatalen = 0;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCMParameterSpec takes the tag size in bits: 16 bytes * 8 = 128.
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(tagLen * 8, iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
            // doFinal reads the ciphertext and tag that follow the IV and verifies the tag. A
            // mismatch raises AEADBadTagException, which is a BadPaddingException, so altered or
            // wrongly keyed data returns -1.
            cipherDatalen = cipher.doFinal(data, dataOffset + ivLen, dataLen - ivLen, plainData, plainDataOffset);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
            IllegalArgumentException | InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedOperationException |
            IllegalStateException | IllegalBlockSizeException | BadPaddingException |
            ShortBufferException | OutOfMemoryError e) {
            Log.e(TAG, "decrypt fail:" + e.getMessage());
            return -1;
        }

        // Any length other than dataLen - 28 is treated as a failed decrypt.
        if (cipherDatalen != plainReqLen) {
            Log.e(TAG, "plainLen=" + cipherDatalen + " decryptLen=" + plainReqLen);
            return -1;
        }
        return plainReqLen;
    }

    @Override
    public int encrypt(byte[] plainData, int plainDataOffset, int plainDataLen, byte[] encryptData,
        int encryptDataOffset, int seq) {
        if (plainData == null || plainDataOffset < 0 || plainDataLen <= 0 || encryptData == null
            || encryptDataOffset < 0 || plainDataOffset + plainDataLen <= 0
            || plainDataOffset + plainDataLen > plainData.length) {
            Log.e(TAG, "encrypt: invalid parameter!");
            return -1;
        }
        // The output needs room for the 12-byte IV in front and the 16-byte tag behind; for
        // example, 100 plain bytes need 128 bytes from encryptDataOffset.
        int encryptReqLen = plainDataLen + getCipherOverhead();
        if (encryptReqLen <= 0 || encryptDataOffset + encryptReqLen <= 0 || encryptDataOffset + encryptReqLen > encryptData.length) {
            Log.e(TAG, "encrypt: invalid out buffer length!");
            return -1;
        }
        int ivLen = getIvLength();
        int cipherLen = 0;
        int tagLen = getTagLength();
        byte[] iv = new byte[ivLen];

        // IV is a randomly generated 12-byte number but the seq length is 4 bytes
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(iv);
        // writeSeqToIv stores seq inside the random IV, so the receiver's checkSeqFromIv can match
        // it against the header seq.
        ByteCodec.writeSeqToIv(seq, iv);
        // A null key fails here, before anything is written to encryptData.
        if (sessionKey == null) {
            Log.e(TAG, "sessionKey is null");
            return -1;
        }

        // encrypt
        SecretKey secretKey = new SecretKeySpec(sessionKey, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(tagLen * 8, iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmParameterSpec);
            // Ciphertext and tag go just after the IV slot. The IV itself is copied in only after
            // the length check below passes.
            cipherLen = cipher.doFinal(plainData, plainDataOffset, plainDataLen, encryptData, encryptDataOffset + ivLen);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
            IllegalArgumentException | InvalidKeyException | InvalidAlgorithmParameterException | UnsupportedOperationException |
            IllegalStateException | IllegalBlockSizeException | BadPaddingException |
            ShortBufferException | OutOfMemoryError e) {
            Log.e(TAG, "encrypt fail:" + e.getMessage());
            return -1;
        }

        // In encrypt mode doFinal returns plainDataLen + 16 (ciphertext plus tag), so adding the
        // 12-byte IV must give encryptReqLen.
        int encryptLen = ivLen + cipherLen;
        if (encryptLen != encryptReqLen) {
            Log.e(TAG, "cipherLen=" + cipherLen + " encryptLen=" + encryptReqLen);
            return -1;
        }

        try {
            ByteCodec.copyBytes(iv, 0, encryptData, encryptDataOffset, ivLen);
        } catch (IndexOutOfBoundsException | ArrayStoreException e) {
            Log.e(TAG, "encrypt copy fail:" + e.getMessage());
            return -1;
        }

        return encryptReqLen;
    }

    // one-to-one send data
    @Override
    public int sendBytes(byte[] data, int offset, int len) {
        // Sends the slice with flag 0, which the peer's dispatchData passes to onBytesReceived;
        // there is no reply and no retry.
        if (data == null || data.length == 0 || offset < 0 || len < 0 || (offset + len) <= 0 ||
            (offset + len) > data.length) {
            Log.e(TAG, "sendBytes: invalid param");
            return -1;
        }
        if (!postBytes(data, offset, len, nextSendSeq(), 0)) {
            Log.e(TAG, "sendBytes: postBytes failed");
            return -1;
        }
        return 0;
    }

    /**
     * Returns the listener stored by setFileSendListener; sendFile reports each batch's outcome
     * through it.
     */
    @Override
    public ErrorCallback getSettings() {
        Log.i(TAG, "getFileSendListener: use common channel");
        return fileSendListener;
    }

    /**
     * Returns the listener set by setFileReceiveListener; while it is null, received file lists
     * are not reported.
     */
    @Override
    public FileReceiveListener getMode() {
        Log.i(TAG, "getFileReceiveListener: use common channel");

        return fileReceiveListener;
    }

    /**
     * Accepts a seq inside the window once: the first sighting stores it and returns true, and a
     * repeat finds true stored and returns false. When seenSeqs already holds SEQ_WINDOW entries,
     * every seq is refused, new or not.
     */
    public final boolean recordSeq(int seq) {
        if (seenSeqs.size() >= SEQ_WINDOW) {
            return false;
        }

        if (!seenSeqs.containsKey(seq)) {
            // if seenSeqs was clear, need to add
            seenSeqs.put(seq, true);
            return true;
        } else {
            return !seenSeqs.get(seq);
        }
    }

    /**
     * Prepares a receive target: it creates missing parent directories and deletes any existing
     * file, so the append stream opened afterwards starts empty. It returns -1 when the parent
     * cannot be created or the old file cannot be deleted.
     */
    public final int checkValidFile(File file, File parent) {
        if (parent == null) {
            Log.e(TAG, "checkValidFile: parent dir is null");
            return -1;
        }

        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                Log.e(TAG, "checkValidFile: create dir failed");
                return -1;
            }
        }

        if (file.exists()) {
            if (!file.delete()) {
                Log.e(TAG, "checkValidFile: failed to delete old file");
                return -1;
            }
        }
        return 0;
    }

    /**
     * Called when minRecvSeq moves past seq, so that entry stops counting against the SEQ_WINDOW
     * limit.
     */
    public final void removeSeq(int seq) {
        if (seenSeqs.isEmpty()) {
            return;
        }

        if (seenSeqs.containsKey(seq)) {
            seenSeqs.remove(seq);
        }
    }

    /**
     * Zeroes the key bytes in place; sessionKey itself stays non-null afterwards.
     */
    public void clearSessionKey() {
        // Clear the content of the array
        if (sessionKey != null) {
            Arrays.fill(sessionKey, (byte) 0);
        }
    }

    /**
     * Each blocked sender receives null, which sendMessage and setRemoteWifiLowLatencyMode treat
     * as lost or timed out, and so fail with -1.
     */
    public void clearPendingPackets() {
        synchronized (pendingPackets) {
            // release every waiting sender before clearing
            for (Map.Entry<Integer, ByteResultWaiter> entry : pendingPackets.entrySet()) {
                ByteResultWaiter waiter = entry.getValue();
                if (waiter != null) {
                    waiter.setData(null);
                }
            }
            pendingPackets.clear();
        }
    }

    // create a received file
    public final int createFileFromFrame(int seq, Frame frame) {
        byte[] frameData = frame.data;
        if (frameData.length <= SEQ_OFFSET) {
            Log.e(TAG, "frameToFile:frameLength less than or equal to seqOffset when creating file");
            return -1;
        }

        // The head frame's data is the 4-byte file seq followed by the UTF-8 destination path that
        // fileToFrames wrote.
        byte[] filePathByte = new byte[frameData.length - SEQ_OFFSET];
        ByteCodec.copyBytes(frameData, SEQ_OFFSET, filePathByte, 0, frameData.length - SEQ_OFFSET);

        try {
            String filePath = new String(filePathByte, "UTF-8");
            if (filePath.length() == 0) {
                Log.e(TAG, "frameToFile:file path is invalid");
                return -1;
            }

            // The root is already in canonical form from setFileReceiveListener, which the prefix
            // test below depends on.
            String rootDir = getName();
            if (rootDir == null || rootDir.length() == 0) {
                Log.e(TAG, "frameToFile:roo dir is invalid");
                return -1;
            }
            String storeFilePath = rootDir + "/" + filePath;

            // A path ending in the separator names a directory rather than a file, so it is
            // refused.
            if (storeFilePath.endsWith(File.separator)) {
                Log.e(TAG, "frameToFile:root dir is invalid");
                return -1;
            }

            File file = new File(storeFilePath);
            String canonicalPath = file.getCanonicalPath();

            // check for path traversal vulnerabilities
            String rootPrefix = rootDir.endsWith(File.separator) ? rootDir : rootDir + File.separator;
            // The separator is appended so that a root of /data/in does not also accept
            // /data/inbox/x. For example, destination ../etc/x under /data/in resolves to
            // /data/etc/x and is refused.
            if (!canonicalPath.startsWith(rootPrefix)) {
                Log.e(TAG, "frameToFile: invalid storage path");
                return -1;
            }

            File canonicalFile = file.getCanonicalFile();
            // From here on, an existing file at that path is deleted, so a repeated transfer to
            // the same destination replaces it.
            if (checkValidFile(canonicalFile, canonicalFile.getParentFile()) < 0) {
                Log.e(TAG, "frameToFile: checkValidFile fail");
                return -1;
            }

            if (!canonicalFile.isFile()) { // not exist
                boolean isSuc = canonicalFile.createNewFile(); // create the file
                Log.i(TAG, "frameToFile:create new file :" + canonicalPath + "," + isSuc);
                if (!isSuc) {
                    return -1;
                }
            }
            // Append mode lets each body frame add to the end. The stream stays in fileStreams
            // until an end frame or a file list closes it.
            FileOutputStream outputStream = new FileOutputStream(canonicalFile, true); //append method, file will not cleared
            fileStreams.put(seq, outputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException in createFileFromFrame");
            fileStreams.remove(seq);
            return -1;
        } catch (IOException e) {
            Log.e(TAG, "FileNotFoundException in createFileFromFrame");
            fileStreams.remove(seq);
            return -1;
        }
        return 0;
    }

    /**
     * Each entry is written as a 4-byte index, a 4-byte byte length and the UTF-8 path; for
     * example, [a.txt, b] becomes 8 + 5 + 8 + 1 = 22 bytes. buffer2FileList reverses this layout.
     */
    public final byte[] fileList2Buffer(List<String> fileList) {
        if (fileList == null || fileList.size() == 0) {
            Log.e(TAG, "fileList2Buffer: invalid param");
            return null;
        }

        // To place an extra integer for each string, 4 bytes are used to save the id; 4 bytes are used to save the
        // string length
        int fileListLength = 0;
        for (int i = 0; i < fileList.size(); i++) {
            fileListLength += fileList.get(i).getBytes(StandardCharsets.UTF_8).length;
        }

        int fileListIdLen = 8; // id + length
        // The size is worked out in advance from the UTF-8 lengths, so the copy loop below fills
        // data exactly.
        int totalLen = fileListLength + fileListIdLen * fileList.size();

        byte[] data = new byte[totalLen];
        int fileListIndex = 0;
        int dataCurLength = 0;

        try {
            while (fileListIndex < fileList.size()) {
                byte[] fileListIndexByte = ByteCodec.intToBytes(fileListIndex);
                byte[] filePathByte = (fileList.get(fileListIndex)).getBytes("UTF-8");
                byte[] filePathSizeByte = ByteCodec.intToBytes(filePathByte.length);

                ByteCodec.copyBytes(fileListIndexByte, 0, data, dataCurLength, fileListIndexByte.length);
                dataCurLength += fileListIndexByte.length;
                ByteCodec.copyBytes(filePathSizeByte, 0, data, dataCurLength, filePathSizeByte.length);
                dataCurLength += filePathSizeByte.length;
                ByteCodec.copyBytes(filePathByte, 0, data, dataCurLength, filePathByte.length);
                dataCurLength += filePathByte.length;

                fileListIndex++;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException in fileList2Buffer");
            return null;
        }
        byte[] fileListData = new byte[dataCurLength];
        ByteCodec.copyBytes(data, 0, fileListData, 0, dataCurLength);
        return fileListData;
    }

    /**
     * Builds the whole list in memory before anything is sent: one head frame carrying the
     * destination path, then frames of file content, each starting with the same seq bytes.
     * Returns null if the source is not a regular file or cannot be read.
     */
    public final List<Frame> fileToFrames(String sourceFile, String destinationStr) {
        int arrayIndex = 0;
        int startIndex = 0;

        File file = new File(sourceFile);
        if (!file.exists() || !file.isFile()) {
            Log.e(TAG, "fileToFrame: file not exist");
            return null;
        }

        ArrayList<Frame> frameList = new ArrayList<>();
        // every frame of the file starts with the same seq
        byte[] srcSeqData = ByteCodec.intToBytes(nextSendSeq());

        long fileLen = file.length();
        if (srcSeqData.length >= MAX_FRAME_SIZE) {
            return null;
        }
        // Content frames hold MAX_FRAME_SIZE minus the seq bytes, rounded up. For example, a
        // 1,000,000-byte file with a 4-byte seq gives 1,000,000 / 511,996 = 1 remainder 488,004,
        // so 2 content frames and 3 frames in all.
        long frameNum = fileLen / (MAX_FRAME_SIZE - (long) srcSeqData.length);
        if (fileLen % (MAX_FRAME_SIZE - (long) srcSeqData.length) != 0) {
            frameNum++;
        }

        // the main information plus specified path information
        frameNum += 1;

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            long frameIndex = startIndex;
            // arrayIndex returns to 0 for each frame, where the seq bytes go.
            for (; frameIndex < frameNum; frameIndex++, arrayIndex = startIndex) {
                Frame frame = new Frame(getFileFrameType(frameIndex, frameNum), MAX_FRAME_SIZE, true);
                ByteCodec.copyBytes(srcSeqData, startIndex, frame.data, arrayIndex, srcSeqData.length);
                arrayIndex = arrayIndex + srcSeqData.length;
                if (frameIndex == 0) {
                    byte[] sendStr = destinationStr.getBytes("UTF-8");
                    ByteCodec.copyBytes(sendStr, startIndex, frame.data, arrayIndex, sendStr.length);
                    // The head frame's length covers only the seq and the path, not its whole
                    // buffer, and postBytes sends just that length.
                    frame.setLength(arrayIndex + sendStr.length);
                    arrayIndex = arrayIndex + sendStr.length;
                } else {
                    int expectReadSize = MAX_FRAME_SIZE - arrayIndex;
                    // Never asks for more than the bytes left, so the last frame is short, and
                    // fileLen counts down what remains. read may return fewer bytes than asked,
                    // and the frame length follows what it actually returned.
                    int realRead = (int) Math.min(expectReadSize, fileLen);
                    expectReadSize = fileInputStream.read(frame.data, arrayIndex, realRead);
                    fileLen = fileLen - expectReadSize;
                    frame.setLength(arrayIndex + expectReadSize);
                    arrayIndex = arrayIndex + expectReadSize;
                }
                frameList.add(frame);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException in fileToFrames");
            return null;
        } catch (IOException e) {
            Log.e(TAG, "FileNotFoundException in fileToFrames");
            return null;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException in fileToFrames");
            }
        }
        return frameList;
    }

    // maps a post flag to the send type passed to sendRaw
    public final int getFrameFlag(int flag) {
        // Flag 0 maps to 2. Replies, acked messages, plain messages and low-latency commands (1,
        // 2, 8, 9) map to 1. File frames, file lists (3 to 7) and anything else map to 4. The
        // result only goes to sendRaw.
        int sendFlag;

        switch (flag) {
            case 0:
                sendFlag = 2;
                break;
            case 1:
            case 2:
            case 8:
            case 9:
                sendFlag = 1;
                break;
            default:
                sendFlag = 4;
        }
        return sendFlag;
    }

    // 3: file head, 4: file body, 5: file end, 6: single data frame after the head
    public final int getFileFrameType(long frameIndex, long frameNum) {
        // Traced: frameNum 2 gives 3 then 6; frameNum 3 gives 3, 4, 5; frameNum 1, an empty file,
        // gives only 3. fileToFrames and sendSingleFile call it with the same arguments, so a
        // frame's type and its posted flag agree.
        int flag = 4;
        if (frameIndex == 0) {
            flag = 3;
        } else if ((frameIndex == 1) && (frameNum == 2)) { // twice frame transfers
            flag = 6;
        } else if (frameIndex == frameNum - 1) {
            flag = 5;
        } else {
            flag = 4;
        }
        return flag;
    }

    /**
     * Reads the layout of fileList2Buffer and ignores the stored index. A length that is negative
     * or runs past the buffer end returns null instead of a partial list; otherwise the entries
     * come back in buffer order.
     */
    public final List<String> buffer2FileList(byte[] fileListBuffer) {
        if (fileListBuffer == null || fileListBuffer.length == 0) {
            Log.e(TAG, "buffer2FileList: invalid param");
            return null;
        }
        ArrayList<String> fileList = new ArrayList<String>();
        int dataCurLenth = 0;

        try {
            while (dataCurLenth < fileListBuffer.length) {
                byte[] fileListIndexByte = new byte[4];
                ByteCodec.copyBytes(fileListBuffer, dataCurLenth, fileListIndexByte, 0, 4);
                dataCurLenth += 4;

                byte[] filePathSizeByte = new byte[4];
                ByteCodec.copyBytes(fileListBuffer, dataCurLenth, filePathSizeByte, 0, 4);
                int filePathSize = ByteCodec.bytesToInt(filePathSizeByte);
                dataCurLenth += 4;

                // check fileListBuffer has enough data to read
                int remainingLength = fileListBuffer.length - dataCurLenth;
                // if filePathSize is negative or if it's larger than the remaining data available
                if (filePathSize < 0 || filePathSize > remainingLength) {
                    Log.e(TAG, "buffer2FileList: invalid fileLength");
                    return null;
                }
                byte[] filePathByte = new byte[filePathSize];
                ByteCodec.copyBytes(fileListBuffer, dataCurLenth, filePathByte, 0, filePathSize);
                dataCurLenth += filePathSize;
                // create the filePath
                String filePath = new String(filePathByte, "UTF-8");
                fileList.add(filePath);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException in fileList2Buffer");
            return null;
        }
        return fileList;
    }

    /**
     * Every file frame starts with the 4-byte seq that fileToFrames shared across one file. That
     * seq selects the stream in fileStreams; the packet's own seq differs from frame to frame.
     */
    public final int dispatchFrame(Frame frame) {
        if (frame == null) {
            return -1;
        }
        // initial variable
        int seq = 0;
        byte[] seqBytes = frame.data;
        seq = ByteCodec.bytesToInt(seqBytes);
        switch (frame.type) {
            case 3: // file head
                return createFileFromFrame(seq, frame);
            case 4: // file body
                return writeFrameToFile(seq, frame);
            case 5: // file end
                return writeFrameToFile(seq, frame);
            case 6: // head and end
                return writeFrameToFile(seq, frame);
            default:
                Log.e(TAG, "frame type is invalid");
                return -1;
        }
    }

    /**
     * A 12-byte IV plus a 16-byte tag: 28 extra bytes per packet.
     */
    @Override
    public int getCipherOverhead() {
        int cipherOverhead = getIvLength() + getTagLength();
        return cipherOverhead;
    }

    public String getChannelProp() {
        return channelProp;
    }

    @Override
    public int getRouteType() {
        return routeType;
    }

    public final int getTagLength() {
        return 16;
    }

    @Override
    public int getBusVersion() {
        return busVersion;
    }

    public final int getIvLength() {
        return 12;
    }

    /**
     * Enabling asks the peer first and changes this device only after the peer agrees; if the
     * local change fails, the peer is switched back off. Disabling notifies the peer without
     * waiting and returns only the local result.
     */
    @Override
    public int setWifiLowLatencyMode(boolean enable) {
        if (routeType != 2 && routeType != 1) {
            Log.e(TAG, "setWifiLowLatencyMode: route type is " + this.routeType);
            return -1;
        }
        int ret = 0;
        if (enable) {
            if (setRemoteWifiLowLatencyMode(true) != 0) {
                return -1;
            }

            // set local device low latency
            ret = WifiManagerEx.setWifiLowLatencyMode(context, true);
            if (ret != 0) {
                setRemoteWifiLowLatencyMode(false);
            }
            Log.w(TAG, "setWifiLowLatencyMode: enable wifi low latency, ret = " + ret);
            return ret;
        }
        setRemoteWifiLowLatencyMode(false);
        ret = WifiManagerEx.setWifiLowLatencyMode(context, false);
        Log.w(TAG, "setWifiLowLatencyMode: disable wifi low latency, ret = " + ret);
        return ret;
    }

    public int getP2pBand() {
        return p2pBand;
    }

    @Override
    public int getPeerPid() {
        return peerPid;
    }

    // get data sources waiting to receive specified seq data
    public final ByteResultWaiter getPendingPacket(int seq) {
        // Returns null when the connection is down or a waiter already exists for seq, so two
        // requests never share one seq's reply.
        if (!isConnected()) {
            Log.e(TAG, "getPendingPacket failed, conn not alive");
            return null;
        }
        ByteResultWaiter waiter = null;
        synchronized (pendingPackets) {
            waiter = pendingPackets.get(seq);
            if (waiter == null) {
                waiter = new ByteResultWaiter(seq);
                pendingPackets.put(seq, waiter);
                return waiter;
            }
        }
        return null;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getPeerCert() {
        return peerCert;
    }

    /**
     * Atomic, so concurrent senders never get the same seq. sendAck does not call it; it reuses
     * the seq it received.
     */
    public int nextSendSeq() {
        return sendSeq.getAndAdd(SEQ_STEP);
    }

    // used check the seq effectiveness of data received from communication peer
    public final boolean checkRecvSeq(int seq) {
        // Worked trace from bounds 0/0: seq 0 gives 1/1; seq 1 gives 2/2; seq 4, with 2 and 3
        // missing, is stored in seenSeqs and gives 2/5; seq 2 then gives 3/5; a second seq 4 finds
        // its entry in recordSeq and is refused. The branch is chosen from the bounds read on
        // entry.
        lock.lock();
        try {
            int minSeq = minRecvSeq.get();
            int maxSeq = maxRecvSeq.get();
            // A reset is considered only once the window has spread SEQ_WINDOW apart, and
            // resetWindow acts only when seenSeqs is also full.
            if ((minSeq + SEQ_WINDOW <= maxSeq)) {
                resetWindow(seq, minSeq, maxSeq);
            }

            if (minSeq == maxSeq) {
                return checkSeqAtWindowStart(seq, minSeq, maxSeq);
            }

            // lose packet problem has been solved, start to check
            if (minSeq < maxSeq) {
                return checkSeqBelowMax(seq, minSeq, maxSeq);
            }

            // documenting packet loss, packets are stored in seen SEQ array for later checking
            if (minSeq > maxSeq) {
                return checkSeqAboveMin(seq, minSeq, maxSeq);
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * Handles an open gap, where min is the oldest missing seq and max is one past the newest
     * accepted.
     */
    public final boolean checkSeqBelowMax(int seq, int minSeq, int maxSeq) {
        if (seq == minSeq) {
            updateMinSeq(seq);
            removeSeq(seq);
            return true;
        }

        // seq is greater than min and less than max, return true and record the seq
        if (seq > minSeq && seq < maxSeq) {
            return recordSeq(seq);
        }

        // In the seen seq, return true and record the seq
        if (seq > minSeq && seq >= maxSeq) {
            markSeqSeen(seq);
            updateMaxSeq(seq);
            return true;
        }

        // seq is less than minSeq, only accepted when the window wraps around
        if (seq < minSeq) {
            // maxSeq + SEQ_WINDOW < maxSeq holds only when the addition overflows, that is, when
            // maxSeq is above Integer.MAX_VALUE - 5000, so this branch applies only near the wrap
            // point.
            if (((maxSeq + SEQ_WINDOW) < maxSeq)) {
                if (seq < (minSeq + SEQ_WINDOW)) {
                    markSeqSeen(seq);
                    updateMaxSeq(seq);
                    return true;
                }
            }
        }
        return false;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    // one-to-one send data
    @Override
    public int sendPacket(byte[] data) {
        // Sends the whole array with flag 0, like sendBytes, and returns -1 if packing or sending
        // fails.
        int sendSeq = nextSendSeq();
        int result = 0;
        if (!postBytes(data, 0, data.length, sendSeq, 0)) {
            Log.e(TAG, "sendBytes: postBytes failed");
            result = -1;
        }
        return result;
    }

    public boolean isPriority() {
        return hasPriority;
    }

    @Override
    public String getMyIp() {
        return myIp;
    }

    /**
     * Filters destination paths on the sending side: rejects null entries and paths that begin
     * with ../ or contain /../. The canonical-path check in createFileFromFrame applies on the
     * receiving side as well.
     */
    public final boolean isValidFileList(final List<String> fileList) {
        for (String file : fileList) {
            if (file == null) {
                return false;
            }
            if (file.startsWith("../") || file.contains("/../")) {
                return false;
            }
        }
        return true;
    }

    // encrypt and pack data
    public final ByteBuffer packBytes(byte[] data, int offset, int inDataLen, int seq, int flag) {
        // Input is capped at 4 * 1024 * 1024 = 4194304 bytes per packet.
        if (data == null || offset < 0 || inDataLen <= 0 || inDataLen > 4 * 1024 * 1024
            || (offset + inDataLen) <= 0 || (offset + inDataLen) > data.length) {
            Log.e(TAG, "packBytes: invalid param");
            return null;
        }

        int encryptDataLen = inDataLen + getCipherOverhead();
        if (encryptDataLen <= 0) {
            Log.e(TAG, "packBytes: dataLen=" + encryptDataLen);
            return null;
        }

        // encrypt writes straight into the buffer's backing array after the 16-byte header, so no
        // second copy is made.
        int encryptDataOffset = 16;

        // message head(16B) + message content
        ByteBuffer byteBuffer = ByteBuffer.allocate(encryptDataOffset + encryptDataLen);
        // The header holds four little-endian ints: magic, seq, flag and encrypted length. For
        // example, a 4-byte payload gives an encrypted length of 4 + 28 = 32 and a 48-byte packet.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(0xBABEFACE); // magic
        byteBuffer.putInt(seq);
        byteBuffer.putInt(flag);
        byteBuffer.putInt(encryptDataLen);

        // The same seq goes into the header and, through encrypt, into the IV, and checkSeqFromIv
        // on the peer compares the two.
        int encryptLen = encrypt(data, offset, inDataLen, byteBuffer.array(), encryptDataOffset, seq);
        if (encryptLen != encryptDataLen) {
            Log.e(TAG, "packBytes: encryt failed exp=" + encryptDataLen + " ret=" + encryptLen);
            byteBuffer = null;
        }

        return byteBuffer;
    }

    @Override
    public String getPeerIp() {
        return peerIp;
    }

    /**
     * Packs, encrypts and sends in one call. It succeeds only when sendRaw reports the full packet
     * length; a partial send counts as failure and is not retried.
     */
    public final boolean postBytes(byte[] data, int offset, int len, int seq, int type) {
        if (data == null || data.length == 0 || (offset) < 0 || len < 0 || (offset + len) <= 0 || (offset + len) > data.length) {
            Log.e(TAG, "postBytes: invalid param");
            return false;
        }

        ByteBuffer different = packBytes(data, offset, len, seq, type);
        if (different == null) {
            Log.e(TAG, "postBytes: packBytes failed");
            return false;
        }

        byte[] result = different.array();
        // The type becomes both the header flag and, through getFrameFlag, the send flag.
        long send = sendRaw(result, 0, result.length, getFrameFlag(type));
        if (send != result.length) {
            Log.e(TAG, "postBytes: send " + result.length + " ret=" + send);
            return false;
        }

        return true;
    }

    /**
     * Without ack, it posts with flag 8 and returns at once. With ack, it posts with flag 2 and
     * blocks until the peer's sendAck replies with flag 1, carrying this seq as 4 bytes.
     */
    @Override
    public int sendMessage(byte[] data, boolean isAck) {
        int sendSeq = nextSendSeq();
        if (!isAck) {
            if (!postBytes(data, 0, data.length, sendSeq, 8)) {
                return -1;
            }
            return 0;
        } else {
            ByteResultWaiter waiter = getPendingPacket(sendSeq);
            if (waiter == null) {
                Log.e(TAG, "sendMessage: getPendingPacket failed");
                return -1;
            }

            if (!postBytes(data, 0, data.length, sendSeq, 2)) {
                deliverPacket(sendSeq, null);
                Log.e(TAG, "sendMessage: postBytes failed");
                return -1;
            }

            byte[] recvData = waiter.awaitData(RECV_TIMEOUT_MS);
            if (recvData == null) {
                deliverPacket(sendSeq, null);
                Log.e(TAG, "sendMessage: getData failed, message lost or timeout");
                return -1;
            }

            // The ack body is the seq itself, so it must equal the seq that was sent.
            int ackSeq = ByteCodec.bytesToInt(recvData);
            if (ackSeq != sendSeq) {
                Log.e(TAG, "sendMessage: invalid ack = " + ackSeq + ", send seq = " + sendSeq);
                return -1;
            }
        }
        return 0;
    }

    /**
     * Used when no gap is open (min == max). The expected seq advances both bounds; a later seq
     * opens a gap by recording itself and moving max past it, so min=max=2 with seq 4 gives
     * seenSeqs {4} and bounds 2/5.
     */
    public final boolean checkSeqAtWindowStart(int seq, int minSeq, int maxSeq) {
        if (seq == minSeq) {
            updateMinSeq(seq);
            updateMaxSeq(seq);
            return true;
        }

        // packets received in sequence
        if (seq > minSeq) {
            markSeqSeen(seq);
            updateMaxSeq(seq);
            return true;
        }

        // overflow past the largest int wraps the seq around
        if (seq < minSeq) {
            // True only if maxSeq + 5000 overflows int.
            if (((maxSeq + SEQ_WINDOW) < maxSeq)) {
                if (seq < (maxSeq + SEQ_WINDOW)) {
                    markSeqSeen(seq);
                    updateMaxSeq(seq);
                    return true;
                }
            }
            Log.i(TAG, "minSeq:" + minSeq + ", maxSeq:" + maxSeq + ", invalid recv seq:" + seq);
        }

        return false;
    }

    /**
     * Decrypts into a fresh array of the exact plain size, then checks for replay before
     * dispatching. Flag 1 replies skip the window check, because they reuse the seq of the request
     * they answer rather than taking a new one from the peer's counter. A duplicate returns 0, so
     * callers treat it as handled, not as an error.
     */
    public int processData(SessionImpl session, byte[] data, int dataOffset, RecvPacketInfo info) {
        int cipherOverhead = getCipherOverhead();
        int dataLength = info.getLength();
        // A packet of 28 bytes or fewer has no plain content.
        if (dataLength <= cipherOverhead) {
            Log.e(TAG, "processData: invalid cipher len");
            return -1;
        }

        int extractSeq = info.getSeq();
        int decryptLen = dataLength - cipherOverhead;

        byte[] decryptedData = new byte[decryptLen];
        int decryptedLen = decrypt(data, dataOffset, dataLength, decryptedData, 0, extractSeq);
        if (decryptedLen != decryptLen) {
            Log.e(TAG, "processData: decypt failed");
            return -1;
        }

        int sessionFlag = info.getFlag();
        if ((sessionFlag != 1) && !checkRecvSeq(extractSeq)) {
            Log.e(TAG, "duplicated! recv=" + extractSeq + ",minSeq=" + minRecvSeq.get() + ",maxSeq =" + maxRecvSeq.get());
            return 0;
        }

        // data processing according to different flags
        if (dispatchData(session, sessionFlag, decryptedData, decryptedLen, extractSeq) < 0) {
            Log.e(TAG, "processDataReceived: failed");
            return -1;
        }

        return 0;
    }

    @Override
    public int getPeerUid() {
        return peerUid;
    }

    /**
     * Returns -1 only for a bad file list or a failed file frame; unknown flags are logged and
     * still return 0.
     */
    public final int dispatchData(SessionImpl session, int flag, byte[] decryptedData, int decryptedLen, int extractSeq) {
        // data processing according to different flags
        switch (flag) {
            case 0: // bytes
                session.onBytesReceived(decryptedData);
                break;
            case 1: // reply to a waiting sender
                deliverPacket(extractSeq, decryptedData);
                break;
            case 2: // message that needs an ack
                // The ack goes out before the session handler runs.
                sendAck(extractSeq);
                session.onMessageReceived(decryptedData);
                break;
            case 8: // message without ack
                session.onMessageReceived(decryptedData);
                break;
            case 7:  // file list
                // The list follows every frame of its files, so streams still open here belong to
                // files that got no end frame, such as empty files sent as a head frame only.
                closeFileStreams();
                List<String> fileList = buffer2FileList(decryptedData);
                if (fileList == null || fileList.size() == 0) {
                    Log.e(TAG, "processData:can not receive file list");
                    return -1;
                }
                if (fileReceiveListener != null) {
                    String[] fileListBuffer = fileList.toArray(new String[0]);
                    Log.i(TAG, "processData: receive filelist:" + fileList);
                    fileReceiveListener.onFileListReceived(session, fileListBuffer);
                }
                break;
            case 9:  // low latency flag
                processSetLowLatencyMsg(extractSeq, decryptedData);
                break;
            case 3:
            case 4:
            case 5:
            case 6: // file receive branch
                // The frame wraps the decrypted bytes without copying them, and its type is the
                // packet flag.
                Frame frame = new Frame(flag, decryptedLen, false);
                frame.data = decryptedData;
                if (dispatchFrame(frame) == -1) {
                    return -1;
                }
                break;
            default:
                Log.e(TAG, "processData: unkowned flag:" + flag);
                break;
        }
        return 0;
    }

    /**
     * Stores the root in canonical form, which the prefix test in createFileFromFrame needs. An
     * empty root or a failed resolution returns false and leaves the old listener and root
     * unchanged.
     */
    @Override
    public boolean setFileReceiveListener(FileReceiveListener listener, String rootDir) {
        Log.i(TAG, "setFileReceiveListener: use common channel");
        if (TextUtils.isEmpty(rootDir)) {
            Log.e(TAG, "setFileReceiveListener: invalid root dir");
            return false;
        }
        File tempRootDir = new File(rootDir);
        try {
            this.rootDir = tempRootDir.getCanonicalPath();
        } catch (IOException e) {
            Log.e(TAG, "setFileReceiveListener: failed to get canonical root dir path");
            return false;
        }

        this.fileReceiveListener = listener;
        return true;
    }

    /**
     * Closes every open receive stream, logging and skipping any close failure, then empties the
     * map.
     */
    private void closeFileStreams() {
        for (FileOutputStream stream : fileStreams.values()) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "IOException in closeFileStreams:" + e);
            }
        }
        fileStreams.clear();
    }

    /**
     * Only the ON command gets a reply: the local result is posted with flag 1 under the request's
     * seq, which wakes the waiting setRemoteWifiLowLatencyMode on the peer. OFF is applied without
     * a reply, matching the one-way disable on the sending side.
     */
    public final void processSetLowLatencyMsg(int seq, final byte[] data) {
        int cmd = ByteCodec.bytesToInt(data);
        if (cmd == LOW_LATENCY_ON_CMD) {
            int ret = 0;

            // set local device low latency
            ret = WifiManagerEx.setWifiLowLatencyMode(context, true);
            if (!postBytes(ByteCodec.intToBytes(ret), 0, 4, seq, 1)) {
                Log.e(TAG, "processSetLowLatencyMsg: failed seq = " + seq + ", reply = " + ret);
            }
            Log.w(TAG, "processSetLowLatencyMsg: enable wifi low latency, ret = " + ret);
        } else if (cmd == LOW_LATENCY_OFF_CMD) {
            int ret = WifiManagerEx.setWifiLowLatencyMode(context, false);
            Log.w(TAG, "processSetLowLatencyMsg: disable wifi low latency, ret = " + ret);
        } else {
            Log.e(TAG, "processSetLowLatencyMsg: unknown cmd =  " + cmd);
        }
    }

    /**
     * Used when max has wrapped below min (min > max), that is, when the window straddles the int
     * overflow point.
     */
    public final boolean checkSeqAboveMin(int seq, int minSeq, int maxSeq) {
        // check duplicate
        if (seq == minSeq) {
            updateMinSeq(seq);
            removeSeq(seq);
            return true;
        }

        if (seq > minSeq) {
            return recordSeq(seq);
        }

        // overflow past the largest int wraps the seq around
        if ((seq < minSeq) && (seq < maxSeq)) {
            return recordSeq(seq);
        }

        if ((seq < minSeq) && (seq >= maxSeq)) {
            // True only when minSeq + 5000 overflows past Integer.MAX_VALUE.
            if ((minSeq + SEQ_WINDOW) < minSeq) {
                if (seq < (maxSeq + SEQ_WINDOW)) {
                    markSeqSeen(seq);
                    updateMaxSeq(seq);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike recordSeq, it neither reports duplicates nor refuses; when the set is full, the seq
     * is simply not stored.
     */
    public final void markSeqSeen(int seq) {
        if (seenSeqs.size() >= SEQ_WINDOW) {
            return;
        }
        seenSeqs.put(seq, true);
    }

    @Override
    public String getPeerDeviceId() {
        return peerDeviceId;
    }

    @Override
    public boolean isSessionEnabled() {
        return sessionEnabled;
    }

    /**
     * Restarts the window at seq + 1 and forgets every recorded seq. It acts only when seenSeqs is
     * exactly full and seq is at or past max, either directly or with max wrapped negative while
     * min is positive; otherwise nothing changes.
     */
    public final void resetWindow(int seq, int minSeq, int maxSeq) {
        if (seenSeqs.size() != SEQ_WINDOW) {
            return;
        }

        if (maxSeq >= minSeq && seq >= maxSeq) {
            updateMinSeq(seq);
            updateMaxSeq(seq);
            seenSeqs.clear();
            return;
        }

        // overflow past the largest int wraps the seq around
        if ((minSeq > 0) && (maxSeq < 0) && (seq >= maxSeq)) {
            updateMinSeq(seq);
            updateMaxSeq(seq);
            seenSeqs.clear();
            return;
        }
    }

    // one to many send file
    @Override
    public int sendFile(List<String> sFileList, List<String> dFileList) {
        // Sends every file in list order, then one file list of the destination paths, which lets
        // the receiver close streams left open. Failures do not stop the loop; each failing step
        // adds -1, so the result is 0 only if every step succeeded.
        if (sFileList == null || sFileList.size() == 0 || dFileList == null || dFileList.size() == 0) {
            Log.e(TAG, "sendFile: invalid param");
            return -1;
        }

        if (sFileList.size() != dFileList.size()) {
            Log.e(TAG, "sendFile: source and destination FileList not equal");
            return -1;
        }

        int maxSendFile = 500;
        if (sFileList.size() > maxSendFile) {
            Log.e(TAG, "sendFile: A maximum of 500 files can be sent at a time");
            return -1;
        }
        if (!isValidFileList(dFileList)) {
            Log.e(TAG, "sendFile: exists invalid file path");
            return -1;
        }

        int result = 0;
        for (int i = 0; i < sFileList.size(); i++) {
            result = result + sendSingleFile(sFileList.get(i), dFileList.get(i));
        }

        result = result + sendFileList(dFileList);

        // The listener is called once per batch with 0 for success or -1 otherwise, and names only
        // the first source file.
        SessionImpl session = SessionManager.getInstance().getSession(getChannelId());
        ErrorCallback fileSendListener = getSettings();
        if (session != null && fileSendListener != null) {
            // still active, can call callback
            if (result < 0) {
                fileSendListener.onError(session, -1, sFileList.get(0));
            } else {
                fileSendListener.onError(session, 0, sFileList.get(0));
            }
        }

        return result;
    }

    /**
     * Reuses the received seq as both the packet seq and the body, with flag 1, so the peer's
     * deliverPacket matches it to the waiting sendMessage.
     */
    public final int sendAck(int seq) {
        byte[] data = ByteCodec.intToBytes(seq);
        if (!postBytes(data, 0, data.length, seq, 1)) {
            Log.e(TAG, "sendAck: failed seq = " + seq);
            return -1;
        }
        return 0;
    }

    @Override
    public boolean setFileSendListener(ErrorCallback fileSendListener) {
        Log.i(TAG, "setFileSendListener: use common channel");
        this.fileSendListener = fileSendListener;
        return true;
    }

    // send file list
    public final int sendFileList(List<String> fileList) {
        // Posted with flag 7; on the peer this closes leftover receive streams and hands the list
        // to the file listener.
        byte[] buffer = fileList2Buffer(fileList);
        if (buffer == null) {
            return -1;
        }

        int sendSeq = nextSendSeq();
        if (!postBytes(buffer, 0, buffer.length, sendSeq, 7)) {
            Log.e(TAG, "sendFileList: postBytes failed");
            return -1;
        }
        return 0;
    }

    @Override
    public String getPeerPkgName() {
        return peerPkgName;
    }

    // send a single file
    public final int sendSingleFile(String sourceFile, String destinationFile) {
        // Each frame gets its own packet seq while the file seq inside the frame stays the same. A
        // failed post stops this file at that frame.
        if (sourceFile == null || sourceFile.length() == 0 || destinationFile == null || destinationFile.length() == 0) {
            Log.e(TAG, "sendBytes: invalid param");
            return -1;
        }

        List<Frame> fileFrameList = fileToFrames(sourceFile, destinationFile);
        if (fileFrameList == null || fileFrameList.size() == 0) {
            Log.e(TAG, "sendSingleFile:file to frame failed");
            return -1;
        }

        for (int i = 0; i < fileFrameList.size(); i++) {
            int sendSeq = nextSendSeq();
            int flag = getFileFrameType(i, fileFrameList.size());
            if (!postBytes(fileFrameList.get(i).data, 0, fileFrameList.get(i).length, sendSeq, flag)) {
                Log.e(TAG, "sendFile: postBytes failed");
                return -1;
            }
        }
        return 0;
    }

    // check the seq of data received is same as the seq carried in the iv or its alternate form
    public final boolean checkSeqFromIv(int seq, byte[] iv) {
        // The first packet decides for the whole channel. If its IV seq matches the header seq,
        // every later packet must match it or its alternate form; otherwise checking is switched
        // off for good, and nothing here resets the state.
        int current = ivSeqState.get();
        if (current < 0) {
            int seqFromIV = ByteCodec.bytesToInt(iv);
            if (seq != seqFromIV) {
                ivSeqState.set(0);
                Log.w(TAG, "disable check,seq:" + seq + ",seqFromIV:" + seqFromIV);
            } else {
                ivSeqState.set(1);
            }
            return true;
        } else if (current > 0) {
            int seqFromIV = ByteCodec.bytesToInt(iv);
            if ((seq != seqFromIV) && (seq != ByteCodec.getAlternateSeq(seqFromIV))) {
                Log.e(TAG, "seq is invalid,seq:" + seq + ",seqFromIV:" + seqFromIV);
                return false;
            }
        }
        return true;
    }

    /**
     * An inner class, so each instance belongs to a BaseChannel. length counts the used bytes in
     * data, which can be fewer than the array holds, as with sender frames allocated at
     * MAX_FRAME_SIZE. With createBuffer false, data stays null until the caller sets it.
     */
    public class Frame {
        public int type;

        public byte[] data;

        public int length;

        public Frame(int type, int length, boolean createBuffer) {
            this.type = type;
            this.length = length;
            if (createBuffer) {
                data = new byte[length];
            }
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

}
