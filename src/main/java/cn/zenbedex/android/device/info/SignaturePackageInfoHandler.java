package cn.zenbedex.android.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler that looks up PackageInfo with PackageManager.GET_SIGNATURES.
 */
final class SignaturePackageInfoHandler
  implements InvokeHandler
{
  private Context context;
  private String packageName;
  
  SignaturePackageInfoHandler(Context context, String packageName)
  {
    this.context = context;
    this.packageName = packageName;
  }
  
  private PackageInfo queryPackageInfo()
  {
    try
    {
      // GET_SIGNATURES asks the package manager to fill the signatures array as well.
      return this.context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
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
