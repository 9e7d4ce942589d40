/*
 * Reassembles messages that arrive split into packets, in one of two modes chosen by the
 * constructor. The no-argument constructor sets up a per-message cache keyed by computeMessageKey.
 * In that mode, joinPackets stores each packet, prunes messages older than an hour, and once all
 * expected indexes are present, joins the payloads in index order and drops the cache entry. The
 * constructor that takes a length instead fills a byte array by offset through addPacket and
 * records which bytes have arrived in a bit set. It reports progress through isComplete and a copy
 * from getData.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class PacketAssembler
{
    public static final String LOG_TAG = "f8a";

    /**
     * Maps each message key to the packets cached so far for that message. Its iterator allows
     * removal while the expiry sweep walks the map.
     */
    public ConcurrentHashMap<Integer, PackageDataMap> packageDataMap;

    /**
     * One hour: the sweep drops a message once more than this has passed since its first packet
     * was cached.
     */
    public static final int MESSAGE_TIMEOUT_MS = 3600000;

    /**
     * Counts cached messages, not packets: once the map holds this many, a new message key is no
     * longer stored.
     */
    public static final int MAX_PACKAGES = 10000;

    /**
     * One fragmented message of a known byte length, filled by byte offset (Wi-Fi Aware); null
     * for the packet cache built by the no-argument constructor.
     */
    public byte[] fragmentData;

    /**
     * Holds one bit per byte of fragmentData, set once that byte has been written; null in cache
     * mode.
     */
    public BitSet receivedBytes;

    public PacketAssembler()
    {
        this.packageDataMap = new ConcurrentHashMap(10);
    }

    /**
     * The argument is the full message length in bytes. With a total of 0, isComplete is true at
     * once, because zero set bits equal a length of zero.
     */
    public PacketAssembler(int total)
    {
        this();
        this.fragmentData = new byte[total];
        this.receivedBytes = new BitSet(total);
    }

    /**
     * The caller keeps offset and length within the total; a fragment received twice counts once.
     */
    public synchronized void addPacket(byte[] packet, int offset)
    {
        System.arraycopy(packet, 0, fragmentData, offset, packet.length);
        receivedBytes.set(offset, offset + packet.length);
    }

    public synchronized boolean isComplete()
    {
        // Counts distinct bytes received, so overlapping fragments are counted once. For example,
        // with a total of 10, fragments at offset 0 length 6 and offset 4 length 6 set bits 0 to
        // 9, which makes this true. In cache mode fragmentData is null, so the result is false.
        return fragmentData != null && receivedBytes.cardinality() == fragmentData.length;
    }

    public synchronized byte[] getData()
    {
        return fragmentData == null ? CompatUtil.emptyByte() : fragmentData.clone();
    }

    /**
     * 由包头的两个标识计算缓存key
     */
    public final int computeMessageKey(PacketHeader packetHeader)
    {
        byte receiverId = packetHeader.getMessageType();
        // Because of the 8-bit shift, request ids that differ only in their top eight bits give
        // the same key.
        int commandId = packetHeader.getRequestId();
        // The request id fills the upper bits and the message type the low byte. For example,
        // receiverId 2 and commandId 5 give (5 << 8) | 2 = 1282.
        return (commandId << 8) | (receiverId & 0xFF);
    }

    public final void removeExpiredPackages()
    {
        // message缓存为空时，不执行remove message
        if (this.packageDataMap.isEmpty())
        {
            Log.warn(true, LOG_TAG, "mPackageDataMap is empty ");
            return;
        }

        // Expiry is measured from each message's creation time, which is set when its first packet
        // is cached, not from its latest packet.
        long curTime = System.currentTimeMillis();
        Iterator<Map.Entry<Integer, PackageDataMap>> dataMapIterator = this.packageDataMap.entrySet().iterator();

        while (dataMapIterator.hasNext())
        {
            Map.Entry<Integer, PackageDataMap> entry = dataMapIterator.next();

            if ((entry == null) || (!entry.getValue().isExpired(curTime)))
            {
                continue;
            }
            Log.info(true, LOG_TAG, "remove msg flag ", entry.getKey());

            dataMapIterator.remove();
        }
    }

    /**
     * 判断是否已经接收完某个指令的完整消息
     */
    public final boolean isWholePacket(PacketHeader packetHeader, PackageDataMap messageMap)
    {
        if (messageMap.size() != packetHeader.getPacketCount())
        {
            Log.info(true, LOG_TAG, "isWholePacket messageMap size is ", messageMap.size(), " packet number is ", packetHeader.getPacketCount());
            return false;
        }

        // Keys are distinct packet indexes in ascending order, so once the count matches, a last
        // key of count minus one means no gap for non-negative indexes. For example, a count of 3
        // with indexes 0, 1 and 3 gives a last key of 3, drops the cache and returns false, while
        // indexes 0, 1 and 2 pass. joinPackets calls this only with a non-empty map, since lastKey
        // throws on an empty one.
        int lastKey = messageMap.lastKey();
        if (lastKey != messageMap.size() - 1)
        {
            Log.warn(true, LOG_TAG, "isWholePacket messageMap size is ", messageMap.size(), " lastKey is ", lastKey);
            removePackageData(packetHeader);
            return false;
        }
        return true;
    }

    /**
     * 消息拼包函数，判断是否已收到全部包，如果是，则对各包拼包后返回，如果不是，则返回空。
     */
    public byte[] joinPackets(Packet packet)
    {
        // 合并后的数据
        byte[] packetsData;

        // 如果传入为无效packet，记录告警，直接返回。
        if (packet == null)
        {
            Log.warn(true, LOG_TAG, "join packet is null ");
            return CompatUtil.emptyByte();
        }

        PacketHeader packetHeader = packet.getHeader();
        if (packetHeader == null)
        {
            Log.warn(true, LOG_TAG, "join header is null ");
            return CompatUtil.emptyByte();
        }
        // 将当前包数据插入到mPackageDataMap中，并返回当前消息包和已缓存消息包的数据
        PackageDataMap messageMap = insertPackageData(packet);

        if ((messageMap == null) || (messageMap.isEmpty()))
        {
            Log.warn(true, LOG_TAG, "join messageMap is null ");
            return CompatUtil.emptyByte();
        }

        // remove timeout message
        removeExpiredPackages();
        // 判断是否收到完整数据包，不完整，则返回空值，完整，则继续数据拼接
        if (!isWholePacket(packetHeader, messageMap))
        {
            return CompatUtil.emptyByte();
        }

        // The skip list iterates in ascending index order, so the payloads are written in packet
        // order.
        PacketWriter packetWriter = new PacketWriter();

        // 按序号对消息包数据进行合并。
        for (Map.Entry<Integer, Packet> entry : messageMap.entrySet())
        {
            if (entry == null)
            {
                Log.warn(true, LOG_TAG, "join entry is null ");
                continue;
            }
            Log.info(true, LOG_TAG, "join index is ", entry.getKey());

            Packet value = entry.getValue();
            if (value == null)
            {
                Log.warn(true, LOG_TAG, "join value is null ");
                continue;
            }

            packetWriter.writeBytes(value.getPayload());
        }

        // complete reset data
        removePackageData(packetHeader);

        packetsData = packetWriter.toByteArray();
        return packetsData;
    }

    /**
     * 将当前包数据插入到mPackageDataMap中
     */
    public final PackageDataMap insertPackageData(Packet packet)
    {
        Log.info(true, LOG_TAG, "insertPackageDataMap in");
        PacketHeader packetHeader = packet.getHeader();
        Log.info(true, LOG_TAG, "insertPackageDataMap packet number is ", packetHeader.getPacketCount(), " packet index is ",
            packetHeader.getPacketIndex(), " returnCode is ", packetHeader.getStatus());

        PackageDataMap messageMap;
        int reqId = packetHeader.getRequestId();
        int messageKey = computeMessageKey(packetHeader);

        // A packet whose index is already held replaces the earlier one, so a duplicate does not
        // raise the count.
        if (this.packageDataMap.containsKey(messageKey))
        {
            // 当前请求已缓存至mPackageDataMap
            messageMap = this.packageDataMap.get(messageKey);
            messageMap.put(packetHeader.getPacketIndex(), packet);
        }
        else
        {
            // 当前请求没缓存至mPackageDataMap
            messageMap = new PackageDataMap(System.currentTimeMillis());
            messageMap.put(packetHeader.getPacketIndex(), packet);

            // At the cap, the new map is returned but not cached. Only a message with a count of 1
            // and index 0 can then complete, and the packets of longer messages are not kept.
            if (this.packageDataMap.size() == MAX_PACKAGES)
            {
                Log.warn(true, LOG_TAG, "mPackageDataMap is too big");
                return messageMap;
            }
            this.packageDataMap.put(messageKey, messageMap);
        }
        return messageMap;
    }

    public final void removePackageData(PacketHeader packetHeader)
    {
        int reqId = packetHeader.getRequestId();
        int messageKey = computeMessageKey(packetHeader);
        if (this.packageDataMap.containsKey(messageKey))
        {
            Log.info(true, LOG_TAG, "removePackageDataMap reqId ", CommonLibUtil.fuzzyData(String.valueOf(reqId)), " messageKey ", CommonLibUtil.fuzzyData(String.valueOf(messageKey)));
            this.packageDataMap.remove(messageKey);
        }
    }

    /**
     * Holds the packets of one message, keyed by packet index, along with the time that message
     * was first cached.
     */
    public class PackageDataMap extends ConcurrentSkipListMap<Integer, Packet>
    {
        public long createTime;

        public PackageDataMap(long createTime)
        {
            this.createTime = createTime;
        }

        public long getCreateTime()
        {
            return this.createTime;
        }

        public boolean isExpired(long nowTime)
        {
            // The comparison is strict: a message exactly 3600000 ms old is kept, and one
            // millisecond later it counts as expired.
            return nowTime - getCreateTime() > MESSAGE_TIMEOUT_MS;
        }
    }
}
