/*
 * Carries everything needed to register one voice hot-word control: the view, scene, capability
 * actions and their parameter, the hot-word list, a tag, an executor, flags for commit, click
 * effect and sounds, and an optional TipsInfo shown before the words. Instances are normally made
 * through the nested Builder, whose build() copies every field in one step, while the outer class
 * also offers getters and setters for later changes. TipsInfo follows the same pattern with its
 * own Builder and has no setters, so its values are fixed once built. The finished object is what
 * IotVisibleInterface.setHotWord(HotWordParam) takes.
 */
package com.huawei.hilink.framework.templateui.openapi.visible;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.function.Function;

/**
 * 声控热词组件参数类
 */
public class HotWordParam {
    /**
     * 热词声控view
     */
    private View view;

    /**
     * 热词声控的场景
     */
    private String scene;

    /**
     * 热词声控的场景下能力域
     */
    private List<String> action;

    /**
     * 热词声控点击后，云端是否调用提交意图，所有能力域都是true
     */
    private boolean commit;

    /**
     * 组装热词声控是否显示点击效果元素;true: 显示点击效果，false: 不显示点击效果
     */
    private boolean showClickUi;

    /**
     * 点击view时，是否播放点击音频，默认false
     */
    private boolean clickActionSound = false;

    /**
     * 点击view时，场控是否播放点击音频，默认true
     */
    private boolean speakSound = true;

    /**
     * 热词声控tag
     */
    private String tag;

    /**
     * 热词词汇列表
     */
    private List<String> hotWords;

    /**
     * 热词声控的场景下能力域的参数
     */
    private String sceneParam;

    /**
     * 热词声控的场景下，能力域的Executor
     */
    private Function<String, Boolean> executor;

    /**
     * 热词词汇集合前的提示内容
     */
    private TipsInfo tipsInfo;

    public List<String> getAction() {
        return action;
    }

