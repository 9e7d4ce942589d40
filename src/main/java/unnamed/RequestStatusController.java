/*
 * Moves a task status forward one step on each execute call while holding statusLock. If the lock
 * isn't acquired within 5 ms, or the wait is interrupted, it logs an error and leaves the status
 * as it was.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;

import java.util.concurrent.TimeUnit;

public class RequestStatusController extends TaskStatusBase {
	public static final String TAG = "RequestStatus";

	public RequestStatusController(boolean isCancel) {
		super(isCancel);
		if (!isCancel) {
			this.status = 65280;
		}
	}

	@Override
	public void execute() {
		boolean isLocked = false;
		try {
			if (statusLock.tryAcquire(5, TimeUnit.MILLISECONDS)) {
				isLocked = true;
				// advances the status 0 -> 0xFF00 -> 0xFFFF
				switch (this.status) {
					case 0:
						this.status = 65280;
						break;
					case 65280:
						this.status = 65535;
						break;
					default:
						break;
				}

			} else {
				LogUtil.error(TAG, "cannot change request task mStatus");
			}
		} catch (InterruptedException e) {
			LogUtil.error(TAG, "request TaskThread interrupted");
		} finally {
			// Release only after a successful acquire, never after a timeout or interrupt.
			if (isLocked) {
				statusLock.release();
			}
		}
	}

}
