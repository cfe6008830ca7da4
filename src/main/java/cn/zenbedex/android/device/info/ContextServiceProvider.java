/*
 * Binds a Context to a CollectorConfig.Job whose execute delegates to SystemInfoCollector to
 * gather running services; the private constructor leaves create as the only way to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/*
 * ContextInfo信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 *
 */
final class ContextServiceProvider implements CollectorConfig.Job {

    private final Context context;

    private ContextServiceProvider(Context context) {
        this.context = context;
    }

    /*
     *  创建返回实例
     *  @param context : context
     */
    static ContextServiceProvider create(Context context) {

        return new ContextServiceProvider(context);
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() {

        // Nothing is kept in this class, so each execute starts a new collection with the stored
        // context.
        return SystemInfoCollector.collectRunningServices(context);
    }
}
