/*
 * Packages key-agreement parameters into one pass-through task queued on the request, tagged with
 * the key-agreement command type and a status controller built from the same isUB flag that the
 * task receives.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.huawei.iotplatform.security.pin.core.PinCommandType;

public class KeyAgreementRequest extends RequestBase {
    public KeyAgreementRequest(@NonNull DeviceRequest deviceRequest, boolean isUB, @NonNull KeyAgreementParams keyAgreementParams) {
        super(deviceRequest, 15000L);
        this.session = PinCommandType.AUTH_KEY_AGREEMENT;
        this.status = new RequestStatusController(isUB);
        PassThroughTask passThroughTask = new PassThroughTask(deviceRequest, this, isUB);
        passThroughTask.payload = keyAgreementParams.getPayload();
        passThroughTask.setData(keyAgreementParams.getData());
        this.taskList.add(passThroughTask);
    }
}
