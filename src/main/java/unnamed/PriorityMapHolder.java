package unnamed;

import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

/* switch map over Priority, as used by a switch on the enum */
public class PriorityMapHolder {
    /**
     * Indexed by ordinal. Entries other than HIGH stay 0, and HIGH maps to 1.
     */
    public static final int[] $SwitchMap$com$huawei$iotplatform$appcommon$base$thread$executor$Priority =
        new int[Priority.values().length];

    static {
        try {
            $SwitchMap$com$huawei$iotplatform$appcommon$base$thread$executor$Priority[Priority.HIGH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // a Priority without HIGH leaves the entry unset
        }
    }
}
