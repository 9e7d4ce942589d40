/*
 * Decides whether a remote media caller may control the session: the caller's process is granted
 * when it holds MEDIA_CONTENT_CONTROL, and otherwise the inherited check decides.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import android.content.Context;

@RequiresApi(21)
public class MediaControlRouter extends MediaSessionAccessBase {

    public MediaControlRouter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isTrustedForMediaControl(@NonNull MediaSessionAccess.RemoteUserInfo userInfo) {
        // Short-circuits, so the inherited check runs only when the permission check fails.
        return this.hasMediaControlPermission(userInfo) || super.isTrustedForMediaControl(userInfo);
    }

    public final boolean hasMediaControlPermission(@NonNull MediaSessionAccess.RemoteUserInfo userInfo) {
        // checkPermission returns 0 (PERMISSION_GRANTED) when that pid and uid hold the
        // permission.
        return this.getContext().checkPermission("android.permission.MEDIA_CONTENT_CONTROL", userInfo.getPid(), userInfo.getUid()) == 0;
    }
}
