/*
 * Job that passes its Context to SystemInfoCollector.collectDevelopmentSettingsEnabled when
 * executed, so a JobRunner can report that setting.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

final class SettingsInfoTask
  implements JobRunner.Job
{
  private Context context;
  
  private SettingsInfoTask(Context context)
  {
    this.context = context;
  }
  
  public static SettingsInfoTask create(Context context)
  {
    return new SettingsInfoTask(context);
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectDevelopmentSettingsEnabled(this.context);
  }
}
