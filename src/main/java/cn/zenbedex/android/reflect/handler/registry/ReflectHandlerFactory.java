package cn.zenbedex.android.reflect.handler.registry;

import cn.zenbedex.android.deviceinfo.PackageCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Deferred factory: stores the loaded class and builds a PackageCollector for it only when invoke()
 * is called.
 */
final class ReflectHandlerFactory implements InvokeHandler {
    private Class<?> targetClass;

    @Override
    public final Object invoke() {
        return new PackageCollector(this.targetClass);
    }

    ReflectHandlerFactory(Class<?> cls) {
        this.targetClass = cls;
    }
}
