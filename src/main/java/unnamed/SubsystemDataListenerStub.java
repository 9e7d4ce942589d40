/*
 * Binder stub that takes subsystem data reports, logs each service code, and passes the code and
 * data unchanged to dispatchSubSystemChange on the held TopoManager.
 */
package unnamed;

import android.os.RemoteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class SubsystemDataListenerStub extends SubsystemReportListener.Stub {
    public final TopoManager dataHandler;

    public SubsystemDataListenerStub(TopoManager dataHandler) {
        this.dataHandler = dataHandler;
    }

    @Override
    public void reportData(String serviceCode, String data) throws RemoteException {
        Log.info(true, TopoManager.getTag(), "onSubsystemDataChange:", serviceCode);
        this.dataHandler.dispatchSubSystemChange(serviceCode, data);
    }
}
