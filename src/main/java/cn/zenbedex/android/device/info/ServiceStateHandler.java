package cn.zenbedex.android.device.info;

import android.content.Context;

final class ServiceStateHandler implements Jobs.Job {
    private final Context context;
    private int code;

    @Override
    public final Object execute() throws Throwable {
        int code = this.code;
        // Code 121 collects context state, 308 collects the default state, and any other code
        // gives "".
        return code == 121 ? SystemInfoCollector.collectServiceState(this.context) : (code == 308 ? SystemInfoCollector.collectDefaultServiceState() : "");
    }

    private ServiceStateHandler(Context context, int code) {
        this.context = context;
        this.code = code;
    }

    static ServiceStateHandler create(Context context, int code) {
        return new ServiceStateHandler(context, code);
    }
}
