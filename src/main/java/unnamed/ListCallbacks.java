/*
 * Gives empty default bodies for list-change notifications, so a subclass overrides only the
 * events it handles. Changed and inserted events carry ListItem objects, while moved and removed
 * events carry strings.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class ListCallbacks {
    @ApiCallback
    public void onChanged(@NonNull List<ListItem> list) {
    }

    @ApiCallback
    public void onInserted(@NonNull List<ListItem> list) {
    }

    @ApiCallback
    public void onMoved(@NonNull List<String> list) {
    }

    @ApiCallback
    public void onRemoved(@NonNull List<String> list) {
    }

    @ApiCallback
    public void onReset() {
    }
}
