/*
 * Holds one title string with value-based equality. equals, hashCode and toString all read it
 * through getTitle, so two instances match when their titles are equal or both null.
 */
package com.huawei.hiscenario.service.bean.va;

public class VaSceneCardAction {
    public String title;

    /**
     * equals calls this on the other object, so both sides must accept each other. A subclass that
     * overrides it to be stricter makes the match fail in either direction.
     */
    public boolean canEqual(Object obj) {
        return obj instanceof VaSceneCardAction;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VaSceneCardAction)) {
            return false;
        }
        VaSceneCardAction vaSceneCardAction = (VaSceneCardAction) obj;
        if (!vaSceneCardAction.canEqual(this)) {
            return false;
        }
        String title = getTitle();
        String otherTitle = vaSceneCardAction.getTitle();
        return title != null ? title.equals(otherTitle) : otherTitle == null;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A null title hashes to 43+59=102, and the title "a" gives 97+59=156.
     */
    public int hashCode() {
        String title = getTitle();
        return (title == null ? 43 : title.hashCode()) + 59;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return "VaSceneCardAction(title=" + getTitle() + ")";
    }
}
