/*
 * Job holding a Context so that execute can pass it to SystemInfoCollector.collectApkHeader;
 * create is the only way to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

final class ContextBuildInfoTask
  implements JobRunner.Job
{
  private final Context context;
  
  private ContextBuildInfoTask(Context context)
  {
    this.context = context;
  }
  
  static ContextBuildInfoTask create(Context context)
  {
    return new ContextBuildInfoTask(context);
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectApkHeader(this.context);
  }
}
