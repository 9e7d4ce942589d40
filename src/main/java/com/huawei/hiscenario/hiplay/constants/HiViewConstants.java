package com.huawei.hiscenario.hiplay.constants;

/**
 * Control Center Constants class
 *
 */
public class HiViewConstants {
    /**
     * onPanelclose event eventId
     */
    public static final int WISE_SCENARIO_CLOSE_PANEL_ID = 992460101;

    /**
     * onPanelOpen event eventId
     */
    public static final int WISE_SCENARIO_SECOND_PAGE_EXPOSURE_ID = 992460102;

    /**
     * eventId of onEnterSceneButtonClick
     */
    public static final int WISE_SCENARIO_ENTER_SECOND_PAGE_ID = 992460103;

    /**
     * eventId of DisplayMoreClickEvent
     */
    public static final int WISE_SCENARIO_DISPLAY_MORE_ID = 992460104;

    /**
     * eventId of onEnterSceneDetailPage eventId
     */
    public static final int WISE_SCENARIO_SECOND_PAGE_CARD_CLICK_ID = 992460106;

    /**
     * eventId of onAddNewSceneButtonCreate eventId
     */
    public static final int WISE_SCENARIO_JUMP_2_DISCOVERY_PAGE_ID = 992460108;

    /**
     * eventid of dialog back event
     */
    public static final int WISE_SCENARIO_BACK_FROM_SECOND_2_FIRST_PAGE_ID = 992460109;

    /**
     * eventid of onMineClick
     */
    public static final int WISE_SCENARIO_JUMP_2_MINE_PAGE_ID = 992460110;

    /**
     * eventid of add scene in edit page
     */
    public static final int WISE_SCENARIO_ADD_SCENE_IN_EDIT_PAGE = 992460111;

    /**
     * eventid of remove event
     */
    public static final int WISE_SCENARIO_REMOVE_SCENE_IN_EDIT_PAGE = 992460112;

    /**
     * eventid of save by click save button
     */
    public static final int WISE_SCENARIO_SAVE_EDIT_BY_CLICK_SAVE_BUTTON = 992460113;

    /**
     * eventid of save by query
     */
    public static final int WISE_SCENARIO_SAVE_EDIT_BY_QUERY = 992460114;

    /**
     * eventid of no save by query
     */
    public static final int WISE_SCENARIO_NOT_SAVE_EDIT_BY_QUERY = 992460115;

    /**
     * eventId of card click
     */
    public static final int WISE_SCENARIO_CARD_CLICK_ID = 992460105;

    /**
     * eventId of second page long press
     */
    public static final int WISE_SCENARIO_SECOND_PAGE_LONG_PRESS_ID = 992460107;

    /**
     * eventId of imp exp
     */
    public static final int WISE_SCENARIO_EXPOSURE_ID = 990227670;
}
