/*
 * Holds a chat menu configuration that fastjson reads from and writes to JSON: a greeting, a list
 * of call modes, a chat mode block with its default and supported values, and two menu lists, one
 * under "menus" and one under "atMenus". Each public field and its getter and setter carry the
 * same JSONField name, so the JSON key is the same whether fastjson binds through the fields or
 * through the accessors. Menu items nest through their own subMenus list, so a tree of any depth
 * maps onto MenuEntity objects. Nothing is checked; a key missing from the JSON leaves its field
 * null.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChatMenuEntity {

    /**
     * Kept apart from "menus" under its own key, but built from the same MenuEntity shape, so both
     * lists can be walked by the same code.
     */
    @JSONField(name = "atMenus")
    public List<ChatMenuEntity.MenuEntity> atMenus;

    @JSONField(name = "callMode")
    public List<String> callMode;

    @JSONField(name = "chatMode")
    public ChatMenuEntity.ChatModeEntity chatMode;

    @JSONField(name = "greeting")
    public String greeting;

    @JSONField(name = "menus")
    public List<ChatMenuEntity.MenuEntity> menus;

    @JSONField(name = "atMenus")
    public List<ChatMenuEntity.MenuEntity> getAtMenus() {
        return this.atMenus;
    }

    @JSONField(name = "callMode")
    public List<String> getCallMode() {
        return this.callMode;
    }

    @JSONField(name = "chatMode")
    public ChatMenuEntity.ChatModeEntity getChatMode() {
        return this.chatMode;
    }

    @JSONField(name = "greeting")
    public String getGreeting() {
        return this.greeting;
    }

    @JSONField(name = "menus")
    public List<ChatMenuEntity.MenuEntity> getMenus() {
        return this.menus;
    }

    @JSONField(name = "atMenus")
    public void setAtMenus(List<ChatMenuEntity.MenuEntity> paramList) {
        this.atMenus = paramList;
    }

    @JSONField(name = "callMode")
    public void setCallMode(List<String> paramList) {
        this.callMode = paramList;
    }

    @JSONField(name = "chatMode")
    public void setChatMode(ChatMenuEntity.ChatModeEntity paramChatModeEntity) {
        this.chatMode = paramChatModeEntity;
    }

    @JSONField(name = "greeting")
    public void setGreeting(String paramString) {
        this.greeting = paramString;
    }

    @JSONField(name = "menus")
    public void setMenus(List<ChatMenuEntity.MenuEntity> paramList) {
        this.menus = paramList;
    }

    /**
     * The JSON key "default" is a Java keyword, so the annotation maps it onto defaultValue, and
     * the accessors getDefualt and setDefualt carry the same mapping so the key stays "default"
     * either way.
     */
    public static class ChatModeEntity {

        @JSONField(name = "default")
        public String defaultValue;

        @JSONField(name = "support")
        public List<String> supportList;

        @JSONField(name = "default")
        public String getDefualt() {
            return this.defaultValue;
        }

        @JSONField(name = "support")
        public List<String> getSupportList() {
            return this.supportList;
        }

        @JSONField(name = "default")
        public void setDefualt(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        @JSONField(name = "support")
        public void setSupportList(List<String> supportList) {
            this.supportList = supportList;
        }

        /**
         * Prints the default value and support list for logging; a null list prints as "null".
         */
        public String toString() {
            return "{default=" + this.defaultValue + ", support=" + this.supportList;
        }
    }

    /**
     * One menu entry whose subMenus holds child entries of the same type, so a menu tree is read
     * by recursing into it; the recursion has to stop on a null list, since a missing "subMenus"
     * key leaves the field null.
     */
    public static class MenuEntity {

        @JSONField(name = "actionType")
        public String actionType;

        @JSONField(name = "action")
        public String action;

        /**
         * A primitive int, so a missing "position" key reads as 0, not null, and cannot be told
         * apart from an explicit 0.
         */
        @JSONField(name = "position")
        public int position;

        @JSONField(name = "subMenus")
        public List<ChatMenuEntity.MenuEntity> subMenus;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "action")
        public String getAction() {
            return this.action;
        }

        @JSONField(name = "actionType")
        public String getActionType() {
            return this.actionType;
        }

        @JSONField(name = "position")
        public int getPosition() {
            return this.position;
        }

        @JSONField(name = "subMenus")
        public List<ChatMenuEntity.MenuEntity> getSubMenus() {
            return this.subMenus;
        }

        @JSONField(name = "title")
        public String getTitle() {
            return this.title;
        }

        @JSONField(name = "action")
        public void setAction(String action) {
            this.action = action;
        }

        @JSONField(name = "actionType")
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        @JSONField(name = "position")
        public void setPosition(int position) {
            this.position = position;
        }

        @JSONField(name = "subMenus")
        public void setSubMenus(List<ChatMenuEntity.MenuEntity> subMenus) {
            this.subMenus = subMenus;
        }

        @JSONField(name = "title")
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Appends subMenus through List.toString, which calls this method on each child, so the
         * whole subtree ends up in one string.
         */
        public String toString() {
            return "{actionType=" + this.actionType + ", action=" + this.action + ", title=" + this.title + ", position=" + this.position + ", subMenu=" + this.subMenus;
        }
    }
}
