/*
 * Holds the arguments for creating a template view: context, template entity, parent group, device
 * entity, callback, visible tag, big-card flag and root view. The nested `Builder` gathers them
 * with chained calls. `build()` copies every field into a new instance, so one builder can produce
 * several independent parameter objects that share only the referenced objects. The fields stay
 * public and have setters, so values can also change after building. Anything never set stays
 * null, or false for `bigCard`.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 *
 * view创建需要的参数
 *
 */
public class TemplateInitParam {

    public Context context;

    public BaseTemplateEntity templateEntity;

    public ViewGroup viewGroup;

    public HiLinkDeviceEntity entity;

    public TemplateViewCallback callback;

    /**
     * Filled by `Builder.tag`.
     */
    public String visibleTag;

    /**
     * Defaults to false unless `Builder.isBigCard` or `setBigCard` sets it.
     */
    public boolean bigCard = false;

    /**
     * Filled by `Builder.view`.
     */
    public View rootView;

    public TemplateInitParam() {
    }

    public TemplateViewCallback getCallback() {
        return this.callback;
    }

    public Context getContext() {
        return this.context;
    }

    public HiLinkDeviceEntity getEntity() {
        return this.entity;
    }

    public View getRootView() {
        return this.rootView;
    }

    public BaseTemplateEntity getTemplateEntity() {
        return this.templateEntity;
    }

    public ViewGroup getViewGroup() {
        return this.viewGroup;
    }

    public String getVisibleTag() {
        return this.visibleTag;
    }

    public boolean isBigCard() {
        return this.bigCard;
    }

    public void setBigCard(boolean bigCard) {
        this.bigCard = bigCard;
    }

    public void setCallback(TemplateViewCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEntity(HiLinkDeviceEntity entity) {
        this.entity = entity;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setTemplateEntity(BaseTemplateEntity templateEntity) {
        this.templateEntity = templateEntity;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * Fluent builder whose setter names differ from the fields they fill: `deviceEntity` fills
     * `entity`, `tag` fills `visibleTag`, `view` fills `rootView`, and `isBigCard` fills
     * `bigCard`. Each setter returns this for chaining.
     */
    public static class Builder {

        public Context context;

        public BaseTemplateEntity templateEntity;

        public ViewGroup viewGroup;

        public HiLinkDeviceEntity entity;

        public TemplateViewCallback callback;

        public String visibleTag;

        public boolean bigCard = false;

        public View rootView;

        /**
         * Copies the current builder values with no validation, so null values pass straight
         * through. Later builder calls do not affect an instance already built.
         */
        public TemplateInitParam build() {
            TemplateInitParam temp = new TemplateInitParam();
            temp.context = context;
            temp.templateEntity = templateEntity;
            temp.viewGroup = viewGroup;
            temp.entity = entity;
            temp.callback = callback;
            temp.visibleTag = visibleTag;
            temp.bigCard = bigCard;
            temp.rootView = rootView;
            return temp;
        }

        public Builder callback(TemplateViewCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder deviceEntity(HiLinkDeviceEntity entity) {
            this.entity = entity;
            return this;
        }

        /**
         * A setter despite its name; it stores the flag and returns the builder.
         */
        public Builder isBigCard(boolean canBigCard) {
            this.bigCard = canBigCard;
            return this;
        }

        public Builder tag(String tag) {
            this.visibleTag = tag;
            return this;
        }

        public Builder templateEntity(BaseTemplateEntity entity) {
            this.templateEntity = entity;
            return this;
        }

        /**
         * Fills `rootView`, not `viewGroup`; the parent group has its own method below.
         */
        public Builder view(View view) {
            this.rootView = view;
            return this;
        }

        public Builder viewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }
    }
}
