/*
 * Binds a Context to a CollectorConfig.Job so that running the job delegates to
 * SystemInfoCollector for the first install time; instances come only from the static create
 * factory.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/*
 * ContextInfo信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 *
 */
final class ContextInfoProvider implements CollectorConfig.Job {

    private final Context context;

    /**
     * Private, so create is the only way to build an instance.
     */
    private ContextInfoProvider(Context context) {
        this.context = context;
    }

    /*
     *  创建返回实例
     *  @param context : context
     */
    static ContextInfoProvider create(Context context) {

        return new ContextInfoProvider(context);
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() {

        return SystemInfoCollector.collectFirstInstallTime(context);
    }
}
