/*
 * Wraps the platform drag-and-drop permission object for a drop event so it can be requested from
 * an activity and later released. The static requestPermissions asks the activity through
 * Api24Impl and wraps any non-null result; release hands the stored object to Api24Impl.release.
 */
package unnamed;

import android.app.Activity;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

import androidx.annotation.RestrictTo;

public final class DragPermissionsCompat {

    @yj7(24)
    public static class Api24Impl {
        @x72
        public static DragAndDropPermissions request(Activity activity, DragEvent dragEvent) {
            return activity.requestDragAndDropPermissions(dragEvent);
        }

        @x72
        public static void release(DragAndDropPermissions dragAndDropPermissions) {
            dragAndDropPermissions.release();
        }
    }

    public DragPermissionsCompat(DragAndDropPermissions dragAndDropPermissions) {
        this.permissions = dragAndDropPermissions;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
    @vc6
    public static DragPermissionsCompat requestPermissions(@ga6 Activity activity, @ga6 DragEvent dragEvent) {
        DragAndDropPermissions request = Api24Impl.request(activity, dragEvent);
        // A null result from the activity yields null instead of a wrapper, so callers must check
        // before calling release.
        if (request != null) {
            return new DragPermissionsCompat(request);
        }
        return null;
    }

    public void release() {
        Api24Impl.release(this.permissions);
    }

    public final DragAndDropPermissions permissions;
}
