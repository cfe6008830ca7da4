/*
 * Single shared job handed out by getInstance; its execute returns
 * SystemInfoCollector.collectNetworkType.
 */
package cn.zenbedex.android.device.info;

final class NetworkInfoTask
  implements JobRunner.Job
{
  private static NetworkInfoTask INSTANCE = new NetworkInfoTask();
  
  static NetworkInfoTask getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectNetworkType();
  }
}
