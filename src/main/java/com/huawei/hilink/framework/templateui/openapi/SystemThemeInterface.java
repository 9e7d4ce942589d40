package com.huawei.hilink.framework.templateui.openapi;

import android.content.res.Configuration;
import android.graphics.Bitmap;

/**
 * 获取系统主题接口。
 */
public interface SystemThemeInterface {
    /**
     * 查询是否支持接口。
     *
     * @return 是否支持接口。true：支持。false：不支持
     */
    boolean isSupportTheme();

    /**
     * 获取壁纸位图。
     *
     * @return 壁纸位图
     */
    Bitmap getWallpaper();

    /**
     * 获取配置信息。
     *
     * @return 配置信息。包含系统主题
     */
    Configuration getConfiguration();
}
