package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * ContentInfo构建工具类
 */
public final class ClipContentInfoFactory {

    /**
     * 创建ContentInfo构建器
     *
     * @param clipData 内容描述
     * @param source 来源
     * @return ContentInfo构建器
     */
    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int source) {
        // android.view.ContentInfo exists only from API level 31, so callers must guard on older
        // levels.
        return new ContentInfo.Builder(clipData, source);
    }
}
