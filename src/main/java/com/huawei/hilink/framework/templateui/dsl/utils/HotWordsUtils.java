/*
 * Collects hot word lists and registers or clears them through the visible adapter that
 * DeviceTemplateMgr provides. addCommonBackWords merges three sources into one list and commits it
 * under the "common" category. The set and clear methods pass a tag key or a device type and view
 * straight to the same adapter. When no adapter is available, every one of them returns silently.
 * makeHotWordList builds the lists callers pass in, from either string resource ids or literal
 * strings.
 */
package com.huawei.hilink.framework.templateui.dsl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HotWordsUtils {
    /**
     * Nothing is registered for a null view, an empty device type, an empty merged list or a
     * missing adapter.
     */
    public static void addCommonBackWords(View view, String curDeviceType, String templateBackString, List<String>... hotWords) {
        if (view == null || TextUtils.isEmpty(curDeviceType)) {
            return;
        }
        // The merged order is the caller's words, then the template words, then the default words.
        List<String> hotWordsList = new ArrayList<>(8);
        // The varargs array lets callers omit the list, but only its first element is read.
        if (hotWords != null && hotWords.length > 0) {
            List<String> strings = hotWords[0];
            if (strings != null && !strings.isEmpty()) {
                hotWordsList.addAll(strings);
            }
        }
        if (!TextUtils.isEmpty(templateBackString)) {
            // The template name is formatted into the entries of hotword_dsl_back_strings by
            // BaseVisibleAdapter.getFormatArrays.
            List<String> templateStrings = BaseVisibleAdapter.getFormatArrays(view, R.array.hotword_dsl_back_strings, templateBackString);
            if (templateStrings != null && !templateStrings.isEmpty()) {
                hotWordsList.addAll(templateStrings);
            }
        }
        Context context = view.getContext();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                List<String> defaultStrings = Arrays.asList(resources.getStringArray(R.array.hotword_dsl_back));
                if (defaultStrings != null && !defaultStrings.isEmpty()) {
                    hotWordsList.addAll(defaultStrings);
                }
            }
        }
        if (hotWordsList.isEmpty()) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // Registers the merged list for this device type and view under the "common" category.
        // commitHotWord must follow setHotWord for the words to be published.
        visibleAdapter.setHotWord(curDeviceType, view, "common", hotWordsList);
        visibleAdapter.commitHotWord();
    }

    public static void setTopHotWords(String tagKey) {
        if (TextUtils.isEmpty(tagKey)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setTopTag(tagKey);
    }

    /**
     * Clears the hot words registered under a tag key. The overload below clears them by device
     * type and view instead.
     */
    public static void clearHotWords(String tagKey) {
        if (TextUtils.isEmpty(tagKey)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.clearHotWord(tagKey);
    }

    public static void clearHotWords(String deivceType, View view) {
        if (TextUtils.isEmpty(deivceType) || view == null) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.clearHotWord(deivceType, view);
    }

    /**
     * Each resource id becomes one string, in argument order. A null context, no ids or missing
     * Resources give an immutable empty list, so callers must not add to that result.
     */
    public static List<String> makeHotWordList(Context context, int... stringResIds) {
        if (context == null || stringResIds == null || stringResIds.length <= 0) {
            return Collections.emptyList();
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return Collections.emptyList();
        }
        List<String> hotWords = new ArrayList<>(1);
        for (int resId : stringResIds) {
            hotWords.add(resources.getString(resId));
        }
        return hotWords;
    }

    /**
     * Returns a new mutable list of the given words, or an immutable empty list when none are
     * given.
     */
    public static List<String> makeHotWordList(String... hotWords) {
        if (hotWords != null && hotWords.length > 0) {
            List<String> words = new ArrayList<>(1);
            Collections.addAll(words, hotWords);
            return words;
        }
        return Collections.emptyList();
    }
}
