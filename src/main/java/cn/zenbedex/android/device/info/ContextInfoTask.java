/*
 * Job holding a Context and returning SystemInfoCollector.collectFirstInstallTime for it when a
 * JobRunner calls execute.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

final class ContextInfoTask
  implements JobRunner.Job
{
  private Context context;
  
  private ContextInfoTask(Context context)
  {
    this.context = context;
  }
  
  public static ContextInfoTask create(Context context)
  {
    return new ContextInfoTask(context);
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectFirstInstallTime(this.context);
  }
}
