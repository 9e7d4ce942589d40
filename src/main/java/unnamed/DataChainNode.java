/*
 * Contract for a step that processes a Data object or rolls it back.
 */
package unnamed;

import com.huawei.location.lite.common.chain.Data;

public interface DataChainNode {
    void handleData(Data data);

    void rollbackData(Data data);
}
