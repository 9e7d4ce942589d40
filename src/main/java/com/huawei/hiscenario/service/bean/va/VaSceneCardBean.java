/*
 * Carries the display data of one scene card as a mutable bean with a plain getter and setter per
 * field: text fields, a logo, icon colours for light and dark, an avatar type, a numeric type and
 * two flags. equals, hashCode and toString cover all twelve fields. Changing any field therefore
 * changes equality, and for most changes the hash too, which matters for an instance already
 * stored in a hash-based collection. equals and hashCode walk the fields in the same order and
 * treat null the same way, which keeps them consistent.
 */
package com.huawei.hiscenario.service.bean.va;

public class VaSceneCardBean {
    private String actionDesc;
    private String avatarType;
    private String description;
    private String eventDesc;
    private String iconColor;
    private String iconColorDark;
    /**
     * Primitive, so it starts as false and can never be null; equals compares it with !=.
     */
    private boolean isCompleted;
    private String logo;
    private String scenarioCardId;
    private String title;
    /**
     * Boxed so that an absent type stays null. equals uses Integer.equals, which compares values,
     * so two separately boxed 1000s still match.
     */
    private Integer type;
    /**
     * The explicit false matches the primitive default, so a bean built without setManualExec
     * reports false.
     */
    private boolean isManualExec = false;

    /**
     * equals calls this on the other object, so equality holds only if each side accepts the
     * other's class.
     */
    public boolean canEqual(Object obj) {
        return obj instanceof VaSceneCardBean;
    }

