/*
 * Holds a Context and, when run as a CollectorConfig.Job, asks SystemInfoCollector for the signal
 * level using it; create is the sole factory, since the constructor is private.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/*
 * 信号量信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 */

final class ContextSignalProvider implements CollectorConfig.Job {

    private final Context context;


    private ContextSignalProvider(Context context) {
        this.context = context;
    }

    /*
     *  创建返回实例
     *
     *  @param context : context
     */
    static ContextSignalProvider create(Context context) {

        return new ContextSignalProvider(context);
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() {

        // Nothing is stored between runs, so each execute asks for the level again.
        return SystemInfoCollector.collectSignalLevel(context);
    }
}
