/*
 * Holds the settings for one voice corner-index badge: the view, its fixed index, a click
 * executor, a listener told when the badge shows or hides, and the list of scenes where it
 * applies. Values are set through the setters on an existing instance, or collected in the nested
 * Builder and copied over by build(). The object is what IotVisibleInterface.setCornerIndexs
 * receives together with a scene.
 */
package com.huawei.hilink.framework.templateui.openapi.visible;

import android.view.View;

import java.util.List;

/**
 * 当前语音标记角标参数类
 */
public class CornerIndexParam {
    /**
     * 控件
     */
    private View view;

    /**
     * 控件固定的下标
     */
    private int index;

    /**
     * 控件点击事件
     */
    private VisibleExecutor executor;

    /**
     * 控件角标显示监听
     */
    private CornerVisibleListener cornerVisibleListener;

    /**
     * 控件角标有效场景
     */
    private List<String> scene;

    public CornerVisibleListener getCornerVisibleListener() {
        return cornerVisibleListener;
    }

    public VisibleExecutor getExecutor() {
        return executor;
    }

    public int getIndex() {
        return index;
    }

    public List<String> getScene() {
        return scene;
    }

    public View getView() {
        return view;
    }

    public void setCornerVisibleListener(CornerVisibleListener cornerVisibleListener) {
        this.cornerVisibleListener = cornerVisibleListener;
    }

    public void setExecutor(VisibleExecutor executor) {
        this.executor = executor;
    }

    /**
     * No range check is made, so any int is stored; an instance from build() whose index() was
     * never called holds 0.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through this object.
     */
    public void setScene(List<String> scene) {
        this.scene = scene;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Fluent builder in which each setter returns this so calls chain. build() can be called more
     * than once, and each call makes a new CornerIndexParam from the values current at that time.
     */
    public static class Builder {
        /**
         * 控件
         */
        private View view;

        /**
         * 控件固定的下标
         */
        private int index;

        /**
         * 控件点击事件
         */
        private VisibleExecutor executor;

        /**
         * 控件角标显示监听
         */
        private CornerVisibleListener cornerVisibleListener;

        /**
         * 控件角标有效场景
         */
        private List<String> scene;

        /**
         * 设置view
         *
         * @param view view
         * @return Builder
         */
        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * 设置index
         *
         * @param index index
         * @return Builder
         */
        public Builder index(int index) {
            this.index = index;
            return this;
        }

        /**
         * 设置executor
         *
         * @param executor executor
         * @return Builder
         */
        public Builder executor(VisibleExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * 设置cornerShowListener
         *
         * @param cornerVisibleListener cornerVisibleListener
         * @return Builder
         */
        public Builder cornerShowListener(CornerVisibleListener cornerVisibleListener) {
            // The method name differs from the field: cornerShowListener(...) is what fills
            // cornerVisibleListener.
            this.cornerVisibleListener = cornerVisibleListener;
            return this;
        }

        /**
         * 设置scene
         *
         * @param scene scene
         * @return Builder
         */
        public Builder scene(List<String> scene) {
            this.scene = scene;
            return this;
        }

        /**
         * 创建CornerIndexParam对象
         *
         * @return CornerIndexParam
         */
        public CornerIndexParam build() {
            // Fields are written directly because the nested class can reach the private members.
            // Anything never set stays null and index stays 0. The view, executor, listener and
            // scene list are shared by reference with the builder, not copied.
            CornerIndexParam cornerIndexParam = new CornerIndexParam();
            cornerIndexParam.view = view;
            cornerIndexParam.index = index;
            cornerIndexParam.executor = executor;
            cornerIndexParam.cornerVisibleListener = cornerVisibleListener;
            cornerIndexParam.scene = scene;
            return cornerIndexParam;
        }
    }
}
