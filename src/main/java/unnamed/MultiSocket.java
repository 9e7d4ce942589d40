package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

/**
 * Sends and receives UDP datagrams through one channel per local IPv4 address.
 */
public class MultiSocket {
    /**
     * the maximum time to wait for a selector
     */
    public static final int TIMEOUT_MS = 1000;

    /**
     * To determine whether the IP address is a local IP address
     */
    public static final String LOCALHOST_ADDRESS = "127.0.0.1";

    /**
     * default buffer size used for DatagramChannel
     */
    public static final int BUFFER_SIZE = 512 * 1024;

    /**
     * local port to bind, 0 lets the system choose one
     */
    public static final int DEFAULT_PORT = 0;

    /**
     * lock guarding close
     */
    public final Object lock = new Object();

    /**
     * channels
     */
    public DatagramChannel[] channels = new DatagramChannel[0];

    /**
     * selector for registering channels
     */
    public volatile Selector selector;

    /**
     * network interface address
     */
    public ArrayList<String> networkAddresses = new ArrayList<>();

    /**
     * Log tag built once in the constructor from the sequence number and used on every log line of
     * this instance.
     */
    public String tag;

    /**
     * MultiSocket
     *
     * @param seqNo request sequence number
     */
    public MultiSocket(long seqNo) {
        // The tag is "multi_" followed by seqNo, so a seqNo of 7 gives "multi_7".
        tag = VarargAppender.build(new StringBuilder(), "multi_", seqNo);
        // Addresses must be loaded first because their count sizes the channel array; when none
        // are found, channels stays the empty array and selector stays null.
        loadNetworkAddresses();

        if (!networkAddresses.isEmpty()) {
            // Slot i of channels belongs to address i of networkAddresses, and send relies on this
            // when it logs which address failed.
            channels = new DatagramChannel[networkAddresses.size()];
            // If any open, bind or register step throws, the remaining slots stay null and the
            // selector stays open with the earlier channels registered; send and close skip null
            // slots.
            try {
                selector = Selector.open();
                int size = networkAddresses.size();
                for (int i = 0; i < size; i++) {
                    channels[i] = DatagramChannel.open();
                    // Port 0 lets the system choose a free port for each channel, so the channels
                    // may end up on different local ports.
                    channels[i].bind(new InetSocketAddress(networkAddresses.get(i),
                            DEFAULT_PORT));

                    // non blocking mode
                    channels[i].configureBlocking(false);
                    // register throws IllegalBlockingModeException on a blocking channel, which is
                    // why configureBlocking(false) has to come first.
                    channels[i].register(selector, SelectionKey.OP_READ);
                }
            } catch (IOException e) {
                // log for debugging
                Log.error(true, tag, "new MultiSocket Exception");
            }
        }
    }

    /**
     * send ip packet
     *
     * @param sendBuffer send buffer
     * @param ip ip to send
     * @param port port to send
     */
    public void send(ByteBuffer sendBuffer, InetAddress ip, int port) {
        // A null buffer or address is only logged. An empty channel array makes the loop send
        // nothing.
        if (channels == null || sendBuffer == null || ip == null) {
            Log.warn(true, tag, "send package param is invalid");
            return;
        }
        InetSocketAddress address = new InetSocketAddress(ip, port);
        for (int i = 0; i < channels.length; i++) {
            DatagramChannel channel = channels[i];
            if (channel != null) {
                try {
                    // A successful send advances the buffer position past the bytes it wrote.
                    channel.send(sendBuffer, address);
                } catch (IOException e) {
                    // log for debugging
                    Log.error(true, tag, CommonLibUtil.fuzzyData(networkAddresses.get(i)),
                            "send package fail");
                }
                // rewind sets the position back to 0, so the next channel sends from the start of
                // the buffer; it runs after a failed send too.
                sendBuffer.rewind();
            }
        }
        Log.info(true, tag, "send channel end");
    }

    /**
     * receive datagram packet.
     * selector here have a chance to be null due to the concurrent modification from different thread,
     * which delete and assign the selector.
     *
     * @return received packet list
     */
    public List<DatagramPacket> receive() {
        List<DatagramPacket> msgList = new ArrayList<>();
        // Reading the volatile field once means a close on another thread cannot turn it null
        // between the check and select. A selector closed in the meantime is caught below as
        // ClosedSelectorException.
        Selector tempSelector = selector;
        if (channels == null || tempSelector == null || !tempSelector.isOpen()) {
            Log.warn(true, tag, "channel is null");
            return msgList;
        }
        try {
            // select blocks for up to TIMEOUT_MS (1000 ms) and returns 0 on timeout, which leaves
            // the list empty.
            int number = tempSelector.select(TIMEOUT_MS);
            if (number == -1) {
                return msgList;
            }
            Set<SelectionKey> selectedKeys = tempSelector.selectedKeys();
            for (SelectionKey key : selectedKeys) {
                if (key == null) {
                    continue;
                }
                if (key.isValid() && key.isReadable()) {
                    // readPacket returns null for a non-datagram channel or a failed read, and
                    // that null is added to the list as it is.
                    DatagramPacket packet = readPacket(key);
                    msgList.add(packet);
                }
            }
            // The selector adds keys to this set but never removes them; without clearing, the
            // same keys would be read again after the next select.
            selectedKeys.clear();
        } catch (IOException e) {
            Log.error(true, tag, "receive package error");
        } catch (ClosedSelectorException | CancelledKeyException e) {
            Log.error(true, tag, "selector closed");
        }
        return msgList;
    }

