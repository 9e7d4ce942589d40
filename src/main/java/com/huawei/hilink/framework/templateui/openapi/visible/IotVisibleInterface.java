package com.huawei.hilink.framework.templateui.openapi.visible;

import android.view.View;

import java.util.List;
import java.util.function.Function;

/**
 * iot的声控接口
 */
public interface IotVisibleInterface {
    /**
     * 提交热词
     */
    void commitHotWord();

    /**
     * 删除热词声控的view组件
     *
     * @param tag 热词组件的唯一标记
     */
    void clearHotWord(String tag);

    /**
     * 删除热词声控的view组件
     *
     * @param scene scene
     * @param view  view
     */
    void clearHotWord(String scene, View view);

    /**
     * 删除热词声控的view组件
     *
     * @param scene  场景
     * @param view   热词声控view
     * @param commit 是否提交
     */
    void clearHotWord(String scene, View view, boolean commit);

    /**
     * 更新场景角标数量
     *
     * @param scene    场景
     * @param cornerNo 角标
     */
    void setCornerCount(String scene, int cornerNo);

    /**
     * 添加角标跟view的关系
     *
     * @param scene            场景
     * @param cornerIndexParam cornerIndexParam
     */
    void setCornerIndexs(String scene, CornerIndexParam cornerIndexParam);

    /**
     * 通过HotWordParam设置热词
     *
     * @param hotWordParam hotWordParam
     */
    void setHotWord(HotWordParam hotWordParam);

    /**
     * 设置热词
     *
     * @param tag   热词组件的唯一标记
     * @param view  热词声控view
     * @param scene 场景
     * @param index 索引
     */
    void setHotWord(String tag, View view, String scene, int index);

    /**
     * 设置热词
     *
     * @param tag      热词组件的唯一标记
     * @param view     热词声控view
     * @param scene    场景
     * @param hotwords hotwords
     */
    void setHotWord(String tag, View view, String scene, List<String> hotwords);

    /**
     * 设置热词
     *
     * @param tag         热词组件的唯一标记
     * @param view        热词声控view
     * @param scene       场景
     * @param hotwords    hotwords
     * @param paramNumber 数字参数
     */
    void setHotWord(String tag, View view, String scene, List<String> hotwords, int paramNumber);

    /**
     * 设置热词
     *
     * @param tag     热词组件的唯一标记
     * @param view    热词声控view
     * @param scene   场景
     * @param actions actions
     * @param hotword hotword
     */
    void setHotWord(String tag, View view, String scene, List<String> actions, List<String> hotword);

    /**
     * 设置热词
     *
     * @param tag      热词组件的唯一标记
     * @param view     热词声控view
     * @param scene    场景
     * @param isCommit 是否提交
     * @param index    索引
     */
    void setHotWord(String tag, View view, String scene, boolean isCommit, int index);

    /**
     * 设置热词
     *
     * @param tag      热词组件的唯一标记
     * @param view     热词声控view
     * @param scene    场景
     * @param isCommit 是否提交
     * @param hotwords hotwords
     */
    void setHotWord(String tag, View view, String scene, boolean isCommit, List<String> hotwords);

    /**
     * 设置热词
     *
     * @param tag      热词组件的唯一标记
     * @param view     热词声控view
     * @param scene    场景
     * @param isCommit 是否提交
     * @param indexes  索引数组
     */
    void setHotWord(String tag, View view, String scene, boolean isCommit, int[] indexes);

    /**
     * 设置热词
     *
     * @param tag     热词组件的唯一标记
     * @param view    热词声控view
     * @param scene   场景
     * @param indexes 索引数组
     */
    void setHotWord(String tag, View view, String scene, int[] indexes);

    /**
     * 设置当前最上层的tag
     *
     * @param topTag 当前最上层的tag
     */
    void setTopTag(String topTag);

    /**
     * 语音控制的动作和参数
     *
     * @param scene         场景
     * @param action        控制参数
     * @param controlParams controlParams
     * @param executor      执行者
     */
    void setSupportIntents(String scene, String action, List<String> controlParams, Function<String, Boolean> executor);
}
