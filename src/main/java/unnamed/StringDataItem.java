/*
 * Represents one string data entry of a dex file. It reports its byte size when constructed and
 * later writes, in order, a ULEB128 utf16_size taken from stringValue.a.length(), the bytes of
 * stringValue.b, and a terminating zero byte.
 */
package unnamed;

import com.android.dx.dex.file.ItemType;

/**
 * 字符串数据项
 */
public final class StringDataItem extends SectionItem {
    /** {@code non-null;} 字符串值 */
    public final oh1 stringValue;

    /**
     * 构造方法
     *
     * @param stringCst 字符串cst
     */
    public StringDataItem(oh1 stringCst) {
        super(1, computeDataSize(stringCst));
        this.stringValue = stringCst;
    }

    /**
     * 计算数据体大小
     *
     * @param stringCst 字符串
     * @return 数据体大小
     */
    public static int computeDataSize(oh1 stringCst) {
        // Must equal the bytes writeContents emits: the ULEB128 size of a.length(), b.size data
        // bytes and one zero byte. For example, a.length() of 200 needs two ULEB128 bytes, so a
        // b.size of 200 gives 203.
        return Leb128Util.unsignedSize(stringCst.a.length()) + stringCst.b.size + 1; // +1 是因为字符串末尾0字节
    }

    /**
     * 返回该项的类型
     */
    @Override
    public ItemType getItemType() {
        return ItemType.TYPE_STRING_DATA_ITEM;
    }

    /**
     * 该项没有需要添加的其他内容。
     */
    @Override
    public void addContents(DexWriter dexWriter) {
    }

    @Override
    public void writeContents(DexWriter dexWriter, BinaryWriter2 writer) {
        ArrayStorage data = stringValue.b;
        int utf16Size = stringValue.a.length();

        // Annotations are produced only when the writer asks for them; they label the size prefix
        // first and then the data plus its terminator.
        if (writer.annotates()) {
            int dataSize = Leb128Util.unsignedSize(utf16Size);
            AnnotationUtil.annotateValue(utf16Size, new StringBuilder("utf16_size: "), writer, dataSize);
            writer.annotate(data.size + 1, stringValue.s());
        }
        writer.writeUleb128(utf16Size);
        writer.write(data);
        writer.writeByte(0);
    }

    @Override
    public int compareItem(SectionItem other) {
        StringDataItem otherStringItem = (StringDataItem) other;
        return stringValue.compareTo(otherStringItem.stringValue);
    }

    @Override
    public String toHumanString() {
        return stringValue.s();
    }
}
