package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler that looks up PackageInfo with flag 64, which is PackageManager.GET_SIGNATURES.
 */
final class SignaturePackageInfoHandler
  implements InvokeHandler
{
  private Context context;
  private String packageName;
  
  SignaturePackageInfoHandler(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.packageName = paramString;
  }
  
  private PackageInfo queryPackageInfo()
  {
    try
    {
      // Flag 64 asks the package manager to fill the signatures array as well.
      PackageInfo localPackageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 64);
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
