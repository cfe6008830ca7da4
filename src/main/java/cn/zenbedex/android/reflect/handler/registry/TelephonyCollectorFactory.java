package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.TelephonyCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a TelephonyCollector for it only when
 * invoke() is called.
 */
final class TelephonyCollectorFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new TelephonyCollector(this.targetClass);
    }

    TelephonyCollectorFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
