/*
 * Task listener for the idle state that ignores start, progress and end callbacks and only logs a
 * warning for each.
 */
package unnamed;

public class IdleModel implements BleTaskListener {
    @Override
    public void onStart() {
        LogPrinterFacade.logWarnInfo("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onProgress(long j) {
        LogPrinterFacade.logWarnInfo("IdleModel", "current model is idle,do nothing");
    }

    @Override
    public void onEnd() {
        LogPrinterFacade.logWarnInfo("IdleModel", "current model is idle,do nothing");
    }
}
