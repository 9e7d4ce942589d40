/*
 * Tag holding a Double value; it is written to a stream as the eight bytes produced by
 * DataOutputStream.writeDouble.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 双精度浮点型标签
 */
public class DoubleTag extends BaseTag {
    /**
     * 创建一个标签
     *
     * @param value     标签值
     * @param comment   注释
     */
    public DoubleTag(Double value, int comment) {
        // Passes type code 6 and a trailing 0 to the base tag.
        super((byte) 6, value, comment, 0);
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeDouble(getValue().doubleValue()); // 写入double数据
    }

    @Override
    public String toString() {
        return "Double: " + getData();
    }
}
