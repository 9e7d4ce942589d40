package com.huawei.hwddmp.discover;

/**
 * Capability defined for devices.
 */
public enum Capability {
    HEART_BEAT("HeartBeat"),
    CAST_PLUS("castPlus"),
    DVKIT("dvKit"),
    PC_COLLABORATION("pc_collaboration"),
    OSD("osdCapability");

    private String mValue;

    Capability(String value) {
        this.mValue = value;
    }

    /**
     * Get capability from string
     *
     * @param name string value
     * @return Capability, null if the input is invalid.
     */
    public static Capability fromString(String name)
    {
        // Matching is exact and case-sensitive against the wire string, not the constant name, so
        // "CAST_PLUS" or a null name returns null.
        for (Capability capability: Capability.values()) {
            if (capability.toString().equals(name)) {
                return capability;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
