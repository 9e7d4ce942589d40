package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * Represents a contextual mode of the user interface.
 *
 */
public abstract class ActionModeBase {
    /**
     * Tag
     */
    public Object tag;

    /**
     * Whether the title is optional for this action mode
     */
    public boolean titleOptional;

    /**
     * Neither constructor does anything; the int argument of the other one is ignored.
     */
    public ActionModeBase() {
    }

    public ActionModeBase(int i) {
    }

    /**
     * Title of action mode.
     *
     * @return Title of action mode
     */
    public abstract CharSequence getTitle();

    /**
     * Get subtitle of action mode.
     *
     * @return Subtitle of action mode
     */
    public abstract CharSequence getSubtitle();

    /**
     * Set title of action mode.
     *
     * @param title title
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Method to invalidate the actionmode
     */
    public abstract void invalidate();

    /**
     * Set title for actionmode from resource id
     *
     * @param title title
     */
    public abstract void setTitleRes(int title);

    /**
     * Set subtitle of actionmode
     *
     * @param subtitle subtitle
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * Set subtitle of actionmode from resource id
     *
     * @param subtitle subtitle
     */
    public abstract void setSubtitleRes(int subtitle);

    /**
     * Set the custom view for the action mode.
     *
     * @param customView custom view
     */
    public abstract void setCustomView(View customView);

    /**
     * Finish the action mode.
     */
    public abstract void finish();

    /**
     * Return the current menu for the action mode.
     *
     * @return menu
     */
    public abstract Menu getMenu();

    /**
     * Return the custom view for the action mode.
     *
     * @return custom view
     */
    public abstract View getCustomView();

    /**
     * Obtain a MenuInflater used to inflate menus into the menu for the
     * action mode.
     *
     * @return MenuInflater
     */
    public abstract MenuInflater getMenuInflater();

    /**
     * isTitleOptional
     *
     * @return titleOptional
     */
    public boolean isTitleOptional() {
        // This flag is only stored here; nothing in this class reads it.
        return titleOptional;
    }

    /**
     * setTitleOptional
     *
     * @param titleOptional titleOptional
     */
    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    /**
     * isCustomViewAllowed
     *
     * @return isCustomViewAllowed
     */
    public boolean isCustomViewAllowed() {
        // Returns false by default; subclasses override it to allow a custom view.
        return false;
    }

    /**
     * isRestoreSupported
     *
     * @return isRestoreSupported
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public boolean isRestoreSupported() {
        // Returns true by default, so restore stays enabled unless a subclass overrides it.
        return true;
    }

    /**
     * getTag
     *
     * @return getTag
     */
    public Object getTag() {
        // The tag is an opaque value that this class only holds.
        return tag;
    }

    /**
     * setTag
     *
     * @param tag tag
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Callback interface for action modes.
     */
    public interface ActionModeCallback {
        /**
         * Called when the action mode is created.
         *
         * @param mode ActionMode being created
         * @param menu Menu used to populate action buttons
         * @return true if the action mode should be created
         */
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        /**
         * Called to prepare the action mode's menu.
         *
         * @param mode ActionMode being prepared
         * @param menu Menu used to populate action buttons
         * @return true if the menu or action mode was updated
         */
        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        /**
         * Called when an action button is clicked.
         *
         * @param mode The current ActionMode
         * @param item The item that was clicked
         * @return true if this callback handled the event
         */
        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        /**
         * Called when the action mode is destroyed.
         *
         * @param mode The current ActionMode being destroyed
         */
        void onDestroyActionMode(ActionModeBase mode);
    }
}
