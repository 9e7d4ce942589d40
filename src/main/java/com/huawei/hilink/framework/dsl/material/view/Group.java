/*
 * Represents one group of cards: the "card" key maps to an array declared with the base Card type,
 * alongside id, label, type, height and span values. Page holds an array of these groups, so a
 * parsed page nests page, group and card in that order. groupListLocation has no @JSONField and so
 * follows fastjson's default naming.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * group
 */
public class Group {
    /**
     * The element type is Card itself, so code holding this array sees only the shared card fields
     * unless it checks and casts an element to a subclass.
     */
    @JSONField(name = "card")
    public Card[] cards;
    @JSONField(name = "groupId")
    public String groupId;
    /**
     * Not annotated; it can be set through its setter or under fastjson's default naming.
     */
    public String groupListLocation;
    /**
     * Height is kept as a string, not a number, so any unit or numeric parsing is left to the
     * reader of this value.
     */
    @JSONField(name = "height")
    public String height;
    @JSONField(name = "label")
    public String label;
    /**
     * A float that defaults to 0.0 when the key is absent; the base card keeps a separate
     * mGroupSpan float of its own.
     */
    @JSONField(name = "span")
    public float span;
    @JSONField(name = "type")
    public String type;

    /**
     * get cards
     *
     * @return cards
     */
    @JSONField(name = "card")
    public Card[] getCards() {
        return cards;
    }

    /**
     * get groudId
     *
     * @return groupId
     */
    @JSONField(name = "groupId")
    public String getGroupId() {
        return groupId;
    }

    public String getGroupListLocation() {
        return groupListLocation;
    }

    /**
     * get height
     *
     * @return height
     */
    @JSONField(name = "height")
    public String getHeight() {
        return height;
    }

    /**
     * get label
     *
     * @return label
     */
    @JSONField(name = "label")
    public String getLabel() {
        return label;
    }

    /**
     * get span
     *
     * @return span
     */
    @JSONField(name = "span")
    public float getSpan() {
        return span;
    }

    /**
     * get type
     *
     * @return type
     */
    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    /**
     * set cards
     *
     * @param cards cards
     */
    @JSONField(name = "card")
    public void setCards(Card[] cards) {
        this.cards = cards;
    }

    /**
     * set groudId
     *
     * @param groupId groupId
     */
    @JSONField(name = "groupId")
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupListLocation(String groupListLocation) {
        this.groupListLocation = groupListLocation;
    }

    /**
     * set height
     *
     * @param height height
     */
    @JSONField(name = "height")
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * set label
     *
     * @param label label
     */
    @JSONField(name = "label")
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * set span
     *
     * @param span span
     */
    @JSONField(name = "span")
    public void setSpan(float span) {
        this.span = span;
    }

    /**
     * set type
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the cards through Arrays.toString, which calls each card's own toString, so one
        // group line includes the full text of every card in it.
        return "Group{"
            + "mLabel='"
            + label
            + '\''
            + ", mGroupId='"
            + groupId
            + '\''
            + ", mCards='"
            + Arrays.toString(cards)
            + '\''
            + ", mSpan='"
            + span
            + '\''
            + ", mType='"
            + type
            + '\''
            + ", mGroupListLocation='"
            + groupListLocation
            + '\''
            + ", mHeight='"
            + height
            + '\''
            + '}';
    }
}
