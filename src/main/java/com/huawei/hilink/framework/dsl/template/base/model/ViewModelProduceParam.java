/*
 * Bundles the inputs for producing a view model (context, content view, card, device entity,
 * groups and relations) into one mutable object with plain getters and setters. No field is
 * checked, and setters store the given reference, so the caller and the consumer share the same
 * view and arrays.
 */
package com.huawei.hilink.framework.dsl.template.base.model;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

public class ViewModelProduceParam {
    /**
     * The fields are public as well as exposed through accessors, so reading or writing either way
     * has the same effect.
     */
    public Context context;
    public View view;
    public Card card;
    public HiLinkDeviceEntity hiLinkDeviceEntity;
    public Group[] groups;
    public Relation[] relations;

    public Card getCard() {
        return card;
    }

    public Context getContext() {
        return context;
    }

    public Group[] getGroups() {
        return groups;
    }

    public HiLinkDeviceEntity getHiLinkDeviceEntity() {
        return hiLinkDeviceEntity;
    }

    public Relation[] getRelations() {
        return relations;
    }

    public View getView() {
        return view;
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

    public void setRelations(Relation[] relations) {
        this.relations = relations;
    }

    public void setView(View view) {
        this.view = view;
    }
}
