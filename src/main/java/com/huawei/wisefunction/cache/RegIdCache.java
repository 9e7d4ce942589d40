/*
 * Keeps a set of registration ids in memory for membership checks. Ids are validated as a batch
 * before being added, and can be removed one at a time, as a batch, or all at once.
 */
package com.huawei.wisefunction.cache;

import android.text.TextUtils;

import com.huawei.wisefunction.util.ApiRegexValidator;

import java.util.HashSet;
import java.util.Set;

/**
 * 注册id缓存类
 */
public class RegIdCache {
    private final Set<String> regIds = new HashSet<>();

    private RegIdCache() {}

    static class RegIdHolder {
        private static final RegIdCache INSTANCE = new RegIdCache();
    }

    /**
     * 获取此类的实例
     *
     * @return 返回此类的实例
     */
    public static RegIdCache getInstance() {
        return RegIdHolder.INSTANCE;
    }

    /**
     * 向集合中添加数据
     *
     * @param subRegIds 子注册对象的id
     */
    public void addRegIds(String[] subRegIds) {
        // 规格校验
        ApiRegexValidator.REG_ID_COMMON.validateArray(subRegIds, 10000);

        // Runs after validation, so if the validator throws, no id has been added; null or empty
        // ids are skipped and duplicates collapse in the set.
        for (String regId : subRegIds) {
            if (!TextUtils.isEmpty(regId)) {
                regIds.add(regId);
            }
        }
    }

    /**
     * 将数据从集合中删除
     *
     * @param regId 注册对象的id
     */
    public void removeRegId(String regId) {
        regIds.remove(regId);
    }

    /**
     * 将所有数据从集合中删除
     */
    public void clear() {
        regIds.clear();
    }

    /**
     * 将数据从集合中删除
     *
     * @param subRegIds 子注册对象的id
     */
    public void removeRegIds(String[] subRegIds) {
        // Ids that are not in the set are ignored.
        for (String regId : subRegIds) {
            regIds.remove(regId);
        }
    }

    /**
     * 判断集合中是否包含指定数据
     *
     * @param regId 指定的注册id
     *
     * @return 指定数据是否存在
     */
    public boolean contains(String regId) {
        return regIds.contains(regId);
    }
}
