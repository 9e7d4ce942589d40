package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.annotation.SuppressLint;
import android.os.Parcelable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import java.util.List;

/**
 * Wrapper around an {@link AccessibilityRecord}.
 */
public class AccessibilityRecordCompat {

    /**
     * Sets the number of added items.
     *
     * @param addedCount The number of added items.
     */
    @Deprecated
    public void setAddedCount(int addedCount) {
        record.setAddedCount(addedCount);
    }

    /**
     * Sets the text before a change.
     *
     * @param beforedText The text before the change.
     */
    @Deprecated
    public void setBeforeText(CharSequence beforedText) {
        record.setBeforeText(beforedText);
    }

    /**
     * Sets if this event is from a checked source.
     *
     * @param checked True if checked, false otherwise.
     */
    @Deprecated
    public void setChecked(boolean checked) {
        record.setChecked(checked);
    }

    /**
     * Sets the class name of the source.
     *
     * @param className The class name.
     */
    @Deprecated
    public void setClassName(CharSequence className) {
        record.setClassName(className);
    }

    /**
     * Sets the content description of the source.
     *
     * @param contentDescription The description.
     */
    @Deprecated
    public void setContentDescription(CharSequence contentDescription) {
        record.setContentDescription(contentDescription);
    }

    /**
     * Sets the index of the current item.
     *
     * @param currentItemIndex The current item index.
     */
    @Deprecated
    public void setCurrentItemIndex(int currentItemIndex) {
        record.setCurrentItemIndex(currentItemIndex);
    }

    /**
     * Sets if this event is from an enabled source.
     *
     * @param enabled True if enabled, false otherwise.
     */
    @Deprecated
    public void setEnabled(boolean enabled) {
        record.setEnabled(enabled);
    }

    /**
     * Sets the from index.
     *
     * @param fromIndex The from index.
     */
    @Deprecated
    public void setFromIndex(int fromIndex) {
        record.setFromIndex(fromIndex);
    }

    /**
     * Sets if this event is from a full screen source.
     *
     * @param fullScreen True if full screen, false otherwise.
     */
    @Deprecated
    public void setFullScreen(boolean fullScreen) {
        record.setFullScreen(fullScreen);
    }

    /**
     * Sets the number of items.
     *
     * @param itemCount The number of items.
     */
    @Deprecated
    public void setItemCount(int itemCount) {
        record.setItemCount(itemCount);
    }

    /**
     * Sets the max scroll X of the source.
     *
     * @param scrollX The max scroll.
     */
    @Deprecated
    public void setMaxScrollX(int scrollX) {
        // Goes through Api15Impl without an SDK check, so this assumes API 15 or later.
        Api15Impl.setMaxScrollX(record, scrollX);
    }

    /**
     * Sets the max scroll Y of the source.
     *
     * @param scrollY The max scroll.
     */
    @Deprecated
    public void setMaxScrollY(int scrollY) {
        Api15Impl.setMaxScrollY(record, scrollY);
    }

    /**
     * Sets the {@link Parcelable} data.
     *
     * @param parcelableData The parcelable data.
     */
    @Deprecated
    public void setParcelableData(Parcelable parcelableData) {
        record.setParcelableData(parcelableData);
    }

    /**
     * Sets if this event is from a password.
     *
     * @param password True if a password, false otherwise.
     */
    @Deprecated
    public void setPassword(boolean password) {
        record.setPassword(password);
    }

    /**
     * Sets the number of items that are no longer visible.
     *
     * @param removedCount The number of items.
     */
    @Deprecated
    public void setRemovedCount(int removedCount) {
        record.setRemovedCount(removedCount);
    }

    /**
     * Sets the scroll X of the source.
     *
     * @param scrollX The scroll.
     */
    @Deprecated
    public void setScrollX(int scrollX) {
        record.setScrollX(scrollX);
    }

    /**
     * Sets the scroll Y of the source.
     *
     * @param scrollY The scroll.
     */
    @Deprecated
    public void setScrollY(int scrollY) {
        record.setScrollY(scrollY);
    }

    /**
     * Sets if the source is scrollable.
     *
     * @param scrollable True if scrollable, false otherwise.
     */
    @Deprecated
    public void setScrollable(boolean scrollable) {
        record.setScrollable(scrollable);
    }

    /**
     * Sets the event source.
     *
     * @param source The source.
     */
    @Deprecated
    @SuppressLint("KotlinPropertyAccess")
    public void setSource(View source) {
        record.setSource(source);
    }

