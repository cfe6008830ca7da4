package cn.zenbedex.android.device.info;

import android.content.Context;

/**
 * Job that collects settings data through the given context.
 */
final class SettingsInfoTask
  implements JobRunner.Job
{
  private Context context;
  
  private SettingsInfoTask(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public static SettingsInfoTask create(Context paramContext)
  {
    return new SettingsInfoTask(paramContext);
  }
  
  @Override
  public final Object execute()
  {
    // The context is held until this job runs.
    return SystemInfoCollector.collectDevelopmentSettingsEnabled(this.context);
  }
}
