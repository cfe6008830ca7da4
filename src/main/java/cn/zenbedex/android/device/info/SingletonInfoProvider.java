/*
 * A stateless CollectorConfig.Job shared through one eagerly created instance, whose execute asks
 * SystemInfoCollector for file names and lets any Throwable it raises propagate to the caller.
 */
package cn.zenbedex.android.device.info;

/*
 * 单例信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 */

final class SingletonInfoProvider implements CollectorConfig.Job {

    private static SingletonInfoProvider instance = new SingletonInfoProvider();
    /*
     *  单例创建
     */
    static SingletonInfoProvider getInstance() {

        return instance;
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() throws Throwable {
        return SystemInfoCollector.collectFileNames();
    }
}