    /**
     * Sets the source to be a virtual descendant of the given <code>root</code>.
     *
     * @param root The root of the virtual subtree.
     * @param virtualDescendantId The id of the virtual descendant.
     */
    @Deprecated
    public void setSourceWithVirtualId(View root, int virtualDescendantId) {
        // Goes through Api16Impl without an SDK check, so this assumes API 16 or later.
        Api16Impl.setSourceWithVirtualId(record, root, virtualDescendantId);
    }

    /**
     * Sets the index of the item after the last item that is currently visible.
     *
     * @param toIndex The current item index.
     */
    @Deprecated
    public void setToIndex(int toIndex) {
        record.setToIndex(toIndex);
    }

    /**
     * Get the number of added items.
     *
     * @return number of added items.
     */
    @Deprecated
    public int getAddedCount() {
        return record.getAddedCount();
    }

    /**
     * Gets the text of the event before a change.
     *
     * @return The text of the event before the change.
     */
    @Deprecated
    public CharSequence getBeforeText() {
        return record.getBeforeText();
    }

    /**
     * Gets the class name of the source.
     *
     * @return The name of the source class.
     */
    @Deprecated
    public CharSequence getClassName() {
        return record.getClassName();
    }

    /**
     * Gets the content description of the source.
     *
     * @return The description.
     */
    @Deprecated
    public CharSequence getContentDescription() {
        return record.getContentDescription();
    }

    /**
     * Gets the index of the current item.
     *
     * @return The current item index.
     */
    @Deprecated
    public int getCurrentItemIndex() {
        return record.getCurrentItemIndex();
    }

