/*
 * Action that acts only while the static monitorStarted flag is set. It clears the flag, so later
 * calls do nothing until the flag is set again, and then submits the manager's system info data
 * via RiskManager.submitAsync.
 */
package cn.zenbedex.android.device;

import cn.zenbedex.android.collect.model.SessionState;

final class ResponseCallback implements RiskManager.Action {
    private RiskManager manager;

    ResponseCallback(RiskManager manager) {
        this.manager = manager;
    }

    @Override
    public final void perform() {
        if (RiskManager.monitorStarted) {
            RiskManager.monitorStarted = false;
            // Without system info the flag is still cleared, and nothing is sent.
            if (this.manager.systemInfo != null) {
                byte[] data = this.manager.systemInfo.getData();
                // Sets the session state to 2 before the data is sent.
                SessionState.getInstance().setState(2);
                RiskManager.submitAsync(this.manager, data);
            }
        }
    }
}
