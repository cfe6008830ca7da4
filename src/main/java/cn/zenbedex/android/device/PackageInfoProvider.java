/*
 * InvokeHandler that looks up the PackageInfo of the context's own package, with flags 0, on every
 * invoke; the manager argument is not kept.
 */
package cn.zenbedex.android.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PackageInfoProvider implements InvokeHandler {
    private Context context;

    PackageInfoProvider(RiskManager manager, Context context) {
        this.context = context;
    }

    private PackageInfo loadPackageInfo() {
        PackageInfo info = null;
        // A failed lookup is swallowed and leaves null as the result, which callers must handle.
        try {
            info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
        }
        return info;
    }

    @Override
    public final Object invoke() {
        return loadPackageInfo();
    }
}
