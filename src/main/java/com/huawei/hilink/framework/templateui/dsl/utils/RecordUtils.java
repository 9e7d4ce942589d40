/*
 * Groups AlarmEntity records into per-day lists and returns them in a TreeMap ordered by a
 * RecordStringComparator. Grouping runs through generic helpers: transList2Map builds a HashMap,
 * walking the input with each, and addToGroup appends every non-null element to its key's list.
 * compareDateStrings parses two yyyy-MM-dd strings and ranks later dates first, returning 0
 * whenever either string is empty or cannot be parsed.
 */
package com.huawei.hilink.framework.templateui.dsl.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.buildview.entity.AlarmEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import unnamed.AlarmEntityFunction;
import androidx.core.util.Consumer;
import unnamed.RecordStringComparator;

public class RecordUtils {
    public static final String TAG = "RecordUtils";
    public static final String DATE_SEPARATOR = "-";

    /**
     * Key extractor passed to transList2Map and addToGroup.
     */
    public interface Function<T, R> {
        R apply(T var1);
    }


    /**
     * A null list gives an empty TreeMap; keys come from an AlarmEntityFunction, and their order
     * comes from RecordStringComparator(0).
     */
    public static TreeMap<String, List<AlarmEntity>> getDataTreeMap(List<AlarmEntity> recordList) {
        TreeMap<String, List<AlarmEntity>> sorted = new TreeMap<>(new RecordStringComparator(0));
        HashMap<String, List<AlarmEntity>> dayEntries = transList2Map(recordList, new AlarmEntityFunction());
        if (dayEntries != null) {
            sorted.putAll(dayEntries);
        }
        return sorted;
    }

    /**
     * A null collection gives an empty map; null elements are skipped by each, and each list keeps
     * the input order of its elements.
     */
    public static <K, T> HashMap<K, List<T>> transList2Map(Collection<T> datas, Function<T, K> keyGet) {
        HashMap<K, List<T>> group = new HashMap<K, List<T>>();
        if (datas == null) {
            return group;
        }
        each(datas, obj -> addToGroup(keyGet, group, obj));
        return group;
    }

    public static <T> void each(Collection<T> datas, Consumer<T> consumer) {
        if (datas == null || consumer == null) {
            return;
        }
        for (T data : datas) {
            if (data == null) {
                continue;
            }
            consumer.accept(data);
        }
    }

    public static <T, K> void addToGroup(RecordUtils.Function<T, K> keyGet, HashMap<K, List<T>> group, T obj) {
        K k = keyGet.apply(obj);
        // A list is created on the first element for a key; a null key is allowed, since HashMap
        // accepts it.
        List<T> tempDatas = group.get(k) == null ? new ArrayList<T>() : group.get(k);
        tempDatas.add(obj);
        group.put(k, tempDatas);
    }

    public static String mapAlarmEntity(AlarmEntity entity) {
        return entity.getFormatDay();
    }

    public static int compareDay(String source, String dist) {
        return compareDateStrings(source, dist);
    }

    // Compares two yyyy-MM-dd dates so that later dates sort first.
    public static int compareDateStrings(String source, String dist) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dist)) {
            return 0;
        }
        // If only one string contains "-", parsing goes ahead, and a failure on either string
        // returns 0 through the catch below.
        if (!source.contains("-") && !dist.contains("-")) {
            return 0;
        }
        // A new SimpleDateFormat is built on each call because instances are not thread-safe; both
        // strings are parsed in the same default time zone, so their difference stays consistent.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long distTime = 0;
        long sourceTime = 0;
        try {
            Date date = dateFormat.parse(dist);
            Date date1 = dateFormat.parse(source);
            sourceTime = date1.getTime();
            distTime = date.getTime();
        } catch (ParseException e) {
            Log.warn(true, TAG, new Object[]{"MapKeyComparator exception :", source, dist});
            return 0;
        }
        if (distTime > sourceTime) {
            return 1;
        } else if (distTime < sourceTime) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * Same result as mapAlarmEntity; the entity must be non-null.
     */
    public static String dayLabelOf(AlarmEntity entity) {
        return entity.getFormatDay();
    }
}