    /**
     * The executor receives a String and answers a Boolean; a VisibleExecutor fits here since it
     * extends Function<String, Boolean>.
     */
    public Function<String, Boolean> getExecutor() {
        return executor;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public String getScene() {
        return scene;
    }

    public String getSceneParam() {
        return sceneParam;
    }

    public String getTag() {
        return tag;
    }

    public TipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public View getView() {
        return view;
    }

    /**
     * clickActionSound starts false and speakSound starts true both on the plain fields and in the
     * Builder, so these two flags agree however the object was made.
     */
    public boolean isClickActionSound() {
        return clickActionSound;
    }

    /**
     * Defaults differ by path. An object made with new and left alone reports false here and from
     * isShowClickUi(), while one from the Builder reports true for both unless the builder flags
     * were changed.
     */
    public boolean isCommit() {
        return commit;
    }

    public boolean isShowClickUi() {
        return showClickUi;
    }

    public boolean isSpeakSound() {
        return speakSound;
    }

    public void setAction(List<String> action) {
        this.action = action;
    }

    public void setClickActionSound(boolean clickActionSound) {
        this.clickActionSound = clickActionSound;
    }

    /**
     * Writes the field as given. Among these members there is no setter for showClickUi or
     * sceneParam, so those two can only be chosen through the Builder before build().
     */
    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public void setExecutor(Function<String, Boolean> executor) {
        this.executor = executor;
    }

    /**
     * The list is stored by reference, so edits the caller makes to it afterwards are visible
     * through getHotWords().
     */
    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSpeakSound(boolean speakSound) {
        this.speakSound = speakSound;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTipsInfo(TipsInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * HotWordParam.Builder类
     */
    public static class Builder {
        /**
         * 热词声控view
         */
        private View view;

        /**
         * 热词声控的场景
         */
        private String scene;

        /**
         * 热词声控的场景下能力域
         */
        private List<String> action;

        /**
         * 热词声控的场景下能力域的参数
         */
        private String sceneParam;

        /**
         * 热词声控点击后，云端是否提交，默认值: true
         */
        private boolean commit = true;

        /**
         * 组装热词声控是否显示点击效果元素;true: 显示点击效果，false: 不显示点击效果，默认值: true.
         */
        private boolean showClickUi = true;

        /**
         * 点击view时，是否播放点击音频，默认false
         */
        private boolean clickActionSound = false;

        /**
         * 是否播放提示音，默认true
         */
        private boolean speakSound = true;

        /**
         * 热词声控的tag
         */
        private String tag;

        /**
         * 热词词汇集合前的提示内容
         */
        private TipsInfo tipsInfo;

        /**
         * 热词词汇列表
         */
        private List<String> hotWords;

        /**
         * 热词声控的场景下，能力域的Executor
         */
        private Function<String, Boolean> executor;

        /**
         * 设置HotWordParam的view
         *
         * @param view view
         * @return Builder
         */
        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * 设置HotWordParam的scene
         *
         * @param scene scene
         * @return Builder
         */
        public Builder scene(String scene) {
            // Here scene is a single String, while CornerIndexParam keeps a list of scenes; the
            // value passes through build() unchanged.
            this.scene = scene;
            return this;
        }

        /**
         * 设置HotWordParam的action
         *
         * @param action action
         * @return Builder
         */
        public Builder action(List<String> action) {
            this.action = action;
            return this;
        }

        /**
         * 设置HotWordParam的hotWords
         *
         * @param hotWords hotWords
         * @return Builder
         */
        public Builder hotWords(List<String> hotWords) {
            this.hotWords = hotWords;
            return this;
        }

        /**
         * 设置HotWordParam的hotWords，context不使用
         *
         * @param context  context
         * @param hotWords hotWords
         * @return Builder
         */
        public Builder hotWords(Context context, List<String> hotWords) {
            // The context argument is ignored; this overload does exactly what hotWords(List) does
            // and keeps only the list.
            this.hotWords = hotWords;
            return this;
        }

        /**
         * 设置HotWordParam的sceneParam
         *
         * @param sceneParam 场景参数
         * @return Builder
         */
        public Builder sceneParam(String sceneParam) {
            // This builder method is the only way to set sceneParam; the built object exposes it
            // through getSceneParam().
            this.sceneParam = sceneParam;
            return this;
        }

        /**
         * 设置HotWordParam的tag
         *
         * @param tag tag
         * @return Builder
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置HotWordParam的executor
         *
         * @param executor executor
         * @return Builder
         */
        public Builder executor(Function<String, Boolean> executor) {
            this.executor = executor;
            return this;
        }

        /**
         * 设置是否提交，默认true
         *
         * @param commit boolean is commit
         * @return Builder
         */
        public Builder isCommit(boolean commit) {
            // Overrides the builder's commit default of true; passing false gives a built object
            // whose isCommit() is false.
            this.commit = commit;
            return this;
        }

        /**
         * 设置显示点击效果元素
         *
         * @param showClickUi boolean isShowClickUi
         * @return Builder
         */
        public Builder isShowClickUi(boolean showClickUi) {
            // The builder default is true, unlike the plain field default of false, so call this
            // with false to build a param without the click effect.
            this.showClickUi = showClickUi;
            return this;
        }

        /**
         * 设置是否播放点击音频，默认false
         *
         * @param clickActionSound is clickActionSound
         * @return Builder
         */
        public Builder isClickActionSound(boolean clickActionSound) {
            this.clickActionSound = clickActionSound;
            return this;
        }

        /**
         * 设置是否播放提示音，默认true
         *
         * @param speakSound is speakSound
         * @return Builder
         */
        public Builder isSpeakSound(boolean speakSound) {
            // speakSound starts as true here; the built value is whatever was last passed, or true
            // if this is never called.
            this.speakSound = speakSound;
            return this;
        }

        /**
         * 设置TipsInfo对象
         *
         * @param tipsInfo 热词前面提示信息
         * @return Builder
         */
        public Builder tipsInfo(TipsInfo tipsInfo) {
            // A null tipsInfo is stored as is, and build() passes it straight through.
            this.tipsInfo = tipsInfo;
            return this;
        }

        /**
         * 创建HotWordParam对象
         *
         * @return HotWordParam
         */
        public HotWordParam build() {
            // Copies all twelve builder fields onto a fresh instance. References such as the view,
            // lists, executor and tipsInfo are shared, not duplicated. Fields never set stay null,
            // and the four flags take the builder defaults: commit true, showClickUi true,
            // clickActionSound false, speakSound true. The builder can be reused, with each call
            // giving a new object.
            HotWordParam param = new HotWordParam();
            param.view = view;
            param.scene = scene;
            param.action = action;
            param.commit = commit;
            param.showClickUi = showClickUi;
            param.clickActionSound = clickActionSound;
            param.speakSound = speakSound;
            param.tag = tag;
            param.hotWords = hotWords;
            param.sceneParam = sceneParam;
            param.executor = executor;
            param.tipsInfo = tipsInfo;
            return param;
        }
    }

    /**
     * 热词之前显示的内容
     */
    public static class TipsInfo {
        /**
         * 提示文字所在的控件
         */
        private View view;

        /**
         * 热词声控点击态提示文字
         */
        private String text;

        /**
         * 热词声控点击态提示文字的对齐方式
         */
        private IotVisibleConstants.TipsAlignment alignment;

        /**
         * 热词声控提示文字相对于与之对齐的控件位置
         */
        private IotVisibleConstants.TipsGravity gravity;

        public IotVisibleConstants.TipsAlignment getAlignment() {
            return alignment;
        }

        public IotVisibleConstants.TipsGravity getGravity() {
            return gravity;
        }

        public String getText() {
            return text;
        }

        public View getView() {
            return view;
        }

        /**
         * TipsInfo.Builder类
         */
        public static class Builder {
            /**
             * 提示文字所在的控件
             */
            private View view;

            /**
             * 热词声控点击态提示文字
             */
            private String text;

            /**
             * 热词声控点击态提示文字的对齐方式
             */
            private IotVisibleConstants.TipsAlignment alignment;

            /**
             * 热词声控提示文字相对于与之对齐的控件位置
             */
            private IotVisibleConstants.TipsGravity gravity;

            /**
             * 设置text
             *
             * @param text text
             * @return Builder
             */
            public Builder text(String text) {
                this.text = text;
                return this;
            }

            /**
             * 设置TipsAlignment
             *
             * @param alignment alignment
             * @return Builder
             */
            public Builder alignment(IotVisibleConstants.TipsAlignment alignment) {
                // alignment and gravity use the enums in IotVisibleConstants; their getters give
                // the numeric codes 0–2 and 0–3.
                this.alignment = alignment;
                return this;
            }

            /**
             * 设置TipsGravity
             *
             * @param gravity gravity
             * @return Builder
             */
            public Builder gravity(IotVisibleConstants.TipsGravity gravity) {
                this.gravity = gravity;
                return this;
            }

            /**
             * 设置View
             *
             * @param view view
             * @return Builder
             */
            public Builder view(View view) {
                this.view = view;
                return this;
            }

            /**
             * 创建TipsInfo对象
             *
             * @return TipsInfo
             */
            public TipsInfo build() {
                // Copies the four values into a new TipsInfo. Since TipsInfo has no setters, this
                // is the only place its fields are filled, and any value not given to the builder
                // stays null.
                TipsInfo tipsInfo = new TipsInfo();
                tipsInfo.view = view;
                tipsInfo.text = text;
                tipsInfo.gravity = gravity;
                tipsInfo.alignment = alignment;
                return tipsInfo;
            }
        }
    }
}
