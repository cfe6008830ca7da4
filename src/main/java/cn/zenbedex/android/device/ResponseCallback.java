package cn.zenbedex.android.device;

import cn.zenbedex.android.device.report.ReportManager;
import cn.zenbedex.android.device.request.RequestClient;

/**
 * Sends pending collected bytes once, guarded by a static flag.
 */
final class ResponseCallback implements RequestClient.Action {
    private RiskManager manager;

    ResponseCallback(RiskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void perform() {
        // The flag is cleared before sending, so later invocations skip this block until the flag
        // is set again.
        if (RiskManager.responsePending) {
            RiskManager.responsePending = false;
            if (this.manager.pending != null) {
                byte[] takeBytes = this.manager.pending.takeBytes();
                // Flushes the report manager with argument 2 before the taken bytes are sent.
                ReportManager.get().flush(2);
                RiskManager.sendBytes(this.manager, takeBytes);
            }
        }
    }
}
