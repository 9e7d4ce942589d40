package unnamed;

import java.io.BufferedWriter;

/**
 * 输出
 *
 */
public class OutputEntry {
    /**
     * The writer is only held here: nothing in this class opens, flushes or closes it.
     */
    public BufferedWriter writer;
    public String name;
    public String value;
    /**
     * Entries start enabled when built with the no-argument constructor; the full constructor sets
     * the flag explicitly.
     */
    public boolean enabled = true;
    public boolean compressed;

    /**
     * 构造函数
     */
    public OutputEntry() {
    }

    /**
     * 构造函数
     *
     * @param name  名称
     * @param value 值
     * @param compressed  boolean
     * @param enabled enabled
     * @param writer writer
     */
    public OutputEntry(final String name, final String value, final boolean compressed, final boolean enabled,
                       final BufferedWriter writer) {
        // The parameter order is name, value, compressed, enabled, writer. The two adjacent
        // booleans are easy to swap by mistake. No argument is checked for null.
        this.name = name;
        this.value = value;
        this.compressed = compressed;
        this.enabled = enabled;
        this.writer = writer;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取值
     *
     * @return 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 获取 BufferedWriter
     *
     * @return BufferedWriter
     */
    public BufferedWriter getWriter() {
        return writer;
    }

    /**
     * 是否可用
     *
     * @return true 可用 false 不可用
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 是否压缩
     *
     * @return true compressed false 不压缩
     */
    public boolean isCompressed() {
        return this.compressed;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 设置值
     *
     * @param value 值
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * 设置是否可用
     *
     * @param enabled 是否可用
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置是否压缩
     *
     * @param compressed compressed
     */
    public void setCompressed(final boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * 设置BufferedWriter
     *
     * @param writer BufferedWriter
     */
    public void setWriter(final BufferedWriter writer) {
        this.writer = writer;
    }
}
