/*
 * A growable output stream that keeps written bytes in a list of chunk arrays instead of one
 * contiguous array. count is the total written, currentBuffer is chunk number bufferIndex, and
 * bufferStart is the absolute offset of its first byte, so count - bufferStart is the write
 * position inside it. writeByte, writeBytes and readFromStream fill the current chunk and call
 * allocateBuffer to move on. toByteArray, writeBuffersTo and mapToStream walk the chunks in order
 * and stop after count bytes. resetBuffers rewinds without freeing chunks unless mapToStream has
 * cleared reusable.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChunkedByteStream extends OutputStream {
    /** 默认分块的size */
    public static final int BUFFER_SIZE = 1024;

    /** 所有分块列表 */
    public final List<byte[]> buffers = new ArrayList<byte[]>();

    /** 当前分块 */
    public byte[] currentBuffer;

    /** 当前分块的index */
    public int bufferIndex;

    /** 当前分块开始的位置 */
    public int bufferStart;

    /** 已写入的字节大小 */
    public int count;

    /** 当前分块是否在重置时复用,false时会清除后面的分块,并释放内存 */
    public boolean reusable = true;

    /**
     * 分块转流处理器
     */
    @FunctionalInterface
    public interface ChunkMapper<T extends InputStream> {
        /**
         * Receives a chunk array with offset 0 and the number of valid bytes in that chunk; only
         * the last mapped chunk can be partly filled.
         */
        T map(byte[] chunk, int offset, int count);
    }

    /**
     * 将数据写入指定的输出流
     */
    public abstract void writeTo(OutputStream out) throws IOException;

    /**
     * 将所有数据同步到流中
     */
    public void writeBuffersTo(OutputStream out) throws IOException {
        // remaining caps output at count because chunks after a reset or the last chunk may hold
        // unwritten or stale bytes; for chunks of 1024 and 2048 with count 1500, it writes 1024
        // then 476 bytes.
        int remaining = count;
        for (byte[] buffer : buffers) {
            int bytes = Math.min(buffer.length, remaining);
            // 将分块写入输出流
            out.write(buffer, 0, bytes);
            // 计算残留,避免写入额外的数据
            remaining -= bytes;
            if (remaining == 0) {
                break;
            }
        }
    }

    /**
     * Closing does nothing, so the stream stays writable and readable afterwards.
     */
    @Override
    public void close() throws IOException {
        // 不支持close方法
    }

    /**
     * 将所有分块字节流以指定字符集转换成字符串 String
     */
    public String toStringWithName(String key) throws UnsupportedEncodingException {
        return new String(getBufferBytes(), key);
    }

    /**
     * 分配需要的缓存字节流
     *
     * @param minCapacity 最小容量
     */
    public void allocateBuffer(int minCapacity) {
        // After resetBuffers the later chunks stay in the list, so an existing next chunk is
        // reused at its own size, ignoring minCapacity.
        if (bufferIndex < buffers.size() - 1) {
            // 使用原有的缓存区
            bufferStart += currentBuffer.length;
            bufferIndex++;
            currentBuffer = buffers.get(bufferIndex);
        } else {
            // 没有可用的缓存区,就创建一个
            int newBufferSize;
            if (null == currentBuffer) {
                newBufferSize = minCapacity;
                bufferStart = 0;
            } else {
                // minCapacity is a total byte count, not a chunk size: with a 1024-byte chunk at
                // start 0, writeByte at count 1024 asks for 1025 and gets max(2048, 1025) = 2048,
                // while writeBytes needing 5000 in total gets 5000.
                newBufferSize = Math.max(currentBuffer.length << 1, minCapacity - bufferStart);
                bufferStart += currentBuffer.length;
            }
            bufferIndex++;
            currentBuffer = IoUtils2.newByteArray(newBufferSize);
            buffers.add(currentBuffer);
        }
    }

    /**
     * 将所有分块字节流以指定字符集转换成字符串 String
     */
    public String toStringWithCharset(Charset charset) {
        return new String(getBufferBytes(), charset);
    }

    /**
     * @deprecated 会乱码，可以使用 {@link #toStringWithName(String)} 或 {@link #toStringWithCharset(Charset)} 替换
     */
    @Deprecated
    @Override
    public String toString() {
        return new String(getBufferBytes(), Charset.defaultCharset());
    }

    public abstract int size();

    public abstract void reset();

    public abstract int readFrom(InputStream in) throws IOException;

    public abstract byte[] getBufferBytes();

    /**
     * 转输入流
     */
    public abstract InputStream toInputStream();

    /**
     * 重置所有分块的写入指针
     */
    public void resetBuffers() {
        count = 0;
        bufferStart = 0;
        bufferIndex = 0;
        // buffers.get(0) requires at least one chunk to exist; when reusable, old chunks are
        // simply overwritten in place by later writes.
        if (reusable) {
            currentBuffer = buffers.get(0);
        } else {
            // 释放后面所有分块占用的内存
            currentBuffer = null;
            int size = buffers.get(0).length;
            buffers.clear();
            allocateBuffer(size);
            reusable = true;
        }
    }

    /**
     * 从流中读取数据, 更新到缓冲区中
     */
    public int readFromStream(InputStream in) throws IOException {
        // 读写偏移量
        int rwOffset = count - bufferStart;
        // Reads into the free tail of the current chunk until the stream returns -1; whenever a
        // chunk fills exactly, a new one is started.
        int inCount = in.read(currentBuffer, rwOffset, currentBuffer.length - rwOffset);
        int totalRead = 0;
        while (inCount != -1) {
            totalRead += inCount;
            rwOffset += inCount;
            count += inCount;
            if (rwOffset == currentBuffer.length) {
                // 开启新的分块
                allocateBuffer(currentBuffer.length);
                rwOffset = 0;
            }
            inCount = in.read(currentBuffer, rwOffset, currentBuffer.length - rwOffset);
        }
        // Returns only the bytes read by this call, while count keeps the running total.
        return totalRead;
    }

    /**
     * 写入单个字节
     */
    public void writeByte(int b) {
        int rwOffset = count - bufferStart;
        if (rwOffset == currentBuffer.length) {
            // 开启新的分块
            allocateBuffer(count + 1);
            rwOffset = 0;
        }
        currentBuffer[rwOffset] = (byte) b;
        count++;
    }

    @Override
    public abstract void write(int b);

    @Override
    public abstract void write(byte[] buffer, int offset, int len);

    /**
     * 将所有分块字节流以字节数组格式返回
     */
    public byte[] toByteArray() {
        if (count == 0) {
            return IoUtils2.EMPTY_BYTE_ARRAY;
        }
        byte[] newbuf = IoUtils2.newByteArray(count);
        int iicount = count;
        int newbufPos = 0;
        for (byte[] buf : buffers) {
            int element = Math.min(buf.length, iicount);
            System.arraycopy(buf, 0, newbuf, newbufPos, element);
            newbufPos += element;
            iicount -= element;
            if (iicount == 0) {
                break;
            }
        }
        return newbuf;
    }

    /**
     * 将指定的字节数组\offset\len的字节写入缓冲区
     */
    public void writeBytes(byte[] buffer, int offset, int len) {
        // newCount is passed to allocateBuffer as the total needed, so one new chunk holds the
        // rest; offset + len - remaining is the next unwritten source byte.
        int newCount = count + len;
        int remaining = len;
        int rwOffset = count - bufferStart;
        while (remaining > 0) {
            int bufferRemaining = Math.min(remaining, currentBuffer.length - rwOffset);
            System.arraycopy(buffer, offset + len - remaining, currentBuffer, rwOffset, bufferRemaining);
            remaining -= bufferRemaining;
            if (remaining > 0) {
                // 开启新的分块
                allocateBuffer(newCount);
                rwOffset = 0;
            }
        }
        count = newCount;
    }

    public <T extends InputStream> InputStream mapToStream(ChunkMapper<T> mapper) {
        int yetToRead = count;

        if (yetToRead == 0) {
            return EmptyInputStream.INSTANCE;
        }

        List<T> inputs = new ArrayList<T>(buffers.size());

        for (byte[] buf : buffers) {
            int readSize = Math.min(buf.length, yetToRead);
            inputs.add(mapper.map(buf, 0, readSize));

            yetToRead -= readSize;
            if (yetToRead == 0) {
                break;
            }
        }
        // Marks the chunks as handed out so the next resetBuffers frees them instead of
        // overwriting them; an empty stream returns before this and leaves reusable unchanged.
        reusable = false;

        return new SequenceInputStream(Collections.enumeration(inputs));
    }
}
