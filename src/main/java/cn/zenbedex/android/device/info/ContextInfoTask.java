package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that collects context-dependent data; it holds the context until run.
 */
final class ContextInfoTask
  implements JobRunner.Job
{
  private Context context;
  
  private ContextInfoTask(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public static ContextInfoTask create(Context paramContext)
  {
    return new ContextInfoTask(paramContext);
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectFirstInstallTime(this.context);
  }
}