    /**
     * Fields are compared in this order: scenarioCardId, title, logo, type, eventDesc, actionDesc,
     * iconColor, iconColorDark, avatarType, the two flags, then description. It returns false at
     * the first difference, and a null on one side matches only a null on the other.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VaSceneCardBean)) {
            return false;
        }
        VaSceneCardBean vaSceneCardBean = (VaSceneCardBean) obj;
        if (!vaSceneCardBean.canEqual(this)) {
            return false;
        }
        String scenarioCardId = getScenarioCardId();
        String otherScenarioCardId = vaSceneCardBean.getScenarioCardId();
        if (scenarioCardId != null ? !scenarioCardId.equals(otherScenarioCardId) : otherScenarioCardId != null) {
            return false;
        }
        String title = getTitle();
        String otherTitle = vaSceneCardBean.getTitle();
        if (title != null ? !title.equals(otherTitle) : otherTitle != null) {
            return false;
        }
        String logo = getLogo();
        String otherLogo = vaSceneCardBean.getLogo();
        if (logo != null ? !logo.equals(otherLogo) : otherLogo != null) {
            return false;
        }
        Integer type = getType();
        Integer otherType = vaSceneCardBean.getType();
        if (type != null ? !type.equals(otherType) : otherType != null) {
            return false;
        }
        String eventDesc = getEventDesc();
        String otherEventDesc = vaSceneCardBean.getEventDesc();
        if (eventDesc != null ? !eventDesc.equals(otherEventDesc) : otherEventDesc != null) {
            return false;
        }
        String actionDesc = getActionDesc();
        String otherActionDesc = vaSceneCardBean.getActionDesc();
        if (actionDesc != null ? !actionDesc.equals(otherActionDesc) : otherActionDesc != null) {
            return false;
        }
        String iconColor = getIconColor();
        String otherIconColor = vaSceneCardBean.getIconColor();
        if (iconColor != null ? !iconColor.equals(otherIconColor) : otherIconColor != null) {
            return false;
        }
        String iconColorDark = getIconColorDark();
        String otherIconColorDark = vaSceneCardBean.getIconColorDark();
        if (iconColorDark != null ? !iconColorDark.equals(otherIconColorDark) : otherIconColorDark != null) {
            return false;
        }
        String avatarType = getAvatarType();
        String otherAvatarType = vaSceneCardBean.getAvatarType();
        if (avatarType != null ? !avatarType.equals(otherAvatarType) : otherAvatarType != null) {
            return false;
        }
        // Both flags are primitives, so a direct != comparison suffices and no null handling is
        // needed.
        if (isCompleted() != vaSceneCardBean.isCompleted() || isManualExec() != vaSceneCardBean.isManualExec()) {
            return false;
        }
        String description = getDescription();
        String otherDescription = vaSceneCardBean.getDescription();
        return description != null ? description.equals(otherDescription) : otherDescription == null;
    }

    public String getActionDesc() {
        return this.actionDesc;
    }

    public String getAvatarType() {
        return this.avatarType;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEventDesc() {
        return this.eventDesc;
    }

    public String getIconColor() {
        return this.iconColor;
    }

    public String getIconColorDark() {
        return this.iconColorDark;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getScenarioCardId() {
        return this.scenarioCardId;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }

    /**
     * The first field's hash (43 for null) is added to 59 and the sum multiplied by 59. Each later
     * field's hash is added to the running value, which is then multiplied by 59. int overflow
     * wraps around, which leaves the result deterministic for equal field values.
     */
    public int hashCode() {
        String scenarioCardId = getScenarioCardId();
        int hashCode = ((scenarioCardId == null ? 43 : scenarioCardId.hashCode()) + 59) * 59;
        String title = getTitle();
        int hashCode2 = ((hashCode + (title == null ? 43 : title.hashCode())) * 59);
        String logo = getLogo();
        int hashCode3 = (hashCode2 + (logo == null ? 43 : logo.hashCode())) * 59;
        Integer type = getType();
        int hashCode4 = (hashCode3 + (type == null ? 43 : type.hashCode())) * 59;
        String eventDesc = getEventDesc();
        int hashCode5 = (hashCode4 + (eventDesc == null ? 43 : eventDesc.hashCode())) * 59;
        String actionDesc = getActionDesc();
        int hashCode6 = (hashCode5 + (actionDesc == null ? 43 : actionDesc.hashCode())) * 59;
        String iconColor = getIconColor();
        int hashCode7 = (hashCode6 + (iconColor == null ? 43 : iconColor.hashCode())) * 59;
        String iconColorDark = getIconColorDark();
        int hashCode8 = (hashCode7 + (iconColorDark == null ? 43 : iconColorDark.hashCode())) * 59;
        String avatarType = getAvatarType();
        // Booleans contribute 79 for true and 97 for false. isCompleted is multiplied by 59 twice
        // before description is added. Flipping it from false to true alone therefore shifts the
        // hash by -18*59*59 = -62658, modulo int wrap-around.
        int hashCode9 = (((((hashCode8 + (avatarType == null ? 43 : avatarType.hashCode())) * 59) + (isCompleted() ? 79 : 97)) * 59) + (isManualExec() ? 79 : 97)) * 59;
        String description = getDescription();
        // Description is added last without a final multiply; a null contributes 43, like every
        // other nullable field.
        return hashCode9 + (description != null ? description.hashCode() : 43);
    }

    public boolean isCompleted() {
        return this.isCompleted;
    }

    public boolean isManualExec() {
        return this.isManualExec;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconColorDark(String iconColorDark) {
        this.iconColorDark = iconColorDark;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManualExec(boolean isManualExec) {
        this.isManualExec = isManualExec;
    }

    public void setScenarioCardId(String scenarioCardId) {
        this.scenarioCardId = scenarioCardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Prints every field, so logging an instance exposes all card text and colours; null fields
     * appear as "null".
     */
    public String toString() {
        return "VaSceneCardBean(scenarioCardId=" + getScenarioCardId() + ", title=" + getTitle() + ", logo=" + getLogo() + ", type=" + getType() + ", eventDesc=" + getEventDesc() + ", actionDesc=" + getActionDesc() + ", iconColor=" + getIconColor() + ", iconColorDark=" + getIconColorDark() + ", avatarType=" + getAvatarType() + ", isCompleted=" + isCompleted() + ", isManualExec=" + isManualExec() + ", description=" + getDescription() + ")";
    }
}
