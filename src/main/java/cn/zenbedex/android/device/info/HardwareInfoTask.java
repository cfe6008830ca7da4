/*
 * Job whose execute returns SystemInfoCollector.collectHardwareInfo; create builds a fresh
 * instance on each call.
 */
package cn.zenbedex.android.device.info;

final class HardwareInfoTask
  implements JobRunner.Job
{
  private HardwareInfoTask() {}
  
  static HardwareInfoTask create()
  {
    return new HardwareInfoTask();
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectHardwareInfo();
  }
}
