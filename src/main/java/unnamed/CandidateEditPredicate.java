/*
 * Adapts NextCandidateEditView.isSceneItem to a Predicate so ListDataItem collections or streams
 * can be filtered with it.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.plugin.next.NextCandidateEditView;

import java.util.function.Predicate;

public final class CandidateEditPredicate implements Predicate<ListDataItem> {
    @Override
    public final boolean test(ListDataItem item) {
        return NextCandidateEditView.isSceneItem(item);
    }
}
