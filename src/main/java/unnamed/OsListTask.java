/*
 * Gson TypeToken capturing List<OsInfo>; both constructors do nothing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OsListTask extends TypeToken<List<OsInfo>> {

    public OsListTask(TaskMarker marker) {
    }

    public OsListTask() {
    }
}
