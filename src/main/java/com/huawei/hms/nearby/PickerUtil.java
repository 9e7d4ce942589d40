/*
 * Answers whether a picker wants app messages, beacon messages, iBeacon or Eddystone messages by
 * scanning its namespace types against the two beacon type names.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.nearby.common.message.NamespaceType;
import com.huawei.hms.nearby.message.MessagePicker;

/**
 * Which kinds of found messages a picker wants; no picker, or one that includes all, wants every
 * kind.
 */
public final class PickerUtil {
    private static final String IBEACON_TYPE = "_ibeacon_id";

    private static final String EDDYSTONE_TYPE = "_eddystone_uid";

    private PickerUtil() {
    }

    public static boolean isNeedAppMessage(MessagePicker picker) {
        // App and beacon messages use the same test: the picker lists some type that is neither
        // beacon type.
        return wantsAll(picker) || hasOtherType(picker);
    }

    public static boolean isNeedBeaconMessage(MessagePicker picker) {
        return wantsAll(picker) || hasOtherType(picker);
    }

    public static boolean isNeedIBeacon(MessagePicker picker) {
        return wantsAll(picker) || hasType(picker, IBEACON_TYPE);
    }

    public static boolean isNeedEddystone(MessagePicker picker) {
        return wantsAll(picker) || hasType(picker, EDDYSTONE_TYPE);
    }

    /**
     * A null picker counts as wanting everything, which also keeps the loops below from ever
     * seeing a null picker.
     */
    private static boolean wantsAll(MessagePicker picker) {
        return picker == null || picker.getIncludeAll();
    }

    /**
     * Exact, case-sensitive match; the type list is iterated directly, so a picker that does not
     * include all must return a non-null list.
     */
    private static boolean hasType(MessagePicker picker, String type) {
        for (NamespaceType namespaceType : picker.getMsgType()) {
            if (namespaceType != null && type.equals(namespaceType.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null entries are skipped: e.g. [_ibeacon_id, null] gives false, while adding any other type
     * gives true.
     */
    private static boolean hasOtherType(MessagePicker picker) {
        for (NamespaceType namespaceType : picker.getMsgType()) {
            if (namespaceType != null && !IBEACON_TYPE.equals(namespaceType.getType())
                && !EDDYSTONE_TYPE.equals(namespaceType.getType())) {
                return true;
            }
        }
        return false;
    }
}
