package com.huawei.iotplatform.appcommon.devicemanager.enums;

/**
 * The enum type of Express
 *
 */
public enum ExpressStateEnum {
    /**
     * Each state's code equals its ordinal and its name equals the constant's own name, unless
     * changed through the setters.
     */
    AGENT(0, "AGENT"),
    DELIVERING(1, "DELIVERING"),
    FAILED(2, "FAILED"),
    TRANSPORT(3, "TRANSPORT"),
    ACCEPT(4, "ACCEPT"),
    CONSIGN(5, "CONSIGN"),
    REJECT(6, "REJECT"),
    RETURN(7, "RETURN"),
    FINISH(8, "FINISH");

    private int stateCode;
    private String stateName;

    ExpressStateEnum(int code, String name) {
        this.stateCode = code;
        this.stateName = name;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * get code by name
     *
     * @param name The state name
     * @return the state code, or -1 if no state has this name
     */
    public static int getCodeByString(String name) {
        // The match is case-sensitive, and a null name never matches, so it yields -1.
        for (ExpressStateEnum temp : values()) {
            if (temp.getStateName().equals(name)) {
                return temp.getStateCode();
            }
        }
        return -1;
    }
}
