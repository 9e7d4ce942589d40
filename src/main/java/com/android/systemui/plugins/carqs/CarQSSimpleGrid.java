package com.android.systemui.plugins.carqs;

import com.android.systemui.plugins.annotations.Dependencies;
import com.android.systemui.plugins.annotations.DependsOn;

import java.util.Map;

/**
 * CarQS simple tile with state representing
 */
@Dependencies({
        // Both classes are declared as dependencies, so State and ResourceIcon must be available
        // at their declared versions.
        @DependsOn(target = CarQSGrid.State.class),
        @DependsOn(target = CarQSGrid.ResourceIcon.class)
})
public interface CarQSSimpleGrid extends CarQSGrid {
    // A hint of unified layout, in addtion to that some layout(e.g. entry) may need some
    // extra data.
    enum LayoutTemplate {
        SWITCH,
        ENTRY
    }

    /**
     * Holder holds and managed the current grid state and implements the operations of grids
     * operatoring the process.
     */
    interface Holder {
        /**
         * Refresh the state and update the view.
         * Holder must call this method after update the state, so CarQSGridController call
         * getState and update the view.
         */
        void refreshState();

        /**
         * Force update the state without the check logic to decide whether refresh or not.
         */
        void forceRefreshState();

        /**
         * Refresh the state and update the view without the refreshing animation.
         */
        void refreshStateWithoutAnimation(Object map);
        /** 同{@link #refreshState()}, 但允许传入附加参数 */
        void refreshStateWithParam(Object extAttr);
    }

    /**
     * Handle the click event of this grid.
     *
     * @param state the state related to the click and the result of click,
     *              which MUST not be changed in the procedure.
     */
    void handleClick(LoadState state);

    // Since the basic interface provides the layout related method, the tile layout
    // can be configured according to the plugin implementation.
    default LayoutTemplate getLayoutTemplate() {
        // Simple grids use the SWITCH layout unless they override this.
        return LayoutTemplate.SWITCH;
    }

    // Whether the background display icon can be clicked.
    default boolean hasBadgeHotZone() {
        // Defaults to false. A grid that returns true should also override
        // handleBadgeClick(LoadState, Map), whose default does nothing.
        return false;
    }

    /**
     * The implementation handle the click on the icon shown on the view, which may have a different
     * action comparison to @{handleClick}
     */
    @Deprecated
    default void handleBadgeClick(LoadState state) {
    }

    /**
     * The implementation handle the click on the icon shown on the view, which may have a different
     * action comparison to @{handleClick}
     */
    default void handleBadgeClick(LoadState state, Map<String, String> map) {
    }

    /**
     * Handle the updation of the grid state which is rooted from "handleClick", and the
     * implementation should update the state in this method.
     *
     * @param state    the state related to the click and the result of click,
     *                 which CAN be changed in the procedure.
     * @param refreshPayload data param from refreshStateWithParam.
     */
    void handleUpdateState(LoadState state, Object refreshPayload);

    // If there is necessary to do some extra operations when Holder is created,
    // e.g. register some receiver.
    default void onGridCreate(Holder holder) {
    }

    // Off unless overridden.
    default boolean setCheckedOnInLoading() {
        return false;
    }

    // Off unless overridden.
    default boolean useStateIconForLoading() {
        return false;
    }

    // Function to post displayId to @param state
    void postDisplayId(LoadState state, int displayId);

    /**
     * If this method called, when lottie animation end
     */
    default void onLottieAnimationEnd() {
    }

    /**
     * Return the default state of this grid.
     */
    LoadState getDefaultState();

    // Return layout span of this grid.
    @Override
    default CarGridSpan getGridSpan() {
        // Simple grids take a single 1x1 cell unless they override this.
        return CarGridSpan.SPAN_1X1;
    }

    // Return a new state instance used for this grid.
    LoadState newState();
}