    /**
     * Two wrappers are equal when their platform records are equal; two wrappers around null are
     * equal.
     */
    @Override
    @Deprecated
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof  AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) object;
        if (record == null) {
            return other.record == null;
        }
        return record.equals(other.record);
    }

    /**
     * Gets the from index.
     *
     * @return The from index.
     */
    @Deprecated
    public int getFromIndex() {
        return record.getFromIndex();
    }

    /**
     * Gets the record
     *
     * @return The record
     */
    @Deprecated
    public Object getRecord() {
        // Returns the wrapped record itself, not a copy; changes to it change this wrapper.
        return record;
    }

    /**
     * Get the total number of items.
     *
     * @return number of items.
     */
    @Deprecated
    public int getItemCount() {
        return record.getItemCount();
    }

    /**
     * Returns 0 for a null record, consistent with equals.
     */
    @Override
    @Deprecated
    public int hashCode() {
        if (record == null) {
            return 0;
        }
        return record.hashCode();
    }

    /**
     * Gets the max scroll X of the source.
     *
     * @return The max scroll.
     */
    @Deprecated
    public int getMaxScrollX() {
        return Api15Impl.getMaxScrollX(record);
    }

    /**
     * Gets the max scroll Y of the source.
     *
     * @return The max scroll.
     */
    @Deprecated
    public int getMaxScrollY() {
        return Api15Impl.getMaxScrollY(record);
    }

    /**
     * Gets the {@link Parcelable} data.
     *
     * @return The parcelable data.
     */
    @Deprecated
    public Parcelable getParcelableData() {
        return record.getParcelableData();
    }

    /**
     * Gets the number of items that are no longer visible.
     *
     * @return The number of items.
     */
    @Deprecated
    public int getRemovedCount() {
        return record.getRemovedCount();
    }

    /**
     * Gets the scroll offset of the source left edge in pixels.
     *
     * @return The scroll.
     */
    @Deprecated
    public int getScrollX() {
        return record.getScrollX();
    }

    /**
     * Gets the scroll offset of the source top edge in pixels.
     *
     * @return The scroll.
     */
    @Deprecated
    public int getScrollY() {
        return record.getScrollY();
    }

    /**
     * Gets the event source.
     *
     * @return The event source.
     */
    @Deprecated
    @SuppressLint("KotlinPropertyAccess")
    public AccessibilityNodeInfoCompat getSource() {
        return AccessibilityNodeInfoCompat.wrap(record.getSource());
    }

    /**
     * Gets the text of this event.
     *
     * @return The text.
     */
    @Deprecated
    public List<CharSequence> getText() {
        // This is the record's own text list, so adding to or clearing it changes the event text.
        return record.getText();
    }

    /**
     * Gets the index of the item after the last item that is currently visible.
     *
     * @return The current item index.
     */
    @Deprecated
    public int getToIndex() {
        return record.getToIndex();
    }

    /**
     * Gets the id of the window from which the event comes from.
     *
     * @return The window id.
     */
    @Deprecated
    public int getWindowId() {
        return record.getWindowId();
    }

    /**
     * Gets if this event is from a checked source.
     *
     * @return True if checked, false otherwise.
     */
    @Deprecated
    public boolean isChecked() {
        return record.isChecked();
    }

    /**
     * Gets if this event is from an enabled source.
     *
     * @return True if enabled, false otherwise.
     */
    @Deprecated
    public boolean isEnabled() {
        return record.isEnabled();
    }

    /**
     * Gets if this event is from a full-screen source.
     *
     * @return True if full-screen, false otherwise.
     */
    @Deprecated
    public boolean isFullScreen() {
        return record.isFullScreen();
    }

    /**
     * Gets if this event is from a password source.
     *
     * @return True if a password, false otherwise.
     */
    @Deprecated
    public boolean isPassword() {
        return record.isPassword();
    }

    /**
     * Gets if the source is scrollable.
     *
     * @return True if scrollable, false otherwise.
     */
    @Deprecated
    public boolean isScrollable() {
        return record.isScrollable();
    }

    /**
     * Returns a new instance wrapping an obtained {@link AccessibilityRecord}.
     *
     * @return An instance.
     */
    @Deprecated
    public static AccessibilityRecordCompat obtain() {
        // The platform record comes from its pool, so it should be returned with recycle when
        // done.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain());
    }

    /**
     * Return an instance back to be reused.
     * <p>
     * <strong>Note:</strong> You must not touch
     * the object after calling this function.
     * </p>
     */
    @Deprecated
    public void recycle() {
        // The record field still points at the pooled record after this, so this wrapper must not
        // be used again.
        record.recycle();
    }

    @Deprecated
    public AccessibilityRecordCompat(Object record) {
        // Any object other than an AccessibilityRecord throws ClassCastException. Null is stored
        // as is: equals and hashCode handle it, but every delegating method will throw
        // NullPointerException.
        this.record = (AccessibilityRecord) record;
    }

    /**
     * Returns a new instance wrapping a copy of the given record's {@link AccessibilityRecord}.
     *
     * @param record The record to copy.
     * @return An instance.
     */
    @Deprecated
    public static AccessibilityRecordCompat copy(AccessibilityRecordCompat record) {
        // The copy is a separately obtained record, so recycling one does not affect the other.
        return new AccessibilityRecordCompat(AccessibilityRecord.obtain(record.record));
    }

    /**
     * The API 15 max-scroll calls are kept in their own class, and DoNotInline keeps them from
     * being inlined into callers. This way, classes loaded on older releases never reference these
     * methods.
     */
    @RequiresApi(15)
    public static class Api15Impl {
        @DoNotInline
        public static void setMaxScrollX(AccessibilityRecord record, int scrollX) {
            record.setMaxScrollX(scrollX);
        }

        @DoNotInline
        public static void setMaxScrollY(AccessibilityRecord record, int scrollY) {
            record.setMaxScrollY(scrollY);
        }

        @DoNotInline
        public static int getMaxScrollX(AccessibilityRecord record) {
            return record.getMaxScrollX();
        }

        @DoNotInline
        public static int getMaxScrollY(AccessibilityRecord record) {
            return record.getMaxScrollY();
        }
    }

    /**
     * Sets the max scroll X of the given record.
     *
     * @param record The record.
     * @param scrollX The max scroll.
     */
    static public void setMaxScrollX(@NonNull final AccessibilityRecord record, int scrollX) {
        // These static helpers work on a bare platform record without wrapping it.
        Api15Impl.setMaxScrollX(record, scrollX);
    }

    /**
     * Sets the max scroll Y of the given record.
     *
     * @param record The record.
     * @param scrollY The max scroll.
     */
    static public void setMaxScrollY(@NonNull final AccessibilityRecord record, int scrollY) {
        Api15Impl.setMaxScrollY(record, scrollY);
    }

    /**
     * The two-argument setSource exists only from API 16, so it is kept separate for the same
     * reason as Api15Impl.
     */
    @RequiresApi(16)
    public static class Api16Impl {
        @DoNotInline
        public static void setSourceWithVirtualId(AccessibilityRecord record, View root, int virtualDescendantId) {
            record.setSource(root, virtualDescendantId);
        }
    }

    static public void setSourceWithVirtualId(@NonNull final AccessibilityRecord record,
                                              @Nullable View root, int virtualDescendantId) {
        Api16Impl.setSourceWithVirtualId(record, root, virtualDescendantId);
    }

    static public int getMaxScrollX(@NonNull final AccessibilityRecord record) {
        return Api15Impl.getMaxScrollX(record);
    }

    /**
     * Gets the max scroll offset of the source top edge in pixels.
     *
     * @return The max scroll.
     */
    public static int getMaxScrollY(@NonNull final AccessibilityRecord record) {
        return Api15Impl.getMaxScrollY(record);
    }

    /**
     * The wrapped platform record; it is null only when the constructor was given null.
     */
    public final AccessibilityRecord record;
}
