package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Takes the allowed print apps that OneStepPrintTask loads (a JSON array of package names, from
 * the cloud or the cache) and binds the print service of the foreground package when the list
 * allows it. A package that the list does not allow fails with -2, as a missing one does.
 */
public class BindServiceTask implements BaseCallback<Object> {
    public final PrintBusiness printBusiness;

    public final String pkgName;

    public final ServiceConnection serviceConnection;

    public BindServiceTask(PrintBusiness printBusiness, String pkgName, ServiceConnection serviceConnection) {
        this.printBusiness = printBusiness;
        this.pkgName = pkgName;
        this.serviceConnection = serviceConnection;
    }

    @Override
    public void onResult(int resultCode, String resultDesc, Object data) {
        // An empty or unreadable list leaves the check to the built-in one.
        List<String> list = data instanceof String ? JsonUtil.parseArray((String) data, String.class) : null;
        if (!PrintBusiness.checkPkgSupportPrint(printBusiness, list, pkgName)) {
            Log.warn(true, PrintBusiness.getTag(), "bindRemoteService: pkgName not support print");
            PrintBusiness.getCallback().onFailure(-2, "bindRemoteService: pkgName not support print");
            return;
        }
        Intent intent = new Intent(MessengerConstants.PRINT_BUSINESS_PACKAGE);
        intent.setPackage(pkgName);
        if (!PrintBusiness.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.warn(true, PrintBusiness.getTag(), "bindRemoteService: bindService failed");
            PrintBusiness.getCallback().onFailure(-1, "bindRemoteService: bindService failed");
        }
    }
}
