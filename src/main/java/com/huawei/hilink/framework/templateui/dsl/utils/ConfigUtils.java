/*
 * Thin static pass-throughs that return the template and relation config string lists that
 * ConfigManager holds for a given product set.
 */
package com.huawei.hilink.framework.templateui.dsl.utils;

import com.huawei.hilink.framework.templateui.database.ConfigManager;

import java.util.List;

public class ConfigUtils {
    public static final String TAG = "ConfigUtils";

    public static List<String> getTemplateConfigList(String productSet) {
        return ConfigManager.getTemplateConfigList(productSet);
    }

    public static List<String> getRelationConfigList(String productSet){
        return ConfigManager.getRelationConfigList(productSet);
    }
}
