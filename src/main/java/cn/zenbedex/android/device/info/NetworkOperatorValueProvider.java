/*
 * Value provider that reads the network operator name from the supplied TelephonyManager each time
 * get is called, rather than caching it.
 */
package cn.zenbedex.android.device.info;

import android.telephony.TelephonyManager;

final class NetworkOperatorValueProvider
  implements DeviceInfoCollector.ValueProvider
{
  private TelephonyManager telephonyManager;
  
  NetworkOperatorValueProvider(TelephonyManager telephonyManager)
  {
    this.telephonyManager = telephonyManager;
  }
  
  @Override
  public final Object get()
  {
    return this.telephonyManager.getNetworkOperatorName();
  }
}
