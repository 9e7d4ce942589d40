/*
 * Shared keys and values for HiView event payloads. The string keys name the JSON fields that
 * ControlCenterHiEventManager writes, the int ids select the event kind in HiViewUtil, and the
 * remaining constants supply defaults and separators.
 */
package com.huawei.hilink.framework.controlcenter.bi;

public class HiViewConstants {
    public static final String ADD_DEV_PROD_IDS = "addDevProdIds";

    public static final String ADD_SCENE = "addScene";

    public static final String BRAND = "brand";

    public static final String CLI_NUM = "cliNum";

    public static final int DEFAULT_INT_ONE = 1;

    public static final int DEFAULT_INT_ZERO = 0;

    public static final String DEL_DEV_PROD_IDS = "delDevProdIds";

    public static final String DEL_SCENE = "delScene";

    /**
     * Each event id is passed as the first argument of HiViewEx.byContent and pairs with one
     * HiViewUtil report method.
     */
    public static final int DEVICE_EVENT_ID = 990220378;

    public static final String DEV_CATEGORY = "devCategory";

    public static final String DEV_NUM = "devNum";

    public static final String DEV_TYPE = "devType";

    public static final String DEV_TYPE_ID = "devTypeId";

    public static final int EDIT_EVENT_ID = 990220380;

    public static final String EMPTY_STRING = "";

    public static final String MODEL = "model";

    public static final String PROD_ID = "prodId";

    public static final int QUICK_SWITCH_EVENT_ID = 990220379;

    public static final String RESOLUTION = "resolution";

    public static final int SCENE_EVENT_ID = 990220377;

    public static final String SCENE_NUM = "sceneNum";

    /**
     * Separates product ids in the added and deleted device strings.
     */
    public static final String SPACE_STRING = " ";

    public static final String UNKNOWN = "unknown";

    private HiViewConstants() {
    }
}
