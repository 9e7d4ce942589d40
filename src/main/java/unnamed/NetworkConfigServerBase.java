/*
 * Base for a network-configuration server whose inner UdpServer, run on a pool thread, waits on
 * UDP port 58780 for a device's reply. Each datagram is decoded as US-ASCII, and its product id
 * and first byte are checked against the expected product and mode. The first accepted reply
 * becomes a NetworkConfigResult posted to the subclass's Handler as message 1. Socket or I/O
 * failures post message 3 instead, unless stop() was called first. Subclasses supply the Handler
 * and the hand-mode flag that the receiver consults.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.logic.NetworkConfigResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public abstract class NetworkConfigServerBase {
    public static final int CODE_OK = 0;

    public static final int EXPECTED_FIRST_BYTE = 2;

    /**
     * Value of Message.what that notifyResult sets when posting a NetworkConfigResult.
     */
    public static final int MSG_CONFIG_RESULT = 1;

    public static final int MSG_DISCOVERY_DONE = 4;

    /**
     * Posted by UdpServer.run when the socket fails or another I/O error occurs.
     */
    public static final int MSG_NETWORK_ERROR = 3;

    public static final int PORT_SECONDARY = 58060;

    public static final int STATE_CLOSED = 10;

    public static final int STATE_CONFIGURING = 4;

    public static final int STATE_CONNECTED = 1;

    public static final int STATE_CONNECTING = 2;

    public static final int STATE_FAILED = 6;

    public static final int STATE_RESET = 9;

    public static final int STATE_SEARCHING = 5;

    public static final int STATE_SUCCESS = 8;

    public static final int STATE_TIMEOUT = 7;

    public static final int TIMEOUT_LONG_MS = 90000;

    public static final int TIMEOUT_SHORT_MS = 60000;

    /**
     * Port the UdpServer binds its DatagramSocket to in run.
     */
    public static final int UDP_PORT = 58780;

    public NetworkConfigServerBase() {
    }

    public abstract void cancel();

    /**
     * Target of every message UdpServer posts; it is called from the pool thread running the
     * receiver.
     */
    public abstract Handler getHandler();

    /**
     * When true, checkProductId accepts a reply on product id alone and ignores the first byte.
     */
    public abstract boolean isHandMode();

    public abstract void start();

    public abstract void stop();

    public class UdpServer implements Runnable {
        public static final int BUFFER_SIZE = 256;

        public static final int BYTE_MASK = 255;

        public static final int FLAG_ONE = 1;

        public static final int HEADER_END = 11;

        public static final String HEADER_PREFIX = "HiLink";

        public static final int NO_OPTION = 0;

        public static final int NO_VALUE = 0;

        public static final int PRODUCT_ID_OFFSET = 5;

        public static final String TAG = "UdpServer";

        /**
         * Value a reply's first byte must equal outside hand mode.
         */
        public int mode;

        /**
         * Four-character id a reply must carry at characters 1 to 4.
         */
        public String productId;

        /**
         * Volatile because stop() writes it from another thread while run's loop reads it; set
         * before the socket is closed so the resulting SocketException is not reported as an
         * error.
         */
        public volatile boolean stopped = false;

        public DatagramSocket socket = null;

        public UdpServer(String productId, int mode) {
            this.productId = productId;
            this.mode = mode;
        }

        /**
         * Clears the stop flag and hands this runnable to the shared thread pool; run then opens
         * the socket on that thread.
         */
        public void start() {
            this.stopped = false;
            ThreadPoolUtil.execute(this);
        }

        /**
         * Characters 5 to 10 must equal HiLink and the flag byte must be nonzero for success;
         * otherwise a failed result is still posted for the same address. Replies of 11 characters
         * or fewer post nothing. Example: "xAB12HiLink" followed by flag byte 1 at index 11 yields
         * success for that address.
         */
        public final void notifyResult(String message, int need, String ipAddress) {
            if (TextUtils.isEmpty(message) || message.length() <= 11) {
                return;
            }
            String substring = message.substring(5, 11);
            Message resultMessage = Message.obtain();
            resultMessage.what = 1;
            if (TextUtils.equals(substring, HEADER_PREFIX) && need != 0) {
                resultMessage.obj = new NetworkConfigResult(ipAddress, true);
            } else {
                resultMessage.obj = new NetworkConfigResult(ipAddress, false);
            }
            getHandler().sendMessage(resultMessage);
        }

        /**
         * Outside hand mode both the product id and the first byte, compared with mode, must
         * match; in hand mode only the product id is compared. Example: mode 2 with first byte 3
         * fails outside hand mode even when the ids match.
         */
        public final boolean checkProductId(int needCheckProductId, String productId) {
            boolean matches = TextUtils.equals(this.productId, productId);
            Log.info(true, TAG, new Object[]{"receiveProductId:", productId, "mProductId:", this.productId});
            if (isHandMode()) {
                if (!matches) {
                    Log.warn(true, TAG, new Object[]{"handMode, not equal"});
                    return false;
                }
            } else if (!matches) {
                Log.warn(true, TAG, new Object[]{"needCheckProductId, not equal"});
                return false;
            } else if (needCheckProductId != this.mode) {
                return false;
            }
            return true;
        }

        /**
         * Closing the socket unblocks a pending receive in run, which then throws SocketException
         * and ends the loop.
         */
        public void stop() {
            this.stopped = true;
            DatagramSocket datagramSocket = this.socket;
            if (datagramSocket == null) {
                return;
            }
            datagramSocket.close();
            Log.info(true, TAG, new Object[]{"UdpServer: stop() mServerSocket closed"});
        }

        /**
         * Called from run's finally block so the socket is released on every exit path, including
         * after stop() has already closed it.
         */
        public final void closeSocket() {
            if (this.socket != null) {
                this.socket.disconnect();
                this.socket.close();
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.socket = new DatagramSocket(58780);
                this.socket.setReuseAddress(true);
                String ipAddress = "0.0.0.0";
                while (!this.stopped) {
                    byte[] buffer = new byte[256];
                    DatagramPacket datagramPacket = new DatagramPacket(buffer, 256);
                    this.socket.receive(datagramPacket);
                    InetAddress address = datagramPacket.getAddress();
                    if (address != null) {
                        ipAddress = address.toString().replaceAll("/", "");
                    }
                    // First byte is checked against the mode, bytes 1..4 hold the product id
                    int firstByte = buffer[0] & BYTE_MASK;
                    String localString = StringUtil.newStringUsAscii(buffer);
                    // An empty decoded payload is skipped and the loop waits for the next packet.
                    if (TextUtils.isEmpty(localString)) {
                        continue;
                    }
                    // Replies shorter than five characters cannot hold a product id and are
                    // ignored without leaving the loop.
                    if (localString.length() >= 5) {
                        String productId = localString.substring(1, 5);
                        if (!checkProductId(firstByte, productId)) {
                            continue;
                        }
                        Log.info(true, TAG, new Object[]{"network config OK. productId:", productId});
                        // Byte 11 is passed to notifyResult as a flag from 0 to 255; returning
                        // here ends the server after the first accepted reply, and finally closes
                        // the socket.
                        notifyResult(localString, buffer[11] & BYTE_MASK, ipAddress);
                        return;
                    }
                }
            } catch (SocketException e) {
                // Must come before the IOException catch because SocketException is its subclass;
                // socket errors caused by stop() only log, others are reported to the handler.
                Log.error(true, TAG, new Object[]{"UdpServer: SocketException"});
                if (!this.stopped) {
                    NetworkConfigServerBase.this.getHandler().sendEmptyMessage(MSG_NETWORK_ERROR);
                }
            } catch (IOException e) {
                // Other I/O errors are reported regardless of the stop flag.
                Log.error(true, TAG, new Object[]{"UdpServer: IOException"});
                NetworkConfigServerBase.this.getHandler().sendEmptyMessage(MSG_NETWORK_ERROR);
            } finally {
                closeSocket();
            }
        }
    }
}
