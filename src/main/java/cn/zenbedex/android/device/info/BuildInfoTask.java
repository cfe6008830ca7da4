/*
 * Job whose execute returns SystemInfoCollector.collectBuildFingerprint, for running through a
 * JobRunner.
 */
package cn.zenbedex.android.device.info;

final class BuildInfoTask
  implements JobRunner.Job
{
  private BuildInfoTask() {}
  
  static BuildInfoTask create()
  {
    return new BuildInfoTask();
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectBuildFingerprint();
  }
}
