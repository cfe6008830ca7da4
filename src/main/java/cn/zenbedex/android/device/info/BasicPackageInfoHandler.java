package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler that looks up this package's PackageInfo with no extra flags.
 */
final class BasicPackageInfoHandler
  implements InvokeHandler
{
  private Context context;
  private String packageName;
  
  BasicPackageInfoHandler(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.packageName = paramString;
  }
  
  private PackageInfo queryPackageInfo()
  {
    try
    {
      // Flags 0 request only the base fields, so signatures and other optional arrays are not
      // filled.
      PackageInfo localPackageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
      return localPackageInfo;
    }
    catch (Exception localException) {}
    return null;
  }
  
  @Override
  public final Object invoke()
  {
    return queryPackageInfo();
  }
}
