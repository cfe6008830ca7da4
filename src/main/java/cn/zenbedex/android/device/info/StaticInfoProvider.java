/*
 * A stateless CollectorConfig.Job exposed as one eagerly built instance; execute needs no context
 * and returns what SystemInfoCollector reports for the build tags.
 */
package cn.zenbedex.android.device.info;

/*
 * 静态信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 *
 */
final class StaticInfoProvider implements CollectorConfig.Job {

    private static StaticInfoProvider instance = new StaticInfoProvider();

    /*
     *  单例创建
     */
    static StaticInfoProvider getInstance() {

        return instance;
    }

    /*
     *  采集一些的静态信息
     */
    @Override
    public final Object execute() {
        return SystemInfoCollector.collectBuildTags();
    }
}
