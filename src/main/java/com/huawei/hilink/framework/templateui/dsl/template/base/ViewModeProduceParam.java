/*
 * Carries the inputs for producing a view model: context, device entity, card, root view, visible
 * tag, relations, groups, a big-card flag and a device control item model. A nested Builder
 * collects these through chained calls, and build() copies each field into a new instance; getters
 * read them back, and setters change all but the device control item model afterwards.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.DeviceControlItemModel;

public class ViewModeProduceParam {
    /**
     * Fields never given to the Builder stay null, and bigCard stays false.
     */
    private Context context;
    private HiLinkDeviceEntity hiLinkDeviceEntity;
    private Card card;
    private View rootView;
    private String visibleTag;
    private Relation[] relation;
    private boolean bigCard = false;
    private Group[] groups;
    private DeviceControlItemModel deviceControlItemModel;

    /**
     * Each call stores its argument and returns the same Builder, so calls chain in any order; a
     * later call for the same field replaces the earlier value.
     */
    public static class Builder {
        private Context context;
        private HiLinkDeviceEntity hiLinkDeviceEntity;
        private Card card;
        private View rootView;
        private String visibleTag;
        private Relation[] relation;
        private boolean bigCard = false;
        private Group[] groups;
        private DeviceControlItemModel deviceControlItemModel;

        /**
         * Can be called more than once; each call makes a new instance from the Builder's current
         * values. Arrays and other objects are assigned by reference, so the built instance shares
         * the groups and relation arrays with the Builder and the caller.
         */
        public ViewModeProduceParam build() {
            ViewModeProduceParam viewModeProduceParam = new ViewModeProduceParam();
            viewModeProduceParam.context = this.context;
            viewModeProduceParam.hiLinkDeviceEntity = this.hiLinkDeviceEntity;
            viewModeProduceParam.relation = this.relation;
            viewModeProduceParam.card = this.card;
            viewModeProduceParam.visibleTag = this.visibleTag;
            viewModeProduceParam.rootView = this.rootView;
            viewModeProduceParam.bigCard = this.bigCard;
            viewModeProduceParam.groups = this.groups;
            viewModeProduceParam.deviceControlItemModel = this.deviceControlItemModel;
            return viewModeProduceParam;
        }

        public Builder card(Card card) {
            this.card = card;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The only way to set the device control item model, since the built object has no setter
         * for it.
         */
        public Builder deviceControlItemModel(DeviceControlItemModel deviceControlItemModel) {
            this.deviceControlItemModel = deviceControlItemModel;
            return this;
        }

        public Builder deviceEntity(HiLinkDeviceEntity hiLinkDeviceEntity) {
            this.hiLinkDeviceEntity = hiLinkDeviceEntity;
            return this;
        }

        public Builder groups(Group[] groups) {
            this.groups = groups;
            return this;
        }

        /**
         * Sets the flag read by isBigCard; without this call it stays false.
         */
        public Builder isBigCard(boolean bigCard) {
            this.bigCard = bigCard;
            return this;
        }

        public Builder relations(Relation[] relation) {
            this.relation = relation;
            return this;
        }

        public Builder view(View rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder visibleTag(String visibleTag) {
            this.visibleTag = visibleTag;
            return this;
        }
    }

    public Card getCard() {
        return this.card;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the value given to the Builder, or null if it was never set.
     */
    public DeviceControlItemModel getDeviceControlItemModel() {
        return this.deviceControlItemModel;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by every holder of it.
     */
    public Group[] getGroups() {
        return this.groups;
    }

    public HiLinkDeviceEntity getHiLinkDeviceEntity() {
        return this.hiLinkDeviceEntity;
    }

    public Relation[] getRelation() {
        return this.relation;
    }

    public View getRootView() {
        return this.rootView;
    }

    public String getVisibleTag() {
        return this.visibleTag;
    }

    public boolean isBigCard() {
        return this.bigCard;
    }

    /**
     * Setters change the built instance in place after build(); the Builder keeps its own fields,
     * so neither the Builder nor instances built later are affected.
     */
    public void setBigCard(boolean bigCard) {
        this.bigCard = bigCard;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    public void setHiLinkDeviceEntity(HiLinkDeviceEntity hiLinkDeviceEntity) {
        this.hiLinkDeviceEntity = hiLinkDeviceEntity;
    }

    public void setRelation(Relation[] relation) {
        this.relation = relation;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }
}
