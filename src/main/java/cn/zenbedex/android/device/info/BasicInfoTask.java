/*
 * Job that returns SystemInfoCollector.collectModel from execute, so a JobRunner can gather the
 * model value.
 */
package cn.zenbedex.android.device.info;

final class BasicInfoTask
  implements JobRunner.Job
{
  private BasicInfoTask() {}
  
  public static BasicInfoTask create()
  {
    return new BasicInfoTask();
  }
  
  @Override
  public final Object execute()
    throws Throwable
  {
    return SystemInfoCollector.collectModel();
  }
}
