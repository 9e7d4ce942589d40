package unnamed;

import android.graphics.Typeface;

/**
 * 字体资源解析类
 */
public class FontResolver {
    /**
     * 获取字体，默认实现不提供字体
     *
     * @param fontName 字体名称
     * @return 始终为 null
     */
    public Typeface getTypeface(final String fontName) {
        // All four lookups return null for any input, so callers must handle a missing typeface or
        // name. A subclass can override these methods to supply real fonts.
        return null;
    }

    /**
     * 获取字体，默认实现不提供字体
     *
     * @param filePath  字体文件路径
     * @param separator 文件分隔符
     * @param fontName  字体名称
     * @return 始终为 null
     */
    public Typeface getTypefaceFromPath(final String filePath, final String separator, final String fontName) {
        // The path, separator and font name are not read here; the result is null for every
        // combination of arguments.
        return null;
    }

    /**
     * 获取字体名称，默认实现不提供名称
     *
     * @param fontEndName 字体带后缀名的名称
     * @return 始终为 null
     */
    public String getFontName(String fontEndName) {
        return null;
    }

    /**
     * 获取字体名称，默认实现不提供名称
     *
     * @param filePath    字体文件路径
     * @param separator   文件分隔符
     * @param fontEndName 字体带后缀名的名称
     * @return 始终为 null
     */
    public String getFontNameFromPath(String filePath, String separator, String fontEndName) {
        return null;
    }

}
