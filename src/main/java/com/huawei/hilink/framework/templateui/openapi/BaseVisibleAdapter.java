/*
 * Supplies an IotVisibleInterface whose interface methods are all empty, plus static helpers that
 * load string arrays from Android resources. The helpers form a chain. getFormatArrays calls
 * getArrays(View, int), which passes the view's Context to getArrays(Context, int). That last
 * method reads the array and returns a mutable copy, or an empty list on a null context, null
 * resources or no entries. getFormatArrays then drops empty entries and formats the rest with the
 * given arguments. The TAG_ constants and the nested Scene constants are plain string keys callers
 * pass through the interface. Because every interface method is empty, none of them has an effect
 * in this class.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.templateui.openapi.visible.CornerIndexParam;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.hilink.framework.templateui.openapi.visible.IotVisibleInterface;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * 基础适配器
 */
public class BaseVisibleAdapter implements IotVisibleInterface {
    /** 控制场景（智能推荐中填充控制页标签以此区分列表） */
    public static final String TAG_CORE_CONTROL = "DeviceCoreControl";

    /** 控制场景（智能推荐中填充设备全屏页标签以此区分列表） */
    public static final String TAG_SUPER_CONTROL = "DeviceSuperControl";

    /** 控制场景（智能推荐中填充设备详情页标签以此区分列表） */
    public static final String TAG_DETAIL_CONTROL = "DeviceDetailControl";

    /** 控制场景（智能推荐中填充摄像头页标签以此区分列表） */
    public static final String TAG_DETAIL_CAMERA = "DeviceDetailCamera";

    /** 控制场景（智能推荐中填充故障弹框标签以此区分列表） */
    public static final String TAG_DEVICE_FAULT = "DeviceFault";

    /** 控制场景（智能推荐中填充选择弹框以此区分列表） */
    public static final String TAG_ENUM_DIALOG = "EnumDialog";

    /** 控制场景（智能推荐中填充录像弹框以此区分列表） */
    public static final String TAG_RECORD_DIALOG = "RecordDialog";

    /** 控制场景（智能推荐中填充刷新过滤元素以此区分列表） */
    public static final String TAG_FILTER_ELEMENT = "FilterElement";

    /**
     * 设置场景
     */
    public static class Scene {
        /** 公共语音控制槽位场景 */
        public static final String COMMON = "common";

        /** 开关控制槽位场景 */
        public static final String SWITCH = "switch";

        /** 窗帘控制槽位场景 */
        public static final String SET_CURTAIN = "setCurtain";

        /** 色温控制槽位场景 */
        public static final String SET_COLOR_TEMPERATURE = "setColorTemperature";

        /** 亮度控制槽位场景 */
        public static final String SET_LUMINANCE = "setLuminance";

        /** 温度控制槽位场景 */
        public static final String SET_TEMPERATURE = "setTemperature";

        /** 范围控制槽位场景 */
        public static final String PROGRESS = "progress";

        /** 页面语音控制槽位场景 */
        public static final String PAGE = "page";

        /** 选择器槽位场景 */
        public static final String SELECTOR = "selector";

        /** 音量槽位场景 */
        public static final String AUDIO = "audio";

        /**
         * Setting-mode slot scene, a plain string key like the other Scene values.
         */
        public static final String SETTING_MODE = "settingMode";
    }

    /**
     * This and every interface method below are empty. Hot words, tags, corner data and intents
     * passed in are dropped, and nothing is kept between calls, so commitHotWord has nothing to
     * commit.
     */
    @Override
    public void commitHotWord() {
    }

    @Override
    public void setTopTag(String topTag) {
    }

    @Override
    public void setCornerCount(String plan, int count) {
    }

    @Override
    public void setCornerIndexs(String elementTag, CornerIndexParam cornerIndexParam) {
    }

    @Override
    public void setHotWord(HotWordParam hotWordParam) {

    }

    @Override
    public void clearHotWord(String elementTag) {
    }

    @Override
    public void clearHotWord(String nativePage, View view) {
    }

    @Override
    public void clearHotWord(String nativePage, View view, boolean clearCache) {
    }

    @Override
    public void setHotWord(String nativePage, View view, String elementTag, List<String> hotWordList) {
    }

    @Override
    public void setHotWord(
            String nativePage, View view, String elementTag, List<String> hotWordList, int sceneType) {
    }

    @Override
    public void setHotWord(String nativePage, View view, String elementTag, int sceneType) {
    }

    @Override
    public void setHotWord(
            String nativePage, View view, String elementTag, List<String> hotWordList, List<String> afterSaidWords) {
    }

    @Override
    public void setHotWord(String nativePage, View view, String elementTag, int[] wordIds) {
    }

    @Override
    public void setHotWord(String nativePage, View view, String elementTag, boolean pointCloud, int[] wordIds) {
    }

    @Override
    public void setHotWord(
            String nativePage, View view, String elementTag, boolean pointCloud, List<String> hotWordList) {
    }

    @Override
    public void setHotWord(String nativePage, View view, String elementTag, boolean pointCloud, int sceneType) {
    }

    /**
     * The invoker function is never called, so no intent reaches it.
     */
    @Override
    public void setSupportIntents(String serviceName, String elementTag, List<String> pairs, Function<String, Boolean> invoker) {
    }

    /**
     * Loads the string array for resId and formats each non-empty entry with args. Empty entries
     * are skipped, so the result can be shorter than the resource array. For example, entries "Set
     * %d" and "" with args 5 give the one-element list "Set 5". A mismatched format specifier
     * makes String.format throw, and the exception propagates to the caller.
     */
    public static List<String> getFormatArrays(View view, int resId, Object... args) {
        List<String> origin = getArrays(view, resId);
        if (origin == null || origin.isEmpty()) {
            return CompatUtil.emptyList();
        }
        final List<String> list = new ArrayList<>();
        for (String info : origin) {
            if (TextUtils.isEmpty(info)) {
                continue;
            }
            // Locale.ROOT keeps digits and separators fixed instead of following the device
            // locale, so 1.5 stays "1.5" for %s or %.1f everywhere.
            list.add(String.format(Locale.ROOT, info, args));
        }
        return list;
    }

    /**
     * A null view yields an empty list; otherwise the view's context is used to read resId.
     */
    public static List<String> getArrays(View view, int resId) {
        return view == null ? Collections.emptyList() : getArrays(view.getContext(), resId);
    }

    /**
     * Returns an immutable empty list when context, resources or entries are missing.
     * Resources.getStringArray throws NotFoundException for an unknown resId rather than returning
     * empty.
     */
    public static List<String> getArrays(Context context, int resId) {
        if (context == null) {
            return Collections.emptyList();
        }
        Resources res = context.getResources();
        if (res == null) {
            return Collections.emptyList();
        }
        String[] array = res.getStringArray(resId);
        if (array == null || array.length <= 0) {
            return Collections.emptyList();
        }
        // Copying into an ArrayList makes a non-empty result mutable. The empty-list returns are
        // not mutable, so callers must not add to the result unconditionally.
        final List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }
}
