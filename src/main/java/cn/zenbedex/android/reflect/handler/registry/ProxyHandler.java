package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.SensorCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a SensorCollector for it when invoke() is
 * called.
 */
final class ProxyHandler implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new SensorCollector(this.targetClass);
    }

    ProxyHandler(Class<?> cls) {
        this.targetClass = cls;
    }
}
