/*
 * Describes the skills of one service: a serviceType string and a skillInfo list of IntentInfo.
 * Each IntentInfo gives a name, an icon, desCn and desEn text, and a list of ActionDes. Each
 * ActionDes pairs a des string with a list of prodId values. fastjson fills the tree through
 * fields or accessors with matching keys, and no values are checked or derived.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SkillServiceEntity {
    /**
     * desCn and desEn come from separate keys, and this class never chooses between them.
     */
    public static class IntentInfo {
        public static class ActionDes {
            @JSONField(name = "des")
            public String des;

            /**
             * prodId holds a list of strings, not a single value, and stays null when absent.
             */
            @JSONField(name = "prodId")
            public List<String> prodId;

            @JSONField(name = "des")
            public String getDes() {
                return des;
            }

            @JSONField(name = "prodId")
            public List<String> getProdId() {
                return prodId;
            }

            @JSONField(name = "des")
            public void setDes(String des) {
                this.des = des;
            }

            @JSONField(name = "prodId")
            public void setProdId(List<String> prodId) {
                this.prodId = prodId;
            }
        }

        @JSONField(name = "actionDes")
        public List<ActionDes> actionDes;

        @JSONField(name = "desCn")
        public String desCn;

        @JSONField(name = "desEn")
        public String desEn;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "actionDes")
        public List<ActionDes> getActionDes() {
            return actionDes;
        }

        @JSONField(name = "desCn")
        public String getDesCn() {
            return desCn;
        }

        @JSONField(name = "desEn")
        public String getDesEn() {
            return desEn;
        }

        @JSONField(name = "icon")
        public String getIcon() {
            return icon;
        }

        @JSONField(name = "name")
        public String getName() {
            return name;
        }

        @JSONField(name = "actionDes")
        public void setActionDes(List<ActionDes> actionDes) {
            this.actionDes = actionDes;
        }

        @JSONField(name = "desCn")
        public void setDesCn(String desCn) {
            this.desCn = desCn;
        }

        @JSONField(name = "desEn")
        public void setDesEn(String desEn) {
            this.desEn = desEn;
        }

        @JSONField(name = "icon")
        public void setIcon(String icon) {
            this.icon = icon;
        }

        @JSONField(name = "name")
        public void setName(String name) {
            this.name = name;
        }
    }

    @JSONField(name = "serviceType")
    public String serviceType;

    @JSONField(name = "skillInfo")
    public List<IntentInfo> skillInfo;

    /**
     * The accessors are named getIntentInfo/setIntentInfo but are annotated with skillInfo.
     * Renaming these methods leaves the JSON key unchanged, because the annotation fixes it to
     * skillInfo to match the field.
     */
    @JSONField(name = "skillInfo")
    public List<IntentInfo> getIntentInfo() {
        return skillInfo;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return serviceType;
    }

    @JSONField(name = "skillInfo")
    public void setIntentInfo(List<IntentInfo> skillInfo) {
        this.skillInfo = skillInfo;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
