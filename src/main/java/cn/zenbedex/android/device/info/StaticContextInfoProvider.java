/*
 * Wraps a Context as a CollectorConfig.Job whose execute delegates to SystemInfoCollector for the
 * signature hash; unlike the other context-based providers here, its create factory is public.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

/*
 * 静态ContextInfo信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 *
 */
final class StaticContextInfoProvider implements CollectorConfig.Job {
    private Context context;

    /**
     * Private, so instances are built only through create.
     */
    private StaticContextInfoProvider(Context context) {
        this.context = context;
    }

    /*
     *  创建返回实例
     *
     *  @param context : context
     */
    public static StaticContextInfoProvider create(Context context) {

        return new StaticContextInfoProvider(context);
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() {

        return SystemInfoCollector.collectSignatureHash(context);
    }
}
