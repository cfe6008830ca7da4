package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.WifiCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a WifiCollector for it only when invoke()
 * is called.
 */
final class WifiCollectorFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new WifiCollector(this.targetClass);
    }

    WifiCollectorFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
