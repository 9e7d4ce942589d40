package unnamed;

import java.nio.ByteBuffer;

/**
 * 缓冲区槽位
 * <p>
 * 封装了ByteBuffer对象，并提供了offset属性来标记数据位置。
 * </p>
 */
public class BufferSlot {
    public int offset;                 //绑定的偏移量
    public ByteBuffer buffer;          //存储的数据缓冲区
    /**
     * 清除槽位数据
     * <p>
     * 重置槽位的数据状态，将偏移量置为0，缓冲区引用置为空
     * </p>
     */
    public void reset(){
        setBufferAt(0, null);
    }

    /**
     * 在指定偏移位置设置缓冲区实例
     * <p>
     * 将ByteBuffer对象绑定到当前槽位，并记录有效偏移量。
     * 空缓冲区会同时将偏移量重置为0。
     * </p>
     * @param offset 偏移位置
     * @param buffer 要存储的缓冲区对象
     */
    public void setBufferAt(int offset, ByteBuffer buffer){
        this.buffer = buffer;
        // A null buffer always forces offset to 0. That is why reset needs no separate offset
        // write, and why an offset never outlives its buffer.
        if (this.buffer != null) {
            this.offset = offset;
        } else {
            this.offset = 0;
        }
    }
}
