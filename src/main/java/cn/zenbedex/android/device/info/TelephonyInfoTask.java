/*
 * Job that carries a Context and a TelephonyManager into SystemInfoCollector.collectTelephonyInfo
 * when a JobRunner executes it. Both references are final and set by create, which is the only way
 * to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.telephony.TelephonyManager;

final class TelephonyInfoTask
  implements JobRunner.Job
{
  private final Context context;
  private final TelephonyManager telephonyManager;
  
  private TelephonyInfoTask(Context context, TelephonyManager telephonyManager)
  {
    this.context = context;
    this.telephonyManager = telephonyManager;
  }
  
  static TelephonyInfoTask create(Context context, TelephonyManager telephonyManager)
  {
    return new TelephonyInfoTask(context, telephonyManager);
  }
  
  @Override
  public final Object execute()
  {
    return SystemInfoCollector.collectTelephonyInfo(this.context, this.telephonyManager);
  }
}
