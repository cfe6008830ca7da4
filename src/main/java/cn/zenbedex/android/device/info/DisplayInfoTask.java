/*
 * Single shared job whose execute returns SystemInfoCollector.collectDisplayInfo; getInstance
 * hands out that same object each time.
 */
package cn.zenbedex.android.device.info;

final class DisplayInfoTask
  implements JobRunner.Job
{
  private static DisplayInfoTask INSTANCE = new DisplayInfoTask();
  
  static DisplayInfoTask getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectDisplayInfo();
  }
}
