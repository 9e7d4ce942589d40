/*
 * Keeps its own copy of a byte range together with the CipherParameters passed alongside it, so
 * later writes to the caller's array leave it unchanged.
 */
package unnamed;

/**
 * 保存字节数据副本及其关联参数
 *
 */
public class ByteDataWrapper implements CipherParameters {
    public CipherParameters source;

    public byte[] data;

    public ByteDataWrapper(CipherParameters source, byte[] data) {
        this(source, data, 0, data.length);
    }

    public ByteDataWrapper(CipherParameters source, byte[] data, int off, int len) {
        this.data = new byte[len];
        this.source = source;

        // Throws IndexOutOfBoundsException when off and len fall outside data.
        System.arraycopy(data, off, this.data, 0, len);
    }

    public byte[] getData() {
        return this.data;
    }

    public CipherParameters getSource() {
        return this.source;
    }
}
