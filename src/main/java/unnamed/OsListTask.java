package unnamed;

import java.util.List;

/**
 * Both constructors add no state, and the marker argument is not kept.
 */
public class OsListTask extends AsyncResultBase<List<OsInfo>> {

    public OsListTask(TaskMarker marker) {
    }

    public OsListTask() {
    }
}
