/*
 * Background task that calls executeParallel on one RemoteQuery per distinct address. It returns
 * result code 0 once every query has been started.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BulkTaskRunner extends BaseTask<Object>{
    public Set<String> pendingNames ;

    public BulkTaskRunner(List<String> ipAddrs){
        if(ipAddrs == null){
            this.pendingNames = new HashSet<String>(0);
            return ;
        }
        // Copying into a set drops duplicate addresses, so each is queried once; a null list gives
        // an empty set.
        this.pendingNames = new HashSet<String>(ipAddrs);
    }

    @Override
    public SyncResult<Object> doInBackground(){
        for(String ip : pendingNames){
            RemoteQuery task = new RemoteQuery(ip);
            task.executeParallel();
        }
        return new SyncResult<Object>(0, "task finish");
    }

}
