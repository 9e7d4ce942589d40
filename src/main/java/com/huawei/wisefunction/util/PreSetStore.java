/*
 * Keeps a set of ids persisted as a JSON array string under key "preSets" in the PRE_SET_SP
 * preferences file. Every operation reads the whole set, changes it in memory and writes it all
 * back. The add, remove and contains methods are synchronized on the class, so their
 * read-modify-write sequences do not interleave with one another.
 */
package com.huawei.wisefunction.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;

import java.util.HashSet;
import java.util.Set;

public class PreSetStore {
    /**
     * 将id加入缓存池
     *
     * @param vaId id
     */
    public static synchronized void addToPreSet(String vaId) {
        // The read, add and save run under the class lock, so a concurrent removePreSet cannot
        // overwrite this addition with a stale set.
        Set<String> preSet = readPreSet();
        preSet.add(vaId);
        savePreSet(preSet);
    }

    /**
     * 读取缓存池，解析失败时返回空集合
     *
     * @return 缓存池中的id集合
     */
    public static Set<String> readPreSet() {
        Logger.info("FGC_TAG", "readPreSet#");
        String preSetStr = SpManager.SpManagerHolder.getInstance().getSpString(SpManager.PRE_SET_SP, "preSets");
        Set<String> result = null;
        try {
            // A missing key gives an empty string from getSpString. A null parse result or a
            // JSONException falls back to a new empty HashSet.
            result = JSON.parseObject(preSetStr, new TypeReference<Set<String>>() {
            });
        } catch (JSONException e) {
            Logger.error("FGC_TAG", "readPreSet#JSONException");
        }
        return result == null ? new HashSet<>() : result;
    }

    /**
     * 保存缓存池
     *
     * @param value 缓存池中的id集合
     */
    public static void savePreSet(Set<String> value) {
        Logger.info("FGC_TAG", "savePreSet#" + value);
        // A null or empty set is stored as "[]". If serialization throws, this "[]" default is
        // what gets written.
        String vaMapSetStr = "[]";
        if (value != null && !value.isEmpty()) {
            try {
                vaMapSetStr = JSON.toJSONString(value);
            } catch (JSONException e) {
                Logger.error("FGC_TAG", "savePreSet#JSONException");
            }
        }

        SpManager.SpManagerHolder.getInstance().putSpValue(SpManager.PRE_SET_SP, "preSets", vaMapSetStr);
    }

    /**
     * 判断id是否在缓存池中
     *
     * @param id id
     * @return 在缓存池中返回true，否则返回false
     */
    public static synchronized boolean isPreSet(String id) {
        return readPreSet().contains(id);
    }

    /**
     * 删除缓存池中的一个id
     *
     * @param id id
     */
    public static synchronized void removePreSet(String id) {
        Set<String> preSet = readPreSet();
        preSet.remove(id);
        savePreSet(preSet);
    }
}
