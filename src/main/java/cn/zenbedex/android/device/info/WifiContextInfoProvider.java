/*
 * Pairs a Context with a WifiManager as a CollectorConfig.Job; execute hands both to
 * SystemInfoCollector to collect the BSSID, and instances come only from create, since the
 * constructor is private.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

/*
 * ContextInfo信息提供者
 * 与SystemInfoCollector配合使用，委托SystemInfoCollector采集
 *
 */
final class WifiContextInfoProvider implements CollectorConfig.Job {
    private final Context context;
    private final WifiManager wifiManager;

    private WifiContextInfoProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    /*
     *  创建返回实例
     *
     *  @param context : context
     *  @param wifiManager : wifiManager
     */
    static WifiContextInfoProvider create(Context context, WifiManager wifiManager) {

        return new WifiContextInfoProvider(context, wifiManager);
    }

    /*
     *  采集一些的上下文信息
     */
    @Override
    public final Object execute() {

        // Both fields are passed through exactly as given to create; neither is checked for null
        // here.
        return SystemInfoCollector.collectBssid(context,wifiManager);
    }

}
