/*
 * Holds log tag strings for Logger calls. FGC_TAG equals the literal that other utilities pass
 * directly, so both end up under the same tag.
 */
package com.huawei.wisefunction.util;

/**
 * fgc related tag
 *
 */
public class TagConfig {
    public static final String FGC_TAG = "FGC_TAG";

    public static final String FGC_FLOW = "FGC_Flow";

    public static final String FGC_WORKFLOW = "FGC_WorkFlow";

    public static final String FGC_EVENT = "FGC_Event";

    public static final String FGC_CONDITION = "FGC_Condition";

    public static final String FGC_ACTION = "FGC_Action";
}
