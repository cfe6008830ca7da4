package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.LocationCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a LocationCollector for it only when invoke() is
 * called.
 */
final class FieldHandlerFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new LocationCollector(this.targetClass);
    }

    FieldHandlerFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