    /**
     * close multisocket.
     */
    public void close() {
        // Only close takes this lock, so two close calls cannot interleave, but send and receive
        // run without it.
        synchronized (lock) {
            Log.info(true, tag, "close multisocket");
            if (channels == null) {
                Log.warn(true, tag, "close channel is null");
                return;
            }
            // Closing a channel also cancels its keys with the selector, and closing an already
            // closed channel has no effect.
            for (DatagramChannel channel : channels) {
                if (channel != null) {
                    try {
                        // The channels are closed before the selector.
                        channel.close();
                    } catch (IOException e) {
                        Log.error(true, tag, "close failed");
                    }
                }
            }
            // With no addresses, or on a second close after the field was nulled, only the
            // channels are closed.
            if (selector == null) {
                Log.warn(true, tag, "selector is null");
                return;
            }
            Set<SelectionKey> selectionKeys = null;
            try {
                // selectedKeys throws on a closed selector; selectionKeys then stays null and
                // cancelKeys returns at once.
                selectionKeys = selector.selectedKeys();
            } catch (ClosedSelectorException e) {
                Log.error(true, tag, "selectedKeys error");
            }
            try {
                // If another thread's select changes the set during iteration,
                // ConcurrentModificationException is caught here and the selector is still closed.
                cancelKeys(selectionKeys);
            } catch (ConcurrentModificationException e) {
                Log.error(true, tag, "cancel selection keys error.");
            }
            try {
                // The finally block nulls the field even when close fails, so receive and
                // checkState treat the selector as gone.
                selector.close();
            } catch (IOException e) {
                Log.warn(true, tag, "close mSelector IOException");
            } finally {
                selector = null;
            }
        }
    }

    /**
     * check mSelector state.
     *
     * @return true if mSelector is OK
     */
    public boolean checkState() {
        // Returns true only if addresses were found and the selector is still set; it does not
        // check that every channel slot opened.
        if (networkAddresses.isEmpty()) {
            Log.warn(true, tag, "mNetworkList empty");
            return false;
        }
        if (selector == null) {
            Log.warn(true, tag, "mSelector empty");
            return false;
        }
        if (channels == null) {
            Log.warn(true, tag, "mChannels is empty");
            return false;
        }

        return true;
    }

    /**
     * read package from network
     *
     * @param key selection key
     * @return datagram packet
     */
    public final DatagramPacket readPacket(SelectionKey key) {
        DatagramPacket retMsg = null;
        if (!(key.channel() instanceof DatagramChannel)) {
            Log.warn(true, tag, "handlePackage channel is not DatagramChannel");
            return retMsg;
        }
        DatagramChannel channel = (DatagramChannel) key.channel();
        // Each read gets a fresh 512 KiB buffer, so the returned packet owns its array;
        // DatagramChannel.receive drops any bytes of a datagram beyond the space left.
        ByteBuffer receiveBuffer = ByteBuffer.allocate(BUFFER_SIZE);
        receiveBuffer.clear();
        try {
            // In non-blocking mode receive returns null when nothing is waiting; limit is then 0
            // after flip and the packet has length 0 and no source. A 100-byte datagram leaves
            // position 100, and flip turns that into limit 100.
            SocketAddress source = channel.receive(receiveBuffer);
            receiveBuffer.flip();
            // The packet length is the received byte count, which is receiveBuffer.limit() after
            // flip.
            retMsg = new DatagramPacket(receiveBuffer.array(), receiveBuffer.limit());
            if (source != null) {
                retMsg.setSocketAddress(source);
            }
            retMsg.getLength();
        } catch (IOException e) {
            Log.error(true, tag, "read channel failed");
        } catch (IllegalArgumentException e) {
            Log.error(true, tag, "IllegalArgumentException failed");
        }
        return retMsg;
    }

    /**
     * cancel all keys in multisocket
     *
     * @param selectedKeys selected keys to cancel
     */
    public final void cancelKeys(Set<SelectionKey> selectedKeys) throws ConcurrentModificationException {
        if (selectedKeys == null || selectedKeys.isEmpty()) {
            return;
        }
        // Keys already cancelled by closing their channels are cancelled again here, which has no
        // effect.
        for (SelectionKey key : selectedKeys) {
            if (key == null) {
                continue;
            }
            try {
                key.cancel();
            } catch (CancelledKeyException e) {
                // log for debugging
                Log.error(true, tag, "cancel key error");
            }
        }
    }

    /**
     * load network interface ip address
     */
    public final void loadNetworkAddresses() {
        Enumeration<NetworkInterface> enumeration = null;
        try {
            // On a SocketException the enumeration stays null and the list stays empty.
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            Log.error(true, tag, "getAllNetInterface SocketExceptio");
        }
        if (enumeration == null) {
            Log.warn(true, tag, "can not get network");
            return;
        }

        while (enumeration.hasMoreElements()) {
            NetworkInterface netInterface = enumeration.nextElement();
            if (netInterface == null) {
                continue;
            }

            Enumeration<InetAddress> enumeInetAddress = netInterface.getInetAddresses();
            while (enumeInetAddress.hasMoreElements()) {
                InetAddress localAddress = enumeInetAddress.nextElement();
                // Only IPv4 addresses are kept.
                if (localAddress instanceof Inet6Address || localAddress == null) {
                    continue;
                }

                String tempHost = localAddress.getHostAddress();
                if (TextUtils.equals(tempHost, LOCALHOST_ADDRESS)) {
                    continue;
                }
                // The order in which addresses are found here sets the order of the channel slots.
                networkAddresses.add(tempHost);
            }
        }
    }
}
