/*
 * Invoke handler that returns the PackageInfo for a stored package name, or null when the lookup
 * throws.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class BasicPackageInfoHandler
  implements InvokeHandler
{
  private Context context;
  private String packageName;
  
  BasicPackageInfoHandler(Context context, String packageName)
  {
    this.context = context;
    this.packageName = packageName;
  }
  
  private PackageInfo queryPackageInfo()
  {
    try
    {
      // Flag 0 asks for no optional fields such as signatures.
      return this.context.getPackageManager().getPackageInfo(this.packageName, 0);
    }
    catch (Exception e) {}
    return null;
  }
  
  @Override
  public final Object invoke()
  {
    return queryPackageInfo();
  }
}
